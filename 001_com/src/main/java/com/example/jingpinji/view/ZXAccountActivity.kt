/*
 * Shows the account-deletion screen. It sets the title and paints both title bars with
 * color_f1f2f4. Tapping tv_exit_login opens ZXResActivity and finishes this screen, so Back does
 * not return to it; the shown code sends no deletion request itself.
 */
package com.example.jingpinji.view

import android.content.Intent
import android.view.View

import com.example.jingpinji.R
import com.sylaren.baseui.activity.BaseActivity
import kotlinx.android.synthetic.main.activity_zxacout.*

/**
 * 账户注销
 */
class ZXAccountActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_zxacout

    override fun onError() {}

    override fun initView(rootView: View) {
        setAppBarView(ll_title_top)

        tv_title.text = "删除账户"
        ll_title_top.setBackgroundColor(resources.getColor(R.color.color_f1f2f4))
        ll_title_sec.setBackgroundColor(resources.getColor(R.color.color_f1f2f4))

        tv_exit_login.setOnClickListener {
            var intent = Intent(this@ZXAccountActivity,ZXResActivity::class.java)
            startActivity(intent)
            finish()
        }

        img_back.setOnClickListener {
            finish()
        }
    }
}
