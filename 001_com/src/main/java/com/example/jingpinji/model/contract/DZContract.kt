/*
 * Declares the MVP contract for a goods list filtered by category_id and an Int price_type, paged
 * with page and count, plus reqMainTj.
 */
package com.example.jingpinji.model.contract

import com.example.jingpinji.model.bean.DZGoodEntity
import com.example.jingpinji.model.bean.EmptyEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface DZContract {
    interface DZView : BaseMvpView {

        fun getGoodsList(data: DZGoodEntity, isMore: Boolean)
        fun getMainTj(data: EmptyEntity)  //获取信息
    }

    abstract class DZPresenter : KotlinPresenter<DZView>() {
        /**
         * isMore has a matching parameter on getGoodsList, the callback declared for the
         * DZGoodEntity.
         */
        internal abstract fun reqGoodsList(
            category_id: String,
            price_type: Int,
            page: Int,
            count: Int,
            isMore: Boolean
        )

        internal abstract fun reqMainTj(access_token: String, is_quit: Int, position: String)//首页推拉
    }
}
