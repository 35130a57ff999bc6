/*
 * Declares a view that receives an AppEntity, and a presenter with one no-argument request,
 * reqUpdateInfo.
 */
package com.example.jingpinji.model.contract

import com.example.jingpinji.model.bean.AppEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface SplashContract{
    interface SplashView : BaseMvpView {
        fun getUpdateInfo(appEntity: AppEntity)

    }
    abstract class SplashPresenter : KotlinPresenter<SplashView>() {
        internal abstract fun reqUpdateInfo()
    }

}
