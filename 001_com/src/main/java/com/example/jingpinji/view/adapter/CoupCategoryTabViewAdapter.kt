/*
 * Backs a ViewPager with a fixed list of category fragments, taking the page count from the title
 * list. setFragments takes the caller's fragments and swaps in any instance the FragmentManager
 * has already restored under the pager's tag. setTitles then sets the count and refreshes the
 * pager. Both lists must line up index for index, because getItem reads fragments while getCount
 * reads titles.
 */
package com.example.jingpinji.view.adapter

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.example.jingpinji.model.bean.CategoryEntity

class CoupCategoryTabViewAdapter : FragmentPagerAdapter {
    private var mFragments: List<Fragment>? = null
    private var mTitles: List<CategoryEntity.CategoryItem>? = null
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
        return mFragments!![position]
    }

    override fun getCount(): Int {
        return mTitles!!.size
    }

    fun setTitles(mTitles: List<CategoryEntity.CategoryItem>) {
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
        // No refresh happens here, so call setTitles afterwards; its notifyDataSetChanged then
        // sees these fragments.
        mFragments = fragments
    }

    private fun findFragment(container: ViewGroup, position: Int): Fragment? {
        val id: Long = getItemId(position)
        val tag = makeFragmentName(container.id, id)
        return fm.findFragmentByTag(tag)
    }

    private fun makeFragmentName(viewId: Int, id: Long): String? {
        return "android:switcher:$viewId:$id"
    }
}
