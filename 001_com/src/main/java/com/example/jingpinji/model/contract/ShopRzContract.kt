/*
 * Declares an empty contract: the view and presenter add nothing beyond BaseMvpView and
 * KotlinPresenter.
 */
package com.example.jingpinji.model.contract

import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface ShopRzContract{
    interface ShopRzView : BaseMvpView

    abstract class ShopRzPresenter : KotlinPresenter<ShopRzView>()
}
