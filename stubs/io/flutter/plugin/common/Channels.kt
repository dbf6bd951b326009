// Stand-in: the Flutter embedding's messenger, a JSON codec and the channels' Android ends.
package io.flutter.plugin.common

import org.json.JSONArray
import org.json.JSONObject
import java.nio.ByteBuffer

class BinaryMessenger : HashMap<String, (ByteBuffer, (ByteBuffer) -> Unit) -> Unit>()

/** A message is a one-value JSON array. */
class JSONMessageCodec {
    companion object {
        val INSTANCE = JSONMessageCodec()
    }

    fun encodeMessage(message: Any?): ByteBuffer = ByteBuffer.wrap("${JSONArray().put(JSONObject.wrap(message))}".toByteArray())

    fun decodeMessage(message: ByteBuffer): Any = JSONArray(Charsets.UTF_8.decode(message).toString())[0]
}

class BasicMessageChannel<T>(private val messenger: BinaryMessenger, private val name: String, private val codec: JSONMessageCodec) {
    fun interface Reply<T> { fun reply(reply: T) }

    fun setMessageHandler(handler: (Any, Reply<T>) -> Unit) = messenger.put(name) { message, reply ->
        handler(codec.decodeMessage(message)) { reply(codec.encodeMessage(it)) }
    }
}

class MethodCall(val method: String)

/** A call is the method's name; the answer [result], or null when not implemented. */
class MethodChannel(messenger: BinaryMessenger, name: String) {
    interface Result {
        fun success(result: Any?)
        fun notImplemented()
    }

    private val channel = BasicMessageChannel<Any>(messenger, name, JSONMessageCodec.INSTANCE)

    fun setMethodCallHandler(handler: (MethodCall, Result) -> Unit) = channel.setMessageHandler { method, reply ->
        handler(MethodCall(method as String), object : Result {
            override fun success(result: Any?) = reply.reply(listOf(result))
            override fun notImplemented() = reply.reply(JSONObject.NULL)
        })
    }
}
