/*
 * Declares the MVP contract for the add/edit shipping-address screen. The abstract presenter lists
 * requests to add, edit, delete and show one address and to load area and street lists. The view
 * lists the callbacks that take each resulting entity.
 */
package com.example.jingpinji.model.contract

import com.example.jingpinji.model.bean.AddressEntity
import com.example.jingpinji.model.bean.AddressInfoEntity
import com.example.jingpinji.model.bean.AddressListEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface AddressEditContract {
    interface AddressEditView : BaseMvpView {//添加编辑收货页面

        fun getAddressAddInfo(addressEditEntity: AddressEntity)//添加
        fun getAddressEditInfo(addressEditEntity: AddressEntity)//编辑
        fun getAddressInfoDel(addressEntity: AddressEntity)//删除
        fun getAddressDetailsInfo(addressInfoEntity: AddressInfoEntity)//地址详情
        fun getAddressArea(addressListEntity: AddressListEntity)//地址-区
        fun getAddressStreet(addressListEntity: AddressListEntity)//地址-街道
    }

    /**
     * The view type is fixed through KotlinPresenter's generic parameter. Because the requests are
     * internal abstract, they can be overridden only inside the same module.
     */
    abstract class AddressEditPresenter : KotlinPresenter<AddressEditView>() {
        internal abstract fun reqAddressDel(addressId: String)//删除
        /**
         * Delete and detail requests need only an address id string, while add and edit take a
         * whole AddressInfoEntity.
         */
        internal abstract fun reqAddressAdd(addressInfoEntity: AddressInfoEntity)//添加
        internal abstract fun reqAddressEdit(addressInfoEntity: AddressInfoEntity)//编辑
        internal abstract fun reqAddressDet(addressId: String)//地址详情
        internal abstract fun reqAddressArea()//地址-区
        internal abstract fun reqAddressStreet(id: String)//地址-街道
    }
}
