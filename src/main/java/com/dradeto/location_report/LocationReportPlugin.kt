/*
 * Answers "getLocation" on the "location_report" channel by starting an AMap location request that
 * reports to an OnGetLocationResultListener built from the call's result. Any other method gets
 * notImplemented. LocationUtils holds at most one client at a time.
 */
package com.dradeto.location_report

import android.content.Context
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationListener
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodChannel

class LocationReportPlugin : FlutterPlugin {
    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        MethodChannel(binding.binaryMessenger, "location_report").setMethodCallHandler { call, result ->
            if (call.method == "getLocation") LocationUtils.startLocation(binding.applicationContext, OnGetLocationResultListener(result))
            else result.notImplemented()
        }
    }
}

object LocationUtils {
    private var client: AMapLocationClient? = null

    fun startLocation(context: Context, listener: AMapLocationListener) {
        // Stops any earlier client before the new one starts, so two requests never run side by
        // side.
        stopLocation()
        client = AMapLocationClient(context).apply { setLocationListener(listener); startLocation() }
    }

    fun stopLocation() {
        client?.stopLocation()
        client = null
    }
}
