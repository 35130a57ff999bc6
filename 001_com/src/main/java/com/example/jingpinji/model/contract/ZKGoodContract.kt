/*
 * Declares a paged request, reqDkList with page, count and isMore, whose result reaches the view
 * as a GoodsEntity. It also declares a reqMainTj call with the same signature as in
 * StoreMainContract.
 */
package com.example.jingpinji.model.contract

import com.example.jingpinji.model.bean.EmptyEntity
import com.example.jingpinji.model.bean.GoodsEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface ZKGoodContract {


    interface ZKGoodView : BaseMvpView {
        abstract fun getDkGoodsList(data: GoodsEntity, isMore: Boolean)

        abstract fun getMainTj(data: EmptyEntity)
    }

    abstract class ZKGoodPresenter : KotlinPresenter<ZKGoodView>() {
        internal abstract fun reqDkList(page: Int, count: Int, isMore: Boolean)

        internal abstract fun reqMainTj(access_token: String, is_quit: Int, position: String)

    }

}
