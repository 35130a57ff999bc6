/*
 * Declares the MVP contract for the order-review screen, pairing requests to submit a review, load
 * review content and get an STS token with view callbacks for their entities.
 */
package com.example.jingpinji.model.contract

import com.example.jingpinji.model.bean.AddressEntity
import com.example.jingpinji.model.bean.OrderPJNrEntity
import com.example.jingpinji.model.bean.StsTokenEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface AppraiseContract {
    interface AppraiseView : BaseMvpView {

        fun getAppraiseInfo(addressEntity: AddressEntity)//评价
        fun getPjNrInfo(orderPJContract: OrderPJNrEntity)//评价内容
        fun getStsInfo(stsTokenEntity: StsTokenEntity)  //阿里云sts
    }

    abstract class AppraisePresenter : KotlinPresenter<AppraiseView>() {
        /**
         * All nine fields, the scores included, are Strings, so numeric ratings and the pic value
         * have to be turned into text before the call.
         */
        internal abstract fun reqAppraise(
            outOrderId: String, skuId: String,
            score: String, intro: String,
            packScore: String, speedScore: String,
            serviceScore: String, content: String,
            pic: String
        )//提交评价
        internal abstract fun reqPjNrInfo()//评价内容
        internal abstract fun reqStsToken()//阿里云sts
    }
}
