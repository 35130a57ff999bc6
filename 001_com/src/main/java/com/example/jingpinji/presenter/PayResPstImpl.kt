/*
 * Builds a share-content request from the stored token, order id, version and type, then runs it
 * through launchRequest while a wait dialog shows.
 */
package com.example.jingpinji.presenter

import com.blankj.utilcode.util.SPStaticUtils
import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.contract.PayResContract

class PayResPstImpl : PayResContract.PayResPresenter() {
    override fun reqShareContent(type: Int, zb_version: String, out_order_id: String) {
        val map = HashMap<String, String>()
        map["token"] = SPStaticUtils.getString("TOKEN")
        map["out_order_id"] = out_order_id
        map["zb_version"] = zb_version
        map["type"] = type.toString()
        getView()?.showWaitDialog()
        launchRequest({
            ApiHelper.api("https://market-api.shop.example")?.reqShareAsync(map)
        }, {
            getView()?.getShareContent(it!!)
        }, { status, msg ->
            msg?.run { getView()?.showToast(this) }
            // A non-null status goes to the view's operate, after any message is toasted.
            status?.run { getView()?.operate(this) }
        }, {
            // The fourth callback hides the dialog shown before launchRequest.
            getView()?.hideWaitDialog()
        })
    }


}
