/*
 * Declares a view that receives an SmLogEntity and a ResultStrEntity, and a presenter whose two
 * requests take either an auth_code or a login_token string.
 */
package com.example.jingpinji.model.contract

import com.example.jingpinji.model.bean.ResultStrEntity
import com.example.jingpinji.model.bean.SmLogEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface ShopLogContract{
    interface ShopLogView : BaseMvpView {
        fun getSmLogRes(data: SmLogEntity)
        fun getSmLogSucRes(data: ResultStrEntity)

    }
    abstract class ShopLogPresenter : KotlinPresenter<ShopLogView>() {
        internal abstract fun reqSmLogin(auth_code: String)
        internal abstract fun reqSmLoginRes(login_token: String)
    }
}
