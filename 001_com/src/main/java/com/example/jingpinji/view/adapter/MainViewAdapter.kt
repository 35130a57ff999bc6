/*
 * Feeds a ViewPager a fixed list of fragments and takes the page count from that list.
 * setFragments replaces each new fragment with one the FragmentManager already holds under the
 * pager's tag for that position, so after a restore the pager keeps the existing instances. The
 * caller's list is changed in place.
 */
package com.example.jingpinji.view.adapter

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class MainViewAdapter : FragmentPagerAdapter {

    private var fm: FragmentManager

    constructor(fm: FragmentManager, behavior: Int) : super(fm, behavior) {
        this.fm = fm
    }

    constructor(fm: FragmentManager) : this(fm, 0)


    private var mFragments: MutableList<Fragment> = ArrayList();


    override fun getItem(position: Int) = mFragments.get(position)

    override fun getCount() = mFragments.size

    fun setFragments(container: ViewGroup, fragments: MutableList<Fragment>) {
        for (ind in 0..fragments.size - 1) {
            val f = findFragment(container.id, ind)
            if (f != null)
                fragments[ind] = f
        }
        mFragments = fragments;
    }

    private fun findFragment(viewId: Int, position: Int): Fragment? {
        val fragmentTag: String = makeFragmentName(viewId, getItemId(position))
        return fm.findFragmentByTag(fragmentTag)
    }

    private fun makeFragmentName(viewId: Int, id: Long): String {
        return "android:switcher:$viewId:$id"
    }

}
