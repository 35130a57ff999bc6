/*
 * Declares a view that takes a ShopTsEntity, and a presenter whose reqTsList needs merchant_id,
 * out_order_id and order_item_id as non-null strings.
 */
package com.example.jingpinji.model.contract

import com.example.jingpinji.model.bean.ShopTsEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface ShopTsContract {
    interface ShopTsView : BaseMvpView {
        fun getTsList(data:ShopTsEntity)

    }

    abstract class ShopTsPresenter : KotlinPresenter<ShopTsView>() {
        internal abstract fun reqTsList(merchant_id: String,out_order_id:String,order_item_id:String)
    }
}
