/*
 * Declares the MVP contract for shared goods text: a paged share list filtered by an Int type, and
 * a banner list.
 */
package com.example.jingpinji.model.contract

import com.example.jingpinji.model.bean.BannerItem
import com.example.jingpinji.model.bean.GoodTextEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface GoodTextContract {
    interface GoodTextView : BaseMvpView {
        fun getGoodShare(goodTextEntity: GoodTextEntity, loadMore: Boolean)
        fun getBanner(bans: MutableList<BannerItem>?)
    }

    abstract class GoodTextPresenter : KotlinPresenter<GoodTextView>() {
        internal abstract fun reqGoodShare(page: Int, count: Int, type: Int, loadMore: Boolean)
        /**
         * version is nullable, and getBanner's list may be null too, so the view must handle a
         * missing banner list.
         */
        internal abstract fun reqBanner(version: String?)

    }
}
