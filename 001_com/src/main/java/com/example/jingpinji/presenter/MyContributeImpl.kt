/*
 * Presenter that asks the server for a contribution total and for one page of the contribution
 * list, then hands each result to its view. Both requests follow the same path: show a wait
 * dialog, run the API call through launchRequest, give the result to the view on success, on error
 * show any message and pass any status to operate, and finally hide the dialog in the fourth
 * block.
 */
package com.example.jingpinji.presenter

import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.contract.MyContributeValueContract

class MyContributeImpl : MyContributeValueContract.MyContributePresenter() {
    override fun reqContributeValue() {
        // This request takes no parameters, so the map stays empty.
        val map = hashMapOf<String, String>()
        view?.showWaitDialog()
        launchRequest({
            // api may return null, and then the safe call makes this block yield null instead of a
            // result.
            ApiHelper.api("https://api.shop.example")?.reqContributeValueAsync(map)
        }, {
            view?.getContributeValue(it)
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

    override fun reqContributeList(page: Int, count: Int) {
        val map = hashMapOf<String, String>()
        // page and count go out as decimal strings; page 2 with count 10 sends "2" and "10".
        map["page"] = page.toString()
        map["count"] = count.toString()
        view?.showWaitDialog()
        launchRequest({
            ApiHelper.api("https://api.shop.example")?.reqContributeListAsync(map)
        }, {
            // The !! throws NullPointerException when the call yields no data, unlike
            // getContributeValue above, which receives the value unchecked.
            view?.getContributeInfo(it!!)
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
