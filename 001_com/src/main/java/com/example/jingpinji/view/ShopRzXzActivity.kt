/*
 * Shows the notice screen before an application and routes the apply button to one of two screens.
 * initView reads FLAG and FLAGUPORADD from the intent, picks a header image from FLAG and asks the
 * presenter for the notice. getShopRzNotice shows the notice text and stores is_open, which
 * decides where the apply button leads. The other view callbacks are left empty here.
 */
package com.example.jingpinji.view

import android.annotation.SuppressLint
import android.content.Intent
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.example.jingpinji.R
import com.example.jingpinji.model.bean.CheckEntity
import com.example.jingpinji.model.bean.RzStateEntity
import com.example.jingpinji.model.bean.RzTjEntity
import com.example.jingpinji.model.bean.ShopMyInfoEntity
import com.example.jingpinji.model.bean.ShopTypeEntity
import com.example.jingpinji.model.contract.ShopRzInContract
import com.example.jingpinji.presenter.ShopRzInImpl
import com.sylaren.baseui.activity.BaseMvpActivity

class ShopRzXzActivity:BaseMvpActivity<ShopRzInContract.ShopRzInView,ShopRzInImpl>(),ShopRzInContract.ShopRzInView {

    private var flag=0
    private var flagAddOrUp=0
    /**
     * Stays true until a notice arrives, so an early tap goes to ShopRzTypeActivity.
     */
    private var isOpen=true
    override fun getShopRzSucess(data: RzTjEntity) {

    }

    override fun getShopRzState(data: RzStateEntity) {

    }

    override fun getShopRzNotice(data: ShopMyInfoEntity, type: Int) {
        findViewById<TextView>(R.id.tvXy).text= Html.fromHtml(data.tips)
        isOpen=data.is_open
    }

    override fun getShopCheck(data: CheckEntity) {

    }

    override fun getShopType(data: ShopTypeEntity) {

    }

    override fun getShopRzTip(data: ShopMyInfoEntity) {

    }

    @SuppressLint("MissingSuperCall")
    override fun onError() {

    }

    override fun getLayoutId(): Int {

        return R.layout.activity_shoprzxz
    }


    override fun initView(rootView: View) {
        val toolbarTop = findViewById<LinearLayout>(R.id.ll_title_top)//获取标题
        setAppBarView(toolbarTop)
        findViewById<ImageView>(R.id.img_back).setOnClickListener {
            finish()
        }
        if (intent.hasExtra("FLAG")){
            flag=intent.getIntExtra("FLAG",0)
            // The notice is requested only when FLAG is present; without it the notice text is
            // never set and isOpen stays true.
            presenter!!.reqRzNotice(flag)
        }
        if (intent.hasExtra("FLAGUPORADD")){
            flagAddOrUp=intent.getIntExtra("FLAGUPORADD",0)
        }
        // A flag of 1 shows pt_img and 2 shows hzs_img; any other value leaves the image view's
        // background unchanged.
        when(flag){
            1->findViewById<ImageView>(R.id.imgTop).background=resources.getDrawable(R.mipmap.pt_img)
            2->findViewById<ImageView>(R.id.imgTop).background=resources.getDrawable(R.mipmap.hzs_img)
            else->{}
        }
        findViewById<TextView>(R.id.tvSqRz).setOnClickListener {
            // When isOpen is true, both flags go to ShopRzTypeActivity; when it is false, only
            // FLAG is passed to ShopRzActivity.
            if (isOpen){
                startActivity(Intent(this,ShopRzTypeActivity::class.java).putExtra("FLAG",flag).putExtra("FLAGUPORADD",flagAddOrUp))
            }else{
                startActivity(Intent(this,ShopRzActivity::class.java).putExtra("FLAG",flag))
            }

        }
    }

}
