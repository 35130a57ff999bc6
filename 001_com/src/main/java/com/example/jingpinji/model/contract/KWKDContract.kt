/*
 * Declares the MVP contract for a paged list that takes only a page number, with no count, and a
 * load-more flag also carried by getList.
 */
package com.example.jingpinji.model.contract

import com.example.jingpinji.model.bean.KWKDEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface KWKDContract {
    interface KWKDView : BaseMvpView {

        fun getList(entity: KWKDEntity, isLoadMore: Boolean)//列表
    }

    abstract class KWKDPresenter : KotlinPresenter<KWKDView>() {
        internal abstract fun reqList(page: Int, isLoadMore: Boolean)//列表
    }
}
