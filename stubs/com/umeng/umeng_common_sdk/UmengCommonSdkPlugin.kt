// Stand-in: Umeng's Flutter plug-in.
package com.umeng.umeng_common_sdk

import android.content.Context
import android.util.Log

object UmengCommonSdkPlugin {
    fun setContext(context: Context) = Log.i("UmengCommonSdkPlugin", "context: $context")
}
