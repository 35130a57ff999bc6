/*
 * Presenter for address screens. Each request method fills a string map with form parameters,
 * shows the view's wait dialog, and hands launchRequest four lambdas. These are the API call, a
 * success handler that passes the parsed entity to a view callback, an error handler that toasts
 * the message and forwards the status code to view.operate, and a block that hides the dialog.
 * Address listing and deletion call one API host, while the order address change calls another.
 * The view is reached through safe calls, so each UI step is skipped when no view is attached.
 */
package com.example.jingpinji.presenter

import android.util.Log

import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.api.utils.IsNullOrEmpty
import com.example.jingpinji.model.bean.AddressEntity
import com.example.jingpinji.model.bean.MyAddressEntity
import com.example.jingpinji.model.contract.MyAddressContract

class MyAddressImpl : MyAddressContract.MyAddressPresenter() {

    override fun reqAddress(orderId: String?) {
        val map: HashMap<String, String> = hashMapOf<String,String>()
        // If orderId is null or empty, the map stays empty and is passed to the call with no
        // entries.
        if (!IsNullOrEmpty.isNullOrEmpty(orderId)) {
            map["order_id"] = orderId.toString()
        }

        view?.showWaitDialog()
        launchRequest({ ApiHelper.api("https://api.store.example")?.reqMyAddresssync(map) },
                { v: MyAddressEntity? -> view?.getAddressInfo(v!!) },
                { status: Int?, errMsg: String? ->
                    errMsg?.let { view?.showToast(it) }
                    status?.let { view?.operate(it) }
                },{
                    view?.hideWaitDialog()
                })
    }

    override fun reqOrderAddress(addressId: String, orderAddressId: String) {
        val map: HashMap<String, String> = hashMapOf<String,String>()
        Log.e("订单地址修改参数：",addressId+" ==== "+orderAddressId)
        map["address_id"] = addressId
        // The second argument is sent under out_order_id, paired with the chosen address_id.
        map["out_order_id"] = orderAddressId
        view?.showWaitDialog()
        launchRequest({ ApiHelper.api("https://sale-api.store.example")?.reqOrderAddress(map)},
                { v : AddressEntity? ->view?.getOrderAddress(v!!)},
                {status: Int?, errMsg ->
                    Log.e("ajflakola",errMsg.toString())
                    errMsg?.let { view?.showToast(it) }
                    status?.let { view?.operate(it) }},{
            view?.hideWaitDialog()
        })
    }

    override fun reqAddressDel(addressId: String) {
        val map: HashMap<String, String> = hashMapOf<String,String>()
        // Deletion sends only the address id.
        map["address_id"] = addressId
        view?.showWaitDialog()
        launchRequest({ ApiHelper.api("https://api.store.example")?.reqAddressDelsync(map) },
                { v: AddressEntity? -> view?.getAddressInfoDel(v!!) },
                { status: Int?, errMsg: String? ->
                    errMsg?.let { view?.showToast(it) }
                    status?.let { view?.operate(it) }
                },{
                    view?.hideWaitDialog()
                })
    }

}
