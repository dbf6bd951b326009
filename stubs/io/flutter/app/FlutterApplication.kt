// Stand-in: the Flutter embedding.
package io.flutter.app

open class FlutterApplication : android.app.Application()
