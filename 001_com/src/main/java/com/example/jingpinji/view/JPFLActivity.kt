/*
 * Runs a task screen: the presenter's reqJPINfo result fills the daily total and a RecyclerView
 * adapter, and a CountDownTimer shows the time left until the task list updates. Tapping a task
 * button does one of three things: it claims the task through reqLQTask, opens a browsing activity
 * and waits for its result, or plays a rewarded video whose reward callback calls reqComTask. The
 * reqAdChange request answers through getAdState, whose ad_type picks one of three SDK branches
 * (ZJ classes, TTAdNative or TurboAd) and the ad ids they use. For types 1 to 3, getAdState always
 * loads a rewarded video, and when isType is 0 it also loads an interstitial and a banner or
 * native ad. Shared fields tie the callbacks together: isLoadSuc marks a preloaded reward ad,
 * taskId is the task being watched, num counts reward failures, and isType becomes 1 after a TT
 * reward failure.
 */
package com.example.jingpinji.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.anythink.core.api.ATSDKGlobalSetting
import com.anythink.nativead.api.ATNativeAdView
import com.anythink.nativead.api.NativeAd
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.ScreenUtils
import com.bytedance.msdk.api.activity.TTDelegateActivity
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.sdk.openadsdk.stub.activity.Stub_Activity
import com.bytedance.sdk.openadsdk.stub.activity.Stub_SingleTask_Activity
import com.bytedance.sdk.openadsdk.stub.activity.Stub_SingleTask_Activity_T
import com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Activity
import com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Activity_T
import com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Landscape_Activity
import com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Portrait_Activity
import com.example.jingpinji.R
import com.example.jingpinji.api.utils.TTAdManagerHolder
import com.example.jingpinji.api.widget.CustomFlDialog
import com.example.jingpinji.api.widget.MyRecyclerView
import com.example.jingpinji.model.bean.AdStateEmtity
import com.example.jingpinji.model.bean.ComTaskEntity
import com.example.jingpinji.model.bean.EmptyEntity
import com.example.jingpinji.model.bean.JpInfoEntity
import com.example.jingpinji.model.bean.LqTaskEntity
import com.example.jingpinji.model.contract.JPFLContract
import com.example.jingpinji.presenter.JPFLPstImpl
import com.example.jingpinji.view.adapter.JPFLAdapter
import com.octopus.ad.internal.utilities.ViewUtil
import com.ss.android.downloadlib.activity.JumpKllkActivity
import com.ss.android.downloadlib.addownload.compliance.AppDetailInfoActivity
import com.ss.android.downloadlib.addownload.compliance.AppPrivacyPolicyActivity
import com.ss.android.socialbase.appdownloader.view.DownloadTaskDeleteActivity
import com.ss.android.socialbase.appdownloader.view.JumpUnknownSourceActivity
import com.evlavio.main.Global
import com.evlavio.main.TurboAd
import com.evlavio.main.TurboLog
import com.evlavio.main.tn.MKAdInfo
import com.evlavio.main.tn.MKError
import com.evlavio.main.tn.MKInterstitialAd
import com.evlavio.main.tn.MKNative
import com.evlavio.main.tn.MKNativeAdView
import com.evlavio.main.tn.MKRewardAd
import com.evlavio.main.tn.MkNativeDislikeListener
import com.evlavio.main.tn.NativeAdListener
import com.evlavio.main.tn.NativeAdLoadListener
import com.evlavio.main.tn.InterstitialAdListener
import com.evlavio.main.tn.RewardAdListener
import com.sylaren.baseui.activity.BaseWebMvpActivity
import com.sylaren.baseui.utils.ToastUtil
import com.sylaren.baseui.utils.ToolsUtil
import com.zj.zjsdk.api.v2.express.ZJNativeExpressAd
import com.zj.zjsdk.api.v2.express.ZJNativeExpressAdInteractionListener
import com.zj.zjsdk.api.v2.express.ZJNativeExpressAdLoadListener
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAd
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAdInteractionListener
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAdLoadListener
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAd
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAdInteractionListener
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAdLoadListener

import java.lang.ref.WeakReference

import me.jessyan.autosize.AutoSizeConfig

import org.json.JSONException
import org.json.JSONObject

