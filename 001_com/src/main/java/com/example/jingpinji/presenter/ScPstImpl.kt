/*
 * Presenter that builds string form maps and sends three requests through launchRequest, handing
 * each result back to the attached view. The goods-list and cancel calls read the saved token from
 * preferences and show a wait dialog around the request. The tracking call goes to a separate host
 * with no dialog or toast.
 */
package com.example.jingpinji.presenter

import com.blankj.utilcode.util.SPStaticUtils
import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.contract.ScContract

class ScPstImpl:ScContract.ScPresenter() {
    override fun reqScGoodsList() {
        val map = HashMap<String, String>()
        // A missing token becomes an empty string, so the token key is still sent.
        map["token"] = SPStaticUtils.getString("TOKEN") ?:""
        view?.showWaitDialog()
        launchRequest({
            ApiHelper.api("https://sale-api.shop.example")?.reqScGoodsListAsync(map)
        }, { data->
            view?.getScGoodsList(data!!)
        }, { code, msg ->
            msg?.let { view?.showToast(it) }
            // The error code arrives as text and is converted so the view can branch on it.
            code?.toInt()?.let { view?.operate(it) }
        }, {
            // Closes the wait dialog opened before the request.
            view?.hideWaitDialog()
        })
    }

    override fun reqCancleGoods(goods_id: String) {
        val map = HashMap<String, String>()
        map["token"] = SPStaticUtils.getString("TOKEN") ?:""
        map["goods_id"] = goods_id
        view?.showWaitDialog()
        launchRequest({
            ApiHelper.api("https://sale-api.shop.example")?.reqQxScGoodsListAsync(map)
        }, { data->
            view?.getCancleRes(data!!)
        }, { code, msg ->
            msg?.let { view?.showToast(it) }
            code?.toInt()?.let { view?.operate(it) }
        }, {
            view?.hideWaitDialog()
        })
    }

    override fun reqMainTj(access_token: String, is_quit: Int, position: String) {
        val map = HashMap<String, String>()
        map["access_token"] = access_token
        // The map holds only strings, so 1 is sent as "1".
        map["is_quit"] = is_quit.toString()
        map["position"] = position
        // No dialog here, and failures only forward the code.
        launchRequest({
            ApiHelper.api("https://track-api.shop.example")?.reqMainTjAsync(map)
        }, { data->
            view?.getMainTj(data!!)
        }, { code, msg ->
            code?.toInt()?.let { view?.operate(it) }
        }, {
        })
    }
}
