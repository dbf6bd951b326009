/*
 * Shows a web page passed in by intent and lets the page's script ask for the coordinates that
 * came with it. onCreate runs initWebView first because that step reads the extras and configures
 * settings. Only then does it register the "$api" bridge, wire the listeners and load url, since
 * loadUrl uses the field that initWebView fills. The page calls $api.getLocation(name), and the
 * bridge answers by running that named script function with the stored lat and lng.
 */
package com.lanvalor.sdhuamintocctmsdriver

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.lanvalor.sdhuamintocctmsdriver.utils.Logger
import kotlinx.android.synthetic.main.activity_oil_card_web_view.*

class OilCardWebViewActivity : AppCompatActivity() {

    // initWebView overwrites url, lat and lng from the intent, and lat and lng stay 0.0 when those
    // extras are absent.
    var url: String? = ""
    var lat = 0.0
    var lng = 0.0
    var page = 1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_oil_card_web_view)
        initWebView()
        webView.addJavascriptInterface(JsEventInterface(), "\$api")
        listener()
        // url!! throws if the intent carried no url extra, because getStringExtra then returns
        // null.
        webView.loadUrl(url!!)
    }

    //设置监听
    fun listener() {
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // mailto: and tel: links are handed to another app through ACTION_VIEW. Returning
                // false lets the WebView load every other URL itself.
                if (url.startsWith("mailto:") || url.startsWith("tel:")) {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    return true
                }
                return false
            }
        }
        webView.setOnKeyListener { _, i, keyEvent ->
            if (keyEvent.action == KeyEvent.ACTION_DOWN && i == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                webView.goBack() //goBack()表示返回WebView的上一页面
                return@setOnKeyListener true
            }
            false
        }
        // The on-screen back button mirrors the hardware key: it steps back through page history
        // first and finishes the activity once none is left.
        ivBack.setOnClickListener {
            if (webView.canGoBack()) {
                webView.goBack()
            } else {
                finish()
            }
        }
    }

    //功能：初始化WebView
    fun initWebView() {
        url = intent.getStringExtra("url")
        lat = intent.getDoubleExtra("lat", 0.0)
        lng = intent.getDoubleExtra("lng", 0.0)
        var userAgent = webView.getSettings().getUserAgentString() //获取原始的userAgent
        // The ";isApp" suffix added to the user agent lets pages detect that they are running
        // inside this app.
        webView.getSettings().setUserAgentString("$userAgent;isApp") //在原始的基础上加上自己的“标识”
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed content mode exists only from Lollipop on, which is why the version check is
            // needed. With NEVER_ALLOW, HTTPS pages will not load HTTP resources.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW)
        }
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        webView.getSettings().setSupportZoom(false)
        webView.getSettings().setJavaScriptEnabled(true) //启用JS脚本
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);  // 缓存模式
        webView.getSettings().setBlockNetworkImage(false)
        webView.getSettings().setDomStorageEnabled(true)
        webView.getSettings().setAppCacheMaxSize(1024L * 1024 * 8)  //设置缓冲大小，我设的是8M
        webView.getSettings().setAppCacheMaxSize(Long.MAX_VALUE)
        val appCachePath = getApplicationContext().getCacheDir().getAbsolutePath()
        webView.getSettings().setAppCachePath(appCachePath)
        webView.getSettings().setAppCachePath(getDir("appcache", MODE_PRIVATE).getPath())
        webView.getSettings().setDatabasePath(getDir("databases", MODE_PRIVATE).getPath())
        webView.getSettings().setGeolocationDatabasePath(getDir("geolocation", MODE_PRIVATE).getPath())
        webView.getSettings().setGeolocationEnabled(true)  //启用地理定位
        webView.getSettings().setDatabaseEnabled(true)
        webView.getSettings().setAppCacheEnabled(true)  //设置是否启用应用缓存
        webView.getSettings().setAllowFileAccess(true)  //允许访问文件
        webView.getSettings().setSupportZoom(true)  //支持缩放
        webView.getSettings().setBuiltInZoomControls(true)  // 设置内置缩放控件,若为false，则该WebView不可缩放
        webView.getSettings().setUseWideViewPort(true)
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportMultipleWindows(false)
        webView.getSettings().setJavaScriptEnabled(true)
    }

    /**
     *功  能: JS交互事件
     */
    inner class JsEventInterface {

        /**
         * 发送位置信息
         * @param funcName
         */
        @JavascriptInterface
        fun getLocation(funcName: String) {
            Logger.e("jrq", "====getLocation=====$funcName")
            // Builds a javascript: URL that calls the page function named by funcName. For
            // example, "cb" with lat 31.2 and lng 121.5 gives
            // javascript:cb(1,{lat:31.2,lng:121.5}).
            val url = "javascript:$funcName(1,{lat:$lat,lng:$lng})"
            // Bridge methods are called on a WebView background thread, so loadUrl is posted to
            // the view's UI thread.
            webView.post {
                webView.loadUrl(url)
            }
        }
    }

}
