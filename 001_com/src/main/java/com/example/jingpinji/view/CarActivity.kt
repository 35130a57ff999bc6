/*
 * Hosts a CarFragment: initView adds a new instance into the fragmCar container, and onError does
 * nothing.
 */
package com.example.jingpinji.view

import android.view.View
import com.blankj.utilcode.util.FragmentUtils
import com.example.jingpinji.R
import com.example.jingpinji.view.fragment.CarFragment
import com.sylaren.baseui.activity.BaseActivity

class CarActivity :BaseActivity(){
    override fun getLayoutId(): Int = R.layout.activity_car

    override fun initView(rootView: View) {
        FragmentUtils.add(supportFragmentManager, CarFragment(), R.id.fragmCar)
    }

    override fun onError() {
    }
}
