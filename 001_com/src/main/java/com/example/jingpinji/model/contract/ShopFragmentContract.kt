/*
 * Declares a view that receives paged goods, a MainInfoEntity, a UrlEntity, an HzEntity and two
 * EmptyEntity results. It also declares an internal abstract presenter typed to that view.
 */
package com.example.jingpinji.model.contract

import com.example.jingpinji.model.bean.EmptyEntity
import com.example.jingpinji.model.bean.GoodsEntity
import com.example.jingpinji.model.bean.HzEntity
import com.example.jingpinji.model.bean.MainInfoEntity
import com.example.jingpinji.model.bean.UrlEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface ShopFragmentContract{
    interface ShopFragmentView : BaseMvpView {
        fun getGoods(goods: GoodsEntity, isMore: Boolean)
        fun getMainInfo(data: MainInfoEntity)
        fun getJdUrl(data: UrlEntity)
        fun getHzInfo(data: HzEntity)
        fun getClickNum(data: EmptyEntity)
        fun getMainTj(data: EmptyEntity)
    }

    abstract class ShopFragmentPresenter : KotlinPresenter<ShopFragmentView>() {
        /**
         * Overrides keep the default count of 20 and cannot redeclare it. Since isMore comes last,
         * reqGoods(2, isMore = true) requests page 2 with count 20, while a fully positional call
         * must pass count explicitly.
         */
        internal abstract fun reqGoods(page: Int, count: Int = 20, isMore: Boolean)
        internal abstract fun reqMainInfo()
        internal abstract fun reqJdH5()
        internal abstract fun reqHzIn()
        /**
         * Both type and name are free-form non-null strings, and their accepted values are set by
         * the implementation.
         */
        internal abstract fun reqClickTj(type: String, name: String)
        internal abstract fun reqMainTj(access_token: String, is_quit: Int, position: String)

    }
}
