/*
 * Declares the MVP contract for checking for an app update: one request with no input and a
 * callback receiving an AppEntity.
 */
package com.example.jingpinji.model.contract

import com.example.jingpinji.model.bean.AppEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface GYContract {
    interface GYView : BaseMvpView {

        fun getUpdateInfo(appEntity: AppEntity)  //检查更新
    }

    abstract class GYPresenter : KotlinPresenter<GYView>() {
        internal abstract fun reqUpdateInfo()  //检查更新

    }
}
