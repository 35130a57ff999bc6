/*
 * Confirmation step of the login-password flow: the user retypes the password carried in as
 * PWDONE. The FLAG extra selects the title, the tip text and which presenter request a matching
 * entry sends. A successful reply calls getResultInfo or getForgetLoginInfo, which hide the form
 * and set backFlag. After that, both the back icon and the hardware back key clear the stored
 * TOKEN and post LOGOUT on LiveEventBus. They also finish the earlier login-password and settings
 * screens and open ZhLogActivity with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.example.jingpinji.view

import android.content.Context
import android.content.Intent
import android.text.method.HideReturnsTransformationMethod
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout

import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.ToastUtils
import com.example.jingpinji.R
import com.example.jingpinji.api.utils.IsNullOrEmpty
import com.example.jingpinji.api.widget.BiggerDotPasswordTransformationMethod
import com.example.jingpinji.model.contract.ChangePwdContract
import com.example.jingpinji.presenter.ChangePwdImpl
import com.jeremyliao.liveeventbus.LiveEventBus
import com.sylaren.baseui.activity.BaseMvpActivity
import com.sylaren.baseui.utils.AppManager
import kotlinx.android.synthetic.main.activity_change_login_password.*

open class ChangeThreeLoginPwdActivity :
    BaseMvpActivity<ChangePwdContract.ChangePwdView, ChangePwdImpl>(),
    ChangePwdContract.ChangePwdView {
    // The password typed on the previous screen, which the retyped entry must equal. Because
    // toString() is called on a nullable String, a missing extra becomes the text "null".
    private var pwdOne: String = ""
    // Sent to reqEditPwd, and only in the flag "2" path.
    private var pwdOld: String = ""
    private var flag: String = ""
    private var phone: String = ""
    private var code: String = ""
    // Set to true only by the two success callbacks. Once true, leaving the screen forces a new
    // login instead of just closing it.
    var backFlag: Boolean = false //设置成功的标志位  --返回的页面不同

    override fun getLayoutId(): Int {
        return R.layout.activity_change_login_password
    }

    override fun initView(rootView: View) {
        val layout: LinearLayout? = findViewById(R.id.ll_title_top);
        setAppBarView(layout!!);
        pwdOne = intent.getStringExtra("PWDONE").toString()
        pwdOld = intent.getStringExtra("PWDONEOLD") ?: ""  //修改登录密码旧密码
        et_login_edit_input.transformationMethod = BiggerDotPasswordTransformationMethod()

        // As with pwdOne, a missing FLAG becomes "null", which falls into the else branches below.
        flag = intent.getStringExtra("FLAG").toString()
        img_back.setOnClickListener {
            if (backFlag) {
                //强制要求重新登录
                var intent: Intent? = Intent(this, ZhLogActivity::class.java);
                intent?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                SPStaticUtils.put("TOKEN", "");
                LiveEventBus.get<String>("LOGOUT").post("LOGOUT")
                AppManager.getAppManager()
                    .finishActivity(ChangeOneLoginPwdActivity::class.java);
                AppManager.getAppManager()
                    .finishActivity(ChangeTwoLoginPwdActivity::class.java);
                AppManager.getAppManager().finishActivity(SetActivity::class.java)
                AppManager.getAppManager().finishActivity(SetZhActivity::class.java)
                finish()
            } else {
                finish()
            }

        }
        // The selected state means the password is visible. Each tap swaps between bigger-dot
        // masking and plain text, then puts the cursor back at the end of the text.
        img_pwd_sell.setOnClickListener {
            if (img_pwd_sell.isSelected) {
                img_pwd_sell.setSelected(false)
                et_login_edit_input.transformationMethod = BiggerDotPasswordTransformationMethod()
                et_login_edit_input.setSelection(et_login_edit_input.text.length)
            } else {
                img_pwd_sell.setSelected(true)

                et_login_edit_input.transformationMethod =
                    HideReturnsTransformationMethod.getInstance()

                et_login_edit_input.setSelection(et_login_edit_input.text.length)
            }
        }

        tv_login_edit_ok!!.setOnClickListener {

            val pwd = et_login_edit_input.text.toString()
            if (IsNullOrEmpty.isNullOrEmpty(pwd)) {
                showToast("密码不能为空")
                return@setOnClickListener
            }
            // The match is exact and case-sensitive. For example, pwdOne "abc123" with an entry of
            // "abc12" shows the mismatch toast and sends nothing.
            if (pwdOne == pwd) {
            } else {
                ToastUtils.showShort("新密码输入不一致，请重新输入")
                return@setOnClickListener
            }
            if (flag == "2") {
                // The success reply arrives in getResultInfo.
                presenter!!.reqEditPwd(pwdOld, pwd)
            } else if (flag == "3") {
                // The !! throws if PHONEFORGET or CODEFORGET is missing. pwdOne is sent here, and
                // it equals pwd after the check above.
                phone = intent.getStringExtra("PHONEFORGET")!!
                code = intent.getStringExtra("CODEFORGET")!!        //忘记登录密码
                presenter!!.reqForgetLogin(phone, pwdOne, code)
            } else {
                // For flags other than "2" and "3", the phone and code are read (throwing if
                // absent), but no request is sent.
                phone = intent.getStringExtra("PHONEFORGET")!!
                code = intent.getStringExtra("CODEFORGET")!!

            }
        }
        et_login_edit_input.postDelayed(Runnable {
            et_login_edit_input.setFocusable(true);
            et_login_edit_input.setFocusableInTouchMode(true);
            et_login_edit_input.requestFocus();
            val inputManager =
                getSystemService(
                    Context.INPUT_METHOD_SERVICE
                ) as InputMethodManager
            inputManager.showSoftInput(et_login_edit_input, 0);
        }, 100)

        if (flag == "2") { //设置登录密码-修改
            tv_login_edit_title!!.setText("修改登录密码")
            tv_login_edit_tips!!.setText("请再次输入新登录密码")
        } else if (flag == "3") { //忘记登录密码
            tv_login_edit_title!!.setText("设置登录密码")
            tv_login_edit_tips!!.setText("请再次输入新登录密码")
        } else {
            tv_login_edit_title!!.setText("设置登录密码")
            tv_login_edit_tips!!.setText("请再次输入登录密码")
        }
    }

    override fun onError() {
    }

    // The back key repeats the back-icon logic. It returns false for KEYCODE_BACK after finishing,
    // so super.onKeyDown is skipped for that key.
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (backFlag) {
                //强制要求重新登录
                var intent: Intent? = Intent(this, ZhLogActivity::class.java);
                intent?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                SPStaticUtils.put("TOKEN", "");
                LiveEventBus.get<String>("LOGOUT").post("LOGOUT")
                AppManager.getAppManager()
                    .finishActivity(ChangeOneLoginPwdActivity::class.java);
                AppManager.getAppManager()
                    .finishActivity(ChangeTwoLoginPwdActivity::class.java);
                AppManager.getAppManager().finishActivity(SetActivity::class.java)
                AppManager.getAppManager().finishActivity(SetZhActivity::class.java)
                finish()
            } else {
                finish()
            }


            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    // peekDecorView can return null when no decor view exists yet. In that case the keyboard is
    // left as it is.
    private fun hideInput() {
        val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val v = getWindow().peekDecorView()
        if (null != v) {
            inputManager.hideSoftInputFromWindow(v.windowToken, 0)
        }
    }

    // Success for the edit request: the success text replaces the input form, and back navigation
    // switches to forced re-login.
    override fun getResultInfo() {
        tv_login_edit_sucess!!.setText("登录密码修改成功")
        tv_login_edit_sucess!!.setVisibility(View.VISIBLE)
        ll_login_edit.setVisibility(View.GONE)
        backFlag = true
    }


    // These payment-password callbacks do nothing on this screen.
    override fun getPayInfo() {
    }

    override fun getSetPayInfo() {
    }

    // Success for the forgot-password request. It has the same effect as getResultInfo.
    override fun getForgetLoginInfo() {
        tv_login_edit_sucess!!.setText("登录密码修改成功")
        tv_login_edit_sucess!!.setVisibility(View.VISIBLE)
        ll_login_edit.setVisibility(View.GONE)
        backFlag = true
    }

    override fun getForgetPayInfo() {
    }

    // Adds nothing to the base class handling of status.
    override fun operate(status: Int) {
        super.operate(status)

    }

}
