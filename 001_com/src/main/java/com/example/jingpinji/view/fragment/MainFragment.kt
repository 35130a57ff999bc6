package com.example.jingpinji.view.fragment

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.example.jingpinji.R
import com.example.jingpinji.api.utils.IsNullOrEmpty
import com.example.jingpinji.api.utils.Tools
import com.example.jingpinji.model.bean.BannerBean
import com.example.jingpinji.model.bean.EmptyEntity
import com.example.jingpinji.model.bean.MainInfoEntity
import com.example.jingpinji.model.bean.ShopEntity
import com.example.jingpinji.model.bean.SmResultEntity
import com.example.jingpinji.model.bean.TJNumEntity
import com.example.jingpinji.model.bean.TipsEntity
import com.example.jingpinji.model.contract.MainFragmentContract
import com.example.jingpinji.presenter.MainFragmentPstImpl
import com.example.jingpinji.view.CaptureActivity
import com.example.jingpinji.view.GoodClassActivity
import com.example.jingpinji.view.MainActivity
import com.example.jingpinji.view.MainSearchActivity
import com.example.jingpinji.view.MessageHomeActivity
import com.example.jingpinji.view.ShopLogActivity
import com.example.jingpinji.view.StoreMainActivity
import com.example.jingpinji.view.ZhLogActivity
import com.example.jingpinji.view.adapter.MainTabViewAdapter
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.zxing.integration.android.IntentIntegrator
import com.google.zxing.integration.android.IntentResult
import com.jeremyliao.liveeventbus.LiveEventBus
import com.sylaren.baseui.fragment.BaseMvpFragment
import kotlinx.android.synthetic.main.fragment_shopmain.*

/**
 * @Description: 首页
 */
