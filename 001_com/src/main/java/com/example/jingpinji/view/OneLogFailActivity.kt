/*
 * Shows a screen with four clickable views, and the activity itself handles all of their clicks in
 * onClick. The close image only finishes the screen. Each of the other three views opens
 * ZhLogActivity, LogActivity or RegActivity and then finishes.
 */
package com.example.jingpinji.view

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.example.jingpinji.R
import com.sylaren.baseui.activity.BaseActivity

class OneLogFailActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_onefaillog
    }

    override fun initView(rootView: View) {
        findViewById<RelativeLayout>(R.id.relative).apply {
            setAppBarView(this)//设置沉浸式状态栏
        }
        findViewById<ImageView>(R.id.imgClose).setOnClickListener(this)
        findViewById<TextView>(R.id.tvLog).setOnClickListener(this)
        findViewById<TextView>(R.id.tvSimLog).setOnClickListener(this)
        findViewById<TextView>(R.id.tvSimReg).setOnClickListener(this)
    }

    override fun onError() {

    }

    /**
     * super.onClick runs first for every click; each navigation branch finishes after starting its
     * target, so this screen does not stay in the back stack.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.imgClose -> {
                finish()
            }
            R.id.tvLog -> {
                this.startActivity(Intent(this, ZhLogActivity::class.java))
                finish()
            }
            R.id.tvSimLog -> {
                this.startActivity(Intent(this, LogActivity::class.java))
                finish()
            }
            R.id.tvSimReg -> {
                this.startActivity(Intent(this, RegActivity::class.java))
                finish()
            }
        }
    }
}
