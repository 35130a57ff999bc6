/*
 * Pairs the MX presenter with MXView, whose goods callback takes the same GoodsEntity type that
 * the MGoodsClass contract uses.
 */
package com.example.jingpinji.model.contract

import com.example.jingpinji.model.bean.EmptyEntity
import com.example.jingpinji.model.bean.GoodsEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface MXContract{

    abstract class MXPresenter : KotlinPresenter<MXView>(){

        /**
         * isMore also appears on getMxGoodsList, so an implementation can hand the flag back
         * unchanged.
         */
        internal abstract fun reqMxGoodsList(page: Int,count: Int,isMore:Boolean)

        internal abstract fun reqMainTj(access_token: String, is_quit: Int, position: String)
    }

    interface MXView : BaseMvpView {

        fun getMxGoodsList(goodEntity: GoodsEntity,isMore: Boolean)
        fun getMainTj(data: EmptyEntity)
    }
}
