// Stand-in: AMap's location SDK, giving the device's last known GPS fix.
package com.amap.api.location

import android.content.Context
import android.location.*
import android.os.*

class AMapLocation : Location("amap") {
    companion object {
        const val LOCATION_SUCCESS = 0
    }

    var errorCode = LOCATION_SUCCESS
    var country: String? = null
    var province: String? = null
    var city: String? = null
    var street: String? = null
    var cityCode: String? = null
}

interface AMapLocationListener {
    fun onLocationChanged(aMapLocation: AMapLocation?)
}

class AMapLocationClient(private val context: Context) {
    private var listener: AMapLocationListener? = null

    fun setLocationListener(listener: AMapLocationListener) {
        this.listener = listener
    }

    fun stopLocation() {
        listener = null
    }

    fun startLocation() {
        val fix = context.getSystemService(LocationManager::class.java)!!.getLastKnownLocation(LocationManager.GPS_PROVIDER)
        val location = AMapLocation().apply { if (fix != null) set(fix) else errorCode = 12 }
        // Delivers one result on the main looper from the last known GPS fix. AMap's own client
        // runs its own positioning instead.
        Handler(Looper.getMainLooper()).post { listener?.onLocationChanged(location) }
    }
}
