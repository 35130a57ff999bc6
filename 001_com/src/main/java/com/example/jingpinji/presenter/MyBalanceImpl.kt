/*
 * Fetches a paged balance list and the current balance from a remote API for the attached view.
 * Each method shows a wait dialog, runs the call through launchRequest, passes a success result to
 * the view, reports any error message and status, then hides the dialog.
 */
package com.example.jingpinji.presenter

import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.contract.MyBalanceContract

class MyBalanceImpl : MyBalanceContract.MyBalancePresenter() {
    override fun reqBalanceList(page: Int, count: Int) {
        val map = hashMapOf<String, String>()
        // Page and count go in as strings because the request map holds only String values.
        map["page"] = page.toString()
        map["count"] = count.toString()
        view?.showWaitDialog()
        launchRequest({
            //挂起函数 必须包裹协程中
            ApiHelper.api("https://api.shop.example")?.reqBalanceListAsync(map)
        }, {
            // The !! throws if the success result is null.
            view?.getBalanceInfo(it!!)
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

    override fun reqBalance() {
        // The map stays empty, so this request sends no parameters.
        val map = hashMapOf<String, String>()
        view?.showWaitDialog()
        launchRequest({
            ApiHelper.api("https://api.shop.example")?.reqBalanceAsync(map)
        }, {
            view?.getBalance(it!!)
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
