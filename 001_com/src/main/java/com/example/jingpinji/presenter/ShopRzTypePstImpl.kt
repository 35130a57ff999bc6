/*
 * Requests shop type info from the sale API with an empty map, then hands the result to
 * getShopTypeInfo or shows the error message and status.
 */
package com.example.jingpinji.presenter

import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.contract.ShopRzTypeContract

class ShopRzTypePstImpl : ShopRzTypeContract.ShopRzTypePresenter() {
    override fun reqShopTypeInfo() {
        val map = HashMap<String, String>()

        // The dialog opens before launchRequest so it covers the whole call, and the last block
        // passed to launchRequest closes it.
        getView()?.apply { showWaitDialog() }

        launchRequest({
            ApiHelper.api("https://sale-api.shop.example")?.reqShopRzTypeAsync(map)
        }, {
            getView()?.getShopTypeInfo(it!!)
        }, { status, msg ->
            msg?.let {
                getView()?.showToast(it)
            }
            status?.let {
                getView()?.operate(status)
            }
        }, {
            getView()?.hideWaitDialog()
        })
    }
}
