/*
 * Sends four requests to remote APIs and hands each result to the attached view. Each method
 * builds a string map of parameters and calls launchRequest with four lambdas: the request itself,
 * a success handler that passes the result to the view, a failure handler, and a final handler.
 * Three of the methods show a wait dialog first and hide it in the final handler.
 */
package com.example.jingpinji.presenter

import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.contract.MyKJContract

class MyKJPstImpl : MyKJContract.MyKJPresenter() {
    override fun reqMyKJInfo() {
        val map = hashMapOf<String, String>()
        view?.showWaitDialog()
        // The failure lambda shows the message as a toast and passes the status to operate, each
        // only when it is non-null.
        launchRequest({ ApiHelper.api("https://sale-api.store.example")?. reqShopCardInfoAsync(map) },
                { appEntity -> view?.getMyKJInfo(appEntity) },
                { status, message -> message?.let { view?.showToast(it) }
                    status?.let { view?.operate(it) } },
                { view?.hideWaitDialog() })
    }

    override fun reqMyKaInfo() {
        val map = hashMapOf<String, String>()
        view?.showWaitDialog()
        launchRequest({ ApiHelper.api("https://sale-api.store.example")?. reqShopKaInfoAsync(map) },
                { appEntity -> view?.getMyKaInfo(appEntity!!) },
                { status, message -> message?.let { view?.showToast(it) }
                    status?.let { view?.operate(it) } },
                { view?.hideWaitDialog() })
    }

    override fun reqKaDh(code: String) {
        val map = hashMapOf<String, String>()
        // The caller's code is the only parameter sent.
        map["code"] = code
        view?.showWaitDialog()
        launchRequest({ ApiHelper.api("https://sale-api.store.example")?.reqKaDhAsync(map) },
                { appEntity -> view?.getDhRes(appEntity!!) },
                { status, message -> message?.let { view?.showToast(it) }
                    status?.let { view?.operate(it) } },
                { view?.hideWaitDialog() })
    }

    override fun reqMainTj(access_token:String,is_quit: Int, position: String) {
        val map = hashMapOf<String, String>()
        map["access_token"] = access_token
        // Sent as decimal text, so 1 becomes "1".
        map["is_quit"] = is_quit.toString()
        map["position"] = position

        // No wait dialog is shown here, so the final lambda is empty, and the failure message is
        // ignored; only the status reaches operate.
        launchRequest({ ApiHelper.api("https://track-api.store.example")?. reqMainTjAsync(map) },
                { goodsEntity -> view?.getMainTj(goodsEntity!!) },
                { status, _ ->
                    status?.let { view?.operate(it) }
                },
                { })
    }
}
