/*
 * Presenter that sends three network requests through launchRequest and passes the results to the
 * view. Each method builds a string parameter map, picks an API host and hands launchRequest four
 * blocks: the request, the result handler, a status/message handler for all other cases, and a
 * final block. reqLlGoods and reqComTask show a wait dialog before launching and hide it in the
 * final block. reqComTask also signs its parameters with the stored TOKEN.
 */
package com.example.jingpinji.presenter

import com.blankj.utilcode.util.SPStaticUtils
import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.contract.LLGoodContract
import com.sylaren.baseui.utils.MvpUtils

class LLGoodPstImpl : LLGoodContract.LLGoodPresenter() {
    override fun reqLlGoods() {
        // The map stays empty, so the goods list is requested with no parameters.
        val map = HashMap<String, String>()
        view?.showWaitDialog()
        launchRequest(
            {
                ApiHelper.api("https://sale-api.mall.example")?.reqLlGoodsListAsync(map)
            },
            {
                // The non-null assertion throws if the result value is null.
                view?.getGoods(it!!)
            },
            { status, it ->//其他所有情况的返回
                if (it != null) view?.showToast(it)
                if (status != null) view?.operate(status)
            },
            {
                view?.hideWaitDialog()
            }
        )
    }

    override fun reqComTask(task_id: String) {
        val map = HashMap<String, String>()
        // One millisecond timestamp goes into both the signed string and the sent map, so the two
        // match.
        val timestamp = System.currentTimeMillis().toString()
        //1 编码：

        //生成需要签名的字符串。首先将除 sign 外的所有请求参数按照 key 做升序排列；
        val m: MutableMap<String, String> = java.util.LinkedHashMap()
        m["task_id"] = MvpUtils.percentEncode(task_id)
        m["timestamp"] = MvpUtils.percentEncode(timestamp)
        m["sign_type"] = MvpUtils.percentEncode("MD5_RFC2014")
        //然后把所有参数对 key=value 用&拼接；
        val list = m.entries.sortedBy { it.key }.associate { it.key to it.value }
        // Each entry prints as key=value, joined in sorted key order, for example
        // "sign_type=MD5_RFC2014&task_id=7&timestamp=1700000000000&".
        var str = list.entries.joinToString("") { it ->
            it.toString() + "&"
        }
        // Removes the trailing "&" left after the last pair by joinToString.
        str = str.substring(0, str.lastIndexOf("&"))
        //用拼接后的字符串和 TOKEN 生成 sign，并将 sign 写到参数列表中
        map["task_id"] = task_id
        map["timestamp"] = timestamp
        map["sign_type"] = "MD5_RFC2014"
        // The sign comes from the sorted query string and the token stored in shared preferences
        // under "TOKEN".
        map["sign"] = MvpUtils.getSignKey(str, SPStaticUtils.getString("TOKEN", ""))
        view?.showWaitDialog()
        launchRequest(
            {
                ApiHelper.api("https://market-api.mall.example")?.reqComTaskAsync(map)
            },
            {
                view?.getTaskRes(it!!)
            },
            { status, it ->//其他所有情况的返回
                if (it != null) view?.showToast(it)
                if (status != null) view?.operate(status)
            },
            {
                view?.hideWaitDialog()
            }
        )
    }

    override fun reqMainTj(access_token: String, is_quit: Int, position: String) {
        val map = HashMap<String, String>()
        map["access_token"] = access_token
        map["is_quit"] = is_quit.toString()
        map["position"] = position
        // No wait dialog is used, the message is ignored and the final block is empty.
        launchRequest(
            {
                ApiHelper.api("https://track-api.mall.example")?.reqMainTjAsync(map)
            },
            {
                view?.getMainTj(it!!)
            },
            { status, _ ->//其他所有情况的返回
                if (status != null) view?.operate(status)
            },
            {
            }
        )
    }
}
