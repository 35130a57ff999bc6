/*
 * Second step of a pay-password flow: it takes the first entry and the mode from the launching
 * Intent, collects a repeat entry from a custom input view, and, once both match, sends one
 * presenter request chosen by the FLAG extra. The presenter answers through the ChangePwdView
 * callbacks, which swap the input layout for a success panel and set backFlag. backFlag then
 * decides what both the back arrow and the hardware back key do. In mode "4", a five-second
 * countdown closes this screen and ChangeOnePwdActivity on its own.
 */
package com.example.jingpinji.view

import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.example.jingpinji.R
import com.example.jingpinji.api.utils.IsNullOrEmpty
import com.example.jingpinji.api.widget.MyEditView
import com.example.jingpinji.model.contract.ChangePwdContract
import com.example.jingpinji.presenter.ChangePwdImpl
import com.sylaren.baseui.activity.BaseMvpActivity
import com.sylaren.baseui.utils.AppManager
import kotlinx.android.synthetic.main.activity_change_three_password.*

open class ChangeThreePwdActivity :
    BaseMvpActivity<ChangePwdContract.ChangePwdView?, ChangePwdImpl?>(), ChangePwdContract.ChangePwdView,
    MyEditView.OnBackData, View.OnClickListener {

    // First entry, passed in as PWDONE; the repeat entry must equal it before any request is sent.
    private var pwdOne = ""
    // Current password, used only by the "2" request; it stays empty when PWDONEOLD is absent.
    private var pwdOld = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_change_three_password
    }

    override fun initView(rootView: View) {

        setAppBarView(ll_title_top)

        // PWDONE and FLAG are required extras and the !! throws if either is missing, while
        // PWDONEOLD and CODEFORGETPAY fall back to empty.
        pwdOne = intent.getStringExtra("PWDONE")!!
        if (intent.getStringExtra("PWDONEOLD") != null)
            pwdOld = intent.getStringExtra("PWDONEOLD")!!

        flag = intent.getStringExtra("FLAG")!!
        payCode = intent.getStringExtra("CODEFORGETPAY")?:""
        initListener()
        // Only the labels depend on the mode here; the mode is read again when OK is pressed.
        if (flag == "2") {
            tv_change_title_t.text = "修改支付密码"
            tv_three.text = "请输入新支付密码"
        } else if (flag == "3") {
            tv_change_title_t.text = "设置支付密码"
            tv_three.text = "请再次输入新支付密码"
        } else {
            tv_change_title_t.text = "设置支付密码"
            tv_three.text = "请再次输入确认"
        }
        et_input_three.setBackData(this)
        //显示软件盘
        et_input_three.postDelayed({
            et_input_three.isFocusable = true
            et_input_three.isFocusableInTouchMode = true
            et_input_three.requestFocus()
            val manager =
                getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            manager.showSoftInput(et_input_three, 0)
        }, 100)

    }

    private fun initListener() {
        img_back.setOnClickListener(this)
        tv_ok.setOnClickListener(this)
        tv_set_pwd.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {

            R.id.img_back -> {
                // This is the same three-way branch as onKeyDown. "2" reopens SetZhActivity with
                // CLEAR_TOP, which drops activities above it if it is already in the stack. "4"
                // stops the countdown and also closes ChangeOnePwdActivity. Any other value just
                // closes this screen.
                if (backFlag == "2") {
                    val intent = Intent(
                        this,
                        SetZhActivity::class.java!!
                    )
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent)
                    finish()
                } else if (backFlag == "4") {
                    myCountDownTimer?.cancel()
                    AppManager.getAppManager().finishActivity(ChangeOnePwdActivity::class.java)
                    finish()
                } else
                    finish()
            }
            R.id.tv_set_pwd -> {
                myCountDownTimer?.cancel()
                AppManager.getAppManager().finishActivity(ChangeOnePwdActivity::class.java)
                finish()
            }
            R.id.tv_ok -> {
                // pwdTwo stays empty until the input view reports a finished entry through
                // onDataBack.
                if (IsNullOrEmpty.isNullOrEmpty(pwdTwo)) {
                    showToast("密码不能为空")
                    return
                }
                if (pwdOne != pwdTwo) {
                    ToastUtils.showShort("新密码输入不一致，请重新输入")
                    return
                }


                // Mode "2" changes a known password, and "3" resets it with the code from
                // CODEFORGETPAY. Mode "4" and every other value set a new one. Only "4" later
                // starts the countdown in getSetPayInfo.
                when (flag) {
                    "2" -> {
                        presenter!!.reqPayPwd(pwdOld, pwdTwo)
                    }
                    "3" -> {
                        presenter!!.reqForgetPay(pwdTwo, payCode)
                    }
                    "4" -> {
                        presenter!!.reqSetPayPwd(pwdTwo)
                    }
                    else -> {
                        presenter!!.reqSetPayPwd(pwdTwo)
                    }
                }


            }

        }
    }

    override fun onError() {
    }

    private var pwdNew = ""
    // Repeat entry, filled only by onDataBack.
    private var pwdTwo = ""
    private var flag = ""
    private var payCode = ""
    // Called by the custom input view, and a null value makes the !! throw. It only stores the
    // entry and closes the keyboard; nothing is sent until OK is pressed.
    override fun onDataBack(pwd: String?) {
        pwdTwo = pwd!!
        hideInput()
        if (flag == "2") {
        } else {
        }
    }

    private fun hideInput() {
        // 隐藏软键盘
        val imm =
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // peekDecorView returns null before the window's decor exists, so the token lookup is
        // skipped in that case.
        if (window.peekDecorView() != null) {
            imm.hideSoftInputFromWindow(
                window.peekDecorView().windowToken,
                0
            )
        }
    }

    override fun getResultInfo() {

    }

    //修改支付密码成功
    override fun getPayInfo() {
        tv_cg_sucess.visibility = View.VISIBLE
        ll_sucess.visibility = View.VISIBLE
        ll_one.visibility = View.GONE
        tv_cg_sucess.text = "支付密码修改成功"
        // backFlag "2" makes both back paths return to SetZhActivity.
        backFlag = "2"
    }

    var myCountDownTimer: MyCountDownTimer? = null
    override fun getSetPayInfo() {
        tv_cg_sucess.visibility = View.VISIBLE
        ll_sucess.visibility = View.VISIBLE
        ll_one.visibility = View.GONE
        tv_cg_sucess.text = "支付密码设置成功"
        // Only mode "4" arms the auto-return; other modes leave backFlag at "0", so back simply
        // finishes.
        if (flag == "4") {
            backFlag = "4"
            tv_set_pwd.visibility = View.VISIBLE
            myCountDownTimer = MyCountDownTimer(5000, 1000,tv_set_pwd)
            myCountDownTimer?.start()
        }
    }

    // Inner so that onFinish can call the activity's finish; the label to update is passed in as
    // go.
    inner class MyCountDownTimer(millisInFuture: Long, countDownInterval: Long, var go:TextView) :
        CountDownTimer(millisInFuture, countDownInterval) {
        //参数依次为总时长,和计时的时间间隔


        override fun onTick(l: Long) {//用于显示倒计时
            // Remaining milliseconds are shown rounded up to whole seconds: with 4999 ms left,
            // 4999/1000+1 shows 5s, and with 999 ms left it shows 1s.
            go.text = "${l/1000+1}s后自动返回支付"
        }

        /**
         * Does the same as the "4" back path once the five seconds run out.
         */
        override fun onFinish() {//用于计时结束时的操作
            AppManager.getAppManager().finishActivity(ChangeOnePwdActivity::class.java)
            finish()
        }
    }

    // Stays "0" until a success callback sets it to "2" or "4".
    var backFlag = "0"
    override fun getForgetLoginInfo() {

    }

    //修改支付密码成功
    override fun getForgetPayInfo() {
        ll_sucess.visibility = View.VISIBLE
        ll_one.visibility = View.GONE
        tv_cg_sucess.text = "支付密码设置成功"
        backFlag = "2"
    }

    // For the back key, super.onKeyDown is never called, so the default back handling is replaced
    // by the backFlag branch. Every other key goes to the base class.
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (backFlag == "2") {
                val intent = Intent(
                    this,
                    SetZhActivity::class.java!!
                )
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
                finish()
            } else if (backFlag == "4") {
                myCountDownTimer?.cancel()
                AppManager.getAppManager().finishActivity(ChangeOnePwdActivity::class.java)
                finish()
            } else
                finish()
            return false
        } else {
            return super.onKeyDown(keyCode, event)
        }
    }

}
