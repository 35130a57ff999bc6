/*
 * Requests shop info from the sale API with an empty parameter map, showing a wait dialog during
 * the call and passing the result or any error back to the view.
 */
package com.example.jingpinji.presenter

import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.contract.ShopRzSmContract

class ShopRzSmPstImpl : ShopRzSmContract.ShopRzSmPresenter() {

    override fun reqShopRzSmInfo() {
        val map = HashMap<String, String>()

        getView()?.apply { showWaitDialog() }

        launchRequest({
            ApiHelper.api("https://sale-api.shop.example")?.reqShopRzSmAsync(map)
        }, {
            getView()?.getShopRzSmInfo(it!!)
        }, { status, msg ->
            msg?.let {
                getView()?.showToast(it)
            }
            // The message and status are checked separately, so the view may get either one, both
            // or neither.
            status?.let {
                getView()?.operate(it)
            }
        }, {
            getView()?.hideWaitDialog()
        })
    }
}
