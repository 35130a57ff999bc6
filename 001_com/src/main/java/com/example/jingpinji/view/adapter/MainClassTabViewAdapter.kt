/*
 * Supplies a ViewPager with one fragment per category title. setTitles sets the page count and
 * refreshes the pager. setFragments replaces each position's new fragment with one the
 * FragmentManager already holds under that page's tag, then keeps the list. getItem reads the list
 * by position, so it needs at least as many fragments as there are titles.
 */
package com.example.jingpinji.view.adapter

import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.example.jingpinji.model.bean.GoodsEntity

class MainClassTabViewAdapter: FragmentPagerAdapter {
    private var fm: FragmentManager
    private var mFragments: List<Fragment> = ArrayList()
    private var mTitles: List<GoodsEntity.ThreeCategory> = ArrayList()

    constructor(fm: FragmentManager, behavior: Int) : super(fm, behavior) {
        this.fm = fm
    }

    /**
     * Behavior 0 is FragmentPagerAdapter's BEHAVIOR_SET_USER_VISIBLE_HINT mode.
     */
    constructor(fm: FragmentManager) : this(fm, 0)

    override fun getItem(position: Int): Fragment {
        return mFragments[position]
    }

    override fun getCount(): Int {
        return mTitles.size
    }

    fun setTitles(mTitles: List<GoodsEntity.ThreeCategory>) {
        this.mTitles = mTitles
        notifyDataSetChanged()
    }

    fun setFragments(container: ViewGroup, fragments: MutableList<Fragment>) {
        var tf: Fragment?
        val ll = fragments.size - 1
        for (i in 0..ll) {
            tf = findFragment(container.id, i)
            if (tf != null) { // 如果这个tab曾经加载过,就使用当前生成的Fragment的实例 , 而不是使用动态生成的实例
                // This writes into the caller's list, which is then kept by reference as
                // mFragments.
                fragments[i] = tf
            }
        }
        mFragments = fragments
    }

    /***
     * 根据ViewPager的ID和当前项的ID构造一个Fragment的Tag , 并通过FragmentManager来查找存在的Fragment实例对象<br></br>
     */
    private fun findFragment(viewId: Int, position: Int): Fragment? {
        val id = getItemId(position)
        // With the default getItemId, pager id 42 and position 3 give "android:switcher:42:3", the
        // tag FragmentPagerAdapter uses when it adds a page.
        val tag = makeFragmentName(viewId, id)
        return fm.findFragmentByTag(tag)
    }

    private fun makeFragmentName(viewId: Int, id: Long): String {
        return "android:switcher:" + viewId + ":" + id
    }
}
