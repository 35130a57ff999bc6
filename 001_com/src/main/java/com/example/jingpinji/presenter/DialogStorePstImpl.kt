/*
 * Builds parameter maps, runs two requests through launchRequest and passes each result to the
 * attached view. The store-detail request shows a wait dialog that its complete callback hides;
 * the tracking request shows none. View calls use view?, so they are skipped while no view is
 * attached.
 */
package com.example.jingpinji.presenter

import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.contract.DialogStoreContract

class DialogStorePstImpl : DialogStoreContract.DialogStorePresenter() {
    override fun reqStoreDetail(merchant_id: String) {
        val map = HashMap<String, String>()
        map["merchant_id"] = merchant_id
        // The dialog opens before launchRequest starts, so its complete callback must close it.
        view?.showWaitDialog()
        launchRequest(request = {
            ApiHelper.api("https://sale-api.shop.example")?.reqStoreDetailsync(map)
        }, success = {
            view?.getStoreDetail(it!!)
        }, error = { i, s ->
            s?.let {
                // Message and code are handled separately, so either may be null.
                view?.showToast(it)
            }
            i?.let {
                view?.operate(i)
            }
        }, complete = {
            view?.hideWaitDialog()
        })
    }

    override fun reqMainTj(access_token: String, is_quit: Int, position: String) {
        val map = HashMap<String, String>()
        map["access_token"] = access_token
        // The map holds only strings, so 1 is sent as "1".
        map["is_quit"] = is_quit.toString()
        map["position"] = position
        launchRequest(request = {
            ApiHelper.api("https://track-api.shop.example")?.reqMainTjAsync(map)
        }, success = {
            view?.getMainTj(it!!)
        }, error = { code, s ->
            code?.let {
                it.apply {
                    // With only an else branch, every non-null code goes to operate.
                    when (this) {
                        else -> view?.operate(this)
                    }
                }
            }
        }, complete = {
        })
    }
}
