/*
 * Shows an agreement popup with two links and two buttons: tapping agree reports 0 and tapping
 * cancel reports 1 to the OnBtnClickListener passed in. initViews finds the views in the pop_ysxy
 * layout. It makes the two link texts open fixed pages through X5WebViewActivity.openH5 and routes
 * both buttons through onClick. The window is set to be neither focusable nor outside-touchable.
 */
package com.example.jingpinji.api.widget

import android.animation.Animator
import android.content.Context
import android.view.View
import android.widget.TextView
import com.example.jingpinji.R
import com.example.jingpinji.view.X5WebViewActivity
import com.sylaren.baseui.widget.XPopupWindow

class XYPopWindow(var mContext: Context,var listener: OnBtnClickListener, w:Int, h:Int) : XPopupWindow(mContext,w,h), View.OnClickListener {
    private var tvUserXy: TextView? = null
    private var tvCancle: TextView? = null
    private var tvAgree: TextView? = null
    private var tvYs: TextView? = null

    override fun animStyle(): Int {
        return -1
    }

    override fun exitAnim(view: View): Animator? {
        return null
    }

    override fun getLayoutId(): Int {
        return R.layout.pop_ysxy
    }

    override fun getLayoutParentNodeId(): Int {
        return R.id.parent
    }

    override fun initData() {
        setShowingBackgroundAlpha(0.2f)
    }

    override fun initViews() {
        tvYs = findViewById(R.id.tvYs)
        tvUserXy = findViewById(R.id.tvUserXy)
       tvYs!!.setOnClickListener {
           mContext?.let {
               X5WebViewActivity.openH5(it, "https://m.app.example/agreement/privacy");
           }
       }
        tvUserXy!!.setOnClickListener {
            mContext?.let {
                X5WebViewActivity.openH5(it, "https://m.app.example/agreement/service");
            }
        }
        tvAgree = findViewById(R.id.tv_agree)
        tvCancle = findViewById(R.id.tv_cancle)
        tvAgree!!.setOnClickListener(this)
        tvCancle!!.setOnClickListener(this)
        setFocusable(false)
        setOutsideTouchable(false)
    }

    override fun startAnim(view: View): Animator? {
        return null
    }

    override fun onClick(v: View?) {
        // The match is by view id, so only tv_agree and tv_cancle produce a report and any other
        // view is ignored.
        when (v!!.getId()) {
            R.id.tv_agree ->
                setOnBtnClickListener(listener, 0)
            R.id.tv_cancle -> setOnBtnClickListener(listener, 1)
        }
    }

    private fun setOnBtnClickListener(listener: OnBtnClickListener?, flag: Int) {
        if (listener != null) {
            listener.onBtnClick(flag)
        }
    }

    /**
     * This is an abstract class rather than an interface, so callers supply it as an object
     * expression that extends it.
     */
    abstract class OnBtnClickListener {
        abstract fun onBtnClick(flag: Int)
    }
}
