/*
 * Declares the MVP contract for the daily check-in screen. It covers a control list, activity
 * info, paged goods, an order list and a takeaway coupon claim, each request with a view callback
 * for its result.
 */
package com.example.jingpinji.model.contract

import com.example.jingpinji.model.bean.CXEntity
import com.example.jingpinji.model.bean.DDEntity
import com.example.jingpinji.model.bean.FzActEntity
import com.example.jingpinji.model.bean.MtWmEntity
import com.example.jingpinji.model.bean.PDDEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface CXContract {
    interface CXView : BaseMvpView {

        fun getCxControll(data: MutableList<CXEntity>)  //每日签到拆信
        fun getActInfo(data: FzActEntity)  //每日签到拆信
        /**
         * PDDEntity is nullable here, so the view must handle a null result. isMore pairs with the
         * same flag on reqFzGoosList.
         */
        fun getFzGoods(data: PDDEntity?, isMore: Boolean)  //详情
        fun getDdRes(data: MutableList<DDEntity>)
        fun getMtJdRes(data: MtWmEntity)   //领取外卖优惠券
    }

    abstract class CXPresenter : KotlinPresenter<CXView>() {
        internal abstract fun reqCxControll()  //每日签到拆信
        internal abstract fun reqActInfo()  //每日签到拆信
        internal abstract fun reqFzGoosList(page: Int, count: Int, isMore: Boolean)  //详情
        internal abstract fun reqDdList()   //订单列表
        internal abstract fun reqMtJd()   //领取外卖优惠券
    }
}
