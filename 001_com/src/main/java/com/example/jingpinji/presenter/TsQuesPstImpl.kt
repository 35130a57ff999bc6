/*
 * Builds form-field maps for complaint (投诉-style "Ts") requests, runs them through launchRequest
 * against the app server and hands results to the view. Each request reads the saved TOKEN from
 * SPStaticUtils and pairs it with the caller's order identifiers. On success the unwrapped result
 * goes to a view callback. On error any message is toasted and any code is passed to view.operate.
 * The token and submit requests show a wait dialog that complete hides.
 */
package com.example.jingpinji.presenter

import com.blankj.utilcode.util.SPStaticUtils
import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.bean.GoodEntity
import com.example.jingpinji.model.bean.StsTokenEntity
import com.example.jingpinji.model.bean.SubTsEntity
import com.example.jingpinji.model.contract.TsQuesContract

class TsQuesPstImpl :TsQuesContract.TsQuesPresenter(){
    /**
     * Fetches the goods details for the order item being complained about, without a wait dialog.
     */
    override fun reqTsGoodInfo(
        merchant_id: String,
        out_order_id: String,
        order_item_id: String
    ) {
        val map = mutableMapOf<String,String>()
        // A missing token is sent as an empty string rather than omitted.
        map["token"] = SPStaticUtils.getString("TOKEN")?:""
        map["merchant_id"] = merchant_id
        map["out_order_id"] = out_order_id
        map["order_item_id"] = order_item_id

        // No wait dialog is shown here, so complete has nothing to close.
        launchRequest({
            ApiHelper.api("https://api.appserver.example")?.reqTsGoodInfosync(map)
        },success = {
            view?.getTsGoodInfo(it!!)
        },complete = {

        }, error = { code, msg ->
            msg?.let { view?.showToast(it) }
            code?.let { view?.operate(it) }
        })
    }

    /**
     * Requests STS credentials for the view, sending only the saved token.
     */
    override fun reqStsToken() {
        val map = mutableMapOf<String,String>()
        map["token"] = SPStaticUtils.getString("TOKEN")

        // complete hides this dialog, so it closes after either success or error.
        view?.showWaitDialog()
        launchRequest({
            ApiHelper.api("https://chat-api.appserver.example")?.reqStstokensync(map)
        },success = {
            view?.getStsInfo(it!!)
        },complete = {
            view?.hideWaitDialog()
        }, error = { code, msg ->
            msg?.let { view?.showToast(it) }
            code?.let { view?.operate(it) }
        })
    }

    /**
     * Submits the complaint form; images and info are passed through as single strings.
     */
    override fun reqTsSub(
        merchant_id: String,
        complaint_type: String,
        reason_id: String,
        out_order_id: String,
        order_item_id: String,
        images: String,
        info: String,
        harass_type: Int
    ) {
        // complaint_type must be numeric, since it is parsed with toInt before any request starts.
        val map = mutableMapOf<String,String>()
        map["token"] = SPStaticUtils.getString("TOKEN")?:""
        map["merchant_id"] = merchant_id
        map["out_order_id"] = out_order_id
        map["order_item_id"] = order_item_id
        map["complaint_type"] = complaint_type
        map["reason_id"] = reason_id
        map["images"] = images
        // harass_type joins the map only when complaint_type parses to 4. For example, "4" with
        // harass_type 2 adds "2", while "1" with harass_type 2 leaves it out.
        map["info"] = info
        // harassment complaints carry their subtype
        if(complaint_type.toInt() == 4){
            map["harass_type"] = harass_type.toString()
        }

        // Shown before launch so complete can close it whether the submit succeeds or fails.
        view?.showWaitDialog()
        launchRequest({
            ApiHelper.api("https://api.appserver.example")?.reqTsSubGoodInfosync(map)
        },success = {
            view?.getTsRes(it!!)
        },complete = {
            view?.hideWaitDialog()
        }, error = { code, msg ->
            msg?.let { view?.showToast(it) }
            code?.let { view?.operate(it) }
        })
    }


}
