/*
 * Pairs the MySet presenter with MySetView. It declares pay-password, exit-login, update-check and
 * reqMainTj requests, each with one callback.
 */
package com.example.jingpinji.model.contract

import com.example.jingpinji.model.bean.AppEntity
import com.example.jingpinji.model.bean.EmptyEntity
import com.example.jingpinji.model.bean.PayPwdEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface MySetContract {
    abstract class MySetPresenter : KotlinPresenter<MySetView>() {

        internal abstract fun reqPayPwd()

        internal abstract fun reqExitLogin()

        internal abstract fun reqUpdateInfo()

        internal abstract fun reqMainTj(access_token: String, is_quit: Int, position: String)
    }


    interface MySetView : BaseMvpView {

        fun getPayPwdInfo(payPwdEntity: PayPwdEntity)

        /**
         * Receives no data, unlike the other callbacks.
         */
        fun getExitLoginInfo()

        /**
         * The AppEntity may be null, and implementations must handle that case.
         */
        fun getUpdateInfo(appEntity: AppEntity?)

        fun getMainTj(data: EmptyEntity)
    }
}
