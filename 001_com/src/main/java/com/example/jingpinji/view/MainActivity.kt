/*
 * Hosts the three-tab home screen and routes launch entries into the rest of the app. initView
 * does several things: it adds the tab fragments, wires the bottom bar, and turns launch extras or
 * a deep-link query into a numeric state, which a single when block uses to open the matching
 * screen. onNewIntent records the same push targets as preference keys without opening them, and
 * the app-status listener opens them on the next return to foreground. Most state shared between
 * calls lives in SPStaticUtils keys such as TOKEN, POSITION and ADTYPE rather than in fields. The
 * presenter answers through getUpdateInfo, getPushToken and getJdUrl, and the install-permission
 * flow runs through EasyPermissions, a popup, system settings and onActivityResult.
 */
package com.example.jingpinji.view

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.PersistableBundle
import android.provider.Settings
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jpush.android.api.JPushInterface

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.FragmentUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.Utils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.example.jingpinji.R
import com.example.jingpinji.api.UpdateVersion
import com.example.jingpinji.api.utils.IsNullOrEmpty
import com.example.jingpinji.api.utils.Tools
import com.example.jingpinji.api.utils.UmInitConfig
import com.example.jingpinji.api.widget.CustomRoundAngleImageView
import com.example.jingpinji.api.widget.ShopHdDialog
import com.example.jingpinji.model.bean.AppEntity
import com.example.jingpinji.model.bean.EmptyEntity
import com.example.jingpinji.model.bean.EmptyIntEntity
import com.example.jingpinji.model.bean.MainInfoEntity
import com.example.jingpinji.model.bean.RefrushTokenEntity
import com.example.jingpinji.model.bean.ShareGoodsEntity
import com.example.jingpinji.model.bean.UrlEntity
import com.example.jingpinji.model.contract.MainContract
import com.example.jingpinji.presenter.MainPstImpl
import com.example.jingpinji.view.fragment.MainFragment
import com.example.jingpinji.view.fragment.MineFragment
import com.example.jingpinji.view.fragment.ShopCarFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.kepler.jd.login.KeplerApiManager
import com.kepler.jd.sdk.bean.KeplerAttachParameter
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.tauth.Tencent
import com.sylaren.baseui.BuildConfig
import com.sylaren.baseui.activity.BaseMvpActivity
import com.sylaren.baseui.widget.permissionutil.PermissionManager
import com.zhy.view.flowlayout.TagFlowLayout
import com.zj.zjsdk.ZjSdk

import kotlin.text.Regex

import org.xutils.x

import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

/**
 * Serves as the view for MainPstImpl and as the listener for MainFragment's info callback; the
 * EasyPermissions callbacks drive the install-permission prompt.
 */
