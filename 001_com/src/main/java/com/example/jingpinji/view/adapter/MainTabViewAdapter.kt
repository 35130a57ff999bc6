/*
 * Feeds a ViewPager its tab fragments, but takes the page count from the title list, so the
 * fragment list must hold at least as many entries as there are titles or getItem throws.
 * setFragments swaps in any fragment the FragmentManager already holds for a position, so restored
 * instances are reused instead of the new ones.
 */
package com.example.jingpinji.view.adapter

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.example.jingpinji.model.bean.MainInfoEntity

class MainTabViewAdapter : FragmentPagerAdapter {

    private var fm: FragmentManager

    constructor(fm: FragmentManager, behavior: Int) : super(fm, behavior) {
        this.fm = fm
    }

    constructor(fm: FragmentManager) : this(fm, 0)


    private var mFragments: MutableList<Fragment> = ArrayList();

    private var mTitles: MutableList<MainInfoEntity.NavItem> = ArrayList()

    override fun getItem(position: Int) = mFragments[position]

    override fun getCount() = mTitles.size

    fun setTitles(mTitles: MutableList<MainInfoEntity.NavItem>) {
        this.mTitles = mTitles
        notifyDataSetChanged()
    }



    fun setFragments(container: ViewGroup, fragments: MutableList<Fragment>) {
        for (ind in 0..fragments.size - 1) {
            val f = findFragment(container.id, ind)
            if (f != null)
                fragments[ind] = f
        }
        mFragments = fragments;
    }

    private fun findFragment(viewId: Int, position: Int): Fragment? {
        // getItemId defaults to the position, so position 2 in a container with id X gives the tag
        // android:switcher:X:2.
        val fragmentTag: String = makeFragmentName(viewId, getItemId(position))
        return fm.findFragmentByTag(fragmentTag)
    }

    private fun makeFragmentName(viewId: Int, id: Long): String {
        return "android:switcher:$viewId:$id"
    }

}
