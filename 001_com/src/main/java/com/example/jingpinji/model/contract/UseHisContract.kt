/*
 * Declares one paged request taking page, count and isMore, whose view callback receives a
 * MyKaEntity along with the same isMore flag.
 */
package com.example.jingpinji.model.contract

import com.example.jingpinji.model.bean.MyKaEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface UseHisContract {

    interface UseHisView : BaseMvpView {
        abstract fun getKaUseJl(data: MyKaEntity, isMore: Boolean)
    }

    abstract class UseHisPresenter : KotlinPresenter<UseHisView>() {
        internal abstract fun reqKaUseJl(page: Int, count: Int, isMore: Boolean)
    }
}
