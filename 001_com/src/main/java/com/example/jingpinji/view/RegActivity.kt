/*
 * Drives the registration screen: it collects a phone number, verification code, password and
 * optional invitation phone, checks them locally and passes them to the presenter, whose results
 * come back through the RegContract.RegView callbacks below. Each input pairs a focus listener
 * with a text watcher through a shared focus flag, so its clear icon shows only while that field
 * is focused and non-empty. A successful code request starts a 60-second countdown on the get-code
 * button, and onDestroy cancels it. A login result, normal or one-click through OneLogUi and
 * onReg, is stored with SPStaticUtils before MainActivity opens with STATE 0 and this screen
 * finishes.
 */
package com.example.jingpinji.view

import android.graphics.Color
import android.os.CountDownTimer
import android.content.Intent
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import cn.jiguang.verifysdk.api.JVerificationInterface

import com.blankj.utilcode.util.SPStaticUtils
import com.example.jingpinji.R
import com.example.jingpinji.api.widget.MyClickableSpan
import com.example.jingpinji.api.widget.OneLogUi
import com.example.jingpinji.model.bean.EmptyEntry
import com.example.jingpinji.model.bean.LoginEntity
import com.example.jingpinji.model.contract.RegContract
import com.example.jingpinji.presenter.RegPstImpl
import com.sylaren.baseui.activity.BaseMvpActivity
import com.sylaren.baseui.utils.ToolsUtil

import kotlinx.android.synthetic.main.activityreg.*

import me.jessyan.autosize.internal.CustomAdapt

/**
 * Implements the OneLogUi listener interfaces so the one-click flow started from tvOneLog can call
 * back into onReg with a token.
 */
class RegActivity : BaseMvpActivity<RegContract.RegView, RegPstImpl>(),OneLogUi.OnOneLogListener,RegContract.RegView,CustomAdapt,OneLogUi.OnRegClickListener {
    /**
     * Created in initView and only non-null after it runs, so getYzm's !! depends on initView
     * having run first.
     */
    private var myCountDownTimer: MyCountDownTimer?=null
    /**
     * Written by each field's focus listener and read by its text watcher, because
     * afterTextChanged alone cannot tell whether the field still has focus.
     */
    private var phoneFocus=false
    private var pwdFocus=false
    private var yqPhoneFocus=false
    private var yzmFocus=false
    /**
     * Read from etYqPhone on each register tap and sent as-is, so an empty field sends an empty
     * string.
     */
    private var invitation_mobile:String=""
    override fun getLayoutId(): Int {
        return R.layout.activityreg
    }

