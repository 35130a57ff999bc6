/*
 * Shows a static merchant-entry screen: it sets up the app bar, gives the title text and both
 * title bars a light grey background, and closes on the back icon. It sends no presenter requests,
 * and errors reported to the view have no effect.
 */
package com.example.jingpinji.view

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.example.jingpinji.R
import com.example.jingpinji.model.contract.ShopRzContract
import com.example.jingpinji.presenter.ShopRzImpl
import com.sylaren.baseui.activity.BaseMvpActivity

class ShopRzActivity : BaseMvpActivity<ShopRzContract.ShopRzView, ShopRzImpl>(),
    ShopRzContract.ShopRzView {
    override fun getLayoutId(): Int = R.layout.activity_shoprz

    override fun initView(rootView: View) {
        val llTitleTop = findViewById<LinearLayout>(R.id.ll_title_top)
        setAppBarView(llTitleTop)
        findViewById<ImageView>(R.id.img_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_title).text = "商家入驻"
        findViewById<LinearLayout>(R.id.ll_title_top)
            .setBackgroundColor(resources.getColor(R.color.color_f1f2f4))
        findViewById<RelativeLayout>(R.id.ll_title_sec)
            .setBackgroundColor(resources.getColor(R.color.color_f1f2f4))
    }



    /**
     * Errors from the presenter are ignored; the screen stays as it is.
     */
    override fun onError() {

    }

}
