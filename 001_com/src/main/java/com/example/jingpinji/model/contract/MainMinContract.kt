/*
 * Pairs the MainMin presenter with MainMinView. reqMyInfo has a MyMainEntity callback, and
 * reqMainTj has the same three-parameter signature found in the other contracts.
 */
package com.example.jingpinji.model.contract

import com.example.jingpinji.model.bean.EmptyEntity
import com.example.jingpinji.model.bean.MyMainEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface MainMinContract {

    abstract class MainMinPresenter : KotlinPresenter<MainMinView>() {

        internal abstract fun reqMyInfo()

        internal abstract fun reqMainTj(access_token: String, is_quit: Int, position: String)
    }


    interface MainMinView : BaseMvpView {
        fun getMyInfo(data:MyMainEntity)
        fun getMainTj(data: EmptyEntity)
    }

}
