/*
 * Runs an order confirmation and payment screen. It reads the order id from the launching intent
 * and asks the presenter for the payment methods; the getShopPayType callback then sets up the
 * method rows, the default selection and a countdown to order expiry. The user picks balance,
 * WeChat (optionally mixed with balance) or Alipay, and the confirm button, the back-key popup and
 * the keyboard dialog all lead to presenter requests, where type chooses the flow and payType is
 * the code sent. Balance payment first asks for password status, then either prompts to set one or
 * collects six digits through a custom keyboard before submitting. The shared flags isTimeIn,
 * isEnable and lastClickTime gate every submit path.
 */
package com.example.jingpinji.view

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.CountDownTimer
import android.os.Handler
import android.os.Message
import android.text.Html
import android.text.InputType
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView

import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.ToastUtils
import com.example.jingpinji.R
import com.example.jingpinji.api.utils.AuthResult
import com.example.jingpinji.api.utils.IsNullOrEmpty
import com.example.jingpinji.api.utils.PayResult
import com.example.jingpinji.api.utils.Tools
import com.example.jingpinji.api.utils.dialog.CommonDialog
import com.example.jingpinji.api.utils.dialog.CustomerKeyboard
import com.example.jingpinji.api.widget.CustomDialog
import com.example.jingpinji.api.widget.MyEditView
import com.example.jingpinji.model.bean.PayPwdEntity
import com.example.jingpinji.model.bean.PayResEntity
import com.example.jingpinji.model.bean.PayTypeEntity
import com.example.jingpinji.model.bean.PayTypeItem
import com.example.jingpinji.model.contract.ShopSureContract
import com.example.jingpinji.presenter.ShopSureImpl
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.sylaren.baseui.activity.BaseMvpActivity

import java.util.Calendar

/**
 * Acts as its own click listener, CustomerKeyboard listener (click/delete) and MyEditView callback
 * (onDataBack), so input from the password dialog comes back into this activity.
 */
