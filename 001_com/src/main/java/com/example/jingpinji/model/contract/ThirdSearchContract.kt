/*
 * Declares a single keyword search with paging. reqSearchGoods takes key_word, page, count, a type
 * code and isMore, and the view receives a PDDEntity along with that flag.
 */
package com.example.jingpinji.model.contract

import com.example.jingpinji.model.bean.PDDEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface ThirdSearchContract {

    interface ThirdSearchView : BaseMvpView {
        abstract fun getSearchGoods(data: PDDEntity, isMore: Boolean)
    }

    abstract class ThirdSearchPresenter : KotlinPresenter<ThirdSearchView>() {
        internal abstract fun reqSearchGoods(
            key_word: String,
            page: Int,
            count: Int,
            type: Int,
            isMore: Boolean
        )
    }
}
