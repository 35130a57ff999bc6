/*
 * Fetches one page of TsJl records for a merchant, order and order item, using the same
 * four-lambda launchRequest pattern: make the call, pass the entity and isMore to the view, report
 * errors, and hide the wait dialog.
 */
package com.example.jingpinji.presenter

import com.blankj.utilcode.util.SPStaticUtils
import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.contract.TsJlContract

class TsJlPstImpl : TsJlContract.TsJlPresenter() {
    override fun reqTsJl(
        page: Int,
        count: Int,
        merchant_id: String,
        out_order_id: String,
        order_item_id: String,
        isMore: Boolean
    ) {
        val map = HashMap<String, String>()
        map["token"] = SPStaticUtils.getString("TOKEN") ?: ""
        map["merchant_id"] = merchant_id
        map["out_order_id"] = out_order_id
        map["order_item_id"] = order_item_id
        map["page"] = page.toString()
        map["count"] = count.toString()
        view?.showWaitDialog()

        launchRequest(
            {
                // Calls a different base host from the goods search, and a null client yields
                // null.
                ApiHelper.api("https://api.mall.example")?.reqTsJlsync(map)
            },
            { mineEntity ->
                view?.getTsJl(mineEntity!!, isMore)
            },
            { status, errMsg ->
                errMsg?.let { view?.showToast(it) }
                // A status, when present, goes to view.operate after any error message has been
                // shown as a toast.
                status?.let { view?.operate(it) }
            },
            {
                view?.hideWaitDialog()
            }
        )
    }

}
