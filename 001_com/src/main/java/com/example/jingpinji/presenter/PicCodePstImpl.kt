/*
 * Presenter that asks the sale API for a picture code and then for a license, showing a wait
 * dialog before each request and hiding it in launchRequest's last block. Results go to the view's
 * getPicCode or getLicense, and failures show the message as a toast and pass the code to operate.
 */
package com.example.jingpinji.presenter

import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.bean.LicenseEntity
import com.example.jingpinji.model.bean.PicCodeEntity
import com.example.jingpinji.model.contract.PicCodeContract

class PicCodePstImpl:PicCodeContract.PicCodePresenter() {
    override fun reqPicCode() {
        // The map stays empty, so the picture-code request sends no parameters.
        val map = HashMap<String, String>()
        getView()?.showWaitDialog()
        launchRequest({
            val m =  ApiHelper.api("https://sale-api.store.example")
            // When ApiHelper gives no client, the request block returns null and no call is made.
            m ?: return@launchRequest null
            m.reqPicCodesync(map)
        }, {
            getView()?.getPicCode(it!!)
        }, { code: Int?, msg ->
            msg?.let { getView()?.showToast(it) }
            code?.let { getView()?.operate(it) }
        },{
            getView()?.hideWaitDialog()
        })
    }

    override fun reqLicense(store_id: String, code_num: String) {
        val map = HashMap<String, String>()
        // Both arguments are sent under these exact keys, the same keys the view supplies.
        map["store_id"] = store_id
        map["code_num"] = code_num
        getView()?.showWaitDialog()
        launchRequest({
            val m =  ApiHelper.api("https://sale-api.store.example")
            m ?: return@launchRequest null
            m.reqLicensesync(map)
        }, {
            getView()?.getLicense(it!!)
        }, { code: Int?, msg ->
            msg?.let { getView()?.showToast(it) }
            code?.let { getView()?.operate(it) }
        },{
            getView()?.hideWaitDialog()
        })
    }
}
