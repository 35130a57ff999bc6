/*
 * Shows two fragments, MtMainFragment and ElmFragment, in a ViewPager tied to an image-tab
 * TabLayout, with the back button finishing the screen. Selecting a tab slides an indicator image,
 * recolours the header and swaps the tab icon to its hover version. It also records the selected
 * index in smFlag through smState, and the tvSm button later reads smFlag to show that fragment's
 * smInfo as HTML in an overlay dialog. The presenter view callbacks are implemented with empty
 * bodies.
 */
package com.example.jingpinji.view

import android.animation.ObjectAnimator
import android.text.Html
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView

import androidx.fragment.app.Fragment

import com.example.jingpinji.R
import com.example.jingpinji.model.bean.MtBanEntity
import com.example.jingpinji.model.bean.MtDdEntity
import com.example.jingpinji.model.bean.MtStoreEntity
import com.example.jingpinji.model.bean.MtWmEntity
import com.example.jingpinji.model.bean.ThirdTypeEntity
import com.example.jingpinji.model.contract.MtStoreContract
import com.example.jingpinji.presenter.MtStorePstImpl
import com.example.jingpinji.view.adapter.MainViewAdapter
import com.example.jingpinji.view.fragment.ElmFragment
import com.example.jingpinji.view.fragment.MtMainFragment
import com.google.android.material.tabs.TabLayout
import com.sylaren.baseui.activity.BaseMvpActivity
import kotlinx.android.synthetic.main.activity_outup.*

class OutUpActivity : BaseMvpActivity<MtStoreContract.MtStoreView, MtStorePstImpl>(),
    MtStoreContract.MtStoreView {

    // Index 0 holds MtMainFragment and index 1 holds ElmFragment; the casts in the tvSm listener
    // depend on this order.
    var tabFragments: MutableList<Fragment>? = null
    // Selected tab index (0 or 1), written only by smState and read by the tvSm click listener.
    private var smFlag: Int = 0
    private val mAdapter: MainViewAdapter by lazy {
        MainViewAdapter(supportFragmentManager)
    }
    // Normal tab icons by position; the hover icons are chosen separately in the selection
    // listener.
    private val mTitles = arrayOf(R.mipmap.meituan, R.mipmap.elm)

    override fun getLayoutId(): Int {
        return R.layout.activity_outup
    }

    override fun initView(rootView: View) {
        setAppBarView(findViewById(R.id.linearInner))
        tabFragments = mutableListOf(MtMainFragment.newInstances(), ElmFragment.newInstances())
        img_back.setOnClickListener { finish() }
        mAdapter.setFragments(outUpMainPager, tabFragments!!)
        outUpMainPager.adapter = mAdapter
        outUpMainPager.currentItem = 0
        // With two pages this limit keeps both fragments retained while the other page shows.
        outUpMainPager.offscreenPageLimit = tabFragments!!.size
        outUpTabs.setupWithViewPager(outUpMainPager)
        outUpTabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(p0: TabLayout.Tab?) {
            }

            // Restores the deselected tab's plain icon, picked by its position: 0 gives meituan
            // and any other gives elm.
            override fun onTabUnselected(p0: TabLayout.Tab?) {
                initTableText(
                    p0?.customView!!.findViewById(R.id.img_tab),
                    if (p0?.position == 0) R.mipmap.meituan else R.mipmap.elm
                )
            }

            // Sets the indicator, header colour and smFlag for the new tab, then switches its icon
            // to the hover version.
            override fun onTabSelected(p0: TabLayout.Tab?) {
                val po = p0?.position
                if (po != null) {
                    when (po) {
                        0 -> {
                            smState(0)
                            clickTabAni(0F)
                            linear.setBackgroundColor(resources.getColor(R.color.color_FEDD00))
                        }
                        1 -> {
                            smState(1)
                            val tabWidth = relaTabMainOut.width
                            val imgTabWidth = imgTabOut.width
                            // Slides the indicator to the right end less 6 px; with a 300 px
                            // container and a 100 px image, translationX becomes 194, while tab 0
                            // returns it to 0.
                            clickTabAni((tabWidth - 6 - imgTabWidth).toFloat())

                            linear.setBackgroundColor(resources.getColor(R.color.color_0496FF))
                        }
                    }
                }
                initTableText(
                    p0?.customView!!.findViewById(R.id.img_tab),
                    if (p0?.position == 0) R.mipmap.mei_hover else R.mipmap.elm_hover
                )

            }
        })
        // Custom views are attached after setupWithViewPager, because that call builds the tabs
        // from the adapter.
        for (i in 0..mTitles.size - 1) {
            val tab: TabLayout.Tab? = outUpTabs.getTabAt(i)
            if (tab != null) {
                tab.customView = getTabView(i)
            }
        }
        //默认选中
        initTableText(
            outUpTabs.getTabAt(0)!!.customView!!.findViewById(R.id.img_tab),
            R.mipmap.mei_hover
        )
        // Uses smFlag to choose which fragment's smInfo to render before showing the dialog.
        tvSm.setOnClickListener {
            when (smFlag) {
                0 -> {
                    tvHbSm.text =
                        Html.fromHtml((tabFragments!![0] as MtMainFragment).smInfo)
                }
                1 -> {
                    tvHbSm.text =
                        Html.fromHtml((tabFragments!![1] as ElmFragment).smInfo)
                }
            }

            relaDialog.visibility = View.VISIBLE
        }
        imgClose.setOnClickListener { relaDialog.visibility = View.GONE }
        // A click listener makes the overlay consume taps, so they don't reach the views beneath
        // it.
        relaDialog.setOnClickListener { }
        // Applies the tab-0 button style at startup, matching the default page.
        smState(0)
    }
    //动画
    fun clickTabAni(value: Float) {
        // Animates from the current translationX to the given value over 500 ms, so repeated taps
        // continue from wherever the indicator is.
        val animator = ObjectAnimator.ofFloat(imgTabOut, "translationX", value)
        animator.duration = 500
        animator.start()
    }

    /**
     * 生成标签项视图
     */
    private fun getTabView(position: Int): View {
        val view = layoutInflater.inflate(
            R.layout.tab_outup_item,
            outUpTabs, false
        )
        view.findViewById<ImageView>(R.id.img_tab).setImageResource(mTitles[position])
        return view
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key finishes the activity directly, and super is not called for it.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            false
        } else super.onKeyDown(keyCode, event)
    }
    //切换指示图片
    private fun initTableText(imgTv: ImageView?, imgText: Int) {
        imgTv?.setImageResource(imgText)
    }

    override fun getMtBans(data: MtBanEntity) {

    }

    override fun getMtWmBans(data: MtWmEntity) {
    }

    override fun getLocationInfo(lata: Double, lona: Double) {
    }

    override fun getMtStores(data: MtStoreEntity, isMore: Boolean) {

    }

    override fun getMtDdStores(data: MtDdEntity, isMore: Boolean) {
    }

    override fun onError() {

    }

    override fun getMtTypeList(data: List<ThirdTypeEntity>) {
    }

    // Stores the flag and restyles tvSm for that tab; values other than 0 or 1 change only smFlag.
    fun smState(flag: Int) {
        smFlag = flag
        when (flag) {
            0 -> {
                tvSm.setBackgroundResource(R.drawable.mtsm_shaper)
                tvSm.setTextColor(resources.getColor(R.color.white))
            }
            1 -> {
                tvSm.setBackgroundResource(R.drawable.elmsm_shaper)
                tvSm.setTextColor(resources.getColor(R.color.color_146DAD))
            }
        }
    }
}
