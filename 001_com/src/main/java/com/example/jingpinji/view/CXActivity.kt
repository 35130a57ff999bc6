/*
 * Builds a tabbed screen whose pages are chosen at run time. initView wires the back and tvSm
 * buttons and asks the presenter for the tab list, and the presenter answers through
 * getCxControll. That callback fills three parallel lists (normal icons, selected icons,
 * fragments) according to how many entries arrived and their type, then hands off to initViewPage,
 * which binds the pager, the tabs and the custom tab views. Tab selection then drives the sliding
 * imgTabCx animation, the header colour of linear and, through smState, the style and target of
 * tvSm. smFlag is the state shared between the tab listener and the tvSm click handler.
 */
package com.example.jingpinji.view

import android.animation.ObjectAnimator
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.example.jingpinji.R
import com.example.jingpinji.api.widget.NoScrollViewPager
import com.example.jingpinji.model.bean.CXEntity
import com.example.jingpinji.model.bean.DDEntity
import com.example.jingpinji.model.bean.FzActEntity
import com.example.jingpinji.model.bean.MtWmEntity
import com.example.jingpinji.model.bean.PDDEntity
import com.example.jingpinji.model.contract.CXContract
import com.example.jingpinji.presenter.CXPstImpl
import com.example.jingpinji.view.adapter.MainViewAdapter
import com.example.jingpinji.view.fragment.DDFragment
import com.example.jingpinji.view.fragment.MtJdFragment
import com.example.jingpinji.view.fragment.PigFragment
import com.google.android.material.tabs.TabLayout
import com.sylaren.baseui.activity.BaseMvpActivity

class CXActivity : BaseMvpActivity<CXContract.CXView, CXPstImpl>(), CXContract.CXView {
    /**
     * Built lazily on first use in initViewPage, from the activity's supportFragmentManager.
     */
    private val mAdapter: MainViewAdapter by lazy { MainViewAdapter(supportFragmentManager) }
    /**
     * Normal (unselected) tab icons. Index i here, in mIconHovers and in tabFragments describes
     * the same tab, so all three are appended together.
     */
    private val mTitles = mutableListOf<Int>()
    /**
     * Selected-state icons, looked up by tab position when a tab is selected, and for tab 0 during
     * setup.
     */
    private val mIconHovers = mutableListOf<Int>()
    /**
     * Stays null until getCxControll sees an entry of a known type; initViewPage dereferences it
     * with !!, so it must be set before that call.
     */
    var tabFragments: MutableList<Fragment>? = null
    // Which info page the tvSm button opens: 0 = didi, 1 = hotel
    private var smFlag = 0


    override fun getLayoutId(): Int {
        return R.layout.activity_cx
    }

    /**
     * The tab request goes out last; its answer arrives in getCxControll, which builds the pages.
     */
    override fun initView(rootView: View) {
        setAppBarView(findViewById<LinearLayout>(R.id.linearInner))
        findViewById<ImageView>(R.id.img_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tvSm).setOnClickListener {
            // Reads smFlag at click time, so the page opened follows whichever tab last called
            // smState; a flag other than 0 or 1 makes the click do nothing.
            when(smFlag){
                0->{
                    X5WebViewActivity.openH5(this,"https://m.app.example/text/didi-info")
                }
                1->{
                    X5WebViewActivity.openH5(this,"https://m.app.example/text/hotel-info")
                }
            }
        }
        presenter?.reqCxControll()
    }



    override fun onError() {

    }

    /**
     * Records which info page tvSm opens and restyles the button to match. Any value other than 0
     * or 1 is stored but changes no styling.
     */
    fun smState(flag:Int){
        smFlag = flag
        when(flag){
            0->{
                findViewById<TextView>(R.id.tvSm).setBackgroundResource(R.drawable.ddsm_shaper)
                findViewById<TextView>(R.id.tvSm).setTextColor(resources.getColor(R.color.color_CB4C19))
            }
            1->{
                findViewById<TextView>(R.id.tvSm).setBackgroundResource(R.drawable.mtjdsm_shaper)
                findViewById<TextView>(R.id.tvSm).setTextColor(resources.getColor(R.color.white))
            }
        }
    }
    override fun getActInfo(data: FzActEntity) {

    }

    override fun getFzGoods(data: PDDEntity?, isMore: Boolean) {

    }

