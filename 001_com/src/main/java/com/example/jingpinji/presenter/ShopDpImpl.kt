/*
 * Presenter that sends four shop-related network requests through the inherited launchRequest and
 * hands each result to the view from getView(). Each method builds a string parameter map, picks a
 * base URL, and passes request, success, error and complete lambdas. On error, a non-null code
 * goes to the view's operate. reqNewShop and reqDpPh wrap their requests in showWaitDialog and
 * hideWaitDialog, while reqZrXl and reqMainTj show no dialog. Every view call uses a safe call, so
 * nothing reaches the view when getView() returns null.
 */
package com.example.jingpinji.presenter

import com.blankj.utilcode.util.SPStaticUtils
import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.bean.EmptyEntity
import com.example.jingpinji.model.bean.NewRzEntity
import com.example.jingpinji.model.bean.ShopXlEntity
import com.example.jingpinji.model.bean.StorePhEntity
import com.example.jingpinji.model.contract.ShopDpContract

class ShopDpImpl : ShopDpContract.ShopDpPresenter() {
    override fun reqZrXl() {
        // The map is sent empty, with no token or paging values added.
        val map = mutableMapOf<String, String>()

        launchRequest(
            request = {
                ApiHelper.api("https://api.shopapp.example")?.reqShopXlsync(map)
            },
            success = { it1 ->
                getView()?.getGoodInfo(it1!!)
            },
            error = { code, msg ->
                code?.let { getView()?.operate(it) }

            },
            complete = {
            }
        )

    }

    override fun reqNewShop() {
        val map = mutableMapOf<String, String>()

        getView()?.showWaitDialog()
        launchRequest(
            request = {
                ApiHelper.api("https://api.shopapp.example")?.reqShopNewRzsync(map)
            },
            success = { it1 ->
                getView()?.getNewShopRes(it1!!)
            },
            error = { code, msg ->
                code?.let { getView()?.operate(it) }
            },
            complete = {
                getView()?.hideWaitDialog()
            }
        )

    }

    /**
     * isMore is never sent; it is only passed back with the result to getDpPh.
     */
    override fun reqDpPh(page: Int, pagesize: Int, isMore: Boolean) {
        val map = mutableMapOf<String, String>()
        // The ?: keeps null out of the map if the TOKEN lookup yields null.
        map["token"] = SPStaticUtils.getString("TOKEN") ?: ""
        map["page"] = page.toString()
        map["pagesize"] = pagesize.toString()
        // The dialog opened here is closed only in complete, not in success or error.
        getView()?.showWaitDialog()
        launchRequest(
            request = {
                ApiHelper.api("https://sale-api.shopapp.example")?.reqDpPhListAsync(map)
            },
            success = { it1 ->
                getView()?.getDpPh(it1!!, isMore)

            },
            error = { code, msg ->
                msg?.let {
                    // Only this request shows the server message; the other three ignore msg.
                    getView()?.showToast(it)
                }
                code?.let { getView()?.operate(it) }

            },
            complete = {
                getView()?.hideWaitDialog()
            }
        )
    }

    override fun reqMainTj(access_token: String, is_quit: Int, position: String) {
        val map = mutableMapOf<String, String>()
        map["access_token"] = access_token
        // is_quit is sent as decimal text, so 1 becomes "1".
        map["is_quit"] = is_quit.toString()
        map["position"] = position

        launchRequest(
            request = {
                ApiHelper.api("https://track-api.shopapp.example")?.reqMainTjAsync(map)
            },
            success = { it1 ->
                getView()?.getMainTj(it1!!)
            },
            error = { code, msg ->
                code?.let { getView()?.operate(it) }
            },
            complete = {
            }
        )
    }
}
