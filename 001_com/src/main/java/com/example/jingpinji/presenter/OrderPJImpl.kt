/*
 * Presenter that loads an order's evaluation info by its out_order_id and gives it to the view.
 * While the call runs through launchRequest a wait dialog is shown. On error the message is shown
 * and the code goes to operate, and the last block hides the dialog.
 */
package com.example.jingpinji.presenter

import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.contract.OrderPJContract

class OrderPJImpl : OrderPJContract.OrderPJPresenter() {
    /**
     * addressId is the order's (encrypted) out_order_id that the screen got as ORDERID.
     */
    override fun reqOrderPJ(addressId: String) {
        val map = mutableMapOf<String, String>()
        map["out_order_id"] = addressId
        getView()?.showWaitDialog()
        launchRequest({
            ApiHelper.api("https://sale-api.shop.example")?.reqOrderPJsync(map)
        }, {
            // The !! throws NullPointerException if the request returns null data.
            getView()?.getOrderPJInfo(it!!)
        }, { code, msg ->
            msg?.let { getView()?.showToast(it) }
            code?.let { getView()?.operate(it) }
        }, {
            getView()?.hideWaitDialog()
        })
    }
}
