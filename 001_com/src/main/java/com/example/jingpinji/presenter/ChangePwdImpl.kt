/*
 * Sends password requests to the server and reports the outcome to the attached view: changing the
 * login or payment password, setting a payment password, and SMS-verified resets of either. Each
 * method puts its arguments into a string map under the server's field names, shows the wait
 * dialog, then passes four lambdas to launchRequest: the API call, a success handler that notifies
 * the view, an error handler, and a last step that hides the dialog. Every call on view uses a
 * safe call, so a null view just skips the UI updates.
 */
package com.example.jingpinji.presenter

import android.util.Log
import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.bean.ChangePwdEntity
import com.example.jingpinji.model.bean.EmptyEntry
import com.example.jingpinji.model.contract.ChangePwdContract

class ChangePwdImpl : ChangePwdContract.ChangePwdPresenter() {
    override fun reqEditPwd(pwdOne: String, pwdTwo: String) {
        val map = HashMap<String,String>()
        // The first argument is sent as the old password and the second as the new one; swapping
        // them at the call site would send them the wrong way round.
        map["old_password"]=pwdOne
        map["new_password"]=pwdTwo
        //显示背景挡板
        view?.showWaitDialog()

        launchRequest(
            {
                // Because of the safe call, a null from ApiHelper.api makes this lambda return
                // null instead of throwing.
                ApiHelper.api("https://api.shop.example")?.reqUpPasswdsync(map)
            },
            { _: ChangePwdEntity ->
                view?.getResultInfo()
            },
            { status, errMsg ->
                Log.e("0909090--=", "$errMsg  =====")
                // errMsg and status are checked separately: a failure can show a toast, call
                // operate, do both, or do neither when both are null.
                errMsg?.let {
                    view?.showToast(it)
                }
                status?.let {

                    view?.operate(status)
                }
            },
            {
                // This closes the wait dialog shown before launchRequest.
                view?.hideWaitDialog()
            }
        )
    }

    override fun reqPayPwd(pwdOne: String, pwdTwo: String) {
        val map = HashMap<String,String>()
        map["old_password"]=pwdOne
        map["new_password"]=pwdTwo
        //显示背景挡板
        view?.showWaitDialog()

        launchRequest(
            {
                ApiHelper.api("https://api.shop.example")?.reqUpPayPasswdsync(map)
            },
            { _: ChangePwdEntity ->
                view?.getPayInfo()
            },
            { status, errMsg ->
                errMsg?.let {
                    view?.showToast(it)
                }
                status?.let {
                    view?.operate(status)
                }
            },
            {
                view?.hideWaitDialog()
            }
        )
    }

    override fun reqSetPayPwd(password: String) {
        val map = HashMap<String,String>()
        // Setting a payment password sends only the new password under "password", with no old
        // password.
        map["password"]=password
        //显示背景挡板
        view?.showWaitDialog()

        launchRequest(
            {
                ApiHelper.api("https://api.shop.example")?.reqSetPasswdsync(map)
            },
            { _: ChangePwdEntity ->
                view?.getSetPayInfo()
            },
            { status, errMsg ->
               errMsg?.let {
                   view?.showToast(it)
               }
                status?.let {
                    view?.operate(status)
                }
            },
            {
                view?.hideWaitDialog()
            }
        )
    }

    override fun reqForgetLogin(phone: String, pwd: String, smsCode: String) {
        val map = HashMap<String,String>()
        map["mobile"]=phone
        map["password"]=pwd
        map["sms_code"]=smsCode

        Log.e("忘记密码",phone)

        //显示背景挡板
        view?.showWaitDialog()

        // The reset calls expect an EmptyEntry on success, while the change and set calls expect a
        // ChangePwdEntity; in both cases the payload is ignored.
        launchRequest(
            {
                ApiHelper.api("https://api.shop.example")?.reqForgetLoginsync(map)
            },
            { _: EmptyEntry ->
                view?.getForgetLoginInfo()
            },
            { status, errMsg ->
                errMsg?.let {
                    view?.showToast(it)
                }
                status?.let {
                    view?.operate(status)
                }

            },
            {
                view?.hideWaitDialog()
            }
        )
    }

    /**
     * Unlike reqForgetLogin, this reset sends no phone number, only the new password and the SMS
     * code.
     */
    override fun reqForgetPay(pwd: String, smsCode: String) {
        val map = HashMap<String, String>()
        map["password"] = pwd
        map["sms_code"] = smsCode
        //显示背景挡板
        view?.showWaitDialog()

        launchRequest(
            {
                ApiHelper.api("https://api.shop.example")?.reqResetPayPwdsync(map)
            },
            { _: EmptyEntry ->
                view?.getForgetPayInfo()
            },
            { status, errMsg ->
                errMsg?.let {
                    view?.showToast(it)
                }
                status?.let {
                    view?.operate(status)
                }
            },
            {
                view?.hideWaitDialog()
            }
        )
    }
}
