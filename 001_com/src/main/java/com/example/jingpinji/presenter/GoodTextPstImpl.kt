package com.example.jingpinji.presenter

import com.blankj.utilcode.util.SPStaticUtils
import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.contract.GoodTextContract

class GoodTextPstImpl : GoodTextContract.GoodTextPresenter() {
    /**
     * Sends the saved TOKEN (an empty string if none is saved) along with the version; version
     * must not be null, or the !! throws before the dialog or request starts.
     */
    internal override fun reqBanner(version: String?) {
        val map = HashMap<String, String>()
        map["version"] = version!!
        val string = SPStaticUtils.getString("TOKEN", "")
        map["token"] = string
        // The wait dialog opens before the request, and the last lambda given to launchRequest
        // hides it.
        view?.showWaitDialog()
        launchRequest({ ApiHelper.api("https://api.goods.example")?.reqStudyBansAsync(map) },
            { bans -> view?.getBanner(bans!!) },
            { code, msg ->
                msg?.let { view?.showToast(it) }
                // On error, any message is shown as a toast and any code is passed to
                // view.operate.
                code?.let { view?.operate(it) }
            },
            { view?.hideWaitDialog() }
        )
    }

    internal override fun reqGoodShare(page: Int, count: Int, type: Int, loadMore: Boolean) {
        val map = HashMap<String, String>()
        // Paging values are sent as strings; unlike reqBanner, no token is added.
        map["page"] = page.toString()
        map["count"] = count.toString()
        map["type"] = type.toString()
        view?.showWaitDialog()
        // loadMore is not sent to the server; it is handed unchanged to getGoodShare along with
        // the result.
        launchRequest({ ApiHelper.api("https://api.goods.example")?.reqGoodTextAsync(map) },
            { bans -> view?.getGoodShare(bans!!, loadMore) },
            { code, msg ->
                msg?.let { view?.showToast(it) }
                code?.let { view?.operate(it) }
            },
            { view?.hideWaitDialog() }
        )
    }
}
