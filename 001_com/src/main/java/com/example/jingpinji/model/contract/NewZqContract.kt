/*
 * Pairs the NewZq presenter with NewZqView: one argument-free request, reqNewZqInfo, and one
 * callback that takes a NewZqEntity.
 */
package com.example.jingpinji.model.contract

import com.example.jingpinji.model.bean.NewZqEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface NewZqContract {

    abstract class NewZqPresenter : KotlinPresenter<NewZqView>() {

        internal abstract fun reqNewZqInfo()

    }


    interface NewZqView : BaseMvpView {

        fun getNewZqInfo(data: NewZqEntity)

    }
}
