// Stand-in: Umeng analytics.
package com.umeng.commonsdk

import android.content.Context
import android.util.Log

object UMConfigure {
    var appKey: String? = null

    fun preInit(context: Context, appKey: String, channel: String) {
        this.appKey = appKey
        Log.i("UMConfigure", "preInit $appKey $channel $context")
    }

    /**
     * Only logs the flag and turns no SDK logging on.
     */
    fun setLogEnabled(enabled: Boolean) = Log.i("UMConfigure", "log enabled: $enabled")
}
