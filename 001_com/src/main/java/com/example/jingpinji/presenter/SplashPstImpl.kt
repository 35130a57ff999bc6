/*
 * Asks the server for app update info with an empty parameter map and passes the result to the
 * view. On error only a non-null code reaches operate, and no message or dialog is shown.
 */
package com.example.jingpinji.presenter

import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.bean.AppEntity
import com.example.jingpinji.model.contract.SplashContract

class SplashPstImpl:SplashContract.SplashPresenter() {
    internal override fun reqUpdateInfo() {
        val param = HashMap<String,String>()
        launchRequest({
            ApiHelper.api("https://api.shop.example")?.reqUpdatePathInfoAsync(param)
        },{
            view?.getUpdateInfo(it)
        },{ code,msg->
            code?.let {
                view?.operate(it)
            }
        },{

        })
    }
}
