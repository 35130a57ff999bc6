/*
 * Declares a view interface and a presenter bound to it, and neither adds any member beyond
 * BaseMvpView and KotlinPresenter.
 */
package com.example.jingpinji.model.contract

import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface StudyFragmentContract {

    interface StudyView : BaseMvpView {
    }

    abstract class StudyPresenter : KotlinPresenter<StudyView>() {
    }
}
