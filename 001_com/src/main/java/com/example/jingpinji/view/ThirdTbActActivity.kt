/*
 * Shows a Taobao promotion screen with a banner, four promo images and a tabbed pager of
 * TbFragment pages, all filled from the PDD presenter's reqTbTypeList and reqTbActs responses.
 * When the caller passes a non-zero ISTASK, a countdown of TIME seconds is shown. startHd runs
 * that countdown, and when it ends it calls reqComTask. getTaskRes stores the returned income,
 * which goes back to the caller through setResult when the user leaves. Every tap that leads to
 * Taobao checks three things in order: a stored TOKEN (otherwise the login screen opens), that the
 * Taobao app is installed, and a CustomDialog confirmation; only then does tbDetail open the link.
 * Pull-to-refresh and load-more are passed to the TbFragment at curPosition, which the tab
 * listener keeps current.
 */
package com.example.jingpinji.view

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.CountDownTimer
import android.view.KeyEvent
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebViewClient
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.alibaba.baichuan.android.trade.AlibcTrade
import com.alibaba.baichuan.android.trade.model.AlibcShowParams
import com.alibaba.baichuan.android.trade.model.OpenType
import com.alibaba.baichuan.trade.biz.AlibcTradeCallback
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams
import com.alibaba.baichuan.trade.common.utils.AlibcLogger
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.example.jingpinji.R
import com.example.jingpinji.api.utils.GlideTbRadiusImageLoader
import com.example.jingpinji.api.utils.IsNullOrEmpty
import com.example.jingpinji.api.utils.Tools
import com.example.jingpinji.api.widget.CustomDialog
import com.example.jingpinji.model.bean.ComTaskEntity
import com.example.jingpinji.model.bean.PDDEntity
import com.example.jingpinji.model.bean.PddJdActEntity
import com.example.jingpinji.model.bean.TbActEntity
import com.example.jingpinji.model.bean.ThirdTypeEntity
import com.example.jingpinji.model.contract.PDDContract
import com.example.jingpinji.presenter.PDDPstImpl
import com.example.jingpinji.view.adapter.ThirdTabViewAdapter
import com.example.jingpinji.view.fragment.TbFragment
import com.google.android.material.tabs.TabLayout
import com.sylaren.baseui.activity.BaseMvpActivity
import kotlinx.android.synthetic.main.activity_tbthird.*
import kotlinx.android.synthetic.main.tab_third_item.view.*

class ThirdTbActActivity:BaseMvpActivity<PDDContract.PDDView, PDDPstImpl>(), PDDContract.PDDView {
    // Task mode switch: 0 hides the timer row and skips returning a result; any other value from
    // ISTASK turns both on and is passed to every TbFragment.
    private var isTask = 0
    // Read from TASKID; the countdown's onFinish dereferences it with !!, so task mode needs this
    // extra in the intent.
    private var taskId:String? = null
    // Index into tabFragments of the selected tab, updated in onTabSelected and read by the
    // refresh and load-more listeners.
    private var curPosition = 0
    // Seconds left on the countdown: 30 by default, replaced by the TIME extra, and rewritten on
    // every tick, so a timer rebuilt after cancle resumes from the remaining seconds.
    private var timeLl = 30L
    // Stays true until getTaskRes runs, so the completion request is sent at most once per
    // successful response.
    private var isGetJl = true
    lateinit var dialogExit: CustomDialog
    // Guard that stops startHd from building a second timer while one runs; cancle clears it.
    private var isStartJs = false
    // Null until startHd first runs, hence the safe calls in the back handlers and onDestroy.
    var countDownTimer: CountDownTimer? = null
    private var source :Int= 0
    // Empty until getTaskRes fills it; sent as the INCOME extra on exit in task mode.
    private var jlSource = "" //返回收益

    // Last response from getTbActs; the four image click handlers read list entries 0 to 3 from
    // it, so a tap before data arrives only dismisses the dialog.
    var entity:TbActEntity?=null
    /**
     * 当前界面
     */
    override fun getLayoutId() = R.layout.activity_tbthird

    // Set from ACTFLAG; picks the selected tab colour (1 uses color_FC6F39, 2 and 4 use
    // color_E92F24, other values leave the tab unstyled) and is passed to search as TZFLAG.
    private var flag = 1
    // Built lazily on first use in getTbTypeList, using the activity's fragment manager.
    private val mAdapter: ThirdTabViewAdapter by lazy { ThirdTabViewAdapter(supportFragmentManager) }
    private val mTitles: MutableList<ThirdTypeEntity> = ArrayList()

