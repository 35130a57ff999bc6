/*
 * First screen of changing the pay password: it reads the current password from PWDONE and raises
 * the keyboard over a custom input view. As soon as that view reports an entry, it opens
 * ChangeThreePwdActivity with the old and new values and FLAG "2", which selects the change
 * request there.
 */
package com.example.jingpinji.view

import android.content.Intent
import android.view.View
import android.view.inputmethod.InputMethodManager

import com.example.jingpinji.R
import com.example.jingpinji.api.widget.MyEditView
import com.sylaren.baseui.activity.BaseActivity
import kotlinx.android.synthetic.main.activity_change_one_password.*

open class ChangeTwoPwdActivity : BaseActivity(),MyEditView.OnBackData {

    var pwdOld = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_change_one_password
    }

    override fun initView(rootView: View) {

        setAppBarView(ll_title_top)

        img_back.setOnClickListener { finish() }

        // Registers this activity as the receiver of the finished entry; onDataBack does the rest.
        et_input_one.setBackData(this)
        tv_change_title.text = "修改支付密码"
        tv_one_tips.text = "请输入新支付密码"
        tv_one_tips.visibility = View.VISIBLE

        //显示软件盘
        et_input_one.postDelayed({
            et_input_one.isFocusable = true
            et_input_one.isFocusableInTouchMode = true
            et_input_one.requestFocus()
            val manager =
                getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            manager.showSoftInput(et_input_one, 0)
        }, 100)
        // PWDONE is required, and the !! throws if it is missing.
        pwdOld = intent.getStringExtra("PWDONE")!!

    }


    override fun onError() {

    }

    var pwdNew = ""

    override fun onDataBack(pwd: String?) {
        // A null entry makes the !! throw. Each reported entry launches a new confirmation screen,
        // and this screen is not finished.
        pwdNew = pwd!!
        val intent = Intent()
        intent.putExtra("PWDONEOLD", pwdOld)
        intent.putExtra("PWDONE", pwdNew)
        intent.putExtra("FLAG", "2")
        intent.setClass(
            this,
            ChangeThreePwdActivity::class.java
        )
        startActivity(intent)
    }


}
