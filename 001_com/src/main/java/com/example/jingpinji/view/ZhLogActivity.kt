/*
 * Runs the phone-and-password sign-in screen. Focus listeners and text watchers share the
 * phoneFocus and pwdFocus flags, so each clear icon shows only while its field is focused and
 * non-empty. onClick checks the form and the agreement box, then asks the presenter for an account
 * login; it also offers one-key login through OneLogUi and a switch to code login. When a login
 * callback succeeds, the user data and tokens go into SPStaticUtils and MainActivity opens with
 * STATE 0, while close and back reopen MainActivity with the saved STATEFLAG value.
 */
package com.example.jingpinji.view

import android.content.Intent
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.KeyEvent
import android.view.View
import com.blankj.utilcode.util.SPStaticUtils
import com.example.jingpinji.R
import com.example.jingpinji.api.widget.MyClickableSpan
import com.example.jingpinji.api.widget.OneLogUi
import com.example.jingpinji.model.bean.EmptyEntry
import com.example.jingpinji.model.bean.LoginEntity
import com.example.jingpinji.model.contract.LogContract
import com.example.jingpinji.presenter.LogPstImpl
import com.sylaren.baseui.activity.BaseMvpActivity
import com.sylaren.baseui.utils.ToolsUtil
import kotlinx.android.synthetic.main.activity_zhlog.*

/**
 * 账号登陆
 */
