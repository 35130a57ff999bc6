/*
 * Runs four shop-payment requests for the bound view, each in the same order: build a string
 * parameter map, show the wait dialog, then hand `launchRequest` a call on `ApiHelper.api`, a
 * success handler, an error handler and a final handler. The success handler passes the response
 * to the matching `view` method. The error handler shows any message as a toast and passes any
 * code to `view.operate`. The last handler hides the dialog that was opened before the request.
 * Every `view` call is null-safe, so a detached view makes these steps do nothing.
 */
package com.example.jingpinji.presenter

import android.util.Log
import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.contract.ShopSureContract

class ShopSureImpl : ShopSureContract.ShopSurePresenter() {

    override fun reqShopPayType(outTradeNo: String) {
        val map = mutableMapOf<String, String>()
        map["out_trade_no"] = outTradeNo
        view?.showWaitDialog()
        launchRequest({
            ApiHelper.api("https://api.shop.example")?.reqBuyType(map)
        }, {
            // The `!!` throws if the response is null, so this path assumes the request always
            // yields a body.
            view?.getShopPayType(it!!)

        }, { errCode, errMsg ->
            errMsg?.let {
                view?.showToast(it)
            }
            // The code and the message are handled separately, so either can arrive without the
            // other.
            errCode?.let { view?.operate(it) }
        }, {
            view?.hideWaitDialog()
        })

    }

    override fun reqShopSureRes(
        outTradeNo: String,
        type: String,
        operatePass: String?,
        code: String?
    ) {
        val map = mutableMapOf<String, String>()
        map["out_trade_no"] = outTradeNo
        map["type"] = type
        // Calling `toString()` on a null `String?` gives the text "null", so a missing password or
        // code is sent as that literal rather than left out of the map.
        map["operate_pass"] = operatePass.toString()
        map["code"] = code.toString()

        // The payment password is kept out of the log
        Log.e("支付接口参数：", "$outTradeNo  ===  $type   ====   ****====")
        view?.showWaitDialog()
        launchRequest({
            ApiHelper.api("https://api.shop.example")?.reqBuy(map)
        }, {
            view?.getShopSureRes(it!!)
        }, { errCode, errMsg ->
            errMsg?.let {
                view?.showToast(it)
            }
            errCode?.let { view?.operate(it) }
        }, {
            view?.hideWaitDialog()
        })

    }

    override fun reqBuySuccess(outTradeNo: String, type: String) {
        val map = mutableMapOf<String, String>()
        map["out_trade_no"] = outTradeNo
        map["type"] = type
        view?.showWaitDialog()
        launchRequest({
            ApiHelper.api("https://api.shop.example")?.reqBuySuccess(map)
        }, {
            view?.getBuySuccess(it!!)
        }, { errCode, errMsg ->
            errMsg?.let {
                view?.showToast(it)
            }
            errCode?.let { view?.operate(it) }
        }, {
            view?.hideWaitDialog()
        })

    }


    override fun reqSetPayPwd() {
        // No parameters are added, so the request body is an empty map.
        val map = mutableMapOf<String, String>()
        view?.showWaitDialog()
        launchRequest({
            ApiHelper.api("https://api.shop.example")?.reqPayYesOrNosync(map)
        }, {
            // Unlike the other three requests, a null result is skipped here instead of failing on
            // `!!`.
            it?.let {
                view?.getPayPwdInfo(it)
            }
        }, { errCode, errMsg ->
            errMsg?.let {
                view?.showToast(it)
            }
            errCode?.let { view?.operate(it) }
        }, {
            view?.hideWaitDialog()
        })

    }

}
