/*
 * Lets a merchant switch shop type (转换类型). initView wires the buttons and asks the presenter for
 * the current type. getShopType then fills the notice and, for type 1 or 2, sets the dialog text
 * and which controls are visible. Confirming in the dialog hides it and sends the change request,
 * and getShopTypeChan shows a toast and closes the screen once the response reports success.
 */
package com.example.jingpinji.view

import android.text.Html
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.example.jingpinji.R
import com.example.jingpinji.model.bean.EmptyEntity
import com.example.jingpinji.model.bean.ShopTypeEntity
import com.example.jingpinji.model.contract.ChanShopTypeContract
import com.example.jingpinji.presenter.ChanShopTypePstImpl
import com.sylaren.baseui.activity.BaseMvpActivity
import com.sylaren.baseui.utils.ToastUtil

/**
 *描述: 转换类型
 */
class ChanShopTypeActivity : BaseMvpActivity<ChanShopTypeContract.ChanShopTypeView, ChanShopTypePstImpl>(), ChanShopTypeContract.ChanShopTypeView{

    private var type = 1

    override fun getLayoutId(): Int = R.layout.activity_chantype

    override fun initView(rootView: View) {
        val linear = findViewById<LinearLayout>(R.id.linearStore)
        setAppBarView(linear)
        // Tapping relaShop shows the in-page dialog overlay; tvCancle, tvSure and tvKnow each hide
        // it again.
        findViewById<RelativeLayout>(R.id.relaShop).setOnClickListener {
            findViewById<RelativeLayout>(R.id.relaDpDialog).visibility = View.VISIBLE
        }

        findViewById<ImageView>(R.id.img_backStore).setOnClickListener {
            finish()
        }

        findViewById<Button>(R.id.tvCancle).setOnClickListener {
            findViewById<RelativeLayout>(R.id.relaDpDialog).visibility = View.GONE
        }
        // Hides the dialog first, then asks the presenter to change the type; the result arrives
        // in getShopTypeChan.
        findViewById<Button>(R.id.tvSure).setOnClickListener {
            findViewById<RelativeLayout>(R.id.relaDpDialog).visibility = View.GONE
            presenter!!.reqShopTypeChan()
        }

        findViewById<TextView>(R.id.tvKnow).setOnClickListener {
            findViewById<RelativeLayout>(R.id.relaDpDialog).visibility = View.GONE
        }

        // 拦截弹窗区域的点击
        findViewById<RelativeLayout>(R.id.relaDpDialog).setOnClickListener {
        }

        // Initial load of the current type; the result arrives in getShopType.
        presenter!!.reqShopType()
    }

    override fun onError() {
    }

    override fun getShopType(data: ShopTypeEntity) {
        findViewById<TextView>(R.id.tvTips).text = Html.fromHtml(data.change_type_notice)

        // Type 1 (ordinary to cooperative) shows only tvKnow, hides linearAll and tells the user
        // to contact customer service. Type 2 (cooperative to ordinary) hides tvKnow, shows
        // linearAll and warns of the 6% fee rate. Any other value leaves those views as the layout
        // defines them.
        when(data.type){
            1->{
                findViewById<TextView>(R.id.tvMs).text = "普通商家变更为合作社商家"
                findViewById<TextView>(R.id.tvKnow).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.linearAll).visibility = View.GONE
                findViewById<TextView>(R.id.tvHbSm).text = "请通过方企业微信号联系客服指导您进\n行变更操作"
            }
            2->{
                findViewById<TextView>(R.id.tvMs).text = "合作社商家变更为普通商家"
                findViewById<TextView>(R.id.tvKnow).visibility = View.GONE
                findViewById<LinearLayout>(R.id.linearAll).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvHbSm).text = Html.fromHtml("您正在操作<font color=#FB3F28>变更为普通商家</font>类型，变更<br/>后服务费<font color=#FB3F28>费率为6%</font><br/>是否确定变更？")
            }
        }
    }

    override fun getShopTypeChan(data: EmptyEntity) {
       // Only a true status shows the toast and finishes; on false nothing happens and the screen
       // stays open.
       if (data.status){
           ToastUtil(this,"变更成功").show()
          finish()
       }
    }
}
