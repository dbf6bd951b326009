// Stand-in: the freight platform's location SDK.
package com.hdgq.locationlib

import android.app.Application
import android.util.Log

object LocationOpenApi {
    var application: Application? = null

    fun init(application: Application) {
        this.application = application
        Log.i("LocationOpenApi", "init $application")
    }
}
