/*
 * Builds a shop directory screen with a five-column grid of up to ten header items, plus a
 * two-page pager of StoreFragment lists with a tab strip and pull-to-refresh. initView wires the
 * clicks, the refresh layout and the pager's fragment list, and then starts two presenter
 * requests. getGoodInfo fills the grid. getNewShopRes attaches the pager adapter, links the tabs
 * and chooses the opening page. The tab listener and the refresh listeners share curPosition,
 * which decides which fragment a refresh or load-more goes to.
 */
package com.example.jingpinji.view

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.example.jingpinji.R
import com.example.jingpinji.model.bean.EmptyEntity
import com.example.jingpinji.model.bean.HotGoodEntity
import com.example.jingpinji.model.bean.NewRzEntity
import com.example.jingpinji.model.bean.ShopXlEntity
import com.example.jingpinji.model.bean.StorePhEntity
import com.example.jingpinji.model.contract.ShopDpContract
import com.example.jingpinji.presenter.ShopDpImpl
import com.example.jingpinji.view.adapter.MainViewAdapter
import com.example.jingpinji.view.adapter.ShopHeaderAdapter
import com.example.jingpinji.view.fragment.StoreFragment
import com.google.android.material.tabs.TabLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.sylaren.baseui.activity.BaseMvpActivity
import com.sylaren.baseui.adapter.BaseRecyclerAdapter
import com.sylaren.baseui.utils.ToolsUtil

