/*
 * Declares a view that takes a StoreDetailEntity and an XjSmEntity. The presenter's detail request
 * is keyed by merchant_id, and reqXjSm takes no input.
 */
package com.example.jingpinji.model.contract

import com.example.jingpinji.model.bean.StoreDetailEntity
import com.example.jingpinji.model.bean.XjSmEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface StoreDetailContract{
    interface StoreDetailView : BaseMvpView {
        fun getStoreDetail(storeDetailEntity: StoreDetailEntity)
        fun getXjSm(data: XjSmEntity)

    }
    abstract class StoreDetailPresenter : KotlinPresenter<StoreDetailView>() {
        internal abstract fun reqStoreDetail(merchant_id: String)
        internal abstract fun reqXjSm()

    }
}
