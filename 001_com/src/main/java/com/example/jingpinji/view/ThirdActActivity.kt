/*
 * Shows a category screen for one source chosen by the ACTFLAG extra (1, 2 or 4). initView reads
 * the intent extras, themes the header and asks the presenter for that source's type list, plus an
 * activity banner for 2 and 4. The presenter answers through the PDDView callbacks: a type-list
 * callback builds one ThirdActFragment per category into the ViewPager and TabLayout, and
 * getPddActs or getJdActs fill the banner and channel images and keep the entity that later taps
 * read. Refresh and load-more go to the fragment at curPosition, and when ISTASK is nonzero a
 * countdown from startHd ends by requesting task completion, whose income is returned as the
 * result on leaving.
 */
package com.example.jingpinji.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.CountDownTimer
import android.view.KeyEvent
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.example.jingpinji.R
import com.example.jingpinji.api.utils.GlidePddJdRadiusImageLoader
import com.example.jingpinji.api.utils.IsNullOrEmpty
import com.example.jingpinji.api.utils.Tools
import com.example.jingpinji.model.bean.ComTaskEntity
import com.example.jingpinji.model.bean.PDDEntity
import com.example.jingpinji.model.bean.PddJdActEntity
import com.example.jingpinji.model.bean.TbActEntity
import com.example.jingpinji.model.bean.ThirdTypeEntity
import com.example.jingpinji.model.contract.PDDContract
import com.example.jingpinji.presenter.PDDPstImpl
import com.example.jingpinji.view.adapter.ThirdTabViewAdapter
import com.example.jingpinji.view.fragment.ThirdActFragment
import com.google.android.material.tabs.TabLayout
import com.kepler.jd.login.KeplerApiManager
import com.kepler.jd.sdk.bean.KeplerAttachParameter
import com.sylaren.baseui.activity.BaseMvpActivity
import kotlinx.android.synthetic.main.activity_thirdact.*
import kotlinx.android.synthetic.main.tab_third_item.view.*

class ThirdActActivity : BaseMvpActivity<PDDContract.PDDView, PDDPstImpl>(), PDDContract.PDDView {

    override fun getLayoutId() = R.layout.activity_thirdact

    // Built on first use with the activity's supportFragmentManager; it gets its titles and
    // fragments only once a type-list callback runs.
    private val mAdapter: ThirdTabViewAdapter by lazy { ThirdTabViewAdapter(supportFragmentManager) }

    // Set by getPddActs or getJdActs and read by onClick, so channel taps before the response
    // arrives fall through the null checks and do nothing.
    private var pddJdActEntity: PddJdActEntity? = null

