/*
 * Sends the forgotten-login-password requests: one submits the phone, new password and SMS code,
 * the other asks for an SMS code for a phone. Each method builds a form map, shows the wait
 * dialog, and then passes four blocks to launchRequest: the API call, a success handler, an error
 * handler and a last block that hides the dialog.
 */
package com.example.jingpinji.presenter

import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.contract.ForgetLoginContract

class ForgetLoginImpl : ForgetLoginContract.ForgetLoginPresenter() {
    override fun reqForgetLogin(phone: String, pwd: String, smsCode: String) {
        val map = HashMap<String, String>()
        map["mobile"] = phone
        map["password"] = pwd
        // The success block does not use the response; it only calls getForgetLoginInfo on the
        // view.
        map["sms_code"] = smsCode

        view?.showWaitDialog()
        launchRequest(
            {
                ApiHelper.api("https://api.shop.example")?.reqForgetLoginsync(map)
            }, { imgEntity ->
                view?.getForgetLoginInfo()
            }, { errCode, errMsg ->
                errMsg?.let { view?.showToast(it) }
                // The message and the code are checked separately, so a null one is skipped while
                // the other still reaches the view.
                errCode?.let { view?.operate(it) }
            }, {
                view?.hideWaitDialog()
            })
    }

    override fun reqYzm(phone: String) {
        val map = HashMap<String, String>()
        map["mobile"] = phone

        view?.showWaitDialog()
        launchRequest(
            {
                ApiHelper.api("https://api.shop.example")?.reqForgetSmsAsync(map)
            }, { imgEntity ->
                view?.getYzm(imgEntity!!)
            }, { errCode, errMsg ->
                errMsg?.let { view?.showToast(it) }
                errCode?.let { view?.operate(it) }
            }, {
                view?.hideWaitDialog()
            })
    }
}
