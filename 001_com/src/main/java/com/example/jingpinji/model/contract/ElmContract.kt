/*
 * Declares the MVP contract for a takeaway listing: location, banner and paged recommended stores.
 */
package com.example.jingpinji.model.contract

import com.example.jingpinji.model.bean.ElmBanEntity
import com.example.jingpinji.model.bean.ElmGoodEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface ElmContract {
    interface ElmView : BaseMvpView {

        fun getElmBanRes(data: ElmBanEntity)
        fun getLocationInfo(city_code: String)  //定位信息
        fun getElmStores(data: ElmGoodEntity, isMore: Boolean)  //获取信息
    }

    abstract class ElmPresenter : KotlinPresenter<ElmView>() {
        internal abstract fun reqLocation()  //定位信息
        internal abstract fun reqElmBanner()
        /**
         * The store request needs a city_code, and getLocationInfo is the only callback in this
         * contract that supplies one.
         */
        internal abstract fun reqElmTjGoods(page: Int, count: Int, city_code: String, isMore: Boolean)
    }
}
