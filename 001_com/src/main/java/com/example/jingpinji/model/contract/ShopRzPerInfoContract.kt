/*
 * Declares a view that receives a ShopMyInfoEntity tip, and a presenter with a single no-argument
 * request, reqRzTip.
 */
package com.example.jingpinji.model.contract

import com.example.jingpinji.model.bean.ShopMyInfoEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface ShopRzPerInfoContract {
    interface ShopRzPerInfoView : BaseMvpView {
        fun getShopRzTip(data: ShopMyInfoEntity)

    }

    abstract class ShopRzPerInfoPresenter : KotlinPresenter<ShopRzPerInfoView>() {
        internal abstract fun reqRzTip()
    }
}
