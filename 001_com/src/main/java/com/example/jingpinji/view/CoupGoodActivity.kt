/*
 * Shows a screen of goods split into category tabs: a TabLayout over a ViewPager with one page per
 * category. initView asks the presenter for the categories, and the reply arrives in
 * getGoodsCouponCategory. That method fills mTitles and tabFragments in step, gives both to the
 * adapter and links the tabs to the pager. It then swaps each tab's view for an inflated custom
 * view. initTableText styles those views: the selected tab gets red bold text and a visible
 * underline, and the other tabs get grey text with the underline hidden.
 */
package com.example.jingpinji.view

import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.blankj.utilcode.util.LogUtils
import com.example.jingpinji.R
import com.example.jingpinji.model.bean.CategoryEntity
import com.example.jingpinji.model.bean.EmptyEntity
import com.example.jingpinji.model.bean.GoodsEntity
import com.example.jingpinji.model.contract.CoupGoodContract
import com.example.jingpinji.presenter.CoupGoodPstImpl
import com.example.jingpinji.view.adapter.CoupCategoryTabViewAdapter
import com.example.jingpinji.view.fragment.CouponGoodFragment
import com.google.android.material.tabs.TabLayout
import com.sylaren.baseui.activity.BaseMvpActivity
import kotlinx.android.synthetic.main.activity_mgoodsclass.*
import kotlinx.android.synthetic.main.tab_mainclass_item.view.*

class CoupGoodActivity : BaseMvpActivity<CoupGoodContract.CoupGoodView, CoupGoodPstImpl>(),
    CoupGoodContract.CoupGoodView {
    /**
     * TabLayout栏目数据源
     */
    private val mTitles: MutableList<CategoryEntity.CategoryItem> = mutableListOf()

    // Holds one CouponGoodFragment per entry of mTitles at the same index, so tab i shows fragment
    // i.
    private val tabFragments: MutableList<Fragment> = mutableListOf()

    // Built on first use, which happens only when a non-empty category reply arrives.
    private val mAdapter by lazy {
        CoupCategoryTabViewAdapter(supportFragmentManager)
    }

    override fun getLayoutId() = R.layout.activity_mgoodsclass

    override fun initView(rootView: View) {

        setAppBarView(ll_title_ts)
        tv_title.text = "优惠券专区"
        img_backts.setOnClickListener {
            finish()
        }

        // The result comes back through getGoodsCouponCategory; onError does nothing, leaving only
        // the title bar.
        presenter?.reqGoodsCouponCategory()
    }

    override fun onError() {
    }

    override fun getGoodsCouponCategory(data: CategoryEntity) {
        // With an empty list nothing below runs, so the pager gets no adapter and no tabs appear.
        if (data!!.list.isNotEmpty()) {
            // Entries are appended to any already held, and the loop then builds a fragment for
            // every held entry.
            mTitles.addAll(data.list)
            for (i in mTitles.indices) {
                val coupGoodFragment = CouponGoodFragment.newInstance()
                // Each fragment gets its category id and its tab position, for example index 2 for
                // the third category.
                coupGoodFragment.initData(mTitles[i].category_id, i)
                tabFragments.add(coupGoodFragment)
            }
            mAdapter.setTitles(mTitles)
            mAdapter.setFragments(vp_MainPager, tabFragments)
            vp_MainPager.adapter = mAdapter
            vp_MainPager.currentItem = 0
            // Keeps up to 19 pages on each side of the current one, so with 20 or fewer categories
            // no page is destroyed while swiping.
            vp_MainPager.offscreenPageLimit = 19
            // This rebuilds the tabs from the adapter's titles, so the custom views must be
            // attached after it, as the loop below does.
            tabs.setupWithViewPager(vp_MainPager)
            tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab?) {
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    val v = tab?.customView
                    v?.img_line?.visibility = View.INVISIBLE
                    initTableText(
                        false,
                        v!!.tv_tab,
                        15f,
                        R.color.color_666666
                    )
                }

                override fun onTabSelected(tab: TabLayout.Tab?) {
                    val v = tab?.customView
                    v?.img_line?.visibility = View.VISIBLE
                    initTableText(true, v!!.tv_tab, 15f, R.color.color_FA4338)
                }
            })
            for (i in mTitles.indices) {
                val tab = tabs.getTabAt(i)
                tab?.customView = getTabView(i)
            }
            // The listener only reacts to later changes, and tab 0 is already selected when setup
            // ends, so its look is applied here by hand.
            val tabCommodity = tabs.getTabAt(0)
            val v = tabCommodity?.customView
            initTableText(true, v!!.tv_tab, 15f, R.color.color_FA4338)
            v?.img_line?.visibility = View.VISIBLE
        }
    }

    private fun getTabView(position: Int): View {
        val v = layoutInflater.inflate(R.layout.tab_mainclass_item, tabs, false)
        LogUtils.e(mTitles[position].name)
        v.tv_tab.text = mTitles[position].name
        initTableText(false, v.tv_tab, 15f, R.color.color_666666)
        v.img_line.visibility = View.INVISIBLE
        return v
    }

    // Sets the selected state, the size in sp, the colour from a resource id, and a synthetic bold
    // stroke that is on only when selected.
    private fun initTableText(
        isSelected: Boolean,
        tv: TextView,
        textSize: Float,
        color: Int
    ) {
        tv?.isSelected = isSelected
        tv.textSize = textSize
        tv.setTextColor(resources.getColor(color))
        tv.paint.isFakeBoldText = isSelected
    }

    override fun getMainTj(data: EmptyEntity) {

    }

    override fun getGoodInfo(goodEntity: GoodsEntity, isMore: Boolean) {

    }
}
