/*
 * Declares the MVP contract for the goods-coupon page: a category request, a goods request paged
 * by page and count for one category_id, and reqMainTj, each with a view callback.
 */
package com.example.jingpinji.model.contract

import com.example.jingpinji.model.bean.CategoryEntity
import com.example.jingpinji.model.bean.EmptyEntity
import com.example.jingpinji.model.bean.GoodsEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface CoupGoodContract {
    interface CoupGoodView : BaseMvpView {//商品券页面

        fun getGoodsCouponCategory(data: CategoryEntity)
        fun getGoodInfo(goodEntity: GoodsEntity, isMore: Boolean)  //获取信息
        fun getMainTj(data: EmptyEntity)  //获取信息
    }

    abstract class CoupGoodPresenter : KotlinPresenter<CoupGoodView>() {
        internal abstract fun reqGoodsCouponCategory()
        internal abstract fun reqGoodInfo(
            category_id: String,
            page: Int,
            count: Int,
            isMore: Boolean
        )

        /**
         * getMainTj, the matching view callback, receives only an EmptyEntity. The same request
         * and callback pair appears in several other contracts.
         */
        internal abstract fun reqMainTj(access_token: String, is_quit: Int, position: String)//首页推拉
    }
}
