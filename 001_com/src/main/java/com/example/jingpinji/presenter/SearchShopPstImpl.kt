/*
 * Sends two requests through launchRequest and passes their outcomes to the view. Each call builds
 * a string parameter map, then gives launchRequest four blocks: the network call, a success
 * handler, a failure handler taking code and message, and a final block. The store search wraps
 * its request in a wait dialog and forwards the isMore flag with the result. The tracking call
 * shows no dialog and reacts only to failure codes.
 */
package com.example.jingpinji.presenter

import com.blankj.utilcode.util.SPStaticUtils
import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.bean.EmptyEntity
import com.example.jingpinji.model.bean.StorePhEntity
import com.example.jingpinji.model.contract.SearchShopContract
import com.sylaren.baseui.bean.Result

class SearchShopPstImpl : SearchShopContract.SearchShopPresenter() {
    override fun reqSearchShopInfo(keywords: String, page: Int, pagesize: Int, isMore: Boolean) {
        val para: MutableMap<String, String> = mutableMapOf()
        para["token"] = SPStaticUtils.getString("TOKEN") ?: ""
        para["page"] = page.toString()
        para["keywords"] = keywords
        para["pagesize"] = pagesize.toString()
        view?.showWaitDialog()
        launchRequest({
            // result stays null when ApiHelper.api yields null for this base URL, and that null is
            // what the block returns.
            var result: Result<StorePhEntity>? = null
            ApiHelper.api("https://sale-api.shop.example")?.apply {
                result = reqDpSearchListAsync(para)
            }
            result
        }, {
            // isMore is passed to the view unchanged, together with the payload.
            view?.getSearchShopInfo(it!!, isMore)
        }, { code, msg ->
            msg?.run {
                view?.showToast(this)
            }
            code?.run {
                view?.operate(this)
            }
        }, {
            // Dismisses the wait dialog that was shown before launching.
            view?.hideWaitDialog()
        })
    }

    override fun reqMainTj(access_token: String, is_quit: Int, position: String) {
        val para: MutableMap<String, String> = mutableMapOf()
        para["access_token"] = access_token
        para["is_quit"] = is_quit.toString()
        para["position"] = position
        launchRequest({
            var result: Result<EmptyEntity>? = null
            ApiHelper.api("https://track-api.shop.example")?.apply {
                result = reqMainTjAsync(para)
            }
            result
        }, {
            view?.getMainTj(it!!)
        }, { code, _ ->
            code?.run {
                view?.operate(this)
            }
        }, {

        })
    }
}
