/*
 * Declares the MVP contract for goods lists: a filtered, paged goods request, a new-goods request
 * and reqMainTj, with a callback for each.
 */
package com.example.jingpinji.model.contract

import com.example.jingpinji.model.bean.EmptyEntity
import com.example.jingpinji.model.bean.GoodsEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface GoodContract {
    interface GoodView : BaseMvpView {

        fun getGoodInfo(goodEntity: GoodsEntity, isMore: Boolean)
        fun getNewGoodInfo(goodEntity: GoodsEntity, isMore: Boolean)
        fun getMainTj(data: EmptyEntity)  //获取信息
    }


    abstract class GoodPresenter : KotlinPresenter<GoodView>() {
        /**
         * Filters by label_id, name, category_id and level, paged by page and size. reqNewGoods
         * instead pages by an Int last_key.
         */
        internal abstract fun reqGoodInfo(label_id: String, name: String, category_id: String, page: Int, size: Int, level: String, isMore: Boolean)
        internal abstract fun reqNewGoods(last_key: Int, isMore: Boolean)
        internal abstract fun reqMainTj(access_token: String, is_quit: Int, position: String)//首页推拉
    }
}
