/*
 * Pairs the OrderPJ presenter with OrderPJView. reqOrderPJ takes one String id, and getOrderPJInfo
 * takes the OrderPJEntity result.
 */
package com.example.jingpinji.model.contract

import com.example.jingpinji.model.bean.OrderPJEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface OrderPJContract {

    abstract class OrderPJPresenter : KotlinPresenter<OrderPJView>() {

        internal abstract fun reqOrderPJ(addressId: String)

    }


    interface OrderPJView : BaseMvpView {

        fun getOrderPJInfo(orderPJEntity:OrderPJEntity)

    }
}
