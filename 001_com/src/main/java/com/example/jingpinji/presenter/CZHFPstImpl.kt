/*
 * Asks the market API for phone-recharge info with an empty parameter map and passes the result to
 * the view. A failure's message is toasted and its code sent to the view's operate.
 */
package com.example.jingpinji.presenter

import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.bean.CZHFEntity
import com.example.jingpinji.model.contract.CZHFContract

/**
 *Description: 充值话费信息查询
 */
class CZHFPstImpl: CZHFContract.CZHFPresenter(){

    override fun reqCzHfInfo() {
        val map : MutableMap<String, String> = HashMap()
        getView()?.showWaitDialog()
        launchRequest(
            { ApiHelper.api("https://market-api.shop.example")?.reqCzHfInfoAsync(map) },
            { data: CZHFEntity? -> getView()?.getCzHfInfo(data!!) },
            { code, message ->
                message?.let { getView()?.showToast(message) }
                // Message and code are checked for null separately, so either can reach the view
                // without the other.
                code?.let { getView()?.operate(code) }
            },
            complete = {
                getView()?.hideWaitDialog()
            })
    }


}
