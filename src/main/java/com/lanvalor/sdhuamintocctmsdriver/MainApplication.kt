/*
 * Initialises LocationOpenApi once at application start, printing and swallowing any exception so
 * that launch continues.
 */
package com.lanvalor.sdhuamintocctmsdriver

import com.hdgq.locationlib.LocationOpenApi
import io.flutter.app.FlutterApplication

class MainApplication : FlutterApplication(){
    override fun onCreate() {
        super.onCreate()
        try {
            LocationOpenApi.init(this)
        }catch (e:Exception){
            e.printStackTrace()
        }
    }
}
