/*
 * Turns view requests into network calls and hands each result back to the view. Each method fills
 * a string map of parameters, then calls launchRequest, whose request lambda calls an endpoint on
 * ApiHelper.api for a fixed base URL. On success the result goes to a view callback. On error the
 * message is shown as a toast and the code goes to operate. The two task methods also sign their
 * parameters with the stored TOKEN. Every view call uses getView()?, so nothing is shown when no
 * view is attached.
 */
package com.example.jingpinji.presenter

import com.blankj.utilcode.util.SPStaticUtils
import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.bean.AdStateEmtity
import com.example.jingpinji.model.bean.ComTaskEntity
import com.example.jingpinji.model.bean.EmptyEntity
import com.example.jingpinji.model.bean.JpInfoEntity
import com.example.jingpinji.model.bean.LqTaskEntity
import com.example.jingpinji.model.contract.JPFLContract
import com.sylaren.baseui.utils.MvpUtils

class JPFLPstImpl : JPFLContract.JPFLPresenter() {
    /**
     * Sends an empty parameter map. The wait dialog opened here is closed in complete, so it is
     * hidden after both success and error.
     */
    override fun reqJPINfo() {
        val map: MutableMap<String, String> = HashMap()
        getView()?.showWaitDialog()
        launchRequest(request = { ApiHelper.api("https://market-api.shop.example")?.reqFlInfoAsync(map) }, success = { result ->
            getView()?.getFlInfo(result!!)
        }, error = { code, errorMsg ->
            errorMsg?.let { getView()?.showToast(it) }
            code?.let { getView()?.operate(it) }
        }, complete = {
            getView()?.hideWaitDialog()
        })
    }

    override fun reqComTask(task_id: String) {
        // 创建 Map
        val map: MutableMap<String, String> = HashMap()
        // Signing uses this separate map of percent-encoded values, while the map that is sent
        // keeps the raw values. The server must encode them the same way for the sign to match.
        val signParams: MutableMap<String, String> = mutableMapOf()
        // The timestamp is read once, so the signed string and the sent parameter carry the same
        // value.
        val timestamp = System.currentTimeMillis().toString()
        signParams["task_id"] = MvpUtils.percentEncode(task_id)
        signParams["timestamp"] = MvpUtils.percentEncode(timestamp)
        signParams["sign_type"] = MvpUtils.percentEncode("MD5_RFC2014")
        // 2. 按参数名升序排列
        val sortedParams = signParams.toSortedMap()
        // 3. 构造 params 字符串
        val params = buildString {
            // Sorted order is sign_type, task_id, timestamp. For task_id 7 this gives
            // "sign_type=MD5_RFC2014&task_id=7&timestamp=1700000000000" once dropLast(1) strips
            // the trailing "&".
            sortedParams.forEach { (key, value) ->
                append("$key=$value&")
            }
        }.dropLast(1)
        // These are the raw, unencoded values, under the same three keys that were signed.
        map.put("task_id",task_id)
        map.put("timestamp",timestamp)
        map.put("sign_type","MD5_RFC2014")
        // The sign is built from the sorted, joined string and the token saved under the TOKEN
        // key.
        map.put("sign", MvpUtils.getSignKey(params,SPStaticUtils.getString("TOKEN","")))

        getView()?.showWaitDialog()
        launchRequest(request = { ApiHelper.api("https://market-api.shop.example")?.reqComTaskAsync(map) }, success = { result ->
            getView()?.getTaskRes(result!!)
        }, error = { code, errorMsg ->
            errorMsg?.let { getView()?.showToast(it) }
            code?.let { getView()?.operate(it) }
        }, complete = {
            getView()?.hideWaitDialog()
        })
    }

    /**
     * Uses the same signing steps as reqComTask but calls reqLqTaskAsync and reports through
     * getLqRes. Any change to the signing must be made in both methods.
     */
    override fun reqLQTask(task_id: String) {
        val map: MutableMap<String, String> = HashMap()
        val signParams: MutableMap<String, String> = mutableMapOf()
        val timestamp = System.currentTimeMillis().toString()
        signParams["task_id"] = MvpUtils.percentEncode(task_id)
        signParams["timestamp"] = MvpUtils.percentEncode(timestamp)
        signParams["sign_type"] = MvpUtils.percentEncode("MD5_RFC2014")
        // 2. 按参数名升序排列
        val sortedParams = signParams.toSortedMap()
        // 3. 构造 params 字符串
        val params = buildString {
            sortedParams.forEach { (key, value) ->
                append("$key=$value&")
            }
        }.dropLast(1)
        map.put("task_id",task_id)
        map.put("timestamp",timestamp)
        map.put("sign_type","MD5_RFC2014")
        map.put("sign", MvpUtils.getSignKey(params,SPStaticUtils.getString("TOKEN","")))

        getView()?.showWaitDialog()
        launchRequest(request = { ApiHelper.api("https://market-api.shop.example")?.reqLqTaskAsync(map) }, success = { result ->
            getView()?.getLqRes(result!!)
        }, error = { code, errorMsg ->
            errorMsg?.let { getView()?.showToast(it) }
            code?.let { getView()?.operate(it) }
        }, complete = {
            getView()?.hideWaitDialog()
        })
    }

    /**
     * Sends error details to a different base URL than the task calls, with no signature. The
     * token goes as a plain parameter instead.
     */
    override fun reqSjErrorInfo(
        url: String,
        post_data: String,
        error_code: String,
        error_msg: String,
        source: Int
    ) {
        val map: MutableMap<String, String> = HashMap()
        // The elvis operator keeps the map free of nulls, since its values are non-null Strings.
        map["token"] = SPStaticUtils.getString("TOKEN")?:""
        map["url"] = url
        map["post_data"] = post_data
        // The map takes only Strings, so the numeric source is turned into text, for example 3
        // becomes "3".
        map["source"] = source.toString()
        map["error_code"] = error_code
        map["error_msg"] = error_msg
        getView()?.showWaitDialog()
        launchRequest(request = { ApiHelper.api("https://api.shop.example")?.reqSjErrorInfoAsync(map) }, success = { result ->
            getView()?.getErrorRes(result!!)
        }, error = { code, errorMsg ->
            errorMsg?.let { getView()?.showToast(it) }
            code?.let { getView()?.operate(it) }
        }, complete = {
            getView()?.hideWaitDialog()
        })
    }

    /**
     * Shows no wait dialog, so the complete block has nothing to hide and is left empty.
     */
    override fun reqAdChange(is_fail: Int) {
        val map: MutableMap<String, String> = HashMap()
        map["is_fail"] = is_fail.toString()
        launchRequest(request = { ApiHelper.api("https://api.shop.example")?.reqAdChangeInfoAsync(map) }, success = { result ->
            getView()?.getAdState(result!!)
        }, error = { code, errorMsg ->
            errorMsg?.let { getView()?.showToast(it) }
            code?.let { getView()?.operate(it) }
        }, complete = {
        })
    }

}
