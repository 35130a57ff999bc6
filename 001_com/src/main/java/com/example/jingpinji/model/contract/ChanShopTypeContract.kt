/*
 * Declares the MVP contract for changing a shop's type. One request loads the type data; a second,
 * taking no argument, asks for the change, and its callback gets only an EmptyEntity.
 */
package com.example.jingpinji.model.contract

import com.example.jingpinji.model.bean.EmptyEntity
import com.example.jingpinji.model.bean.ShopTypeEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface ChanShopTypeContract {
    interface ChanShopTypeView : BaseMvpView {

        fun getShopType(data: ShopTypeEntity)  //店铺类型
        fun getShopTypeChan(data: EmptyEntity)  //更改店铺类型
    }

    abstract class ChanShopTypePresenter : KotlinPresenter<ChanShopTypeView>() {
        internal abstract fun reqShopType()  //店铺类型
        internal abstract fun reqShopTypeChan()  //更改店铺类型
    }
}
