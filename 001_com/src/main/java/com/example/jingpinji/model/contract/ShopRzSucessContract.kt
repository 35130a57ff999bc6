/*
 * Declares an empty contract whose view and presenter add no members to BaseMvpView and
 * KotlinPresenter.
 */
package com.example.jingpinji.model.contract

import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface ShopRzSucessContract{
    interface ShopRzSucessView : BaseMvpView

    abstract class ShopRzSucessPresenter : KotlinPresenter<ShopRzSucessView>()
}
