/*
 * Supplies fragment pages to a ViewPager, taking the page count from the title list and the pages
 * from a separate fragment list. setFragments swaps in fragments that the FragmentManager already
 * holds under the pager's tag, so pages restored after recreation are reused instead of
 * duplicated.
 */
package com.example.jingpinji.view.adapter

import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.example.jingpinji.model.bean.ThirdTypeEntity

class ThirdTabViewAdapter : FragmentPagerAdapter {
    private var mFragments: List<Fragment> = ArrayList()
    private var mTitles: List<ThirdTypeEntity> = ArrayList()

    private val fm: FragmentManager


    /**
     * Behavior 0 is FragmentPagerAdapter's BEHAVIOR_SET_USER_VISIBLE_HINT mode.
     */
    constructor(fm: FragmentManager) : this(fm, 0)

    constructor(fm: FragmentManager, behavior: Int) : super(fm, behavior) {
        this.fm = fm

    }

    override fun getItem(position: Int): Fragment {
        return mFragments[position]
    }

    /**
     * Counts titles, not fragments, so mFragments must hold at least as many entries as mTitles or
     * getItem throws IndexOutOfBoundsException.
     */
    override fun getCount(): Int {
        return if (mTitles.isNullOrEmpty()) 0 else mTitles.size.toInt()

    }


    fun setTitles(mTitles: List<ThirdTypeEntity>) {
        this.mTitles = mTitles
        notifyDataSetChanged()
    }


    /**
     * 用 FragmentManager 中已存在的 Fragment 替换列表中对应位置的实例
     */
    fun setFragments(container: ViewGroup, fragments: MutableList<Fragment>) {
        // Mutates the caller's list in place, and positions with no existing fragment keep the
        // passed instance. Nothing here notifies the pager; only setTitles calls
        // notifyDataSetChanged.
        for (i in 0 until fragments.size) {
            val oldF = findFragment(container, i)
            oldF?.apply {
                fragments[i] = this
            }
        }
        this.mFragments = fragments
    }

    private fun findFragment(container: ViewGroup, position: Int): Fragment? {
        val id: Long = getItemId(position)
        val viewId: Int = container.getId()
        // Rebuilds the tag FragmentPagerAdapter gives its pages, with getItemId defaulting to the
        // position; container id 7 and position 2 give "android:switcher:7:2".
        val tag = makeFragmentName(viewId, id)
        return fm.findFragmentByTag(tag)
    }
    private fun makeFragmentName(viewId: Int, id: Long): String {
        return "android:switcher:${viewId}:${id}"
    }
}