    override fun getDdRes(data: MutableList<DDEntity>) {

    }

    override fun getMtJdRes(data: MtWmEntity) {

    }

    /**
     * Builds the tab lists from the presenter's entries, branching on how many arrived. A size of
     * zero or above three matches no branch, so no pages or tabs are created. Entry type 1 maps to
     * DDFragment, 2 to MtJdFragment and 3 to PigFragment.
     */
    override fun getCxControll(data: MutableList<CXEntity>) {
        when(data.size){
            // With a single entry, smIndex is 1 only for type 2; types 1 and 3 pass 0.
            1->{
                when(data[0].type){
                    1->{
                        mTitles.add(R.mipmap.didi)
                        mIconHovers.add(R.mipmap.didi_hover)
                        tabFragments = mutableListOf(
                            DDFragment.newInstances())
                        initViewPage(0,data)
                    }
                    2->{
                        mTitles.add(R.mipmap.mtjd)
                        mIconHovers.add(R.mipmap.mtjd_hover)
                        tabFragments = mutableListOf(
                            MtJdFragment.newInstances())
                        initViewPage(1,data)
                    }
                    3->{
                        mTitles.add(R.mipmap.fei)
                        mIconHovers.add(R.mipmap.fei_hover)
                        tabFragments = mutableListOf(
                            PigFragment.newInstances())
                        initViewPage(0,data)
                    }
                }
                // Resize the tab bar once it has been laid out, then show it
                object : Handler(Looper.getMainLooper()) {
                    /**
                     * width reads 0 before the first layout pass, hence the 100 ms delay. The bar
                     * is narrowed by 12 plus twice the imgTabCx width. For example, a 600 px bar
                     * with a 180 px indicator becomes 600 - 12 - 360 = 228 px, and only then is it
                     * made visible.
                     */
                    override fun handleMessage(msg: Message) {
                        super.handleMessage(msg)
                        val params: ViewGroup.LayoutParams = findViewById<RelativeLayout>(R.id.relaTab).layoutParams
                        params.width  = findViewById<RelativeLayout>(R.id.relaTab).width - 12 - findViewById<ImageView>(R.id.imgTabCx).width*2
                        findViewById<RelativeLayout>(R.id.relaTab).layoutParams = params
                        findViewById<RelativeLayout>(R.id.relaTab).visibility = View.VISIBLE
                    }
                }.sendEmptyMessageDelayed(0, 100)
            }
            // The first entry's when creates tabFragments, and the second appends to it with !!.
            // If the first type is not 1, 2 or 3, the list is still null when the append runs, and
            // that throws.
            2->{
                findViewById<RelativeLayout>(R.id.relaTab).setBackgroundResource(R.mipmap.tab_bg)
                when(data[0].type){
                    1->{
                        mTitles.add(R.mipmap.didi)
                        mIconHovers.add(R.mipmap.didi_hover)
                        tabFragments = mutableListOf(
                            DDFragment.newInstances())
                    }
                    2->{
                        mTitles.add(R.mipmap.mtjd)
                        mIconHovers.add(R.mipmap.mtjd_hover)
                        tabFragments = mutableListOf(
                            MtJdFragment.newInstances())
                    }
                    3->{
                        mTitles.add(R.mipmap.fei)
                        mIconHovers.add(R.mipmap.fei_hover)
                        tabFragments = mutableListOf(
                            PigFragment.newInstances())
                    }
                }
                // Tab order follows data order here. The first entry's type, shown on tab 0,
                // decides the smIndex passed to initViewPage.
                when(data[1].type){
                    // For example, types [2, 1] give smIndex 1, while [3, 2] give 0.
                    1->{
                        mTitles.add(R.mipmap.didi)
                        mIconHovers.add(R.mipmap.didi_hover)
                        tabFragments!!.add(DDFragment.newInstances())
                        initViewPage(if (data[0].type == 2) 1 else 0,data)
                    }
                    2->{
                        mTitles.add(R.mipmap.mtjd)
                        mIconHovers.add(R.mipmap.mtjd_hover)
                        tabFragments!!.add(MtJdFragment.newInstances())
                        initViewPage(if (data[0].type == 2) 1 else 0,data)
                    }
                    3->{
                        mTitles.add(R.mipmap.fei)
                        mIconHovers.add(R.mipmap.fei_hover)
                        tabFragments!!.add(PigFragment.newInstances())
                        initViewPage(if (data[0].type == 2) 1 else 0,data)
                    }
                }
                // Resize the tab bar once it has been laid out
                object : Handler(Looper.getMainLooper()) {
                    /**
                     * Narrows the bar by 6 plus one imgTabCx width. For example, 600 px with a 180
                     * px indicator gives 414 px.
                     */
                    override fun handleMessage(msg: Message) {
                        super.handleMessage(msg)
                        val params: ViewGroup.LayoutParams = findViewById<RelativeLayout>(R.id.relaTab).layoutParams
                        params.width  = findViewById<RelativeLayout>(R.id.relaTab).width - 6 - findViewById<ImageView>(R.id.imgTabCx).width
                        findViewById<RelativeLayout>(R.id.relaTab).layoutParams = params
                    }
                }.sendEmptyMessageDelayed(0, 100)
            }
            // Three entries yield the fixed order DDFragment, MtJdFragment, PigFragment whatever
            // each entry's type. The bar is shown at once, with no delayed resize.
            3->{
                findViewById<RelativeLayout>(R.id.relaTab).setBackgroundResource(R.mipmap.tab_bg)
                findViewById<RelativeLayout>(R.id.relaTab).visibility = View.VISIBLE
                mTitles.add(R.mipmap.didi)
                mTitles.add(R.mipmap.mtjd)
                mTitles.add(R.mipmap.fei)
                mIconHovers.add(R.mipmap.didi_hover)
                mIconHovers.add(R.mipmap.mtjd_hover)
                mIconHovers.add(R.mipmap.fei_hover)
                tabFragments = mutableListOf(
                    DDFragment.newInstances(),
                    MtJdFragment.newInstances(),
                    PigFragment.newInstances()
                )
                initViewPage(0,data)
            }
        }
    }

