/*
 * Declares a payment-confirmation contract whose view receives PayResEntity, PayTypeEntity and
 * PayPwdEntity results. Three of the presenter's requests are keyed by an outTradeNo string, and
 * reqSetPayPwd takes no input. Go by the declared types: getShopSureRes takes a PayResEntity and
 * getShopPayType takes a PayTypeEntity.
 */
package com.example.jingpinji.model.contract

import com.example.jingpinji.model.bean.PayPwdEntity
import com.example.jingpinji.model.bean.PayResEntity
import com.example.jingpinji.model.bean.PayTypeEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface ShopSureContract{
    interface ShopSureView : BaseMvpView {
        fun getShopSureRes(payTypeEntity: PayResEntity)
        fun getShopPayType(payResEntity: PayTypeEntity)
        fun getPayPwdInfo(payPwdEntity: PayPwdEntity)
        fun getBuySuccess(payResEntity: PayResEntity)

    }

    abstract class ShopSurePresenter : KotlinPresenter<ShopSureView>() {
        /**
         * operatePass and code are nullable, so callers may omit either one by passing null, and
         * implementations must handle that case.
         */
        internal abstract fun reqShopSureRes(outTradeNo:String,type:String,operatePass:String?,code:String?)
        internal abstract fun reqShopPayType(outTradeNo:String)
        internal abstract fun reqSetPayPwd()
        internal abstract fun reqBuySuccess(outTradeNo:String,type:String)
    }
}
