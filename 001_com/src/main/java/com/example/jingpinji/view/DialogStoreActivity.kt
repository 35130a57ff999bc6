/*
 * Popup that shows a store's name and picture and, when tapped, opens StoreMainActivity for that
 * store. Only TYPE 10 triggers reqStoreDetail. getStoreDetail keeps the response in entity for the
 * click handler. With any other type, the button only closes the popup.
 */
package com.example.jingpinji.view

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.SPStaticUtils
import com.bumptech.glide.Glide
import com.example.jingpinji.R
import com.example.jingpinji.api.widget.CustomRoundAngleImageView
import com.example.jingpinji.model.bean.EmptyEntity
import com.example.jingpinji.model.bean.StoreDetailEntity
import com.example.jingpinji.model.contract.DialogStoreContract
import com.example.jingpinji.presenter.DialogStorePstImpl
import com.sylaren.baseui.activity.BaseMvpActivity

class DialogStoreActivity :BaseMvpActivity<DialogStoreContract.DialogStoreView,DialogStorePstImpl>(),DialogStoreContract.DialogStoreView{
    override fun getLayoutId(): Int {
        return R.layout.storedetaildialog
    }
    private var type=0
    private var goodsId=""
    /**
     * Null until getStoreDetail runs.
     */
    private var entity: StoreDetailEntity?=null
    override fun initView(rootView: View) {
        if (intent.hasExtra("TYPE")) {//判断Intent中是否有数据
            type = intent.getIntExtra("TYPE", 0)
        }
        if (intent.hasExtra("GOODSID")) {//判断Intent中是否有数据
            goodsId = intent.getStringExtra("GOODSID")!!
        }
        if (type==10){
            presenter!!.reqStoreDetail(goodsId)
        }
        findViewById<TextView>(R.id.tvLookDetail).setOnClickListener{
            if (type==10){
                // Returning from the lambda here also skips finish() below, so the popup stays
                // open.
                val store = entity ?: return@setOnClickListener
                // These values stay in SPStaticUtils after the click. POSITION is read back at
                // once for reqMainTj.
                SPStaticUtils.put("ISCLICKMAINGOOD",1)
                SPStaticUtils.put("POSITION","141")
                presenter?.reqMainTj(SPStaticUtils.getString("TRACKKEY"),0,
                    SPStaticUtils.getString("POSITION"))
                // entity is set only in getStoreDetail, so this click needs that response first.
                // Before then, the click does nothing.
                startActivity(Intent(this,StoreMainActivity::class.java).putExtra("STOREID",store.merchant_id)
                        .putExtra("SOURCE",1).putExtra("COUPONID", ""))

            }
            // Reached for every type, and for type 10 only once entity is set.
            finish()
        }
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            finish()
        }

    }

    override fun getMainTj(data: EmptyEntity) {
    }

    override fun onError() {
    }

    override fun getStoreDetail(storeDetailEntity: StoreDetailEntity) {
            entity=storeDetailEntity
        findViewById<TextView>(R.id.tvTitle).text=storeDetailEntity.store_name
            // The safe call skips the image if the layout has no imgPic view. The placeholder
            // shows until Glide has loaded store_pic.
            findViewById<CustomRoundAngleImageView>(R.id.imgPic)?.let {
                Glide.with(this).load(storeDetailEntity.store_pic).placeholder(R.mipmap.dian_tou).into(it)
            }

        }

}
