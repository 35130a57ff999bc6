/*
 * Presenter for a settings screen that sends four requests through launchRequest, passing a
 * request block, a success handler, an error handler and a completion block. The first three show
 * a wait dialog first and hide it in the completion block, whatever the outcome; reqMainTj shows
 * none. Errors toast the message and pass the code to view?.operate.
 */
package com.example.jingpinji.presenter

import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.contract.MySetContract

class MySetImpl :MySetContract.MySetPresenter() {

    override fun reqExitLogin() {
        val params = HashMap<String, String>()

        getView()?.showWaitDialog()
        // The success handler ignores the response body and only tells the view that the request
        // finished.
        launchRequest({
            ApiHelper.api("https://api.shop.example")?.reqMyExitLoginsync(params)
        }, { _ ->
            getView()?.getExitLoginInfo()
        }, { code, msg ->
            msg?.let { getView()?.showToast(it) }
            // The message and the code are each used only when they are non-null.
            code?.let { view?.operate(it) }
        }, {
            getView()?.hideWaitDialog()
        })
    }

    override fun reqUpdateInfo() {
        val params = HashMap<String, String>()
        params["token"] = ""

        getView()?.showWaitDialog()
        launchRequest({
            ApiHelper.api("https://api.shop.example")?.reqUpdateInfoAsync(params)
        }, { response ->
            getView()?.getUpdateInfo(response)
        }, { code, msg ->
            msg?.let { getView()?.showToast(it) }
            code?.let { view?.operate(it) }
        }, {
            getView()?.hideWaitDialog()
        })
    }

    override fun reqPayPwd() {
        val params = HashMap<String, String>()

        getView()?.showWaitDialog()
        launchRequest({
            ApiHelper.api("https://api.shop.example")?.reqPayYesOrNosync(params)
        }, { response ->
            response?.let {
                getView()?.getPayPwdInfo(it)
            }
        }, { code, msg ->
            msg?.let { getView()?.showToast(it) }
            code?.let { view?.operate(it) }
        }, {
            getView()?.hideWaitDialog()
        })
    }

    override fun reqMainTj(
        access_token: String,
        is_quit: Int,
        position: String,
    ) {
        val params = HashMap<String, String>()
        params["access_token"] = access_token
        // The params map holds only strings, so is_quit is sent as its decimal text, for example 1
        // becomes "1".
        params["is_quit"] = is_quit.toString()
        params["position"] = position

        launchRequest({
            ApiHelper.api("https://track-api.shop.example")?.reqMainTjAsync(params)
        }, { response ->
            getView()?.getMainTj(response!!)
        }, { code, _ ->
            code?.let { view?.operate(it) }

        }, {
        })
    }



}
