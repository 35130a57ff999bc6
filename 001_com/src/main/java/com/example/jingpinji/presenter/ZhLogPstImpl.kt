/*
 * Presenter for mobile-and-password login: it merges the credentials with province, city and push
 * ID values read from SPStaticUtils storage, then sends them through launchRequest while a wait
 * dialog is shown.
 */
package com.example.jingpinji.presenter

import com.blankj.utilcode.util.SPStaticUtils
import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.contract.ZhContract

class ZhLogPstImpl : ZhContract.ZhLogPresenter() {

    override fun reqZhLog(mobile: String, password: String) {

        val paramsMap = hashMapOf<String, String>()
        paramsMap["mobile"] = mobile
        paramsMap["password"] = password
        val provinceValue= SPStaticUtils.getString("PROVINCE")
        paramsMap["province_name"] = provinceValue
        val cityValue= SPStaticUtils.getString("CITY")
        paramsMap["city_name"] = cityValue
        // Only this read passes an explicit empty-string default.
        val pushTokenValue= SPStaticUtils.getString("PUSHID","")
        paramsMap["push_token"] = pushTokenValue

        view?.showWaitDialog()

        launchRequest(
            { ApiHelper.api("https://api.shop.example")?.reqZhPwdLogAsync(paramsMap) },
            { view?.getZhLogInfo(it!!) },
            { code, msg ->
                msg?.let { view?.showToast(it) }
                // The message is toasted before the code is forwarded, and each step is skipped
                // when its own value is null.
                code?.let { view?.operate(it) }
            },
            { view?.hideWaitDialog() }
        )


    }

}
