/*
 * Builds a WebView that, on API 21 and 22, gets a context carrying a fresh empty Configuration,
 * and on other versions gets the passed context as is.
 */
package com.example.jingpinji.api.widget

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.util.AttributeSet
import android.webkit.WebView

class MyWebView : WebView{
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0)
            : super(getFixedContext(context), attrs, defStyleAttr, defStyleRes)

    companion object{
        fun getFixedContext(context: Context): Context {
                return if (Build.VERSION.SDK_INT in 21..22) {
                    //5.x 机型使用新建 Configuration 的 context
                    context.createConfigurationContext(Configuration())
                } else {
                    //正常版本机型使用WebView 原始context
                    context
                }
            }
    }
}
