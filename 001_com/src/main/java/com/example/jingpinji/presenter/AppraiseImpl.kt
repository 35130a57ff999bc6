/*
 * Sends three requests from a view's presenter: submitting a nine-field appraisal, fetching Pj
 * content with an empty map, and fetching Sts info with the stored token. Each call shows a wait
 * dialog, runs the ApiHelper call inside launchRequest, passes the result to the matching view
 * callback, and routes errors to toast and operate. The last lambda hides the dialog.
 */
package com.example.jingpinji.presenter

import com.blankj.utilcode.util.SPStaticUtils
import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.contract.AppraiseContract

class AppraiseImpl: AppraiseContract.AppraisePresenter() {

    override fun reqAppraise(outOrderId: String,skuId:String,score:String,intro:String,packScore:String
                             ,speedScore:String,serviceScore:String,content:String,pic:String) {
        // Keys are the server's field names; values go through unchecked.
        var map= HashMap<String,String>()
        map["out_order_id"]=outOrderId
        map["sku_id"]=skuId
        map["score"]=score
        map["intro"]=intro
        map["pack_score"]=packScore
        map["speed_score"]=speedScore
        map["service_score"]=serviceScore
        map["content"]=content
        map["pic"]=pic

        view?.showWaitDialog()
        launchRequest({
            // The two appraisal requests use this host, while the token request uses another.
            ApiHelper.api("https://sale-api.mall.example")
                ?.reqAddPlsync(map)
        }, {
            // The !! throws if the result is null.
            view?.getAppraiseInfo(it!!)
        }, { code, msg ->
            msg?.let { view?.showToast(msg) }
            code?.let { view?.operate(it) }
        }, {
            view?.hideWaitDialog()
        })
    }

    override fun reqPjNrInfo() {
        // The map stays empty, so no parameters are sent.
        var map= HashMap<String,String>()
        view?.showWaitDialog()
        launchRequest({
            ApiHelper.api("https://sale-api.mall.example")
                ?.reqOrderPJNrsync(map)
        }, {
            view?.getPjNrInfo(it!!)
        }, { code, msg ->
            msg?.let { view?.showToast(msg) }
            code?.let { view?.operate(it) }
        }, {
            view?.hideWaitDialog()
        })
    }

    override fun reqStsToken() {
        var map= HashMap<String,String>()
        // Reads the token saved under TOKEN in shared preferences.
        val token = SPStaticUtils.getString("TOKEN")
        map["token"]=token
        view?.showWaitDialog()
        launchRequest({
            ApiHelper.api("https://api.mall.example")
                ?.reqStstokenRzsync(map)
        }, {
            view?.getStsInfo(it!!)
        }, { code, msg ->
            msg?.let { view?.showToast(msg) }
            code?.let { view?.operate(it) }
        }, {
            view?.hideWaitDialog()
        })
    }


}
