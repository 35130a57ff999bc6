/*
 * Loads a paged list for the view: reqTkList packs page and count as strings, shows a wait dialog,
 * and gives launchRequest the request plus success, error and closing callbacks, with isMore
 * passed unchanged to getTkList.
 */
package com.example.jingpinji.presenter

import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.bean.TkEntity
import com.example.jingpinji.model.contract.TSContract

class TSImpl : TSContract.TSPresenter() {
    override fun reqTkList(page: Int, count: Int, isMore: Boolean) {
        val map = HashMap<String, String>()
        map["page"] = page.toString()
        map["count"] = count.toString()
        view?.showWaitDialog()
        launchRequest({
            ApiHelper.api("https://sale-api.shop.example")?.reqOrderTkListAsync(map)
        }, { orderEntity: TkEntity? ->
            view?.getTkList(orderEntity!!, isMore)
        }, { status: Int?, errMsg: String? ->
            if (errMsg != null) {
                view?.showToast(errMsg)
            }
            // The error text and the status are each passed to the view only when they are
            // non-null.
            status?.let {
                view?.operate(it)
            }
        }, {
            view?.hideWaitDialog()
        })
    }
}
