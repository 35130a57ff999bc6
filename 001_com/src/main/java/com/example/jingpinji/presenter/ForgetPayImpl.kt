/*
 * Asks for an SMS code to reset the payment password. It follows the same pattern, with the wait
 * dialog and four blocks passed to launchRequest, but calls reqPaySmsAsync.
 */
package com.example.jingpinji.presenter

import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.contract.ForgetPayContract

class ForgetPayImpl : ForgetPayContract.ForgetPayPresenter() {

    override fun reqYzm(phone: String) {
        val map = HashMap<String, String>()
        map["mobile"] = phone

        view?.showWaitDialog()
        launchRequest(
            {
                ApiHelper.api("https://api.shop.example")
                    ?.reqPaySmsAsync(map)
            }, { imgEntity ->
                view?.getYzm(imgEntity!!)
            }, { errCode, errMsg ->
                errMsg?.let { view?.showToast(it) }
                // A null message or code is skipped, and the other one is still passed on.
                errCode?.let { view?.operate(it) }
            }, {
                // The dialog shown before launchRequest is hidden in this last block.
                view?.hideWaitDialog()
            })
    }
}
