/*
 * Declares one paged request that also takes merchant_id, out_order_id and order_item_id. The view
 * receives a TsJlEntity and the isMore flag.
 */
package com.example.jingpinji.model.contract

import com.example.jingpinji.model.bean.TsJlEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface TsJlContract {

    interface TsJlView : BaseMvpView {
        abstract fun getTsJl(data: TsJlEntity, isMore: Boolean)
    }

    abstract class TsJlPresenter : KotlinPresenter<TsJlView>() {
        internal abstract fun reqTsJl(page: Int, count: Int, merchant_id: String,out_order_id: String,order_item_id: String, isMore: Boolean)
    }
}
