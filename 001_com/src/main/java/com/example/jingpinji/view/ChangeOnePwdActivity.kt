/*
 * First step of the payment-password flow: a MyEditView collects one code, and the screen forwards
 * it to the next step. The PWDFLAG extra, read in initView, picks the title and hint text. When
 * MyEditView reports a finished entry through onDataBack, the same flag picks the next activity
 * and the FLAG value sent with it. The entered code is passed on as PWDONE.
 */
package com.example.jingpinji.view

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout

import com.example.jingpinji.R
import com.example.jingpinji.api.widget.MyEditView
import com.sylaren.baseui.activity.BaseActivity
import kotlinx.android.synthetic.main.activity_change_one_password.*

class ChangeOnePwdActivity : BaseActivity(), MyEditView.OnBackData {
    // Copied from the PWDFLAG extra. Values "2", "3" and "4" are handled by name, and any other
    // value takes the default branch in onDataBack.
    private var flag: String = ""
    private var pawOne: String = ""
    private var payCode: String = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_change_one_password
    }


    override fun initView(rootView: View) {
        val layout: LinearLayout? = findViewById(R.id.ll_title_top);
        setAppBarView(layout!!);
        img_back.setOnClickListener {

            finish()
        }
        et_input_one.setBackData(this)
        // The focus request and showSoftInput run 100 ms later as a posted Runnable, not inline
        // during initView.
        et_input_one.postDelayed(Runnable {
            et_input_one.setFocusable(true);
            et_input_one.setFocusableInTouchMode(true);
            et_input_one.requestFocus();
            val inputManager =
                getSystemService(
                    Context.INPUT_METHOD_SERVICE
                ) as InputMethodManager
            inputManager.showSoftInput(et_input_one, 0);
        }, 100)
        // The !! throws if the starting intent has no PWDFLAG, so every caller must supply it.
        // CODEFORGETPAY is optional and falls back to an empty string.
        flag = intent.getStringExtra("PWDFLAG")!!
        payCode = intent.getStringExtra("CODEFORGETPAY") ?: ""
        if (flag == "2") { //设置支付密码-修改
            tv_change_title.setText("修改支付密码")
            tv_one_tips.setText("请输入原支付密码")
            tv_one_tips.setVisibility(View.VISIBLE)
        } else if (flag == "3") {//设置支付密码
            tv_one_tips.setText("请输入新支付密码")
            tv_one_tips.setVisibility(View.VISIBLE)
        }
    }

    override fun onError() {
    }

    // MyEditView calls this with the finished entry. A null pwd throws at the !!.
    override fun onDataBack(pwd: String?) {
        pawOne = pwd!!
        var intent = Intent()
        intent.putExtra("PWDONE", pawOne)

        // Only flag "2" goes to ChangeTwoPwdActivity. Every other flag goes to
        // ChangeThreePwdActivity.
        if (flag == "2") {//设置支付密码-修改
            intent.putExtra("FLAG", "2")
            intent.setClass(this, ChangeTwoPwdActivity::class.java)

        } else if (flag == "3") {//设置支付密码
            intent.putExtra("FLAG", "3") //忘记密码

            // Only flag "3" forwards the payCode read in initView.
            intent.putExtra("CODEFORGETPAY", payCode)// 验证码

            intent.setClass(this, ChangeThreePwdActivity::class.java)
        } else if (flag == "4") {
            intent.putExtra("FLAG", "4")

            intent.setClass(this, ChangeThreePwdActivity::class.java)
        } else {
            intent.putExtra("FLAG", "1")

            intent.setClass(this, ChangeThreePwdActivity::class.java)
        }

        startActivity(intent)
    }


}