class ZhLogActivity : BaseMvpActivity<LogContract.LogView, LogPstImpl>(), LogContract.LogView,
    OneLogUi.OnOneLogListener, OneLogUi.OnLogClickListener {
    override fun getLayoutId(): Int {
        return R.layout.activity_zhlog
    }

    // Last focus state of each field. The focus listeners write it so the text watchers, which
    // only see text, can decide whether the icons should show.
    private var phoneFocus = false
    private var pwdFocus = false
    override fun initView(rootView: View) {
        setAppBarView(relative)
        initTip()
        stateFlag = SPStaticUtils.getInt("STATEFLAG", 0)
        // Icon visibility is updated from both sides: the focus listener covers entering a field
        // that already holds text, and the watcher covers typing or deleting while focused. For
        // example, focusing a phone field that holds "138" shows the icon, and deleting down to
        // empty hides it.
        etPhone.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            phoneFocus = hasFocus
            if (hasFocus && etPhone.text.toString().length > 0) {
                imgClosePhone.visibility = View.VISIBLE
            } else {
                imgClosePhone.visibility = View.GONE
            }
        }
        etPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                if (phoneFocus && s.toString().length > 0) {
                    imgClosePhone.visibility = View.VISIBLE
                } else {
                    imgClosePhone.visibility = View.GONE
                }
            }
        })
        // The password field also shows or hides img_pwd_sel along with the clear icon, so the
        // show/hide toggle can only be tapped while the field is focused and non-empty.
        etPwd.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            pwdFocus = hasFocus
            if (hasFocus && etPwd.text.toString().length > 0) {
                imgClosePwd.visibility = View.VISIBLE
                img_pwd_sel.visibility = View.VISIBLE
            } else {
                imgClosePwd.visibility = View.GONE
                img_pwd_sel.visibility = View.GONE
            }
        }

        etPwd.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence,start: Int,count: Int,after: Int) {}
            override fun onTextChanged(s: CharSequence,start: Int,before: Int,count: Int) {}
            override fun afterTextChanged(s: Editable) {
                if (pwdFocus && s.toString().length > 0) {
                    imgClosePwd.visibility = View.VISIBLE
                    img_pwd_sel.visibility = View.VISIBLE
                } else {
                    imgClosePwd.visibility = View.GONE
                    img_pwd_sel.visibility = View.GONE

                }
            }
        })


        // Each of these views routes to onClick below, which picks the action by view id.
        imgClosePhone.setOnClickListener(this)
        imgClosePwd.setOnClickListener(this)
        imgClose.setOnClickListener(this)
        tvReg.setOnClickListener(this)
        tvLog.setOnClickListener(this)
        tvForgetPwd.setOnClickListener(this)
        img_pwd_sel.setOnClickListener(this)
        tvOneLog.setOnClickListener(this)
        tvCodeLog.setOnClickListener(this)
        imgLogChoice.setOnClickListener(this)

    }


    override fun onClick(v: View) {
        super.onClick(v)
        when (v.getId()) {
            R.id.imgClosePwd -> {
                // Setting the text to empty fires the password watcher, which then hides the clear
                // icon and the toggle.
                etPwd.setText("")
            }
            R.id.imgClosePhone -> {
                etPhone.setText("")
            }
            // The checks run in order: empty phone, then empty password, then the unticked
            // agreement. The first one that fails shows a toast and returns before any request.
            // Only emptiness is checked, and a successful login comes back through getZhLogInfo.
            R.id.tvLog -> {
                val phone = etPhone.text.toString()
                val pwd = etPwd.text.toString()
                if (phone.length == 0) {
                    showToast("手机号不能为空")
                    return
                }
                if (pwd.length == 0) {
                    showToast("密码不能为空")
                    return
                }
                if (imgLogChoice.isSelected() == false) {
                    showToast("请先阅读并勾选隐私政策及服务协议")
                    return
                }
                (presenter!! as LogPstImpl).reqZhLog(phone, pwd)
            }
            R.id.tvReg -> {
                startActivity(Intent(this, RegActivity::class.java))
            }
            R.id.tvForgetPwd -> {
                startActivity(Intent(this, ForgetLoginActivity::class.java))
            }
            // The toggle's selected flag tracks whether the password is shown in plain text. After
            // each swap of the transformation method, setSelection puts the cursor back at the end
            // of the text.
            R.id.img_pwd_sel -> {
                if (img_pwd_sel.isSelected()) {
                    img_pwd_sel.setSelected(false)
                    etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance()) // 隐藏密码
                    etPwd.setSelection(etPwd.getText().length)
                } else {
                    img_pwd_sel.setSelected(true)
                    etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance()) // 显示密码
                    etPwd.setSelection(etPwd.getText().length)
                }
            }
            R.id.tvOneLog -> {
                //免密登陆
                if(ToolsUtil().isFastDoubleClick()==false){
                    showToast("请不要重复点击")
                    return
                }
                val mOneLogUi: OneLogUi = OneLogUi.getInstance(this, this, 0)
                mOneLogUi.setLogP(presenter!! as LogPstImpl)
                mOneLogUi.onekeyRegistConfig(this);
            }
            R.id.tvCodeLog -> {
                // Opens the code-login screen and finishes this one, so the two login screens do
                // not stack on the back stack.
                startActivity(Intent(this, LogActivity::class.java))
                finish()
            }
            R.id.imgLogChoice -> {
                // The agreement box is only the view's selected flag, and the tvLog branch reads
                // it before sending a login.
                imgLogChoice.setSelected(!imgLogChoice.isSelected())
            }
            R.id.imgClose -> {
                Log.e("lllll",SPStaticUtils.getString("PROVINCE") +"llll"+SPStaticUtils.getString("CITY"))
                val intent = Intent(this, MainActivity::class.java)
                // Only the values 0, 1 and 2 are copied into STATE. Any other stateFlag starts
                // MainActivity with no STATE extra.
                when (stateFlag) {
                    0 -> intent.putExtra("STATE", 0)
                    1 -> intent.putExtra("STATE", 1)
                    2 -> intent.putExtra("STATE", 2)
                }
                startActivity(intent)
                finish()
            }
        }
    }

    override fun onError() {

    }

    override fun getYzm(entity: EmptyEntry) {

    }

    // Stores user id, auth token, mobile, refresh token, the token end time converted to Long, and
    // ISLOODING = true. It then opens MainActivity with STATE 0 and finishes. The writes come
    // before startActivity, so the next screen can already read them.
    override fun getLogInfo(data: LoginEntity) {
        SPStaticUtils.put("USERID", data.info.user_id)
        SPStaticUtils.put("TOKEN", data.auth_token)
        SPStaticUtils.put("MOBILE", data.info.mobile)
        SPStaticUtils.put("FRUSHTOKEN", data.refrush_token)
        SPStaticUtils.put("TOKENTIMES", data.token_end_ts.toLong())
        SPStaticUtils.put("ISLOODING", true)

        val intent = Intent(this, MainActivity::class.java).apply {
            putExtra("STATE", 0)
        }
        startActivity(intent)
        finish()
    }

    // Success callback for the reqZhLog request sent from the tvLog branch. It stores the same
    // keys and navigates the same way as getLogInfo.
    override fun getZhLogInfo(data: LoginEntity) {
        SPStaticUtils.put("USERID", data.info.user_id)
        SPStaticUtils.put("TOKEN", data.auth_token)
        SPStaticUtils.put("MOBILE", data.info.mobile)
        SPStaticUtils.put("FRUSHTOKEN", data.refrush_token)
        SPStaticUtils.put("TOKENTIMES", data.token_end_ts.toLong())
        SPStaticUtils.put("ISLOODING", true)

        val intent = Intent(this, MainActivity::class.java).apply {
            putExtra("STATE", 0)
        }
        startActivity(intent)
        finish()
    }

    // Left empty, so a LoginEntity delivered here is neither stored nor acted on.
    override fun getJGLogInfo(data: LoginEntity) {

    }

    // Starts at 0 when the activity is built and is overwritten from STATEFLAG in initView.
    private var stateFlag: Int = 0
    // Appends four pieces to tvLogXy in reading order. The two bracketed titles each carry a
    // MyClickableSpan covering the whole string (0 to its length). LinkMovementMethod is set so
    // that taps reach those ClickableSpans.
    private fun initTip() {
        var content1 = "我已认真阅读并同意"
        var tip1 = "《鲸品集隐私政策》"
        var content2 = "及"
        var tip2 = "《鲸品集学者服务协议》"

        var spanContent1 = SpannableString(content1)
        var spanTip1 = SpannableString(tip1)
        var spanContent2 = SpannableString(content2)
        var spanTip2 = SpannableString(tip2)

        var clickableSpan2: ClickableSpan =
            MyClickableSpan(this@ZhLogActivity, "《鲸品集隐私政策》")
        var clickableSpan4: ClickableSpan =
            MyClickableSpan(this@ZhLogActivity, "《鲸品集学者服务协议》")

        spanTip1.setSpan(
            clickableSpan2, 0, tip1.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spanTip2.setSpan(
            clickableSpan4, 0, tip2.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        tvLogXy.append(spanContent1)
        tvLogXy.append(spanTip1)
        tvLogXy.append(spanContent2)
        tvLogXy.append(spanTip2)
        tvLogXy.setMovementMethod(LinkMovementMethod.getInstance())
    }

    override fun onSucCallBack(flag: Int) {
    }

    //极光登陆请求
    override fun onLog(login_token: String?,logPst: LogPstImpl?) {
        // Uses the same double-click gate as the tvOneLog branch. A null logPst skips the request
        // without notice, while a null login_token throws at the non-null assertion.
        if(ToolsUtil().isFastDoubleClick()==false){
            showToast("请不要重复点击")
            return
        }
        logPst?.reqJGLog(login_token!!)
    }
    /**
     * 监听返回键
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        //判断是返回
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back sends the same STATE mapping as the close button and finishes without calling
            // super. Other keys fall through to the default handling.
            val intent = Intent(this, MainActivity::class.java)
            when (stateFlag) {
                0 -> intent.putExtra("STATE", 0)
                1 -> intent.putExtra("STATE", 1)
                2 -> intent.putExtra("STATE", 2)
            }
            startActivity(intent)
            finish()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

}
