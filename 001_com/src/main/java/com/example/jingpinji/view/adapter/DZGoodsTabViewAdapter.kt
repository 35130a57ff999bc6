/*
 * Backs a ViewPager with goods category fragments and uses the DZGoodEntity category list only for
 * the page count. setFragments replaces list entries with fragments the FragmentManager has
 * already restored. setTitles then fixes the count and refreshes the pager, so fragments should be
 * set first.
 */
package com.example.jingpinji.view.adapter

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.example.jingpinji.model.bean.DZGoodEntity

class DZGoodsTabViewAdapter : FragmentPagerAdapter {
    private var mFragments: List<Fragment>? = null
    private var mTitles: List<DZGoodEntity.CategoryItem>? = null
    private val fm: FragmentManager

    /**
     * Behavior 0 is FragmentPagerAdapter's BEHAVIOR_SET_USER_VISIBLE_HINT.
     */
    constructor(fm: FragmentManager) : this(fm, 0)

    constructor(fm: FragmentManager, behavior: Int) : super(fm, behavior) {
        this.fm = fm
        mTitles = ArrayList()
        mFragments = ArrayList()
    }

    override fun getItem(position: Int): Fragment {
        // Every index below the title count needs a matching fragment.
        return mFragments!![position]
    }

    override fun getCount(): Int {
        return mTitles!!.size
    }


    fun setTitles(mTitles: List<DZGoodEntity.CategoryItem>) {
        this.mTitles = mTitles
        notifyDataSetChanged()
    }

    // Reuses fragments the FragmentManager already holds for this container
    fun setFragments(container: ViewGroup, fragments: MutableList<Fragment>) {
        var i = 0
        val ni = fragments.size - 1
        while (i <= ni) {
            val f = findFragment(container, i)
            if (f != null) {
                fragments[i] = f
            }
            i++
        }
        mFragments = fragments
    }

    private fun findFragment(container: ViewGroup, position: Int): Fragment? {
        // getItemId defaults to the position, so page 2 in a container with id 7 gives the tag
        // "android:switcher:7:2".
        val id: Long = getItemId(position)
        val tag = makeFragmentName(container.id, id)
        return fm.findFragmentByTag(tag)
    }

    private fun makeFragmentName(viewId: Int, id: Long): String? {
        return "android:switcher:$viewId:$id"
    }
}
