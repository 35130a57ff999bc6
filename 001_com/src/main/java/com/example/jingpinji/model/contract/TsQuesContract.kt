/*
 * Declares three requests: goods info looked up by merchant and order ids, a submission, and an
 * argument-free STS token fetch. Each has its own view callback taking GoodEntity, SubTsEntity or
 * StsTokenEntity.
 */
package com.example.jingpinji.model.contract

import com.example.jingpinji.model.bean.GoodEntity
import com.example.jingpinji.model.bean.StsTokenEntity
import com.example.jingpinji.model.bean.SubTsEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface TsQuesContract {

    interface TsQuesView : BaseMvpView {
        abstract fun getTsGoodInfo(data: GoodEntity)

        abstract fun getTsRes(data: SubTsEntity)

        abstract fun getStsInfo(stsTokenEntity: StsTokenEntity)
    }

    abstract class TsQuesPresenter : KotlinPresenter<TsQuesView>() {
        internal abstract fun reqTsGoodInfo(merchant_id: String, out_order_id: String, order_item_id: String)

        /**
         * images is one String rather than a list, so the caller decides how several images are
         * packed into it; harass_type is the only Int among these fields.
         */
        internal abstract fun reqTsSub(merchant_id: String, complaint_type: String, reason_id: String, out_order_id: String, order_item_id: String,
                              images: String,info:String,harass_type:Int)

        internal abstract fun reqStsToken()
    }
}
