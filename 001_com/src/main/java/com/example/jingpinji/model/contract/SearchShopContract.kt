/*
 * Declares a store-search view that takes a StorePhEntity page with an isMore flag, plus an
 * EmptyEntity callback. reqSearchShopInfo has no defaults, so every caller supplies keywords, page
 * and pagesize itself.
 */
package com.example.jingpinji.model.contract

import com.example.jingpinji.model.bean.EmptyEntity
import com.example.jingpinji.model.bean.StorePhEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface SearchShopContract{
    interface SearchShopView : BaseMvpView {
        fun getSearchShopInfo(data: StorePhEntity, isMore: Boolean)
        fun getMainTj(data: EmptyEntity)
    }
    abstract class SearchShopPresenter : KotlinPresenter<SearchShopView>() {
        internal abstract fun reqSearchShopInfo(keywords: String, page: Int, pagesize: Int, isMore: Boolean)
        internal abstract fun reqMainTj(access_token: String, is_quit: Int, position: String)

    }
}
