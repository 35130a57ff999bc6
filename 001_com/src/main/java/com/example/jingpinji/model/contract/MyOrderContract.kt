/*
 * Pairs the order presenter with MyOrderView. It covers paged and searched order lists, cancel and
 * confirm actions, and reqMainTj, with a callback for each.
 */
package com.example.jingpinji.model.contract

import com.example.jingpinji.model.bean.AddressEntity
import com.example.jingpinji.model.bean.EmptyEntity
import com.example.jingpinji.model.bean.OrderEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface MyOrderContract {

    abstract class MyOrderPresenter : KotlinPresenter<MyOrderView>() {

        /**
         * Every parameter except isMore is nullable, so implementations must decide what a missing
         * status, page or pagesize means.
         */
        internal abstract fun reqOrderList(status: Int?, page: Int?, pagesize: Int?,isMore:Boolean)

        /**
         * outOrderId is nullable, as it is in reqOrderSure.
         */
        internal abstract fun reqOrderCancel(outOrderId: String?)

        internal abstract fun reqOrderSure(outOrderId: String?)

        /**
         * Search reuses the OrderEntity type and the isMore flag of the plain list.
         */
        internal abstract fun reqSearchOrderList(
            name: String?,
            page: Int?,
            pagesize: Int?,
            isMore: Boolean
        )

        internal abstract fun reqMainTj(access_token: String, is_quit: Int, position: String)
    }


    interface MyOrderView : BaseMvpView {

        fun getOrderList(data: OrderEntity, isMore: Boolean)

        fun getSearchOrderList(data: OrderEntity, isMore: Boolean)

        /**
         * Cancel and confirm replies are both typed as an AddressEntity.
         */
        fun getCancelOrderInfo(addressEntity: AddressEntity)

        fun getSureOrderInfo(addressEntity: AddressEntity)

        fun getMainTj(data: EmptyEntity)
    }


}
