package com.example.jingpinji.view

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.example.jingpinji.R
import com.sylaren.baseui.activity.BaseActivity

/**
 * 证照信息: shows the store's licence picture whose URL PicCodeActivity passes as LICENSEIMG once
 * the picture code has been accepted.
 */
class StoreZJActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_storezj

    override fun initView(rootView: View) {
        setAppBarView(findViewById<RelativeLayout>(R.id.ll_title_sec))
        findViewById<TextView>(R.id.tv_title).text = "证照信息"
        findViewById<ImageView>(R.id.img_back).setOnClickListener { finish() }
        Glide.with(this).load(intent.getStringExtra("LICENSEIMG"))
            .into(findViewById<ImageView>(R.id.imgLicense))
    }

    override fun onError() {
    }
}
