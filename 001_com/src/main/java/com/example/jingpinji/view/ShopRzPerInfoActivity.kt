/*
 * Shows the user's phone, masked name and masked ID number before a shop application continues,
 * then passes them on. initView copies the optional extras into fields, asks the presenter for
 * data and sets up the button. getShopRzTip stores mobile, realname and idcard and fills the
 * views. The button sends the extras and the stored values to ShopRzWriteInfoActivity, so a tap
 * before getShopRzTip runs sends empty strings for phone, name and ID.
 */
package com.example.jingpinji.view

import android.content.Intent
import android.text.Html
import android.view.View
import com.example.jingpinji.R
import com.example.jingpinji.api.utils.IsNullOrEmpty
import com.example.jingpinji.model.bean.ShopMyInfoEntity
import com.example.jingpinji.model.contract.ShopRzPerInfoContract
import com.example.jingpinji.presenter.ShopRzPerInfoImpl
import com.sylaren.baseui.activity.BaseMvpActivity
import kotlinx.android.synthetic.main.activity_shoprzperinfo.*

class ShopRzPerInfoActivity: BaseMvpActivity<ShopRzPerInfoContract.ShopRzPerInfoView,ShopRzPerInfoImpl>(),ShopRzPerInfoContract.ShopRzPerInfoView {

    // Filled only by getShopRzTip and forwarded as extras by the button; empty until that callback
    // runs.
    private var phone:String=""
    private var name:String=""
    private var idcard:String=""
    // Copied from the launching intent and passed on unchanged; flag and flagType stay 0 when
    // their extra is absent.
    private var entity_type:String=""
    private var typeName:String=""
    private var flag = 0
    private var flagType = 0
    override fun getLayoutId(): Int {
      return R.layout.activity_shoprzperinfo
    }

    override fun initView(rootView: View) {
       setAppBarView(linear)
        img_backts.setOnClickListener {
            finish()
        }

        if (intent.hasExtra("FLAG")){
            flag = intent.getIntExtra("FLAG",0)
        }
        if (intent.hasExtra("ENTITYTYPE")){
            entity_type = intent.getStringExtra("ENTITYTYPE")!!
        }
        if (intent.hasExtra("FLAGUPORADD")){
            flagType = intent.getIntExtra("FLAGUPORADD",0)
        }
        if (intent.hasExtra("TYPENAME")){
            typeName = intent.getStringExtra("TYPENAME")!!
        }
        // The reply arrives asynchronously through getShopRzTip, so the views below are filled
        // after initView returns.
        presenter!!.reqRzTip()
       tvSqRz.setOnClickListener {
           startActivity(
                   Intent(this@ShopRzPerInfoActivity, ShopRzWriteInfoActivity::class.java)
                           .putExtra("FLAG", flag)
                           .putExtra("PHONE", phone)
                           .putExtra("NAME", name)
                           .putExtra("IDCARD", idcard)
                           .putExtra("FLAGUPORADD", flagType)
                           .putExtra("ENTITYTYPE", entity_type)
                           .putExtra("TYPENAME", typeName)
           )
           
       }


    }

    override fun onError() {
        
    }

    override fun getShopRzTip(data: ShopMyInfoEntity) {
            this.phone = data.mobile
            this.name = data.realname
            this.idcard = data.idcard
            // tips is parsed as HTML, so its markup is rendered rather than shown as raw text.
            tvWxTs.setText(Html.fromHtml(data.tips))
            tvLogZh.setText(phone)
        // Show only the last character of the name
        if (!IsNullOrEmpty.isEmptyString(name)){
            // The number of stars depends on the name's length: two characters give one star,
            // three give two, and any other length gives three. A four-character name therefore
            // shows as three stars followed by its last character.
            if (name?.length==2){
                tvName?.setText("*"+name?.substring(name?.length!!-1))
            }else if (name?.length==3){
                tvName?.setText("**"+name?.substring(name?.length!!-1))
            }else{
                tvName?.setText("***"+name?.substring(name?.length!!-1))
            }
        }
        // Show only the first three and last four characters of the ID number
        if (!IsNullOrEmpty.isEmptyString(idcard)){
            // An 18-character ID keeps characters 0 to 2 and 14 to 17, with nine stars between
            // them, for 16 characters in all. The star count is fixed and does not follow the real
            // length.
            tvPerNum?.setText(idcard?.substring(0,3)+"*********"+idcard?.substring(idcard?.length!!-4,idcard.length))
        }

    }
}
