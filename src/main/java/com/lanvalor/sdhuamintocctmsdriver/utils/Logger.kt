/*
 * Forwards error-level messages to Android's log under the given tag.
 */
package com.lanvalor.sdhuamintocctmsdriver.utils

import android.util.Log

object Logger {
    fun e(tag: String, msg: String) = Log.e(tag, msg)
}
