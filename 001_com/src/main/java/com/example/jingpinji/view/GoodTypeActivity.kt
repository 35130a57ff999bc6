/*
 * An activity that only sets its layout; its view setup and error hook do nothing.
 */
package com.example.jingpinji.view

import android.view.View
import com.example.jingpinji.R
import com.sylaren.baseui.activity.BaseActivity

class GoodTypeActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_good_type

    override fun initView(rootView: View) {

    }

    override fun onError() {

    }
}