    override fun initView(rootView: View) {

        setAppBarView(findViewById(R.id.relaThirdOut))

        // Each extra overrides the field initializer only when present, so a missing TIME keeps 30
        // seconds, a missing TASKID keeps null and missing ACTFLAG or ISTASK keep 0.
        if (intent.hasExtra("TIME")) {
            timeLl = intent.getLongExtra("TIME", 30)
        }
        if (intent.hasExtra("TASKID")) {
            taskId = intent.getStringExtra("TASKID")
        }
        if (intent.hasExtra("ACTFLAG")) {
            flag = intent.getIntExtra("ACTFLAG", 0)
        }
        if (intent.hasExtra("ISTASK")) {
            isTask = intent.getIntExtra("ISTASK", 0)
        }

        // The countdown row appears only in task mode and starts at the full time, e.g. TIME 45
        // shows 45 until startHd's first tick replaces it.
        if (isTask == 0) {
            tvRelaTime.visibility = View.GONE
        } else {
            tvRelaTime.visibility = View.VISIBLE
            tvThirdTime.text = timeLl.toString()
        }

        // Only 1, 2 and 4 are handled; any other flag leaves source at 0, sends no presenter
        // request and keeps the default header look.
        when (flag) {
            1 -> {
                source = 1
                tvOrderJl.visibility = View.GONE
                imgText.setImageResource(R.mipmap.tao_text)
                linearOutBack.setBackgroundColor(resources.getColor(R.color.color_FC6F39))
            }
            2 -> {
                source = 2
                linearBanBg.visibility = View.VISIBLE
                tvOrderJl.visibility = View.VISIBLE
                linearPddAct.visibility = View.VISIBLE
                linearJdAct.visibility = View.GONE
                imgText.setImageResource(R.mipmap.duo_text)
                linearOutBack.setBackgroundColor(resources.getColor(R.color.color_E92F24))
                linearJbBg.setBackgroundResource(R.drawable.pddjb_shaper)
                linearBanBg.setBackgroundColor(resources.getColor(R.color.color_E92F24))
                // The answer arrives in getPddActs, which fills the banner and the four Pdd
                // channel images shown just above.
                presenter!!.reqPddAct()
            }
            4 -> {
                source = 4
                tvOrderJl.visibility = View.VISIBLE
                linearBanBg.visibility = View.GONE
                linearPddAct.visibility = View.GONE
                linearJdAct.visibility = View.VISIBLE
                imgText.setImageResource(R.mipmap.jd_text)
                linearOutBack.setBackgroundColor(resources.getColor(R.color.color_CB0507))
                linearJbBg.setBackgroundResource(R.drawable.jdjb_shaper)
                linearBanBg.setBackgroundColor(resources.getColor(R.color.color_CB0507))
                // The answer arrives in getJdActs, which fills the banner and the two Jd channel
                // images.
                presenter!!.reqJdAct()
            }
        }

        // An empty stored TOKEN sends the user to ZhLogActivity; otherwise the order list opens
        // with SOURCE set to the same value as flag (1, 2 or 4).
        tvOrderJl.setOnClickListener {
            if (IsNullOrEmpty.isEmptyString(SPStaticUtils.getString("TOKEN"))) {
                startActivity(Intent(this, ZhLogActivity::class.java) )
            } else {
                startActivity(Intent(this, MyJlOrderActivity::class.java).putExtra("SOURCE", source))
            }
        }

        // Outside task mode the screen just closes; in task mode the timer is stopped first and
        // jlSource is returned as INCOME, still empty unless getTaskRes has already run.
        img_back.setOnClickListener {
            if (isTask == 0) {
                finish()
            } else {
                countDownTimer?.cancel()
                setResult(Activity.RESULT_OK, Intent().putExtra("INCOME", jlSource))
                finish()
            }
        }

        // The search screen gets the same flag, so it can match this screen's source.
        relaSearch.setOnClickListener {
            val intent = Intent(this, ThirdSearchActivity::class.java)
                    .putExtra("TZFLAG", flag)

            startActivity(intent)
        }

        // Each request is answered by the matching getTbTypeList, getPddTypeList or getJdTypeList
        // callback, which builds the tabs.
        when (flag) {
            1 -> {
                presenter!!.reqTbTypeList()
            }
            2 -> {
                presenter!!.reqPddTypeList()
            }
            4 -> {
                presenter!!.reqJdTypeList()
            }
        }

        // Banner items are PddJdActEntity.ActItem objects from banner_list; the TOKEN check comes
        // first, so a user without one only sees the login screen.
        pddJdBanner.setOnItemClickListener { banner, model, view, position ->
            val item = model as PddJdActEntity.ActItem
            if (IsNullOrEmpty.isEmptyString(SPStaticUtils.getString("TOKEN"))) {
                startActivity(Intent(this, ZhLogActivity::class.java) )
            } else {
                when (flag) {
                    2 -> {
                        // For flag 2 the url is opened with ACTION_VIEW only if the named package
                        // is installed; otherwise the pddmsg toast is shown. Flag 4 goes through
                        // openJdAct, which makes the same kind of check.
                        if (Tools.checkHasInstalledApp(this, "com.xunmeng.pinduoduo")) {
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(item.url))
                            startActivity(intent)
                        } else showToast(R.string.pddmsg)
                    }
                    4 -> {
                        openJdAct(item.url)
                    }
                }
            }
        }

        pddJdBanner.loadImage(GlidePddJdRadiusImageLoader())

        pddJdGoodsRefreshLayout.setEnableScrollContentWhenLoaded(true)

        // getOrNull covers the window before the tab fragments exist, when tabFragments is empty
        // and a pull only plays the animation.
        pddJdGoodsRefreshLayout.setOnRefreshListener {
            val f = tabFragments.getOrNull(curPosition)
            (f as? ThirdActFragment)?.flushData()
            // The refresh indicator is closed after 1000 ms whatever the fragment does, so its
            // loading is not waited on; load-more below works the same way.
            pddJdGoodsRefreshLayout.finishRefresh(1000)
        }

