/*
 * Loads the URL extra in a WebView and routes every navigation through shouldOverrideUrlLoading,
 * so Alipay links leave the app and web links load in the page.
 */
package com.example.jingpinji.view

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.example.jingpinji.R
import com.sylaren.baseui.activity.BaseActivity

class ThreeWebView : BaseActivity()  {
    private var url: String? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_threewebview
    }

    override fun onError() {

    }

    override fun initView(rootView: View) {
      // The URL extra is required: without it url stays null and initView fails at the non-null
      // assertion.
      if (intent.hasExtra("URL")) url = intent.getStringExtra("URL");
      val webview = findViewById<WebView>(R.id.webView1)
        webview.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Returning true stops the WebView from loading the URL itself, so http(s) pages
                // load only through the loadUrl call in the activity method.
                return this@ThreeWebView.shouldOverrideUrlLoading(view, url)
            }
        }
        // The first URL goes through the same routing, so an Alipay URL passed in opens externally
        // and the WebView loads nothing.
        shouldOverrideUrlLoading(webview,url!!)
    }

    /**
     * Called from initView and from the WebView's client. Alipay schemes go to an external app, http(s) loads in this
     * WebView, and any other URL is ignored. It always returns true.
     */
    fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        val context: Activity =this
        if (url.startsWith("alipays:") || url.startsWith("alipay")) {
            try {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } catch (e: Exception) {
                // startActivity throws when no app handles the scheme, and this dialog then offers
                // the Alipay download page or a cancel button.
                AlertDialog.Builder(context)
                    .setMessage("未检测到支付宝客户端，请安装后重试。")
                    .setPositiveButton("立即安装") { dialog, which ->
                        val alipayUrl = Uri.parse("https://d.alipay.com")
                        context.startActivity(Intent(Intent.ACTION_VIEW, alipayUrl))
                    }.setNegativeButton("取消", null).show()
            }
            return true
        } else if (url.startsWith("http") || url.startsWith("https")) {
            view.loadUrl(url)
            return true
        }
        return true
    }
}
