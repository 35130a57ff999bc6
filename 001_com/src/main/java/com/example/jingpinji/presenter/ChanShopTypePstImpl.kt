/*
 * Queries and changes a shop's type through the sale API, with one method for each request. Each
 * request sends only the login token kept in SPStaticUtils. The result, or a failure's message and
 * code, goes to the view, and a wait dialog is open while the request runs.
 */
package com.example.jingpinji.presenter

import com.blankj.utilcode.util.SPStaticUtils
import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.bean.EmptyEntity
import com.example.jingpinji.model.bean.ShopTypeEntity
import com.example.jingpinji.model.contract.ChanShopTypeContract

/**
 *Description: 店铺类型查询与修改
 */
class ChanShopTypePstImpl: ChanShopTypeContract.ChanShopTypePresenter(){

    override fun reqShopType() {
        val map : MutableMap<String, String> = HashMap()
        // The token is read again on every call, so a token saved later is picked up by the next
        // request.
        val token = SPStaticUtils.getString("TOKEN")
        map["token"] = token
        // The wait dialog opened here is closed in complete, not in the success or error
        // callbacks.
        getView()?.showWaitDialog()
        launchRequest(
            { ApiHelper.api("https://sale-api.shop.example")?.reqShopTypeAsync(map) },
            { data: ShopTypeEntity? -> getView()?.getShopType(data!!) },
            { code, message ->
                message?.let { getView()?.showToast(message) }
                // The toast is shown before operate receives the code, so the view gets the
                // message first.
                code?.let { getView()?.operate(code) }
            },
            complete = {
                getView()?.hideWaitDialog()
            })
    }

    override fun reqShopTypeChan() {
        val map : MutableMap<String, String> = HashMap()
        val token = SPStaticUtils.getString("TOKEN")
        // The change request carries only the token, and no new type value is added to the map.
        map["token"] = token
        getView()?.showWaitDialog()
        launchRequest(
            { ApiHelper.api("https://sale-api.shop.example")?.reqShopTypeChanAsync(map) },
            { data: EmptyEntity? -> getView()?.getShopTypeChan(data!!) },
            { code, message ->
                message?.let { getView()?.showToast(message) }
                code?.let { getView()?.operate(code) }
            },
            complete = {
                getView()?.hideWaitDialog()
            })
    }

}
