/*
 * Runs three network requests through launchRequest, each building a string map of parameters,
 * calling an ApiHelper endpoint and handing the result to the view. The callbacks go in order:
 * request, success, error, then completion. The first two requests show a wait dialog and hide it
 * on completion, while the tracking request shows none and forwards only error codes.
 */
package com.example.jingpinji.presenter

import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.contract.OrderPJSucessContract

class OderPjSucessImpl : OrderPJSucessContract.OrderPJPresenter() {
    override fun reqTjGoodList(page: Int, size: Int, isMore: Boolean) {
        val map = mutableMapOf<String, String>()
        // Adding "" changes nothing, so page 2 is sent as "2".
        map["page"] = page.toString() + ""
        map["size"] = size.toString() + ""
        getView()?.showWaitDialog()

        launchRequest({
            ApiHelper.api("https://sale-api.shop.example")?.reqCarGoodsTjListAsync(map)
        }, {
            // it!! throws if the success callback gets null.
            getView()?.getCarTjList(it!!, isMore)
        }, { code, msg ->
            msg?.let { getView()?.showToast(it) }
            code?.let { getView()?.operate(it) }
        }, {
            getView()?.hideWaitDialog()
        })
    }

    override fun reqOrderPJList(orderId: String) {
        val map = mutableMapOf<String, String>()
        // Always asks for the first five entries of type "1"; orderId is not put in the map.
        map["page"] = "1"
        map["count"] = "5"
        map["type"] = "1"
        getView()?.showWaitDialog()

        launchRequest({ ApiHelper.api("https://sale-api.shop.example")?.reqPJLisrtPlsync(map) }, {
            getView()?.getOrderPJInfoList(it!!)
        }, { code, msg ->
            msg?.let { getView()?.showToast(it) }
            code?.let { getView()?.operate(it) }
        }, {
            getView()?.hideWaitDialog()

        })
    }

    override fun reqMainTj(access_token: String, is_quit: Int, position: String) {
        val map = mutableMapOf<String, String>()
        map["access_token"] = access_token
        map["is_quit"] = is_quit.toString()
        map["position"] = position

        // Uses a different base host from the other two requests.
        launchRequest({ ApiHelper.api("https://track-api.shop.example")?.reqMainTjAsync(map) }, {
            getView()?.getMainTj(it!!)
        }, { code, _ ->
            code?.let { getView()?.operate(it) }
        }, {
        })
    }

}
