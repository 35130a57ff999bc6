/*
 * Builds token-bearing parameter maps for goods-detail, link and share requests and hands each to
 * launchRequest, which routes the reply back to the view. Each method reads the saved token, fills
 * a string map and, in most cases, shows a wait dialog. It then passes launchRequest four lambdas:
 * the API call, a success handler that forwards the result to a matching view method, an error
 * handler that shows the message and passes the flag to operate, and a closing step. The view is
 * fetched through getView() at each use with safe calls, so with no view attached those calls do
 * nothing.
 */
package com.example.jingpinji.presenter

import com.blankj.utilcode.util.SPStaticUtils
import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.contract.ThirdActContract

class ThirdActPstImpl() : ThirdActContract.ThirdActPresenter() {

    /**
     * Sends token and goods_sign to the Pdd goods-detail endpoint and reports the result to
     * getThirdPddActInfo.
     */
    override fun reqThirdPddActInfo(goods_sign: String) {

        val map = hashMapOf<String, String>()
        // A missing TOKEN entry falls back to an empty string, so the map never holds null for it.
        val token = SPStaticUtils.getString("TOKEN") ?: ""

        map["token"] = token
        map["goods_sign"] = goods_sign

        // Shown before the request is launched; the last lambda passed to launchRequest hides it.
        getView()?.showWaitDialog()


        launchRequest(
            { ApiHelper.api("https://market-api.example")?.reqThirdActGoodDetailAsync(map) },
            {
                getView()?.getThirdPddActInfo(it!!)
            },
            { flag, msg ->
                if (msg != null) {
                    getView()?.showToast(msg)
                }
                // The flag is handled separately from the message, so one failure can lead to a
                // toast, an operate call, both or neither.
                if (flag != null) {
                    getView()?.operate(flag)
                }
            },
            { getView()?.hideWaitDialog() }
        )


    }

    /**
     * Follows the same flow as reqThirdPddActInfo but calls the Tb detail endpoint and reports to
     * getThirdTbActInfo.
     */
    override fun reqThirdTbActInfo(goods_sign: String) {

        val map = hashMapOf<String, String>()
        val token = SPStaticUtils.getString("TOKEN") ?: ""

        map["token"] = token
        map["goods_sign"] = goods_sign

        getView()?.showWaitDialog()

        launchRequest(
            { ApiHelper.api("https://market-api.example")?.reqThirdActTbGoodDetailAsync(map) },
            {
                getView()?.getThirdTbActInfo(it!!)
            },
            { flag, msg ->
                if (msg != null) {
                    getView()?.showToast(msg)
                }
                if (flag != null) {
                    getView()?.operate(flag)
                }
            },
            { getView()?.hideWaitDialog() }
        )


    }

    /**
     * Follows the same flow again, using the Jd detail endpoint and getThirdJdActInfo.
     */
    override fun reqThirdJdActInfo(goods_sign: String) {

        val map = hashMapOf<String, String>()
        val token = SPStaticUtils.getString("TOKEN") ?: ""

        map["token"] = token
        map["goods_sign"] = goods_sign

        getView()?.showWaitDialog()

        launchRequest(
            { ApiHelper.api("https://market-api.example")?.reqThirdActJdGoodDetailAsync(map) },
            {
                getView()?.getThirdJdActInfo(it!!)
            },
            { flag, msg ->
                if (msg != null) {
                    getView()?.showToast(msg)
                }
                if (flag != null) {
                    getView()?.operate(flag)
                }
            },
            { getView()?.hideWaitDialog() }
        )


    }

    /**
     * No wait dialog is shown here, so the closing lambda has nothing to hide and is left empty.
     */
    override fun reqPddUrl(goods_sign: String) {

        val map = hashMapOf<String, String>()
        val token = SPStaticUtils.getString("TOKEN") ?: ""

        map["token"] = token
        map["goods_sign"] = goods_sign

        launchRequest(
            { ApiHelper.api("https://market-api.example")?.reqPddUrlAsync(map) },
            {
                getView()?.getPddUrl(it!!)
            },
            { flag, msg ->
                if (msg != null) {
                    getView()?.showToast(msg)
                }
                if (flag != null) {
                    getView()?.operate(flag)
                }
            },
            {   }
        )


    }

    override fun reqShareContent(
        goods_id: String,
        type: Int,
        goods_name: String,
        zb_version: String
    ) {
        val map = hashMapOf<String, String>()
        val token = SPStaticUtils.getString("TOKEN")
        map["token"] = token
        map["goods_id"] = goods_id
        map["goods_name"] = goods_name
        map["zb_version"] = zb_version //版本名
        // The map holds only strings, so type is sent as its decimal text; for example, 2 becomes
        // "2".
        map["type"] = "$type"
        getView()?.showWaitDialog()

        launchRequest(
            { ApiHelper.api("https://market-api.example")?.reqShareAsync(map) },
            {
                getView()?.getShareContent(it!!)
            },
            { flag, msg ->
                if (msg != null) {
                    getView()?.showToast(msg)
                }
                if (flag != null) {
                    getView()?.operate(flag)
                }
            },
            { getView()?.hideWaitDialog() }
        )
    }
}