class MainFragment : BaseMvpFragment<MainFragmentContract.MainFragmentView, MainFragmentPstImpl>(),
    MainFragmentContract.MainFragmentView, ShopMainFragment.OnBackInfoListener {

    companion object {
        fun newInstances() = MainFragment()
    }

    private var listener: OnMainInfoListener? = null

    private val mAdapter by lazy { MainTabViewAdapter(childFragmentManager) }

    private var track_key:String=""


    private val shopMainFragment: ShopMainFragment = ShopMainFragment.newInstance()

    // 标题
    private val mTitles = mutableListOf(
        MainInfoEntity.NavItem(
            "", 1,
            "", "首页", null, 1
        )
    )

    // frame数据
    private val tabFragments: MutableList<Fragment> = mutableListOf(shopMainFragment)

    fun setOnMainInfoListener(listener: OnMainInfoListener) {
        this.listener = listener
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_shopmain
    }

    override fun initView(view: View) {
        val isShowAd = SPStaticUtils.getInt("ADTYPE")
        if (isShowAd==1){
            Tools.isSetAd(relaMainOne,0f)
        }
        //首页一
        shopMainFragment.setOnBackMainInfoListener(this)
        setAppBarView(linear)
        mAdapter.setTitles(mTitles)
        mAdapter.setFragments(vp_MainPager, tabFragments)
        vp_MainPager.run {
            adapter = mAdapter
            currentItem = 0
            offscreenPageLimit = 19
        }
        presenter!!.reqMainInfo()
    }


    override fun onResume() {
        super.onResume()
        SPStaticUtils.put("POSITION","1")
        //重新获取未读消息数量
        if (!IsNullOrEmpty.isNullOrEmpty(SPStaticUtils.getString("TOKEN"))) {
            presenter!!.reqMsgTip()
        }else{
            tv_seal_num_one.visibility=View.GONE
            imgMsg.setImageResource(R.mipmap.news)

        }
    }

    override fun initListener() {
        //搜索入口
        linearSearch.setOnClickListener {
            SPStaticUtils.put("POSITION","11")
            presenter?.reqMainTj(SPStaticUtils.getString("TRACKKEY"),0,SPStaticUtils.getString("POSITION"))
            presenter?.reqClickTj(track_key,"search")
            startActivity(Intent(activity, MainSearchActivity::class.java).putExtra("TZFLAG", 3))
        }
        //商品分类
        linearType.setOnClickListener {
            SPStaticUtils.put("POSITION","12")
            presenter?.reqMainTj(SPStaticUtils.getString("TRACKKEY"),0,SPStaticUtils.getString("POSITION"))
            startActivity(Intent(requireActivity(), GoodClassActivity::class.java))
        }
        //首页扫一扫功能
        imgSm.setOnClickListener {
            if (IsNullOrEmpty.isEmptyString(SPStaticUtils.getString("TOKEN"))) {
                startActivity(Intent(context, ZhLogActivity::class.java))
            } else {
                initScan()
            }
        }
        //首页消息
        imgMsg.setOnClickListener {
            if (IsNullOrEmpty.isEmptyString(SPStaticUtils.getString("TOKEN"))){
                startActivity(Intent(context, ZhLogActivity::class.java))
            }else{
                startActivity(Intent(context, MessageHomeActivity::class.java))
            }
        }
    }

    /**
     * 首页扫一扫功能
     */
    fun initScan() {
        val integrator: IntentIntegrator = IntentIntegrator.forSupportFragment(this)
        // 设置要扫描的条码类型，ONE_D_CODE_TYPES：一维码，QR_CODE_TYPES-二维码
        integrator.setDesiredBarcodeFormats()
        integrator.setCaptureActivity(CaptureActivity::class.java)
        integrator.setPrompt("请对准二维码") //底部的提示文字，设为""可以置空
        integrator.setCameraId(0) //前置或者后置摄像头
        integrator.setBeepEnabled(false) //扫描成功的[嘟嘟]声
        integrator.setBarcodeImageEnabled(true)
        integrator.initiateScan()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            IntentIntegrator.REQUEST_CODE -> {
                val scanResult: IntentResult =
                    IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
                    ?: return
                if (null != scanResult.contents) {
                    val result = scanResult.contents
                    if (result.contains("param")) {
                        val gson = Gson()
                        val data = try {
                            gson.fromJson(result, SmResultEntity::class.java)
                        } catch (e: JsonParseException) {
                            null
                        }
                        if (data != null) {
                            if (!data.code_id.isNullOrEmpty()) {
                                startActivity(Intent(activity, ShopLogActivity::class.java).putExtra("CODEID",data.code_id))
                            } else {
                                showToast("请扫描鲸品集商家后台二维码")
                            }
                        } else {
                            showToast("请扫描鲸品集商家后台二维码")
                        }
                    } else {
                        if (result.contains("merchant_id") && result.contains("=")) {
                            val merchant_id = result.split("=")
                            SPStaticUtils.put("ISCLICKMAINGOOD",1)
                            SPStaticUtils.put("POSITION","141")
                            presenter?.reqMainTj(SPStaticUtils.getString("TRACKKEY"),0,SPStaticUtils.getString("POSITION"))
                            startActivity(Intent(requireActivity(), StoreMainActivity::class.java).putExtra("STOREID",
                                merchant_id[1]
                            ).putExtra("SOURCE",1).putExtra("COUPONID",""))
                        }else{
                            showToast("该二维码无效")
                        }
                    }
                }
            }
        }
    }

    /**
     *  获取tab布局
     */
    private fun getTabView(position: Int): View {
        val tabView =
            layoutInflater.inflate(R.layout.tab_main_item, tabs, false)
        LogUtils.e(mTitles[position].title)
        tabView.findViewById<TextView>(R.id.tv_tab).text = mTitles[position].title
        val tv_tab = tabView.findViewById<TextView>(R.id.tv_tab)
        initTableText(false, tv_tab, 14F, R.color.white_20)
        tabView.findViewById<ImageView>(R.id.img_line).visibility = View.INVISIBLE
        return tabView
    }

    /**
     * 更改TableName的字体大小及颜色
     */
    private fun initTableText(isSelected: Boolean, tv: TextView, textSize: Float, color: Int) {
        if (tv != null) {
            tv.isSelected = isSelected
        }
        tv.textSize = textSize
        tv.setTextColor(resources.getColor(color))
        tv.paint.isFakeBoldText = isSelected
    }

    /**
     * 获取首页信息
     */
    override fun getMainInfo(data: MainInfoEntity) {
        listener?.onUpdateInfo(data)
        track_key=data.keys.track
        SPStaticUtils.put("TRACKKEY",data.keys.track )
        SPStaticUtils.put("ADTYPE",data.template.type)
        if(data.template?.param!=null){
            val addata=data.template?.param
            SPStaticUtils.put("MAINTOPBG",addata?.bg_img1)
            SPStaticUtils.put("MAINWXBG",addata?.bg_img2)
            SPStaticUtils.put("HOTSALE",addata?.hot_sale)
            SPStaticUtils.put("NEWGOODS",addata?.new_goods)
            SPStaticUtils.put("RUSHSALE",addata?.rush_sale)
            SPStaticUtils.put("MAINBGCOLOR","#"+addata?.bg_colour)
            if (addata?.button!=null){
                SPStaticUtils.put("MAINBOTONE",addata.button?.button_img1)
                SPStaticUtils.put("MAINBOTTWO",addata.button?.button_img2)
                SPStaticUtils.put("MAINBOTTHREE",addata.button?.button_img3)
            }
            if (addata?.button_click!=null){
                SPStaticUtils.put("MAINBOTONECLICK",addata.button_click?.button_img1)
                SPStaticUtils.put("MAINBOTTWOCLICK",addata.button_click?.button_img2)
                SPStaticUtils.put("MAINBOTTHREECLICK",addata.button_click?.button_img3)
            }
            if (addata?.channel!=null){
                SPStaticUtils.put("CHANNELONE",addata.channel?.channel_img1)
                SPStaticUtils.put("CHANNELTWO",addata.channel?.channel_img2)
                SPStaticUtils.put("CHANNELTHREE",addata.channel?.channel_img3)
            }
        }


        when(SPStaticUtils.getInt("ADTYPE")){
            0->{
                vp_MainPager.setBackgroundColor(resources.getColor(R.color.color_f1f2f4))
                linearTop.background=resources.getDrawable(R.mipmap.topone)

            }
            1->{
                (activity as MainActivity).initTsBotIcon()
                vp_MainPager.setBackgroundColor(Color.parseColor(SPStaticUtils.getString("MAINBGCOLOR")))
                Glide.with(this)
                    .load(SPStaticUtils.getString("MAINTOPBG"))
                    .into(object : SimpleTarget<Drawable>() {
                        override fun onResourceReady(
                            resource: Drawable,
                            transition: Transition<in Drawable>?
                        ) {
                            linearTop.background=resource

                        }
                    })

            }
            2->{
                (activity as MainActivity).initTsBotIcon()
                vp_MainPager.setBackgroundColor(Color.parseColor(SPStaticUtils.getString("MAINBGCOLOR")))
                Glide.with(this)
                    .load(SPStaticUtils.getString("MAINTOPBG"))
                    .into(object : SimpleTarget<Drawable>() {
                        override fun onResourceReady(
                            resource: Drawable,
                            transition: Transition<in Drawable>?
                        ) {
                            linearTop.background=resource
                        }
                    })

            }
        }

    }

    override fun getBannerPics(flag: Int, bans: BannerBean) {
    }

    override fun getTJNum(entity: TJNumEntity) {
    }

    override fun getShopList(entity: ShopEntity, isMore: Boolean) {

    }

    /**
     * 获取消息状态
     */
    override fun getTipsInfo(tipsEntity: TipsEntity) {
        if (tipsEntity!!.is_tips()==0){
            imgMsg.setImageResource(R.mipmap.news)
            tv_seal_num_one.visibility=View.GONE
            LiveEventBus.get<String>("MSGTIPS").post("0")
        }else{
            SPStaticUtils.put("HOTNUMBER",tipsEntity.number.toString())
            imgMsg.setImageResource(R.mipmap.news)
            tv_seal_num_one.text=tipsEntity.number.toString()
            tv_seal_num_one.visibility=View.VISIBLE
            LiveEventBus.get<String>("MSGTIPS").post("1")
        }
    }

    override fun getClickNum(data: EmptyEntity) {
    }

    override fun getMainTj(data: EmptyEntity) {
    }

    override fun onUpdateInfo(data: MainInfoEntity) {
        when (data.template?.type) {
            1, 2 -> {
                (activity as MainActivity).initTsBotIcon()
                vp_MainPager.setBackgroundColor(Color.parseColor("#" + data.template?.param?.bg_colour))
                Glide.with(this)
                    .load(data.template?.param?.bg_img1)
                    .into(object : SimpleTarget<Drawable>() {
                        override fun onResourceReady(
                            resource: Drawable,
                            transition: Transition<in Drawable>?
                        ) {
                            linearTop.background=resource
                        }
                    })

            }
            0 -> {
                vp_MainPager.setBackgroundColor(resources.getColor(R.color.color_f1f2f4))
                linearTop.background=resources.getDrawable(R.mipmap.topone)

            }

        }
        if (data.nav.isNotEmpty()) {
            if (mTitles.size > 1) {
                return
            }
            mTitles.addAll(data.nav)
            tabFragments.clear()
            for (i in 0 until mTitles.size) {
                if (i == 0) {
                    tabFragments.add(shopMainFragment)
                } else {
                    val fragment = ShopDayFragment.newInstance()
                    fragment.initData(data.nav[i - 1].param!!.id, data.nav[i - 1].param!!.level, i-1 )
                    tabFragments.add(fragment)
                }
            }
            mAdapter.setTitles(mTitles)
            mAdapter.setFragments(vp_MainPager, tabFragments)
            tabs.setupWithViewPager(vp_MainPager)
            tabs.addOnTabSelectedListener(object :
                TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    val tabView = tab?.customView
                    tabView?.findViewById<ImageView>(R.id.img_line)?.visibility =
                        View.VISIBLE
                    val tv_tab = tabView!!.findViewById<TextView>(R.id.tv_tab)
                    initTableText(true, tv_tab, 16F, R.color.white)
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    val tabView = tab?.customView
                    tabView?.findViewById<ImageView>(R.id.img_line)?.visibility =
                        View.INVISIBLE
                    val tv_tab = tabView!!.findViewById<TextView>(R.id.tv_tab)
                    initTableText(false, tv_tab, 14F, R.color.white_20)
                }

                override fun onTabReselected(tab: TabLayout.Tab?) = Unit
            })
            for (i in 0 until mTitles.size) {
                tabs.getTabAt(i)?.customView = getTabView(i)
            }
            val tab = tabs.getTabAt(0)
            val tabView = tab?.customView
            val tv_tab = tabView!!.findViewById<TextView>(R.id.tv_tab)
            initTableText(true, tv_tab, 16F, R.color.white)
            tabView.findViewById<ImageView>(R.id.img_line)?.visibility = View.VISIBLE
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (IsNullOrEmpty.isNullOrEmpty(SPStaticUtils.getString("TOKEN"))) {
            tv_seal_num_one.visibility=View.GONE
        }

    }

    interface OnMainInfoListener {
        fun onUpdateInfo(data: MainInfoEntity)
    }
}
