/*
 * Loads goods types from the sale API while a wait dialog is shown, then gives the result to the
 * view, or sends any error message and code back to it.
 */
package com.example.jingpinji.presenter

import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.contract.GoodClassContract

class GoodClassPstImpl : GoodClassContract.GoodClassPresenter() {
    override fun reqGoodsType() {
        val map = HashMap<String, String>()
        // The dialog opens before the request starts, and the last lambda passed to launchRequest
        // hides it.
        view?.showWaitDialog()
        launchRequest(
            {
                ApiHelper.api("https://sale-api.vendor.example")
                    ?.reqGoodsTypeAsync(map)
            },
            { view?.getGoodsType(it!!) },
            { code, msg ->
                msg?.run { view?.showToast(this) }
                code?.run { view?.operate(this) }
            },
            { view?.hideWaitDialog() }
        )
    }
}
