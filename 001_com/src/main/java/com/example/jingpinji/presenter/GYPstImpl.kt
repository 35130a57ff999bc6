/*
 * Fetches update info through launchRequest while a wait dialog is shown, then passes the result
 * to the view, or passes any error message and code back to it.
 */
package com.example.jingpinji.presenter

import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.contract.GYContract

class GYPstImpl : GYContract.GYPresenter() {

    override fun reqUpdateInfo() {
        val map = HashMap<String, String>()
        map["token"] = ""
        view?.showWaitDialog()
        launchRequest(
            { ApiHelper.api("https://api.vendor.example")
                ?.reqUpdateInfoAsync(map) },
            { view?.getUpdateInfo(it) },
            { code, msg ->
                msg?.run { view?.showToast(this) }
                // The message and the code are each reported only when they are non-null.
                code?.run { view?.operate(this) }
            },
            { view?.hideWaitDialog() }
        )
    }
}
