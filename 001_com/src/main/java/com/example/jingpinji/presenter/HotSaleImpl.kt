package com.example.jingpinji.presenter

import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.contract.HotSaleContract

class HotSaleImpl:HotSaleContract.HotSalePresenter() {
    override fun reqHotGoods() {
        val map= HashMap<String, String>()
        // Hidden in complete, so the dialog closes on success and on error alike. Calls made while
        // getView() is null are skipped.
        getView()?.showWaitDialog()
        launchRequest(
            request = { ApiHelper.api("https://sale-api.shop.example")?.reqHotGoodsListAsync(map) },
            success = {
                getView()?.getHotGoods(it!!)
            },
            complete = { getView()?.hideWaitDialog() },
            error = { status, errorMsg ->
                errorMsg?.let { getView()?.showToast(it) }
                status?.let { getView()?.operate(it) }
            }
        )
    }

    /**
     * On error only the status reaches the view. The message is dropped, so no toast appears.
     */
    override fun reqZrXl() {
        val map= HashMap<String, String>()
        getView()?.showWaitDialog()
        launchRequest(
            request = { ApiHelper.api("https://api.shop.example")?.reqShopXlsync(map) },
            success = {
                getView()?.getGoodInfo(it!!)
            },
            complete = { getView()?.hideWaitDialog() },
            error = { status, _ ->
                status?.let { getView()?.operate(it) }
            }
        )
    }

    /**
     * Unlike the other requests, this shows no wait dialog, so complete has nothing to hide.
     * is_quit is sent as its decimal string, so 1 becomes "1".
     */
    override fun reqMainTj(access_token:String,is_quit:Int,position:String) {
        val map= HashMap<String, String>()
        map["access_token"] = access_token
        map["is_quit"] = is_quit.toString()
        map["position"] = position
        launchRequest(
            request = { ApiHelper.api("https://track-api.shop.example")?.reqMainTjAsync(map) },
            success = {
                getView()?.getMainTj(it!!)
            },
            complete = { },
            error = { status, _ ->
                status?.let { getView()?.operate(it) }
            }
        )
    }
}
