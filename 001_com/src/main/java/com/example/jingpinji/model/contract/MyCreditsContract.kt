/*
 * Pairs the credits presenter with MyCreditsView: a summary request and a paged list request, each
 * with its own callback.
 */
package com.example.jingpinji.model.contract

import com.example.jingpinji.model.bean.MyBalanceEntity
import com.example.jingpinji.model.bean.MyCreditsEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface MyCreditsContract{

    abstract class MyCreditsPresenter : KotlinPresenter<MyCreditsView>(){

        internal abstract fun reqCreditys()

        internal abstract fun reqCredits(page:Int,count:Int=10)
    }

    interface MyCreditsView : BaseMvpView {

        /**
         * The summary arrives as a MyBalanceEntity, the type that the balance contract uses.
         */
        fun getCreditys(myBalanceEntity: MyBalanceEntity)

        fun getCreditsInfo(creditsEntity: MyCreditsEntity)
    }
}
