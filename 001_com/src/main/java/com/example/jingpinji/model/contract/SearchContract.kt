/*
 * Declares a search contract with several result sources. The view receives merchant search lists,
 * search types, a SearchSyEntity and PDDEntity results through two separate callbacks. Each paged
 * callback takes an isMore flag alongside its data, which corresponds to the isMore parameter of
 * the request with the matching name. reqSearchPdd and reqSearchTb have identical signatures and
 * result types, and differ only by name.
 */
package com.example.jingpinji.model.contract

import com.example.jingpinji.model.bean.EmptyEntity
import com.example.jingpinji.model.bean.PDDEntity
import com.example.jingpinji.model.bean.SearchListEntity
import com.example.jingpinji.model.bean.SearchSyEntity
import com.example.jingpinji.model.bean.SearchTypeEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface SearchContract{
    interface SearchView : BaseMvpView {
        fun getSearchInfo(searchEntity: SearchListEntity, isMore: Boolean)
        fun getSearchType(data: List<SearchTypeEntity>)
        fun getSearchLx(data: SearchSyEntity)
        fun getMainTj(data: EmptyEntity)
        fun getPddSearchInfo(data: PDDEntity, isMore: Boolean)
        fun getTbSearchInfo(data: PDDEntity, isMore: Boolean)

    }
    abstract class SearchPresenter : KotlinPresenter<SearchView>() {
        /**
         * Overrides inherit these defaults and cannot restate them. Because isMore follows the
         * defaulted parameters, a call that relies on them must name isMore. For example,
         * reqSearchList(id, 1, 0, 1, name = q, isMore = false) sends size 20 and the declared
         * default for each of the five filter strings.
         */
        internal abstract fun reqSearchList(
            merchant_id: String,
            word: Int,
            word_type: Int,
            page: Int,
            size: Int = 20,
            name: String,
            labelId: String = "",
            categoryId: String = "",
            level: String = "",
            coupon: String = "",
            attr: String = "",
            isMore: Boolean
        )

        internal abstract fun reqSearchType()
        internal abstract fun reqSearchLx(key_word:String)
        internal abstract fun reqSearchPdd(page:Int,count:Int,key_word:String,isMore: Boolean)
        internal abstract fun reqSearchTb(page:Int,count:Int,key_word:String,isMore: Boolean)
        internal abstract fun reqMainTj(access_token: String, is_quit: Int, position: String)

    }
}
