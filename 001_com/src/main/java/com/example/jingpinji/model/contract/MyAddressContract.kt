/*
 * Pairs the address presenter with MyAddressView. It covers listing addresses, deleting one and
 * binding an address to an order.
 */
package com.example.jingpinji.model.contract

import com.example.jingpinji.model.bean.AddressEntity
import com.example.jingpinji.model.bean.MyAddressEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface MyAddressContract{

    abstract class MyAddressPresenter : KotlinPresenter<MyAddressView>(){

        /**
         * orderId is nullable, so implementations must accept a call that has no order.
         */
        internal abstract fun reqAddress(orderId:String?)

        internal abstract fun reqAddressDel(addressId:String)

        /**
         * Both ids are required, non-null Strings.
         */
        internal abstract fun reqOrderAddress(addressId:String,orderAddressId:String)

    }

    interface MyAddressView : BaseMvpView {

        fun getAddressInfo(addressEntity: MyAddressEntity)

        /**
         * Delete and order-address replies share the AddressEntity type.
         */
        fun getAddressInfoDel(addressEntity: AddressEntity)

        fun getOrderAddress(addressEntity: AddressEntity)
    }
}
