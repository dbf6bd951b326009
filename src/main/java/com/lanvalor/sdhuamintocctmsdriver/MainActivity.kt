/*
 * Hosts the Flutter UI, sets up analytics in onCreate and bridges one message route from Dart to a
 * native web page. configureFlutterEngine opens a JSON message channel, and a message whose method
 * is "oilCard" launches OilCardWebViewActivity with its url, lat and lng.
 */
package com.lanvalor.sdhuamintocctmsdriver

import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.google.gson.Gson
import com.umeng.commonsdk.UMConfigure
import com.umeng.umeng_common_sdk.UmengCommonSdkPlugin
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.JSONMessageCodec

class MainActivity : FlutterActivity() {
    private val TAG = "MainActivity"
    private val CHANNEL = "com.lanvalor.sdhuamintocctmsdriver_android"
    private var channel: BasicMessageChannel<Any>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initUm()
    }

    //初始化友盟SDK
    private fun initUm() {
        // Umeng preInit runs in onCreate, before the Flutter plugin is given this context.
        UMConfigure.preInit(this, "YOUR_UMENG_APPKEY", "Umeng")
        UMConfigure.setLogEnabled(true)
        UmengCommonSdkPlugin.setContext(this)
    }

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        channel = BasicMessageChannel(
            flutterEngine.dartExecutor.binaryMessenger,
            CHANNEL,
            JSONMessageCodec.INSTANCE
        )
        channel!!.setMessageHandler { message, reply ->
            val channelInfo = Gson().fromJson("$message",ChannelInfo::class.java)
            if (channelInfo.method == "oilCard"){
                Log.d("Android", "Received message = ")
                openOilCardActivity(channelInfo)
            }

            // Every message gets the same fixed reply, whether or not it opened a page.
            reply.reply("Reply from Android")
        }

    }

    private fun openOilCardActivity(info: ChannelInfo) {
        // The extra keys url, lat and lng must match the keys that
        // OilCardWebViewActivity.initWebView reads back.
        val intent = Intent(this, OilCardWebViewActivity::class.java)
        intent.putExtra("url", info.url)
        intent.putExtra("lat", info.lat)
        intent.putExtra("lng", info.lng)
        startActivity(intent)
    }
}