    // Intent extras are read first because the visibility of the timer row depends on isTask.
    override fun initView(rootView: View) {
        setAppBarView(relaThirdOut)
        // Each extra is read only when present, so a missing key keeps the field default rather
        // than the getter's fallback.
        if (intent.hasExtra("TIME")){
            timeLl = intent.getLongExtra("TIME",30L)
        }
        if (intent.hasExtra("TASKID")){
            taskId = intent.getStringExtra("TASKID")
        }
        if (intent.hasExtra("ISTASK")){
            isTask = intent.getIntExtra("ISTASK",0)
        }
        if (intent.hasExtra("ACTFLAG")){
            flag = intent.getIntExtra("ACTFLAG",0)
        }
        if (isTask==0){
            tvRelaTime.visibility = View.GONE
        }else{
            tvRelaTime.visibility = View.VISIBLE
            tvThirdTime.text = timeLl.toString()
        }

        // Banner taps cast the model to TbBanner and open its own link, not an entry from
        // entity.list.
        tbBanner.setOnItemClickListener { banner, model, view, position ->
            val entity = model as TbActEntity.TbBanner
            if (IsNullOrEmpty.isEmptyString(SPStaticUtils.getString("TOKEN"))) {
                startActivity(Intent(this, ZhLogActivity::class.java))
            } else {
                // Without the Taobao app the tap ends with a toast and no dialog is created.
                if (!Tools.checkHasInstalledApp(this, "com.taobao.taobao")){
                    showToast(R.string.tbmsg)
                    return@setOnItemClickListener
                }
                // A new dialog is created on each tap and replaces the lateinit field, so dismiss
                // in the callbacks acts on the dialog just shown.
                dialogExit = CustomDialog(this, R.style.MyDialog, R.layout.actdialog, "鲸品集将打开淘宝APP\n是否允许？")
                dialogExit.showChooseDialog(object : CustomDialog.OnBtnClickListener {
                    override fun onOkClick() {
                        tbDetail(entity.link)
                        dialogExit.dismiss()
                    }

                    override fun onCancelClick() {
                        dialogExit.dismiss()
                    }
                })
                dialogExit.show()
            }
        }
        tbBanner.loadImage(GlideTbRadiusImageLoader())

        // Lets the list scroll into view the content just loaded after a load-more.
        tbGoodsRefreshLayout.setEnableScrollContentWhenLoaded(true)
        tbGoodsRefreshLayout.setOnRefreshListener {
            // 下拉刷新
            (tabFragments[curPosition] as TbFragment).flushData()
            // The spinner closes after a fixed 1000 ms, whether or not the fragment's request has
            // finished.
            tbGoodsRefreshLayout.finishRefresh(1000)
        }
        tbGoodsRefreshLayout.setOnLoadMoreListener {
            // 上拉加载更多
            (tabFragments[curPosition] as TbFragment).loadMoreDatas()
            tbGoodsRefreshLayout.finishLoadMore(1000)
        }

        // Same exit path as the hardware back key in onKeyDown; -1 is Activity.RESULT_OK, and
        // cancelling the timer first stops onFinish from firing after exit.
        img_back.setOnClickListener {
            if (!isTask.equals(0)) {
                countDownTimer?.cancel()
                setResult(-1, Intent().putExtra("INCOME", jlSource))
                finish()
            } else {
                finish()
            }
        }

        // imgOne maps to list entry 0; getOrNull makes a shorter list a silent no-op after
        // confirmation.
        imgOne.setOnClickListener {
            if (IsNullOrEmpty.isEmptyString(SPStaticUtils.getString("TOKEN"))) {
                startActivity(Intent(this, ZhLogActivity::class.java))
            } else {
                if (!Tools.checkHasInstalledApp(this, "com.taobao.taobao")){
                    showToast(R.string.tbmsg)
                    return@setOnClickListener
                }
                dialogExit = CustomDialog(this, R.style.MyDialog, R.layout.actdialog, "鲸品集将打开淘宝APP\n是否允许？")
                dialogExit.showChooseDialog(object : CustomDialog.OnBtnClickListener {
                    override fun onOkClick() {
                        entity?.list?.getOrNull(0)?.let { tbDetail(it.link) }
                        dialogExit.dismiss()
                    }

                    override fun onCancelClick() {
                        dialogExit.dismiss()
                    }
                })
                dialogExit.show()
            }
        }

        // Same flow as imgOne, using entry 1.
        imgTwo.setOnClickListener {
            if (IsNullOrEmpty.isEmptyString(SPStaticUtils.getString("TOKEN"))) {
                startActivity(Intent(this, ZhLogActivity::class.java))
            } else {
                if (!Tools.checkHasInstalledApp(this, "com.taobao.taobao")){
                    showToast(R.string.tbmsg)
                    return@setOnClickListener
                }
                dialogExit = CustomDialog(this, R.style.MyDialog, R.layout.actdialog, "鲸品集将打开淘宝APP\n是否允许？")
                dialogExit.showChooseDialog(object : CustomDialog.OnBtnClickListener {
                    override fun onOkClick() {
                        entity?.list?.getOrNull(1)?.let { tbDetail(it.link) }
                        dialogExit.dismiss()
                    }

                    override fun onCancelClick() {
                        dialogExit.dismiss()
                    }
                })
                dialogExit.show()
            }
        }

        // Same flow, using entry 2.
        imgThree.setOnClickListener {
            if (IsNullOrEmpty.isEmptyString(SPStaticUtils.getString("TOKEN"))) {
                startActivity(Intent(this, ZhLogActivity::class.java))
            } else {
                if (!Tools.checkHasInstalledApp(this, "com.taobao.taobao")){
                    showToast(R.string.tbmsg)
                    return@setOnClickListener
                }
                dialogExit = CustomDialog(this, R.style.MyDialog, R.layout.actdialog, "鲸品集将打开淘宝APP\n是否允许？")
                dialogExit.showChooseDialog(object : CustomDialog.OnBtnClickListener {
                    override fun onOkClick() {
                        entity?.list?.getOrNull(2)?.let { tbDetail(it.link) }
                        dialogExit.dismiss()
                    }

                    override fun onCancelClick() {
                        dialogExit.dismiss()
                    }
                })
                dialogExit.show()
            }
        }

        // Same flow, using entry 3.
        imgFour.setOnClickListener {
            if (IsNullOrEmpty.isEmptyString(SPStaticUtils.getString("TOKEN"))) {
                startActivity(Intent(this, ZhLogActivity::class.java))
            } else {
                if (!Tools.checkHasInstalledApp(this, "com.taobao.taobao")){
                    showToast(R.string.tbmsg)
                    return@setOnClickListener
                }
                dialogExit = CustomDialog(this, R.style.MyDialog, R.layout.actdialog, "鲸品集将打开淘宝APP\n是否允许？")
                dialogExit.showChooseDialog(object : CustomDialog.OnBtnClickListener {
                    override fun onOkClick() {
                        entity?.list?.getOrNull(3)?.let { tbDetail(it.link) }
                        dialogExit.dismiss()
                    }

                    override fun onCancelClick() {
                        dialogExit.dismiss()
                    }
                })
                dialogExit.show()
            }
        }

        relaSearch.setOnClickListener {
            val intent = Intent(this, ThirdSearchActivity::class.java).putExtra("TZFLAG",flag)
            startActivity(intent)
        }

        // Both requests go out together; their answers arrive in getTbTypeList and getTbActs in
        // whatever order they complete.
        presenter!!.reqTbTypeList()
        presenter!!.reqTbActs()
    }

