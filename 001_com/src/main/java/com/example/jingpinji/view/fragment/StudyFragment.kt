/*
 * Hosts three study pages in a ViewPager, each with a titled tab in a TabLayout. Titles and page
 * fragments are paired by their index in two parallel lists. initView hands the fragments to
 * MainViewAdapter, attaches it, links the tabs to the pager and then labels them.
 */
package com.example.jingpinji.view.fragment

import android.view.View

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.example.jingpinji.R
import com.example.jingpinji.model.contract.StudyFragmentContract
import com.example.jingpinji.presenter.StudyPstImpl
import com.example.jingpinji.view.adapter.MainViewAdapter
import com.example.jingpinji.view.fragment.study.GoodTextFragment
import com.example.jingpinji.view.fragment.study.KWKDFragment
import com.example.jingpinji.view.fragment.study.XRKTFragment
import com.google.android.material.tabs.TabLayout
import com.sylaren.baseui.fragment.BaseMvpFragment

class StudyFragment : BaseMvpFragment<StudyFragmentContract.StudyView, StudyPstImpl>(),
    StudyFragmentContract.StudyView {

    private val mAdapter by lazy { MainViewAdapter(childFragmentManager) }
    /**
     * Index i here titles tabFragments[i], so both lists must keep the same order and length.
     */
    private val tabNames = arrayOf(
        "好文分享", "新人课堂","酷问酷答"
    )

    /**
     * Built when the field is initialised, so each StudyFragment instance owns its own three
     * pages.
     */
    private val tabFragments: MutableList<Fragment> = mutableListOf(
        GoodTextFragment.newInstance(),
        XRKTFragment.newInstance(),
        KWKDFragment.newInstances(),
    )
    override fun getLayoutId(): Int {
        return R.layout.fragment_study
    }

    override fun initView(view: View) {
        val pager = view.findViewById<ViewPager>(R.id.vp_MainPager)
        mAdapter.setFragments(pager, tabFragments)
        pager.adapter = mAdapter
        // The limit equals the page count, so all three pages stay created while the user switches
        // tabs.
        pager.offscreenPageLimit = tabFragments.size
        view.findViewById<TabLayout>(R.id.tabs).run {
            setupWithViewPager(pager)
            // Titles are set after setupWithViewPager because that call rebuilds the tabs from the
            // adapter and would replace earlier text.
            tabNames.forEachIndexed { i, name -> getTabAt(i)?.text = name }
        }
    }


    override fun initListener() {

    }
    companion object {

        fun newInstance(): StudyFragment {
            return StudyFragment()
        }
    }
}
