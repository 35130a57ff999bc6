/*
 * Requests the Ts list for one merchant order item. It builds the parameter map, shows a wait
 * dialog, then gives launchRequest the API call plus success, error and closing handlers that
 * report back to the view.
 */
package com.example.jingpinji.presenter

import com.blankj.utilcode.util.SPStaticUtils
import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.bean.ShopTsEntity
import com.example.jingpinji.model.contract.ShopTsContract

class ShopTsPstImpl:ShopTsContract.ShopTsPresenter(){
    internal override fun reqTsList(
        merchant_id: String,
        out_order_id: String,
        order_item_id: String
    ) {
        val param = HashMap<String,String>()
        // Uses an empty token when none is stored under TOKEN, so the map never holds null.
        param["token"] = SPStaticUtils.getString("TOKEN") ?: ""
        param["merchant_id"] = merchant_id
        param["out_order_id"] = out_order_id
        param["order_item_id"] = order_item_id
        view?.showWaitDialog()
        launchRequest({
            ApiHelper.api("https://api.shop.example")?.reqShopTsListsync(param)
        },{
            // The not-null assertion means a null result throws here instead of reaching the view.
            view?.getTsList(it!!)
        },{code,msg->
            msg?.let {
                view?.showToast(it)
            }
            code?.let {
                view?.operate(code)
            }
        },{
            view?.hideWaitDialog()
        })
    }

}
