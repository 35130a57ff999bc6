/*
 * Declares the MVP contract for goods categories: one argument-free request and a callback
 * receiving the GoodsTypeBN result.
 */
package com.example.jingpinji.model.contract

import com.example.jingpinji.model.bean.GoodsTypeBN
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface GoodClassContract {
    interface GoodClassView : BaseMvpView {

        fun getGoodsType(data: GoodsTypeBN)
    }

    abstract class GoodClassPresenter : KotlinPresenter<GoodClassView>() {
        internal abstract fun reqGoodsType()
    }
}
