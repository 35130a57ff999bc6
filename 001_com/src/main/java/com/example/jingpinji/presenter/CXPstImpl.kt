/*
 * Sends the view's data requests to the shop API and hands each reply back to the attached view.
 * Each method builds a string map, passes launchRequest a call on the API from ApiHelper, then
 * three handlers. The first gives the result to the view, and the second shows the message as a
 * toast and passes the error to operate. All methods but reqActInfo open a wait dialog first and
 * close it in the last handler.
 */
package com.example.jingpinji.presenter

import com.blankj.utilcode.util.SPStaticUtils
import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.contract.CXContract

class CXPstImpl : CXContract.CXPresenter() {
    /**
     * This request opens no wait dialog, so its last handler is left empty.
     */
    override fun reqActInfo() {
        val map = HashMap<String, String>()
        // A missing token is sent as an empty string, so the token key is always in the map.
        map["token"] = SPStaticUtils.getString("TOKEN") ?: ""
        launchRequest({
            ApiHelper.api("https://api.shop.example")?.reqFzActGoodDetailAsync(map)
        }, {
            view?.getActInfo(it!!)
        }, { e, s ->
            s?.let { view?.showToast(it) }
            e?.let { view?.operate(it) }
        }, {

        })
    }

    /**
     * page and count go to the server as text, but isMore is never sent; it is handed back
     * unchanged to getFzGoods with the result.
     */
    override fun reqFzGoosList(page: Int, count: Int, isMore: Boolean) {
        val map = HashMap<String, String>()
        map["token"] = SPStaticUtils.getString("TOKEN") ?: ""
        map["page"] = page.toString()
        map["count"] = count.toString()
        view?.showWaitDialog()
        launchRequest({
            ApiHelper.api("https://api.shop.example")?.reqFzDGoodsListAsync(map)
        }, {
            view?.getFzGoods(it!!, isMore)
        }, { e, s ->
            s?.let { view?.showToast(it) }
            e?.let { view?.operate(it) }
        }, {
            view?.hideWaitDialog()
        })
    }

    override fun reqDdList() {
        val map = HashMap<String, String>()
        map["token"] = SPStaticUtils.getString("TOKEN") ?: ""
        view?.showWaitDialog()
        launchRequest({
            ApiHelper.api("https://api.shop.example")?.reqDdGoodsListAsync(map)
        }, {
            view?.getDdRes(it!!)
        }, { e, s ->
            s?.let { view?.showToast(it) }
            e?.let { view?.operate(it) }
        }, {
            view?.hideWaitDialog()
        })
    }

    override fun reqMtJd() {
        val map = HashMap<String, String>()
        map["token"] = SPStaticUtils.getString("TOKEN") ?: ""
        view?.showWaitDialog()
        launchRequest({
            ApiHelper.api("https://api.shop.example")?.reqMtJdAsync(map)
        }, {
            view?.getMtJdRes(it!!)
        }, { e, s ->
            s?.let { view?.showToast(it) }
            e?.let { view?.operate(it) }
        }, {
            view?.hideWaitDialog()
        })
    }

    /**
     * Unlike the other requests, no token is put in the map, so the call is sent with no
     * parameters.
     */
    override fun reqCxControll() {
        val map = HashMap<String, String>()
        view?.showWaitDialog()
        launchRequest({
            ApiHelper.api("https://api.shop.example")?.reqCxCotrollAsync(map)
        }, {
            view?.getCxControll(it!!)
        }, { e, s ->
            s?.let { view?.showToast(it) }
            e?.let { view?.operate(it) }
        }, {
            view?.hideWaitDialog()
        })
    }

}
