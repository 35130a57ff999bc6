/*
 * Shows the detail page for one product from one of three shopping apps. The ACTFLAG extra (1, 2
 * or 4) picks the app, and the GOODSIGN extra identifies the goods. initView builds a scrolling
 * list whose header holds a banner, prices and a coupon row, then asks the presenter for the
 * detail. The matching get…ActInfo callback fills the header, stores entity and starts a 5-second
 * banner cycle on handlerb. Coupon and buy taps need a stored TOKEN and the app's package before a
 * confirm dialog opens. A share tap requests share content, and its callback opens SharePopWindow,
 * whose results come back as toasts through mShareListener and handler.
 */
package com.example.jingpinji.view

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Handler
import android.os.Message
import android.text.Spannable
import android.text.SpannableString
import android.util.Log
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.webkit.WebChromeClient
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.alibaba.baichuan.android.trade.AlibcTrade
import com.alibaba.baichuan.android.trade.model.AlibcShowParams
import com.alibaba.baichuan.android.trade.model.OpenType
import com.alibaba.baichuan.trade.biz.AlibcTradeCallback
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams
import com.alibaba.baichuan.trade.common.utils.AlibcLogger
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.ToastUtils
import com.example.jingpinji.R
import com.example.jingpinji.api.utils.BitmapReturn
import com.example.jingpinji.api.utils.IsNullOrEmpty
import com.example.jingpinji.api.utils.Tools
import com.example.jingpinji.api.utils.VerticalImageSpan
import com.example.jingpinji.api.widget.CustomDialog
import com.example.jingpinji.api.widget.SharePopWindow
import com.example.jingpinji.model.bean.ImageViewInfo
import com.example.jingpinji.model.bean.PddUrlEntity
import com.example.jingpinji.model.bean.ShareChanEntity
import com.example.jingpinji.model.bean.ShareZbEntity
import com.example.jingpinji.model.bean.ShereCEntity
import com.example.jingpinji.model.bean.ThirdGoodDetail
import com.example.jingpinji.model.contract.ThirdActContract
import com.example.jingpinji.presenter.ThirdActPstImpl
import com.example.jingpinji.view.adapter.ActDetailAdapter
import com.example.jingpinji.view.adapter.ActDetailBanAdapter
import com.google.gson.Gson
import com.previewlibrary.GPreviewBuilder
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.sylaren.baseui.activity.BaseMvpActivity
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

import java.io.File
import java.util.ArrayList
import java.util.HashMap

/**
 * Serves as both the MVP view and the screen. The presenter calls back into getThirdTbActInfo,
 * getThirdPddActInfo, getThirdJdActInfo, getPddUrl and getShareContent. The activity keeps the
 * loaded detail in entity so that later taps, sharing and the banner timer can use it.
 */
