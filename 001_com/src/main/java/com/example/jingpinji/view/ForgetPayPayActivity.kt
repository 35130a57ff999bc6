/*
 * Runs the pay-password recovery screen, where the user enters a phone number and a verification
 * code. Tapping the get-code label sends the phone to the presenter. The presenter's getYzm
 * callback then disables the label and runs a 60-second countdown on it. Clear icons show only
 * while their field is focused and non-empty; focus flags record focus and the text watchers read
 * them. Moving to ChangeOnePwdActivity happens two ways: automatically once the trimmed code
 * reaches six characters, or by tapping the confirm view. Both paths check that the phone and code
 * are non-empty and pass PWDFLAG "3" plus the code.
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
import com.example.jingpinji.model.contract.ForgetPayContract
import com.example.jingpinji.presenter.ForgetPayImpl
import com.sylaren.baseui.activity.BaseMvpActivity

class ForgetPayPayActivity : BaseMvpActivity<ForgetPayContract.ForgetPayView, ForgetPayImpl>(),
    ForgetPayContract.ForgetPayView {

    /**
     * Must be created by initView before getYzm calls start on it. onDestroy cancels it.
     */
    private var myCountDownTimer: MyCountDownTimer? = null

    /**
     * Focus is cached here because afterTextChanged has no focus argument, but the icon must stay
     * hidden while the field is unfocused.
     */
    private var phoneForgetPayFocus = false
    private var yzmForgetPayFocus = false

    override fun getLayoutId(): Int {
        return R.layout.activity_forget_pay
    }

    override fun initView(rootView: View) {
        setAppBarView(findViewById<LinearLayout>(R.id.ll_title_top))
        findViewById<TextView>(R.id.tv_title).text = ""
        findViewById<ImageView>(R.id.img_back).setOnClickListener { finish() }

        val tvForgetPayGetYzm = findViewById<TextView>(R.id.tvForgetPayGetYzm)

        // Counts 60000 ms in 1000 ms steps and updates tvForgetPayGetYzm on each tick.
        myCountDownTimer = MyCountDownTimer(60000, 1000, tvForgetPayGetYzm)

        // Both this listener and the text watcher below use the same rule, so the icon reacts
        // whether the field gains or loses focus, or its text changes.
        findViewById<EditText>(R.id.etForgetPayPhone).setOnFocusChangeListener { _, hasFocus ->
            phoneForgetPayFocus = hasFocus

            if (hasFocus && findViewById<EditText>(R.id.etForgetPayPhone).text.toString()
                    .isNotEmpty()
            ) {
                findViewById<ImageView>(R.id.imgForgetPayClosePhone).visibility =
                    View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.imgForgetPayClosePhone).visibility =
                    View.GONE
            }
        }

        findViewById<EditText>(R.id.etForgetPayPhone)
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {
                    // Clearing the last character of a focused field hides the icon, and typing
                    // the first character shows it.
                    if (phoneForgetPayFocus && s.toString().isNotEmpty()) {
                        findViewById<ImageView>(R.id.imgForgetPayClosePhone).visibility =
                            View.VISIBLE
                    } else {
                        findViewById<ImageView>(R.id.imgForgetPayClosePhone).visibility =
                            View.GONE
                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                }
            })


        // Same focus and visibility rule as the phone field, applied to the code field and its own
        // icon.
        findViewById<EditText>(R.id.etForgetPayYzm).setOnFocusChangeListener { _, hasFocus ->
            yzmForgetPayFocus = hasFocus

            if (hasFocus && findViewById<EditText>(R.id.etForgetPayYzm).text.toString()
                    .isNotEmpty()
            ) {
                findViewById<ImageView>(R.id.imgForgetPayCloseYzm).visibility =
                    View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.imgForgetPayCloseYzm).visibility =
                    View.GONE
            }
        }

        // This Intent is reused for every automatic trigger, with its extras overwritten each
        // time. The confirm button builds its own Intent instead.
        var intents = Intent(this, ChangeOnePwdActivity::class.java)

        findViewById<EditText>(R.id.etForgetPayYzm)
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {
                    if (yzmForgetPayFocus && s.toString().isNotEmpty()) {
                        findViewById<ImageView>(R.id.imgForgetPayCloseYzm).visibility =
                            View.VISIBLE
                    } else {
                        findViewById<ImageView>(R.id.imgForgetPayCloseYzm).visibility =
                            View.GONE
                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // Trimming means leading or trailing spaces don't count. For example, "12345 "
                    // has length 5 and does not trigger.
                    var code = s.trim()

                    // A complete 6-digit code opens the password reset page directly
                    if (code.length == 6) {
                        // Values are read from the fields rather than from s, so yzm is the
                        // untrimmed field text.
                        var phone =
                            findViewById<EditText>(R.id.etForgetPayPhone).text.toString()
                        var yzm = findViewById<EditText>(R.id.etForgetPayYzm).text.toString()

                        // The empty checks run only once six characters are present. A missing
                        // phone shows a toast and cancels the navigation for this change.
                        if (phone.isEmpty()) {
                            showToast("手机号不能为空")
                            return
                        }

                        if (yzm.isEmpty()) {
                            showToast("验证码不能为空")
                            return
                        }
                        // Only PWDFLAG "3" and the code under CODEFORGETPAY are added. The phone
                        // is checked but not put in the Intent.
                        intents.putExtra("PWDFLAG", "3")
                        intents.putExtra("CODEFORGETPAY", yzm)
                        startActivity(intents)
                    }

                }
            })

        // The activity handles these clicks itself, branching on the view id in onClick.
        findViewById<ImageView>(R.id.imgForgetPayClosePhone).setOnClickListener(this)
        findViewById<ImageView>(R.id.imgForgetPayCloseYzm).setOnClickListener(this)
        findViewById<TextView>(R.id.tvForgetPaySure).setOnClickListener(this)
        findViewById<TextView>(R.id.tvForgetPayGetYzm).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // The base class handles the click first, before the id switch.
        super.onClick(v)
        when (v.id) {
            R.id.imgForgetPayClosePhone -> {
                findViewById<EditText>(R.id.etForgetPayPhone).setText("")
            }
            R.id.imgForgetPayCloseYzm -> {
                findViewById<EditText>(R.id.etForgetPayYzm).setText("")
            }
            R.id.tvForgetPayGetYzm -> {
                var phone = findViewById<EditText>(R.id.etForgetPayPhone).text.toString()
                if (phone.isEmpty()) {
                    showToast("手机号不能为空")
                    return
                }
                // Throws if presenter is null. A successful request reaches getYzm, which starts
                // the countdown.
                presenter!!.reqYzm(phone)
            }
            R.id.tvForgetPaySure -> {
                // Repeats the automatic path's checks and extras, but does not require six
                // characters, so a shorter code can also be sent.
                var phone = findViewById<EditText>(R.id.etForgetPayPhone).text.toString()
                var yzm = findViewById<EditText>(R.id.etForgetPayYzm).text.toString()
                if (phone.isEmpty()) {
                    showToast("手机号不能为空")
                    return
                }
                if (yzm.isEmpty()) {
                    showToast("验证码不能为空")
                    return
                }
                val intent = Intent(this, ChangeOnePwdActivity::class.java)
                intent.putExtra("PWDFLAG", "3")
                intent.putExtra("CODEFORGETPAY", yzm)
                startActivity(intent)

            }
        }
    }

    /**
     * Keeps the TextView it updates. onTick locks the view and shows the seconds left; onFinish
     * restores clickability and enabled state with a retry label.
     */
    private class MyCountDownTimer(millisInFuture: Long, countDownInterval: Long, view: TextView) :
        CountDownTimer(millisInFuture, countDownInterval) {

        var view: TextView


        override fun onTick(millisUntilFinished: Long) {
            view.isClickable = false
            // Integer division drops the fraction, so 30999 ms left shows "30s".
            view.text = (millisUntilFinished / 1000).toString() + "s"
            view.setTextColor(Color.parseColor("#AAAAAA"))

        }

        /**
         * Re-enabling here undoes the isEnabled = false set in getYzm.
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


    override fun onError() {

    }

    /**
     * The label stays disabled for the full countdown, which prevents repeated code requests. This
     * requires that initView has already created the timer.
     */
    override fun getYzm(entity: EmptyEntry) {
        findViewById<TextView>(R.id.tvForgetPayGetYzm).isEnabled = false
        myCountDownTimer!!.start()
    }

    override fun onDestroy() {
        // Stops outstanding ticks, so the timer no longer changes this activity's views after
        // destruction.
        myCountDownTimer?.cancel()
        super.onDestroy()
    }
}
