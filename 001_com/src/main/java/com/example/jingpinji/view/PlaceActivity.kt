package com.example.jingpinji.view

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.example.jingpinji.R
import com.example.jingpinji.view.fragment.MtMainFragment
import com.sylaren.baseui.activity.BaseActivity

/**
 * 附近店铺: opened from the home "/meituan" entry once the location permission is granted; shows
 * the Meituan page (location, red packets and nearby deals) of MtMainFragment.
 */
class PlaceActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_place

    override fun initView(rootView: View) {
        setAppBarView(findViewById<RelativeLayout>(R.id.ll_title_sec))
        findViewById<ImageView>(R.id.img_back).setOnClickListener { finish() }
        if (supportFragmentManager.findFragmentById(R.id.placeContainer) == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.placeContainer, MtMainFragment.newInstances())
                .commit()
        }
    }

    override fun onError() {
    }
}
