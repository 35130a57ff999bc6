/*
 * Fetches coupon categories, a page of coupon goods and a tracking record over HTTP, then hands
 * each result or error to the attached view. Each method puts its arguments into a string map and
 * passes launchRequest four lambdas: the request, a success handler, a status-and-message error
 * handler, and a fourth block.
 */
package com.example.jingpinji.presenter

import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.bean.CategoryEntity
import com.example.jingpinji.model.bean.EmptyEntity
import com.example.jingpinji.model.bean.GoodsEntity
import com.example.jingpinji.model.contract.CoupGoodContract

class CoupGoodPstImpl : CoupGoodContract.CoupGoodPresenter() {
    override fun reqGoodsCouponCategory() {
        // The map stays empty, so the category request sends no parameters.
        val map=HashMap<String, String>()
        launchRequest({
            ApiHelper.api("https://api.shop.example")?.reqCouponCategoryInfoAsync(map)
        },{appEntity->
            getView()?.getGoodsCouponCategory(appEntity)
        },{status,msg->
            msg?.let { getView()?.showToast(it) }
            // The toast and operate are each skipped when their value is null.
            status?.let { getView()?.operate(it) }
        },{

        })
    }

    override fun reqGoodInfo(category_id: String, page: Int, size: Int,isMore:Boolean) {
        val map = HashMap<String, String>()
        map["page"]=page.toString()
        map["category_id"]=category_id
        map["size"]=size.toString()
        // The dialog is hidden only by the fourth lambda below.
        getView()?.showWaitDialog()
        // isMore is handed unchanged to getGoodInfo along with the result.
        launchRequest(
                {
                    ApiHelper.api("https://api.shop.example")?.reqCouponGoodsInfoAsync(map)
                },
                { appEntity -> getView()?.getGoodInfo(appEntity,isMore) },
                { status, msg ->
                    msg?.let { getView()?.showToast(it) }
                    status?.let { getView()?.operate(it) }
                },
                {
                    getView()?.hideWaitDialog()
                }
        )
    }


    override fun reqMainTj(access_token: String, is_quit: Int, position: String) {
        val map=HashMap<String, String>()
        map["access_token"]=access_token
        map["is_quit"]=is_quit.toString()
        map["position"]=position
        // The error handler ignores the message, so a failure here shows no toast.
        launchRequest({
            ApiHelper.api("https://track-api.shop.example")?.reqMainTjAsync(map)
        },{goodsEntity->
            getView()?.getMainTj(goodsEntity!!)
        },{status,_->
            status?.let { getView()?.operate(it) }
        },{

        })
    }
}
