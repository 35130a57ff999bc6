/*
 * Sends login-related requests on behalf of a view: asking for a verification code for a phone,
 * and logging in with phone plus code, with a single token, or with phone plus password. Each
 * method builds a string map of form fields, shows the view's wait dialog, then hands
 * launchRequest a request lambda with success, error and complete callbacks, and the complete
 * callback hides the dialog again. The three login methods also attach province, city and push
 * token read from SPStaticUtils storage. getView() is called again inside every callback, so a
 * view that is gone by then is simply skipped.
 */
package com.example.jingpinji.presenter

import com.blankj.utilcode.util.SPStaticUtils
import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.bean.EmptyEntry
import com.example.jingpinji.model.bean.LoginEntity
import com.example.jingpinji.model.contract.LogContract

class LogPstImpl : LogContract.LogPresenter() {

    /**
     * Only the mobile field is sent; the returned result is handed to the view's getYzm.
     */
    override fun reqYzm(phone: String) {
        val map = HashMap<String, String>()
        map["mobile"] = phone
        getView()?.showWaitDialog()
        // The error callback handles the message and the status separately: a non-null message
        // becomes a toast and a non-null status goes to the view's operate, so either can happen
        // without the other.
        launchRequest(request = { ApiHelper.api("https://api.mall.example")?.reqYzmAsync(map) },
            success = {
                getView()?.getYzm(it!!)
            },
            error = { status, msg ->
                msg?.let { getView()?.showToast(it) }
                status?.let { getView()?.operate(it) }
            },
            complete = {
                getView()?.hideWaitDialog()
            })
    }

    override fun reqLog(mobile: String, sms_code: String) {
        val map = HashMap<String, String>()
        map["mobile"] = mobile
        map["sms_code"] = sms_code
        // PROVINCE and CITY are read without a default, unlike PUSHID below, which passes an
        // explicit one.
        val prov=SPStaticUtils.getString("PROVINCE")
        map["province_name"] = prov
        val city=SPStaticUtils.getString("CITY")
        map["city_name"] = city
        val pushId= SPStaticUtils.getString("PUSHID","")
        map["push_token"] = pushId
        getView()?.showWaitDialog()
        launchRequest(request = { ApiHelper.api("https://api.mall.example")?.reqLogInfoAsync(map) },
            success = {
                      getView()?.getLogInfo(it!!)
            },
            error = { status, msg ->
                msg?.let { getView()?.showToast(it) }
                status?.let { getView()?.operate(it) }
            },
            complete = {
                getView()?.hideWaitDialog()
            })
    }

    /**
     * Sends the token under the login_token key and reports through getLogInfo, the same view
     * callback reqLog uses.
     */
    override fun reqJGLog(jg_token: String) {
        val map = HashMap<String, String>()
        map["login_token"] = jg_token
        val prov=SPStaticUtils.getString("PROVINCE")
        map["province_name"] = prov
        val city=SPStaticUtils.getString("CITY")
        map["city_name"] = city
        val pushId= SPStaticUtils.getString("PUSHID","")
        map["push_token"] = pushId
        getView()?.showWaitDialog()
        launchRequest(request = { ApiHelper.api("https://api.mall.example")?.reqRegLogInfoAsync(map) },
            success = {
                getView()?.getLogInfo(it!!)
            },
            error = { status, msg ->
                msg?.let { getView()?.showToast(it) }
                status?.let { getView()?.operate(it) }
            },
            complete = {
                getView()?.hideWaitDialog()
            })
    }

    /**
     * Posts mobile and password to a different endpoint and reports through getZhLogInfo instead
     * of getLogInfo.
     */
    override fun reqZhLog(mobile: String, password: String) {
        val map = HashMap<String, String>()
        map["mobile"] = mobile
        map["password"] = password
        val prov=SPStaticUtils.getString("PROVINCE")
        map["province_name"] = prov
        val city=SPStaticUtils.getString("CITY")
        map["city_name"] = city
        val pushId= SPStaticUtils.getString("PUSHID","")
        map["push_token"] = pushId
        getView()?.showWaitDialog()
        launchRequest(request = { ApiHelper.api("https://api.mall.example")?.reqZhPwdLogAsync(map) },
            success = {
                getView()?.getZhLogInfo(it!!)
            },
            error = { status, msg ->
                msg?.let { getView()?.showToast(it) }
                status?.let { getView()?.operate(it) }
            },
            complete = {
                getView()?.hideWaitDialog()
            })

    }
}
