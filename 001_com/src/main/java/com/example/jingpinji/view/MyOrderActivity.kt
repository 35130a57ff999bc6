/*
 * Shows orders in five swipeable pages, one MyOrderFragment per status index 0 to 4, each paired
 * with a tab titled from mTitles. initView connects the ViewPager to MainViewAdapter and opens the
 * page given by the TYPESKIT extra. It then gives each tab a custom view holding a label and an
 * underline image, and restyles those views through initTableText when the selection changes.
 * Leaving through the back image first cancels each fragment's timer.
 */
package com.example.jingpinji.view

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.example.jingpinji.R
import com.example.jingpinji.view.adapter.MainViewAdapter
import com.example.jingpinji.view.fragment.MyOrderFragment
import com.google.android.material.tabs.TabLayout
import com.sylaren.baseui.activity.BaseActivity

class MyOrderActivity: BaseActivity() {

    /**
     * Index of the page to open, read from the TYPESKIT extra; it must lie within 0..4, or
     * getTabAt below returns null and the !! on its custom view throws.
     */
    var type = 0
    private val mTitles = arrayOf<String>("全部","待支付","待收货","已完成","已取消")

    private val mAdapter by lazy {
        MainViewAdapter(supportFragmentManager)
    }

    /**
     * List position i, the argument to newInstance and mTitles[i] all name the same status tab, so
     * the three must stay in the same order.
     */
    private val tabFragments = mutableListOf<Fragment>(
        MyOrderFragment.newInstance(0),MyOrderFragment.newInstance(1),MyOrderFragment.newInstance(2),MyOrderFragment.newInstance(3),MyOrderFragment.newInstance(4))

    override fun getLayoutId(): Int {
        return R.layout.activity_myorder
    }

    override fun initView(rootView: View) {
        setAppBarView(findViewById<LinearLayout>(R.id.linear))
        type = intent.getIntExtra("TYPESKIT", 0)
        findViewById<ImageView>(R.id.img_back).setOnClickListener {
            // Every entry is cast to MyOrderFragment, so only that type may be put in
            // tabFragments.
            for (indeax in tabFragments){
                (indeax as MyOrderFragment).cancleTimer()
            }
            finish()}
        findViewById<LinearLayout>(R.id.linearSearch_or).setOnClickListener { startActivity(Intent(this, OrderSearchActivity::class.java)) }
        mAdapter.setFragments(findViewById<ViewPager>(R.id.vp_MainPager), tabFragments)
        findViewById<ViewPager>(R.id.vp_MainPager).adapter = mAdapter
        //默认选中传入的 type 对应的页
        findViewById<ViewPager>(R.id.vp_MainPager).currentItem = type
        //预加载全部页面
        findViewById<ViewPager>(R.id.vp_MainPager).offscreenPageLimit = tabFragments.size
        // setupWithViewPager rebuilds the tabs from the adapter, so the custom views must be
        // attached after it, in the loop below.
        findViewById<TabLayout>(R.id.tabs).setupWithViewPager(findViewById<ViewPager>(R.id.vp_MainPager))
        findViewById<TabLayout>(R.id.tabs).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabReselected(p0: TabLayout.Tab?) {

            }
            override fun onTabUnselected(p0: TabLayout.Tab?) {
                val view = p0?.customView
                view?.findViewById<ImageView>(R.id.img_line)?.visibility = View.INVISIBLE
                val tv_tab = view!!.findViewById<TextView>(R.id.tv_tab)
                initTableText(false,tv_tab,13f,R.color.color_333333)
            }

            override fun onTabSelected(p0: TabLayout.Tab?) {
                val view = p0?.customView
                view?.findViewById<ImageView>(R.id.img_line)?.visibility = View.VISIBLE
                val tv_tab = view!!.findViewById<TextView>(R.id.tv_tab)
                initTableText(true,tv_tab,15f,R.color.color_FA2E22)
            }
        })
        for (i in mTitles.indices){
            findViewById<TabLayout>(R.id.tabs).getTabAt(i)?.customView = getTabView(i)
        }

        // The tab for type was already selected before the listener was added, so onTabSelected
        // never ran for it; it is styled by hand here.
        val tab = findViewById<TabLayout>(R.id.tabs).getTabAt(type)?.customView
        val tv_tab = tab!!.findViewById<TextView>(R.id.tv_tab)
        initTableText(true,tv_tab,15f,R.color.color_FA2E22)
        val customView = tab.findViewById<ImageView>(R.id.img_line)
        customView!!.visibility = View.VISIBLE
    }


    private fun getTabView(position: Int) : View {
        val view = layoutInflater.inflate(R.layout.tab_order_item, findViewById<TabLayout>(R.id.tabs), false)
        val tv_tab = view.findViewById<TextView>(R.id.tv_tab)
        tv_tab.text = mTitles[position]
        initTableText(false,tv_tab,13f,R.color.color_333333)
        view.findViewById<ImageView>(R.id.img_line).visibility = View.INVISIBLE
        return view
    }
    /**
     * Callers pass 15 sp, the FA2E22 colour and bold for the selected tab, and 13 sp with the
     * 333333 colour for unselected tabs; setTextSize(float) takes scaled pixels.
     */
    private fun initTableText(isSelected: Boolean, tv: TextView, textSize: Float, color: Int){
        tv.isSelected = isSelected
        tv.setTextSize(textSize)
        tv.setTextColor(resources.getColor(color))
        tv.paint.isFakeBoldText = isSelected
    }
    override fun onError() {
    }
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {

        // The back key finishes and returns false without reaching super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }
}
