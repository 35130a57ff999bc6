/*
 * Declares the MVP contract for password screens: five requests, taking passwords and where needed
 * a phone or SMS code, each matched by a view callback.
 */
package com.example.jingpinji.model.contract

import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface ChangePwdContract {
    interface ChangePwdView : BaseMvpView {

        /**
         * Every callback here takes no argument, so the view gets no result data from any of these
         * requests.
         */
        fun getResultInfo()
        fun getSetPayInfo()
        fun getForgetLoginInfo()
        fun getForgetPayInfo()
        fun getPayInfo()
    }


    abstract class ChangePwdPresenter : KotlinPresenter<ChangePwdView>() {
        internal abstract fun reqEditPwd(pwdOne: String, pwdTwo: String)
        internal abstract fun reqSetPayPwd(pwdOne: String)
        internal abstract fun reqForgetLogin(phone: String, pwd: String, smsCode: String)
        internal abstract fun reqForgetPay(pwd: String, smsCode: String)
        internal abstract fun reqPayPwd(pwdOne: String, pwdTwo: String)
    }
}
