/*
 * Declares a single request taking a mobile number and a password, and the view receives its
 * result as a LoginEntity.
 */
package com.example.jingpinji.model.contract

import com.example.jingpinji.model.bean.LoginEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface ZhContract {

    interface ZhLogView : BaseMvpView {
        abstract fun getZhLogInfo(data: LoginEntity)
    }

    abstract class ZhLogPresenter : KotlinPresenter<ZhLogView>() {
        internal abstract fun reqZhLog(mobile: String, password: String)
    }
}
