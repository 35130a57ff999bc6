package com.sylaren.baseui.helper

import com.sylaren.baseui.R

/**
 * Supplies the resources the base widgets inflate. An app may replace [proxyA] with its own.
 */
object UiCoreHelper {

    interface Proxy {
        /** Layout of the wait dialog; it must hold views tagged "tv_tips" and "spinnerImageView". */
        fun waitDialogRes(): Int
    }

    var proxyA: Proxy = object : Proxy {
        override fun waitDialogRes(): Int = R.layout.baseui_wait_dialog
    }
}
