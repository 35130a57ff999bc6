/*
 * Declares a single request keyed only by an Int status, with the view receiving a YhjUseEntity.
 * Unlike most list contracts here, it has no page or isMore parameter.
 */
package com.example.jingpinji.model.contract

import com.example.jingpinji.model.bean.YhjUseEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface XMFragmentContract {


    interface XMView : BaseMvpView {
        fun getYhjUseRes(data: YhjUseEntity)
    }

    abstract class XMPresenter : KotlinPresenter<XMView>() {

        internal abstract fun reqYhjUseHis(status: Int)
    }

}