class JPFLActivity : BaseWebMvpActivity<JPFLContract.JPFLView, JPFLPstImpl>(),
    JPFLContract.JPFLView, JPFLAdapter.OnOperateListener,JPFLAdapter.OnBtnListener {

    private var adapter: JPFLAdapter? = null
    private var jpdata: JpInfoEntity? = null
    /**
     * Request code for every browsing activity started from onBtnOperate; onActivityResult only
     * reacts to results that carry this code together with RESULT_OK.
     */
    protected val GOODLLCODE = 3
    /**
     * Stays true until the first getFlInfo arrives, so onResume does not repeat the reqJPINfo
     * request that initView already sent.
     */
    private var isFirstInto = true
    /**
     * Set from data.ad_type in getAdState and read again in onBtnOperate, so a tap on a watch
     * button uses the same SDK branch that preloaded the ad.
     */
    private var AdState = 1; //广告平台：1 创见 2 TT 3 云金
    /**
     * Holds the TT full-screen listener created by the last loadcpAd call; showAdCp goes through
     * it, and each new load replaces it.
     */
    private var mAdCpLoadListener: AdCpLoadListener? = null
    /**
     * These three ids are all filled in getAdState from data.ad_code.android. cpId goes to
     * loadcpAd or loadInterstitial, jlId goes to the reward loaders, and banId goes to
     * loadExpressAd or yjNativeInit.
     */
    private var cpId=""
    private var jlId=""
    private var banId=""
    /**
     * Set from the tapped item's task_id before a browse or watch starts. The reward and failure
     * callbacks later pass it to reqComTask.
     */
    private var taskId:String?=null
    /**
     * Becomes true only when a reward ad was loaded with type 0, which means a preload.
     * onBtnOperate clears it before it shows that ad, so one preload serves only one watch tap.
     */
    private var isLoadSuc=false;
    /**
     * Counts reward-ad load or show failures. It is reset in getTaskRes. With num at 0, the first
     * three failures raise it to 3, and the fourth failure calls reqComTask instead.
     */
    private var num =0;
    private var isType=0;  //广告类型  0 默认首选    1 备选
    /**
     * Every path that shows a claim dialog assigns a new CustomFlDialog here before it uses it, so
     * nothing reads the field before that assignment.
     */
    lateinit var dialogExit: CustomFlDialog
    var countDownTimer: CountDownTimer? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_jpfl
    }

    override fun initView(rootView: View) {

        // The order of steps matters here: the adapter and layout manager go in first, and
        // mTTAdNative is created before reqAdChange, because getAdState may call loadAd or
        // loadExpressAd, which use mTTAdNative!!.
        setAppBarView(findViewById(R.id.linearJp))
        findViewById<ImageView>(R.id.imgBack).setOnClickListener {
            // The back icon and onBackPressed both stop the page countdown and the adapter's own
            // timers before finishing, so no tick touches views after the page closes.
            countDownTimer?.cancel()
            adapter!!.cancelAllTimers()
            finish()
        }
        findViewById<TextView>(R.id.tvSm).setOnClickListener {
            X5WebViewActivity.openH5(
                this,
                "https://m.shop.example/wealInfo"
            )
        }
        adapter = JPFLAdapter(this, this, this)
        // MyRecyclerView is used here as the RecyclerView's layout manager. Its scrolling is
        // turned off, so the list takes its height from the content.
        val rv = MyRecyclerView(this)
        rv.setScrollEnabled(false)
        findViewById<RecyclerView>(R.id.flRecyclerivew).layoutManager = rv
        findViewById<RecyclerView>(R.id.flRecyclerivew).adapter = adapter

        // Both the TT loaders below and getAdState depend on this instance, so it has to exist
        // before the ad-state request returns.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(applicationContext)
        presenter!!.reqJPINfo()
        //请求获取广告位
        presenter!!.reqAdChange(isType)

        // The activities listed below belong to the ad and download SDKs, and AutoSize leaves
        // their screen sizing alone.
        AutoSizeConfig.getInstance().getExternalAdaptManager()
            //加入的Activity将会放弃屏幕适配, 一般用于三方库的Activity
            .addCancelAdaptOfActivity(Stub_Activity::class.java)// 不需要适配 Activity
            .addCancelAdaptOfActivity(Stub_SingleTask_Activity::class.java)
            .addCancelAdaptOfActivity(Stub_SingleTask_Activity_T::class.java)
            .addCancelAdaptOfActivity(Stub_Standard_Activity::class.java)
            .addCancelAdaptOfActivity(Stub_Standard_Activity_T::class.java)
            .addCancelAdaptOfActivity(Stub_Standard_Landscape_Activity::class.java)
            .addCancelAdaptOfActivity(Stub_Standard_Portrait_Activity::class.java)
            .addCancelAdaptOfActivity(AppPrivacyPolicyActivity::class.java)
            .addCancelAdaptOfActivity(AppDetailInfoActivity::class.java)
            .addCancelAdaptOfActivity(TTDelegateActivity::class.java)
            .addCancelAdaptOfActivity(JumpKllkActivity::class.java)
            .addCancelAdaptOfActivity(DownloadTaskDeleteActivity::class.java) // 不需要适配 Activity
            .addCancelAdaptOfActivity(JumpUnknownSourceActivity::class.java) // 不需要适配 Activity
    }

    override fun onBackPressed() {
        countDownTimer?.cancel()
        adapter!!.cancelAllTimers()
        finish()
    }

    override fun onResume() {
        super.onResume()
        if (!isFirstInto){
            // Refreshes the task info each time the user comes back, for example from a browse
            // activity or a finished ad, but only after the first load has completed.
            presenter!!.reqJPINfo()
        }
    }

    override fun onError() {

    }

    override fun getFlInfo(data: JpInfoEntity) {
        // Clears the first-entry flag so that later onResume calls refresh the list. The data is
        // stored in jpdata because the handler reads today_countdown from there.
        isFirstInto = false
        jpdata = data;
        findViewById<TextView>(R.id.tvFl).text = data.today_total
        if (data.activity_task != null) {
            // A null or empty activity_task list leaves the adapter's current rows unchanged
            // rather than clearing them.
            if (data.activity_task!!.size > 0) {
                adapter!!.setDatas(data.activity_task as ArrayList<JpInfoEntity.TaskItem>)
            }
        }
        if (countDownTimer != null) {
            // The running timer is cancelled before a new one starts, so repeated refreshes do not
            // leave several timers writing to tvTime.
            countDownTimer?.cancel()
        }
        handler.sendEmptyMessage(0)
    }

    /**
     * Builds the countdown on the main looper. today_countdown is taken as seconds and multiplied
     * by 1000, with one tick per second. For example, a value of 3600 gives 3,600,000 ms, and the
     * first tick shows about "00:59:59" or "01:00:00" followed by the update label.
     */
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            countDownTimer = object :
                CountDownTimer((jpdata!!.today_countdown!!.toLong() * 1000), 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    val timeString: String = secToTime2(millisUntilFinished)
                    val textView = findViewById<TextView>(R.id.tvTime)
                    textView.text = "${timeString}后更新任务"
                }

                override fun onFinish() {

                }

            }.start()
        }
    }

    /**
     * 毫秒转时分秒格式
     *
     * @param seconds 毫秒数
     * @return
     */
    fun secToTime2(seconds: Long): String {
        // The input is milliseconds. hh is the number of whole hours, mm the minutes left over,
        // and ss the milliseconds left after that. For example, 3,725,000 gives hh=1 and mm=2, and
        // ss=5000 prints "05", so the result is "01:02:05".
        var hh: Int = (seconds / (1000 * 60 * 60)).toInt()
        var mm: Int = ((seconds - hh * 1000 * 60 * 60) / (1000 * 60)).toInt()
        var ss: Int = (seconds - hh * 1000 * 60 * 60 - mm * 1000 * 60).toInt()
        val strBuffer = StringBuffer()
        //时
        if (1 <= hh && hh <= 9) {
            strBuffer.append("0$hh:")
        } else if (hh >= 10) {
            strBuffer.append("$hh:")
        } else if (hh <= 0) {
            strBuffer.append("00:")
        }
        //分
        if (1 <= mm && mm <= 9) {
            strBuffer.append("0$mm:")
        } else if (mm >= 10) {
            strBuffer.append("$mm:")
        } else if (mm <= 0) {
            strBuffer.append("00:")
        }
        //秒
        if (1 <= ss && ss <= 9999) {
            strBuffer.append("0" + ss / 1000)
        } else if (ss >= 10) {
            strBuffer.append(ss / 1000)
        }
        if (ss == 0) {
            strBuffer.append("00")
        }
        return strBuffer.toString()
    }

    override fun getTaskRes(data: ComTaskEntity) {
        // After a task has been completed and paid, the failure counter starts again from zero, so
        // the next task gets its own three retries before reqComTask is called.
        num = 0
        dialogExit = CustomFlDialog(
            this, R.style.MyDialog,
            R.layout.customsuredialog, "领取" + data.income + "学分"
        )
        dialogExit.showChooseDialog(object : CustomFlDialog.OnBtnClickListener {
            override fun onCancelClick() {
                dialogExit.dismiss()
            }

            override fun onOkClick() {
                dialogExit.dismiss()
            }
        })
        dialogExit.window!!.setDimAmount(0.8f)
        dialogExit.show()
        // The task info is requested again right after the dialog opens, so the list and
        // today_total show the new state behind it.
        presenter!!.reqJPINfo()
    }

    override fun getLqRes(data: LqTaskEntity) {
        dialogExit = CustomFlDialog(
            this, R.style.MyDialog,
            R.layout.customsuredialog, "领取" + data.income + "学分"
        )
        dialogExit.showChooseDialog(object : CustomFlDialog.OnBtnClickListener {
            override fun onCancelClick() {
                dialogExit.dismiss()
            }

            override fun onOkClick() {
                dialogExit.dismiss()
            }
        })
        dialogExit.window!!.setDimAmount(0.8f)
        dialogExit.show()
        presenter!!.reqJPINfo()
    }

    override fun getErrorRes(data: EmptyEntity) {

    }

    //广告位
    override fun getAdState(data: AdStateEmtity) {
        // The ids and the ad_type are saved before the switch, so later taps in onBtnOperate reuse
        // the same branch and ids. Any ad_type other than 1, 2 or 3 loads nothing.
        AdState = data.ad_type
        cpId = data.ad_code.android.insert_screen
        jlId = data.ad_code.android.motivation_video
        banId = data.ad_code.android.banner
        when (data.ad_type) {
            1 -> {
                findViewById<FrameLayout>(R.id.express_container).visibility = View.VISIBLE;
                findViewById<MKNativeAdView>(R.id.native_ad_container).visibility = View.GONE;
                // isType is 0 on the first request and 1 after a TT reward failure. When it is 1,
                // only the rewarded video is loaded again, and the interstitial and banner or
                // native ad are skipped.
                if (isType==0){
                    showInterAd()
                    requestNative()
                }
                // The argument 0 means preload: a successful load sets isLoadSuc, and nothing is
                // shown until the user taps a watch button.
                loadJlVideo(0)
            }
            2 -> {
                // The TT branch shows express_container and hides the native view, which is the
                // same layout as branch 1. Branch 3 is the reverse.
                TTAdManagerHolder.get().requestPermissionIfNecessary(this)
                findViewById<FrameLayout>(R.id.express_container).visibility = View.VISIBLE;
                findViewById<MKNativeAdView>(R.id.native_ad_container).visibility = View.GONE;
                if (isType==0){
                    loadcpAd(cpId)
                    loadExpressAd(banId)
                }
                loadAd(0,jlId)
            }
            3 -> {
                findViewById<FrameLayout>(R.id.express_container).visibility = View.GONE;
                findViewById<MKNativeAdView>(R.id.native_ad_container).visibility = View.VISIBLE;
                if (isType==0){
                    loadInterstitial(cpId)
                    // yjNativeInit runs after the container has been laid out, because it reads
                    // sizes and renders into that view.
                    findViewById<MKNativeAdView>(R.id.native_ad_container).post {
                        yjNativeInit(banId)
                    }
                }
                loadReward(0,jlId)
            }
        }
    }

    override fun onOperate(data: JpInfoEntity.TaskItem) {
        presenter?.reqJPINfo()
    }

    override fun onBtnOperate(data: JpInfoEntity.TaskItem, textView: TextView) {
        // The action is chosen from the button's current label, not from a field of the task. A
        // label that matches none of the three strings does nothing.
        when (textView.text.toString()) {
            "领取" -> {
                presenter!!.reqLQTask(data.user_task_id!!)
            }
            "去浏览" -> {
                taskId = data.task_id;
                // data.type picks the browsing screen: 2 opens LLGoodActivity, 4 opens
                // ThirdActActivity with ACTFLAG 2, and 3 opens ThirdTbActActivity with ACTFLAG 1.
                // Each one gets the browse_countdown seconds as TIME and is started for result
                // with GOODLLCODE. Any other type starts nothing.
                when (Integer.parseInt(data.type!!)) {
                    2 -> {
                        startActivityForResult(
                            Intent(this, LLGoodActivity::class.java)
                                .putExtra("TIME", data.browse_countdown!!.toLong())
                                .putExtra("TASKID", taskId), GOODLLCODE
                        )
                    }
                    4 -> {
                        startActivityForResult(
                            Intent(this, ThirdActActivity::class.java)
                                .putExtra("TIME", data.browse_countdown!!.toLong())
                                .putExtra("TASKID", taskId)
                                .putExtra("ISTASK", 1)
                                .putExtra("ACTFLAG", 2), GOODLLCODE
                        )
                    }
                    3 -> {
                        startActivityForResult(
                            Intent(this, ThirdTbActActivity::class.java)
                                .putExtra("TIME", data.browse_countdown!!.toLong())
                                .putExtra("TASKID", taskId)
                                .putExtra("ISTASK", 1)
                                .putExtra("ACTFLAG", 1), GOODLLCODE
                        )
                    }
                }
            }
            "去观看" -> {
                //点击间隔过短
                if (!ToolsUtil.isFastDoubleClick()) {
                    showToast("请不要重复点击")
                    return
                }
                taskId = data.task_id;
                // If a preload finished, the cached ad is shown straight away. If it is missing,
                // or the TurboAd ad is not ready, the ad is loaded with type 1 so it plays as soon
                // as it loads.
                if (isLoadSuc) {
                    isLoadSuc = false
                    when (AdState) {
                        1 -> {
                            if (rewardedAd != null) {
                                rewardedAd!!.show(this)
                            } else {
                                showWaitDialog()
                                loadJlVideo(1)
                            }
                        }
                        2 -> {
                            if (mAd != null) {
                                mAd!!.showRewardVideoAd(mActivity as Activity)
                            } else {
                                showWaitDialog()
                                loadAd(1,jlId)
                            }
                        }
                        3 -> {
                            if (mkRewardAd != null && mkRewardAd!!.isAdReady()) {
                                showYJAd()
                            } else {
                                loadReward(1, jlId)
                            }
                        }
                    }
                } else {
                    // With no preload, every branch shows the wait dialog and loads with type 1.
                    // The 10-second timer started inside each loader hides that dialog again even
                    // if no ad ever arrives.
                    when (AdState) {
                        1 -> {
                            showWaitDialog()
                            loadJlVideo(1)
                        }
                        2 -> {
                            showWaitDialog()
                            loadAd(1,jlId)
                        }
                        3 -> {
                            showWaitDialog()
                            loadReward(1,jlId)
                        }
                    }
                }

            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == GOODLLCODE && resultCode == Activity.RESULT_OK) {
            // Only a non-empty INCOME extra opens the claim dialog. A missing or empty value
            // returns silently without refreshing the task info.
            val income = data?.getStringExtra("INCOME")
            if (income.isNullOrEmpty()) {
                return
            }
            dialogExit = CustomFlDialog(
                this, R.style.MyDialog,
                R.layout.customsuredialog, "领取" + income + "学分"
            )
            dialogExit.showChooseDialog(object : CustomFlDialog.OnBtnClickListener {
                override fun onCancelClick() {
                    dialogExit.dismiss()
                }

                override fun onOkClick() {
                    dialogExit.dismiss()
                }
            })
            dialogExit.window!!.setDimAmount(0.8f)
            setFinishOnTouchOutside(false)
            dialogExit.show()
            presenter!!.reqJPINfo()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
        adapter?.cancelAllTimers()
        // Releases the TT banner and the ZJ express ad and drops the cached TT reward ad. The page
        // countdown and the adapter timers are also cancelled so their callbacks stop after
        // destruction.
        if (mTTAd != null) {
            mTTAd!!.destroy()
        }
        if (mAd != null) {
            mAd = null
        }
        if (zjNativeExpressAd != null) {
            if (zjNativeExpressAd != null) {
                zjNativeExpressAd!!.destroy()
            }
        }
    }

    override fun operate(status: Int) {
        super.operate(status)
        // Status 2021 clears the stored TOKEN and sends the user to ZhLogActivity. Finishing here
        // keeps this page out of the back stack.
        if (status == 2021) {
            SPStaticUtils.put("TOKEN", "")
            startActivity(Intent(this, ZhLogActivity::class.java))
            finish()
        }
    }

    /*
* 创见激励视频广告
*
* */
    private var rewardedAd: ZJRewardedAd? = null

    /**
     * The argument type is 0 to preload, which sets isLoadSuc on load, or 1 to show at once. The
     * loaded ad is kept in rewardedAd, and onBtnOperate shows it later if a preload finished.
     */
    private fun loadJlVideo(type: Int) {
        //超时后关闭等待框
        Handler().postDelayed({
            // This runs 10 s after every call, whether or not the load succeeded, so the wait
            // dialog never stays up longer than that.
            hideWaitDialog()
        }, 10000)
        ZJRewardedAd.loadAd(
            this, "J0535307717",
            SPStaticUtils.getString("USERID"), "",
            true, 0,
            object : ZJRewardedAdLoadListener {
                override fun onError(code: Int, msg: String) {
                    isLoadSuc = false
                    // This is the shared failure rule: the first three errors only raise num, and
                    // from the fourth on the task is reported done through reqComTask. The error
                    // is reported to reqSjErrorInfo with source 1 in every case.
                    if (num< 3) {
                        num++;
                    } else {
                        presenter!!.reqComTask(taskId!!)
                    }
                    Log.d("ZJRewardedAd", "onError...code = $code & msg = $msg")
                    presenter?.reqSjErrorInfo("", "", code.toString(), msg, 1)
                }

                override fun onAdLoaded(rewardedAd: ZJRewardedAd) {//将ad对象保存起来，待展示时调用
                    findViewById<TextView>(R.id.tvcjxxprice).text =
                        "创见激励：" + rewardedAd.getECPM()
                    Log.d(
                        "ZJRewardedAd",
                        "onAdLoaded: $type${rewardedAd.isValid}"
                    )
                    // The instance is stored before the listener is attached, so the copy that
                    // onBtnOperate shows later carries the reward callbacks.
                    this@JPFLActivity.rewardedAd = rewardedAd
                    rewardedAd.setAdInteractionListener(object :
                        ZJRewardedAdInteractionListener {
                        override fun onRewardedAdShow() {
                            Log.d("ZJRewardedAd", "onRewardedAdShow")
                        }

                        override fun onRewardedAdClick() {
                            Log.d("ZJRewardedAd", "onRewardedAdClick")
                        }

                        override fun onRewardedAdShowError(code: Int, msg: String) {
                            Log.d(
                                "ZJRewardedAd",
                                "onRewardedAdShowError...code = $code & msg = $msg"
                            )
                            isLoadSuc = false
                            // A show failure counts against the same num budget as a load failure,
                            // so load and show errors together reach the limit of three.
                            if (num< 3) {
                                num++;
                            } else {
                                presenter!!.reqComTask(taskId!!)
                            }
                            Log.d("ZjRewardVideoAd", "onZjAdError...code = $code & msg = $msg")
                            presenter?.reqSjErrorInfo("", "", code.toString(), msg, 1)
                        }

                        override fun onRewardVerify(info: String) {
                            Log.d("ZJRewardedAd", "onRewardVerify")
                            // The task is reported complete as soon as this reward-verify callback
                            // fires, not when the ad closes.
                            presenter?.reqComTask(taskId!!)
                        }

                        override fun onRewardedAdClose() {
                            Log.d("ZJRewardedAd", "onRewardedAdClose")
                        }
                    })

                    when (type) {
                        0 -> {
                            isLoadSuc = true
                        }
                        1 -> {
                            rewardedAd.show(this@JPFLActivity)
                        }
                    }

                }
            })
    }

    /*
    * 创见插屏广告
    * */
    var zjInterstitialAd: ZJInterstitialAd? = null;

    /**
     * Loads the ZJ interstitial and shows it right away once it loads. The field zjInterstitialAd
     * is cleared on close, so a closed ad is not kept. Load errors are only logged.
     */
    private fun showInterAd() {
        ZJInterstitialAd.loadAd(
            this, "J0067560286",
            object : ZJInterstitialAdLoadListener {
                override fun onAdLoaded(zjInterstitialAd: ZJInterstitialAd) {
                    this@JPFLActivity.zjInterstitialAd = zjInterstitialAd
                    findViewById<TextView>(R.id.tvcjcpprice).text =
                        "创见插屏：" + zjInterstitialAd.getECPM()

                    zjInterstitialAd.setAdInteractionListener(object :
                        ZJInterstitialAdInteractionListener {
                        override fun onInterstitialAdShow() {
                            Log.d("ZjInterstitialAd", "onInterstitialAdShow")
                        }

                        override fun onInterstitialAdClick() {
                            Log.d("ZjInterstitialAd", "onInterstitialAdClick")
                        }

                        override fun onInterstitialAdShowError(
                            errCode: Int,
                            errMsg: String
                        ) {
                            Log.d(
                                "ZjInterstitialAd",
                                "onInterstitialAdShowError$errCode$errMsg"
                            )
                        }

                        override fun onInterstitialAdClose() {
                            Log.d("ZjInterstitialAd", "onInterstitialAdClose")
                            this@JPFLActivity.zjInterstitialAd = null
                        }
                    })
                    if (this@JPFLActivity.zjInterstitialAd != null) {
                        this@JPFLActivity.zjInterstitialAd!!.show(this@JPFLActivity)
                    }
                }

                override fun onError(errCode: Int, errMsg: String) {
                    Log.d("ZjInterstitialAd", "onError$errCode$errMsg")
                }
            })
    }

    /*
  * 创见信息流广告
  * */
    private var zjNativeExpressAd: ZJNativeExpressAd? = null

    /**
     * Requests one ZJ express ad that is as wide as the screen in dp, with height 0. Only the
     * first ad in the list is kept in zjNativeExpressAd, which onDestroy destroys.
     */
    private fun requestNative() {
        ZJNativeExpressAd.loadAd(
            this, "J4081900811", 1,
            ViewUtil.getScreenWidthDp(this).toInt(), 0,
            object : ZJNativeExpressAdLoadListener {
                // Load errors are ignored here, so express_container simply stays empty.
                override fun onError(code: Int, msg: String) {}
                // An empty list returns early, which leaves any ad already in the field unchanged.
                override fun onAdLoaded(adList: List<ZJNativeExpressAd>) {
                    if (adList.isEmpty()) {
                        return
                    }
                    zjNativeExpressAd = adList[0]
                    findViewById<TextView>(R.id.tvcjxxprice).text =
                        "创见插屏：" + adList[0].getECPM()
                    if (zjNativeExpressAd != null) {
                        zjNativeExpressAd!!.setInteractionListener(object :
                            ZJNativeExpressAdInteractionListener {
                            // The rendered view is added to express_container, and showAd below is
                            // also given the same container.
                            override fun onNativeExpressAdRenderSuccess(dView: View) {
                                findViewById<FrameLayout>(R.id.express_container).addView(
                                    dView,
                                    FrameLayout.LayoutParams(
                                        FrameLayout.LayoutParams.MATCH_PARENT,
                                        FrameLayout.LayoutParams.WRAP_CONTENT
                                    )
                                )
                            }

                            override fun onNativeExpressAdShow() {}
                            override fun onNativeExpressAdClick() {}
                            override fun onNativeExpressAdClose() {}
                            override fun onNativeExpressAdShowError(errCode: Int, errMsg: String) {}
                        })
                    }
                    if (zjNativeExpressAd != null) {
                        zjNativeExpressAd!!.showAd(
                            this@JPFLActivity,
                            findViewById<FrameLayout>(R.id.express_container),
                            FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT
                            )
                        )
                    }
                }
            })
    }

//-----------------TT-----------------------------

    private var mTTAdNative: TTAdNative? = null

    /*
* TT激励视频广告
* */
    private var mAd // mAd缓存广告数据，防止多次调用，只有在mAd.showRewardVideoAd以后才置空
            : TTRewardVideoAd? = null

    /**
     * The argument type is 0 to preload or 1 to show once cached, and jlId is the code id. The ad
     * is cached in mAd, which only the inner showAd clears, so handleAd accepts a new ad only
     * after the last one was shown.
     */
    private fun loadAd(type: Int,jlId:String) {
        //超时后关闭等待框
        Handler().postDelayed({
            // As in loadJlVideo, the wait dialog is hidden after 10 s even if no ad loads.
            hideWaitDialog()
        }, 10000)
        val adSlot = AdSlot.Builder()
            .setCodeId(jlId)
            .setAdLoadType(TTAdLoadType.LOAD)
            .build()
        mTTAdNative!!.loadRewardVideoAd(adSlot, object : TTAdNative.RewardVideoAdListener {
            override fun onError(code: Int, message: String) {
                Log.e("RewardVideo", "Callback --> onError: $code, $message")
                // A load error does not retry this SDK. It sets isType to 1 and asks for the ad
                // state again, and the answer to that request goes back through getAdState, where
                // only the reward ad is loaded.
                isType=1
                presenter?.reqAdChange(isType)
                presenter?.reqSjErrorInfo("", "", code.toString(), message, 2)
            }

            override fun onRewardVideoAdLoad(ad: TTRewardVideoAd) {
                Log.e("RewardVideo", "Callback --> onRewardVideoAdLoad")
                handleAd(ad)
            }

            override fun onRewardVideoCached() {}
            // For TT this cached callback is the one that decides preload or show.
            // onRewardVideoAdLoad has already run handleAd with the same ad, so this second
            // handleAd call returns early.
            override fun onRewardVideoCached(ad: TTRewardVideoAd) {
                Log.e("RewardVideo", "Callback --> onRewardVideoCached")
                handleAd(ad)
                when (type) {
                    0 -> {
                        isLoadSuc = true
                    }
                    1 -> {
                        showAd()
                    }
                }

            }

            // The first ad wins: when mAd is already set, the later ad is ignored and gets no
            // listener.
            private fun handleAd(ad: TTRewardVideoAd) {
                if (mAd != null) {
                    return
                }
                mAd = ad
                mAd!!.setRewardAdInteractionListener(object :
                    TTRewardVideoAd.RewardAdInteractionListener {
                    // Becomes true from either onRewardVerify or onRewardArrived. onAdClose
                    // reports the task only when it is true, so closing the ad early earns
                    // nothing.
                    private var rewardEarned = false

                    override fun onAdShow() {}

                    override fun onAdVideoBarClick() {}
                    override fun onAdClose() {
                        if (rewardEarned) {
                            presenter!!.reqComTask(taskId!!)
                        }
                    }

                    override fun onVideoComplete() {}
                    // A video error also switches to the fallback and requests the ad state again,
                    // the same way a load error does.
                    override fun onVideoError() {isType=1
                        presenter!!.reqAdChange(isType)}
                    override fun onRewardVerify(
                        b: Boolean,
                        i: Int,
                        s: String,
                        i1: Int,
                        s1: String
                    ) {
                        if (b) {
                            rewardEarned = true
                        }
                    }

                    override fun onRewardArrived(
                        isRewardValid: Boolean,
                        rewardType: Int,
                        extraInfo: Bundle
                    ) {
                        if (isRewardValid) {
                            rewardEarned = true
                        }
                    }

                    override fun onSkippedVideo() {}
                })
            }

            private fun showAd() {
                if (mAd == null) {
                    ToastUtil(this@JPFLActivity, "当前广告未加载好，请先点击加载广告").show()
                    return
                }
                // mAd is cleared after showing so that the next loadAd can cache a new ad through
                // handleAd.
                mAd!!.showRewardVideoAd(mActivity as Activity)
                mAd = null
            }
        })
    }

/*
* TT模板banner广告
* */
    private fun loadExpressAd(banId: String) {
        // Any previous banner view is cleared first. Three ads are requested but only ads[0] is
        // used. The accepted size is the screen width divided by 3, with a height of 130.
        findViewById<FrameLayout>(R.id.express_container).removeAllViews()
        val adSlot = AdSlot.Builder()
            .setCodeId(banId)
            .setExpressViewAcceptedSize(ScreenUtils.getScreenWidth() / 3f, 130f)
            .setAdCount(3)
            .build()
        mTTAdNative!!.loadBannerExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
            override fun onError(code: Int, message: String) {
                Log.e("lllll", "load error : $code, $message")
                findViewById<FrameLayout>(R.id.express_container).removeAllViews()
            }

            override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>) {
                if (ads.size == 0) {
                    return
                }
                // The previous banner is destroyed before its field is replaced, so only one TT
                // banner stays alive. It rotates every 30 s.
                if (mTTAd != null) {
                    mTTAd!!.destroy()
                }
                mTTAd = ads[0]
                mTTAd!!.setSlideIntervalTime(30 * 1000)
                bindAdListener(mTTAd!!)
                onShowBanner()
            }
        })
    }

    private var mTTAd: TTNativeExpressAd? = null

    /**
     * render() is asynchronous. The view appears in onRenderSuccess inside bindAdListener, so the
     * listener must be bound before this call, as loadExpressAd does.
     */
    fun onShowBanner() {
        if (mTTAd != null) {
            mTTAd!!.render()
        } else {
            ToastUtil(this, "请先加载广告").show()
        }
    }

    /**
     * On a successful render, the container's contents are replaced with the rendered view. Render
     * failures, clicks and shows are ignored.
     */
    private fun bindAdListener(ad: TTNativeExpressAd) {
        //设置广告互动监听回调
        ad.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
            override fun onAdClicked(view: View, type: Int) {}

            override fun onAdShow(view: View, type: Int) {}

            override fun onRenderFail(view: View, msg: String, code: Int) {}
            override fun onRenderSuccess(view: View, width: Float, height: Float) {

                //渲染成功后添加到contanier中
                findViewById<FrameLayout>(R.id.express_container).removeAllViews()
                findViewById<FrameLayout>(R.id.express_container).addView(view)
            }
        })

        //dislike设置
        bindDislike(ad)
        // The download listener is attached only when the ad is a download-type ad. All other ads
        // return after the dislike callback has been set.
        if (ad.interactionType != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return
        }
        ad.setDownloadListener(object : TTAppDownloadListener {
            override fun onIdle() {}
            override fun onDownloadActive(
                totalBytes: Long,
                currBytes: Long,
                fileName: String,
                appName: String
            ) {
            }

            override fun onDownloadPaused(
                totalBytes: Long,
                currBytes: Long,
                fileName: String,
                appName: String
            ) {
            }

            override fun onDownloadFailed(
                totalBytes: Long,
                currBytes: Long,
                fileName: String,
                appName: String
            ) {
            }

            override fun onInstalled(fileName: String, appName: String) {}
            override fun onDownloadFinished(totalBytes: Long, fileName: String, appName: String) {}

        })
    }

    /**
     * 设置广告的不喜欢
     *
     * @param ad
     */
    private fun bindDislike(ad: TTNativeExpressAd) {

        // When the user picks a dislike reason, the banner is removed from express_container, and
        // no new ad is loaded.
        ad.setDislikeCallback(this, object : TTAdDislike.DislikeInteractionCallback {
            override fun onShow() {}
            override fun onSelected(position: Int, value: String, enforce: Boolean) {
                findViewById<FrameLayout>(R.id.express_container).removeAllViews()
            }

            override fun onCancel() {}
        })
    }

