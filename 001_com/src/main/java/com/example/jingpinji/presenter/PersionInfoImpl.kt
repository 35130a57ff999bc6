/*
 * Loads and edits the user's profile and its option lists (areas, streets, jobs) and fetches an
 * STS token through the remote API, handing each result to the view. Every request method follows
 * one pattern: fill a string map of form fields, show the wait dialog, then pass launchRequest a
 * request lambda plus success, error and complete callbacks. Success forwards the response to a
 * matching view method, error shows any message as a toast and passes any status code to operate,
 * and complete hides the dialog. Because view is nullable, each view call is skipped when no view
 * is attached.
 */
package com.example.jingpinji.presenter

import com.blankj.utilcode.util.SPStaticUtils
import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.contract.PersionInfoContract

class PersionInfoImpl :
    PersionInfoContract.PersionInfoPresenter() {
    override fun reqPersionInfo() {
        // The map stays empty, so the profile request carries no fields of its own.
        val reqMap = HashMap<String, String>()

        view?.showWaitDialog()
        // complete hides the dialog opened just above, so showWaitDialog must stay before
        // launchRequest to keep the two paired.
        launchRequest(request = {
            ApiHelper.api("https://api.shop.example")?.reqMyInfoAsync(reqMap)
        }, success = {
            view?.getPersionInfo(it!!)
        }, error = { status: Int?, errMsg: String? ->
            errMsg?.let { view?.showToast(it) }
            status?.let { view?.operate(it) }
        }, complete = {
            view?.hideWaitDialog()
        })
    }

    override fun reqEditPerInfo(
        nickname: String,
        signature: String,
        sex: String,
        birthday: String,
        job: String,
        head_icon: String,
        address: String
    ) {
        // All seven values are sent exactly as passed, including empty strings, under keys
        // identical to the parameter names.
        val reqMap = HashMap<String, String>()
        reqMap["nickname"] = nickname
        reqMap["signature"] = signature
        reqMap["sex"] = sex
        reqMap["birthday"] = birthday
        reqMap["job"] = job
        reqMap["head_icon"] = head_icon
        reqMap["address"] = address

        view?.showWaitDialog()
        launchRequest(request = {
            ApiHelper.api("https://api.shop.example")?.reqEditMyInfoAsync(reqMap)
        }, success = {
            view?.getEditPerInfoRes(it!!)
        }, error = { status: Int?, errMsg: String? ->
            errMsg?.let { view?.showToast(it) }
            status?.let { view?.operate(it) }
        }, complete = {
            view?.hideWaitDialog()
        })
    }

    override fun reqAddressArea() {
        // No filter fields are added, so the whole area list is requested.
        val reqMap = HashMap<String, String>()

        view?.showWaitDialog()
        launchRequest(request = {
            ApiHelper.api("https://api.shop.example")?.reqAddressAreaListsync(reqMap)
        }, success = {
            view?.getAddressArea(it!!)
        }, error = { status: Int?, errMsg: String? ->
            errMsg?.let { view?.showToast(it) }
            status?.let { view?.operate(it) }
        }, complete = {
            view?.hideWaitDialog()
        })
    }

    override fun reqAddressStreet(id: String) {
        val reqMap = HashMap<String, String>()
        // The street list is requested by its parent id, passed as the parent_id field.
        reqMap["parent_id"] = id

        view?.showWaitDialog()
        launchRequest(request = {
            ApiHelper.api("https://api.shop.example")?.reqAddressStreetListsync(reqMap)
        }, success = {
            view?.getAddressStreet(it!!)
        }, error = { status: Int?, errMsg: String? ->
            errMsg?.let { view?.showToast(it) }
            status?.let { view?.operate(it) }
        }, complete = {
            view?.hideWaitDialog()
        })
    }

    override fun reqJobList() {
        // As with the area list, the job list request sends an empty field map.
        val reqMap = HashMap<String, String>()

        view?.showWaitDialog()
        launchRequest(request = {
            ApiHelper.api("https://api.shop.example")?.reqJobListsync(reqMap)
        }, success = {
            view?.getJobList(it!!)
        }, error = { status: Int?, errMsg: String? ->
            errMsg?.let { view?.showToast(it) }
            status?.let { view?.operate(it) }
        }, complete = {
            view?.hideWaitDialog()
        })
    }

    override fun reqStsToken() {
        val reqMap = HashMap<String, String>()
        // The token is read from shared preferences on every call, so a newly saved token is used
        // without restarting the presenter.
        val token: String = SPStaticUtils.getString("TOKEN")
        reqMap["token"] = token

        view?.showWaitDialog()
        launchRequest(request = {
            ApiHelper.api("https://api.shop.example")?.reqStstokenRzsync(reqMap)
        }, success = {
            view?.getStsInfo(it!!)
        }, error = { status: Int?, errMsg: String? ->
            errMsg?.let { view?.showToast(it) }
            status?.let { view?.operate(it) }
        }, complete = {
            view?.hideWaitDialog()
        })
    }
}
