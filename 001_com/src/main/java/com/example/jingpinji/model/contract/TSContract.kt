/*
 * Declares one paged list request and a view callback that takes its TkEntity result together with
 * the isMore flag.
 */
package com.example.jingpinji.model.contract

import com.example.jingpinji.model.bean.TkEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface TSContract {

    interface TSView : BaseMvpView {
        abstract fun getTkList(data: TkEntity, isMore: Boolean)
    }

    abstract class TSPresenter : KotlinPresenter<TSView>() {
        /**
         * count defaults to 20, and Kotlin overrides cannot redeclare defaults, so any call
         * through this type that omits count passes 20.
         */
        internal abstract fun reqTkList(page: Int, count: Int = 20, isMore: Boolean)
    }
}
