/*
 * Both methods build a string map from the stored token plus their arguments, show a wait dialog
 * and pass four lambdas to launchRequest. The first lambda calls the API, the second hands the
 * result to the view, the third toasts any error message and forwards a non-null s to operate, and
 * the fourth hides the dialog.
 */
package com.example.jingpinji.presenter

import com.blankj.utilcode.util.SPStaticUtils
import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.contract.XZDetailContract

class XZDetailPstImpl : XZDetailContract.XZDetailPresenter() {
    override fun reqXzDetail(medal_id: String) {
        val map = HashMap<String, String>()
        map["token"] = SPStaticUtils.getString("TOKEN")
        map["medal_id"] = medal_id
        // The dialog is shown before the request starts, and the fourth lambda hides it.
        view?.showWaitDialog()
        launchRequest({
            ApiHelper
                .api("https://api.app.example")
                ?.reqXzDetailsync(map)
        }, {
            view?.getXzDetail(it!!)
        }, { s, errMsg ->
            if (errMsg != null) {
                view?.showToast(errMsg)
            }
            // s goes to operate whether or not a message was toasted.
            s?.let { it ->
                view?.operate(it)
            }
        }, {
            view?.hideWaitDialog()
        })
    }

    override fun reqShareContent(type: Int, zb_version: String) {
        val map = HashMap<String, String>()
        map["token"] = SPStaticUtils.getString("TOKEN")
        map["zb_version"] = zb_version
        // The map holds only strings, so type is sent as text, for example 3 becomes "3".
        map["type"] = type.toString()
        view?.showWaitDialog()
        launchRequest({
            ApiHelper
                .api("https://market-api.app.example")
                ?.reqShareAsync(map)
        }, {
            view?.getShareContent(it!!)
        }, { s, errMsg ->
            if (errMsg != null) {
                view?.showToast(errMsg)
            }
            s?.let { it ->
                view?.operate(it)
            }
        }, {
            view?.hideWaitDialog()
        })
    }
}