/*
    * TT插屏广告
    * */
    private fun loadcpAd(cpId: String) {
        // A new AdCpLoadListener is created on every call and replaces the old one. That listener
        // shows the ad by itself once the ad is cached.
        val adSlot = AdSlot.Builder()
            .setCodeId(cpId)
            .setAdLoadType(TTAdLoadType.LOAD)
            .build()

        mAdCpLoadListener = AdCpLoadListener(this)
        mTTAdNative!!.loadFullScreenVideoAd(adSlot, mAdCpLoadListener)
    }

    /**
     * Does nothing until loadcpAd has run. After that it shows only an ad the listener still
     * holds, because showAd clears it once used.
     */
    private fun showAdCp() {
        if (mAdCpLoadListener == null) {
            return
        }
        mAdCpLoadListener!!.showAd(TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "")
    }

    /**
     * Owns at most one TT full-screen ad. handleAd keeps the first one and attaches an
     * AdCpLifeListener, which only logs, and showAd plays it once and then drops it.
     */
    private class AdCpLoadListener(private val mActivity: Activity) :
        TTAdNative.FullScreenVideoAdListener {
        private var mAd: TTFullScreenVideoAd? = null
        override fun onError(code: Int, message: String) {
            Log.e(
                "FragmentActivity.TAG",
                "Callback --> onError: $code, $message"
            )
        }

        override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd) {
            Log.e(
                "FragmentActivity.TAG",
                "Callback --> onFullScreenVideoAdLoad"
            )
            handleAd(ad)
        }

        override fun onFullScreenVideoCached() {}
        /**
         * The same ad reaches handleAd twice, once through onFullScreenVideoAdLoad and once here.
         * The second call returns early, and the showAd that follows plays the ad immediately.
         */
        override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd) {
            Log.e(
                "FragmentActivity.TAG",
                "Callback --> onFullScreenVideoCached"
            )
            handleAd(ad)
            //缓存完成后直接展示
            showAd(TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "")
        }

        fun handleAd(ad: TTFullScreenVideoAd) {
            if (mAd != null) {
                return
            }
            mAd = ad
            mAd!!.setFullScreenVideoAdInteractionListener(
                AdCpLifeListener(
                    mActivity
                )
            )
        }

        fun showAd(ritScenes: TTAdConstant.RitScenes?, scenes: String?) {
            if (mAd == null) return
            mAd!!.showFullScreenVideoAd(mActivity, ritScenes, scenes)
            mAd = null
        }
    }


