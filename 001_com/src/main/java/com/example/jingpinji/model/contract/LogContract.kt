/*
 * Declares the MVP contract for login by SMS code, by password or by login_token, with a code
 * request and one LoginEntity callback per login route.
 */
package com.example.jingpinji.model.contract

import com.example.jingpinji.model.bean.EmptyEntry
import com.example.jingpinji.model.bean.LoginEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface LogContract {
    interface LogView : BaseMvpView {//登录
        fun getYzm(entity: EmptyEntry)  //验证码
        fun getLogInfo(data: LoginEntity)
        fun getZhLogInfo(data: LoginEntity)
        fun getJGLogInfo(data:LoginEntity)
    }


    abstract class LogPresenter : KotlinPresenter<LogView>() {
        internal abstract fun reqYzm(phone: String)  //验证码
        internal abstract fun reqLog(mobile: String, sms_code: String)
        internal abstract fun reqZhLog(mobile: String, password: String)
        /**
         * reqJGLog needs only a login_token, with no mobile number.
         */
        internal abstract fun reqJGLog(login_token: String)

    }
}
