/*
 * Pairs the MyContribute presenter with MyContributeView. One request fetches the current value
 * and one paged request fetches its list, each with a matching callback.
 */
package com.example.jingpinji.model.contract

import com.example.jingpinji.model.bean.MyContributeEntity
import com.example.jingpinji.model.bean.MyContributeListEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface MyContributeValueContract{

    abstract class MyContributePresenter : KotlinPresenter<MyContributeView>(){

        internal abstract fun reqContributeValue()

        /**
         * count defaults to 10 here, not the 20 that the balance list uses.
         */
        internal abstract fun reqContributeList(page:Int,count:Int=10)
    }

    interface MyContributeView : BaseMvpView {

        fun getContributeValue(myContributeEntity: MyContributeEntity)

        fun getContributeInfo(myContributeListEntity: MyContributeListEntity)
    }
}
