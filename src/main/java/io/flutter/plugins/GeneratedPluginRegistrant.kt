/*
 * Registers a new LocationReportPlugin with the given engine, its only plug-in.
 */
package io.flutter.plugins

import com.dradeto.location_report.LocationReportPlugin
import io.flutter.embedding.engine.FlutterEngine

object GeneratedPluginRegistrant {
    fun registerWith(flutterEngine: FlutterEngine) = flutterEngine.plugins.add(LocationReportPlugin())
}
