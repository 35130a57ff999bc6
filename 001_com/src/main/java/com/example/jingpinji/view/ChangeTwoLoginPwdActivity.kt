/*
 * First step of changing the login password. It receives the old password as PWDONE and takes a
 * new one of at least eight characters from a masked field. It then forwards both, with FLAG "2",
 * to ChangeThreeLoginPwdActivity, and stays in the back stack after launching it.
 */
package com.example.jingpinji.view

import android.content.Intent
import android.text.method.HideReturnsTransformationMethod
import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.example.jingpinji.R
import com.example.jingpinji.api.utils.IsNullOrEmpty
import com.example.jingpinji.api.widget.BiggerDotPasswordTransformationMethod
import com.sylaren.baseui.activity.BaseActivity
import kotlinx.android.synthetic.main.activity_change_login_password.*

class ChangeTwoLoginPwdActivity : BaseActivity() {

    var pwdOld = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_change_login_password
    }

    override fun initView(rootView: View) {

        setAppBarView(ll_title_top)

        img_back.setOnClickListener { finish() }


        initInfo()
    }

    private fun initInfo() {

        // PWDONE is required here, and the !! throws if it is absent. The value is passed on
        // unchanged as PWDONEOLD.
        pwdOld = intent.getStringExtra("PWDONE")!!

        et_login_edit_input.transformationMethod = BiggerDotPasswordTransformationMethod()
        tv_login_edit_title.text = "修改登录密码"
        tv_login_edit_tips.text = "请输入新登录密码"
        tv_login_edit_ok.text = "下一步"
        tv_login_edit_tips.visibility = View.VISIBLE

        et_login_edit_input.transformationMethod = BiggerDotPasswordTransformationMethod()
        img_pwd_sell.setOnClickListener {
            // The icon's selected state tracks visibility: selected means plain text, unselected
            // means large-dot masking.
            if (img_pwd_sell.isSelected) {
                img_pwd_sell.isSelected = false
                et_login_edit_input.transformationMethod =
                    BiggerDotPasswordTransformationMethod()
                // After each swap of the transformation method, the cursor is put back at the end
                // of the text.
                et_login_edit_input.setSelection(et_login_edit_input.text.length)

            } else {
                img_pwd_sell.isSelected = true
                et_login_edit_input.transformationMethod =
                    HideReturnsTransformationMethod.getInstance()
                et_login_edit_input.setSelection(et_login_edit_input.text.length)
            }
        }

        tv_login_edit_ok.setOnClickListener {
            pwdNew = et_login_edit_input.text.toString()
            if (IsNullOrEmpty.isNullOrEmpty(pwdNew)) {
                showToast("密码不能为空")
                return@setOnClickListener
            }
            // Entries shorter than eight characters are cleared and rejected; for example
            // "abc1234" (7) fails and "abc12345" passes.
            if (pwdNew.length < 8) {
                ToastUtils.showShort("密码设置过于简单，请重新输入")
                et_login_edit_input.setText("")
                return@setOnClickListener
            }

            val intent = Intent()
            intent.putExtra("PWDONEOLD",pwdOld)
            intent.putExtra("PWDONE", pwdNew)
            // FLAG "2" is the mode value the next step receives for changing an existing password.
            intent.putExtra("FLAG", "2")
            intent.setClass(
                this,
                ChangeThreeLoginPwdActivity::class.java
            )
            startActivity(intent)
        }
    }

    override fun onError() {
    }

    // Holds the entry read from the field when OK was last pressed.
    var pwdNew = ""


}
