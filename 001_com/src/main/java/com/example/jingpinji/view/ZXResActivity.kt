/*
 * Shows the deletion result screen; tv_goMain opens MainActivity with STATE set to 0 and finishes
 * this screen, leaving it off the back stack.
 */
package com.example.jingpinji.view

import android.content.Intent
import android.view.View

import com.example.jingpinji.R
import com.sylaren.baseui.activity.BaseActivity
import kotlinx.android.synthetic.main.activity_zxres.*

// 注销结果
class ZXResActivity : BaseActivity() {
    override fun getLayoutId()=R.layout.activity_zxres

    override fun onError() {}

    override fun initView(rootView: View) {
        tv_goMain.setOnClickListener {
            var intent = Intent(this@ZXResActivity, MainActivity::class.java)
            intent.putExtra("STATE",0)
            startActivity(intent)
            finish()
        }
    }
}
