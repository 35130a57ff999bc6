/*
 * Turns view requests about orders into API calls. Each method copies its arguments into a string
 * map, runs the call through launchRequest, and passes the result to the attached view. The four
 * blocks given to launchRequest are, in order, the request, the result handler, an error handler
 * that receives progress and errMsg, and a final block. Every view call uses ?., so it is skipped
 * when no view is attached.
 */
package com.example.jingpinji.presenter

import com.blankj.utilcode.util.SPStaticUtils
import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.contract.MyOrderContract

class MyOrderPstImpl : MyOrderContract.MyOrderPresenter() {
    override fun reqOrderList(status: Int?, page: Int?, pagesize: Int?, isMore: Boolean) {
        val map = HashMap<String, String>()
        // A null status is sent as the text "null", because toString on a null Int? returns that.
        // page and pagesize behave the same way.
        map["status"] = status.toString()
        map["page"] = page.toString()
        map["pagesize"] = pagesize.toString()
        // The token is read from shared preferences on every call, so a token saved later is used
        // by the next request.
        val token = SPStaticUtils.getString("TOKEN")
        map["token"] = token

        // The wait dialog is shown before the launch, and the fourth block is the only place that
        // hides it.
        view?.showWaitDialog()
        launchRequest({
            ApiHelper.api("https://sale-api.store.example")?.reqOrderListAsync(map)
        }, {
            // it!! throws if the call gave a null result. isMore is passed through unchanged.
            view?.getOrderList(it!!, isMore)
        }, { progress, errMsg ->
            errMsg?.let { view?.showToast(it) }
            // progress and errMsg are each forwarded only when they are non-null.
            progress?.let { view?.operate(it) }
        }, {
            view?.hideWaitDialog()
        })
    }

    override fun reqSearchOrderList(name: String?, page: Int?, pagesize: Int?, isMore: Boolean) {
        val map = HashMap<String, String>()
        map["name"] = name.toString()
        map["page"] = page.toString()
        map["pagesize"] = pagesize.toString()
        val token = SPStaticUtils.getString("TOKEN")
        map["token"] = token

        view?.showWaitDialog()
        launchRequest({
            ApiHelper.api("https://sale-api.store.example")?.reqSearchOrderListAsync(map)
        }, {
            view?.getSearchOrderList(it!!, isMore)
        }, { progress, errMsg ->
            errMsg?.let { view?.showToast(it) }
            progress?.let { view?.operate(it) }
        }, {
            view?.hideWaitDialog()
        })
    }

    override fun reqOrderCancel(outOrderId: String?) {
        val map = HashMap<String, String>()
        // Cancel sends the id under out_trade_no, while confirm uses out_order_id. Neither request
        // includes the token.
        map["out_trade_no"] = outOrderId.toString()

        view?.showWaitDialog()
        launchRequest({
            ApiHelper.api("https://sale-api.store.example")?.reqOrderCancel(map)
        }, {
            view?.getCancelOrderInfo(it!!)
        }, { progress, errMsg ->
            errMsg?.let { view?.showToast(it) }
            progress?.let { view?.operate(it) }
        }, {
            view?.hideWaitDialog()
        })
    }

    override fun reqOrderSure(outOrderId: String?) {
        val map = HashMap<String, String>()
        map["out_order_id"] = outOrderId.toString()

        view?.showWaitDialog()
        launchRequest({
            ApiHelper.api("https://sale-api.store.example")?.reqOrderConfirm(map)
        }, {
            view?.getSureOrderInfo(it!!)
        }, { progress, errMsg ->
            errMsg?.let { view?.showToast(it) }
            progress?.let { view?.operate(it) }
        }, {
            view?.hideWaitDialog()
        })
    }

    override fun reqMainTj(
        access_token: String,
        is_quit: Int,
        position: String
    ) {
        val map = HashMap<String, String>()
        map["access_token"] = access_token
        map["is_quit"] = is_quit.toString()
        map["position"] = position

        // This call uses a different host and shows no wait dialog. Its error handler forwards
        // only progress and shows no toast, and its final block is empty.
        launchRequest({
            ApiHelper.api("https://track-api.store.example")?.reqMainTjAsync(map)
        }, {
            view?.getMainTj(it!!)
        }, { progress, errMsg ->
            progress?.let { view?.operate(it) }
        }, {

        })
    }
}
