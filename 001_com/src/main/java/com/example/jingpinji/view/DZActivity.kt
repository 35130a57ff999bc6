/*
 * Shows goods in category tabs: a TabLayout over a ViewPager with one DZGoodsFragment per
 * category. initView asks the presenter for the goods list. The reply, getGoodsList, uses only its
 * category list, building one fragment per category from that category's id. It then wires the
 * adapter, pager and tabs and replaces each tab's view with a custom view. initTableText switches
 * a tab between the selected look (red, bold, underline shown) and the unselected look (grey,
 * underline hidden).
 */
package com.example.jingpinji.view

import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.blankj.utilcode.util.LogUtils
import com.example.jingpinji.R
import com.example.jingpinji.model.bean.DZGoodEntity
import com.example.jingpinji.model.bean.EmptyEntity
import com.example.jingpinji.model.contract.DZContract
import com.example.jingpinji.presenter.DZPstImpl
import com.example.jingpinji.view.adapter.DZGoodsTabViewAdapter
import com.example.jingpinji.view.fragment.DZGoodsFragment
import com.google.android.material.tabs.TabLayout
import com.sylaren.baseui.activity.BaseMvpActivity
import kotlinx.android.synthetic.main.activity_dzgoods.*
import kotlinx.android.synthetic.main.tab_mainclass_item.view.*

class DZActivity : BaseMvpActivity<DZContract.DZView, DZPstImpl>(), DZContract.DZView {
    /**
     * TabLayout栏目数据源
     */
    private val mTitles: MutableList<DZGoodEntity.CategoryItem> = mutableListOf()

    // Holds one fragment per entry of mTitles at the same index, so tab i shows fragment i.
    private val tabFragments: MutableList<Fragment> = mutableListOf()

    private val mAdapter by lazy {
        DZGoodsTabViewAdapter(supportFragmentManager)
    }

    override fun getLayoutId() = R.layout.activity_dzgoods

    override fun initView(rootView: View) {
        setAppBarView(ll_title_ts)
        // The result comes back through getGoodsList; onError does nothing.
        presenter?.reqGoodsList("", 0, 0 , 0,false)
        img_backts.setOnClickListener {
            finish()
        }
    }

    override fun onError() {
    }

    override fun getGoodsList(data: DZGoodEntity, isMore: Boolean) {
        // Categories are appended to any already held, while the loop below reads ids from this
        // reply's list by the same index.
        mTitles.addAll(data!!.category)
        for (i in mTitles.indices) {
            // Each page is built from its category id alone.
            val dZGoodsFragment = DZGoodsFragment.newInstance(data.category[i].id)
            tabFragments.add(dZGoodsFragment)
        }
        mAdapter.setTitles(mTitles)
        mAdapter.setFragments(vp_MainPager, tabFragments)
        vp_MainPager.adapter = mAdapter
        vp_MainPager.currentItem = 0
        // Keeps up to 19 pages on each side of the current one, so with 20 or fewer categories no
        // page is destroyed while swiping.
        vp_MainPager.offscreenPageLimit = 19
        // This rebuilds the tabs from the adapter's titles, so the custom views are attached after
        // it.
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
        // Each tab's custom view starts unselected; the block after the loop then marks tab 0.
        for (i in mTitles.indices) {
            val tab = tabs.getTabAt(i)
            tab?.customView = getTabView(i)
        }
        // Tab 0 is already selected when setup ends, and the listener fires only on later changes,
        // so its look is set here.
        val tabCommodity = tabs.getTabAt(0)
        val v = tabCommodity?.customView
        initTableText(true, v!!.tv_tab, 15f, R.color.color_FA4338)
        v?.img_line?.visibility = View.VISIBLE
    }

    private fun getTabView(position: Int): View {
        val v = layoutInflater.inflate(R.layout.tab_mainclass_item, tabs, false)
        LogUtils.e(mTitles[position].name)
        v.tv_tab.text = mTitles[position].name
        initTableText(false, v.tv_tab, 15f, R.color.color_666666)
        v.img_line.visibility = View.INVISIBLE
        return v
    }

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
}