class MainActivity : BaseMvpActivity<MainContract.MainView, MainPstImpl>(), MainContract.MainView,
    EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks,
    MainFragment.OnMainInfoListener {

    /**
     * One request code is shared by the REQUEST_INSTALL_PACKAGES permission request,
     * onPermissionsDenied and the settings screen started for a result, so onActivityResult can
     * recognise the install flow.
     */
    private val PermissionCode = 10086
    /**
     * Holds the last update info from getUpdateInfo. onActivityResult reads it with !!, so the
     * settings round trip must only start after getUpdateInfo has stored it.
     */
    private var appEntity: AppEntity? = null
    private var mSurePopupWindow: PopupWindow? = null
    /**
     * Index into tabFragments of the visible tab: 0 home, 1 cart, 2 mine. It is saved and restored
     * through the "curIndex" bundle key.
     */
    private var currentIndex = 0
    /**
     * Both fragments are kept as fields so that onCreate can hand the cart fragment views from
     * this layout and register on the main fragment's listener.
     */
    private val carFragment = ShopCarFragment.newInstance()
    private val mainFragment = MainFragment.newInstances()
    /**
     * Order matters: positions 0, 1 and 2 are the indexes that showCurrentFragment uses for the
     * home, cart and mine menu items.
     */
    private val tabFragments = mutableListOf<Fragment>(
        mainFragment,
        carFragment,
        MineFragment.newInstances()
    )
    /**
     * Holds the last STATE extra; the tab switch in onNewIntent reads it right after storing it.
     */
    var start = 0
    /**
     * Routing code chosen from launch extras in initView: 1 and 13 open web pages, 4 to 12 open
     * feature screens, and 0 opens nothing.
     */
    private var state = 0
    /**
     * A new dialog is created on each showXyPop call; its click callback dismisses it through this
     * field.
     */
    lateinit var dialogHdShop: ShopHdDialog
    /**
     * Held so that onDestroy can unregister the same listener instance that was passed to
     * AppUtils.
     */
    private var appStatusListener: Utils.OnAppStatusChangedListener? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The screen size is measured only for logging.
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        Log.e("lllll", "${dm.widthPixels}*${dm.heightPixels}")

        // A null tint list lets each menu icon draw in its own colours, so the remote images
        // loaded for ADTYPE 1 and 2 keep theirs.
        findViewById<BottomNavigationView>(R.id.design_bottom_sheet).itemIconTintList = null
        // ADTYPE 0 keeps the menu's resource icons. Values 1 and 2 replace them with image URLs
        // from preferences, and 1 also passes the bar to Tools.isSetAd with 0f.
        when (SPStaticUtils.getInt("ADTYPE")) {
            1 -> {
                initTsBotIcon()
                Tools.isSetAd(findViewById(R.id.design_bottom_sheet), 0f)
            }
            2 -> {
                initTsBotIcon()
            }
        }
        // Restores the tab index written by onSaveInstanceState.
        if (savedInstanceState != null) {
            currentIndex = savedInstanceState.getInt("curIndex")
        }
        val relaZz: RelativeLayout = findViewById(R.id.relaZz)
        val viewZZ: View = findViewById(R.id.viewZZ)
        val mxLinear: RelativeLayout = findViewById(R.id.mxLinear)
        val ivAvatar: CustomRoundAngleImageView = findViewById(R.id.iv_avatar)
        val tvPrice: TextView = findViewById(R.id.tvPrice)
        val imgClose: ImageView = findViewById(R.id.imgClose)
        val tagGoodGg: TagFlowLayout = findViewById(R.id.tag_goodGg)
        val tvSure: TextView = findViewById(R.id.tvSure)
        // These views belong to the activity layout, not the cart fragment; the fragment receives
        // them through setView.
        val viewList =
            mutableListOf(relaZz, viewZZ, mxLinear, ivAvatar, tvPrice, imgClose, tagGoodGg, tvSure)
        // The main fragment reports its info back through onUpdateInfo.
        mainFragment.setOnMainInfoListener(this)
        carFragment.setView(viewList)
    }

    /**
     * Both overloads store the same key, so the tab index survives either save path.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("curIndex", currentIndex)
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        outState.putInt("curIndex", currentIndex)
    }


    /**
     * initSdks and start live in the companion, so they can be called with any Activity or Context
     * without an instance of this class.
     */
    companion object {
        /** The SDKs: started on a launch with data, and by SplashActivity once the terms are agreed. */
        fun initSdks(activity: Activity) {
            LiveEventBus.config()
            x.Ext.init(activity.application)
            x.Ext.setDebug(BuildConfig.DEBUG)
            CrashReport.initCrashReport(activity.application, "YOUR_BUGLY_APP_ID", false)
            JPushInterface.setDebugMode(true)
            JPushInterface.init(activity)
            JVerificationInterface.setDebugMode(true)
            JVerificationInterface.init(activity)
            UmInitConfig.UMinit(activity)
            Tencent.setIsPermissionGranted(true)
            start(activity)
        }

        fun start(context: Context) {
            // Success and failure are only logged; the caller continues without waiting for either
            // callback.
            ZjSdk.start(object : ZjSdk.OnStartListener {
                override fun onStartSuccess() {
                    Log.e("lllll", "ZJSDK初始化成功")
                }

                override fun onStartFailed(code: Int, msg: String?) {
                    Log.e("lllll", "ZJSDK初始化失败[$code-$msg]")
                }
            })
        }
    }

    override fun initView(rootView: View) {
        // Caches the push registration ID once; a stored non-empty value is not overwritten here.
        if (IsNullOrEmpty.isNullOrEmpty(SPStaticUtils.getString("PUSHID"))) {
            SPStaticUtils.put("PUSHID", JPushInterface.getRegistrationID(this))
        }
        // The STATEZB extra sets the starting route; a data extra below can override it.
        if (intent.hasExtra("STATEZB")) {
            state = intent.getIntExtra("STATEZB", 0)
        }
        //token在一天内到期时刷新（毫秒）
        if (SPStaticUtils.getLong("TOKENTIMES", 0) * 1000 - System.currentTimeMillis() < 24 * 3600 * 1000L) {
            // TOKENTIMES holds seconds, so it is scaled to milliseconds. A refresh runs when less
            // than a day (86,400,000 ms) remains or the expiry has passed. Example: an expiry of
            // 1,000,000 s at now = 999,950,000 ms leaves 50,000 ms, so a refresh is requested.
            // With no stored expiry, the default 0 always triggers one.
            presenter!!.reqPushToken(SPStaticUtils.getString("FRUSHTOKEN", ""))
        }
        // A query such as url=abc becomes abc; replace removes every url= in the query, not only
        // the leading one. Pages that isOwnPage accepts get the stored token appended with &, and
        // others open unchanged.
        val data: Uri? = intent.data
        data?.encodedQuery?.replace("url=", "")?.let {
            if (it.isNotEmpty()) {
                X5WebViewActivity.openH5(this, if (X5WebViewActivity.isOwnPage(it)) "$it&token=${SPStaticUtils.getString("TOKEN")}" else it)
            }
        }
        intent.extras?.let {
            Log.e(
                "lllll",
                it.getString("data") + "ll跳转ll" + it.getString("anyValue")
            )
            // Any non-null data extra first initialises the SDKs, then picks the route. Each
            // recognised value sets state and writes a preference key naming the pending target;
            // an unrecognised value resets state to 0.
            if (it.getString("data") != null) {
                //携带data参数启动时初始化各SDK
                initSdks(this)
                when (it.getString("data")) {
                    "jpjkeydetail" -> {
                        state = 1
                        // anyValue is the page address used for state 1; a missing or empty extra
                        // stores an empty string.
                        SPStaticUtils.put(
                            "YZBH5",
                            if (StringUtils.isEmpty(it.getString("anyValue"))) "" else it.getString(
                                "anyValue"
                            )
                        )
                    }
                    "skipwelfare" -> {
                        state = 4
                        SPStaticUtils.put(
                            "YZBJPFL",
                            "skipwelfare"
                        )
                    }
                    "jpjrecharge" -> {
                        state = 5
                        SPStaticUtils.put(
                            "YZBHFCZ",
                            "jpjrecharge"
                        )
                    }
                    "taobao" -> {
                        state = 6
                        SPStaticUtils.put(
                            "TAOBAO",
                            "taobao"
                        )
                    }
                    "jd" -> {
                        state = 7
                        SPStaticUtils.put(
                            "JD",
                            "jd"
                        )
                    }
                    "meituan" -> {
                        state = 8
                        SPStaticUtils.put(
                            "MEITUAN",
                            "meituan"
                        )
                    }
                    "pinduoduo" -> {
                        state = 9
                        SPStaticUtils.put(
                            "PINDUODUO",
                            "pinduoduo"
                        )
                    }
                    "travel" -> {
                        state = 10
                        SPStaticUtils.put(
                            "TRAVEL",
                            "travel"
                        )
                    }
                    "exchange_credit" -> {
                        state = 11
                        SPStaticUtils.put(
                            "EXCHANGECREDIT",
                            "exchange_credit"
                        )
                    }
                    "hotsales" -> {
                        state = 12
                        SPStaticUtils.put(
                            "HOTSALES",
                            "hotsales"
                        )
                    }
                    "h5activity" -> {
                        state = 13
                        SPStaticUtils.put(
                            "YZBH5ACT",
                            if (StringUtils.isEmpty(it.getString("anyValue"))) "" else it.getString(
                                "anyValue"
                            )
                        )
                    }
                    else -> {
                        state = 0
                    }
                }
            }
        }
        // Adds all three fragments to the container and shows the one at currentIndex.
        FragmentUtils.add(supportFragmentManager, tabFragments, R.id.container, currentIndex)
        // Every selection resets all icons first, then gives the chosen item its selected icon,
        // stores the tab as POSITION and sends a tracking call with flag 0. Returning false leaves
        // the current selection in place.
        findViewById<BottomNavigationView>(R.id.design_bottom_sheet).setOnNavigationItemSelectedListener { menu ->
            resetToDefaultIcon()
            when (menu.itemId) {
                R.id.mainFragment -> {
                    // With ADTYPE 1 or 2 the selected icon arrives later from Glide, so it can
                    // appear after the fragment has already switched.
                    when (SPStaticUtils.getInt("ADTYPE")) {
                        0 -> {
                            menu.icon = getDrawable(R.mipmap.home_hover)
                        }
                        1, 2 -> {
                            Glide.with(this).load(SPStaticUtils.getString("MAINBOTONECLICK"))
                                .into(object : SimpleTarget<Drawable>() {
                                    override fun onResourceReady(
                                        resource: Drawable,
                                        transition: Transition<in Drawable>?
                                    ) {
                                        menu.icon = resource
                                    }
                                })
                        }
                    }
                    // POSITION is stored as a string and read back for the tracking call;
                    // onBackground reuses the last stored value.
                    SPStaticUtils.put("POSITION", "1")

                    presenter?.reqMainTj(SPStaticUtils.getString("TRACKKEY"), 0, SPStaticUtils.getString("POSITION"))
                    showCurrentFragment(0)
                    // STATEFLAG records the chosen tab: 0 home, 1 cart, 2 mine, and 3 when the
                    // cart needed a login first.
                    SPStaticUtils.put("STATEFLAG", 0)
                    true
                }
                R.id.ShopCarFragment -> {
                    // The cart needs a token. Without one the login screen opens, STATEFLAG
                    // becomes 3 and the tab does not switch.
                    if (IsNullOrEmpty.isEmptyString(SPStaticUtils.getString("TOKEN"))) {
                        SPStaticUtils.put("STATEFLAG", 3)
                        startActivity(Intent(this, ZhLogActivity::class.java))
                        false
                    } else {
                        SPStaticUtils.put("POSITION", "2")
                        presenter?.reqMainTj(SPStaticUtils.getString("TRACKKEY"), 0, SPStaticUtils.getString("POSITION"))
                        SPStaticUtils.put("STATEFLAG", 1)
                        when (SPStaticUtils.getInt("ADTYPE")) {
                            0 -> {
                                menu.icon = getDrawable(R.mipmap.car_hover)
                            }
                            1, 2 -> {
                                Glide.with(this)
                                    .load(SPStaticUtils.getString("MAINBOTTWOCLICK"))
                                    .into(object : SimpleTarget<Drawable>() {
                                        override fun onResourceReady(
                                            resource: Drawable,
                                            transition: Transition<in Drawable>?
                                        ) {
                                            menu.icon = resource
                                        }
                                    })
                            }
                        }
                        showCurrentFragment(1)
                        true
                    }
                }
                R.id.mineFragment -> {
                    SPStaticUtils.put("POSITION", "3")
                    presenter?.reqMainTj(SPStaticUtils.getString("TRACKKEY"), 0, SPStaticUtils.getString("POSITION"))
                    SPStaticUtils.put("STATEFLAG", 2)
                    when (SPStaticUtils.getInt("ADTYPE")) {
                        0 -> {
                            menu.icon = getDrawable(R.mipmap.me_hover)
                        }
                        1, 2 -> {
                            Glide.with(this).load(SPStaticUtils.getString("MAINBOTTHREECLICK"))
                                .into(object : SimpleTarget<Drawable>() {
                                    override fun onResourceReady(
                                        resource: Drawable,
                                        transition: Transition<in Drawable>?
                                    ) {
                                        menu.icon = resource
                                    }
                                })
                        }
                    }
                    showCurrentFragment(2)
                    true
                }
                else -> false
            }
        }
        // Acts on the route chosen above, once, at creation. Each branch removes its pending
        // preference key, so onForeground does not open the same target again.
        when (state) {
            1 -> {
                // The stored address already carries a query, so the token is joined with &; state
                // 13 joins it with ? instead.
                X5WebViewActivity.openH5(
                    this,
                    "${SPStaticUtils.getString("YZBH5")}&token=${SPStaticUtils.getString("TOKEN", "")}"
                )
                SPStaticUtils.remove("YZBH5")
            }
            4 -> {
                SPStaticUtils.remove("YZBJPFL")
                // Returning here, as in states 7 and 10, skips registering the app-status listener
                // and the first clipboard check at the end of initView.
                if (IsNullOrEmpty.isEmptyString(SPStaticUtils.getString("TOKEN"))) {
                    startActivity(Intent(this, ZhLogActivity::class.java))
                    return
                } else {
                    startActivity(Intent(this, JPFLActivity::class.java))
                }
            }
            5 -> {
                SPStaticUtils.remove("YZBHFCZ")
                startActivity(Intent(this, CZHFActivity::class.java))
            }
            6 -> {
                SPStaticUtils.remove("TAOBAO")
                startActivity(Intent(this, ThirdTbActActivity::class.java).putExtra("ACTFLAG", 1))
            }
            7 -> {
                SPStaticUtils.remove("JD")
                if (IsNullOrEmpty.isEmptyString(SPStaticUtils.getString("TOKEN"))) {
                    startActivity(Intent(this, ZhLogActivity::class.java))
                    return
                } else {
                    // The presenter answers through getJdUrl, which opens the returned address.
                    presenter?.reqJdH5()
                }
            }
            8 -> {
                SPStaticUtils.remove("MEITUAN")
                val map = HashMap<String, String>()
                map["MDroidS.permission-group.LOCATION"] = "用于获取位置信息推荐最近位置店铺"
                // The location permission is requested through PermissionManager. Only a grant
                // opens ElmActivity; a denial shows a toast.
                PermissionManager.permission(
                    this,
                    object : PermissionManager.OnPermissionGrantCallback {
                        override fun onGranted() {
                            startActivity(Intent(this@MainActivity, ElmActivity::class.java))
                        }

                        override fun onDenied() {
                            showToast("请打开获取地址权限")
                        }

                    }, "MDroidS.permission-group.LOCATION"
                )
            }
            9 -> {
                SPStaticUtils.remove("PINDUODUO")
                startActivity(Intent(this, ThirdActActivity::class.java).putExtra("ACTFLAG", 2))
            }
            10 -> {
                SPStaticUtils.remove("TRAVEL")
                if (IsNullOrEmpty.isEmptyString(SPStaticUtils.getString("TOKEN"))) {
                    startActivity(Intent(this, ZhLogActivity::class.java))
                    return
                } else {
                    startActivity(Intent(this, CXActivity::class.java))
                }
            }
            11 -> {
                SPStaticUtils.remove("EXCHANGECREDIT")
                startActivity(Intent(this, ZkGoodActivity::class.java))
            }
            12 -> {
                SPStaticUtils.remove("HOTSALES")
                // ISCLICKMAINGOOD is set before leaving and is reset to 0 by onResume when this
                // activity shows again.
                SPStaticUtils.put("ISCLICKMAINGOOD", 1)
                val intent = Intent(this, HotSaleActivity::class.java)
                intent.putExtra("TZFLAG", 1) //跳转标志为1
                startActivity(intent)
            }
            13 -> {
                X5WebViewActivity.openH5(
                    this,
                    "${SPStaticUtils.getString("YZBH5ACT")}?token=${
                        SPStaticUtils.getString(
                            "TOKEN",
                            ""
                        )
                    }"
                )
                SPStaticUtils.remove("YZBH5ACT")
            }
        }
        // Runs on each return to foreground. Every pending key written by onNewIntent is opened
        // and cleared, then the clipboard is checked. A return in any login-gated branch stops the
        // remaining checks for that pass.
        val appStatus = object : Utils.OnAppStatusChangedListener {
            override fun onForeground(activity: Activity) {
                Log.e("lllllll", "回到前台")
                // YZBH5 pages take the token after &, and YZBH5ACT pages take it after ?, matching
                // states 1 and 13 in initView.
                if (!StringUtils.isEmpty(SPStaticUtils.getString("YZBH5"))) {
                    X5WebViewActivity.openH5(
                        this@MainActivity,
                        "${SPStaticUtils.getString("YZBH5")}&token=${
                            SPStaticUtils.getString(
                                "TOKEN",
                                ""
                            )
                        }"
                    )
                    SPStaticUtils.remove("YZBH5")
                }
                if (!StringUtils.isEmpty(SPStaticUtils.getString("YZBH5ACT"))) {
                    X5WebViewActivity.openH5(
                        this@MainActivity,
                        "${SPStaticUtils.getString("YZBH5ACT")}?token=${
                            SPStaticUtils.getString(
                                "TOKEN",
                                ""
                            )
                        }"
                    )
                    SPStaticUtils.remove("YZBH5ACT")
                }
                // YZBJPFL is cleared before the login check, so a missing token sends the user to
                // log in only once for it.
                if (!StringUtils.isEmpty(SPStaticUtils.getString("YZBJPFL"))) {
                    SPStaticUtils.remove("YZBJPFL")
                    if (IsNullOrEmpty.isEmptyString(SPStaticUtils.getString("TOKEN"))) {
                        startActivity(Intent(this@MainActivity, ZhLogActivity::class.java))
                        return
                    } else {
                        startActivity(Intent(this@MainActivity, JPFLActivity::class.java))
                    }
                }
                if (!StringUtils.isEmpty(SPStaticUtils.getString("YZBHFCZ"))) {
                    startActivity(Intent(this@MainActivity, CZHFActivity::class.java))
                    SPStaticUtils.remove("YZBHFCZ")
                }
                if (!StringUtils.isEmpty(SPStaticUtils.getString("TAOBAO"))) {
                    startActivity(
                        Intent(
                            this@MainActivity,
                            ThirdTbActActivity::class.java
                        ).putExtra("ACTFLAG", 1)
                    )
                    SPStaticUtils.remove("TAOBAO")
                }
                // Unlike YZBJPFL, JD is removed only after the request is made. With no token it
                // stays set, so the login screen is offered again on the next foreground.
                if (!StringUtils.isEmpty(SPStaticUtils.getString("JD"))) {
                    if (IsNullOrEmpty.isEmptyString(SPStaticUtils.getString("TOKEN"))) {
                        startActivity(Intent(this@MainActivity, ZhLogActivity::class.java))
                        return
                    } else {
                        presenter?.reqJdH5()
                    }
                    SPStaticUtils.remove("JD")
                }
                // The key is removed as soon as the permission request is made, before its result
                // arrives.
                if (!StringUtils.isEmpty(SPStaticUtils.getString("MEITUAN"))) {
                    val map = HashMap<String, String>()
                    map["MDroidS.permission-group.LOCATION"] = "用于获取位置信息推荐最近位置店铺"
                    PermissionManager.permission(
                        this@MainActivity,
                        object : PermissionManager.OnPermissionGrantCallback {
                            override fun onGranted() {
                                startActivity(
                                    Intent(
                                        this@MainActivity,
                                        ElmActivity::class.java
                                    )
                                )
                            }

                            override fun onDenied() {
                                showToast("请打开获取地址权限")
                            }

                        }, "MDroidS.permission-group.LOCATION"
                    )
                    SPStaticUtils.remove("MEITUAN")
                }
                if (!StringUtils.isEmpty(SPStaticUtils.getString("PINDUODUO"))) {
                    startActivity(
                        Intent(
                            this@MainActivity,
                            ThirdActActivity::class.java
                        ).putExtra("ACTFLAG", 2)
                    )
                    SPStaticUtils.remove("PINDUODUO")
                }
                // TRAVEL behaves like JD: without a token the key stays set, and the later checks
                // in this pass are skipped.
                if (!StringUtils.isEmpty(SPStaticUtils.getString("TRAVEL"))) {
                    if (IsNullOrEmpty.isEmptyString(SPStaticUtils.getString("TOKEN"))) {
                        startActivity(Intent(this@MainActivity, ZhLogActivity::class.java))
                        return
                    } else {
                        startActivity(Intent(this@MainActivity, CXActivity::class.java))
                    }
                    SPStaticUtils.remove("TRAVEL")
                }
                if (!StringUtils.isEmpty(SPStaticUtils.getString("EXCHANGECREDIT"))) {
                    startActivity(Intent(this@MainActivity, ZkGoodActivity::class.java))
                    SPStaticUtils.remove("EXCHANGECREDIT")
                }

                if (!StringUtils.isEmpty(SPStaticUtils.getString("HOTSALES"))) {
                    SPStaticUtils.put("ISCLICKMAINGOOD", 1)
                    val intent = Intent(this@MainActivity, HotSaleActivity::class.java)
                    intent.putExtra("TZFLAG", 1) //跳转标志为1
                    startActivity(intent)
                    SPStaticUtils.remove("HOTSALES")
                }
                // The clipboard is re-checked on each foreground return, after the pending
                // targets.
                optClipContent()
            }

            override fun onBackground(activity: Activity) {
                // Going to background sends the tracking call with flag 1 for the last stored
                // POSITION.
                presenter?.reqMainTj(SPStaticUtils.getString("TRACKKEY"), 1,SPStaticUtils.getString("POSITION"))
            }
        }
        appStatusListener = appStatus
        // Registered once per initView; onDestroy removes it.
        AppUtils.registerAppStatusChangedListener(appStatus)
        // First clipboard check for this launch; later checks come from onForeground.
        optClipContent()
    }

    override fun onError() {
    }

    /**
     * Clears the flag that the hot-sale route and the store popup set before leaving this screen.
     */
    override fun onResume() {
        super.onResume()
        SPStaticUtils.put("ISCLICKMAINGOOD", 0)
    }

    /**
     * Unregisters before super.onDestroy, so foreground events stop reaching this instance.
     */
    override fun onDestroy() {
        appStatusListener?.let { AppUtils.unregisterAppStatusChangedListener(it) }
        appStatusListener = null
        super.onDestroy()
    }

    /**
     * Reads the clipboard one second later on the main thread and opens a product dialog when the
     * text carries a share marker. Two formats are handled: the plain marker with space-separated
     * fields, and the spaced marker with a parenthesised key.
     */
    fun optClipContent() {
        var clipText = ""
        Handler(Looper.getMainLooper()).postDelayed(Runnable {
            val cm = getSystemService(CLIPBOARD_SERVICE)!! as ClipboardManager
            if (!cm.hasPrimaryClip()) {
                return@Runnable
            }
            var item: ClipData.Item? = null
            // Any failure here is caught, including a clip with no text that makes the !! throw.
            // clipText then becomes "error", which matches neither marker.
            val getData = kotlin.runCatching {
                item = cm.primaryClip?.getItemAt(0)
                // Text containing the app name clears the clipboard, so the same share is not
                // handled twice. The item was read first, so its text is still available below.
                if (item?.text!!.contains("鲸品集")) {
                    cm.clearPrimaryClip()
                }
            }
            if (getData.isSuccess){
                clipText = item?.text.toString()
            }
            if (getData.isFailure){
                clipText = "error"
            }
            // The space-split format needs at least five fields: field 3 is the numeric type, and
            // field 2 holds the goods ID after "||". Example: fields [m, p, a||42, 1, q] give type
            // 1 and goods ID 42. Types 0, 1, 2 and 4 open DialogActivity; other types are ignored.
            if (clipText.contains("【鲸品集】")) {
                val clips = clipText.split(" ")
                if (clips.size > 4) {
                    val type = clips[3].toIntOrNull() ?: return@Runnable
                    val goodsId = clips[2].split("||").getOrNull(1) ?: return@Runnable
                    when (type) {
                        0, 1, 2, 4 -> {
                            startActivity(
                                Intent(this@MainActivity, DialogActivity::class.java)
                                    .putExtra("TYPE", type)
                                    .putExtra("GOODSID", goodsId)
                            )
                        }
                    }
                }
            } else if (clipText.contains("【鲸 品 集】")) {
                // The spaced-marker format takes the first parenthesised group and splits it on
                // the literal "||". Example: (10||77) gives type 10 and goods ID 77, which opens
                // DialogStoreActivity; any other type is ignored. Unless the text also contains
                // the unspaced name, the clipboard was not cleared above, so the same text is read
                // again on the next foreground.
                val pattern = Regex("\\((.*?)\\)")
                val key = pattern.find(clipText)?.groupValues?.get(1) ?: return@Runnable
                val type = key.split("||")[0].toIntOrNull() ?: return@Runnable
                val goodsId = key.split("||").getOrNull(1) ?: return@Runnable
                if (type == 10){
                    startActivity(
                        Intent(this@MainActivity, DialogStoreActivity::class.java)
                            .putExtra("TYPE", type)
                            .putExtra("GOODSID", goodsId)
                    )
                }


            }
        }, 1000L)

    }

    /**
     * The one place that updates currentIndex together with the visible fragment, so the saved
     * index matches what is shown.
     */
    private fun showCurrentFragment(index: Int) {
        currentIndex = index
        FragmentUtils.showHide(index, tabFragments)
    }

    //底部tab切换icon
    fun initTsBotIcon() {
        // Home starts selected, so it gets its selected image from MAINBOTONECLICK, while cart and
        // mine get their unselected images.
        Glide.with(this).load(SPStaticUtils.getString("MAINBOTONECLICK"))
            .into(object : SimpleTarget<Drawable>() {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    findViewById<BottomNavigationView>(R.id.design_bottom_sheet)
                        .menu.findItem(R.id.mainFragment).icon = resource
                }
            })
        Glide.with(this).load(SPStaticUtils.getString("MAINBOTTWO"))
            .into(object : SimpleTarget<Drawable>() {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    findViewById<BottomNavigationView>(R.id.design_bottom_sheet)
                        .menu.findItem(R.id.ShopCarFragment).icon = resource
                }
            })
        Glide.with(this).load(SPStaticUtils.getString("MAINBOTTHREE"))
            .into(object : SimpleTarget<Drawable>() {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    findViewById<BottomNavigationView>(R.id.design_bottom_sheet)
                        .menu.findItem(R.id.mineFragment).icon = resource
                }
            })
    }

    //底部icon重置
    fun resetToDefaultIcon() {
        // ADTYPE 0 restores the bundled icons, and 1 and 2 reload the unselected remote images
        // through onResourceReady. Any other ADTYPE leaves the icons unchanged.
        when (SPStaticUtils.getInt("ADTYPE")) {
            0 -> {
                findViewById<BottomNavigationView>(R.id.design_bottom_sheet).menu.findItem(R.id.mainFragment).icon =
                    getDrawable(R.mipmap.home)
                findViewById<BottomNavigationView>(R.id.design_bottom_sheet).menu.findItem(R.id.ShopCarFragment).icon =
                    getDrawable(R.mipmap.car)
                findViewById<BottomNavigationView>(R.id.design_bottom_sheet).menu.findItem(R.id.mineFragment).icon =
                    getDrawable(R.mipmap.me)
            }
            1, 2 -> {
                Glide.with(this).load(SPStaticUtils.getString("MAINBOTONE"))
                    .into(object : SimpleTarget<Drawable>() {
                        override fun onResourceReady(
                            resource: Drawable,
                            transition: Transition<in Drawable>?
                        ) {
                            findViewById<BottomNavigationView>(R.id.design_bottom_sheet)
                                .menu.findItem(R.id.mainFragment).icon = resource
                        }
                    })
                Glide.with(this).load(SPStaticUtils.getString("MAINBOTTWO"))
                    .into(object : SimpleTarget<Drawable>() {
                        override fun onResourceReady(
                            resource: Drawable,
                            transition: Transition<in Drawable>?
                        ) {
                            findViewById<BottomNavigationView>(R.id.design_bottom_sheet)
                                .menu.findItem(R.id.ShopCarFragment).icon = resource
                        }
                    })
                Glide.with(this).load(SPStaticUtils.getString("MAINBOTTHREE"))
                    .into(object : SimpleTarget<Drawable>() {
                        override fun onResourceReady(
                            resource: Drawable,
                            transition: Transition<in Drawable>?
                        ) {
                            findViewById<BottomNavigationView>(R.id.design_bottom_sheet)
                                .menu.findItem(R.id.mineFragment).icon = resource
                        }
                    })
            }
        }
    }

    /**
     * Stops unless Tools.compareVersion reports the server version as newer; the dot-stripped
     * strings are only logged. After that, isforce 1 downloads at once. isforce 0 downloads only
     * when is_hidden is 1 and the loop rules below allow it. Any other value does nothing.
     */
    override fun getUpdateInfo(appEntity: AppEntity?) {
        this.appEntity = appEntity
        val serVersion = appEntity!!.version!!.replace(".", "")
        val locVersion = AppUtils.getAppVersionName().replace(".", "")
        Log.i("http----locVersion", "：本地版本--${locVersion}>>最新版本--${serVersion}")
        if (Tools.compareVersion(appEntity.version!!, AppUtils.getAppVersionName()) <= 0) {
            return
        }
        // On API 26 to 29 the install permission is checked first. If it is missing,
        // EasyPermissions requests it with PermissionCode, and a denial leads to showSurePopBtn.
        // Other API levels go straight to the same decision.
        if (Build.VERSION.SDK_INT in 26..29) {
            if (packageManager.canRequestPackageInstalls()) {
                //或缺强制更新参数或者为空
                if (StringUtils.isEmpty(appEntity?.isforce.toString())) {
                    return
                }
                when (appEntity?.isforce) {
                    1 -> {
                        UpdateVersion().downLoad(
                            this,
                            appEntity?.isforce.toString(),
                            appEntity?.intro!!,
                            appEntity?.down_url!!,
                            appEntity?.version!!
                        )
                    }
                    0 -> {
                        when (appEntity?.is_hidden) {
                            1 -> {
                                // With a loop window (loop_end_time > 0) and a version already
                                // marked by FirstUpdate > 0 and an equal VersionName, the download
                                // runs only while CURTIME is below loop_start_time. Example:
                                // CURTIME 100 with loop_start_time 200 downloads; CURTIME 300 does
                                // not. An unmarked version always downloads.
                                if (appEntity?.loop_end_time!! > 0) {
                                    val nowTimes = SPStaticUtils.getLong("CURTIME", 0)
                                    Log.e(
                                        "llllll",
                                        "$nowTimes-------${appEntity?.loop_start_time ?: 0}"
                                    )
                                    if (SPStaticUtils.getInt("FirstUpdate") > 0 &&
                                        SPStaticUtils.getString("VersionName") == appEntity?.version
                                    ) {
                                        if (nowTimes < appEntity?.loop_start_time!!) {
                                            UpdateVersion().downLoad(
                                                this,
                                                appEntity?.isforce.toString(),
                                                appEntity?.intro!!,
                                                appEntity?.down_url!!,
                                                appEntity?.version!!
                                            )
                                        }
                                    } else {
                                        UpdateVersion().downLoad(
                                            this,
                                            appEntity?.isforce.toString(),
                                            appEntity?.intro!!,
                                            appEntity?.down_url!!,
                                            appEntity?.version!!
                                        )
                                    }
                                } else {
                                    // Without a loop window, a version already marked by
                                    // FirstUpdate and VersionName is skipped, and any other case
                                    // downloads.
                                    if (SPStaticUtils.getInt("FirstUpdate") > 0 &&
                                        SPStaticUtils.getString("VersionName") == appEntity?.version
                                    ) {

                                    } else {
                                        UpdateVersion().downLoad(
                                            this,
                                            appEntity?.isforce.toString(),
                                            appEntity?.intro!!,
                                            appEntity?.down_url!!,
                                            appEntity?.version!!
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                EasyPermissions.requestPermissions(
                    this, "安装app需要您勾选允许安装未知应用权限", PermissionCode,
                    Manifest.permission.REQUEST_INSTALL_PACKAGES
                )
            }
        } else {
            //或缺强制更新参数或者为空
            if (StringUtils.isEmpty(appEntity?.isforce.toString())) {
                return
            }
            // The same decision as the branch above, for API levels outside 26 to 29.
            when (appEntity?.isforce) {
                1 -> {
                    UpdateVersion().downLoad(
                        this,
                        appEntity?.isforce.toString(),
                        appEntity?.intro!!,
                        appEntity?.down_url!!,
                        appEntity?.version!!
                    )
                }
                0 -> {
                    when (appEntity?.is_hidden) {
                        //是否隐藏
                        1 -> {
                            //循环升级
                            if (appEntity?.loop_end_time!! > 0) {
                                val nowTimes = SPStaticUtils.getLong("CURTIME", 0)
                                if (SPStaticUtils.getInt("FirstUpdate") > 0 &&
                                    SPStaticUtils.getString("VersionName") == appEntity?.version
                                ) {
                                    if (nowTimes < appEntity?.loop_start_time!!) {
                                        UpdateVersion().downLoad(
                                            this,
                                            appEntity?.isforce.toString(),
                                            appEntity?.intro!!,
                                            appEntity?.down_url!!,
                                            appEntity?.version!!
                                        )
                                    }
                                } else {
                                    UpdateVersion().downLoad(
                                        this,
                                        appEntity?.isforce.toString(),
                                        appEntity?.intro!!,
                                        appEntity?.down_url!!,
                                        appEntity?.version!!
                                    )
                                }
                            } else {
                                if (SPStaticUtils.getInt("FirstUpdate") > 0 &&
                                    SPStaticUtils.getString("VersionName") == appEntity?.version
                                ) {
                                } else {
                                    //普通升级
                                    UpdateVersion().downLoad(
                                        this,
                                        appEntity?.isforce.toString(),
                                        appEntity?.intro!!,
                                        appEntity?.down_url!!,
                                        appEntity?.version!!
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取pushToken
     */
    override fun getPushToken(data: RefrushTokenEntity) {
        // Stores the refreshed token pair. TOKENTIMES is kept in seconds, which initView scales by
        // 1000.
        SPStaticUtils.put("TOKEN", data.auth_token)
        SPStaticUtils.put("FRUSHTOKEN", data.refrush_token)
        SPStaticUtils.put("TOKENTIMES", data.token_end_ts.toLong())
    }

    override fun getStoreDialog(data: EmptyIntEntity) {
    }

    override fun getGoodDetail(data: ShareGoodsEntity, type: Int) {
    }

    /**
     * Answer to reqJdH5, which is requested from state 7 and from the JD foreground key.
     */
    override fun getJdUrl(data: UrlEntity) {
        openJdAct(data.url)
    }

    override fun getMainTj(data: EmptyEntity) {
    }


    private fun openJdAct(url: String) {
        // Requires a fixed package to be installed before the URL goes to KeplerApiManager, and
        // shows a toast otherwise. The open callback ignores its result.
        if (!Tools.checkHasInstalledApp(this, "com.jingdong.app.mall")) {
            showToast(R.string.jdmsg)
            return
        }
        val keplerAttachParameter = KeplerAttachParameter()
        KeplerApiManager.getWebViewService().openAppWebViewPage(
            this, url, keplerAttachParameter
        ) { _, _ -> }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards results to EasyPermissions, which calls onPermissionsDenied or
        // onPermissionsGranted on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // A denied install permission shows the explanation popup. Other denials open the app
        // settings dialog only when some permission is permanently denied.
        if (requestCode == PermissionCode) {
            showSurePopBtn()
        } else {
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                //这个方法用于当用户拒绝权限授予,弹出对话框提示用户可以到应用设置界面打开权限
                AppSettingsDialog.Builder(this).build().show()
            }
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
    }


    override fun onRationaleDenied(requestCode: Int) {

    }

    override fun onRationaleAccepted(requestCode: Int) {

    }

    //开启更新权限弹窗
    private fun startInstallPermissionSettingActivity() {
        //注意这个是8.0新API
        val packageURI = Uri.parse("package:$packageName")
        // Opens this package's unknown-sources setting; its result returns to onActivityResult
        // under PermissionCode.
        val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI)
        startActivityForResult(intent, PermissionCode)  //设置完成后返回到原来的界面

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // RESULT_OK repeats the update decision, but the is_hidden 1 case ignores the loop
            // window and only skips a version already marked by FirstUpdate and VersionName.
            // RESULT_CANCELED asks for the permission again, and a denial shows the popup once
            // more.
            PermissionCode -> {
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        when (appEntity!!.isforce) {
                            1 -> {
                                UpdateVersion().downLoad(
                                    this,
                                    appEntity?.isforce.toString(),
                                    appEntity?.intro!!,
                                    appEntity?.down_url!!,
                                    appEntity?.version!!
                                )
                            }
                            0 -> {
                                when (appEntity?.is_hidden) {
                                    1 -> {
                                        if (!(SPStaticUtils.getInt("FirstUpdate") > 0 &&
                                                    SPStaticUtils.getString("VersionName") == appEntity?.version)
                                        ) {
                                            UpdateVersion().downLoad(
                                                this,
                                                appEntity?.isforce.toString(),
                                                appEntity?.intro!!,
                                                appEntity?.down_url!!,
                                                appEntity?.version!!
                                            )
                                        }
                                    }
                                }
                            }
                        }

                    }
                    Activity.RESULT_CANCELED -> {
                        EasyPermissions.requestPermissions(
                            this,
                            "安装app需要您勾选允许安装未知应用权限",
                            PermissionCode,
                            Manifest.permission.REQUEST_INSTALL_PACKAGES
                        )
                    }
                    else -> {
                    }
                }

            }
            else -> {

            }
        }
    }

    /**
     * Records the push target as state plus a preference key but does not open it here; the
     * app-status listener opens it on the next foreground return. Unlike initView, this method
     * does not call initSdks.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent!!.extras?.let {
            Log.e("lllllll", "账本详情")
            if (it.getString("data") != null) {
                when (it.getString("data")) {
                    "jpjkeydetail" -> {
                        state = 1
                        SPStaticUtils.put("YZBH5", if (!StringUtils.isEmpty(it.getString("anyValue"))) it.getString("anyValue") else "")
                    }
                    "skipwelfare" -> {
                        state = 4
                        SPStaticUtils.put("YZBJPFL", "skipwelfare")
                    }
                    "jpjrecharge" -> {
                        state = 5
                        SPStaticUtils.put("YZBHFCZ", "jpjrecharge")
                    }
                    "taobao" -> {
                        state = 6
                        SPStaticUtils.put("TAOBAO", "taobao")
                    }
                    "jd" -> {
                        state = 7
                        SPStaticUtils.put("JD", "jd")
                    }
                    "meituan" -> {
                        state = 8
                        SPStaticUtils.put("MEITUAN", "meituan")
                    }
                    "pinduoduo" -> {
                        state = 9
                        SPStaticUtils.put("PINDUODUO", "pinduoduo")
                    }
                    "travel" -> {
                        state = 10
                        SPStaticUtils.put("TRAVEL", "travel")
                    }
                    "exchange_credit" -> {
                        state = 11
                        SPStaticUtils.put("EXCHANGECREDIT", "exchange_credit")
                    }
                    "hotsales" -> {
                        state = 12
                        SPStaticUtils.put("HOTSALES", "hotsales")
                    }
                    "h5activity" -> {
                        state = 13
                        SPStaticUtils.put("YZBH5ACT", if (!StringUtils.isEmpty(it.getString("anyValue"))) it.getString("anyValue") else "")
                    }
                    else -> {
                        state = 0
                    }
                }
            }
        }
        // Deep links open immediately, as in initView.
        val data: Uri? = intent.data
        data?.encodedQuery?.replace("url=", "")?.let {
            if (it.isNotEmpty()) {
                X5WebViewActivity.openH5(this, if (X5WebViewActivity.isOwnPage(it)) "$it&token=${SPStaticUtils.getString("TOKEN")}" else it)
            }
        }
        // STATE switches the tab: 0 home (which also writes SET = 1), 1 cart, 2 mine. Setting
        // selectedItemId also runs the selection listener, so icons, POSITION and tracking update
        // as for a tap; for the cart with no token, that listener opens login.
        if (intent.hasExtra("STATE")) {
            start = intent.getIntExtra("STATE", 0)
            when (start) {
                0 -> {
                    SPStaticUtils.put("SET", "1")
                    resetToDefaultIcon()
                    showCurrentFragment(0)
                    findViewById<BottomNavigationView>(R.id.design_bottom_sheet).selectedItemId =
                        R.id.mainFragment
                }
                1 -> {
                    resetToDefaultIcon()
                    showCurrentFragment(1)
                    findViewById<BottomNavigationView>(R.id.design_bottom_sheet).selectedItemId =
                        R.id.ShopCarFragment
                }
                2 -> {
                    resetToDefaultIcon()
                    showCurrentFragment(2)
                    findViewById<BottomNavigationView>(R.id.design_bottom_sheet).selectedItemId =
                        R.id.mineFragment
                }
            }
        }
    }

    /**
     * Back goes to Tools.exitBy2Click, and the base onKeyDown is skipped for it; other keys keep
     * the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Tools.exitBy2Click(this)
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Shows a full-screen popup explaining the install permission and dims the window to half
     * opacity until the popup is dismissed.
     */
    private fun showSurePopBtn() {
        val cView = View.inflate(this, R.layout.permission_dialog, null)
        cView.isFocusable = true
        cView.findViewById<TextView>(R.id.submit).setOnClickListener {
            // The unknown-sources settings screen exists from API 26, so on older versions the
            // button only dismisses the popup.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startInstallPermissionSettingActivity()
            }
            mSurePopupWindow?.dismiss()
        }
        cView.findViewById<LinearLayout>(R.id.linear)
            .setOnKeyListener(object : View.OnKeyListener {
                //拦截返回键
                override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                    // Returning true for back consumes the key on this layout; other keys pass on.
                    return keyCode == KeyEvent.KEYCODE_BACK
                }
            })
        mSurePopupWindow = PopupWindow(cView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true)
        mSurePopupWindow?.run {
            isFocusable = false
            // Dismissal restores full opacity, undoing the 0.5 set below.
            setOnDismissListener {
                val lp = this@MainActivity.window.attributes
                lp.alpha = 1f
                this@MainActivity.window.attributes = lp
            }
        }
        val lp = window.attributes
        lp.alpha = 0.5f
        window.attributes = lp
        mSurePopupWindow?.showAtLocation(cView, Gravity.CENTER, 0, 0)
        mSurePopupWindow?.update()
    }

    /**
     * Only status 0 and 1 are handled, and both ask the presenter for info again. Status 0 clears
     * GGSHOP; status 1 shows the shop popup when GGSHOP is 1. pic needs at least two entries, used
     * as the background and title images.
     */
    override fun onUpdateInfo(data: MainInfoEntity) {
        data.bounced?.run {
            when (status) {
                0 -> {
                    SPStaticUtils.put("GGSHOP", 0)
                    presenter!!.reqUpdateInfo()
                }
                1 -> {
                    presenter!!.reqUpdateInfo()
                    if (SPStaticUtils.getInt("GGSHOP") == 1) {
                        showXyPop(
                            R.layout.pop_shophdstate,
                            "${this.pic[0]}",
                            this.title,
                            "${this.pic[1]}",
                            this.param.merchant_id,
                            this.type
                        )
                    }
                }
            }

        }
    }

    /**
     * Builds a new ShopHdDialog on each call. Callback type 1 acts only when typeMain is 1: it
     * tracks POSITION 141, reports the click for storeId, clears GGSHOP, marks ISCLICKMAINGOOD and
     * opens the store. Type 2 clears GGSHOP and dismisses, so onUpdateInfo shows no popup until
     * GGSHOP is 1 again.
     */
    fun showXyPop(layoutRes: Int,
                  backUrl: String,
                  content: String,
                  titleBackUrl: String,
                  storeId: String,
                  typeMain: Int) {
        dialogHdShop = ShopHdDialog(
            this@MainActivity,
            R.style.MyDialog,
            layoutRes,
            backUrl, content, titleBackUrl
        ) { type ->
            when (type) {
                1 -> {
                    when (typeMain) {
                        1->{
                            SPStaticUtils.put("POSITION", "141")
                            presenter?.reqMainTj(SPStaticUtils.getString("TRACKKEY"), 0, SPStaticUtils.getString("POSITION"))
                            presenter!!.reqClickDialog(storeId)
                            SPStaticUtils.put("GGSHOP", 0)
                            SPStaticUtils.put("ISCLICKMAINGOOD", 1)
                            dialogHdShop.dismiss()
                            startActivity(
                                Intent(
                                    this@MainActivity,
                                    StoreMainActivity::class.java
                                ).putExtra("STOREID", storeId)
                            )
                        }
                    }
                }
                2 -> {
                    SPStaticUtils.put("GGSHOP", 0)
                    dialogHdShop.dismiss()
                }
            }
        }
        setFinishOnTouchOutside(false)
        dialogHdShop.show()
    }
}
