/*
 * Each request method builds a string-keyed parameter map and passes launchRequest a lambda that
 * calls ApiHelper against a host. It also passes success and error callbacks and an empty complete
 * callback. On success the response is force-unwrapped and handed to a matching view method. On
 * error only a non-null status code reaches the view's operate.
 */
package com.example.jingpinji.presenter

import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.contract.MineFragmentContract

class MinePstImpl : MineFragmentContract.MinePresenter() {
    /**
     * The map stays empty, so no parameters are sent.
     */
    override fun reqMineInfo() {
        val map: HashMap<String, String> = HashMap()
        launchRequest({
                // If api() returns null, the safe call makes this lambda return null.
                ApiHelper.api("https://api.shop.example")?.reqMineInfosync(map)
            },
            success = {
                getView()?.getMineInfo(it!!)
            },
            error = { code, _ ->
                code?.let { status ->
                    getView()?.operate(status)
                }
            },
            complete = {})
    }

    override fun reqMainTj(access_token: String, is_quit: Int, position: String) {
        val map: HashMap<String, String> = HashMap()
        map["access_token"] = access_token
        // Numbers go as decimal strings, so is_quit 1 becomes "1".
        map["is_quit"] = is_quit.toString()
        map["position"] = position
        launchRequest(
            request = {
                ApiHelper.api("https://track-api.shop.example")?.reqMainTjAsync(
                    map
                )
            },
            success = {
                getView()?.getMainTj(it!!)
            },
            error = { code, _ ->
                code?.let { status ->
                    getView()?.operate(status)
                }
            },
            complete = {}
        )
    }

    override fun reqOrderList(page: Int, count: Int, type: Int) {
        val map = HashMap<String, String>()
        map.put("page", page.toString())
        map.put("count", count.toString())
        map.put("type", type.toString())
        launchRequest({
            // Page, count and type are all decimal strings, so page 2 is sent as "2".
            ApiHelper.api("https://sale-api.shop.example")?.reqOrderPjAsync(map)
        },
            success = {
                getView()?.getOrderList(it!!)
            },
            error = { code, _ ->
                code?.let { status ->
                    getView()?.operate(status)
                }
            },
            complete = {})
    }
}
