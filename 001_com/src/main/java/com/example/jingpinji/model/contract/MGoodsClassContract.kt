/*
 * Pairs the MGoodsClass presenter with its view: the abstract presenter is bound to
 * MGoodsClassView through KotlinPresenter's type argument, and the view declares one result
 * callback for each request.
 */
package com.example.jingpinji.model.contract

import com.example.jingpinji.model.bean.EmptyEntity
import com.example.jingpinji.model.bean.GoodsEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface MGoodsClassContract {

    abstract class MGoodsClassPresenter : KotlinPresenter<MGoodsClassView>() {

        /**
         * Because it is both internal and abstract, only a subclass in the same module can
         * implement it.
         */
        internal abstract fun reqGoodInfo(
            category_id: String,
            page: Int,
            size: Int,
            level: String,
            isMore: Boolean
        )

        internal abstract fun reqMainTj(access_token: String, is_quit: Int, position: String)
    }

    interface MGoodsClassView : BaseMvpView {
        fun getGoodInfo(goodEntity: GoodsEntity, isMore: Boolean)
        fun getMainTj(data: EmptyEntity)
    }
}
