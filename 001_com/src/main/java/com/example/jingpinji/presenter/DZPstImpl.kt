/*
 * Builds string parameter maps for two requests, runs each through launchRequest and hands results
 * or error codes to the view, using view?. so nothing reaches a detached view. The goods-list
 * request shows a wait dialog and passes isMore through with the result; the tracking request
 * shows none and reports only codes.
 */
package com.example.jingpinji.presenter

import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.contract.DZContract

class DZPstImpl: DZContract.DZPresenter() {
    override fun reqGoodsList(
        category_id: String,
        price_type: Int,
        page: Int,
        count: Int,
        isMore: Boolean
    ) {
        val map:HashMap<String, String> = HashMap()
        // Every value is sent as a string, so numbers are converted first; page 2 becomes "2".
        map.put("page", page.toString())
        map.put("category_id", category_id)
        map.put("count", count.toString())
        map.put("category_id", category_id)
        map.put("price_type", price_type.toString())

        // The dialog is hidden in complete, so it closes after both success and failure.
        view?.showWaitDialog()
        launchRequest({ApiHelper.api("https://sale-api.store.example")?.reqDzGoodsAsync(map)},
            success = {
                view?.getGoodsList(it, isMore)
            },
            error = {code, msg->
                if (msg != null) {
                    view?.showToast(msg)
                }
                if (code != null) {
                    // A failure carrying both a message and a code triggers both the toast and
                    // operate.
                    view?.operate(code)
                }
            },
            complete = { view?.hideWaitDialog() })
    }

    override fun reqMainTj(access_token: String, is_quit: Int, position: String) {
        val map:HashMap<String, String> = HashMap()
        map.put("access_token", access_token)
        map.put("is_quit", is_quit.toString())
        map.put("position", position)

        launchRequest ({ApiHelper.api("https://track-api.store.example")?.reqMainTjAsync(map)},
            success = {
                view?.getMainTj(it!!)
            },
            error = {code, msg->
                if (code != null) {
                    view?.operate(code)
                }
            },
            complete = {  })
    }

}
