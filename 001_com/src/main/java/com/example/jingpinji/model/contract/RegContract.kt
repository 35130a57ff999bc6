/*
 * Declares a view that takes one EmptyEntry result and two LoginEntity results, plus an abstract
 * presenter typed to it. Its requests take a phone string, a set of four strings (mobile,
 * sms_code, password and invitation_mobile), or a single login_token.
 */
package com.example.jingpinji.model.contract

import com.example.jingpinji.model.bean.EmptyEntry
import com.example.jingpinji.model.bean.LoginEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface RegContract {
    interface RegView : BaseMvpView {
        fun getYzm(entity: EmptyEntry)
        fun getLogInfo(data: LoginEntity)
        fun getJGLogInfo(data: LoginEntity)

    }
    abstract class RegPresenter : KotlinPresenter<RegView>() {
        internal abstract fun reqYzm(phone: String)
        internal abstract fun reqLog(mobile:String,sms_code:String,password:String,invitation_mobile:String)
        internal abstract fun reqJGLog(login_token: String)
    }

}
