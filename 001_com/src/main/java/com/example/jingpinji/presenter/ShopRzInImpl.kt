/*
 * Presenter for the shop entry flow. Each req method builds a string parameter map, asks the view
 * to show a wait dialog, and hands an ApiHelper call to launchRequest. A result goes to the
 * matching view callback. On error, a non-null message is shown as a toast and a non-null code
 * goes to operate. The complete block hides the dialog again. Every view call goes through the
 * nullable view, so it is skipped while no view is set.
 */
package com.example.jingpinji.presenter

import com.blankj.utilcode.util.SPStaticUtils
import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.bean.CheckEntity
import com.example.jingpinji.model.bean.RzStateEntity
import com.example.jingpinji.model.bean.RzTjEntity
import com.example.jingpinji.model.bean.ShopMyInfoEntity
import com.example.jingpinji.model.bean.ShopTypeEntity
import com.example.jingpinji.model.contract.ShopRzInContract

class ShopRzInImpl : ShopRzInContract.ShopRzInPresenter() {

    override fun reqRzTip() {
        val params = mutableMapOf<String, String>()

        // The stored token is read with an explicit empty default, so the token key is always put
        // into the map, even before any token has been saved.
        val token = SPStaticUtils.getString("TOKEN", "")
        params["token"] = token

        // The dialog is shown before the request starts; the complete block below is the only
        // place that hides it.
        view?.showWaitDialog()
        launchRequest(request = {
            ApiHelper.api("https://sale-api.shop.example")?.reqShopRzTipAsync(params)
        }, success = {
            view?.getShopRzTip(it!!)
        }, error = { code, message ->
            message?.let { view?.showToast(it) }
            code?.let { view?.operate(it) }
        }, complete = {
            view?.hideWaitDialog()
        })
    }

    override fun reqShopType() {
        val params = mutableMapOf<String, String>()

        // The same stored token is read here, but without giving a default value.
        val token = SPStaticUtils.getString("TOKEN")
        params["token"] = token
        view?.showWaitDialog()
        launchRequest(request = {
            ApiHelper.api("https://sale-api.shop.example")?.reqShopTypeAsync(params)
        }, success = {
            view?.getShopType(it!!)
        }, error = { code, message ->
            message?.let { view?.showToast(it) }
            code?.let { view?.operate(it) }
        }, complete = {
            view?.hideWaitDialog()
        })
    }


    override fun reqRzState() {
        // The map stays empty here: unlike the tip, type and check requests, no token is sent.
        val params = mutableMapOf<String, String>()
        view?.showWaitDialog()
        launchRequest(request = {
            ApiHelper.api("https://sale-api.shop.example")?.reqShopRzStateAsync(params)
        }, success = {
            view?.getShopRzState(it!!)
        }, error = { code, message ->
            message?.let { view?.showToast(it) }
            code?.let { view?.operate(it) }
        }, complete = {
            view?.hideWaitDialog()
        })
    }

    override fun reqRzSucess() {
        // This request also sends an empty map.
        val params = mutableMapOf<String, String>()

        view?.showWaitDialog()
        launchRequest(request = {
            ApiHelper.api("https://sale-api.shop.example")?.reqShopRzTipSucessAsync(params)
        }, success = {
            view?.getShopRzSucess(it!!)
        }, error = { code, message ->
            message?.let { view?.showToast(it) }
            code?.let { view?.operate(it) }
        }, complete = {
            view?.hideWaitDialog()
        })
    }

    override fun reqRzNotice(type: Int) {
        val params = mutableMapOf<String, String>()

        // The type goes to the server as text, so type 2 becomes "2". The Int itself is passed
        // back with the result, so the view knows which notice it got.
        params["type"] = type.toString()
        view?.showWaitDialog()
        launchRequest(request = {
            //商家入驻须知
            ApiHelper.api("https://sale-api.shop.example")?.reqShopRzNoticeAsync(params)
        }, success = {
            view?.getShopRzNotice(it!!, type)
        }, error = { code, message ->
            message?.let { view?.showToast(it) }
            code?.let { view?.operate(it) }
        }, complete = {
            view?.hideWaitDialog()
        })
    }

    override fun reqShopCheck() {
        val params = mutableMapOf<String, String>()

        // The token is read just before each call, so a token saved after login is used on the
        // next request.
        val token = SPStaticUtils.getString("TOKEN")
        params["token"] = token
        view?.showWaitDialog()
        launchRequest(request = {
            ApiHelper.api("https://sale-api.shop.example")?.reqShopCheckChangeAsync(params)
        }, success = {
            view?.getShopCheck(it!!)
        }, error = { code, message ->
            message?.let { view?.showToast(it) }
            code?.let { view?.operate(it) }
        }, complete = {
            view?.hideWaitDialog()
        })
    }

}
