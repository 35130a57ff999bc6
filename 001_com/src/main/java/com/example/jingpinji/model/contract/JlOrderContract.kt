/*
 * Declares the MVP contract for a paged order list filtered by Int source and type, with isMore
 * also on the getJlOrder callback.
 */
package com.example.jingpinji.model.contract

import com.example.jingpinji.model.bean.JlOrderEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface JlOrderContract {
    interface JlOrderView : BaseMvpView {

        fun getJlOrder(data: JlOrderEntity, isMore: Boolean)
    }

    abstract class JlOrderPresenter : KotlinPresenter<JlOrderView>() {
        internal abstract fun reqJlOrder(source: Int, type: Int, page: Int, count: Int, isMore: Boolean)
    }
}
