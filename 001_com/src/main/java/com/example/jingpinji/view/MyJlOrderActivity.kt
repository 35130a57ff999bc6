/*
 * Shows a two-page order screen: a ViewPager holds two MyJlFragment pages and a TabLayout is
 * linked to it, with each tab showing a custom text view. The SOURCE extra picks the starting
 * page, and a tab-selection listener restyles the tab text as the user switches pages. The order
 * of steps in initView matters: the adapter is set and the page chosen before the tabs are linked,
 * and custom tab views are attached only after linking, so the first selected tab has to be styled
 * by hand at the end.
 */
package com.example.jingpinji.view

import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.example.jingpinji.R
import com.example.jingpinji.view.adapter.MainViewAdapter
import com.example.jingpinji.view.fragment.MyJlFragment
import com.google.android.material.tabs.TabLayout
import com.sylaren.baseui.activity.BaseActivity

class MyJlOrderActivity : BaseActivity() {
    private val mAdapter by lazy {
        MainViewAdapter(
            this.supportFragmentManager
        )
    }
    private var tabFragments: MutableList<Fragment>? = null
    /**
     * Tab titles. The order must match tabFragments, because getTabView(i) reads this array for
     * the tab that setupWithViewPager creates for page i.
     */
    private val mTitles = arrayOf("拼多多", "京东")
    private var curPos = 0
    var source = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_myjlorder
    }

    override fun initView(rootView: View) {
        val mTopView = findViewById<LinearLayout>(R.id.linear)
        setAppBarView(mTopView)
        source = intent.getIntExtra("SOURCE", 0)
        tabFragments = mutableListOf()
        // The second argument of each instance equals the SOURCE value that selects that page in
        // the when block below (2 → page 0, 4 → page 1).
        tabFragments!!.add(MyJlFragment.newInstance(0, 2))
        tabFragments!!.add(MyJlFragment.newInstance(1, 4))
        findViewById<ImageView>(R.id.img_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tvSm).setOnClickListener {
            X5WebViewActivity.openH5(
                this@MyJlOrderActivity,
                "https://m.shop.example/text/reward-info "
            )
        }
        mAdapter.setFragments(findViewById(R.id.vp_MainPager), tabFragments!!)
        findViewById<ViewPager>(R.id.vp_MainPager).adapter = mAdapter
        // Any other SOURCE, including the default 0 when the extra is absent, leaves curPos at 0
        // and opens the first page.
        when (source) {
            2 -> curPos = 0
            4 -> curPos = 1
        }
        findViewById<ViewPager>(R.id.vp_MainPager).currentItem = curPos
        // The limit equals the page count (2), so neither fragment is destroyed when the user
        // swipes away from it.
        findViewById<ViewPager>(R.id.vp_MainPager).offscreenPageLimit = tabFragments!!.size
        //联动
        findViewById<TabLayout>(R.id.jlOrderTabs).setupWithViewPager(findViewById(R.id.vp_MainPager))
        // Select and unselect both restyle the tv_tab inside the tab's custom view. Reselecting
        // the same tab changes nothing.
        findViewById<TabLayout>(R.id.jlOrderTabs)!!.addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabReselected(p0: TabLayout.Tab?) {
            }

            override fun onTabUnselected(p0: TabLayout.Tab?) {
                initTableText(
                    false, p0!!.customView!!.findViewById(R.id.tv_tab),
                    R.color.color_FA2E22
                )
            }

            override fun onTabSelected(p0: TabLayout.Tab?) {
                initTableText(
                    true, p0!!.customView!!.findViewById(R.id.tv_tab),
                    R.color.white
                )
            }

        })
        // setupWithViewPager builds plain tabs, so the custom views are attached here, after
        // linking. Each one starts in the unselected style.
        for (i in mTitles.indices) {
            findViewById<TabLayout>(R.id.jlOrderTabs).getTabAt(i)?.customView = getTabView(i)
        }
        // The page was already selected before the listener and custom views existed, so
        // onTabSelected never styled it. The current tab is therefore marked selected by hand.
        initTableText(
            true,
            findViewById<TabLayout>(R.id.jlOrderTabs).getTabAt(curPos)?.customView!!.findViewById(
                R.id.tv_tab
            ), R.color.white
        )
    }

    private fun getTabView(position: Int): View {
        val view = layoutInflater
            .inflate(R.layout.tab_search_item, findViewById(R.id.jlOrderTabs), false)
        view.findViewById<TextView>(R.id.tv_tab).text = mTitles[position]
        initTableText(false, view.findViewById(R.id.tv_tab), R.color.color_FA2E22)
        return view
    }

    /**
     * Applies one visual state to a tab label: the selected flag, the text color, the selected or
     * normal background drawable, and fake bold when selected.
     */
    private fun initTableText(isSelected: Boolean, tv: TextView?, color: Int) {
        tv?.isSelected = isSelected
        tv!!.setTextColor(resources.getColor(color))
        tv!!.background =
            resources.getDrawable(if (isSelected) R.drawable.tabsel_shaper else R.drawable.tabnor_shaper)
        tv.paint.isFakeBoldText = isSelected
    }


    override fun onError() {
    }

    override fun onKeyDown(
        keyCode: Int,
        event: KeyEvent?
    ): Boolean {
        // Back closes the screen directly instead of passing the key to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }
}
