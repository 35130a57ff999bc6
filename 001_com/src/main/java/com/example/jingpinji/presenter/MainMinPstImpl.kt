/*
 * Presenter that sends two requests through launchRequest, each built from a string-only parameter
 * map: one loads the user's own info with a stored token, the other reports a tracking event.
 * Every view call goes through getView()?, so it is skipped when no view is attached.
 */
package com.example.jingpinji.presenter

import com.blankj.utilcode.util.SPStaticUtils
import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.bean.EmptyEntity
import com.example.jingpinji.model.bean.MyMainEntity
import com.example.jingpinji.model.contract.MainMinContract

class MainMinPstImpl : MainMinContract.MainMinPresenter() {


    override fun reqMyInfo() {

        val paramsMap = HashMap<String, String>()
        // Falls back to an empty token when none is stored, so the request is still sent.
        paramsMap["token"] = SPStaticUtils.getString("TOKEN", "")

        // Shown before the request; only the last lambda hides it.
        getView()?.showWaitDialog()
        launchRequest(
            {
                ApiHelper.api("https://api.shop.example")?.reqMainMineInfosync(params = paramsMap)
            },
            { response: MyMainEntity? ->
                getView()?.getMyInfo(response!!)
            },
            { errorCode, errorMsg ->
                errorMsg?.let {
                    // The message and code are handled separately, so either may arrive alone.
                    getView()?.showToast(errorMsg)
                }
                errorCode?.let {
                    getView()?.operate(errorCode)
                }
            },
            {
                getView()?.hideWaitDialog()
            }
        )

    }

    override fun reqMainTj(access_token: String, is_quit: Int, position: String) {
        val paramsMap = HashMap<String, String>()
        paramsMap["access_token"] = access_token
        // Converted because the map holds only strings.
        paramsMap["is_quit"] = is_quit.toString()
        paramsMap["position"] = position

        // No wait dialog here, and errors pass only the code to the view.
        launchRequest(
            {
                ApiHelper.api("https://track-api.shop.example")?.reqMainTjAsync(params = paramsMap)
            },
            { response: EmptyEntity? ->
                getView()?.getMainTj(response!!)
            },
            { errorCode, errorMsg ->
                errorCode?.let {
                    getView()?.operate(errorCode)
                }
            },
            {

            }
        )

    }

}
