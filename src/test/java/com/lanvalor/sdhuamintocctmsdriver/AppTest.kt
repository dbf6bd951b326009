/*
 * Robolectric tests drive the app the way Flutter would. FlutterSide starts MainActivity and feeds
 * JSON-encoded messages straight into the handlers held in the engine's messenger map. It then
 * drains the main looper so that replies posted there arrive, and returns the single reply. setFix
 * plants a last known GPS location, which the AMap stub reads. AppStart runs one scripted session
 * from system properties. AppTest checks SDK startup, the app channel, getLocation replies and the
 * web view page.
 */
package com.lanvalor.sdhuamintocctmsdriver

import android.location.*
import android.os.Looper.getMainLooper
import android.view.*
import android.webkit.*
import com.dradeto.location_report.*
import com.hdgq.locationlib.LocationOpenApi
import com.umeng.commonsdk.UMConfigure
import io.flutter.plugin.common.*
import org.json.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers.getField

/**
 * Puts a last known "gps" fix into the shadow LocationManager. The AMap stub's startLocation reads
 * it, and without it reports error code 12.
 */
fun setFix(lat: Double, lng: Double) = shadowOf(getApplication().getSystemService(LocationManager::class.java))
    .setLastKnownLocation("gps", Location("gps").apply { latitude = lat; longitude = lng })

/** Flutter's part: the app as Android starts it, and messages as Dart sends them. */
class FlutterSide {
    // Runs MainActivity through its full setup, so its engine and plug-ins exist before any send.
    val main = buildActivity(MainActivity::class.java).setup().get()!!

    // Calls the handler stored under the channel name with the encoded message and collects each
    // decoded reply. It then idles the main looper so replies posted there, such as the AMap
    // stub's result, come in. getValue throws if no handler is registered under that name, and
    // single() fails unless exactly one reply arrived.
    fun send(channel: String, message: Any) = ArrayList<Any>().also { replies ->
        val codec = JSONMessageCodec.INSTANCE
        main.flutterEngine!!.dartExecutor.binaryMessenger.getValue(channel)(codec.encodeMessage(message)) { replies += codec.decodeMessage(it) }
        shadowOf(getMainLooper()).idle()
    }.single()

    // Sends the map Dart would send on the app's own channel. method defaults to "oilCard", the
    // value that opens the page.
    fun oilCard(url: String?, lat: Double, lng: Double, method: String = "oilCard") =
        send("com.lanvalor.sdhuamintocctmsdriver_android", mapOf("method" to method, "url" to url, "lat" to lat, "lng" to lng))

    // A MethodChannel success arrives wrapped in a one-item list, so the answer is element 0. A
    // notImplemented reply decodes to JSONObject.NULL, and the cast to JSONArray then fails.
    fun getLocation() = (send("location_report", "getLocation") as JSONArray)[0]

    // nextStartedActivity removes the intent it returns, so each opened page can be built only
    // once.
    fun page() = buildActivity(OilCardWebViewActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()!!
}

/** The start (README), run only by name. */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        // An optional -Dfix=lat,lng plants the GPS fix and needs two comma-separated numbers. The
        // url, lat and lng properties are required; a missing lat or lng throws.
        System.getProperty("fix")?.split(",")?.let { (lat, lng) -> setFix(lat.toDouble(), lng.toDouble()) }
        val flutter = FlutterSide()
        println("reply: " + flutter.oilCard(System.getProperty("url"), System.getProperty("lat").toDouble(), System.getProperty("lng").toDouble()))
        val page = flutter.page()
        println("opened: ${page.javaClass.simpleName} loading ${page.url}")
        println("location: " + flutter.getLocation())
    }
}

@RunWith(RobolectricTestRunner::class)
class AppTest {
    private val flutter = FlutterSide()
    /**
     * Lazy, so only tests that touch the page send oilCard and open it. The URL and 1.5, 2.5 are
     * the values the page tests expect.
     */
    private val page by lazy { flutter.oilCard("https://a.b/", 1.5, 2.5).let { flutter.page() } }
    private val webView by lazy { page.findViewById<WebView>(R.id.webView)!! }

    @Test
    fun startsSdksAndOpensOilCardPageForItsMethodOnly() {
        // Both SDK stubs record what they were given, so startup can be checked without the real
        // SDKs.
        assertSame(getApplication(), LocationOpenApi.application)
        assertEquals("YOUR_UMENG_APPKEY", UMConfigure.appKey)
        // Every method gets the same reply, but only "oilCard" starts an activity.
        assertEquals("Reply from Android", flutter.oilCard("u", 1.5, 2.5, "other"))
        assertNull(shadowOf(flutter.main).nextStartedActivity)
        assertEquals("Reply from Android", flutter.oilCard("u", 1.5, 2.5))
        assertEquals(OilCardWebViewActivity::class.java.name, shadowOf(flutter.main).nextStartedActivity.component!!.className)
    }

    @Test
    fun getLocationAnswersTheFixOrItsErrorAndStops() {
        // No fix is planted yet, so the stub reports error code 12, which reaches Dart as this
        // message.
        assertEquals("""{"message":"错误信息:12"}""", flutter.getLocation())
        setFix(1.5, 2.5)
        // With a fix, lat 1.5 and lon 2.5 come back as strings. The address fields are empty
        // because the stub sets none.
        assertEquals("""{"code":"200","data":{"country":"","province":"","city":"","street":"","cityCode":"","lon":"2.5","lat":"1.5"}}""", flutter.getLocation())
        // Once the answer is sent, LocationUtils holds no client.
        assertNull(getField(LocationUtils, "client"))
    }

    @Test
    fun pageLoadsUrlInAppWebView() {
        assertEquals("https://a.b/", shadowOf(webView).lastLoadedUrl)
        assertTrue(webView.settings.userAgentString.endsWith(";isApp") && webView.settings.javaScriptEnabled)
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.settings.mixedContentMode)
    }

    @Test
    fun pageBridgeGivesThePosition() {
        (shadowOf(webView).getJavascriptInterface("\$api") as OilCardWebViewActivity.JsEventInterface).getLocation("fn")
        shadowOf(getMainLooper()).idle()
        assertEquals("javascript:fn(1,{lat:1.5,lng:2.5})", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun pageHandsTelLinksOnAndLoadsOthers() {
        // A tel: link is taken over (true) and starts an activity with that URI. Other URLs return
        // false, so the web view loads them itself.
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "tel:1"))
        assertEquals("tel:1", shadowOf(page).nextStartedActivity.dataString)
        assertFalse(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "https://a.b/c"))
    }

    @Test
    fun pageBackWalksHistoryThenCloses() {
        val ivBack = page.findViewById<View>(R.id.ivBack)!!
        // setCanGoBack fakes history. With history, a click goes back once and leaves the page
        // open; without it, the click finishes the page.
        shadowOf(webView).setCanGoBack(true)
        ivBack.performClick()
        assertEquals(1 to false, shadowOf(webView).goBackInvocations to page.isFinishing)
        shadowOf(webView).setCanGoBack(false)
        ivBack.performClick()
        assertTrue(page.isFinishing)
    }
}
