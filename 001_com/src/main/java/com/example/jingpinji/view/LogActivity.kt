/*
 * Runs a login screen where the user types a mobile number, asks for a verification code, and
 * submits both through the presenter, or starts a one-tap login via OneLogUi, which hands its
 * token back to the presenter. The presenter reports back through the LogContract.LogView
 * callbacks: getYzm starts a 60-second resend countdown, and getLogInfo or getJGLogInfo saves the
 * session with SPStaticUtils and opens MainActivity. Requesting a code and logging in both stay
 * blocked until the agreement image is selected. Focus flags are shared between each field's focus
 * listener and text watcher, and together they decide when that field's clear icon shows.
 */
package com.example.jingpinji.view

import android.content.Intent
import android.graphics.Color
import android.os.CountDownTimer
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import cn.jiguang.verifysdk.api.JVerificationInterface

import com.blankj.utilcode.util.LogUtils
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

class LogActivity : BaseMvpActivity<LogContract.LogView, LogPstImpl>(), LogContract.LogView, OneLogUi.OnOneLogListener, OneLogUi.OnLogClickListener {

    /**
     * Created in initView, started only from getYzm after the presenter succeeds, and cancelled in
     * onDestroy.
     */
    private var myCountDownTimer: MyCountDownTimer? = null
    /**
     * Holds the last focus state from the phone field's focus listener. The text watcher reads it,
     * so text changes while the field is unfocused hide the clear icon.
     */
    private var phoneFocus: Boolean = false
    private var yzmFocus: Boolean = false

    override fun getLayoutId(): Int {
        return R.layout.activity_log;
    }

