/*
 * Declares the MVP contract for the forgotten pay password screen, which holds only the SMS code
 * request by phone and its EmptyEntry callback.
 */
package com.example.jingpinji.model.contract

import com.example.jingpinji.model.bean.EmptyEntry
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface ForgetPayContract {
    interface ForgetPayView : BaseMvpView {

        fun getYzm(entity: EmptyEntry)  //验证码

    }


    abstract class ForgetPayPresenter : KotlinPresenter<ForgetPayView>() {
        internal abstract fun reqYzm(phone: String)  //验证码
    }
}
