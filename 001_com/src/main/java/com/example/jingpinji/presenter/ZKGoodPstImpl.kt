/*
 * Presenter that packs string request parameters into a map and hands launchRequest four lambdas:
 * one calls the API on a given host, one passes the result to the view, one forwards any error
 * code to view.operate, and a last one for closing work.
 */
package com.example.jingpinji.presenter

import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.contract.ZKGoodContract

class ZKGoodPstImpl : ZKGoodContract.ZKGoodPresenter() {

    override fun reqDkList(page: Int, count: Int, isMore: Boolean) {
        val paramsMap = hashMapOf<String, String>()
        paramsMap["page"] = "$page"
        paramsMap["count"] = "$count"

        // The dialog shown here is hidden by the last lambda below; reqMainTj shows none, so its
        // last lambda is empty.
        view?.showWaitDialog()
        launchRequest(
            { ApiHelper.api("https://api.shop.example")?.reqZkGoodsListAsync(paramsMap) },
            { view?.getDkGoodsList(it!!, isMore)},
            { code,msg-> code?.let { view?.operate(it) } },
            { view?.hideWaitDialog() }
        )
    }

    override fun reqMainTj(access_token: String, is_quit: Int, position: String) {
        val paramsMap = hashMapOf<String, String>()
        paramsMap["access_token"] = access_token
        paramsMap["is_quit"] = "$is_quit"
        paramsMap["position"] = position

        launchRequest(
            { ApiHelper.api("https://track-api.shop.example")?.reqMainTjAsync(paramsMap) },
            { view?.getMainTj(it!!)},
            { code,msg-> code?.let { view?.operate(it) } },
            { }
        )
    }
}
