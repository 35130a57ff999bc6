/*
 * Declares the MVP contract for resetting the login password. An SMS code is requested by phone,
 * and reqForgetLogin sends phone, password and SMS code together.
 */
package com.example.jingpinji.model.contract

import com.example.jingpinji.model.bean.EmptyEntry
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface ForgetLoginContract {
    interface ForgetLoginView : BaseMvpView {//忘记登录密码

        fun getYzm(entity: EmptyEntry)  //验证码
        fun getForgetLoginInfo()
    }


    abstract class ForgetLoginPresenter : KotlinPresenter<ForgetLoginView>() {
        internal abstract fun reqYzm(phone: String)  //验证码
        internal abstract fun reqForgetLogin(phone: String, pwd: String, smsCode: String)
    }
}