    override fun initView(rootView: View) {
        setAppBarView(findViewById<RelativeLayout>(R.id.relative))
        initTip()
        val tvGetYzm = findViewById<TextView>(R.id.tvGetYzm)
        // Counts 60000 ms in 1000 ms ticks, writing the remaining seconds into tvGetYzm.
        myCountDownTimer = MyCountDownTimer(60000, 1000, tvGetYzm)
        // Focus changes update the clear icon at once, so a non-empty field shows it as soon as it
        // gains focus.
        etPhone.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            phoneFocus = hasFocus
            if (hasFocus && etPhone.text.toString().isNotEmpty()) {
                imgClosePhone.visibility = View.VISIBLE
            } else {
                imgClosePhone.visibility = View.GONE
            }
        }
        etPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            // Text edits recheck the same condition, so clearing the field hides the icon even
            // while focused.
            override fun afterTextChanged(s: Editable) {
                if (phoneFocus && s.toString().length > 0) {
                    imgClosePhone.visibility = View.VISIBLE
                } else {
                    imgClosePhone.visibility = View.GONE
                }
            }
        })
        etYqPhone.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            yqPhoneFocus = hasFocus
            if (hasFocus && etYqPhone.text.toString().isNotEmpty()) {
                imgCloseYqPhone.visibility = View.VISIBLE
            } else {
                imgCloseYqPhone.visibility = View.GONE
            }
        }
        etYqPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                if (yqPhoneFocus && s.toString().length > 0) {
                    imgCloseYqPhone.visibility = View.VISIBLE
                } else {
                    imgCloseYqPhone.visibility = View.GONE
                }
            }
        })
        etYzm.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            yzmFocus = hasFocus
            if (hasFocus && etYzm.text.toString().isNotEmpty()) {
                imgCloseYzm.visibility = View.VISIBLE
            } else {
                imgCloseYzm.visibility = View.GONE
            }
        }
        etYzm.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                if (yzmFocus && s.toString().length > 0) {
                    imgCloseYzm.visibility = View.VISIBLE
                    img_pwd_sel.visibility=View.VISIBLE
                } else {
                    imgCloseYzm.visibility = View.GONE
                    img_pwd_sel.visibility=View.GONE
                }
            }
        })
        etPwd.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            pwdFocus = hasFocus
            if (hasFocus && etPwd.text.toString().isNotEmpty()) {
                imgClosePwd.visibility = View.VISIBLE
            } else {
                imgClosePwd.visibility = View.GONE
            }
        }
        etPwd.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                if (pwdFocus && s.toString().length > 0) {
                    imgClosePwd.visibility = View.VISIBLE
                    // Also shows the visibility toggle icon, which is hidden again when the
                    // password is emptied or loses focus during editing.
                    img_pwd_sel.visibility=View.VISIBLE
                } else {
                    imgClosePwd.visibility = View.GONE
                    img_pwd_sel.visibility=View.GONE
                }
            }
        })
        // Each of these clicks is dispatched by view id in onClick below.
        imgClosePhone.setOnClickListener(this)
        imgCloseYzm.setOnClickListener(this)
        imgClosePwd.setOnClickListener(this)
        imgCloseYqPhone.setOnClickListener(this)
       imgClose.setOnClickListener(this)
        imgChoice.setOnClickListener(this)
        tvReg.setOnClickListener(this)
        tvOneLog.setOnClickListener(this)
        tvGetYzm.setOnClickListener(this)
        img_pwd_sel.setOnClickListener(this)
    }
    override fun onClick(v: View) {
        // The base class handles the click first, and the id-specific branch runs after it.
        super.onClick(v)
        when(v.id){
            R.id.imgClose->{
                finish()
            }
            R.id.tvOneLog->{
                // The branch proceeds only when isFastDoubleClick returns true; otherwise it shows
                // a repeat-click toast.
                if(ToolsUtil().isFastDoubleClick()){
                    // The activity is passed as context and as both listeners, with mode 1;
                    // setRegP hands over the presenter so onReg later receives it.
                    var oneLogUi=OneLogUi.getInstance(this,this,1)
                    oneLogUi.setRegP(presenter)
                    oneLogUi.onekeyRegistConfig(this)
                }else{
                    showToast("请不要重复点击")
                }
            }
            R.id.imgChoice->{


                // Toggles the agreement checkbox; registration is refused while it is unselected.
                imgChoice.isSelected=!imgChoice.isSelected
            }
            // Checks run in order phone, password, code, agreement, and the first failure toasts
            // and returns. For example, with a phone filled but an empty password only the
            // password toast appears. The invitation phone is never checked.
            R.id.tvReg->{
                var phone=etPhone.text.toString()
                var pwd=etPwd.text.toString()
                var code=etYzm.text.toString()
                invitation_mobile=etYqPhone.text.toString()
               if(phone.length==0){
                   showToast("手机号不能为空")
                   return
               }
                if(pwd.length==0){
                    showToast("密码不能为空")
                    return
                }
                if(code.length==0){
                    showToast("验证码不能为空")
                    return
                }
                if(!imgChoice.isSelected){
                    showToast("请确认协议")
                    return
                }
                // Argument order is phone, code, password, invitation phone, which differs from
                // the field order read above.
                presenter!!.reqLog(phone,code,pwd,invitation_mobile)

            }
            R.id.imgClosePhone -> {
                etPhone.setText("")
            }
            R.id.imgCloseYzm -> {
                etYzm.setText("")
            }
            R.id.imgClosePwd -> {
                etPwd.setText("")
            }
            R.id.imgCloseYqPhone -> {
                etYqPhone.setText("")
            }

            // Only checks that the phone is non-empty; the button stays clickable until getYzm
            // reports success and starts the countdown.
            R.id.tvGetYzm -> {
                var phone=etPhone.text.toString()
                if(phone.length==0){
                    showToast("手机号不能为空")
                    return
                }

                presenter!!.reqYzm(phone)
            }
            R.id.img_pwd_sel->{
                // Flips between masked and plain display, using the icon's selected state as the
                // current mode.
                if (img_pwd_sel.isSelected) {
                    img_pwd_sel.isSelected = false
                    etPwd.transformationMethod = PasswordTransformationMethod.getInstance()
                    // Moves the cursor back to the end of the text after the display method is
                    // swapped.
                    etPwd.setSelection(etPwd.text.length)
                } else {
                    img_pwd_sel.isSelected = true
                    etPwd.transformationMethod = HideReturnsTransformationMethod.getInstance()
                    etPwd.setSelection(etPwd.text.length)
                }
            }

        }
    }



    /**
     * Builds the agreement line by appending plain and clickable segments to tvXy in order; the
     * last two clickable segments are appended with nothing between them.
     */
    private fun initTip() {
        var conTent1 = "我已认真阅读并同意"
        var tip1 = "《鲸品集隐私政策》"
        var conTent2 = "及"
        var tip2 = "《鲸品集学者服务协议》"
        var tip3 = "《注册协议》"
        var spaContent1 = SpannableString(conTent1)
        var spanTip1 = SpannableString(tip1)
        var spaContent2 = SpannableString(conTent2)
        var spanTip2 = SpannableString(tip2)

        var spanTip3 = SpannableString(tip3)
        var clickableSpan2 = MyClickableSpan(this,tip1)
        var clickableSpan4 = MyClickableSpan(this,tip2)
        var clickableSpan3 = MyClickableSpan(this,tip3)
        // Each span covers its whole segment from 0 to its length, and each MyClickableSpan
        // receives that segment's own text.
        spanTip1.setSpan(clickableSpan2, 0, tip1.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spanTip2.setSpan(clickableSpan4, 0, tip2.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spanTip3.setSpan(clickableSpan3, 0, tip3.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        tvXy.append(spaContent1)
        tvXy.append(spanTip1)
        tvXy.append(spaContent2)
        tvXy.append(spanTip2)
        tvXy.append(spanTip3)
        // Without LinkMovementMethod the clickable spans would not receive taps.
        tvXy.movementMethod = LinkMovementMethod.getInstance()

    }

    override fun onError() {

    }

    override fun onSucCallBack(flag: Int) {
    }


    /**
     * Tells AutoSize to scale this screen by height against a 780 dp design size instead of by
     * width.
     */
    override fun isBaseOnWidth(): Boolean {
        return false
    }

    override fun getSizeInDp(): Float {
       return 780f
    }



    /**
     * Called after a successful code request; it disables the button and starts the countdown,
     * which keeps it disabled on every tick.
     */
    override fun getYzm(entity: EmptyEntry) {
        showToast("验证码已发送，可能会有延后请耐心等待")
        tvGetYzm.setClickable(false)
        myCountDownTimer!!.start()
    }

    /**
     * Saves user id, tokens, mobile and token expiry as a Long, then opens MainActivity and
     * finishes so registration leaves the back stack.
     */
    override fun getLogInfo(data: LoginEntity) {
        SPStaticUtils.put("USERID",data.info.user_id)
        SPStaticUtils.put("TOKEN",data.auth_token)
        SPStaticUtils.put("FRUSHTOKEN",data.refrush_token)
        SPStaticUtils.put("MOBILE",data.info.mobile)
        SPStaticUtils.put("TOKENTIMES",data.token_end_ts.toLong())
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("STATE", 0)
        startActivity(intent)
        finish()
    }

    /**
     * One-click path: closes the JVerification auth page first, then stores the same keys as
     * getLogInfo and opens MainActivity the same way.
     */
    override fun getJGLogInfo(data: LoginEntity) {
        JVerificationInterface.dismissLoginAuthActivity()

        SPStaticUtils.put("USERID",data.info.user_id)
        SPStaticUtils.put("TOKEN",data.auth_token)
        SPStaticUtils.put("MOBILE",data.info.mobile)
        SPStaticUtils.put("FRUSHTOKEN",data.refrush_token)
        SPStaticUtils.put("TOKENTIMES",data.token_end_ts.toLong())
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("STATE", 0)
        startActivity(intent)
        finish()
    }
    override fun onDestroy() {
        // Stops the countdown so no more ticks update tvGetYzm after the activity is destroyed.
        myCountDownTimer?.cancel()
        super.onDestroy()
    }

    /**
     * Called by OneLogUi with the one-click token and the presenter set through setRegP;
     * login_token!! throws if the token is null.
     */
    override fun onReg(login_token: String?, regPst: RegPstImpl) {
        if(ToolsUtil().isFastDoubleClick()){
            regPst.reqJGLog(login_token!!)
        }else{
            showToast("请不要重复点击")
        }
    }


    /**
     * Owns the TextView it updates, so each instance drives exactly one button.
     */
    private class MyCountDownTimer : CountDownTimer {
        var view: TextView

        constructor(
            millisInFuture: Long,
            countDownInterval: Long,
            view: TextView
        ) : super(millisInFuture, countDownInterval) {
            this.view = view
        }

        /**
         * l is milliseconds remaining; integer division floors it, so 45300 shows "45s" in grey
         * while the button stays unclickable.
         */
        override fun onTick(l: Long) {
            view.setClickable(false)
            view.setText((l / 1000).toString() + "s")
            view.setTextColor(Color.parseColor("#AAAAAA"))
        }

        /**
         * Restores the "重新获取" label, red text and clickability so another code can be requested.
         */
        override fun onFinish() {
            view.setText("重新获取")
            view.setClickable(true)
            view.setTextColor(Color.parseColor("#FA2E22"))
        }


    }


}
