package com.example.jingpinji.view

import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.example.jingpinji.R
import com.sylaren.baseui.activity.BaseActivity

/**
 * Article detail from the study-centre banner: shows the page at the "url" extra, titled with the
 * page's own title.
 */
class DetailActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_detail

    override fun initView(rootView: View) {
        setAppBarView(findViewById<RelativeLayout>(R.id.ll_title_sec))
        val webView = findViewById<WebView>(R.id.detailWebView)
        findViewById<ImageView>(R.id.img_back).setOnClickListener {
            if (webView.canGoBack()) webView.goBack() else finish()
        }
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = WebViewClient()
        webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                findViewById<TextView>(R.id.tv_title).text = title
            }
        }
        intent.getStringExtra("url")?.let { webView.loadUrl(it) }
    }

    override fun onError() {
    }
}
