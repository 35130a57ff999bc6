/*
 * Runs the search screen's network requests and hands their results to the attached view. Each
 * method puts its arguments into a string map and passes launchRequest four blocks: the API call,
 * a success handler that forwards the result to a matching view callback, an error handler, and a
 * final block. Calls go to one of three hosts through ApiHelper. The PDD, Tb and search-type
 * requests open a wait dialog before launching and close it in that final block. Every view call
 * uses ?., so it is skipped when no view is attached.
 */
package com.example.jingpinji.presenter

import com.blankj.utilcode.util.SPStaticUtils
import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.contract.SearchContract

class SearchImpl : SearchContract.SearchPresenter() {
    /**
     * Sends eleven fields. The four Int arguments become decimal strings (page 3 becomes "3"), and
     * the String filters are passed exactly as given. No wait dialog is shown, and isMore is
     * passed on to getSearchInfo unchanged.
     */
    override fun reqSearchList(
        merchant_id: String,
        word: Int,
        word_type: Int,
        page: Int,
        size: Int,
        name: String,
        labelId: String,
        categoryId: String,
        level: String,
        coupon: String,
        attr: String,
        isMore: Boolean
    ) {
        val params = HashMap<String, String>()
        params["label_id"] = labelId
        params["name"] = name
        params["merchant_id"] = merchant_id
        params["category_id"] = categoryId
        params["page"] = page.toString()
        params["size"] = size.toString()
        params["word"] = word.toString()
        params["word_type"] = word_type.toString()
        params["level"] = level
        params["coupon"] = coupon
        params["attr"] = attr
        launchRequest(
            { ApiHelper.api("https://sale-api.example")?.reqShopSearchsync(params) },
            {
                view?.getSearchInfo(it!!, isMore)
            },
            { status, errMsg ->
                errMsg?.let { view?.showToast(it) }
                // The toast for errMsg comes first, then the status code goes to operate. Either
                // step is skipped when its value is null.
                status?.let { view?.operate(it) }
            }, {
            })
    }

    override fun reqSearchPdd(page: Int, count: Int, key_word: String, isMore: Boolean) {
        val params = HashMap<String, String>()
        // Reads the token saved under the "TOKEN" key. A null result is replaced by an empty
        // string so that the map holds only non-null values.
        params["token"] = SPStaticUtils.getString("TOKEN") ?: ""
        params["key_word"] = key_word
        params["page"] = page.toString()
        params["count"] = count.toString()
        // This dialog is closed by hideWaitDialog in the fourth block given to launchRequest.
        view?.showWaitDialog()
        launchRequest(
            { ApiHelper.api("https://market-api.example")?.reqPddSearchGoodsListAsync(params) },
            {
                view?.getPddSearchInfo(it!!, isMore)
            },
            { status, errMsg ->
                errMsg?.let { view?.showToast(it) }
                status?.let { view?.operate(it) }
            }, {
                view?.hideWaitDialog()
            }
        )
    }

    /**
     * Builds the same four fields as reqSearchPdd but calls the Tb endpoint and reports through
     * getTbSearchInfo.
     */
    override fun reqSearchTb(page: Int, count: Int, key_word: String, isMore: Boolean) {
        val params = HashMap<String, String>()
        params["token"] = SPStaticUtils.getString("TOKEN") ?: ""
        params["page"] = page.toString()
        params["key_word"] = key_word
        params["count"] = count.toString()
        view?.showWaitDialog()
        launchRequest(
            { ApiHelper.api("https://market-api.example")?.reqTbSearchGoodsListAsync(params) },
            {
                view?.getTbSearchInfo(it!!, isMore)
            },
            { status, errMsg ->
                errMsg?.let { view?.showToast(it) }
                status?.let { view?.operate(it) }
            }, {
                view?.hideWaitDialog()
            }
        )
    }

    /**
     * Sends only the stored token and passes the type list to getSearchType.
     */
    override fun reqSearchType() {
        val params = HashMap<String, String>()
        params["token"] = SPStaticUtils.getString("TOKEN") ?: ""
        view?.showWaitDialog()
        launchRequest(
            { ApiHelper.api("https://market-api.example")?.reqSearchTypeListAsync(params) },
            {
                view?.getSearchType(it!!)
            },
            { status, errMsg ->
                errMsg?.let { view?.showToast(it) }
                status?.let { view?.operate(it) }
            }, {
                view?.hideWaitDialog()
            }
        )
    }

    /**
     * Posts to the tracking host, with is_quit turned into a string (1 becomes "1"). The error
     * block ignores the message, so only the status reaches the view and no toast is shown.
     */
    override fun reqMainTj(access_token: String, is_quit: Int, position: String) {
        val params = HashMap<String, String>()
        params["access_token"] = access_token
        params["is_quit"] = is_quit.toString()
        params["position"] = position
        launchRequest(
            { ApiHelper.api("https://track-api.example")?.reqMainTjAsync(params) },
            {
                view?.getMainTj(it!!)
            },
            { status, _ ->
                status?.let { view?.operate(it) }
            }, {
            })
    }

    /**
     * Sends only key_word, with no token and no wait dialog, and passes the result to getSearchLx.
     */
    override fun reqSearchLx(key_word: String) {
        val params = HashMap<String, String>()
        params["key_word"] = key_word
        launchRequest(
            { ApiHelper.api("https://sale-api.example")?.reqShopSearchSysync(params) },
            {
                view?.getSearchLx(it!!)
            },
            { status, errMsg ->
                errMsg?.let { view?.showToast(it) }
                status?.let { view?.operate(it) }
            }, {
            })
    }
}
