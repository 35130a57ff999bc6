/*
 * Shows or hides the soft keyboard for a view through InputMethodManager, doing nothing when the
 * view, its context or the service is missing.
 */
package com.sylaren.baseui.utils

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 *
 * @Description: 软键盘相关工具类
 *
 */

/**
 * 显示软键盘
 */
fun showInputMethod(view: View?) {
    val imm = view?.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            ?: return
    imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
}

/**
 * Posts the show to the view's queue after delay milliseconds; a null view posts nothing.
 */
fun showInputMethod(view: View?, delay: Long) {
    view?.postDelayed({ showInputMethod(view) }, delay)
}

/**
 * 隐藏软键盘
 */
fun hideInputMethod(view: View?) {
    val imm = view?.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            ?: return
    imm.hideSoftInputFromWindow(view?.windowToken, 0) //强制隐藏键盘
}