class ShopSureOrderActivity : BaseMvpActivity<ShopSureContract.ShopSureView, ShopSureImpl>(), ShopSureContract.ShopSureView, View.OnClickListener,
    CustomerKeyboard.CustomerKeyboardClickListener, MyEditView.OnBackData {
    /**
     * Holds the bottom password dialog from pwdDialog; it is rebuilt on each call, and onDataBack
     * dismisses whichever one was built last.
     */
    private var builder: CommonDialog.Builder? = null
    private var mCustomerKeyboard: CustomerKeyboard? = null
    private var et_pwd: MyEditView? = null
    private var project_id: String? = null
    /**
     * Set by initState to the list entry that drives the mixed row, so the WeChat icon's click can
     * decide whether to show that row.
     */
    var payTypeEntity: PayTypeItem? = null
    var payTypeList: PayTypeEntity? = null
    private var ptState: Int = 0
    private var userMoney: String? = null
    /**
     * Balance available to the mixed option, set in initState and shown by the switch listener as
     * a deduction.
     */
    private var hhMoney: String? = null
    /**
     * Selects the dispatch flow: 1 balance, 2 WeChat, 3 Alipay; initState picks the default and
     * the method icons change it.
     */
    private var type: Int = 1
    private var totalMoney: String? = null
    private var orderId: String? = null
    private var outOrderId: String? = null
    /**
     * Seconds until the order expires, taken from expire_ts; initValue multiplies it by 1000 for
     * the timer.
     */
    private var time: Long = 0
    var myCountDownTimer: MyCountDownTimer? = null
    private var orderIdShow: String = ""
    private var payMoney: String = ""
    /**
     * Cleared by the countdown's onFinish; every submit path checks it and shows the timeout toast
     * once it is false.
     */
    var isTimeIn: Boolean = true
    var tv_tstime: TextView? = null
    /**
     * Code sent with the payment request: 6 for balance, 2 for WeChat, 9 for WeChat with the
     * balance switch on, 10 for Alipay, as assigned in onClick, initValue and the switch listener.
     */
    private var payType: Int = 2
    /**
     * Turned off by initState when all four methods report status 0; tv_sure then only shows a
     * toast, and the expired button keeps its default background.
     */
    private var isEnable: Boolean = true
    private var mTSPopupWindow: PopupWindow? = null
    private var mPopupWindow: PopupWindow? = null
    /**
     * Its isShowing state stops the back key and back icon from stacking a second confirm popup,
     * and tells the timer whether to refresh tv_tstime.
     */
    private var mSurePopupWindow: PopupWindow? = null
    private val PERMISSIONS_REQUEST_CODE = 1002
    private val SDK_PAY_FLAG = 1
    private val SDK_AUTH_FLAG = 2
    /**
     * Entry from the keyboard dialog; null until onDataBack runs, and passed as-is in every toPay
     * request.
     */
    private var pwd: String? = null
    private var tv_ts: TextView? = null
    private var api: IWXAPI? = null

    private var lastClickTime: Long = 0 // 上次点击的时间

    /**
     * 缓存清除完成提示
     */
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                274 -> {
                    findViewById<TextView>(R.id.tv_cache).text ="0.0KB"
                    dialog.dismiss()
                    ToastUtils.showShort("清除成功")
                }
            }
        }
    }
    lateinit var dialog: CustomDialog

    override fun getLayoutId(): Int {
        return R.layout.activity_ptsureorder
    }

    /**
     * Order matters: listeners and the WeChat API exist before initViewInfo fires the payment-type
     * request whose callback sets up the views, and the static reference is registered last so
     * aaa() can reach this instance.
     */
    override fun initView(rootView: View) {
        val linearLayout: RelativeLayout = findViewById(R.id.lineara)
        setAppBarView(linearLayout)
        initListener()
        // The API object created here is what getShopSureRes uses to send the PayReq.
        api = WXAPIFactory.createWXAPI(this, "wx_app_id_placeholder", false)
        initViewInfo()
        ShopSureOrderActivity.setActivity(this)
    }

    /**
     * 初始化页面数据
     */
    fun initViewInfo() {
        // Extras are read only when present; GOODID becomes the order id used by every later
        // request, and if it is missing orderId stays null and toString passes "null" to the
        // request.
        if (intent.hasExtra("PTSTATE")) {
            ptState = intent?.getIntExtra("PTSTATE", 0)!!
        }
        if (intent.hasExtra("PROJECTID")) {
            project_id = intent?.getStringExtra("PROJECTID")
        }
        if (intent.hasExtra("GOODID")) {
            orderId = intent?.getStringExtra("GOODID")
            Log.e("diingaodali",orderId!!)
        }
        // The presenter answers through getShopPayType, which drives the rest of the setup.
        presenter!!.reqShopPayType(orderId.toString())
    }

    /**
     * 初始化视图值
     */
    fun initValue() {
        // Runs from getShopPayType after initState, because the default-payType block at the end
        // reads the selection initState left.
        findViewById<TextView>(R.id.tv_money).text = totalMoney
        // Example: an expire_ts of 900 gives 900000 ms, ticking once per second for 15 minutes.
        val ti: Long = time * 1000
        // Kept so onDestroy can cancel it; each getShopPayType callback creates and starts a fresh
        // timer.
        myCountDownTimer = MyCountDownTimer(ti, 1000, findViewById(R.id.tv_sure))
        myCountDownTimer!!.start()
        // Fires only on later toggles; switching on shows the deduction as "-￥" plus hhMoney and
        // sets payType 9, switching off hides it and sets 2.
        findViewById<Switch>(R.id.kaiguan).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                findViewById<TextView>(R.id.tv_useyy).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_useyy).text = "-￥" + hhMoney
                payType = 9
            } else {
                findViewById<TextView>(R.id.tv_useyy).visibility = View.GONE
                payType = 2
            }
        }
        //默认
        if (findViewById<TextView>(R.id.img_ye).isSelected) {
            // Maps whichever icon initState selected to payType; if none is selected, payType
            // keeps its earlier value.
            payType = 6
        } else if (findViewById<TextView>(R.id.img_wx).isSelected) {
            // initState may already have checked the mixed-payment switch, before its listener
            payType = if (findViewById<Switch>(R.id.kaiguan).isChecked) 9 else 2
        } else if (findViewById<TextView>(R.id.img_zfb).isSelected) {
            payType = 10
        }
    }


    /**
     * 返回键弹出确认弹窗
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back never reaches super.onKeyDown: it opens the confirmation popup unless one is
        // already showing and returns false either way, while other keys pass through.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mSurePopupWindow?.isShowing ?: false) {
                return false
            } else {
                showSureDialog()
            }
            return false
        }
        return super.onKeyDown(keyCode, event)
    }


    /**
     * 支付宝支付业务
     */
    fun payV2(orderInfo: String) {
        // PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread and the
        // result map is posted to mHandler with SDK_PAY_FLAG to be handled on the main thread.
        val payRunnable = Runnable {
            val alipay = PayTask(this@ShopSureOrderActivity)
            val result: Map<String, String> = alipay.payV2(orderInfo, true)
            Log.i("msp", result.toString())
            val msg = Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            mHandler.sendMessage(msg)
        }
        val payThread = Thread(payRunnable)
        payThread.start()
    }


    /**
     * 支付宝异步回调方法
     */

    @SuppressLint("HandlerLeak")
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            // Both branches only log the outcome; no screen change follows from these messages.
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    @Suppress("UNCHECKED_CAST")
                    val payResult = PayResult(msg.obj as Map<String, String>)
                    val resultInfo: String = payResult.result
                    val resultStatus: String = payResult.resultStatus
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Log.e("aaaa", "success$payResult")

                    } else {
                        Log.e("aaaa", "fail$payResult")
                    }
                }

                SDK_AUTH_FLAG -> {
                    @Suppress("UNCHECKED_CAST")
                    val authResult = AuthResult(msg.obj as Map<String, String>, true)
                    val resultStatus: String = authResult.resultStatus

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(
                            authResult.resultCode,
                            "200"
                        )
                    ) {
                        Log.e("bbbb", "success$authResult")

                    } else {
                        // 授权失败
                        Log.e("bbbb", "fail$authResult")
                    }
                }
            }
        }
    }

    /**
     * 底部输弹窗
     */
    private fun pwdDialog() {
        // The dialog is shown before its children are looked up, then they are wired: et_pwd
        // reports the finished entry through onDataBack, the keyboard feeds click and delete, and
        // the close icon only dismisses.
        builder = CommonDialog.Builder(this)
        builder!!.setView(R.layout.dialog_customer_keyboard)!!
                .fromBottom()
                .fullWidth()
                .create()
                .show()
        et_pwd = builder?.getView(R.id.et_pwd) as MyEditView?
        disableShowSoftInput()
        tv_ts = builder!!.getView(R.id.tv_ts) as TextView?
        val delete_dialog: ImageView = builder!!.getView(R.id.delete_dialog) as ImageView
        et_pwd!!.setBackData(this)
        delete_dialog.setOnClickListener {
            //关闭弹窗
            builder!!.dismiss()
        }
        (builder!!.getView(R.id.tv_forget_pwd) as TextView).setOnClickListener{
            // Clears the partial entry before leaving for the forgot-password screen; the dialog
            // itself stays open.
            et_pwd!!.setText("")
            //跳转到忘记密码页面
            var foIntent: Intent = Intent(this, ForgetPayPayActivity::class.java)
            startActivity(foIntent)
        }
        mCustomerKeyboard = builder!!.getView(R.id.custom_key_board) as CustomerKeyboard?
        mCustomerKeyboard!!.setOnCustomerKeyboardClickListener(this)

    }

    fun disableShowSoftInput() {
        // On API 10 and below the field is made non-typing with TYPE_NULL; newer versions call
        // setShowSoftInputOnFocus(false) through reflection, and any exception is swallowed,
        // leaving the system keyboard behaviour unchanged.
        if (Build.VERSION.SDK_INT <= 10) {
            et_pwd!!.inputType = InputType.TYPE_NULL
        } else {
            try {
                val cls = EditText::class.java
                val setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", Boolean::class.javaPrimitiveType)
                setShowSoftInputOnFocus.setAccessible(true)
                setShowSoftInputOnFocus.invoke(et_pwd, false)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * 设置支付密码提示
     */
    private fun showPopSetPwd() {
        // Shown when getPayPwdInfo reports no password; tv_update opens ChangeOnePwdActivity with
        // PWDFLAG "4" under request code 256.
        val inflater = LayoutInflater.from(this)
        val popupLayout = inflater.inflate(R.layout.popup_nor_pwd, null, false)
        mPopupWindow = PopupWindow(popupLayout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true)
        val tvCancel: TextView = popupLayout.findViewById(R.id.tv_cancel)
        val tvUpdate: TextView = popupLayout.findViewById(R.id.tv_update)
        tvCancel.setOnClickListener {
            mPopupWindow!!.dismiss()
        }
        tvUpdate.setOnClickListener {
            //跳转到修改密码页面
            var zfIntent: Intent = Intent(this, ChangeOnePwdActivity::class.java).putExtra("PWDFLAG", "4")
            startActivityForResult(zfIntent, 256)
            mPopupWindow!!.dismiss()
        }
        mPopupWindow!!.setBackgroundDrawable(BitmapDrawable())
        mPopupWindow!!.setOnDismissListener { // 在dismiss中恢复透明度
            val lp = this.window.attributes
            lp.alpha = 1f
            window.attributes = lp
        }
        // The window is dimmed to half alpha while the popup is up, and the dismiss listener
        // restores full alpha; the same pair appears in each popup here.
        val lp = this.window.attributes
        lp.alpha = 0.5f //0.0-1.0
        window.attributes = lp
        mPopupWindow!!.showAtLocation(popupLayout, Gravity.CENTER, 0, 0)
        mPopupWindow!!.update()
    }

    /**
     * In milliseconds: with the last click at 10000 and a tap at 10800 the gap is 800, which is
     * not above 1000, so no request is sent.
     */
    val MIN_CLICK_DELAY_TIME = 1000 // 最小的点击间隔


    /**
     * Confirmation popup raised by the back key and back icon; its notice starts at zero, and
     * onTick replaces it every second while the popup is showing.
     */
    fun showSureDialog() {
        val inflater = LayoutInflater.from(this)
        val popupLayout = inflater.inflate(R.layout.pop_orderpay_sure, null, false)
        tv_tstime = popupLayout.findViewById(R.id.tv_tstime)
        tv_tstime?.text = Html.fromHtml("您的订单将在<font color=\"#EF552B\">00分00秒</font>后自动取消，请尽快完成支付。")
        val tv_cancle: TextView = popupLayout.findViewById(R.id.tv_cancle)
        val tv_agree: TextView = popupLayout.findViewById(R.id.tv_agree)
        tv_agree.setOnClickListener {

            // Repeats the same dispatch as tv_sure, but without the isEnable gate and, for Alipay,
            // without the install check.
            when (type) {
                1 -> {
                    if (isTimeIn) {
                        val currentTime = Calendar.getInstance().timeInMillis
                        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                            // Only the balance branch records lastClickTime; the WeChat and Alipay
                            // branches compare against it without updating it.
                            lastClickTime = currentTime
                            presenter!!.reqSetPayPwd()
                        }
                    } else {
                        showToast("您的订单已超时关闭，请重新下单")
                    }


                }
                2 -> {
                    if (Tools.isWeChatAppInstalled(this)) {
                        if (isTimeIn) {
                            val currentTime = Calendar.getInstance().timeInMillis
                            if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                                toPay(1)
                            }

                        } else {
                            showToast("您的订单已超时关闭，请重新下单")
                        }


                    } else {
                        showToast("您未安装此应用")
                    }
                }
                3 -> {
                    if (isTimeIn) {
                        val currentTime = Calendar.getInstance().timeInMillis
                        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                            toPay(3)
                        }

                    } else {
                        showToast("您的订单已超时关闭，请重新下单")
                    }

                }
            }


        }
        tv_cancle.setOnClickListener {
            mSurePopupWindow?.dismiss()
            // STATEFLAG in SharedPreferences picks the MainActivity STATE to return to; values
            // other than 0, 1 or 2 send no STATE extra.
            var onBackType = SPStaticUtils.getInt("STATEFLAG", 0)
            var intent: Intent = Intent(this, MainActivity::class.java)
            when (onBackType) {
                0 -> {
                    intent.putExtra("STATE", 0)
                }
                1 -> {
                    intent.putExtra("STATE", 1)
                }
                2 -> {
                    intent.putExtra("STATE", 2)
                }
            }
            startActivity(intent)
            finish()

        }
        mSurePopupWindow = PopupWindow(popupLayout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true)
        // Non-focusable and not outside-touchable, so key events keep reaching the activity and
        // onKeyDown can see that the popup is showing.
        mSurePopupWindow?.setFocusable(false)
        mSurePopupWindow?.setOutsideTouchable(false)
        mSurePopupWindow?.setOnDismissListener { // 在dismiss中恢复透明度
            val lp = this.window.attributes
            lp.alpha = 1f
            window.attributes = lp
        }
        val lp = this.window.attributes
        lp.alpha = 0.5f //0.0-1.0
        window.attributes = lp
        mSurePopupWindow?.showAtLocation(popupLayout, Gravity.CENTER, 0, 0)
        mSurePopupWindow?.update()
    }

    /**
     * Pay-or-leave popup: cancel finishes the activity, and continue dismisses and dispatches
     * again by type, where balance only records the click time and Alipay has no branch.
     */
    private fun showPopBtn() {
        val inflater = LayoutInflater.from(this)
        val popupLayout = inflater.inflate(R.layout.order_ts_layout, null, false)
        mTSPopupWindow = PopupWindow(popupLayout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true)
        val tv_jx: TextView = popupLayout.findViewById(R.id.tv_jx)
        val tv_jjqx: TextView = popupLayout.findViewById(R.id.text2)
        val tv_cancle: TextView = popupLayout.findViewById(R.id.tv_cancle)
        val tv_czf: TextView = popupLayout.findViewById(R.id.tv)
        tv_cancle.setOnClickListener {
            mTSPopupWindow!!.dismiss()
            finish()
        }
        tv_jx.setOnClickListener {
            mTSPopupWindow!!.dismiss()
            when (type) {
                1 -> {
                    if (isTimeIn) {
                        val currentTime = Calendar.getInstance().timeInMillis
                        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                            lastClickTime = currentTime
                        }
                    } else {
                        showToast("您的订单已超时关闭，请重新下单")
                    }

                }
                2 -> {
                    if (Tools.isWeChatAppInstalled(this)) {
                        if (isTimeIn) {
                            val currentTime = Calendar.getInstance().timeInMillis
                            if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                                toPay(1)
                            }
                        } else {
                            showToast("您的订单已超时关闭，请重新下单")
                        }

                    } else {
                        showToast("您未安装此应用")
                    }
                }
            }

        }

        mTSPopupWindow!!.setFocusable(false)
        mTSPopupWindow!!.setOutsideTouchable(false)
        mTSPopupWindow!!.setOnDismissListener { // 在dismiss中恢复透明度
            val lp = this.window.attributes
            lp.alpha = 1f
            window.attributes = lp
        }
        val lp = this.window.attributes
        lp.alpha = 0.5f //0.0-1.0
        window.attributes = lp
        mTSPopupWindow!!.showAtLocation(popupLayout, Gravity.CENTER, 0, 0)
        mTSPopupWindow!!.update()
    }


    private fun initListener() {
        // All five controls route to onClick below; the mixed-payment switch gets its own listener
        // in initValue.
        findViewById<ImageView>(R.id.img_back).setOnClickListener(this)
        findViewById<TextView>(R.id.img_ye).setOnClickListener(this)
        findViewById<TextView>(R.id.img_wx).setOnClickListener(this)
        findViewById<TextView>(R.id.img_zfb).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_sure).setOnClickListener(this)
    }

    override fun onError() {
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.img_back -> {
                // Same guard as the back key, so a second confirm popup is never stacked.
                if (mSurePopupWindow?.isShowing ?: false) {

                } else {
                    showSureDialog()
                }
            }
            R.id.img_ye -> {
                // Picking balance hides the mixed row; that row is shown only while WeChat is
                // selected.
                type = 1
                payType = 6
                initDefaultIcon()
                findViewById<TextView>(R.id.img_ye).setSelected(true)
                findViewById<RelativeLayout>(R.id.rela_hhpay).visibility = View.GONE
            }
            R.id.img_wx -> {
                type = 2
                // WeChat keeps the switch's state, so payType becomes 9 if mixing was left on; the
                // mixed row reappears only when the mixed item reported status 1.
                payType = if (findViewById<Switch>(R.id.kaiguan).isChecked) 9 else 2
                initDefaultIcon()
                findViewById<TextView>(R.id.img_wx).setSelected(true)
                if (this.payTypeEntity?.status == 1) {
                    findViewById<RelativeLayout>(R.id.rela_hhpay).visibility = View.VISIBLE
                }

            }
            R.id.img_zfb -> {
                type = 3
                payType = 10
                findViewById<RelativeLayout>(R.id.rela_hhpay).visibility = View.GONE
                initDefaultIcon()
                findViewById<TextView>(R.id.img_zfb).setSelected(true)
            }
            R.id.tv_sure -> {
                // The isEnable gate comes first, so the timer and install checks are skipped when
                // no method is available.
                if (!isEnable) {
                    showToast("当前支付不可用")
                    return
                }
                when (type) {
                    1 -> {
                        if (isTimeIn) {
                            val currentTime = Calendar.getInstance().timeInMillis
                            if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                                lastClickTime = currentTime
                                //如果支付方式为余额，那么先获取状态，再决定跳转哪一个页面
                                 presenter!!.reqSetPayPwd()
                            }
                        } else {
                            showToast("您的订单已超时关闭，请重新下单")
                        }

                    }
                    2 -> {
                        // WeChat and Alipay also require the app to be installed and go straight
                        // to toPay with no password step.
                        if (Tools.isWeChatAppInstalled(this)) {
                            if (isTimeIn) {
                                val currentTime = Calendar.getInstance().timeInMillis
                                if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                                    toPay(1)
                                }

                            } else {
                                showToast("您的订单已超时关闭，请重新下单")
                            }


                        } else {
                            showToast("您未安装此应用")
                        }
                    }
                    3 -> {
                        if (Tools.checkAliPayInstalled(this)) {
                            if (isTimeIn) {
                                val currentTime = Calendar.getInstance().timeInMillis
                                if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                                    toPay(3)
                                }
                            } else {
                                showToast("您的订单已超时关闭，请重新下单")
                            }

                        } else {
                            showToast("您未安装此应用")
                        }


                    }

                }

            }
        }
    }

    /**
     *倒计时
     */
    inner class MyCountDownTimer(millisInFuture: Long, countDownInterval: Long, go: TextView) : CountDownTimer(millisInFuture, countDownInterval) {
        /**
         * The confirm button passed in from initValue; as an inner class the timer also writes
         * isTimeIn and the popup notice of the enclosing activity.
         */
        var go: TextView = go
        /**
         * Each second rewrites the button with the remaining time from Tools.secToTime2 and, only
         * while the confirm popup is showing, its notice through secToTime3.
         */
        override fun onTick(millisUntilFinished: Long) {
            isTimeIn = true
            go.text = "确认支付（" + Tools.secToTime2(millisUntilFinished) + "）"
            if (mSurePopupWindow != null) {
                if (mSurePopupWindow!!.isShowing){
                    if (tv_tstime!= null){
                        tv_tstime?.text = Html.fromHtml("您的订单将在<font color=\"#EF552B\">" + Tools.secToTime3(millisUntilFinished) + "</font>后自动取消，请尽快完成支付。")
                    }
                }
            }
        }

        /**
         * Marks the order expired so every submit path shows a toast instead of paying, zeroes
         * both displays and restyles the button, using the pink background only when isEnable is
         * true.
         */
        override fun onFinish() {
            isTimeIn = false
            go.text = "确认支付（00:00）"

            if (mSurePopupWindow != null) {
                if (mSurePopupWindow!!.isShowing){
                    if (tv_tstime!= null){
                        tv_tstime?.text = Html.fromHtml("您的订单将在<font color=\"#EF552B\">00分00秒</font>后自动取消，请尽快完成支付。")
                    }
                }
            }
            if (isEnable) {
                go.setBackgroundResource(R.drawable.pinkback_shaper)
            }
            go.setTextColor(Color.parseColor("#FFFFFF"))
        }
    }

    /**
     * 数字回调
     */
    override fun click(number: String) {
        // Trims the field, then appends one digit only while it holds fewer than six characters:
        // "12345" plus "6" gives "123456", and any later digits are dropped.
        val payPwd = et_pwd!!.text.toString().trim { it <= ' ' }
        if (payPwd.length >= 6) {
            return
        }
        et_pwd!!.setText(payPwd + number)
    }

    /**
     * 删除
     */
    override fun delete() {
        // Removes the last character; an empty field is left untouched rather than calling
        // substring with a negative end.
        val payPwd = et_pwd!!.text.toString().trim { it <= ' ' }
        if (TextUtils.isEmpty(payPwd)) {
            return
        }
        et_pwd!!.setText(payPwd.substring(0, payPwd.length - 1))
    }

    override fun getShopPayType(payTypeEntity: PayTypeEntity) {
        // The fields are stored before initState and initValue, which read time and totalMoney;
        // orderIdShow is read later, when PayResActivity opens.
        payTypeList = payTypeEntity
        time = payTypeList!!.expire_ts.toLong()
        totalMoney = payTypeList!!.total_money
        initState(payTypeEntity)
        initValue()
        orderIdShow = payTypeEntity.out_order_id

    }

    override fun getShopSureRes(payResEntity: PayResEntity) {
        // A non-empty appid marks a WeChat order, whose fields are copied into a PayReq and sent
        // through api. Any other response is treated as paid: PayResActivity opens with the
        // server's ids and amount, and reqBuySuccess reports the purchase.
        if (!IsNullOrEmpty.isNullOrEmpty(payResEntity.appid)) {
            payMoney = payResEntity.total_amount
            val req: PayReq = PayReq()
            req.appId = payResEntity.appid
            req.partnerId = payResEntity.partnerid
            req.prepayId = payResEntity.prepayid
            req.packageValue = payResEntity.pack
            req.nonceStr = payResEntity.noncestr
            req.timeStamp = payResEntity.timestamp
            req.sign = payResEntity.sign
            api!!.sendReq(req)
        } else {
            var intent: Intent = Intent()
            intent.setClass(this, PayResActivity::class.java)
            intent.putExtra("orderId", payResEntity.order_id)
            intent.putExtra("outOrderId", payResEntity.out_trade_no)
            intent.putExtra("payMoney", payResEntity.total_amount)
            intent.putExtra("orderNum", orderIdShow)
            intent.putExtra("payType", payType.toString())
            startActivity(intent)
            presenter!!.reqBuySuccess(orderId.toString(), payType.toString())
        }


    }

    override fun getBuySuccess(payResEntity: PayResEntity) {


    }

    /**
     * 执行支付
     */
    private fun toPay(flag: Int) {
        // All three flags send the same request with the current payType and pwd; for WeChat and
        // Alipay, pwd is whatever was last entered, or null.
        when (flag) {
            1 -> {
                //微信
                presenter!!.reqShopSureRes(orderId!!, payType.toString(), pwd, "")
            }
            2 -> {
                //余额
                presenter!!.reqShopSureRes(orderId!!, payType.toString(), pwd, "")
            }
            3 -> {
                //支付宝
                presenter!!.reqShopSureRes(orderId!!, payType.toString(), pwd, "")
            }
        }

    }

    override fun getPayPwdInfo(payPwdEntity: PayPwdEntity) {
        // Answer to reqSetPayPwd: status 0 prompts the user to create a password, and any other
        // value opens the keyboard dialog.
        val status = payPwdEntity.status
        if (status == 0) {
            //设置密码
            showPopSetPwd()
        } else {
            //输入密码
            pwdDialog()
        }
    }


    private fun initDefaultIcon() {
        // Clears all three method icons so the caller can select exactly one.
        findViewById<TextView>(R.id.img_ye).setSelected(false)
        findViewById<TextView>(R.id.img_wx).setSelected(false)
        findViewById<TextView>(R.id.img_zfb).setSelected(false)
    }


    fun initState(payTypeEntity: PayTypeEntity) {
        // A non-empty list is read at indices 0 to 3, driving the balance, WeChat, mixed and
        // Alipay rows, so it must hold at least four entries; an empty list leaves type 1 and
        // isEnable true.
        if (payTypeEntity.list.size > 0) {
            val rmbItem = payTypeEntity.list[0]
            val wxItem = payTypeEntity.list[1]
            var doubleItem = payTypeEntity.list[2]

            var zfbItem = payTypeEntity.list[3]
            this.payTypeEntity = doubleItem

            //默认先选择
            findViewById<TextView>(R.id.tv_ye).text = "余额支付（可用￥" + rmbItem.data.surplus_money + "）"
            // Kept as the balance shown in the label above; the mixed row's label below reuses the
            // same value.
            userMoney = rmbItem.data.surplus_money

            //先判断支付宝
            when (zfbItem.status) {
                0 -> {

                    // A disabled method's row is hidden and its icon greyed out and made
                    // unclickable; the WeChat and balance branches do the same.
                    findViewById<RelativeLayout>(R.id.rela_zfb).visibility = View.GONE
                    var drawableLeft = resources.getDrawable(R.mipmap.zhi_ash)
                    findViewById<TextView>(R.id.img_zfb).setBackgroundResource(R.mipmap.quan_nor)
                    findViewById<TextView>(R.id.tv_zfb).setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
                    findViewById<TextView>(R.id.tv_zfb).setTextColor(resources.getColor(R.color.color_DDDDDD))
                    findViewById<TextView>(R.id.img_zfb).isEnabled = false
                }
                1 -> {
                    findViewById<RelativeLayout>(R.id.rela_zfb).visibility = View.VISIBLE
                    type = 3
                    initDefaultIcon()
                    findViewById<TextView>(R.id.img_zfb).setSelected(true)
                }
            }

            //再判断微信
            when (wxItem.status) {
                0 -> {
                    findViewById<RelativeLayout>(R.id.rl_wx).visibility = View.GONE
                    var drawableLeft = resources.getDrawable(R.mipmap.no_wei)
                    findViewById<TextView>(R.id.img_wx).setBackgroundResource(R.mipmap.quan_nor)
                    findViewById<TextView>(R.id.tv_wx).setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
                    findViewById<TextView>(R.id.tv_wx).setTextColor(resources.getColor(R.color.color_DDDDDD))
                    findViewById<TextView>(R.id.img_wx).isEnabled = false
                }
                1 -> {
                    findViewById<RelativeLayout>(R.id.rl_wx).visibility = View.VISIBLE
                    type = 2
                    initDefaultIcon()
                    findViewById<TextView>(R.id.img_wx).setSelected(true)
                }
            }


            //再判断混合支付
            when (doubleItem.status) {
                0 -> {
                    findViewById<RelativeLayout>(R.id.rela_hhpay).visibility = View.GONE
                }
                1 -> {
                    findViewById<RelativeLayout>(R.id.rela_hhpay).visibility = View.VISIBLE
                    type = 2
                    hhMoney = doubleItem.data.surplus_money
                    // is_use 1 forces mixing, so the switch is checked and locked; 0 leaves it off
                    // but user-toggleable.
                    when (doubleItem.is_use) {
                        0 -> {
                            findViewById<Switch>(R.id.kaiguan).isChecked = false
                            findViewById<Switch>(R.id.kaiguan).isEnabled = true
                        }
                        1 -> {
                            findViewById<Switch>(R.id.kaiguan).isChecked = true
                            findViewById<Switch>(R.id.kaiguan).isEnabled = false
                        }
                    }
                    findViewById<TextView>(R.id.tv_hh).text = "余额（可用￥" + rmbItem.data.surplus_money + "）"

                }

            }


            //再判断余额
            when (rmbItem.status) {
                0 -> {
                    findViewById<RelativeLayout>(R.id.rela_ye).visibility = View.GONE
                    var drawableLeft = resources.getDrawable(R.mipmap.no_yue)
                    findViewById<TextView>(R.id.img_ye).setBackgroundResource(R.mipmap.quan_nor)
                    findViewById<TextView>(R.id.tv_ye).setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
                    findViewById<TextView>(R.id.tv_ye).setTextColor(resources.getColor(R.color.color_DDDDDD))
                    findViewById<TextView>(R.id.img_ye).isEnabled = false
                }
                1 -> {
                    findViewById<RelativeLayout>(R.id.rela_ye).visibility = View.VISIBLE
                    type = 1
                    initDefaultIcon()
                    findViewById<TextView>(R.id.img_ye).setSelected(true)
                }
            }





            // Applied after the balance check, so a forced mixed payment overrides a balance
            // default and reselects WeChat; initValue then derives payType 9 from the checked
            // switch.
            if (doubleItem.status == 1) {
                when (doubleItem.is_use) {
                    1 -> {
                        type = 2
                        initDefaultIcon()
                        findViewById<TextView>(R.id.img_wx).setSelected(true)
                    }
                }
            }

            // Payment becomes unavailable only when all four methods are off.
            if (wxItem.status == 0 && doubleItem.status == 0 && rmbItem.status == 0 && zfbItem.status == 0) {
                isEnable = false
            }


        }


    }

    companion object {
        /**
         * Static handle to the latest instance, set in initView, so code outside the activity can
         * trigger reqSucess through aaa(); aaa throws if no instance was ever registered.
         */
        var shopSureOrderActivity: ShopSureOrderActivity? = null

        fun aaa() {
            shopSureOrderActivity!!.reqSucess()
        }

        fun setActivity(shopSureOrderActivityO: ShopSureOrderActivity) {
            shopSureOrderActivity = shopSureOrderActivityO
        }
    }

    /**
     * 支付成功后跳转结果页并通知后台
     */
    fun reqSucess() {
        // Unlike the non-WeChat branch of getShopSureRes, this uses the locally held orderId and
        // totalMoney and sends no outOrderId.
        var intent: Intent = Intent()
        intent.setClass(this, PayResActivity::class.java)
        intent.putExtra("orderId", orderId)
        intent.putExtra("payMoney", totalMoney)
        intent.putExtra("orderNum", orderIdShow)
        intent.putExtra("payType", payType.toString())
        startActivity(intent)
        presenter!!.reqBuySuccess(orderId.toString(), payType.toString())
    }

    /**
     * 回调密码
     */
    override fun onDataBack(pwd: String) {
        // Ends the balance flow: stores the entry, closes the dialog and submits with flag 2 and
        // the current payType, normally 6.
        this.pwd = pwd
        builder!!.dismiss()
        toPay(2)
    }

    override fun onDestroy() {
        // Cancels the countdown so onTick and onFinish stop writing to this activity's views once
        // it is destroyed.
        myCountDownTimer?.cancel()
        super.onDestroy()
    }

}
