/*
 * Declares the contract for a later step that submits or changes a ShopRzXqEntity. Both
 * reqShopRzSq and reqShopChanSq take the whole entity, and their results are EmptyEntity
 * callbacks. Alongside these, the view receives ShopLbEntity lists, a token callback and a
 * ShopMyInfoEntity tip.
 */
package com.example.jingpinji.model.contract

import com.example.jingpinji.model.bean.EmptyEntity
import com.example.jingpinji.model.bean.ShopLbEntity
import com.example.jingpinji.model.bean.ShopMyInfoEntity
import com.example.jingpinji.model.bean.ShopRzXqEntity
import com.example.jingpinji.model.bean.StsTokenEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface ShopRzLastContract {
    interface ShopRzLastView : BaseMvpView {
        fun getShopRzSq(data: EmptyEntity)
        /**
         * The callback takes url and type strings alongside the token, the same pair of strings
         * that reqStsToken accepts.
         */
        fun getStsInfo(stsTokenEntity: StsTokenEntity, url: String, type: String)
        fun getShopRzLast(data: ShopLbEntity)
        fun getJyLmInfo(data: ShopLbEntity)
        fun getShopChanSq(data: EmptyEntity)
        fun getShopPlTip(data:ShopMyInfoEntity)

    }

    abstract class ShopRzLastPresenter : KotlinPresenter<ShopRzLastView>() {
        internal abstract fun reqShopRzSq(shopRzXqEntity: ShopRzXqEntity)
        internal abstract fun reqStsToken(url: String, type: String)
        internal abstract fun reqRzLast()
        /**
         * Here the type is a String, whereas the notice request in ShopRzInContract takes an Int.
         */
        internal abstract fun reqShopRzBrandNotice(type: String)
        internal abstract fun reqJyLmInfo(entity_type:String)
        internal abstract fun reqShopChanSq(shopRzXqEntity: ShopRzXqEntity)
    }
}
