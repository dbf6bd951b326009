/*
 * Holds a method name, a URL and a latitude-longitude pair.
 */
package com.lanvalor.sdhuamintocctmsdriver

class ChannelInfo(val method: String?, val url: String?, val lat: Double, val lng: Double)