//-----------------云金-----------------------------

    /*
    * 云金插屏广告
    * */
    var mkInterstitialAd:MKInterstitialAd?=null
    /**
     * A new MKInterstitialAd is created on every call. Its listener writes the ecpm to tvcpprice
     * when the ad shows, and otherwise only logs. load() is started at the end.
     */
    fun loadInterstitial(cpId: String) {
        mkInterstitialAd = TurboAd.createInterstitialAd(this, cpId)
        mkInterstitialAd!!.setAdListener(object : InterstitialAdListener(mkInterstitialAd,this) {
            //广告加载成功回调
            public override fun onInterstitialAdLoad(placementId: String) {
                TurboLog.i("onInterstitialAdLoad 广告成功加载---$placementId")
            }

            public override fun onInterstitialAdShow(mkAdInfo: MKAdInfo) {
                findViewById<TextView>(R.id.tvcpprice).text= "云金插屏："+mkAdInfo.ecpm
                TurboLog.i("onInterstitialAdShow 广告成功展示---" + mkAdInfo.placementId)
            }

            public override fun onInterstitialAdEnd(mkAdInfo: MKAdInfo) {
                TurboLog.i("onInterstitialAdEnd 广告播放结束---" + mkAdInfo.placementId)
            }

            public override fun onInterstitialAdPlay(mkAdInfo: MKAdInfo) {
                TurboLog.i("onInterstitialAdPlay 开始播放 ---" + mkAdInfo.placementId)
            }

            public override fun onInterstitialAdClick(mkAdInfo: MKAdInfo) {
                TurboLog.i("onInterstitialAdClick 广告被点击---" + mkAdInfo.placementId)
            }

            public override fun onInterstitialAdError(mkError: MKError, placementId: String) {
                TurboLog.e("onInterstitialAdError 广告播放出错---$placementId")
                TurboLog.e(mkError.toString())
                TurboLog.e(mkError.message)
                TurboLog.e(mkError.errorCode.toString() + "")
            }

            public override fun onInterstitialAdLoadFail(mkError: MKError, placementId: String) {
                TurboLog.e("onInterstitialAdLoadFail 广告加载失败")
                TurboLog.e(mkError.toString())
            }

            public override fun onInterstitialAdDismiss(adInfo: MKAdInfo?) {
                TurboLog.i("onInterstitialAdDismiss 广告关闭" )
            }
        })
        mkInterstitialAd!!.load()
    }

    /**
     * Shows the TurboAd reward ad only when it exists and reports that it is ready. Otherwise
     * nothing happens.
     */
    fun showYJAd() {
        if (mkRewardAd != null && mkRewardAd!!.isAdReady) {
            mkRewardAd!!.show(this)
        }
    }

    /*
  * 云金激励视频广告
  * */
    var mkRewardAd:MKRewardAd?=null
    /**
     * This is a field rather than the parameter because the listener is attached only once, when
     * mkRewardAd is first created. It reads this value at load time, so each later call's type
     * decides preload or show.
     */
    private var yjRewardType = 0
    fun loadReward(type: Int,jlId:String) {
        // A local captured by the listener from the first call that created mkRewardAd. It is set
        // in onRewardSuccess and read in onRewardAdClosed, so the task is reported only after a
        // reward and only once per close.
        var isLqJl = false
        yjRewardType = type
        //超时后关闭等待框
        Handler().postDelayed({
            hideWaitDialog()
        }, 10000)

        // The ad object and its listener are made only once. Later calls reuse them and only call
        // load() again.
        if (mkRewardAd == null) {
            val userId = "test_userid_001"
            val userdata = "test_userdata_001"
            mkRewardAd = TurboAd.createRewardAd(this,jlId, userId, userdata)
            mkRewardAd!!.setAdListener(object:RewardAdListener(){
                public override fun onRewardAdLoadSuccess(placementId: String) {
                    TurboLog.i("onRewardAdLoadSuccess 广告成功加载---$placementId")
                    when (yjRewardType) {
                        0 -> {
                            isLoadSuc = true
                        }
                        1 -> {
                            showYJAd()
                        }
                    }
                }

                public override fun onRewardAdLoadError(mkError: MKError?, placementId: String) {
                    TurboLog.e("onRewardAdLoadError 广告加载失败---$placementId")
                    isLoadSuc=false
                    // Uses the same rule of three failures with num as the ZJ branch, and reports
                    // the error to reqSjErrorInfo with source 3.
                    if (num< 3) {
                        num++;
                    } else {
                        presenter!!.reqComTask(taskId!!)
                    }
                    presenter?.reqSjErrorInfo("", "", mkError!!.errorCode, mkError.message, 3)
                }

                public override fun onRewardAdPlayStart(mkAdInfo: MKAdInfo) {
                    TurboLog.i("onRewardAdPlayStart 广告成功展示---" + mkAdInfo.placementId)
                }

                public override fun onRewardAdPlayError(mkError: MKError?, placementId: String) {
                    TurboLog.e("onRewardAdPlayError 广告播放出错---$placementId")
                }

                public override fun onRewardAdPlayEnd(mkAdInfo: MKAdInfo) {
                    TurboLog.i("onRewardAdPlayEnd 广告播放结束---" + mkAdInfo.placementId)
                }

                public override fun onRewardAdClicked(mkAdInfo: MKAdInfo) {
                    TurboLog.i("onRewardAdClicked 广告被点击---" + mkAdInfo.placementId)
                }

                public override fun onRewardAdClosed(mkAdInfo: MKAdInfo) {
                    TurboLog.i("onRewardAdClosed 广告关闭---" + mkAdInfo.placementId)
                    if (isLqJl) {
                        isLqJl = false
                        presenter!!.reqComTask(taskId!!)
                    }
                }

                public override fun onRewardSuccess(mkAdInfo: MKAdInfo) {
                    findViewById<TextView>(R.id.tvjlprice).text= "云金激励："+mkAdInfo.ecpm
                    TurboLog.i("onRewardSuccess 广告获取奖励---" + mkAdInfo.placementId)
                    isLqJl = true
                }
            })
        }
        mkRewardAd!!.load()
    }

    /*
* 云金信息流广告
* */
    var mkNative: MKNative? = null  //云金信息流广告管理工具实例
    var mKNativeAd //云金信息流广告对象
            : NativeAd? = null

    /**
     * Makes the native view visible and clears cached ads for this placement. It then creates the
     * TurboAd native ad with the screen width in pixels and height 0 as local extras and sends the
     * request. A successful load calls showNativeAd.
     */
    fun yjNativeInit(id: String) {
        //将信息流广告开始展示
        findViewById<MKNativeAdView>(R.id.native_ad_container).visibility = View.VISIBLE
        val nativeAdLoadListener = object : NativeAdLoadListener {
            public override fun onNativeLoaded(placementId: String) {
                //广告加载成功回调
                TurboLog.e("onNativeAdLoad  广告成功加载---$placementId----")
                showNativeAd()
            }

            public override fun onNativeError(mkError: MKError, placementId: String) {
                //广告加载失败回调
                TurboLog.e("onNativeError 广告加载失败---" + mkError)
                TurboLog.e("onNativeError 广告加载失败---" + placementId)
            }
        }
        //请求前清除当前广告位的缓存
        clearNativeCaches(id)
        mkNative = TurboAd.createNativeAd(
            this,
            id,
            nativeAdLoadListener
        )
        //广告尺寸：宽为屏幕宽度，高为0
        val adViewWidth =
            resources.displayMetrics.widthPixels //广告尺寸的宽，单位为px
        val adViewHeight = 0 //广告尺寸的高
        val localExtra: MutableMap<String, Any?> = HashMap()
        localExtra["key_width"] = adViewWidth //设置本地扩展字段的广告宽
        localExtra["key_height"] =
            adViewHeight //设置本地扩展字段的广告高
        mkNative!!.setLocalExtra(localExtra)
        //向云金服务器发送广告请求
        mkNative!!.makeAdRequest()
    }

    //清除当前广告位对应的实际平台广告缓存
    fun clearNativeCaches(placementId: String) {
        // Global.placement is read as a JSON object that maps the placement id to an ad source id.
        // If that object is null or the key is missing, adSourceID keeps its initial value and
        // clearCache is still called with it.
        var adSourceID = ""
        try {
            //清除cache前需要获取广告平台的广告id，以此作为cache id进行清除
            Global.nativePlacementId = placementId
            //从Global类的placement参数获取服务器返回的广告map结构体，内部保存格式为  {“云金广告id” ：实际平台的广告id}的键值结构，从而取得实际平台的广告id
            val result = Global.placement
            if (result != null) {
                val r = JSONObject(result)
                adSourceID = r.getString(placementId)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        ATSDKGlobalSetting.clearCache(adSourceID, -1)
    }

    fun showNativeAd() {
        if (mkNative == null) return
        // Returns quietly unless the native ad is ready. Before the new ad is kept, the previous
        // mKNativeAd is destroyed, so only one native ad stays alive.
        if (!mkNative!!.checkAdStatus().isReady) return
        val mkNativeManagerNativeAd = mkNative!!.nativeAd
        if (mkNativeManagerNativeAd != null) {
            if (mKNativeAd != null) {
                mKNativeAd!!.destory()
            }
            mKNativeAd = mkNativeManagerNativeAd
            //设置信息流广告视图渲染样式
            if (mKNativeAd!!.isNativeExpress) {
                mKNativeAd!!.renderAdContainer(
                    findViewById<View>(R.id.native_ad_container) as ATNativeAdView,
                    null
                )
                //准备广告样式所需元素
                mKNativeAd!!.prepare(
                    findViewById<View>(R.id.native_ad_container) as ATNativeAdView,
                    null
                )
            }
            //信息流广告行为监听
            mKNativeAd!!.setNativeEventListener(object : NativeAdListener() {
                public override fun onNativeADExposed(mkAdInfo: MKAdInfo) {
                    findViewById<TextView>(R.id.tvxxprice).text= "云金信息流："+mkAdInfo.ecpm
                    TurboLog.e("onNativeADExposed 广告曝光---")
                }

                public override fun onNativeADClicked(mkAdInfo: MKAdInfo) {
                    TurboLog.e("onNativeADClicked 广告点击---" + mkAdInfo.placementId)
                }
            })
            mKNativeAd!!.setDislikeCallbackListener(object : MkNativeDislikeListener() {
                // When the user closes the ad, it is destroyed and the container is hidden. It
                // stays hidden until yjNativeInit runs again and makes it visible.
                public override fun onAdClose(mkAdInfo: MKAdInfo) {
                    TurboLog.e("onNativeADClicked 广告被关闭---")
                    mKNativeAd!!.destory()
                    findViewById<MKNativeAdView>(R.id.native_ad_container).visibility = View.GONE
                }
            })
        }
    }

//-------------------------------------------------------------------------

    private class AdCpLifeListener(context: Context) :
        TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
        /**
         * Holds the context through a WeakReference, and every callback only logs the full-screen
         * ad's lifecycle.
         */
        private val mContextRef: WeakReference<Context>

        init {
            mContextRef = WeakReference(context)
        }

        override fun onAdShow() {
            Log.d("FragmentActivity.TAG", "Callback --> FullVideoAd show")
        }

        override fun onAdVideoBarClick() {
            Log.d("FragmentActivity.TAG", "Callback --> FullVideoAd bar click")
        }

        override fun onAdClose() {
            Log.d("FragmentActivity.TAG", "Callback --> FullVideoAd close")
        }

        override fun onVideoComplete() {
            Log.d("FragmentActivity.TAG", "Callback --> FullVideoAd complete")

        }

        override fun onSkippedVideo() {
            Log.d("FragmentActivity.TAG", "Callback --> FullVideoAd skipped")
        }
    }


}
