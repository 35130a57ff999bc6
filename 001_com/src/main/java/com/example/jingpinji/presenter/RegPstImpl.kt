/*
 * Builds the form maps for three auth requests (SMS code, registration with stored location and
 * push token, token login), sends each through launchRequest on the API client and hands the
 * result to the view. On error, the message and the code are each forwarded to the view only when
 * present, so either one can arrive without the other.
 */
package com.example.jingpinji.presenter

import com.blankj.utilcode.util.SPStaticUtils
import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.contract.RegContract

/**
 * Presenter for registration and login. Each request shows the wait dialog before it starts and
 * hides it in complete, so the two calls stay paired.
 */
class RegPstImpl : RegContract.RegPresenter() {

    /**
     * The form holds only the mobile number, and success passes the result to getYzm with a
     * non-null assertion.
     */
    override fun reqYzm(phone: String) {
        val itHashMap = HashMap<String, String>()
        itHashMap.put("mobile", phone)
        view?.showWaitDialog()
        launchRequest({
            ApiHelper.api("https://api.shop.example")?.reqRegYzmAsync(itHashMap)
        }, success = {
            view?.getYzm(it!!)
        }, error = { code, msg ->
            msg?.let { view?.showToast(it) }
            code?.let { view?.operate(it) }
        }, complete = {
            view?.hideWaitDialog()
        })
    }

    override fun reqLog(mobile:String,sms_code:String,password:String,invitation_mobile:String) {
        val itHashMap = HashMap<String, String>()
        itHashMap.put("mobile", mobile)
        itHashMap.put("sms_code", sms_code)
        itHashMap.put("password", password)
        itHashMap.put("invitation_mobile", invitation_mobile)
        // Province and city come from values already saved in SPStaticUtils, not from the caller.
        val province = SPStaticUtils.getString("PROVINCE")
        itHashMap.put("province_name", province)
        val city = SPStaticUtils.getString("CITY")
        itHashMap.put("city_name", city)
        // If no PUSHID is stored, an empty string is sent, so push_token is always in the form.
        val pushToken = SPStaticUtils.getString("PUSHID", "")
        itHashMap.put("push_token", pushToken)
        view?.showWaitDialog()
        launchRequest({
            ApiHelper.api("https://api.shop.example")?.reqRegInfoAsync(itHashMap)
        }, success = {
            view?.getLogInfo(it!!)
        }, error = { code, msg ->
            msg?.let { view?.showToast(it) }
            code?.let { view?.operate(it) }
        }, complete = {
            view?.hideWaitDialog()
        })
    }

    override fun reqJGLog(jg_token: String) {
        val itHashMap = HashMap<String, String>()
        // The token is sent under login_token, and success reuses getLogInfo, so the view handles
        // both login paths the same way.
        itHashMap.put("login_token", jg_token)
        val pushToken = SPStaticUtils.getString("PUSHID", "")
        itHashMap.put("push_token", pushToken)
        view?.showWaitDialog()
        launchRequest({
            ApiHelper.api("https://api.shop.example")?.reqRegLogInfoAsync(itHashMap)
        }, success = {
            view?.getLogInfo(it!!)
        }, error = { code, msg ->
            msg?.let { view?.showToast(it) }
            code?.let { view?.operate(it) }
        }, complete = {
            view?.hideWaitDialog()
        })
    }

}
