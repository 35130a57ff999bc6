/*
 * Declares a view that takes one ShopRzSmInfoEntity, and a presenter with a single no-argument
 * request typed to that view.
 */
package com.example.jingpinji.model.contract

import com.example.jingpinji.model.bean.ShopRzSmInfoEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface ShopRzSmContract {
    interface ShopRzSmView : BaseMvpView {
        fun getShopRzSmInfo(data: ShopRzSmInfoEntity)

    }

    abstract class ShopRzSmPresenter : KotlinPresenter<ShopRzSmView>() {
        internal abstract fun reqShopRzSmInfo()

    }
}
