/*
 * Builds string parameter maps for the mall and tracking APIs, passes each request to
 * launchRequest with success, failure and final callbacks, and forwards the results to the view.
 * Most mall requests show a wait dialog first and hide it in the final callback. The view is
 * fetched with getView() at every use and may be null, in which case that step is skipped. On
 * failure, a non-null id from the server is passed to the view's operate.
 */
package com.example.jingpinji.presenter

import com.blankj.utilcode.util.SPStaticUtils
import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.contract.MainFragmentContract

class MainFragmentPstImpl : MainFragmentContract.MainFragmentPresenter() {
    override fun reqMainInfo() {
        val map = HashMap<String, String>()
        // The token is read from SPStaticUtils under the "TOKEN" key; reqBannerPics and reqTJNum
        // send empty maps with no token.
        map["token"] = SPStaticUtils.getString("TOKEN")
        getView()?.showWaitDialog()
        // The four lambdas are, in order: the API call, the success handler, the failure handler
        // receiving an id and a message, and a final callback.
        launchRequest({
            ApiHelper.api("https://api.mall.example")?.reqMainInfoAsync(map)
        }, {
            getView()?.getMainInfo(it!!)
        }, { id, _ ->
            id?.run {
                getView()?.operate(id)
            }
        }, {
            getView()?.hideWaitDialog()
        })
    }

    override fun reqBannerPics() {
        val map = HashMap<String, String>()
        getView()?.showWaitDialog()
        launchRequest({
            ApiHelper.api("https://api.mall.example")?.reqBannerPicsAsync(map)
        }, {
            getView()?.getBannerPics(0, it!!)
        }, { id, _ ->
            id?.run {
                getView()?.operate(id)
            }
        }, {
            getView()?.hideWaitDialog()
        })
    }

    override fun reqTJNum() {
        val map = HashMap<String, String>()
        getView()?.showWaitDialog()
        launchRequest({
            ApiHelper.api("https://api.mall.example")?.reqTJNumAsync(map)
        }, {
            getView()?.getTJNum(it!!)
        }, { id, _ ->
            getView()?.operate(id!!)
        }, {
            getView()?.hideWaitDialog()
        })
    }

    override fun reqShopList(
        lng: Long,
        lat: Long,
        type: Int,
        range: String,
        city: String,
        search: String,
        page: Int,
        count: Int,
        isMore: Boolean
    ) {
        val map = HashMap<String, String>()
        map["token"] = SPStaticUtils.getString("TOKEN")
        // lng and lat are Long, so they are sent as whole-number strings; for example, 116 becomes
        // "116".
        map["lng"] = lng.toString()
        map["lat"] = lat.toString()
        map["type"] = type.toString()
        map["range"] = range
        map["city"] = city
        map["search"] = search
        map["page"] = page.toString()
        map["count"] = count.toString()
        getView()?.showWaitDialog()
        launchRequest({
            ApiHelper.api("https://api.mall.example")?.reqShopListAsync(map)
        }, {
            // isMore is never sent to the server; it is only handed back to getShopList along with
            // the result.
            getView()?.getShopList(it!!, isMore)
        }, { id, _ ->
            getView()?.operate(id!!)
        }, {
            getView()?.hideWaitDialog()
        })
    }

    override fun reqMsgTip() {
        val map = HashMap<String, String>()
        launchRequest({
            ApiHelper.api("https://api.mall.example")?.reqMsgTipssync(map)
        }, {
            // Unlike the other handlers, this one passes the result on without a non-null
            // assertion.
            getView()?.getTipsInfo(it)
        }, { id, _ ->
            id?.run {
                getView()?.operate(id)
            }
        }, {
            // reqMsgTip never shows the wait dialog, yet this callback still hides it.
            getView()?.hideWaitDialog()
        })
    }

    override fun reqClickTj(access_token: String, name: String) {
        val map = HashMap<String, String>()
        map["access_token"] = access_token
        map["name"] = name
        launchRequest({
            // The tracking calls use a separate host, show no wait dialog, and leave the final
            // callback empty.
            ApiHelper.api("https://track-api.mall.example")?.reqMainClickTjAsync(map)
        }, {
            getView()?.getClickNum(it!!)
        }, { id, errMsg ->
            errMsg?.run {
                getView()?.showToast(this)
            }
            id?.run {
                getView()?.operate(id)
            }
        }, {
        })
    }

    override fun reqMainTj(
        access_token: String,
        is_quit: Int,
        position: String
    ) {
        val map = HashMap<String, String>()
        map["access_token"] = access_token
        // The is_quit integer is sent as its decimal string, so 1 becomes "1".
        map["is_quit"] = is_quit.toString()
        map["position"] = position
        launchRequest({
            ApiHelper.api("https://track-api.mall.example")?.reqMainTjAsync(map)
        }, {
            getView()?.getMainTj(it!!)
        }, { id, _ ->
            id?.run {
                getView()?.operate(id)
            }
        }, {
        })
    }
}
