/*
 * Presenter that fetches a credits total and one page of credit records for its view. Each request
 * shows a wait dialog and runs the API call through launchRequest. On success it passes the result
 * to the view, and on error it shows any message and hands any status to operate. The fourth block
 * hides the dialog.
 */
package com.example.jingpinji.presenter

import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.contract.MyCreditsContract

class MyCreditsImpl : MyCreditsContract.MyCreditsPresenter() {
    override fun reqCreditys() {
        // This request takes no parameters, so the map stays empty.
        val map = hashMapOf<String, String>()
        view?.showWaitDialog()
        launchRequest({
            ApiHelper.api("https://api.shop.example")?.reqCreditsTotalAsync(map)
        }, {
            view?.getCreditys(it)
        }, { status, msg ->
            msg?.let {
                view?.showToast(it)
            }
            status?.let {
                view?.operate(it)
            }
        }, {
            view?.hideWaitDialog()
        })
    }

    override fun reqCredits(page: Int, count: Int) {
        val map = hashMapOf<String, String>()
        map["page"] = page.toString()
        // page and count become decimal strings, e.g. page 1 with count 20 sends "1" and "20".
        map["count"] = count.toString()
        view?.showWaitDialog()
        launchRequest({
            ApiHelper.api("https://api.shop.example")?.reqCreditsAsync(map)
        }, {
            // The !! throws NullPointerException on null data, while getCreditys above takes the
            // total unchecked.
            view?.getCreditsInfo(it!!)
        }, { status, msg ->
            msg?.let {
                view?.showToast(it)
            }
            status?.let {
                view?.operate(it)
            }
        }, {
            view?.hideWaitDialog()
        })
    }
}
