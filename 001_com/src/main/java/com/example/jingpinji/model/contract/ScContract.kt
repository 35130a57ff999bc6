/*
 * Declares a view with callbacks for an ScGoodsEntity and two EmptyEntity results, and a presenter
 * typed to it whose requests are internal to this module.
 */
package com.example.jingpinji.model.contract

import com.example.jingpinji.model.bean.EmptyEntity
import com.example.jingpinji.model.bean.ScGoodsEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface ScContract{
    interface ScView : BaseMvpView {
        fun getScGoodsList(data: ScGoodsEntity)
        fun getCancleRes(data: EmptyEntity)
        fun getMainTj(data: EmptyEntity)

    }
    abstract class ScPresenter : KotlinPresenter<ScView>() {
        internal abstract fun reqScGoodsList()
        internal abstract fun reqCancleGoods(goods_id:String)
        /**
         * Several contracts in this package declare this same reqMainTj signature, and none of
         * them shares a parent that declares it, so each presenter implements it separately.
         */
        internal abstract fun reqMainTj(access_token: String, is_quit: Int, position: String)
    }
}
