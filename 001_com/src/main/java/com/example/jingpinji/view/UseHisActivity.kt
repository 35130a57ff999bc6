/*
 * Hosts two XMFragment pages, created with arguments 2 and 3, in a ViewPager tied to a TabLayout.
 * Each tab gets a custom view with a label and an underline. A selection listener switches these
 * between a selected style (15sp, color_FD3734, bold, underline shown) and an unselected one
 * (13sp, color_999999, regular, underline hidden). The fragments are handed to the adapter before
 * the pager is bound, and the tabs get their custom views only after setupWithViewPager has
 * rebuilt them. The presenter callbacks do nothing here.
 */
package com.example.jingpinji.view

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.example.jingpinji.R
import com.example.jingpinji.model.bean.MyKaEntity
import com.example.jingpinji.model.contract.UseHisContract
import com.example.jingpinji.presenter.UseHisPstImpl
import com.example.jingpinji.view.adapter.MainViewAdapter
import com.example.jingpinji.view.fragment.XMFragment
import com.google.android.material.tabs.TabLayout
import com.sylaren.baseui.activity.BaseMvpActivity

class UseHisActivity : BaseMvpActivity<UseHisContract.UseHisView, UseHisPstImpl>(), UseHisContract.UseHisView {
    private val mAdapter: MainViewAdapter by lazy { MainViewAdapter(supportFragmentManager) }
    /**
     * Paired by index with tabFragments. getTabView reads mTitles[position], so both lists must
     * stay the same length.
     */
    private val mTitles = arrayOf("已使用", "已失效")
    private val tabFragments = mutableListOf<Fragment>(
            XMFragment.newInstances(2),
            XMFragment.newInstances(3)
    )

    override fun getLayoutId(): Int {
        return R.layout.activity_usehis
    }

    override fun initView(rootView: View) {
        setAppBarView(findViewById<RelativeLayout>(R.id.ll_title_sec))
        mAdapter.setFragments(findViewById<ViewPager>(R.id.vp_MainPager), tabFragments)
        findViewById<ViewPager>(R.id.vp_MainPager).run {
            adapter = mAdapter
            setCurrentItem(0)
            // With two pages and a limit of two, switching tabs keeps both fragment views alive.
            offscreenPageLimit = tabFragments.size
        }

        findViewById<ImageView>(R.id.img_back).setOnClickListener { finish() }

        findViewById<TabLayout>(R.id.tabs).run {
            // setupWithViewPager recreates the tabs from the adapter, so custom views have to be
            // set after this call, as the loop below does.
            setupWithViewPager(this@UseHisActivity.findViewById(R.id.vp_MainPager))

            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(p0: TabLayout.Tab?) {

                }

                override fun onTabUnselected(p0: TabLayout.Tab?) {
                    var tabView = p0?.customView
                    tabView?.findViewById<View>(R.id.viewLine)?.visibility = View.INVISIBLE
                    // !! relies on every tab having a custom view, which the loop sets for each
                    // index in mTitles.
                    initTableText(false, tabView!!.findViewById(R.id.tv_tab), 13F, R.color.color_999999)
                }

                override fun onTabSelected(p0: TabLayout.Tab?) {
                    var tabView = p0?.customView
                    tabView?.findViewById<View>(R.id.viewLine)?.visibility = View.VISIBLE
                    initTableText(true, tabView!!.findViewById(R.id.tv_tab), 15F, R.color.color_FD3734)
                }
            },)

            for (i in 0..mTitles.size-1){
                getTabAt(i)?.customView = getTabView(i)
            }

            // Tab 0 is selected before its custom view exists, so the listener never styles it. It
            // is styled by hand here.
            var tab = getTabAt(0)?.customView
            initTableText(true, tab!!.findViewById(R.id.tv_tab), 15F, R.color.color_FD3734)
            tab!!.findViewById<View>(R.id.viewLine).visibility = View.VISIBLE
        }
    }

    private fun getTabView(position: Int): View {
        val view = layoutInflater.inflate(R.layout.tab_juse_item, findViewById<TabLayout>(R.id.tabs), false)
        view.findViewById<TextView>(R.id.tv_tab).text = mTitles[position]
        initTableText(false, view.findViewById(R.id.tv_tab), 13F, R.color.color_999999)
        view.findViewById<View>(R.id.viewLine).visibility = View.INVISIBLE
        return view
    }

    private fun initTableText(isSelected: Boolean, tv: TextView, textSize: Float, color: Int) {
        // isSelected and fake bold both follow the flag, so bold text means the tab is selected.
        tv?.isSelected = isSelected
        tv.textSize = textSize
        tv.setTextColor(resources.getColor(color))
        tv.paint.isFakeBoldText = isSelected
    }

    override fun onError() {

    }

    override fun getKaUseJl(data: MyKaEntity, isMore: Boolean) {

    }
}