    override fun initView(rootView: View) {

        setAppBarView(findViewById<RelativeLayout>(R.id.relative))

        initTip()

        // Runs 60,000 ms in total with a tick every 1,000 ms, and drives the text of the get-code
        // button.
        myCountDownTimer = MyCountDownTimer(60 * 1000, 1000, findViewById<TextView>(R.id.tvGetYzm))

        // The focus listener and the text watcher below apply the same rule. The clear icon is
        // visible only while the field is focused and non-empty. Each handles one of the two
        // triggers.
        findViewById<EditText>(R.id.etPhone).onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            phoneFocus = hasFocus
            if (hasFocus && findViewById<EditText>(R.id.etPhone).text.toString().length > 0) {
                findViewById<ImageView>(R.id.imgClosePhone).visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.imgClosePhone).visibility = View.GONE
            }
        }
        findViewById<EditText>(R.id.etPhone).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (phoneFocus && s.toString().length > 0) {
                    findViewById<ImageView>(R.id.imgClosePhone).visibility = View.VISIBLE
                } else {
                    findViewById<ImageView>(R.id.imgClosePhone).visibility = View.GONE
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })

        // Same focus and text rule as the phone field, using yzmFocus and imgCloseYzm.
        findViewById<EditText>(R.id.etYzm).onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            yzmFocus = hasFocus
            if (hasFocus && findViewById<EditText>(R.id.etYzm).text.toString().length > 0) {
                findViewById<ImageView>(R.id.imgCloseYzm).visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.imgCloseYzm).visibility = View.GONE
            }
        }
        findViewById<EditText>(R.id.etYzm).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (yzmFocus && s.toString().length > 0) {
                    findViewById<ImageView>(R.id.imgCloseYzm).visibility = View.VISIBLE
                } else {
                    findViewById<ImageView>(R.id.imgCloseYzm).visibility = View.GONE
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })

        // Every tappable view is routed to this activity's onClick, which dispatches on the view
        // id.
        findViewById<ImageView>(R.id.imgClosePhone).setOnClickListener(this)
        findViewById<ImageView>(R.id.imgCloseYzm).setOnClickListener(this)
        findViewById<ImageView>(R.id.imgClose).setOnClickListener(this)
        findViewById<TextView>(R.id.tvReg).setOnClickListener(this)
        findViewById<TextView>(R.id.tvLog).setOnClickListener(this)
        findViewById<TextView>(R.id.tvZhLog).setOnClickListener(this)
        findViewById<TextView>(R.id.tvOneLog).setOnClickListener(this)
        findViewById<TextView>(R.id.tvGetYzm).setOnClickListener(this)
        findViewById<ImageView>(R.id.imgLogChoice).setOnClickListener(this)

    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.imgClose -> {
                finish()
            }
            R.id.imgClosePhone -> {
                findViewById<EditText>(R.id.etPhone).setText("")
            }
            R.id.imgCloseYzm -> {
                findViewById<EditText>(R.id.etYzm).setText("")
            }
            // The phone number must be non-empty and the agreement selected before reqYzm is sent.
            // The button is disabled only later, in getYzm, so it stays tappable until the
            // presenter answers.
            R.id.tvGetYzm -> {
                var mMobile = findViewById<EditText>(R.id.etPhone).text.toString()
                if (mMobile.isEmpty()) {
                    showToast("手机号不能为空")
                    return
                }
                // The selected state of imgLogChoice acts as the agreement checkbox; the
                // imgLogChoice branch toggles it on each tap.
                if (!findViewById<ImageView>(R.id.imgLogChoice).isSelected) {
                    showToast("请先阅读并勾选隐私政策及服务协议")
                    return
                }
                presenter!!.reqYzm(mMobile)
            }
            R.id.tvReg -> {
                var intent = Intent(this, RegActivity::class.java)
                startActivity(intent)

            }
            // Checks run in order: phone, code, then agreement. The first failure shows its toast
            // and returns without calling the presenter.
            R.id.tvLog -> {
                var mMobile = findViewById<EditText>(R.id.etPhone).text.toString()
                var mPwd = findViewById<EditText>(R.id.etYzm).text.toString()
                if (mMobile.length == 0) {
                    showToast("手机号不能为空")
                    return
                }
                if (mPwd.isEmpty()) {
                    showToast("验证码不能为空")
                    return
                }
                if (!findViewById<ImageView>(R.id.imgLogChoice).isSelected) {
                    showToast("请先阅读并勾选隐私政策及服务协议")
                    return
                }
                presenter!!.reqLog(mMobile, mPwd)
            }
            R.id.tvZhLog -> {
                var intent = Intent(this, ZhLogActivity::class.java)
                startActivity(intent)
                // Finishing here replaces this screen instead of stacking the other login screen
                // on top of it.
                finish()
            }
            R.id.imgLogChoice -> {
                findViewById<ImageView>(R.id.imgLogChoice).isSelected = !findViewById<ImageView>(R.id.imgLogChoice).isSelected
            }
            R.id.tvOneLog -> {
                // The flow goes on only when isFastDoubleClick returns true; otherwise it shows
                // the repeat-click toast and stops.
                if (!ToolsUtil().isFastDoubleClick()) {
                    showToast("请不要重复点击")
                    return
                }
                // OneLogUi is given the presenter, and its flow later calls onLog with the
                // obtained login token.
                var oneLogUi = OneLogUi.getInstance(this, this, 0)
                oneLogUi.setLogP(presenter)
                oneLogUi.onekeyRegistConfig(this)
            }
        }
    }

    /**
     * focus is captured by value when this is called, so the watcher keeps using that fixed value
     * rather than later focus changes.
     */
    fun changeListener(etView: EditText, focus: Boolean, closeView: View) {

        etView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (focus && s.toString().length > 0) {
                    closeView.visibility = View.VISIBLE
                } else {
                    closeView.visibility = View.GONE
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })
    }

    override fun onError() {

    }

    override fun getYzm(entity: EmptyEntry) {
        // The button is disabled immediately. onTick keeps it disabled on every tick, and onFinish
        // re-enables it.
        findViewById<TextView>(R.id.tvGetYzm).isClickable = false
        myCountDownTimer!!.start()
    }

    /**
     * Saves the user id, both tokens, mobile and the token end time (as a Long), then sets the
     * logged-in flag. Next it opens MainActivity with STATE 0 and finishes, so Back does not
     * return to this screen.
     */
    override fun getLogInfo(data: LoginEntity) {
        SPStaticUtils.put("USERID", data.info.user_id)
        SPStaticUtils.put("TOKEN", data.auth_token)
        SPStaticUtils.put("FRUSHTOKEN", data.refrush_token)
        SPStaticUtils.put("MOBILE", data.info.mobile)
        SPStaticUtils.put("TOKENTIMES", data.token_end_ts.toLong())
        SPStaticUtils.put("ISLOODING", true)

        var intent = Intent(this, MainActivity::class.java)
        intent.putExtra("STATE", 0)
        startActivity(intent)
        finish()
    }

    /**
     * Same storage and navigation as getLogInfo, but it first dismisses the verification SDK's
     * authorization page that the one-tap flow opened.
     */
    override fun getJGLogInfo(data: LoginEntity) {
        JVerificationInterface.dismissLoginAuthActivity()
        SPStaticUtils.put("USERID", data.info.user_id)
        SPStaticUtils.put("TOKEN", data.auth_token)
        SPStaticUtils.put("FRUSHTOKEN", data.refrush_token)
        SPStaticUtils.put("MOBILE", data.info.mobile)
        SPStaticUtils.put("TOKENTIMES", data.token_end_ts.toLong())
        SPStaticUtils.put("ISLOODING", true)

        var intent = Intent(this, MainActivity::class.java)
        intent.putExtra("STATE", 0)
        startActivity(intent)
        finish()
    }

    override fun getZhLogInfo(data: LoginEntity) {

    }

    override fun onSucCallBack(flag: Int) {
        LogUtils.e("llllll")
    }

    override fun onDestroy() {
        // Cancelled before super.onDestroy so that no later tick writes to a view of a destroyed
        // activity.
        myCountDownTimer?.cancel()
        super.onDestroy()
    }

    /**
     * Declared as a nested class rather than an inner one, so it holds only the TextView and not
     * the activity.
     */
    private class MyCountDownTimer(millisInFuture: Long, countDownInterval: Long, var view: TextView) : CountDownTimer(millisInFuture, countDownInterval) {

        override fun onTick(l: Long) {
            view.isClickable = false
            // Shows whole seconds left by integer division; for example, l = 59,400 gives "59s".
            view.text = "${l / 1000}s"
            view.setTextColor(Color.parseColor("#AAAAAA"))
        }

        override fun onFinish() {
            view.text = "重新获取"
            view.isClickable = true
            view.setTextColor(Color.parseColor("#FA2E22"))
        }
    }

    /**
     * Called back by OneLogUi with a login token. It goes through the same repeat-click guard as
     * the one-tap button, then sends the token to reqJGLog on the supplied presenter.
     */
    override fun onLog(login_token: String, logPst: LogPstImpl) {
        if (!ToolsUtil().isFastDoubleClick()) {
            showToast("请不要重复点击")
            return
        }
        logPst.reqJGLog(login_token)
    }

    /**
     * Builds the agreement line from four appended pieces, and only the two bracketed titles get a
     * MyClickableSpan. LinkMovementMethod is set last because ClickableSpans do not receive taps
     * without it.
     */
    private fun initTip() {
        val content1 = "我已认真阅读并同意"
        val tip1 = "《鲸品集隐私政策》"
        val content2 = "及"
        val tip2 = "《鲸品集学者服务协议》"
        val spanContent1 = SpannableString(content1)
        val spanTip1 = SpannableString(tip1)
        val spanContent2 = SpannableString(content2)
        val spanTip2 = SpannableString(tip2)
        val clickableSpan2: ClickableSpan = MyClickableSpan(this, tip1)
        val clickableSpan4: ClickableSpan = MyClickableSpan(this, tip2)
        // Each span covers its whole piece, from 0 to the piece's length.
        spanTip1.setSpan(clickableSpan2, 0, tip1.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spanTip2.setSpan(clickableSpan4, 0, tip2.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.tvLogXy).append(spanContent1)
        findViewById<TextView>(R.id.tvLogXy).append(spanTip1)
        findViewById<TextView>(R.id.tvLogXy).append(spanContent2)
        findViewById<TextView>(R.id.tvLogXy).append(spanTip2)
        findViewById<TextView>(R.id.tvLogXy).movementMethod = LinkMovementMethod.getInstance()
    }
}
