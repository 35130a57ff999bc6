/*
 * Wraps a lazily built Dialog that shows a spinning frame animation with an optional tip text.
 * Every show call runs init, and so do isShowing and getWaitDialog while no dialog exists yet.
 * init builds the dialog only once, so the tip and cancelable flag from that first call stay fixed
 * afterwards. Each show restarts the spinner, and dismiss stops it before hiding.
 */
package com.sylaren.baseui.widget

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.sylaren.baseui.R
import com.sylaren.baseui.helper.UiCoreHelper

class WaitProgressDialog(private val mContext: Context) {
    private var progressBar: Dialog? = null
    private var tv_tips: TextView? = null
    private var spinnerImageView: ImageView? = null
    private var refreshingAnim: AnimationDrawable? = null

    fun getWaitDialog(): Dialog? {
        if (progressBar == null) {
            init("Loading", false)
        }
        return progressBar
    }


    val isShowing: Boolean
        get() {
            if (progressBar == null) {
                init("Loading", false)
            }

            // init runs first when needed, so progressBar is non-null here.
            return progressBar!!.isShowing
        }


    fun show(tips: String) {
        if (spinnerImageView != null) {
            spinnerImageView!!.setImageResource(R.drawable.spinner)
            // The spinner drawable must be an AnimationDrawable, or this cast throws.
            refreshingAnim = spinnerImageView!!.drawable as AnimationDrawable
            refreshingAnim!!.start()
        }

        show(tips, false)
    }

    fun show(isCancle: Boolean) {
        if (spinnerImageView != null) {
            spinnerImageView!!.setImageResource(R.drawable.spinner)
            refreshingAnim = spinnerImageView!!.drawable as AnimationDrawable
            refreshingAnim!!.start()
        }

        show("Loading", isCancle)
    }

    /**
     * Calling show() with no arguments uses the tip "Loading" and a non-cancelable dialog.
     */
    fun show(tips: String = "Loading", isCancle: Boolean = false) {
        Log.e("lllll", tips)

        if (spinnerImageView != null) {
            spinnerImageView!!.setImageResource(R.drawable.spinner)
            refreshingAnim = spinnerImageView!!.drawable as AnimationDrawable
            refreshingAnim!!.start()
        }

        init(tips, isCancle)

        progressBar!!.show()
    }

    private fun init(tips: String, isCancle: Boolean) {
        if (progressBar == null) {
            progressBar = Dialog(mContext, R.style.DialogStyle)
            // The inflated layout must carry views tagged "tv_tips" and "spinnerImageView", or the
            // non-null assertions below throw.
            val view = LayoutInflater.from(mContext).inflate(UiCoreHelper.proxyA.waitDialogRes(), null)
            progressBar!!.setContentView(view)

            tv_tips = view.findViewWithTag<View>("tv_tips") as TextView?
            spinnerImageView = view.findViewWithTag<View>("spinnerImageView") as ImageView?
            spinnerImageView!!.setImageResource(R.drawable.spinner)
            refreshingAnim = spinnerImageView!!.drawable as AnimationDrawable
            refreshingAnim!!.start()

            Log.e("lllll", tips)

            var text = tips

            // An empty tip becomes "Loading", which the rule below then hides.
            if (TextUtils.isEmpty(text)) {
                text = "Loading"
            }


            // Default loading texts are hidden; only custom tips are shown
            if (text.contains("Load")) {
                tv_tips!!.visibility = View.GONE
            } else {
                tv_tips!!.visibility = View.VISIBLE
            }
            tv_tips!!.text = text

            progressBar!!.setCancelable(isCancle)
            // isCancle only controls the back key; touching outside never cancels.
            progressBar!!.setCanceledOnTouchOutside(false)
        }
    }

    fun dismiss() {
        // Does nothing if the dialog was never built or is already hidden.
        if (progressBar != null && progressBar!!.isShowing) {
            if (refreshingAnim != null && refreshingAnim!!.isRunning) {
                refreshingAnim!!.stop()
            }
            progressBar!!.dismiss()
        }
    }
}
