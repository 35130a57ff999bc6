/*
 * Shows a category page as a tab strip over a ViewPager, with one GoodClassFragment per tab.
 * initView reads the parent category, level, preselected tab and title from the launching Intent,
 * puts a "全部" entry for the parent first in the tab list, and asks the presenter for goods info.
 * When getGoodInfo receives the result, the leaf categories are appended after that entry, so tab
 * i and fragment i both come from mTitles[i]. Each tab then gets a custom view, and a selection
 * listener restyles its text and indicator line.
 */
package com.example.jingpinji.view

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.LogUtils
import com.example.jingpinji.R
import com.example.jingpinji.model.bean.EmptyEntity
import com.example.jingpinji.model.bean.GoodsEntity
import com.example.jingpinji.model.contract.MGoodsClassContract
import com.example.jingpinji.presenter.MGoodsClassPstImpl
import com.example.jingpinji.view.adapter.MainClassTabViewAdapter
import com.example.jingpinji.view.fragment.GoodClassFragment
import com.google.android.material.tabs.TabLayout
import com.sylaren.baseui.activity.BaseMvpActivity

/**
 * 三级分类
 */
class MGoodsClassActivity : BaseMvpActivity<MGoodsClassContract.MGoodsClassView, MGoodsClassPstImpl>(), MGoodsClassContract.MGoodsClassView {

    /**
     * Created on first use with the support FragmentManager; it is given the titles and fragments
     * only in getGoodInfo.
     */
    private val mAdapter by lazy { MainClassTabViewAdapter(supportFragmentManager) }
    private var level = 0
    private var paraentLevel: Int=0
    /**
     * Index into mTitles including the leading "全部" entry, so 0 selects the parent tab and 1
     * selects the first leaf category.
     */
    private var selectTabPos: Int=0
    private var paraentId:String?=null
    private var twoName:String?=null
    private var id_2: String?=null
    /**
     * Holds both the tab titles and the fragment arguments; element 0 is the parent entry added in
     * initView.
     */
    private val mTitles: MutableList<GoodsEntity.ThreeCategory> = mutableListOf()
    private val tabFragments: MutableList<Fragment> = mutableListOf()
    override fun getLayoutId(): Int = R.layout.activity_mgoodsclass


    override fun initView(rootView: View) {
        setAppBarView(findViewById<RelativeLayout>(R.id.ll_title_ts))

        if (intent.hasExtra("PARENTID")) paraentId = intent.getStringExtra("PARENTID")
        if (intent.hasExtra("PARENTLEVEL")) paraentLevel = intent.getIntExtra("PARENTLEVEL",0)
        if (intent.hasExtra("ID")) id_2 = intent.getStringExtra("ID")
        if (intent.hasExtra("LEVEL")) level = intent.getIntExtra("LEVEL",0)
        if (intent.hasExtra("SELECTPOS")) selectTabPos = intent.getIntExtra("SELECTPOS",0)
        if (intent.hasExtra("TWONAME")) twoName = intent.getStringExtra("TWONAME")

        findViewById<TextView>(R.id.tv_title).text = twoName
        // initView requires the PARENTID extra, because the non-null assertion here throws without
        // it.
        mTitles.add(GoodsEntity.ThreeCategory(paraentId!!,"全部","",paraentLevel))
        // Requests page 1 for the parent id, passing its level as a string; the tabs are built
        // only once the result arrives in getGoodInfo.
        presenter?.reqGoodInfo(paraentId!!, 1, 0, "${paraentLevel}",false)

        //左侧按钮点击
        findViewById<ImageView>(R.id.img_backts).setOnClickListener {
            finish()
        }
    }

    override fun onError() {
    }

    /**
     * With two leaf categories, mTitles becomes [全部, leafA, leafB], and three fragments are
     * created with positions 0, 1 and 2.
     */
    override fun getGoodInfo(goodEntity: GoodsEntity, isMore: Boolean) {
        //子分类
        mTitles.addAll(goodEntity!!.leaf_category)

        //创建ViewPager.fragment
        for (i in 0..mTitles.size-1){
            val  goodClassFragment:GoodClassFragment=GoodClassFragment.newInstance()
            // Each fragment gets its category id, its level and its own tab index.
            goodClassFragment.initData(mTitles[i].id,mTitles[i].level,i)
            tabFragments.add(goodClassFragment)
        }
        //创建Tablayout头部
        mAdapter.setTitles(mTitles)
        mAdapter.setFragments(findViewById<ViewPager>(R.id.vp_MainPager), tabFragments)
        findViewById<ViewPager>(R.id.vp_MainPager).setAdapter(mAdapter)
        findViewById<ViewPager>(R.id.vp_MainPager).setCurrentItem(selectTabPos)
        findViewById<ViewPager>(R.id.vp_MainPager).setOffscreenPageLimit(19)
        findViewById<TabLayout>(R.id.tabs).setupWithViewPager(findViewById<ViewPager>(R.id.vp_MainPager))
        // The listener is added after setCurrentItem, so it does not fire for the initial tab; the
        // block at the end of this method styles that tab by hand.
        findViewById<TabLayout>(R.id.tabs).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.customView?.findViewById<ImageView>(R.id.img_line)?.visibility = View.VISIBLE
                initTableText(
                    true,
                    tab?.customView?.findViewById<TextView>(R.id.tv_tab),
                    15.0f,
                    R.color.color_FA4338
                )
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.customView?.findViewById<ImageView>(R.id.img_line)?.visibility = View.INVISIBLE
                initTableText(
                    false,
                    tab?.customView?.findViewById<TextView>(R.id.tv_tab),
                    15.0f,
                    R.color.color_666666
                )
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {


            }
        })

        //创建Tablayout
        for (i in 0..mTitles.size-1){
            // Custom views are attached after setupWithViewPager, which builds the tabs from the
            // adapter's titles.
            findViewById<TabLayout>(R.id.tabs).getTabAt(i)?.setCustomView(getTabView(i))
        }
        findViewById<TabLayout>(R.id.tabs).getTabAt(selectTabPos)?.customView?.findViewById<TextView>(R.id.tv_tab).let {
            initTableText(true, it, 15.0f, R.color.color_FA4338)
        }
        findViewById<TabLayout>(R.id.tabs).getTabAt(selectTabPos)?.customView?.findViewById<ImageView>(R.id.img_line)?.visibility = View.VISIBLE
    }
    override fun getMainTj(data: EmptyEntity) {
    }
    /**
     * Inflates one tab view with the unselected look, gray text and a hidden indicator line;
     * selection later changes only these two parts.
     */
    private fun getTabView(position: Int): View {
        val v = layoutInflater.inflate(R.layout.tab_mainclass_item, findViewById<TabLayout>(R.id.tabs), false)
        LogUtils.e(mTitles[position].name)
        v.findViewById<TextView>(R.id.tv_tab).text = mTitles[position].name
        initTableText(
            false,
            v.findViewById<TextView>(R.id.tv_tab),
            15.0f,
            R.color.color_666666
        )
        v.findViewById<ImageView>(R.id.img_line).visibility = View.INVISIBLE

        return v
    }
    /**
     * Shared by tab creation and the selection listener, so selected and unselected tabs differ
     * only in selected state, color and fake bold; every call here passes 15sp as the size.
     */
    private fun initTableText(
        isSelected: Boolean,
        tv: TextView?,
        textSize: Float,
        color: Int
    ) {
        tv?.setSelected(isSelected)
        tv!!.textSize = textSize
        tv!!.setTextColor(resources.getColor(color))
        tv!!.paint.isFakeBoldText = isSelected
    }
}
