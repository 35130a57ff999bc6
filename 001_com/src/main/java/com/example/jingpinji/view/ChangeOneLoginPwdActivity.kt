/*
 * First step of the login-password flow (修改密码一). The PWDFLAG extra picks one of two modes: "2"
 * asks for the current password, and "3" sets a new password, carrying the phone and code it
 * receives. The eye icon toggles the input between dots and plain text. Next checks the input and
 * forwards it as PWDONE to ChangeTwoLoginPwdActivity in mode "2", or to
 * ChangeThreeLoginPwdActivity otherwise.
 */
package com.example.jingpinji.view

import android.content.Intent
import android.text.method.HideReturnsTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.example.jingpinji.R
import com.example.jingpinji.api.utils.IsNullOrEmpty
import com.example.jingpinji.api.widget.BiggerDotPasswordTransformationMethod
import com.sylaren.baseui.activity.BaseActivity

/**
 *描述: 修改密码一
 */
class ChangeOneLoginPwdActivity : BaseActivity(){
    /**
     * Holds "2" or "3"; any other value keeps the layout's default texts and is handled like "3"
     * when moving on.
     */
    private var flag = ""//标识
    private var pawOne = ""
    /**
     * phone and code are filled only in mode "3"; in other modes that reach the next screen they
     * are forwarded as empty strings.
     */
    private var phone = ""
    private var code = ""

    override fun getLayoutId(): Int = R.layout.activity_change_login_password

    override fun initView(rootView: View) {
        val linear = findViewById<LinearLayout>(R.id.ll_title_top)
        setAppBarView(linear)

        findViewById<ImageView>(R.id.img_back).setOnClickListener { finish() }
        initInfo()
    }
    override fun onError() {
    }

    private fun initInfo(){
        // PWDFLAG must be supplied by the launcher; if it is missing, the !! throws
        // NullPointerException. PHONEFORGET and CODEFORGET below are required the same way in mode
        // "3".
        flag = intent.getStringExtra("PWDFLAG")!!
        // The input starts masked; the selected state of img_pwd_sell records whether it is
        // currently shown as plain text.
        findViewById<EditText>(R.id.et_login_edit_input).transformationMethod = BiggerDotPasswordTransformationMethod()
        if (flag == "2"){
            findViewById<TextView>(R.id.tv_login_edit_title).text = "修改登录密码"
            findViewById<TextView>(R.id.tv_login_edit_tips).text = "请输入原登录密码"
            findViewById<TextView>(R.id.tv_login_edit_ok).text = "下一步"
            findViewById<TextView>(R.id.tv_login_edit_tips).visibility = View.VISIBLE
            findViewById<EditText>(R.id.et_login_edit_input).hint=""
        }else if (flag == "3"){
            phone = intent.getStringExtra("PHONEFORGET")!!
            code = intent.getStringExtra("CODEFORGET")!!
            findViewById<TextView>(R.id.tv_login_edit_title).text = "设置登录密码"
            findViewById<TextView>(R.id.tv_login_edit_tips).text = "请输入新登录密码"
            findViewById<TextView>(R.id.tv_login_edit_ok).text = "下一步"
        }

        findViewById<ImageView>(R.id.img_pwd_sell).setOnClickListener {
            if (findViewById<ImageView>(R.id.img_pwd_sell).isSelected){
                findViewById<ImageView>(R.id.img_pwd_sell).isSelected = false
                findViewById<EditText>(R.id.et_login_edit_input).transformationMethod = BiggerDotPasswordTransformationMethod()
                // After the transformation is swapped, the cursor is put back at the end of the
                // typed text.
                findViewById<EditText>(R.id.et_login_edit_input).setSelection(findViewById<EditText>(R.id.et_login_edit_input).text.length)
            }else{
                findViewById<ImageView>(R.id.img_pwd_sell).isSelected = true
                findViewById<EditText>(R.id.et_login_edit_input).transformationMethod = HideReturnsTransformationMethod.getInstance()
                findViewById<EditText>(R.id.et_login_edit_input).setSelection(findViewById<EditText>(R.id.et_login_edit_input).text.length)
            }
        }

        findViewById<TextView>(R.id.tv_login_edit_ok).setOnClickListener {
            pawOne = findViewById<EditText>(R.id.et_login_edit_input).text.toString()
            if (IsNullOrEmpty.isNullOrEmpty(pawOne)){
                showToast("密码不能为空")
                return@setOnClickListener
            }

            // The current password in mode "2" is forwarded as typed. A new password must be at
            // least 8 characters: "abc12345" (8) passes, while "abc1234" (7) is rejected and the
            // field is cleared.
            if (flag != "2"){
                //登录密码
                if (pawOne.length < 8){
                    ToastUtils.showShort("密码设置过于简单，请重新输入")
                    findViewById<EditText>(R.id.et_login_edit_input).setText("")
                    return@setOnClickListener
                }
            }

            // This local intent shadows the activity's intent property inside the lambda; it
            // carries the typed password onward as PWDONE.
            val intent = Intent()
            intent.putExtra("PWDONE", pawOne)
            if (flag == "2"){
                intent.setClass(this, ChangeTwoLoginPwdActivity::class.java)
            }else{
                // In the new-password path, FLAG "3" is sent on together with the phone and code
                // this screen received.
                intent.putExtra("FLAG", "3")
                intent.putExtra("PHONEFORGET", phone)
                intent.putExtra("CODEFORGET", code)
                intent.setClass(this, ChangeThreeLoginPwdActivity::class.java)
            }
            // This screen is not finished here, so it stays in the back stack beneath the next
            // step.
            startActivity(intent)
        }
    }
}
