/*
 * Requests a page of orders by putting the stored token and the paging and filter arguments into a
 * string map and showing a wait dialog. launchRequest then runs the call and passes success,
 * failure and completion back to the view.
 */
package com.example.jingpinji.presenter

import com.blankj.utilcode.util.SPStaticUtils
import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.contract.JlOrderContract

class JlOrderPstImpl : JlOrderContract.JlOrderPresenter() {
    override fun reqJlOrder(source:Int,type: Int,page: Int,count:Int,isMore:Boolean) {
        val reqParams = hashMapOf<String, String>().apply {
            put("token",SPStaticUtils.getString("TOKEN")?:"")
            put("page",page.toString())
            put("type",type.toString())
            put("count",count.toString())
            put("source",source.toString())
        }
        getView()?.showWaitDialog()
        launchRequest({
            ApiHelper.api("https://market-api.example")?.reqJlOrderListAsync(reqParams)
        },{
            // The result is asserted non-null and handed to the view with isMore unchanged.
            getView()?.getJlOrder(it!!,isMore)
        } ,{status,msg->
            if (msg != null){
                getView()?.showToast(msg)
            }
            // Message and status are reported separately, and each only when non-null.
            status?.let {
                getView()?.operate(it)
            }
        }){
            getView()?.hideWaitDialog()
        }

    }
}