    override fun onError() {
    }

    // Back is consumed here by finishing directly, with the same result handling as img_back;
    // other keys go to the default handling.
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isTask.equals(0)) {
                countDownTimer?.cancel()
                setResult(-1, Intent().putExtra("INCOME", jlSource))
                finish()
            } else {
                finish()
            }
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    // Stops a running countdown so its callbacks cannot touch views or send reqComTask after the
    // activity is destroyed.
    override fun onDestroy() {
        countDownTimer?.cancel()
        super.onDestroy()
    }

    // Inflates a tab label using tabs as the layout parent but without attaching it, since
    // TabLayout adds it as the custom view; each label starts in the unselected style.
    private fun getTabView(position: Int): View {
        val v = layoutInflater.inflate(R.layout.tab_third_item, tabs, false)
        LogUtils.e(mTitles[position].name)
        v.tv_tab.text = mTitles[position].name
        initTableText(false, v.tv_tab, 14f, R.color.color_666666)
        return v
    }

    // Selected style sets the view's selected state and fake bold; callers pass 16 sp for selected
    // tabs and 14 sp in color_666666 for unselected ones.
    private fun initTableText(isSelected: Boolean, tv: TextView?, textSize: Float, color: Int) {
        tv?.isSelected = isSelected
        tv!!.textSize = textSize
        tv.setTextColor(resources.getColor(color))
        tv.paint.isFakeBoldText = isSelected
    }

    // Stops the countdown and clears the guard so a later startHd builds a fresh timer from the
    // remaining timeLl.
    fun cancle() {
        isStartJs = false
        countDownTimer!!.cancel()
    }

    // Counts timeLl × 1000 ms with 1000 ms ticks; for example, 30 gives 30000 ms, and a tick at
    // 29600 ms shows 29 because the division truncates.
    fun startHd() {
        if (!isStartJs) {
            isStartJs = true
            countDownTimer = object : CountDownTimer(timeLl * 1000, 1000) {
                // Marks the task done and hides the seconds display; the completion request is
                // sent only if no reward has been recorded yet.
                override fun onFinish() {
                    tvOne.text = "已完成"
                    tvThirdTime.visibility = View.GONE
                    tvSec.visibility = View.GONE
                    if (isGetJl) {
                        presenter!!.reqComTask(taskId!!)
                    }
                }

                override fun onTick(millisUntilFinished: Long) {
                    timeLl = millisUntilFinished / 1000
                    tvThirdTime.text = (millisUntilFinished / 1000).toString()
                }
            }
            countDownTimer!!.start()
        }
    }

    override fun getPddGoods(data: PDDEntity?, isMore: Boolean) {
    }

    override fun getTbGoods(data: PDDEntity?, isMore: Boolean) {
    }

    override fun getJdGoods(data: PDDEntity?, isMore: Boolean) {
    }

    override fun getPddTypeList(data: List<ThirdTypeEntity>) {
    }

    // Builds the tabs from the type list; once more than one title is held, later responses return
    // early, so tabs are not duplicated.
    override fun getTbTypeList(data: List<ThirdTypeEntity>) {
        if (!data.isNullOrEmpty()){
            if (mTitles.size > 1) return
            mTitles += data
            // One TbFragment per title at the same index, so curPosition from the tab matches the
            // fragment to refresh.
            tabFragments.clear()
            for (i in 0..mTitles.size-1) {
                tabFragments += TbFragment.newInstance(data[i].type,isTask)
            }
            //刷新数据
            mAdapter.setTitles(mTitles)
            mAdapter.setFragments(vp_tbGoodsPager, tabFragments)
            vp_tbGoodsPager.adapter = mAdapter
            vp_tbGoodsPager.currentItem = 0
            // Keeps up to 19 pages on each side alive, so switching tabs does not recreate the
            // fragments that refresh and load-more talk to.
            vp_tbGoodsPager.offscreenPageLimit = 19
            // setupWithViewPager rebuilds the tabs from the adapter, so the custom views are set
            // afterwards in the loop below.
            tabs.setupWithViewPager(vp_tbGoodsPager)
            tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    curPosition = tab!!.position
                    val v = tab.customView
                    when (flag) {
                        1 -> initTableText(true, v!!.tv_tab, 16f, R.color.color_FC6F39)
                        2 -> initTableText(true, v!!.tv_tab, 16f, R.color.color_E92F24)
                        4-> initTableText(true, v!!.tv_tab, 16f, R.color.color_E92F24)
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    val v = tab?.customView
                    initTableText(false, v!!.tv_tab, 14f, R.color.color_666666)
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                }
            })
            for (i in 0..mTitles.size - 1) {
                val tab = tabs.getTabAt(i)
                tab?.customView = getTabView(i) //给每一个tab设置view
            }
            // Tab 0 is already selected when the custom views are attached, so its selected style
            // is applied by hand here.
            val tabLayout = tabs.getTabAt(0)
            val v1 = tabLayout?.customView
            when (flag) {
                1 -> initTableText(true, v1!!.tv_tab, 16f, R.color.color_FC6F39)
                2 -> initTableText(true, v1!!.tv_tab, 16f, R.color.color_E92F24)
                4 -> initTableText(true, v1!!.tv_tab, 16f, R.color.color_E92F24)
            }
        }
    }

    override fun getJdTypeList(data: List<ThirdTypeEntity>) {
    }

    // Saves the income for the exit result and sets isGetJl to false so a later onFinish sends no
    // second request.
    override fun getTaskRes(data: ComTaskEntity) {
        jlSource = data.income
        isGetJl = false
        showToast("任务完成")
    }

    // Banner data is set and the response stored before the images load; the branch on list size
    // loads one to four pictures into imgOne to imgFour, and sizes outside 0 to 4 match no branch,
    // so no pictures load.
    override fun getTbActs(data: TbActEntity) {
        tbBanner.setBannerData(data.banner)
        entity = data
        when(data.list?.size){
            null->{}
            0->{}
            1->{
                // A SimpleTarget is used so the loaded drawable becomes the view's background
                // instead of its image content.
                Glide.with(this).load(data.list[0].pic).into(object:SimpleTarget<Drawable>(){
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        imgOne.background = resource
                    }
                })
            }
            2->{
                Glide.with(this).load(data.list[0].pic).into(object:SimpleTarget<Drawable>(){
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        imgOne.background = resource
                    }
                })
                Glide.with(this).load(data.list[1].pic).into(object:SimpleTarget<Drawable>(){
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        imgTwo.background = resource
                    }
                })
            }
            3->{
                Glide.with(this).load(data.list[0].pic).into(object:SimpleTarget<Drawable>(){
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        imgOne.background = resource
                    }
                })
                Glide.with(this).load(data.list[1].pic).into(object:SimpleTarget<Drawable>(){
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        imgTwo.background = resource
                    }
                })
                Glide.with(this).load(data.list[2].pic).into(object:SimpleTarget<Drawable>(){
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        imgThree.background = resource
                    }
                })
            }
            4->{
                Glide.with(this).load(data.list[0].pic).into(object:SimpleTarget<Drawable>(){
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        imgOne.background = resource
                    }
                })
                Glide.with(this).load(data.list[1].pic).into(object:SimpleTarget<Drawable>(){
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        imgTwo.background = resource
                    }
                })
                Glide.with(this).load(data.list[2].pic).into(object:SimpleTarget<Drawable>(){
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        imgThree.background = resource
                    }
                })
                Glide.with(this).load(data.list[3].pic).into(object:SimpleTarget<Drawable>(){
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        imgFour.background = resource
                    }
                })
            }
        }
    }

    override fun getPddActs(data: PddJdActEntity) {
    }

    override fun getJdActs(data: PddJdActEntity) {
    }

    private val tabFragments: MutableList<Fragment> = mutableListOf()

    // Opens the url natively in the Taobao client through AlibcTrade, with the fail mode set to
    // jump to download, and passes taoke parameters and empty track parameters.
    fun tbDetail(url:String?){
        val showParams = AlibcShowParams()
        showParams.openType = OpenType.Native
        showParams.clientType="taobao"
        showParams.nativeOpenFailedMode= AlibcFailModeType.AlibcNativeFailModeJumpDOWNLOAD
        //淘客信息
        val taokeParams = AlibcTaokeParams("", "", "")
        taokeParams.adzoneid="YOUR_APP_KEY"
        taokeParams.subPid = ""
        taokeParams.pid = "YOUR_PID"
        taokeParams.unionId = ""
        taokeParams.extraParams = HashMap<String, String>()
        taokeParams.extraParams["taokeAppkey"] = "YOUR_APP_KEY"
        val trackParams:Map<String,String> = HashMap()
        AlibcTrade.openByUrl(this, "", url, null, WebViewClient(),
                WebChromeClient(), showParams,taokeParams,trackParams,object : AlibcTradeCallback {
            override fun onTradeSuccess(tradeResult: AlibcTradeResult) {
                //打开页面成功
                AlibcLogger.i("FragmentActivity.TAG", "request success")
            }

            // Every failure is logged, but only code -1 shows the SDK's message to the user.
            override fun onFailure(code: Int, msg: String) {
                //打开页面失败，弹出提示界面
                AlibcLogger.e("FragmentActivity.TAG", "code=$code, msg=$msg")
                if (code==-1){
                    Toast.makeText(this@ThirdTbActActivity,msg,Toast.LENGTH_SHORT).show()
                }
            }
        })
    }
}
