/*
 * Sends one list request with paging and type values as string parameters. It shows a wait dialog
 * first, then hands the result, any error message and status, and the dialog hiding to the view
 * through launchRequest's callbacks.
 */
package com.example.jingpinji.presenter

import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.contract.XRKTContract

class XRKTPstImpl : XRKTContract.XRKTPresenter() {

    override fun reqXRKTList(page: Int, count: Int, type: Int, video_type: Int, isMore: Boolean) {
        val map = HashMap<String, String>()
        map["page"] = page.toString()
        map["count"] = count.toString()
        map["type"] = type.toString()
        map["video_type"] = video_type.toString()

        getView()?.showWaitDialog()

        launchRequest({
            ApiHelper.api("https://api.shop.example")?.reqXRKTAsync(map)
        }, {
            // it!! throws if the request yields null, and isMore is handed back unchanged.
            getView()?.getXRKTList(it!!, isMore)
        }, { status, msg ->
            msg?.let { getView()?.showToast(it) }
            status?.let { getView()?.operate(it) }
        }, {
            getView()?.hideWaitDialog()
        })
    }
}
