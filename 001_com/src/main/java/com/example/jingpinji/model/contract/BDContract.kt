/*
 * Declares the MVP contract for contribution values: two requests for the user's own figures and
 * two paged requests for headquarters and monthly lists.
 */
package com.example.jingpinji.model.contract

import com.example.jingpinji.model.bean.BdEntity
import com.example.jingpinji.model.bean.MyBdEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface BDContract {
    interface BDView : BaseMvpView {

        fun getMyBd(data: MyBdEntity)  //我的贡献值

        fun getTotBd(data: BdEntity, isMore: Boolean)  //总部贡献值
        fun getMonBd(data: BdEntity, isMore: Boolean)  //月度贡献值
    }

    abstract class BDPresenter : KotlinPresenter<BDView>() {
        /**
         * The view declares a single MyBdEntity callback, getMyBd, beside these two personal
         * requests.
         */
        internal abstract fun reqMyTotBd()   //我的总部贡献值
        internal abstract fun reqMyMonBd()   //月度贡献值

        /**
         * Each paged request's isMore flag has a matching parameter on getTotBd and getMonBd.
         */
        internal abstract fun reqGxzBdTot(page: Int, count: Int, isMore: Boolean)    //总部贡献值
        internal abstract fun reqGxzBdMon(page: Int, count: Int, isMore: Boolean)    //月度贡献值
    }
}