class ThirdActGoodDetailActivity : BaseMvpActivity<ThirdActContract.ThirdActView, ThirdActPstImpl>(),
    ThirdActContract.ThirdActView {
    override fun getLayoutId() = R.layout.activity_thirdactdetail

    /**
     * Goods identifier taken from the GOODSIGN extra. Every detail and share request unwraps it
     * with !!, so a flag of 1, 2 or 4 without this extra throws.
     */
    var goods_sign: String? = null
    /**
     * Platform selector from the ACTFLAG extra. Each of 1, 2 and 4 picks a request, an icon and a
     * set of dialog listeners. The default 0 matches no branch, so nothing is requested and the
     * coupon, buy and share taps do nothing.
     */
    private var flag = 0
    /**
     * Row adapter for the detail list. Its header is set to the inflated header view before the
     * adapter is attached, and the data callbacks later reach the header's views through
     * adapter.header.
     */
    private val adapter by lazy { ActDetailAdapter(this) }
    /**
     * Banner adapter fed with goods_lunbo_urls. Its item clicks open the full-screen image
     * preview.
     */
    private val banAdapter by lazy { ActDetailBanAdapter(this) }
    /**
     * Page counter inside the header, rewritten as "current/total" each time the banner page
     * changes.
     */
    private var headTvPointNum: TextView? = null
    /**
     * Last detail received from the presenter, null until a data callback runs. The share click,
     * the onResume restart, the banner click and the runnable all rely on it being set.
     */
    var entity: ThirdGoodDetail? = null
    /**
     * Header height in pixels. It is refreshed on every scroll event because the header only has a
     * size after layout.
     */
    private var headHeight = 0

    override fun initView(rootView: View) {
        setAppBarView(findViewById(R.id.linearOutBack))
        setAppBarView(findViewById(R.id.linearOutShare))
        setAppBarView(findViewById(R.id.linGoodDetail))
        if (intent.hasExtra("GOODSIGN")) {
            goods_sign = intent.getStringExtra("GOODSIGN")
        }
        if (intent.hasExtra("ACTFLAG")) {
            flag = intent.getIntExtra("ACTFLAG", 0)
        }
        findViewById<RecyclerView>(R.id.thirdDetailRecyclerivew).layoutManager =
            LinearLayoutManager(this)
        // Inflated without a parent and handed to adapter.header below, so it scrolls as the
        // list's first row. The views kept from it (viewPage2 and headTvPointNum) belong to this
        // one header for the activity's whole life.
        val headerView: View = View.inflate(this, R.layout.header_actdetail, null)
        headerView.findViewById<ViewPager2>(R.id.bannerDetail).adapter = banAdapter
        // Kept so the banner runnable can advance the pager without looking it up again.
        viewPage2 = headerView.findViewById<ViewPager2>(R.id.bannerDetail)
        headTvPointNum = headerView.findViewById(R.id.tvPointNum)
        // Strike-through is added to the existing paint flags, which marks tvYj as the crossed-out
        // original price.
        headerView.findViewById<TextView>(R.id.tvYj).paint.flags = headerView.findViewById<TextView>(R.id.tvYj).paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        // The reward row is shown only for flags 2 and 4, and those are the only detail callbacks
        // that fill tvJiang.
        headerView.findViewById<LinearLayout>(R.id.linearJl).visibility =
            if (flag == 2 || flag == 4) VISIBLE else GONE
        // 去使用优惠券
        headerView.findViewById<RelativeLayout>(R.id.relaYhj).setOnClickListener {
            // An empty TOKEN in shared preferences counts as logged out, and the tap opens the
            // login screen instead of any shopping app.
            if (IsNullOrEmpty.isEmptyString(SPStaticUtils.getString("TOKEN"))) {
                startActivity(Intent(this, ZhLogActivity::class.java))
            } else {
                // Each branch first checks that the matching package is installed, and shows a
                // toast and returns if it is not. It then replaces dialogExit with a new confirm
                // dialog whose listener handles the coupon jump. These listeners differ from the
                // …2 variants that the buy button uses.
                when(flag) {
                    1 -> { // 淘宝
                        if (!Tools.checkHasInstalledApp(this, "com.taobao.taobao")) {
                            showToast(R.string.tbmsg)
                            return@setOnClickListener
                        }
                        dialogExit = CustomDialog(
                            this,
                            R.style.MyDialog,
                            R.layout.actdialog,
                            "鲸品集将打开淘宝APP\n是否允许？"
                        )
                        dialogExit.showChooseDialog(ExitDialogTbListener(this))
                        dialogExit.show()
                    }
                    2 -> { // 拼多多
                        if (!Tools.checkHasInstalledApp(this, "com.xunmeng.pinduoduo")) {
                            showToast(R.string.pddmsg)
                            return@setOnClickListener
                        }
                        dialogExit = CustomDialog(
                            this,
                            R.style.MyDialog,
                            R.layout.actdialog,
                            "鲸品集将打开拼多多APP\n是否允许？"
                        )
                        dialogExit.showChooseDialog(ExitDialogPddListener(this))
                        dialogExit.show()
                    }
                    4 -> { //京东
                        if (!Tools.checkHasInstalledApp(this, "com.jingdong.app.mall")) {
                            showToast(R.string.jdmsg)
                            return@setOnClickListener
                        }
                        dialogExit = CustomDialog(
                            this,
                            R.style.MyDialog,
                            R.layout.actdialog,
                            "鲸品集将打开京东APP\n是否允许？"
                        )
                        // Only this branch's listener also receives the header view.
                        dialogExit.showChooseDialog(ExitDialogKeplerListener(this, headerView))
                        dialogExit.show()
                    }
                }
            }
        }
        adapter.header = headerView
        findViewById<RecyclerView>(R.id.thirdDetailRecyclerivew).adapter = adapter
        //点击返回
        findViewById<ImageView>(R.id.imgThirdback).setOnClickListener {
            finish()
        }
        //点击分享
        findViewById<ImageView>(R.id.imgThirdShare).setOnClickListener {

            // Reads the installed versionName of com.cloudLedger.speed into zb_version before
            // building the share request. If that package is missing, the exception is printed and
            // zb_version keeps its previous value, which starts out empty.
            try {
                var packageManager = packageManager
                var packInfo = packageManager.getPackageInfo("com.cloudLedger.speed", 0);
                var version = packInfo.versionName;
                android.util.Log.e("version", version)
                zb_version = version
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }

            // The share request needs the goods name, so taps made before a detail has arrived are
            // ignored.
            if (entity == null) return@setOnClickListener
            // The flag is passed on unchanged as the platform code. The presenter replies through
            // getShareContent, which opens the share popup.
            when (flag) {
                1 ->
                    presenter!!.reqShareContent(goods_sign!!, 1, entity!!.goods_name, zb_version)
                2 ->
                    presenter!!.reqShareContent(goods_sign!!, 2, entity!!.goods_name, zb_version)
                4 ->
                    presenter!!.reqShareContent(goods_sign!!, 4, entity!!.goods_name, zb_version)
            }
        }

        // Tapping a banner image opens a full-screen preview of all banner images, starting at the
        // tapped one.
        banAdapter?.setOnItemClickListener(object : BaseRecyclerAdapter.onItemClickListener {
            override fun onItemClick(position: Int, `object`: Any?) {
                val returnUrl: String = `object` as String
                // Rebuilt from every banner URL on each tap, so the preview always holds the full
                // set in the same order as the banner.
                imgLists = ArrayList()

                // entity is non-null here because the banner only gets items from setDatas in a
                // detail callback, which runs after entity is assigned.
                val lisa = entity!!.goods_lunbo_urls
                for (img in lisa) {
                    imgLists!!.add(ImageViewInfo(img))
                }
                // The tapped position indexes imgLists directly, since the banner and the list
                // both come from goods_lunbo_urls in the same order.
                GPreviewBuilder.from(this@ThirdActGoodDetailActivity)
                    .setData(imgLists!!)
                    .setCurrentIndex(position)
                    .setSingleFling(true)
                    .setDrag(false)
                    .setType(GPreviewBuilder.IndicatorType.Number)//指示器样式
                    .start();//启动

            }

            override fun onItemLongClick(position: Int, `object`: Any?) {
            }
        })
        // Buy button. It runs the same login and install checks as the coupon row, but its dialogs
        // use the …Listener2 variants.
        findViewById<RelativeLayout>(R.id.relaGoBuy).setOnClickListener {
            if (IsNullOrEmpty.isEmptyString(SPStaticUtils.getString("TOKEN"))) {
                startActivity(Intent(this, ZhLogActivity::class.java))
            } else {
                when(flag) {
                    1 -> { // 淘宝
                        if (!Tools.checkHasInstalledApp(this, "com.taobao.taobao")) {
                            showToast(R.string.tbmsg)
                            return@setOnClickListener
                        }
                        dialogExit = CustomDialog(
                            this,
                            R.style.MyDialog,
                            R.layout.actdialog,
                            "鲸品集将打开淘宝APP\n是否允许？"
                        )
                        dialogExit.showChooseDialog(ExitDialogTbListener2(this))
                        dialogExit.show()
                    }
                    2 -> { // 拼多多
                        if (!Tools.checkHasInstalledApp(this, "com.xunmeng.pinduoduo")) {
                            showToast(R.string.pddmsg)
                            return@setOnClickListener
                        }
                        dialogExit = CustomDialog(
                            this,
                            R.style.MyDialog,
                            R.layout.actdialog,
                            "鲸品集将打开拼多多APP\n是否允许？"
                        )
                        dialogExit.showChooseDialog(ExitDialogPddListener2(this))
                        dialogExit.show()
                    }
                    4 -> {
                        if (!Tools.checkHasInstalledApp(this, "com.jingdong.app.mall")) {
                            showToast(R.string.jdmsg)
                            return@setOnClickListener
                        }
                        dialogExit = CustomDialog(
                            this,
                            R.style.MyDialog,
                            R.layout.actdialog,
                            "鲸品集将打开京东APP\n是否允许？"
                        )
                        dialogExit.showChooseDialog(ExitDialogKeplerListener2(this))
                        dialogExit.show()
                    }
                }
            }
        }
        // Fades the top bar in as the header scrolls away and swaps the back icon once the bar is
        // fully shown.
        findViewById<RecyclerView>(R.id.thirdDetailRecyclerivew).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Re-read on every scroll event, since the header height is only known after
                // layout.
                headHeight = headerView.height
                val scollyheight = getscollyheight(true, headHeight)
                var alphatag = 0f
                var alphaImg = R.mipmap.left_arrow
                // Worked numbers with a 600 px header: at rest the offset is 600, so the bar stays
                // transparent. At 720 the alpha is 720/600 − 1 = 0.2. Past a ratio of 1.2 the
                // alpha is 1 and the back icon becomes ic_go_back. The alpha therefore ramps only
                // from 0 to 0.2, then jumps to 1.
                if (scollyheight == headHeight) {
                    alphatag = 0f
                    alphaImg = R.mipmap.left_arrow
                } else if (scollyheight / (headHeight * 1.0f) > 1.2) {
                    alphatag = 1f
                    alphaImg = R.mipmap.ic_go_back
                } else {
                    alphatag = scollyheight / (headHeight * 1.0f) - 1
                }
                // The title bar and the detail bar share the same alpha value.
                findViewById<RelativeLayout>(R.id.linGoodDetail).alpha = alphatag
                findViewById<LinearLayout>(R.id.linearThirdDetail).alpha = alphatag
                findViewById<ImageView>(R.id.imgThirdback).setImageResource(alphaImg)

                super.onScrolled(recyclerView, dx, dy)
            }
        })

        // Starts the load. The presenter answers through the get…ActInfo method for the same
        // platform, and a flag outside 1, 2 and 4 requests nothing.
        when (flag) {
            1 ->
                presenter!!.reqThirdTbActInfo(goods_sign!!)
            2 ->
                presenter!!.reqThirdPddActInfo(goods_sign!!)
            4 ->
                presenter!!.reqThirdJdActInfo(goods_sign!!)
        }

    }

    /**
     * Estimates the header height plus the scroll distance. It multiplies the first visible row's
     * height by its adapter position, as if every earlier row had that height, then subtracts the
     * row's top, which goes negative as the row scrolls up. Example: a 600 px header, first
     * visible position 1, height 400 and top −100 give 600 + 400 + 100 = 1100. At position 0 the
     * header is the row, so the result is 600 − top.
     */
    private fun getscollyheight(hashead: Boolean, headerheight: Int): Int {
        var layoutmanager =
            findViewById<RecyclerView>(R.id.thirdDetailRecyclerivew).layoutManager as LinearLayoutManager
        var pos = layoutmanager.findFirstVisibleItemPosition()
        var firstvisiablechildview = layoutmanager.findViewByPosition(pos)
        var itemheight = firstvisiablechildview!!.height
        if (hashead)
            return headerheight + itemheight * pos - firstvisiablechildview.top
        return itemheight * pos - firstvisiablechildview.top
    }

    /**
     * Failures are ignored. The header keeps whatever it showed before, and no retry or message
     * follows.
     */
    override fun onError() {
    }

    /**
     * Fills the header for a flag-2 detail. All three detail callbacks follow the same order:
     * store entity, bind the header texts, build the title span with a platform icon, give URLs to
     * the banner and materials to the list, then restart the banner timer.
     */
    override fun getThirdPddActInfo(data: ThirdGoodDetail) {
        if (data != null) {
            entity = data
            // Each call registers one more page callback on the pager. The callback prints
            // position + 1 over the URL count, so position 0 with 5 URLs shows "1/5".
            adapter.header!!.findViewById<ViewPager2>(R.id.bannerDetail)
                .registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) {
                        super.onPageSelected(position)
                        val count: Int = position + 1
                        headTvPointNum!!.text = count.toString() + "/" + data.goods_lunbo_urls.size
                    }
                })
            adapter.header!!.findViewById<TextView>(R.id.tvPrice).text = data.min_price
            adapter.header!!.findViewById<TextView>(R.id.tvYj).text = "￥" + data.price
            // A coupon_start_time of "0" means there are no dates to show, so a fixed hint
            // replaces the range. Otherwise the start and end times are joined on one line.
            if (data.coupon_start_time == "0") {
                adapter.header!!.findViewById<TextView>(R.id.tvUseTime).text = "请前往领券页面查看优惠券有效期"
            }else{
                adapter.header!!.findViewById<TextView>(R.id.tvUseTime).text = data.coupon_start_time+"至"+data.coupon_end_time
            }
            adapter.header!!.findViewById<TextView>(R.id.tvYhjNum).text = "${data.coupon_info}"
            adapter.header!!.findViewById<TextView>(R.id.tvMonSaleNum).text = "月销" + data.sale_volume
            if (data.coupon_discount.contains("元")) {
                data.coupon_discount.replace("元","")
            }
            // The coupon row is shown only when has_coupon is true, so its click handler can only
            // be reached for goods that have a coupon.
            adapter.header!!.findViewById<RelativeLayout>(R.id.relaYhj).visibility =
                if (data.has_coupon) VISIBLE else GONE
            adapter.header!!.findViewById<TextView>(R.id.tvJiang).text = data.prize_money
            // The first character is a placeholder that the image span below covers, which puts
            // the platform icon in front of the goods name.
            val sp = SpannableString("图"+entity!!.goods_name)
            var drawable: Drawable? = null
            // The icon follows flag here. A flag outside 1, 2 and 4 leaves drawable null, and the
            // !! below then throws.
            when (flag) {
                1 ->
                    drawable =
                        resources.getDrawable(R.mipmap.tb_icon);
                2 ->
                    drawable =
                        resources.getDrawable(R.mipmap.pdd_icon)
                4 ->
                    drawable =
                        resources.getDrawable(R.mipmap.jd_icon)

            }
            adapter.header!!.findViewById<TextView>(R.id.tvLy).text = data.channel_desc
            // Set to 42 by 42 pixels before the span is built, because a drawable's bounds start
            // empty and the span draws it at its bounds.
            drawable!!.setBounds(0, 0, 42, 42)
            val verticalImageSpan = VerticalImageSpan(drawable)
            // SPAN_EXCLUSIVE_EXCLUSIVE over the range [0,1) covers only the placeholder character.
            sp.setSpan(verticalImageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            adapter.header!!.findViewById<TextView>(R.id.tvGoodDetail).text = sp
            // The casts require the parsed lists to be ArrayList instances; any other List type
            // throws ClassCastException.
            banAdapter!!.setDatas(data.goods_lunbo_urls as ArrayList<String>?)
            adapter.setDatas(data.material_list as ArrayList<Any>?)
            // Removing before posting leaves exactly one pending banner step. Without it, repeated
            // loads or an earlier onResume would stack timers and speed up the rotation.
            handlerb.removeCallbacks(runnable)
            handlerb.postDelayed(runnable, 5000)
        }
    }

    /**
     * Fills the header for a flag-1 detail with the same binding as the flag-2 callback. The
     * differences are that tvJiang is not filled and the icon depends first on user_type.
     */
    override fun getThirdTbActInfo(data: ThirdGoodDetail) {
        if (data != null) {
            entity = data
            adapter.header!!.findViewById<ViewPager2>(R.id.bannerDetail)
                .registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) {
                        super.onPageSelected(position)
                        val count: Int = position + 1
                        headTvPointNum!!.text = count.toString() + "/" + data.goods_lunbo_urls.size
                    }
                })
            adapter.header!!.findViewById<TextView>(R.id.tvPrice).text = data.min_price
            adapter.header!!.findViewById<TextView>(R.id.tvYj).text = "￥" + data.price
            if (data.coupon_start_time == "0") {
                adapter.header!!.findViewById<TextView>(R.id.tvUseTime).text = "请前往领券页面查看优惠券有效期"
            }else{
                adapter.header!!.findViewById<TextView>(R.id.tvUseTime).text = data.coupon_start_time+"至"+data.coupon_end_time
            }
            adapter.header!!.findViewById<TextView>(R.id.tvYhjNum).text = "${data.coupon_info}"
            adapter.header!!.findViewById<TextView>(R.id.tvMonSaleNum).text = "月销" + data.sale_volume
            if (data.coupon_discount.contains("元")) {
                data.coupon_discount.replace("元","")
            }
            adapter.header!!.findViewById<RelativeLayout>(R.id.relaYhj).visibility =
                if (data.has_coupon) VISIBLE else GONE
            adapter.header!!.findViewById<TextView>(R.id.tvLy).text = data.channel_desc
            val sp = SpannableString("图"+entity!!.goods_name)
            var drawable: Drawable? = null
            // user_type 0 or 3 gives tb_icon and 1 gives tian_icon, then a flag of 2 or 4
            // overrides the choice. With flag 1 and any other user_type, drawable stays null and
            // the !! below throws.
            when (data.user_type) {
                0 ->
                    drawable =
                        resources.getDrawable(R.mipmap.tb_icon);
                3 ->
                    drawable =
                        resources.getDrawable(R.mipmap.tb_icon);
                1 ->
                    drawable =
                        resources.getDrawable(R.mipmap.tian_icon)
            }
            when (flag) {
                2 ->
                    drawable =
                        resources.getDrawable(R.mipmap.pdd_icon)
                4 ->
                    drawable =
                        resources.getDrawable(R.mipmap.jd_icon)
            }
            drawable!!.setBounds(0, 0, 42, 42)
            val verticalImageSpan = VerticalImageSpan(drawable)
            sp.setSpan(verticalImageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            adapter.header!!.findViewById<TextView>(R.id.tvGoodDetail).text = sp
            banAdapter!!.setDatas(data.goods_lunbo_urls as ArrayList<String>?)
            adapter.setDatas(data.material_list as ArrayList<Any>?)
            handlerb.removeCallbacks(runnable)
            handlerb.postDelayed(runnable, 5000)
        }
    }

    /**
     * Flag-4 counterpart of getThirdPddActInfo, with identical header binding and the icon chosen
     * by flag.
     */
    override fun getThirdJdActInfo(data: ThirdGoodDetail) {
        if (data != null) {
            entity = data
            adapter.header!!.findViewById<ViewPager2>(R.id.bannerDetail)
                .registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) {
                        super.onPageSelected(position)
                        val count: Int = position + 1
                        headTvPointNum!!.text = count.toString() + "/" + data.goods_lunbo_urls.size
                    }
                })
            adapter.header!!.findViewById<TextView>(R.id.tvPrice).text = data.min_price
            adapter.header!!.findViewById<TextView>(R.id.tvYj).text = "￥" + data.price
            if (data.coupon_start_time == "0") {
                adapter.header!!.findViewById<TextView>(R.id.tvUseTime).text = "请前往领券页面查看优惠券有效期"
            }else{
                adapter.header!!.findViewById<TextView>(R.id.tvUseTime).text = data.coupon_start_time+"至"+data.coupon_end_time
            }
            adapter.header!!.findViewById<TextView>(R.id.tvYhjNum).text = "${data.coupon_info}"
            adapter.header!!.findViewById<TextView>(R.id.tvMonSaleNum).text = "月销" + data.sale_volume
            if (data.coupon_discount.contains("元")) {
                data.coupon_discount.replace("元","")
            }
            adapter.header!!.findViewById<RelativeLayout>(R.id.relaYhj).visibility =
                if (data.has_coupon) VISIBLE else GONE
            adapter.header!!.findViewById<TextView>(R.id.tvJiang).text = data.prize_money
            adapter.header!!.findViewById<TextView>(R.id.tvLy).text = data.channel_desc
            val sp = SpannableString("图"+entity!!.goods_name)
            var drawable: Drawable? = null
            when (flag) {
                1 ->
                    drawable =
                        resources.getDrawable(R.mipmap.tb_icon)
                2 ->
                    drawable =
                        resources.getDrawable(R.mipmap.pdd_icon)
                4 ->
                    drawable =
                        resources.getDrawable(R.mipmap.jd_icon)

            }
            drawable!!.setBounds(0, 0, 42, 42)
            val verticalImageSpan = VerticalImageSpan(drawable)
            sp.setSpan(verticalImageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            adapter.header!!.findViewById<TextView>(R.id.tvGoodDetail).text = sp
            banAdapter!!.setDatas(data.goods_lunbo_urls as ArrayList<String>?)
            adapter.setDatas(data.material_list as ArrayList<Any>?)
            handlerb.removeCallbacks(runnable)
            handlerb.postDelayed(runnable, 5000)
        }
    }

    /**
     * Opens the returned pdd_url through an ACTION_VIEW intent only when com.xunmeng.pinduoduo is
     * installed. Otherwise it shows the same toast as the click checks.
     */
    override fun getPddUrl(data: PddUrlEntity) {
        if (Tools.checkHasInstalledApp(this, "com.xunmeng.pinduoduo")) {
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            val uri = Uri.parse(data.pdd_url)
            intent.data = uri
            startActivity(intent)
        } else {
            showToast(R.string.pddmsg)
        }
    }

    /**
     * Preview list for the banner tap, replaced with a fresh list on every tap.
     */
    private var imgLists: MutableList<ImageViewInfo>? = null
    /**
     * Builds six fixed share channel entries with ids 1 to 6 from the presenter's reply.
     * channel.pic, channel.code and zb_icon.url go into the first three entries. It then opens the
     * popup for the stored detail.
     */
    override fun getShareContent(data: ShereCEntity) {
        val o1 = ShareChanEntity(1, R.mipmap.baocun, "保存图片", true, data.channel.pic)
        val o2 = ShareChanEntity(2, R.mipmap.kouling, "复制口令", true, data.channel.code)
        val o3 = ShareChanEntity(3, R.mipmap.zb_py, "账本朋友", data.zb_icon.url, true)
        val o4 = ShareChanEntity(4, R.mipmap.weixin, "微信", true, true)
        val o5 = ShareChanEntity(5, R.mipmap.ic_pquan, "朋友圈", true, true)
        val o6 = ShareChanEntity(6, R.mipmap.ic_qqq, "QQ", true, true)
        var chans : MutableList<ShareChanEntity> = mutableListOf(o1,o2,o3,o4,o5,o6)

        // entity is passed as showPop's data parameter, and this reply as its entity parameter, so
        // the names swap inside showPop.
        showPop(this,entity,chans,data)
    }

    /**
     * Current share popup. Its click listener reads it back for dismissal and for saveImgPath, so
     * it is assigned before any click can arrive.
     */
    var sharePopWindow:SharePopWindow?= null
    /**
     * Builds one UMWeb link that every link channel shares, then creates the popup whose listener
     * dispatches on viewId. It needs a non-null detail with at least one banner URL, because the
     * first URL becomes the image for all link channels.
     */
    fun showPop(mContext: Context?,data: ThirdGoodDetail?,channels:List<ShareChanEntity>,entity:ShereCEntity) {
        val weburl: String = entity.share_url
        val title: String = data!!.goods_name
        val discription: String = data.channel_desc
        val goods_img: String = data.goods_lunbo_urls[0]
        val web = UMWeb(weburl)
        web.setTitle(title)//标题
        web.setDescription(discription)//描述
        sharePopWindow = SharePopWindow(mContext!!,
            object : SharePopWindow.OnItemBtnClickListener {
                // Ids 1 and 2 switch the popup to its picture or code layout. Ids 9 to 12 share
                // the saved picture, 13 to 15 the share code, and 3 to 7 the link. Ids 8 and 16
                // only dismiss the popup.
                override fun onShare(viewId: Int) {
                    when (viewId) {
                        1 -> {//分享图片
                            sharePopWindow!!.visibLayout()
                        }
                        2 -> {//复制口令
                            Tools.copy(entity.share_code, mContext);
                            sharePopWindow!!.visibLayoutKl();
                        }
                        3 -> {//账本朋友
                            // The three hand-offs to com.cloudLedger.speed differ only in payload:
                            // link JSON with TAGSHARE "3", picture path with "1" (id 9) and share
                            // code with "2" (id 13). TAGSHARE is what tells the two payload kinds
                            // apart in the same PICPATHSHARE extra.
                            if (!Tools.checkHasInstalledApp(mContext, "com.cloudLedger.speed")) {
                                ToastUtils.showShort("当前手机没有安装账本极速版，请安装后再使用此功能。")
                                return
                            }
                            // The suffix is appended as plain text, so it reads as an extra query
                            // parameter only when share_url already contains a query string.
                            val shareZbEntity = ShareZbEntity(
                                goods_img,
                                weburl + "&project=yunzb",
                                title,
                                "鲸品集",
                                entity.mini_logo,
                                discription
                            )
                            val gson = Gson()
                            val json = gson.toJson(shareZbEntity)

                            // The explicit component targets one named activity. If the package is
                            // installed but lacks that activity, startActivity throws
                            // ActivityNotFoundException.
                            val intent = Intent(Intent.ACTION_MAIN)
                            val componentName = ComponentName(
                                "com.cloudLedger.speed",
                                "com.cloudLedger.speed.ui.activity.MainActivity"
                            )
                            intent.component = componentName
                            intent.putExtra("PICPATHSHARE", json)
                            intent.putExtra("TAGSHARE", "3")
                            startActivity(intent)
                        }
                        4 -> {//微信
                            // No ShareAction is built here, unlike the QQ case. web, this activity
                            // and goods_img go to BitmapReturn.LoadImageCallback together with a
                            // ShareWeChatCall object.
                            BitmapReturn.LoadImageCallback(
                                ShareWeChatCall(web, this@ThirdActGoodDetailActivity, mContext),
                                this@ThirdActGoodDetailActivity,
                                goods_img
                            )
                        }
                        5 -> {//朋友圈
                            BitmapReturn.LoadImageCallback(
                                ShareWeChatCircleCall(web, this@ThirdActGoodDetailActivity, mContext),
                                this@ThirdActGoodDetailActivity,
                                goods_img
                            )
                        }
                        6 -> {//QQ
                            // The thumbnail is set before the install check. A title longer than
                            // 30 characters is cut to its first 30, so a 45-character name keeps
                            // characters 0 to 29. Because web is shared, the shorter title also
                            // stays for later link shares from this popup.
                            web.setThumb(UMImage(this@ThirdActGoodDetailActivity, goods_img))
                            if (!Tools.isQQClientAvailable(mContext)) {
                                ToastUtils.showShort("当前手机没有安装QQ应用，请安装后再使用此功能。")
                                return
                            }
                            if (title.length > 30) {
                                val title1: String = title.substring(0, 30)
                                web.setTitle(title1)
                            }
                            // The outcome is reported through mShareListener. The popup closes
                            // right after share() is called, without waiting for that outcome.
                            val shareAction = ShareAction(this@ThirdActGoodDetailActivity)
                                .withMedia(web)
                                .setPlatform(SHARE_MEDIA.QQ)
                                .setCallback(mShareListener)
                            shareAction.share()
                            sharePopWindow!!.dismiss()
                        }
                        // Qzone gets the same thumbnail and install check but no title truncation.
                        7 -> {//QQ空间
                            web.setThumb(UMImage(this@ThirdActGoodDetailActivity, goods_img))
                            if (!Tools.isQQClientAvailable(mContext)) {
                                ToastUtils.showShort("当前手机没有安装QQ应用，请安装后再使用此功能。")
                                return
                            }
                            val shareAction1 = ShareAction(this@ThirdActGoodDetailActivity)
                                .withMedia(web)
                                .setPlatform(SHARE_MEDIA.QZONE)
                                .setCallback(mShareListener)
                            shareAction1.share()
                            sharePopWindow!!.dismiss()
                        }
                        8 -> sharePopWindow!!.dismiss()
                        9 -> {//图片账本朋友
                            // An empty saveImgPath means the popup has not finished saving the
                            // picture. Every picture share therefore stops here with a wait
                            // message.
                            if (sharePopWindow!!.saveImgPath.length == 0){
                                ToastUtils.showShort("正在保存图片，请稍后")
                                return
                            }
                            if (!Tools.checkHasInstalledApp(mContext, "com.cloudLedger.speed")) {
                                ToastUtils.showShort("当前手机没有安装账本极速版，请安装后再使用此功能。")
                                return
                            }
                            val intent = Intent(Intent.ACTION_MAIN)
                            val componentName = ComponentName(
                                "com.cloudLedger.speed",
                                "com.cloudLedger.speed.ui.activity.MainActivity"
                            )
                            intent.component = componentName

                            // Sends the bare file path, not JSON.
                            intent.putExtra("PICPATHSHARE", sharePopWindow!!.saveImgPath)
                            intent.putExtra("TAGSHARE", "1")
                            startActivity(intent)
                        }
                        10 -> {// 图片微信好友
                            if (sharePopWindow!!.saveImgPath.length == 0){
                                ToastUtils.showShort("正在保存图片，请稍后")
                                return
                            }
                            // Shares the saved local file itself rather than a URL.
                            val image = UMImage(
                                this@ThirdActGoodDetailActivity,
                                File(sharePopWindow!!.saveImgPath)
                            )
                            if (!Tools.isWeChatAppInstalled(mContext)) {
                                ToastUtils.showShort("当前手机没有安装微信应用，请安装后再使用此功能。")
                                return
                            }
                            val shareAction = ShareAction(this@ThirdActGoodDetailActivity)
                                .withMedia(image)
                                .setPlatform(SHARE_MEDIA.WEIXIN)
                                .setCallback(mShareListener)
                            shareAction.share()
                            sharePopWindow!!.dismiss()
                        }
                        11 -> {//图片微信朋友圈
                            if (sharePopWindow!!.saveImgPath.length == 0){
                                ToastUtils.showShort("正在保存图片，请稍后")
                                return
                            }
                            val image = UMImage(
                                this@ThirdActGoodDetailActivity,
                                File(sharePopWindow!!.saveImgPath)
                            )
                            if (!Tools.isWeChatAppInstalled(mContext)) {
                                ToastUtils.showShort("当前手机没有安装微信应用，请安装后再使用此功能。")
                                return
                            }
                            val shareAction = ShareAction(this@ThirdActGoodDetailActivity)
                                .withMedia(image)
                                .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                .setCallback(mShareListener)
                            shareAction.share()
                            sharePopWindow!!.dismiss()
                        }
                        12 -> {//图片QQ朋友
                            if (sharePopWindow!!.saveImgPath.length == 0){
                                ToastUtils.showShort("正在保存图片，请稍后")
                                return
                            }
                            val image = UMImage(
                                this@ThirdActGoodDetailActivity,
                                File(sharePopWindow!!.saveImgPath)
                            )
                            if (!Tools.isQQClientAvailable(mContext)) {
                                ToastUtils.showShort("当前手机没有安装QQ应用，请安装后再使用此功能。")
                                return
                            }
                            val shareAction = ShareAction(this@ThirdActGoodDetailActivity)
                                .withMedia(image)
                                .setPlatform(SHARE_MEDIA.QQ)
                                .setCallback(mShareListener)
                            shareAction.share()
                            sharePopWindow!!.dismiss()
                        }
                        13 -> {//口令账本朋友
                            if (!Tools.checkHasInstalledApp(mContext, "com.cloudLedger.speed")) {
                                ToastUtils.showShort("当前手机没有安装账本极速版，请安装后再使用此功能。")
                                return
                            }

                            val intent = Intent(Intent.ACTION_MAIN)
                            val componentName = ComponentName(
                                "com.cloudLedger.speed",
                                "com.cloudLedger.speed.ui.activity.MainActivity"
                            )
                            intent.component = componentName

                            // Sends the raw share_code string.
                            intent.putExtra("PICPATHSHARE", entity.share_code)
                            intent.putExtra("TAGSHARE", "2")
                            startActivity(intent)
                        }
                        14 -> {//口令微信好友
                            if (!Tools.isWeChatAppInstalled(mContext)) {
                                ToastUtils.showShort("当前手机没有安装微信应用，请安装后再使用此功能。")
                                return
                            }
                            // Text-only share of the share_code, with no link or image.
                            ShareAction(this@ThirdActGoodDetailActivity)
                                .withText(entity.share_code)
                                .setPlatform(SHARE_MEDIA.WEIXIN)
                                .setCallback(mShareListener)
                                .share()
                            sharePopWindow!!.dismiss()
                        }
                        15 -> {//口令微信朋友圈
                            if (!Tools.isWeChatAppInstalled(mContext)){
                                ToastUtils.showShort("当前手机没有安装微信应用，请安装后再使用此功能。")
                                return
                            }
                            ShareAction(this@ThirdActGoodDetailActivity)
                                .withText(entity.share_code)
                                .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                .setCallback(mShareListener)
                                .share()
                            sharePopWindow!!.dismiss()
                        }
                        16 -> sharePopWindow!!.dismiss()
                    }
                }
            }, RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT)

        sharePopWindow!!.setChannel(channels, entity, goods_img, title)
        sharePopWindow!!.showPopupFromScreenBottom(R.layout.activity_webview)
    }

    /**
     * Created with the no-argument constructor while the activity is built on the main thread, so
     * its messages run on that thread. The share listener routes its outcome texts here, and each
     * one becomes a short toast.
     */
    private var handler: Handler? = object : Handler() {
        override fun handleMessage(msg: Message) {
            // Every message must carry a String in obj; anything else throws at this cast.
            val result = msg.obj as String

            Toast.makeText(this@ThirdActGoodDetailActivity, result, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * One listener is shared by all ShareAction calls. Each outcome posts a message instead of
     * showing a toast directly, so the toast appears on handler's thread whatever thread the
     * callback arrives on.
     */
    val mShareListener: UMShareListener = object : UMShareListener {
        override fun onStart(platform: SHARE_MEDIA) {}
        override fun onResult(platform: SHARE_MEDIA) {
            if (handler != null) {
                val msg = handler!!.obtainMessage()
                msg.obj = "分享成功"
                handler!!.sendMessage(msg)
            }
        }

        override fun onError(platform: SHARE_MEDIA, msg: Throwable) {
            Log.e("MainActivity.TAG", "platform:$platform,msg:$msg")

            if (handler != null) {
                val message = handler!!.obtainMessage()
                // The text includes the throwable's message; a null message shows up as "null".
                message.obj = "分享失败:" + msg.message
                handler!!.sendMessage(message)
            }
        }

        override fun onCancel(platform: SHARE_MEDIA) {
            if (handler != null) {
                val msg = handler!!.obtainMessage()
                msg.obj = "分享取消"
                handler!!.sendMessage(msg)
            }

        }
    }
    /**
     * The header's bannerDetail pager, set in initView and used only by the banner runnable.
     */
    private var viewPage2: ViewPager2? = null
    /**
     * Carries the banner runnable. onPause, onResume and each detail callback remove it before
     * posting it again.
     */
    var handlerb: Handler = ThirdActGoodDetailHandler()
    /**
     * Replaced on every coupon or buy tap. Because it is lateinit, reading it before the first
     * such tap throws.
     */
    lateinit var dialogExit: CustomDialog
    /**
     * Stops the banner while the screen is hidden. The runnable posts itself again, so without
     * this it would keep running in the background.
     */
    override fun onPause() {
        super.onPause()
        handlerb.removeCallbacks(runnable)
    }

    override fun onResume() {
        super.onResume()
        // Restarts the banner cycle once the detail has loaded.
        if (entity != null) {
            handlerb.removeCallbacks(runnable)
            handlerb.postDelayed(runnable, 5000)
        }
    }

    // Auto-scrolls the banner every 5 seconds, wrapping back to the first page
    private val runnable: Runnable = object : Runnable {
        override fun run() {
            // With 3 URLs, page 2 gives 2 + 1 == 3, so the pager jumps to page 0 without
            // animation; pages 0 and 1 advance with animation. entity and viewPage2 are set here
            // because the runnable is posted only after a detail arrives.
            if (viewPage2!!.currentItem + 1 == entity!!.goods_lunbo_urls.size) {
                viewPage2!!.setCurrentItem(0, false)
            } else {
                viewPage2!!.setCurrentItem(viewPage2!!.currentItem + 1, true)
            }
            // Posts itself again, so a single post keeps the cycle going until removeCallbacks is
            // called.
            handlerb.postDelayed(this, 5000)
        }
    }

    /**
     * Opens url through AlibcTrade.openByUrl with native open type and client type "taobao",
     * sending userId as the user_id tracking parameter. Failures are logged, and only code -1 also
     * shows msg as a toast.
     */
    fun tbDetail(url: String, userId: String) {
        val showParams: AlibcShowParams = AlibcShowParams()
        showParams.setOpenType(OpenType.Native)
        showParams.setClientType("taobao")

        // Chooses the library's download fail mode for when native opening fails.
        showParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpDOWNLOAD)

        // Promotion parameters sent with the trade request; subPid and unionId are left empty.
        val taokeParams: AlibcTaokeParams = AlibcTaokeParams("", "", "")
        taokeParams.adzoneid = "YOUR_ADZONE_ID"
        taokeParams.subPid = ""
        taokeParams.pid = "YOUR_TAOKE_PID"
        taokeParams.unionId = ""
        taokeParams.extraParams = HashMap()
        taokeParams.extraParams.put("taokeAppkey", "YOUR_TAOKE_APP_KEY")

        // Tracking map passed with the request; it carries only user_id.
        val trackParams: MutableMap<String, String> = HashMap()
        trackParams.put("user_id", userId)
        AlibcTrade.openByUrl(
            this, "", url,
            null, WebViewClient(), WebChromeClient(), showParams, taokeParams, trackParams,
            object : AlibcTradeCallback {
                override fun onTradeSuccess(tradeResult: AlibcTradeResult) {
                    AlibcLogger.i("FragmentActivity.TAG", "request success")
                }

                override fun onFailure(code: Int, msg: String) {
                    AlibcLogger.e("FragmentActivity.TAG", "code=$code, msg=$msg")
                    if (-1 == code) {
                        Toast.makeText(this@ThirdActGoodDetailActivity, msg, Toast.LENGTH_SHORT).show();
                    }
                }
            })
    }

    /**
     * Version name of com.cloudLedger.speed, read on each share tap and sent with the share
     * request. It stays empty while that package has never been found.
     */
    private var zb_version: String = ""
}
