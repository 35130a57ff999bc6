/*
 * Pairs the PayRes presenter with PayResView. reqShareContent takes an Int type and two required
 * Strings, and getShareContent takes the ShereCEntity result.
 */
package com.example.jingpinji.model.contract

import com.example.jingpinji.model.bean.ShereCEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface PayResContract {

    abstract class PayResPresenter : KotlinPresenter<PayResView>() {

        internal abstract fun reqShareContent(
            type:Int,
            zb_version: String,
            out_order_id: String
        )

    }


    interface PayResView : BaseMvpView {

        fun getShareContent(data:ShereCEntity)

    }
}
