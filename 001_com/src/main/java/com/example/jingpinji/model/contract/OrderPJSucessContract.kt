/*
 * Pairs a presenter with OrderPJSucessView. It declares a list request by id, a paged goods
 * request and reqMainTj, each with its own callback.
 */
package com.example.jingpinji.model.contract

import com.example.jingpinji.model.bean.EmptyEntity
import com.example.jingpinji.model.bean.GoodsEntity
import com.example.jingpinji.model.bean.OrderPJEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface OrderPJSucessContract {

    /**
     * Shares the simple name OrderPJPresenter with the class in OrderPJContract. Each is nested in
     * its own interface, so outside code must qualify the name.
     */
    abstract class OrderPJPresenter : KotlinPresenter<OrderPJSucessView>() {

        internal abstract fun reqOrderPJList(addressId: String)

        internal abstract fun reqTjGoodList(page: Int,size:Int,isMore:Boolean)

        internal abstract fun reqMainTj(access_token: String, is_quit: Int, position: String)
    }


    interface OrderPJSucessView : BaseMvpView {

        fun getOrderPJInfoList(orderPJEntity:OrderPJEntity)

        fun getCarTjList(data:GoodsEntity,isMore:Boolean)

        fun getMainTj(data: EmptyEntity)

    }
}
