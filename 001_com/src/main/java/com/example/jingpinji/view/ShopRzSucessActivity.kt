/*
 * Final screen after a shop application. The home button is the only way to leave it: it starts
 * MainActivity with STATE 0 and finishes this activity.
 */
package com.example.jingpinji.view

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import com.example.jingpinji.R
import com.example.jingpinji.model.contract.ShopRzSucessContract
import com.example.jingpinji.presenter.ShopRzSucessImpl
import com.sylaren.baseui.activity.BaseMvpActivity
import kotlinx.android.synthetic.main.activity_shop_sucess.*

class ShopRzSucessActivity: BaseMvpActivity<ShopRzSucessContract.ShopRzSucessView,ShopRzSucessImpl>(),ShopRzSucessContract.ShopRzSucessView {

    override fun onError() {
     
    }

    // The back key is disabled on this screen
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning false without calling super means the default back handling, which would
        // finish the activity, never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            return false
        else
            return super.onKeyDown(keyCode, event)
    }

    override fun getLayoutId(): Int {
       return R.layout.activity_shop_sucess
    }

    override fun initView(rootView: View) {
        setAppBarView(ll_title_top)
        tv_back_home.setOnClickListener {
            val intent = Intent(this, MainActivity::class.java)
            intent.putExtra("STATE", 0)
            startActivity(intent)
            finish()
        }
    }


}