    /**
     * Binds the pager and tabs to tabFragments and sets the starting selection. The tab listener
     * is added only after setupWithViewPager has already selected the first tab, so that tab's
     * hover icon and the smIndex state are applied by hand at the end.
     */
    private fun initViewPage(smIndex: Int, data: MutableList<CXEntity>) {
        mAdapter.setFragments(findViewById(R.id.cxMainPager), tabFragments!!)
        findViewById<NoScrollViewPager>(R.id.cxMainPager).adapter = mAdapter
        findViewById<NoScrollViewPager>(R.id.cxMainPager).currentItem = 0
        // Setting the limit to the page count keeps every page attached once created, so switching
        // tabs does not rebuild them.
        findViewById<NoScrollViewPager>(R.id.cxMainPager).offscreenPageLimit = tabFragments!!.size
        findViewById<TabLayout>(R.id.cxTabs).setupWithViewPager(findViewById(R.id.cxMainPager))
        findViewById<TabLayout>(R.id.cxTabs).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            // Restores the normal icon. The !! on customView needs every tab to have its custom
            // view from the loop below before selection can change.
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                initTableText(
                    tab?.customView!!.findViewById(R.id.img_tab),
                    mTitles[tab!!.position]
                )
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Branches on the entry count, then on tab position only, not on entry type.
                // Position 0 gets smState(0), no indicator offset and the color_FF682A header in
                // every branch.
                when(data.size){
                    1->{
                        when(tab?.position){
                            0->{
                                findViewById<TextView>(R.id.tvSm).visibility = View.VISIBLE
                                smState(0)
                                clickTabAni(0.0f)
                                findViewById<LinearLayout>(R.id.linear).setBackgroundColor(resources.getColor(R.color.color_FF682A))
                            }
                            1->{
                                findViewById<TextView>(R.id.tvSm).visibility = View.VISIBLE
                                smState(1)
                                // The middle tab's indicator target is the relaTab width minus 6
                                // minus twice the imgTabCx width: 600 - 6 - 360 = 234 px. The
                                // third tab subtracts one indicator width instead: 600 - 6 - 180 =
                                // 414 px.
                                clickTabAni((findViewById<RelativeLayout>(R.id.relaTab).width - 6 - findViewById<ImageView>(R.id.imgTabCx).width*2).toFloat())
                                findViewById<LinearLayout>(R.id.linear).setBackgroundColor(resources.getColor(R.color.color_F7C607))
                            }
                            2->{
                                findViewById<TextView>(R.id.tvSm).visibility = View.GONE
                                clickTabAni((findViewById<RelativeLayout>(R.id.relaTab).width - 6 - findViewById<ImageView>(R.id.imgTabCx).width).toFloat())
                                findViewById<LinearLayout>(R.id.linear).setBackgroundColor(resources.getColor(R.color.color_63AEED))
                            }
                        }
                    }
                    2->{
                        when(tab?.position){
                            0->{
                                findViewById<TextView>(R.id.tvSm).visibility = View.VISIBLE
                                smState(0)
                                clickTabAni(0.0f)
                                findViewById<LinearLayout>(R.id.linear).setBackgroundColor(resources.getColor(R.color.color_FF682A))
                            }
                            1->{
                                // With two tabs, the second hides tvSm and slides by one indicator
                                // width, the same offset as the third of three tabs.
                                findViewById<TextView>(R.id.tvSm).visibility = View.GONE
                                clickTabAni((findViewById<RelativeLayout>(R.id.relaTab).width - 6 - findViewById<ImageView>(R.id.imgTabCx).width).toFloat())
                                findViewById<LinearLayout>(R.id.linear).setBackgroundColor(resources.getColor(R.color.color_63AEED))
                            }
                        }
                    }
                    3->{
                        when(tab?.position){
                            0->{
                                findViewById<TextView>(R.id.tvSm).visibility = View.VISIBLE
                                smState(0)
                                clickTabAni(0.0f)
                                findViewById<LinearLayout>(R.id.linear).setBackgroundColor(resources.getColor(R.color.color_FF682A))
                            }
                            1->{
                                findViewById<TextView>(R.id.tvSm).visibility = View.VISIBLE
                                smState(1)
                                clickTabAni((findViewById<RelativeLayout>(R.id.relaTab).width - 6 - findViewById<ImageView>(R.id.imgTabCx).width*2).toFloat())
                                findViewById<LinearLayout>(R.id.linear).setBackgroundColor(resources.getColor(R.color.color_F7C607))
                            }
                            2->{
                                findViewById<TextView>(R.id.tvSm).visibility = View.GONE
                                clickTabAni((findViewById<RelativeLayout>(R.id.relaTab).width - 6 - findViewById<ImageView>(R.id.imgTabCx).width).toFloat())
                                findViewById<LinearLayout>(R.id.linear).setBackgroundColor(resources.getColor(R.color.color_63AEED))
                            }
                        }
                    }
                }

                // Runs after the count branch on every selection and swaps in the selected icon
                // for the tab's position.
                initTableText(
                    tab?.customView!!.findViewById(R.id.img_tab),
                    mIconHovers[tab!!.position]
                )
            }
        })
        // Custom views are set after setupWithViewPager, because that call creates the tabs from
        // the adapter. One view is made per icon in mTitles.
        for (i in 0 until mTitles.size) {
            findViewById<TabLayout>(R.id.cxTabs).getTabAt(i)?.customView = getTabView(i)
        }

        // The first tab is already selected at this point, so its hover icon is applied here
        // rather than by the listener.
        initTableText(
            findViewById<TabLayout>(R.id.cxTabs).getTabAt(0)?.customView!!.findViewById(R.id.img_tab),
            mIconHovers[0]
        )
        smState(smIndex)
    }

    /**
     * Inflating against cxTabs without attaching gives the view TabLayout's layout parameters
     * without adding it. The tab then hosts it through customView.
     */
    private fun getTabView(position: Int): View {
        val v = layoutInflater.inflate(R.layout.tab_outup_item, findViewById<TabLayout>(R.id.cxTabs), false)
        val imgTv = v.findViewById<ImageView>(R.id.img_tab)
        imgTv.setImageResource(mTitles[position])
        return v
    }

    /**
     * A null ImageView leaves everything unchanged.
     */
    private fun initTableText(imgTv: ImageView?, imgText: Int) {
        imgTv?.setImageResource(imgText)
    }

    /**
     * Moves imgTabCx to an absolute translationX over 500 ms. With one target value the animator
     * starts from the current translation, so a quick second tap redirects the indicator from
     * wherever it is.
     */
    fun clickTabAni(value :Float){
        val anim = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.imgTabCx),
            "translationX",
            value)
        anim.duration = 500
        anim.start()
    }

    /**
     * Back finishes the activity directly and returns false without calling super, so the
     * superclass never handles the back key.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }
}
