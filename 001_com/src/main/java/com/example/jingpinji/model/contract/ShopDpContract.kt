/*
 * Declares a view that takes a paged StorePhEntity with an isMore flag, two nullable entity
 * callbacks and an EmptyEntity result. The presenter requests the paged list by page and pagesize,
 * and requests the other two results with no arguments.
 */
package com.example.jingpinji.model.contract

import com.example.jingpinji.model.bean.EmptyEntity
import com.example.jingpinji.model.bean.NewRzEntity
import com.example.jingpinji.model.bean.ShopXlEntity
import com.example.jingpinji.model.bean.StorePhEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface ShopDpContract{
    interface ShopDpView : BaseMvpView {

        fun getDpPh(data: StorePhEntity, isMore: Boolean)
        /**
         * This callback and getNewShopRes accept null, so implementations must handle a missing
         * entity.
         */
        fun getGoodInfo(goodEntity: ShopXlEntity?)
        fun getNewShopRes(goodEntity: NewRzEntity?)
        fun getMainTj(data: EmptyEntity)

    }

    abstract class ShopDpPresenter : KotlinPresenter<ShopDpView>() {
        internal abstract fun reqDpPh(page: Int, pagesize: Int, isMore: Boolean)
        internal abstract fun reqZrXl()
        internal abstract fun reqNewShop()
        internal abstract fun reqMainTj(access_token: String, is_quit: Int, position: String)
    }
}
