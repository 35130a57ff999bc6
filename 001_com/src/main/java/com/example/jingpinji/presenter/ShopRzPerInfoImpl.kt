/*
 * Fetches a tip for the current shop user and passes the returned ShopMyInfoEntity to the view. A
 * wait dialog is shown during the call. Errors become a toast, and any status goes to operate.
 */
package com.example.jingpinji.presenter

import com.blankj.utilcode.util.SPStaticUtils
import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.bean.ShopMyInfoEntity
import com.example.jingpinji.model.contract.ShopRzPerInfoContract

class ShopRzPerInfoImpl : ShopRzPerInfoContract.ShopRzPerInfoPresenter() {
    override fun reqRzTip() {
        val map = HashMap<String, String>()
        // The token is read from shared preferences under TOKEN, and an empty string is sent if
        // none is stored.
        val token = SPStaticUtils.getString("TOKEN","")
        map["token"] = token
        view?.showWaitDialog()
        launchRequest({
            ApiHelper.api("https://sale-api.mall.example")?.reqShopRzTipAsync(map)
        }, { reservListEntity: ShopMyInfoEntity? ->
            view?.getShopRzTip(reservListEntity!!)
        }, { status, err ->
            if (err != null) {
                view?.showToast(err)
            }
            if (status != null) {
                view?.operate(status)
            }
        }, {
            view?.hideWaitDialog()
        })
    }
}
