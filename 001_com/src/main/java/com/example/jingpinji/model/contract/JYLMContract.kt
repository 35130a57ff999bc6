/*
 * Declares the MVP contract for business categories: loading them by entity_type, and submitting
 * either a shop application or a category change.
 */
package com.example.jingpinji.model.contract

import com.example.jingpinji.model.bean.EmptyEntity
import com.example.jingpinji.model.bean.ShopLbEntity
import com.example.jingpinji.model.bean.ShopRzXqEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface JYLMContract {
    interface JYLMView : BaseMvpView {

        fun getJyLmInfo(data: ShopLbEntity)//经营类目信息
        fun getShopRzSq(data: EmptyEntity)  //获取信息
        fun getShopChanSq(data: EmptyEntity)//更改经营类目信息
    }

    abstract class JYLMPresenter : KotlinPresenter<JYLMView>() {
        internal abstract fun reqJyLmInfo(entity_type: String)//经营类目信息
        /**
         * Both submissions take the same ShopRzXqEntity, and their callbacks receive only an
         * EmptyEntity.
         */
        internal abstract fun reqShopRzSq(shopRzXqEntity: ShopRzXqEntity)  //获取信息
        internal abstract fun reqShopChanSq(shopRzXqEntity: ShopRzXqEntity)//更改经营类目信息
    }
}
