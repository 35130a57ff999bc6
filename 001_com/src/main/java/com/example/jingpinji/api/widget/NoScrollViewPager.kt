package com.example.jingpinji.api.widget

/** 不能滑动翻页的 ViewPager：即 baseui 的 NoScrollViewPager。 */
typealias NoScrollViewPager = com.sylaren.baseui.widget.NoScrollViewPager
