/*
 * Builds form maps for backend requests, runs each through launchRequest and routes the result to
 * the view. Every call passes four lambdas in order: the API call, a success handler that forwards
 * the result to a view callback, an error handler, and a completion block. The error handlers pass
 * any code to operate, and all but reqMainTj also toast the message. Only reqStsToken and
 * reqShareContent pair showWaitDialog with hideWaitDialog in the completion block.
 */
package com.example.jingpinji.presenter

import com.blankj.utilcode.util.SPStaticUtils
import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.contract.X5WebViewContract

class X5WebViewPstImpl : X5WebViewContract.X5WebViewPresenter() {

    override fun reqStsToken() {
        val map = HashMap<String, String>()
        val token: String? = SPStaticUtils.getString("TOKEN")
        // The !! throws before launchRequest runs if getString gives null, so no request is sent
        // without a token entry.
        map["token"] = token!!
        getView()?.showWaitDialog()
        launchRequest({
            ApiHelper.api("https://chat-api.example")
                ?.reqStstokensync(map)

        }, {
            // The !! asserts the success payload is non-null; a null result would throw inside the
            // success handler.
            getView()?.getStsInfo(it!!)

        }, { code, msg ->
            msg?.let {
                getView()?.showToast(msg)
            }
            code?.let {
                getView()?.operate(it)
            }
        }, {
            getView()?.hideWaitDialog()
        })

    }

    override fun reqShareContent(goods_id:String,type: Int,goods_name: String,zb_version:String,jsonStr:String) {
        val map = HashMap<String, String>()
        val token: String? = SPStaticUtils.getString("TOKEN")
        map["token"] = token!!
        map["goods_id"] = goods_id
        map["goods_name"] = goods_name
        map["zb_version"] = zb_version
        // The Int is sent as its decimal text, so type 3 becomes "3".
        map["type"] = "$type"
        getView()?.showWaitDialog()
        launchRequest({
            ApiHelper.api("https://market-api.example")
                ?.reqShareAsync(map)

        }, {
            // jsonStr is never sent to the server; it is handed back with the response so the view
            // can pair them.
            getView()?.getShareContent(it!!,jsonStr)

        }, { code, msg ->
            msg?.let {
                getView()?.showToast(msg)
            }
            code?.let {
                getView()?.operate(it)
            }
        }, {
            getView()?.hideWaitDialog()
        })
    }

    override fun reqSec() {
        val map = HashMap<String, String>()
        val token: String? = SPStaticUtils.getString("TOKEN")
        map["token"] = token!!
        getView()?.showWaitDialog("上传中")
        launchRequest({
            ApiHelper.api("https://chat-api.example")
                ?.reqBlwtokensync(map)

        }, {
            getView()?.getSec(it!!)

        }, { code, msg ->
            msg?.let {
                getView()?.showToast(msg)
            }
            code?.let {
                getView()?.operate(it)
            }
        }, {

        })
    }

    override fun reqUploadVideo(vid: String) {
        val map = HashMap<String, String>()
        val token: String? = SPStaticUtils.getString("TOKEN")
        map["token"] = token!!
        map["vid"] = vid

        // No wait dialog is shown for this request.
        launchRequest({
            ApiHelper.api("https://chat-api.example")
                ?.reqBlwUploadJlsync(map)

        }, {
            getView()?.getUploadVideoRes(it!!)

        }, { code, msg ->
            msg?.let {
                getView()?.showToast(msg)
            }
            code?.let {
                getView()?.operate(it)
            }
        }, {

        })
    }

    override fun reqMainTj(access_token: String,is_quit : Int, position: String){
        val map = HashMap<String, String>()
        // Takes the caller's access_token instead of the stored TOKEN.
        map["access_token"] = access_token
        map["is_quit"] = is_quit.toString()
        map["position"] = position
        launchRequest({
            ApiHelper.api("https://track-api.example")
                ?.reqMainTjAsync(map)

        }, {
            getView()?.getMainTj(it!!)

        }, { code, _ ->
            code?.let {
                // The message is ignored here, so failures show no toast.
                getView()?.operate(it)
            }
        }, {

        })
    }


}
