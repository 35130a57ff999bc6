/*
 * Pairs the balance presenter with MyBalanceView: one request fetches the balance summary and one
 * paged request fetches the balance list.
 */
package com.example.jingpinji.model.contract

import com.example.jingpinji.model.bean.MyBalanceEntity
import com.example.jingpinji.model.bean.MyBalanceListEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface MyBalanceContract{

    abstract class MyBalancePresenter : KotlinPresenter<MyBalanceView>(){

        internal abstract fun reqBalance()

        /**
         * count defaults to 20, and every override inherits that default.
         */
        internal abstract fun reqBalanceList(page:Int,count:Int=20)
    }

    interface MyBalanceView : BaseMvpView {

        fun getBalance(myBalanceEntity: MyBalanceEntity)

        fun getBalanceInfo(balanceListEntity: MyBalanceListEntity)

    }
}
