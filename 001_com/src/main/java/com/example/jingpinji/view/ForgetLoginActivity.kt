/*
 * Runs a screen where the user enters a phone number and a verification code. Tapping the get-code
 * label asks the presenter to send a code to that phone. The presenter's getYzm callback then
 * disables the label and starts a 60-second countdown on it. Each input has a clear icon that
 * shows only while the field is focused and non-empty, and the focus flags let the text watchers
 * check this. When the trimmed code reaches six characters, the phone and code are passed as
 * extras to ChangeOneLoginPwdActivity.
 */
package com.example.jingpinji.view

import android.content.Intent
import android.graphics.Color
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.example.jingpinji.R
import com.example.jingpinji.model.bean.EmptyEntry
import com.example.jingpinji.model.contract.ForgetLoginContract
import com.example.jingpinji.presenter.ForgetLoginImpl
import com.sylaren.baseui.activity.BaseMvpActivity

class ForgetLoginActivity : BaseMvpActivity<ForgetLoginContract.ForgetLoginView, ForgetLoginImpl>(),
    ForgetLoginContract.ForgetLoginView {

    /**
     * Created in initView and started only by getYzm, so getYzm must not run before initView. It
     * is cancelled in onDestroy.
     */
    private var myCountDownTimer: MyCountDownTimer? = null

    /**
     * Focus state is cached here because afterTextChanged has no focus argument, yet the clear
     * icon must hide whenever the field is unfocused.
     */
    private var phoneForgetFocus = false
    private var yzmForgetFocus = false

    override fun getLayoutId(): Int {
        return R.layout.activity_forget_login
    }

    override fun initView(rootView: View) {
        setAppBarView(findViewById<LinearLayout>(R.id.ll_title_top))
        findViewById<TextView>(R.id.tv_title).text = ""
        findViewById<ImageView>(R.id.img_back).setOnClickListener { finish() }

        val tvForgetGetYzm = findViewById<TextView>(R.id.tvForgetGetYzm)

        // Counts 60000 ms in 1000 ms steps and rewrites tvForgetGetYzm on every tick.
        myCountDownTimer = MyCountDownTimer(60000, 1000, tvForgetGetYzm)

        // Focus changes and text changes can each flip the clear icon, so both listeners apply the
        // same rule: visible only if the field is focused and the text is non-empty.
        findViewById<EditText>(R.id.etForgetPhone).setOnFocusChangeListener { _, hasFocus ->
            phoneForgetFocus = hasFocus

            if (hasFocus && findViewById<EditText>(R.id.etForgetPhone).text.toString().isNotEmpty()) {
                findViewById<ImageView>(R.id.imgForgetClosePhone).visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.imgForgetClosePhone).visibility = View.GONE
            }
        }

        // Typing into an empty focused field shows the icon, and deleting the last character hides
        // it again.
        findViewById<EditText>(R.id.etForgetPhone).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (phoneForgetFocus && s.toString().isNotEmpty()) {
                    findViewById<ImageView>(R.id.imgForgetClosePhone).visibility = View.VISIBLE
                } else {
                    findViewById<ImageView>(R.id.imgForgetClosePhone).visibility = View.GONE
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })


        findViewById<EditText>(R.id.etForgetYzm).setOnFocusChangeListener { _, hasFocus ->
            yzmForgetFocus = hasFocus

            if (hasFocus && findViewById<EditText>(R.id.etForgetYzm).text.toString().isNotEmpty()) {
                findViewById<ImageView>(R.id.imgForgetCloseYzm).visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.imgForgetCloseYzm).visibility = View.GONE
            }
        }

        // A single Intent is reused each time the code reaches six characters. Every trigger
        // rewrites the same three extras before starting the activity.
        var intents = Intent(this, ChangeOneLoginPwdActivity::class.java)

        findViewById<EditText>(R.id.etForgetYzm).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (yzmForgetFocus && s.toString().isNotEmpty()) {
                    findViewById<ImageView>(R.id.imgForgetCloseYzm).visibility = View.VISIBLE
                } else {
                    findViewById<ImageView>(R.id.imgForgetCloseYzm).visibility = View.GONE
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The length check uses the trimmed text, so surrounding spaces don't count toward
                // the six. For example, " 123456" has length 6 after trimming. Any characters
                // count, not just digits.
                var code = s.trim()

                // A complete 6-digit code opens the password reset page directly
                if (code.length == 6){
                    // The phone and code are read back from the fields rather than taken from s.
                    // So yzm is the untrimmed field text, which may include spaces.
                    var phone = findViewById<EditText>(R.id.etForgetPhone).text.toString()
                    var yzm = findViewById<EditText>(R.id.etForgetYzm).text.toString()

                    if (phone.isEmpty()){
                        showToast("手机号不能为空")
                        return
                    }

                    if (yzm.isEmpty()){
                        showToast("验证码不能为空")
                        return
                    }
                    // The receiving activity reads PWDFLAG "3" together with the phone and code
                    // extras under these keys.
                    intents.putExtra("PWDFLAG", "3")
                    intents.putExtra("PHONEFORGET", phone)
                    intents.putExtra("CODEFORGET", yzm)
                    startActivity(intents)
                }

            }
        })

        // The activity itself is the click listener for these views, and onClick dispatches on the
        // view id.
        findViewById<ImageView>(R.id.imgForgetClosePhone).setOnClickListener(this)
        findViewById<ImageView>(R.id.imgForgetCloseYzm).setOnClickListener(this)
        findViewById<TextView>(R.id.tvForgetSure).setOnClickListener(this)
        findViewById<TextView>(R.id.tvForgetGetYzm).setOnClickListener(this)


    }


    override fun onClick(v: View) {
        // The base class handles the click first, then the id switch runs.
        super.onClick(v)
        when (v.id) {
            R.id.imgForgetClosePhone -> {
                findViewById<EditText>(R.id.etForgetPhone).setText("")
            }
            R.id.imgForgetCloseYzm -> {
                findViewById<EditText>(R.id.etForgetYzm).setText("")
            }
            R.id.tvForgetGetYzm -> {
                var phone = findViewById<EditText>(R.id.etForgetPhone).text.toString()
                if (phone.isEmpty()){
                    showToast("手机号不能为空")
                    return
                }
                // Throws if presenter is null. A successful request is expected to come back
                // through getYzm, which starts the countdown.
                presenter!!.reqYzm(phone)
            }
        }
    }


    /**
     * Holds the TextView it rewrites. onTick locks it and shows the seconds left; onFinish unlocks
     * it and sets a retry label.
     */
    private class MyCountDownTimer(millisInFuture: Long, countDownInterval: Long, view: TextView) :
        CountDownTimer(millisInFuture, countDownInterval) {

        var view: TextView


        override fun onTick(millisUntilFinished: Long) {
            view.isClickable = false
            // Integer division truncates, so 45500 ms left shows "45s".
            view.text = (millisUntilFinished / 1000).toString() + "s"
            view.setTextColor(Color.parseColor("#AAAAAA"))

        }

        /**
         * Sets isEnabled back to true, undoing getYzm, so a new code can be requested.
         */
        override fun onFinish() {
            view.text = "重新获取"
            view.isClickable = true
            view.isEnabled = true
            view.setTextColor(Color.parseColor("#FA2E22"))

        }

        init {
            this.view = view
        }
    }

    override fun getForgetLoginInfo() {
    }

    override fun onError() {

    }

    /**
     * Disabling the label before the countdown starts blocks further requests until onFinish
     * re-enables it. Throws if initView has not created the timer.
     */
    override fun getYzm(entity: EmptyEntry) {
        findViewById<TextView>(R.id.tvForgetGetYzm).isEnabled = false
        myCountDownTimer!!.start()
    }

    override fun onDestroy() {
        // Cancelling stops pending ticks, so the timer no longer writes to this activity's views
        // after it is destroyed.
        myCountDownTimer?.cancel()
        super.onDestroy()
    }
}
