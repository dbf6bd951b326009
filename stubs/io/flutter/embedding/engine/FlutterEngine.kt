// Stand-in: the Flutter embedding. The engine is its own Dart executor and plug-in registry.
package io.flutter.embedding.engine

import android.content.Context
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BinaryMessenger

class FlutterEngine(private val context: Context) {
    val dartExecutor = this
    val plugins = this
    val binaryMessenger = BinaryMessenger()

    fun add(plugin: FlutterPlugin) = plugin.onAttachedToEngine(FlutterPlugin.FlutterPluginBinding(context.applicationContext, binaryMessenger))
}