class ShopDpActivity : BaseMvpActivity<ShopDpContract.ShopDpView, ShopDpImpl>(),
    ShopDpContract.ShopDpView {
    private val headerAdapter by lazy { ShopHeaderAdapter(this) }
    private val mAdapter by lazy {
        MainViewAdapter(supportFragmentManager)
    }

    /**
     * Index of the visible tab. It starts at 0, is set to 1 when the first tab is skipped, and is
     * rewritten on every tab selection, so it must stay within tabFragments' bounds.
     */
    private var curPosition = 0
    /**
     * Kept across calls, so the ten-item cap in getGoodInfo limits the total ever added, not each
     * response.
     */
    private var newList = ArrayList<HotGoodEntity>()
    private val mTitles = arrayOf<String>(
        "新入驻店铺",
        "店铺排行"
    )

    /**
     * Order must match mTitles, because page i is titled mTitles[i] and the refresh listeners cast
     * the entry at curPosition to StoreFragment.
     */
    private val tabFragments = mutableListOf<Fragment>(
        StoreFragment.instance(0),
        StoreFragment.instance(1)
    )

    override fun getLayoutId(): Int {
        return R.layout.activity_shopdp
    }

    override fun initView(rootView: View) {
        setAppBarView(findViewById(R.id.ll_title_sec))
        findViewById<ImageView>(R.id.imgBack).setOnClickListener {
            finish()
        }

        findViewById<RelativeLayout>(R.id.relaDpSearch).setOnClickListener {
            startActivity(Intent(this,SearchShopActivity::class.java))
        }

        findViewById<RecyclerView>(R.id.recyHeader).let {
            it.layoutManager = GridLayoutManager(this, 5)
            it.adapter = headerAdapter


        }
        headerAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.onItemClickListener {
            override fun onItemClick(position: Int, data: Any?) {


                // A toast is shown when isFastDoubleClick returns false. Only a true result opens
                // HotSaleActivity with TZFLAG 2, whichever header item was tapped.
                if (!ToolsUtil().isFastDoubleClick()) {
                    showToast("请不要重复点击")
                } else {
                    startActivity(Intent(this@ShopDpActivity,HotSaleActivity::class.java).putExtra("TZFLAG",2))
                }

            }

            override fun onItemLongClick(position: Int, data: Any?) {
            }

        })
            // Hands the fragments to the pager adapter here, but the adapter is attached to the
            // pager only later, in getNewShopRes.
            mAdapter.setFragments(findViewById(R.id.vp_StorePager), tabFragments)
        findViewById<SmartRefreshLayout>(R.id.mtShopRefreshLayout).setEnableScrollContentWhenLoaded(true)

        findViewById<SmartRefreshLayout>(R.id.mtShopRefreshLayout).apply {
            // Refresh and load-more go to whichever fragment curPosition points at. The spinner
            // closes after a fixed 1000 ms delay, not when that fragment's data arrives.
            setOnRefreshListener {
                (tabFragments[curPosition] as StoreFragment).flushData()
                findViewById<SmartRefreshLayout>(R.id.mtShopRefreshLayout).finishRefresh(1000);
            }
            setOnLoadMoreListener {
                (tabFragments[curPosition] as StoreFragment).loadMoreDatas()
                findViewById<SmartRefreshLayout>(R.id.mtShopRefreshLayout).finishLoadMore(1000);
            }
        }
        // Issued last, after all listeners and the fragment list are in place.
        presenter!!.reqZrXl()
        presenter!!.reqNewShop()
    }


    /**
     * Builds a tab's custom view in its unselected style: grey 16sp text and a hidden underline.
     * The tabs container is passed only for layout params; attachToRoot is false, so the view is
     * attached only when it is assigned as a tab's customView.
     */
    private fun getTabView(position: Int): View {
        val view = layoutInflater.inflate(
            R.layout.tab_order_item, findViewById(R.id.tabs),
            false
        )
        view.findViewById<TextView>(R.id.tv_tab).text = mTitles[position]
        var tv = view.findViewById<TextView>(R.id.tv_tab)
        initTableText(
            false, tv, 16f,
            R.color.color_888888
        )
        view.findViewById<ImageView>(R.id.img_line).visibility = View.INVISIBLE
        return view
    }

    /**
     * Applies the selected or unselected look: selection state, text size in sp, a color from a
     * resource id, and fake bold only when selected. If tv is null, each step is skipped.
     */
    private fun initTableText(
        isSelected: Boolean,
        tv: TextView?,
        textSize: Float,
        color: Int
    ) {
        tv?.isSelected = isSelected
        tv?.textSize = textSize
        tv?.setTextColor(resources.getColor(color))
        tv?.paint?.isFakeBoldText = isSelected
    }


    override fun onError() {
    }

    /**
     * Takes items in order until newList holds ten. For example, a response of 15 items keeps the
     * first 10, which fills two rows of the five-column grid. goodEntity must be non-null, or the
     * !! throws.
     */
    override fun getGoodInfo(goodEntity: ShopXlEntity?) {


        for (data in goodEntity!!.list) {
            if (newList.size < 10) {
                newList.add(data)
            }
        }

        headerAdapter.setDatas(newList)
    }


    /**
     * Attaches the pager adapter and the tabs once the new-shop response arrives. goodEntity and
     * its list must be non-null, or the !! throws. The two branches differ only in the opening
     * page, 1 or 0.
     */
    override fun getNewShopRes(goodEntity: NewRzEntity?) {
        // With no newly joined shops, open on the ranking tab instead
        if (goodEntity?.list?.isEmpty()!!) {
            // Set by hand because the tab listener is added only after the initial selection, so
            // onTabSelected never reports this first page.
            curPosition = 1
            findViewById<ViewPager>(R.id.vp_StorePager).let {
                it.adapter = mAdapter
                it.currentItem = 1
                // With two pages, a limit of tabFragments.size keeps both fragments attached while
                // switching tabs.
                it.offscreenPageLimit = tabFragments.size
            }
            findViewById<TabLayout>(R.id.tabs).let {
                it.setupWithViewPager(findViewById(R.id.vp_StorePager))
                // Added after setupWithViewPager has already selected tab 1, so this listener does
                // not fire for that initial selection; curPosition above and the restyling below
                // cover it.
                it.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                    override fun onTabReselected(p0: TabLayout.Tab?) {
                    }

                    override fun onTabUnselected(p0: TabLayout.Tab?) {
                        p0?.customView?.findViewById<ImageView>(R.id.img_line)?.visibility =
                            View.INVISIBLE
                        var tv = p0?.customView!!.findViewById<TextView>(R.id.tv_tab)
                        initTableText(
                            false, tv, 16f,
                            R.color.color_888888
                        )
                    }

                    override fun onTabSelected(p0: TabLayout.Tab?) {
                        curPosition = p0?.position!!
                        p0?.customView?.findViewById<ImageView>(R.id.img_line)?.visibility =
                            View.VISIBLE
                        var tv = p0?.customView!!.findViewById<TextView>(R.id.tv_tab)
                        initTableText(
                            true, tv, 18f,
                            R.color.color_333333
                        )
                    }

                })
                // Replaces the default tab views after linking. getTabView gives every tab the
                // unselected look, including the one already selected.
                for (i in 0..mTitles.size - 1) {
                    it.getTabAt(i)?.customView = getTabView(i)
                }
                // Restyles the initially selected tab by hand, since its custom view was set after
                // the selection happened.
                val tab = it.getTabAt(1)?.customView!!
                var tv = tab!!.findViewById<TextView>(R.id.tv_tab)
                initTableText(
                    true, tv, 18f,
                    R.color.color_333333
                )
                tab!!.findViewById<ImageView>(R.id.img_line).visibility =
                    View.VISIBLE
            }
        } else {
            // Same setup as the branch above, but opening on the first page; curPosition keeps its
            // default of 0.
            findViewById<ViewPager>(R.id.vp_StorePager).let {
                it.adapter = mAdapter
                it.currentItem = 0
                it.offscreenPageLimit = tabFragments.size
            }
            findViewById<TabLayout>(R.id.tabs).let {
                it.setupWithViewPager(findViewById(R.id.vp_StorePager))
                it.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                    override fun onTabReselected(p0: TabLayout.Tab?) {
                    }

                    override fun onTabUnselected(p0: TabLayout.Tab?) {
                        p0?.customView?.findViewById<ImageView>(R.id.img_line)?.visibility =
                            View.INVISIBLE
                        var tv = p0?.customView!!.findViewById<TextView>(R.id.tv_tab)
                        initTableText(
                            false, tv, 16f,
                            R.color.color_888888
                        )
                    }

                    override fun onTabSelected(p0: TabLayout.Tab?) {
                        curPosition = p0?.position!!
                        p0?.customView?.findViewById<ImageView>(R.id.img_line)?.visibility =
                            View.VISIBLE
                        var tv = p0?.customView!!.findViewById<TextView>(R.id.tv_tab)
                        initTableText(
                            true, tv, 18f,
                            R.color.color_333333
                        )
                    }

                })
                for (i in 0..mTitles.size - 1) {
                    it.getTabAt(i)?.customView = getTabView(i)
                }
                // Restyles tab 0 for the same reason as in the other branch.
                val tab = it.getTabAt(0)?.customView!!
                var tv = tab!!.findViewById<TextView>(R.id.tv_tab)
                initTableText(
                    true, tv, 18f,
                    R.color.color_333333
                )
                tab!!.findViewById<ImageView>(R.id.img_line).visibility =
                    View.VISIBLE
            }
        }


    }

    override fun getDpPh(data: StorePhEntity, isMore: Boolean) {
    }

    override fun getMainTj(data: EmptyEntity) {
    }

}
