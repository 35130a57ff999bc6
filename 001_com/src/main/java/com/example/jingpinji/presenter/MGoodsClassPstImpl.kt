/*
 * Presenter that turns query arguments into string maps and sends two requests through
 * launchRequest, handing results and error codes back to the view. The goods request wraps its
 * call in a wait dialog; the tracking request shows none and drops the error message.
 */
package com.example.jingpinji.presenter

import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.contract.MGoodsClassContract

/**
 * @Description: 逻辑层实现
 */
class MGoodsClassPstImpl : MGoodsClassContract.MGoodsClassPresenter() {

    /**
     * isMore is not sent to the server; it is only passed back with the result to getGoodInfo.
     */
    override fun reqGoodInfo(category_id: String, page: Int, size: Int, level: String, isMore: Boolean) {
        val request = HashMap<String, String>().apply {
            // Numbers are sent as strings, so page 2 becomes "2".
            put("page", "$page")
            put("category_id", category_id)
            put("size", "$size")
            put("level", level)
        }
        getView()?.showWaitDialog()
        launchRequest({
            ApiHelper.api("https://sale-api.shop.example")?.reqGoodsInfoAsync(request)
        }, {
            getView()?.getGoodInfo(it, isMore)
        }, { code, msg ->
            msg?.let { getView()?.showToast(it) }
            // A null code is skipped; a non-null one goes to the view's operate.
            code?.let { getView()?.operate(it) }
        }, {
            // Hides the dialog shown before the launch.
            getView()?.hideWaitDialog()
        })
    }

    override fun reqMainTj(access_token: String, is_quit: Int, position: String) {
        val map = HashMap<String, String>().apply {
            put("access_token", access_token)
            put("is_quit", "$is_quit")
            put("position", position)
        }
        launchRequest({
            ApiHelper.api("https://track-api.shop.example")?.reqMainTjAsync(map)
        }, {
            getView()?.getMainTj(it!!)
        }, { code, _ ->
            code?.let { getView()?.operate(it) }
        }, {
        })
    }

}
