/*
 * Drives a two-step merchant login. reqSmLogin sends an auth code and passes the SmLogEntity reply
 * to the view; reqSmLoginRes sends a login token and returns the login result. Both show a wait
 * dialog, give launchRequest request, success, error and closing blocks, and forward any status to
 * operate.
 */
package com.example.jingpinji.presenter

import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.bean.ResultStrEntity
import com.example.jingpinji.model.bean.SmLogEntity
import com.example.jingpinji.model.contract.ShopLogContract

class ShopLogImpl : ShopLogContract.ShopLogPresenter() {

    override fun reqSmLogin(auth_code: String) {
        val map = HashMap<String, String>()
        map["auth_code"] = auth_code
        view?.showWaitDialog()
        launchRequest({
            ApiHelper.api("https://merchant-api.mall.example")?.reqStoreLogsync(map)
        }, { arsListEntity: SmLogEntity? ->
            view?.getSmLogRes(arsListEntity!!)
        }, { status, err ->
            if (err!=null) {
                // For 2022, 2023 and 2024 no toast is shown, but the status still reaches operate
                // below.
                if (status==2022 || status==2023 || status==2024 ){

                }else{
                    view?.showToast(err)
                }
            }
            if (status!=null){
                view?.operate(status)
            }
        }, {
            // Hides the dialog shown before launchRequest.
            view?.hideWaitDialog()
        })

    }

    override fun reqSmLoginRes(login_token: String) {
        //查询登录结果
        val map = HashMap<String, String>()

        map["login_token"] = login_token
        view?.showWaitDialog()
        launchRequest({
            ApiHelper.api("https://merchant-api.mall.example")?.reqStoreLogRessync(map)
        }, { arsListEntity: ResultStrEntity? ->
            view?.getSmLogSucRes(arsListEntity!!)
        }, { status, err ->
            if (status!=null){
                // Unlike reqSmLogin, errors here show no toast and only the status is passed on.
                view?.operate(status)
            }
        }, {
            view?.hideWaitDialog()
        })
    }
}
