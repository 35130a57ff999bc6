/*
 * Declares a form contract. The view receives area and street address lists, an RzTjEntity, a
 * ShopRzXqEntity, an StsTokenEntity, and an EmptyEntity result after submission. The presenter
 * mirrors these: it has address requests, a type-keyed request, two detail requests, a submit that
 * takes the whole ShopRzXqEntity, and a token request.
 */
package com.example.jingpinji.model.contract

import com.example.jingpinji.model.bean.AddressListEntity
import com.example.jingpinji.model.bean.EmptyEntity
import com.example.jingpinji.model.bean.RzTjEntity
import com.example.jingpinji.model.bean.ShopRzXqEntity
import com.example.jingpinji.model.bean.StsTokenEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface ShopRzWriteInfoContract{
    interface ShopRzWriteInfoView : BaseMvpView {
        fun getAddressArea(addressListEntity: AddressListEntity)
        fun getAddressStreet(addressListEntity: AddressListEntity)
        fun getRzTj(data:RzTjEntity)
        fun getShopInfo(shopRzXqEntity: ShopRzXqEntity)
        /**
         * The url and type strings come back beside the token, the same pair that reqStsToken
         * receives.
         */
        fun getStsInfo(stsTokenEntity: StsTokenEntity, url: String, type: String)
        fun getShopRzSq(data: EmptyEntity)

    }

    abstract class ShopRzWriteInfoPresenter : KotlinPresenter<ShopRzWriteInfoView>() {
        internal abstract fun reqAddressArea()
        internal abstract fun reqAddressStreet(id: String)
        internal abstract fun reqRzTj(type:String)
        /**
         * Only reqShopRzXq takes a type string, while reqShopBgXq takes none. Both declare the
         * view's getShopInfo as their counterpart only by convention.
         */
        internal abstract fun reqShopBgXq()
        internal abstract fun reqShopRzXq(type: String)
        internal abstract fun reqShopRzSq(shopRzXqEntity: ShopRzXqEntity)
        internal abstract fun reqStsToken(url: String, type: String)
    }
}
