/*
 * Presenter that loads the newcomer list for its view: it shows a wait dialog, calls the API
 * through launchRequest and passes the result to the view. On error it shows the message and hands
 * the code to operate; the last block hides the dialog.
 */
package com.example.jingpinji.presenter

import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.contract.NewZqContract

class NewZqPstImpl : NewZqContract.NewZqPresenter() {
    override fun reqNewZqInfo() {
        // The newcomer list takes no parameters, so the map stays empty.
        val map = hashMapOf<String, String>()
        view?.showWaitDialog()
        launchRequest({
            ApiHelper.api("https://sale-api.shop.example")?.reqNewZqInfoAsync(map)
        }, {
            // The !! throws NullPointerException if the call yields no data.
            view?.getNewZqInfo(it!!)
        }, { code, msg ->
            msg?.let { view?.showToast(it) }
            code?.let { view?.operate(it) }
        }, {
            view?.hideWaitDialog()
        })
    }
}
