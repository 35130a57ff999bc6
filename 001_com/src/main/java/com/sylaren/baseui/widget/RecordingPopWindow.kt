/*
 * A full-screen popup that inflates a given layout and fades the host activity's window. The
 * window's alpha drops to 0.2 as soon as the popup is built, not when it is shown. Only the
 * dismiss listener sets it back to 1.0, so a popup that is built but never dismissed leaves the
 * window faded. getLayView returns the inflated view so callers can reach its children.
 */
package com.sylaren.baseui.widget

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import com.blankj.utilcode.util.LogUtils

class RecordingPopWindow(ctx : Context, layoutId : Int, activity: Activity) : PopupWindow(ctx) {


    private var recordingView : View? = null

    init {
        init(ctx, layoutId, activity)
    }

    private fun init(context : Context, layoutId: Int, activity: Activity) {
        val inflater: LayoutInflater = LayoutInflater.from(context)
        recordingView = inflater.inflate(layoutId, null, false)
        contentView = recordingView
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT

        isFocusable = true
        isOutsideTouchable = true

        // A fully transparent background, so only the inflated layout is visible.
        val dw: ColorDrawable = ColorDrawable(0x00000000)
        setBackgroundDrawable(dw)
        val lp: WindowManager.LayoutParams = activity.window.attributes
        lp.alpha = 0.2f
        activity.window.attributes = lp
        // 关闭时恢复窗口透明度
        setOnDismissListener {
            LogUtils.e("执行了吗")
            val lp: WindowManager.LayoutParams = activity.window.attributes
            lp.alpha = 1.0f
            activity.window.attributes = lp
        }
    }

    fun getLayView() : View? {
        return recordingView
    }

    fun showBottom(parent: View) {
        // The isShowing check stops a second call from showing the popup again while it is open.
        if (!isShowing) {
            showAtLocation(parent, Gravity.BOTTOM,0, 0)
        }
    }

    fun showCenter(parent: View) {
        if (!isShowing) {
            showAtLocation(parent,Gravity.CENTER,0, 0)
        }
    }
}
