/*
 * A ViewPager that passes touch events to ViewPager, and so allows swiping between pages, only
 * while scrolling is enabled through setScroll.
 */
package com.sylaren.baseui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class NoScrollViewPager : ViewPager {

    /**
     * Starts false, so swiping stays off until setScroll(true) is called.
     */
    private var isScroll = false

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    fun setScroll(scroll:Boolean) {
        this.isScroll = scroll
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return if (isScroll) {
            super.onTouchEvent(event)
        } else
            false
    }

    /**
     * Returning false here leaves touches to child views instead of the pager.
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return if (isScroll) {
            super.onInterceptTouchEvent(event)
        } else
            false
    }


}
