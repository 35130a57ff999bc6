/*
 * Declares three detail requests, each keyed only by goods_sign, whose view callbacks all take a
 * ThirdGoodDetail. It also declares a URL request with its own PddUrlEntity callback and a share
 * request answered with a ShereCEntity.
 */
package com.example.jingpinji.model.contract

import com.example.jingpinji.model.bean.PddUrlEntity
import com.example.jingpinji.model.bean.ShereCEntity
import com.example.jingpinji.model.bean.ThirdGoodDetail
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface ThirdActContract {

    interface ThirdActView : BaseMvpView {
        abstract fun getShareContent(data: ShereCEntity)

        abstract fun getThirdTbActInfo(data: ThirdGoodDetail)

        abstract fun getThirdPddActInfo(data: ThirdGoodDetail)

        abstract fun getPddUrl(data: PddUrlEntity)

        abstract fun getThirdJdActInfo(data: ThirdGoodDetail)
    }

    abstract class ThirdActPresenter : KotlinPresenter<ThirdActView>() {
        internal abstract fun reqThirdTbActInfo(goods_sign: String)

        internal abstract fun reqThirdPddActInfo(goods_sign: String)

        internal abstract fun reqThirdJdActInfo(goods_sign: String)

        /**
         * Uses the same goods_sign key as the detail requests, but its view callback takes a
         * PddUrlEntity instead of a ThirdGoodDetail.
         */
        internal abstract fun reqPddUrl(goods_sign: String)

        /**
         * Takes goods_name and zb_version along with the id and type, unlike the goods_sign-only
         * calls above.
         */
        internal abstract fun reqShareContent(goods_id: String, type: Int, goods_name: String, zb_version: String)
    }
}
