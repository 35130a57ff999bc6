/*
 * Declares a view with six callbacks for check, result, state, tip, notice and type entities, and
 * a presenter with six internal requests. Only reqRzNotice takes an argument.
 */
package com.example.jingpinji.model.contract

import com.example.jingpinji.model.bean.CheckEntity
import com.example.jingpinji.model.bean.RzStateEntity
import com.example.jingpinji.model.bean.RzTjEntity
import com.example.jingpinji.model.bean.ShopMyInfoEntity
import com.example.jingpinji.model.bean.ShopTypeEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface ShopRzInContract{
    interface ShopRzInView : BaseMvpView {
        fun getShopCheck(data:CheckEntity)
        fun getShopRzSucess(data:RzTjEntity)
        fun getShopRzState(data:RzStateEntity)
        fun getShopRzTip(data:ShopMyInfoEntity)
        /**
         * Unlike getShopRzTip, this callback takes an Int type alongside the same
         * ShopMyInfoEntity, which mirrors the Int argument of reqRzNotice.
         */
        fun getShopRzNotice(data:ShopMyInfoEntity,type:Int)
        fun getShopType(data:ShopTypeEntity)
    }

    abstract class ShopRzInPresenter : KotlinPresenter<ShopRzInView>() {
        internal abstract fun reqShopCheck()
        internal abstract fun reqRzSucess()
        internal abstract fun reqRzState()
        internal abstract fun reqRzTip()
        internal abstract fun reqRzNotice(type:Int)
        internal abstract fun reqShopType()

    }
}
