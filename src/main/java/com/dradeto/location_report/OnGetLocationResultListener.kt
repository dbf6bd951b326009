/*
 * Turns a single location callback into one JSON string for a pending Flutter method call. The
 * listener holds that call's MethodChannel.Result, and onLocationChanged picks one of three
 * branches: a fix was obtained, the fix failed, or no location object arrived. Every branch
 * replies through result.success, never result.error, and then calls LocationUtils.stopLocation().
 */
package com.dradeto.location_report

import android.util.Log
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationListener
import io.flutter.plugin.common.MethodChannel

class OnGetLocationResultListener(private val result: MethodChannel.Result) :
    AMapLocationListener {

    override fun onLocationChanged(aMapLocation: AMapLocation?) {

        if (aMapLocation != null) {
            if (aMapLocation.errorCode == AMapLocation.LOCATION_SUCCESS) {
                //定位成功回调信息，设置相关消息

                val resultJson = com.alibaba.fastjson.JSONObject()
                // The status is sent as the string "200", not a number, so the Dart side receives
                // a text code.
                resultJson.put("code", "200")

                val infoJson = com.alibaba.fastjson.JSONObject()
                val latitude = aMapLocation.latitude  //获取纬度
                val longitude = aMapLocation.longitude//获取经度
                val country = aMapLocation.country    //国家信息
                val province = aMapLocation.province  //省信息
                val city = aMapLocation.city          //城市信息
                val street = aMapLocation.street      //街道信息
                val cityCode = aMapLocation.cityCode  //城市编码

                // Coordinates go out as Kotlin double text, so a latitude of 31.23 becomes
                // "31.23".
                infoJson.put("lat", latitude.toString())
                infoJson.put("lon", longitude.toString())
                // Null address fields are sent as empty strings, so every key in data is present
                // on success.
                infoJson.put("province", province ?: "")
                infoJson.put("city", city ?: "")
                infoJson.put("country", country ?: "")
                infoJson.put("street", street ?: "")
                infoJson.put("cityCode", cityCode ?: "")


                resultJson.put("data", infoJson)

                Log.e("jrq","==高德sdk定位===onSuccess===="+latitude+"\n"+longitude)
                result.success(resultJson.toJSONString()) // 将拿到的数据返回给flutter

                LocationUtils.stopLocation()
            } else {
                //定位失败
                val resultJson = com.alibaba.fastjson.JSONObject()
                // A failure carries only a "message" key with the numeric error code appended, and
                // has no "code" or "data" key.
                resultJson.put("message", "错误信息:" + aMapLocation.errorCode)

                result.success(resultJson.toJSONString()) // 将拿到的数据返回给flutter

                LocationUtils.stopLocation()
            }
        } else {
            val resultJson = com.alibaba.fastjson.JSONObject()
            resultJson.put("code", "错误信息:800003")
            result.success(resultJson.toJSONString()) // 将拿到的数据返回给flutter

            LocationUtils.stopLocation()
        }
    }
}