        pddJdGoodsRefreshLayout.setOnLoadMoreListener {
            val f = tabFragments.getOrNull(curPosition)
            (f as? ThirdActFragment)?.loadMoreDatas()
            pddJdGoodsRefreshLayout.finishLoadMore(1000)
        }

        // All six channel images are routed to onClick, which tells them apart by view id.
        imgPddOne.setOnClickListener(this)
        imgPddTwo.setOnClickListener(this)
        imgPddThree.setOnClickListener(this)
        imgPddFour.setOnClickListener(this)
        imgJdOne.setOnClickListener(this)
        imgJdTwo.setOnClickListener(this)
    }


    // Opens the url through the Kepler web view service only when the named package is installed,
    // with default attach parameters; the result callback ignores its code and message. Otherwise
    // the jdmsg toast is shown.
    private fun openJdAct(url: String) {
        if (Tools.checkHasInstalledApp(this, "com.jingdong.app.mall")) {
            val keplerAttachParameter = KeplerAttachParameter()
            KeplerApiManager.getWebViewService()
                    .openAppWebViewPage(this, url, keplerAttachParameter) { code, msg -> }
        } else showToast(R.string.jdmsg)
    }

    // Every branch checks the TOKEN before anything else and returns after starting ZhLogActivity,
    // so an unsigned user never reaches the url lookup.
    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.imgPddOne -> {
                if (IsNullOrEmpty.isEmptyString(SPStaticUtils.getString("TOKEN"))) {
                    startActivity(Intent(this, ZhLogActivity::class.java) )

                    return
                }
                if (Tools.checkHasInstalledApp(this, "com.xunmeng.pinduoduo")) {
                    // The url comes from getPddActs; until pddJdActEntity is stored, or when
                    // channel_list has no entry at index 0, the tap does nothing. imgPddTwo to
                    // imgPddFour use indexes 1 to 3 in the same way.
                    val uri = Uri.parse(pddJdActEntity?.channel_list?.getOrNull(0)?.url ?: return)
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    startActivity(intent)
                } else showToast(R.string.pddmsg)
            }
            R.id.imgPddTwo -> {
                if (IsNullOrEmpty.isEmptyString(SPStaticUtils.getString("TOKEN"))) {
                    startActivity(Intent(this, ZhLogActivity::class.java) )

                    return
                }
                if (Tools.checkHasInstalledApp(this, "com.xunmeng.pinduoduo")) {
                    val uri = Uri.parse(pddJdActEntity?.channel_list?.getOrNull(1)?.url ?: return)
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    startActivity(intent)
                } else showToast(R.string.pddmsg)

            }
            R.id.imgPddThree -> {
                if (IsNullOrEmpty.isEmptyString(SPStaticUtils.getString("TOKEN"))) {
                    startActivity(Intent(this, ZhLogActivity::class.java) )

                    return
                }
                if (Tools.checkHasInstalledApp(this, "com.xunmeng.pinduoduo")) {
                    val uri = Uri.parse(pddJdActEntity?.channel_list?.getOrNull(2)?.url ?: return)
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    startActivity(intent)
                } else showToast(R.string.pddmsg)
            }
            R.id.imgPddFour -> {
                if (IsNullOrEmpty.isEmptyString(SPStaticUtils.getString("TOKEN"))) {
                    startActivity(Intent(this, ZhLogActivity::class.java) )

                    return
                }
                if (Tools.checkHasInstalledApp(this, "com.xunmeng.pinduoduo")) {
                    val uri = Uri.parse(pddJdActEntity?.channel_list?.getOrNull(3)?.url ?: return)
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    startActivity(intent)
                } else showToast(R.string.pddmsg)
            }

            R.id.imgJdOne -> {
                if (IsNullOrEmpty.isEmptyString(SPStaticUtils.getString("TOKEN"))) {
                    startActivity(Intent(this, ZhLogActivity::class.java) )

                    return
                }
                // Same as the Pdd images: the url comes from getJdActs, with index 0 here and 1
                // for imgJdTwo.
                openJdAct(pddJdActEntity?.channel_list?.getOrNull(0)?.url ?: return)
            }

            R.id.imgJdTwo -> {
                if (IsNullOrEmpty.isEmptyString(SPStaticUtils.getString("TOKEN"))) {
                    startActivity(Intent(this, ZhLogActivity::class.java) )

                    return
                }
                openJdAct(pddJdActEntity?.channel_list?.getOrNull(1)?.url ?: return)
            }
        }
    }

    // The back key follows the same two paths as img_back: a plain finish, or in task mode cancel
    // the timer and return INCOME with RESULT_OK.
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (isTask == 0) {
                finish()
            } else {
                countDownTimer?.cancel()
                setResult(Activity.RESULT_OK, Intent().putExtra("INCOME", jlSource))
                finish()
            }
            // Returning false after finish reports the key as not consumed, while the screen is
            // already closing.
            return false
        } else {
            return super.onKeyDown(keyCode, event)
        }
    }

    override fun onError() {
    }

    // Cancelling here stops onTick and onFinish from touching views or sending the completion
    // request after the activity is gone.
    override fun onDestroy() {
        countDownTimer?.cancel()
        super.onDestroy()
    }

    // Starts true and is cleared by getTaskRes, so once a completion result has arrived a later
    // timer finish does not request it again.
    private var isGetJl = true
    // Seconds left on the countdown; onTick rewrites it each second, so a timer rebuilt after
    // cancle resumes from the remaining value, not from the original TIME.
    private var timeLl: Long = 30// 任务阅览时间
    // Needed by onFinish, which passes it with !! to reqComTask; task mode without TASKID would
    // reach that call with null.
    private var taskId: String? = null
    private var isTask: Int = 0
    // Holds data.income from getTaskRes and is returned as the INCOME extra when the screen closes
    // in task mode.
    private var jlSource: String? = ""
    // Created only by startHd; img_back, onKeyDown and onDestroy use safe calls, so they also work
    // before any timer exists.
    var countDownTimer: CountDownTimer? = null

    /**
     * 分类tab
     */
    private val mTitles = mutableListOf<ThirdTypeEntity>()
    // Kept in the same order as mTitles, so tab index i, page i and fragment i all refer to the
    // same category.
    private val tabFragments = mutableListOf<Fragment>()
    // Updated by onTabSelected and read by the refresh and load-more listeners to pick the
    // fragment; it stays 0 for the first tab, which is selected before the listener exists.
    private var curPosition: Int = 0
    // Copied from ACTFLAG; it picks the theme, the presenter requests, the banner click path and
    // the selected tab colour, and is passed to each ThirdActFragment.
    private var flag: Int = 0
    // Inflates one tab label for mTitles[i] in the unselected style (14 sp, grey, not bold); i
    // must be a valid index into mTitles.
    private fun getTabView(i: Int): View = layoutInflater.inflate(R.layout.tab_third_item, tabsThird, false).apply {
        LogUtils.e(mTitles[i].name)
        tv_tab.text = mTitles[i].name
        initTableText(false, tv_tab, 14f, R.color.color_666666)
    }

    override fun getPddGoods(data: PDDEntity?, isMore: Boolean) {//拼多多商品
    }

    override fun getTbGoods(data: PDDEntity?, isMore: Boolean) {//淘宝商品
    }

    override fun getJdGoods(data: PDDEntity?, isMore: Boolean) {//京东商品
    }

    // The three type-list callbacks do the same work for their source: fill mTitles, build the
    // fragments, wire the pager and tabs, then style the first tab as selected.
    override fun getPddTypeList(data: List<ThirdTypeEntity>) {//拼多多分类
        if ((data?.isNotEmpty())!!) {
            // Once more than one title is stored, later calls return at once, so a repeated
            // response cannot rebuild the pager; with zero or one stored title the new list is
            // appended.
            if(mTitles!!.size > 1){
                return
            }else{
                mTitles!!.addAll(data!!)
                tabFragments!!.clear()
                // One fragment per title, each given flag, that entry's type and isTask; e.g.
                // three categories give fragments for data[0..2].type in tab order.
                for (i in 0..(mTitles!!.size - 1)) {
                    this.tabFragments!!.add(ThirdActFragment.newInstance(flag, data!!.get(i).type,isTask))
                }
                this.mAdapter!!.setTitles(mTitles)
                this.mAdapter!!.setFragments(vpThirdr, tabFragments)
                vpThirdr.adapter = mAdapter
                vpThirdr.currentItem = 0
                // The ViewPager keeps up to 19 pages on each side of the current one alive, so
                // switching between categories does not recreate their fragments.
                vpThirdr.offscreenPageLimit = 19
                // Creates one tab per adapter title; the custom label views are attached
                // afterwards in the loop below.
                tabsThird.setupWithViewPager(vpThirdr)

                // Selecting a tab records its position and shows its label at 16 sp, bold, in the
                // source colour; leaving a tab puts it back to 14 sp grey. Both rely on customView
                // already being set.
                tabsThird.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                    override fun onTabReselected(p0: TabLayout.Tab?) {
                    }
                    override fun onTabUnselected(p0: TabLayout.Tab?) {
                        val it: View? = p0?.customView
                        initTableText(false, it!!.findViewById<TextView>(R.id.tv_tab), 14f, R.color.color_666666)
                    }

                    override fun onTabSelected(p0: TabLayout.Tab?) {
                        curPosition = p0!!.position
                        val it: View? = p0?.customView
                        when(flag){
                            1 -> {
                                initTableText(true, it!!.findViewById<TextView>(R.id.tv_tab), 16f, R.color.color_FC6F39)
                            }
                            2 -> {
                                initTableText(true, it!!.findViewById<TextView>(R.id.tv_tab), 16f, R.color.color_E92F24)
                            }
                            4 -> {
                                initTableText(true, it!!.findViewById<TextView>(R.id.tv_tab), 16f, R.color.color_E92F24)
                            }
                        }
                    }
                })

                // Replaces each generated tab's look with the tab_third_item label for the same
                // index.
                for (i in 0..(mTitles!!.size - 1)) {
                    val tabAt: TabLayout.Tab? = tabsThird.getTabAt(i)
                    if (tabAt != null) {
                        tabAt.customView = this.getTabView(i)
                    }
                }

                // The first tab was already selected by setupWithViewPager before the listener was
                // added and before it had a custom view, so its selected style is set here by
                // hand.
                val tabs: TabLayout.Tab? = tabsThird.getTabAt(0)
                val it: View? = tabs?.customView
                when(flag){
                    1 -> {
                        initTableText(true, it!!.findViewById<TextView>(R.id.tv_tab), 16f, R.color.color_FC6F39)
                    }
                    2 -> {
                        initTableText(true, it!!.findViewById<TextView>(R.id.tv_tab), 16f, R.color.color_E92F24)
                    }
                    4 -> {
                        initTableText(true, it!!.findViewById<TextView>(R.id.tv_tab), 16f, R.color.color_E92F24)
                    }
                }
            }
        }
    }

    // Applies the selected or unselected look: the selected flag, the size in sp, the colour from
    // a resource id and fake bold only when selected.
    @SuppressLint("WrongConstant")
    private fun initTableText(isSelected: Boolean, tv: TextView, textSize: Float, color: Int) {
        if (tv != null) {
            tv.isSelected = isSelected
        }
        tv.textSize = textSize
        tv.setTextColor(resources.getColor(color))
        tv.paint.isFakeBoldText = isSelected
    }

    // Stops startHd from starting a second timer while one is running; cleared by cancle.
    private var isStartJs = false
    // Stops the running timer and allows startHd to start again from the seconds left in timeLl;
    // countDownTimer must already exist because of the !!.
    fun cancle(){
        isStartJs = false
        countDownTimer!!.cancel()
    }
    // Starts the countdown once; repeated calls do nothing until cancle resets isStartJs.
    fun startHd() {
        if (!isStartJs) {
            isStartJs = true
            // Runs for timeLl seconds with one tick per second, e.g. timeLl 30 gives a 30 000 ms
            // timer.
            countDownTimer = object : CountDownTimer(timeLl * 1000, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    // Whole seconds left, rounded down, e.g. 29 400 ms left gives 29; saving them
                    // lets a later restart continue from here.
                    timeLl = millisUntilFinished / 1000
                    tvThirdTime.text = (millisUntilFinished / 1000).toString()
                }

                // At the end the label is switched to the finished text and the countdown number
                // and its unit are hidden.
                override fun onFinish() {
                    tvOne.text = "已完成"
                    tvThirdTime.visibility = View.GONE
                    tvSec.visibility = View.GONE
                    // The completion request goes out only while no result has been received; its
                    // answer comes back in getTaskRes.
                    if(isGetJl) {
                        presenter!!.reqComTask(taskId!!)
                    }
                }
            }.start()
        }

    }

    // Same steps as getPddTypeList, including the guard that skips the rebuild once more than one
    // title is stored.
    override fun getTbTypeList(data: List<ThirdTypeEntity>) {//淘宝分类
        if ((data?.isNotEmpty())!!) {
            if(mTitles!!.size > 1){
                return
            }else{
                mTitles!!.addAll(data!!)
                tabFragments!!.clear()
                for (i in 0..(mTitles!!.size - 1)) {
                    this.tabFragments!!.add(ThirdActFragment.newInstance(flag, data!!.get(i).type,isTask))
                }
                this.mAdapter!!.setTitles(mTitles)
                this.mAdapter!!.setFragments(vpThirdr, tabFragments)
                vpThirdr.adapter = mAdapter
                vpThirdr.currentItem = 0
                vpThirdr.offscreenPageLimit = 19
                tabsThird.setupWithViewPager(vpThirdr)

                tabsThird.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                    override fun onTabReselected(p0: TabLayout.Tab?) {
                    }

                    override fun onTabUnselected(p0: TabLayout.Tab?) {
                        val it: View? = p0?.customView
                        initTableText(false, it!!.findViewById<TextView>(R.id.tv_tab), 14f, R.color.color_666666)
                    }

                    override fun onTabSelected(p0: TabLayout.Tab?) {
                        // Here a null tab leaves curPosition unchanged, while the other two
                        // handlers assert the tab is non-null.
                        if (p0 != null) {
                            curPosition = p0.position
                        }
                        val it: View? = p0?.customView
                        when(flag){
                            1 -> {
                                initTableText(true, it!!.findViewById<TextView>(R.id.tv_tab), 16f, R.color.color_FC6F39)
                            }
                            2 -> {
                                initTableText(true, it!!.findViewById<TextView>(R.id.tv_tab), 16f, R.color.color_E92F24)
                            }
                            4 -> {
                                initTableText(true, it!!.findViewById<TextView>(R.id.tv_tab), 16f, R.color.color_E92F24)
                            }
                        }
                    }
                })

                for (i in 0..(mTitles!!.size - 1)) {
                    val tabAt: TabLayout.Tab? = tabsThird.getTabAt(i)
                    if (tabAt != null) {
                        tabAt.customView = this.getTabView(i)
                    }
                }

                val tabs: TabLayout.Tab? = tabsThird.getTabAt(0)
                val it: View? = tabs?.customView
                when(flag){
                    1 -> {
                        initTableText(true, it!!.findViewById<TextView>(R.id.tv_tab), 16f, R.color.color_FC6F39)
                    }
                    2 -> {
                        initTableText(true, it!!.findViewById<TextView>(R.id.tv_tab), 16f, R.color.color_E92F24)
                    }
                    4 -> {
                        initTableText(true, it!!.findViewById<TextView>(R.id.tv_tab), 16f, R.color.color_E92F24)
                    }
                }
            }
        }
    }

    // Same steps as getPddTypeList for the Jd source.
    override fun getJdTypeList(data: List<ThirdTypeEntity>) {//京东分类
        if ((data?.isNotEmpty())!!) {
            if(mTitles!!.size > 1){
                return
            }else{
                mTitles!!.addAll(data!!)
                tabFragments!!.clear()
                for (i in 0..(mTitles!!.size - 1)) {
                    this.tabFragments!!.add(ThirdActFragment.newInstance(flag, data!!.get(i).type,isTask))
                }
                this.mAdapter!!.setTitles(mTitles)
                this.mAdapter!!.setFragments(vpThirdr, tabFragments)
                vpThirdr.adapter = mAdapter
                vpThirdr.currentItem = 0
                vpThirdr.offscreenPageLimit = 19
                tabsThird.setupWithViewPager(vpThirdr)

                tabsThird.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                    override fun onTabReselected(p0: TabLayout.Tab?) {

                    }

                    override fun onTabUnselected(p0: TabLayout.Tab?) {
                        val it: View? = p0?.customView
                        initTableText(false, it!!.findViewById<TextView>(R.id.tv_tab), 14f, R.color.color_666666)
                    }

                    override fun onTabSelected(p0: TabLayout.Tab?) {
                        curPosition = p0!!.position
                        val it: View? = p0?.customView
                        when(flag){
                            1 -> {
                                initTableText(true, it!!.findViewById<TextView>(R.id.tv_tab), 16f, R.color.color_FC6F39)
                            }
                            2 -> {
                                initTableText(true, it!!.findViewById<TextView>(R.id.tv_tab), 16f, R.color.color_E92F24)
                            }
                            4 -> {
                                initTableText(true, it!!.findViewById<TextView>(R.id.tv_tab), 16f, R.color.color_E92F24)
                            }
                        }
                    }
                })

                for (i in 0..(mTitles!!.size - 1)) {
                    val tabAt: TabLayout.Tab? = tabsThird.getTabAt(i)
                    if (tabAt != null) {
                        tabAt.customView = this.getTabView(i)
                    }
                }

                val tabs: TabLayout.Tab? = tabsThird.getTabAt(0)
                val it: View? = tabs?.customView
                when(flag){
                    1 -> {
                        initTableText(true, it!!.findViewById<TextView>(R.id.tv_tab), 16f, R.color.color_FC6F39)
                    }
                    2 -> {
                        initTableText(true, it!!.findViewById<TextView>(R.id.tv_tab), 16f, R.color.color_E92F24)
                    }
                    4 -> {
                        initTableText(true, it!!.findViewById<TextView>(R.id.tv_tab), 16f, R.color.color_E92F24)
                    }
                }
            }
        }
    }

    // Keeps the returned income for the INCOME result and clears isGetJl so the completion request
    // is not sent again.
    override fun getTaskRes(data: ComTaskEntity) {//完成任务结果
        jlSource = data.income
        isGetJl = false
        showToast("任务完成")
    }

    override fun getTbActs(data: TbActEntity) {//淘宝活动
    }

    // The value passed as SOURCE to MyJlOrderActivity; it equals flag for 1, 2 and 4 and stays 0
    // otherwise.
    private var source: Int = 0
    // Fills the banner, stores the entity for banner and channel taps, and loads the channel
    // pictures into as many of the four Pdd images as there are entries.
    override fun getPddActs(data: PddJdActEntity) {//获取拼多多活动数据
        pddJdBanner.setBannerData(data.banner_list)
        pddJdActEntity = data
        // Only sizes 0 to 4 match a branch; a null channel_list, or one with more than four
        // entries, loads no pictures, although onClick can still read urls at indexes 0 to 3.
        when (data.channel_list?.size) {
            0 -> {
            }
            1 -> {
                // The loaded picture is set as the view's background rather than its image source;
                // each index i goes to the i-th Pdd image.
                Glide.with(this).load(data.channel_list?.get(0)?.pic).into(object : SimpleTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        imgPddOne.background = resource
                    }
                })
            }
            2 -> {
                Glide.with(this).load(data.channel_list[0].pic).into(object : SimpleTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        imgPddOne.background = resource
                    }
                })
                Glide.with(this).load(data.channel_list[1].pic).into(object : SimpleTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        imgPddTwo.background = resource
                    }
                })

            }
            3 -> {
                Glide.with(this).load(data.channel_list[0].pic).into(object : SimpleTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        imgPddOne.background = resource
                    }
                })
                Glide.with(this).load(data.channel_list[1].pic).into(object : SimpleTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        imgPddTwo.background = resource
                    }
                })
                Glide.with(this).load(data.channel_list[2].pic).into(object : SimpleTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        imgPddThree.background = resource
                    }
                })

            }
            4 -> {
                Glide.with(this).load(data.channel_list[0].pic).into(object : SimpleTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        imgPddOne.background = resource
                    }
                })
                Glide.with(this).load(data.channel_list[1].pic).into(object : SimpleTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        imgPddTwo.background = resource
                    }
                })
                Glide.with(this).load(data.channel_list[2].pic).into(object : SimpleTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        imgPddThree.background = resource
                    }
                })
                Glide.with(this).load(data.channel_list[3].pic).into(object : SimpleTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        imgPddFour.background = resource
                    }
                })

            }
        }
    }

    // Same as getPddActs for the Jd layout, which has only two channel images.
    override fun getJdActs(data: PddJdActEntity) {//获取京东活动数据
        pddJdBanner.setBannerData(data.banner_list)
        pddJdActEntity = data
        // Only sizes 0, 1 and 2 match, so with three or more entries no picture is loaded, while
        // the two taps still use indexes 0 and 1.
        when (data.channel_list?.size) {
            0 -> {
            }
            1 -> {
                Glide.with(this).load(data.channel_list?.get(0)?.pic).into(object : SimpleTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        imgJdOne.background = resource
                    }
                })
            }
            2 -> {
                Glide.with(this).load(data.channel_list[0].pic).into(object : SimpleTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        imgJdOne.background = resource
                    }
                })
                Glide.with(this).load(data.channel_list[1].pic).into(object : SimpleTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        imgJdTwo.background = resource
                    }
                })

            }
        }
    }
}
