/*
 * Declares a one-request MVP contract for phone top-up: reqCzHfInfo takes no input and the view
 * receives a CZHFEntity.
 */
package com.example.jingpinji.model.contract

import com.example.jingpinji.model.bean.CZHFEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface CZHFContract {
    interface CZHFView : BaseMvpView {

        fun getCzHfInfo(data: CZHFEntity)  //充值话费
    }

    abstract class CZHFPresenter : KotlinPresenter<CZHFView>() {
        internal abstract fun reqCzHfInfo()  //充值话费
    }
}
