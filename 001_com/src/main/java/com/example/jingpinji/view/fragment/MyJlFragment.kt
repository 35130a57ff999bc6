/*
 * Shows a pager of four MyJlOrderFragment pages, types 0 to 3, all given this fragment's source,
 * linked to a TabLayout whose tabs use an inflated custom view. A selection listener shows or
 * hides each tab's underline image and switches its text between 15sp, bold and red when selected
 * and 13sp, plain and grey when not. The order of steps in initView matters: setupWithViewPager
 * creates the tabs, then custom views are set on them, then tab 0 is styled by hand.
 */
package com.example.jingpinji.view.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.example.jingpinji.R
import com.example.jingpinji.view.adapter.MainViewAdapter
import com.google.android.material.tabs.TabLayout
import com.sylaren.baseui.fragment.BaseFragment
import kotlinx.android.synthetic.main.fragment_myjl.*

class MyJlFragment(var type: Int = 0, var source: Int = 0) : BaseFragment() {
    // The system re-creates a fragment through its no-argument constructor: the values are kept
    // in the arguments, which it restores.
    init { arguments = bundleOf("type" to type, "source" to source) }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Reads the values back before super.onCreate, so a fragment the system re-creates gets
        // the same type and source; a missing key gives 0.
        requireArguments().let { type = it.getInt("type"); source = it.getInt("source") }
        super.onCreate(savedInstanceState)
    }

    // Stays null until initView fills it.
    private var tabFragments: MutableList<Fragment>? = null

    private val mAdapter by lazy { MainViewAdapter(childFragmentManager) }

    // Title i is shown for the page of type i, and the size of this array sets how many tabs get a
    // custom view.
    private val mTitles = arrayOf("全部", "即将奖励", "已奖励", "已失效")

    companion object {
        fun newInstance(type: Int, source: Int): MyJlFragment {
            return MyJlFragment(type, source)
        }
    }

    override fun getLayoutId() = R.layout.fragment_myjl

    override fun initView(view: View) {
        tabFragments = mutableListOf(
            MyJlOrderFragment.newInstance(0, source),
            MyJlOrderFragment.newInstance(1, source),
            MyJlOrderFragment.newInstance(2, source),
            MyJlOrderFragment.newInstance(3, source)
        )
        mAdapter.setFragments(vp_MainJlPager, tabFragments!!)
        vp_MainJlPager.adapter = mAdapter
        vp_MainJlPager.currentItem = 0
        // With four pages and a limit of 4, every page is kept on each side of the current one, so
        // no page's view is torn down when switching tabs.
        vp_MainJlPager.offscreenPageLimit = tabFragments!!.size
        // Builds one tab per adapter page and replaces any existing tabs, so custom views can only
        // be set after this call.
        tabs.setupWithViewPager(vp_MainJlPager)
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                val tabView = tab?.customView
                val line = tabView?.findViewById<ImageView>(R.id.img_line)
                line?.visibility = View.INVISIBLE
                val tv = tabView!!.findViewById<TextView>(R.id.tv_tab)
                initTableText(
                    false,
                    tv,
                    13f,
                    R.color.color_333333
                )
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                val tabView = tab?.customView
                val line = tabView?.findViewById<ImageView>(R.id.img_line)
                line?.visibility = View.VISIBLE
                val tv = tabView!!.findViewById<TextView>(R.id.tv_tab)
                initTableText(
                    true,
                    tv,
                    15f,
                    R.color.color_FA2E22
                )
            }
        })
        // Runs over indices 0 to 3; getTabAt returns null for an index past the last tab, and the
        // safe call then skips it.
        for (i in 0..mTitles.size - 1) {
            tabs.getTabAt(i)?.customView = getTabView(i)
        }
        //需要默认选中的位置
        val tabView = tabs.getTabAt(0)?.customView
        val tv = tabView!!.findViewById<TextView>(R.id.tv_tab)
        initTableText(
            true,
            tv,
            15f,
            R.color.color_FA2E22
        )
        val line = tabView.findViewById<ImageView>(R.id.img_line)
        line?.visibility = View.VISIBLE
    }

    override fun initListener() {
    }

    // Passes tabs as the parent only for layout parameters; attachToRoot is false because the tab
    // takes the view itself.
    private fun getTabView(position: Int): View {
        val v = layoutInflater.inflate(R.layout.tab_order_item, tabs, false)
        val tv_tab = v.findViewById<TextView>(R.id.tv_tab)
        tv_tab.text = mTitles[position]
        initTableText(
            false,
            tv_tab,
            13f,
            R.color.color_333333
        )
        val line = v.findViewById<ImageView>(R.id.img_line)
        line.visibility = View.INVISIBLE
        return v
    }

    // Handles both states; isFakeBoldText makes the text bold only when selected, and textColor is
    // a resource id that is resolved to a color.
    private fun initTableText(
        isSelect: Boolean,
        tv: TextView,
        textSize: Float,
        textColor: Int
    ) {
        tv?.isSelected = isSelect
        tv.textSize = textSize
        tv.setTextColor(resources.getColor(textColor))
        tv.paint.isFakeBoldText = isSelect
    }
}
