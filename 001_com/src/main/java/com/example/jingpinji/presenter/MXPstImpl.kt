/*
 * Builds string parameter maps and sends two requests through launchRequest, handing results and
 * error status to the attached view when one is present. The goods list request opens a wait
 * dialog before launching and closes it in its last callback; the statistics request shows no
 * dialog and passes an empty last callback.
 */
package com.example.jingpinji.presenter

import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.bean.EmptyEntity
import com.example.jingpinji.model.bean.GoodsEntity
import com.example.jingpinji.model.contract.MXContract

class MXPstImpl: MXContract.MXPresenter() {

    //魔修商品
    override fun reqMxGoodsList(page: Int, count: Int, isMore: Boolean) {

        // Numbers go as decimal strings, so page 2 with count 20 sends "2" and "20".
        val map = HashMap<String,String>()
        map["page"] = page.toString()
        map["count"] = count.toString()

        view?.showWaitDialog()

        launchRequest(
            { ApiHelper.api("https://sale-api.shop.example")?.reqMxGoodsInfoAsync(map) },
            { data ->
                view?.getMxGoodsList(data,isMore)
            },
            { status,message ->
                message?.let {
                    // A non-null message becomes a toast, and a non-null status is passed to
                    // operate as well, so both may fire.
                    view?.showToast(it)
                }
                status?.let {
                    view?.operate(it)
                }
            },
            {
                // Closes the dialog opened before launchRequest.
                view?.hideWaitDialog()
            }
        )

    }

    //主页商品样式统计
    override fun reqMainTj(access_token: String, is_quit: Int, position: String) {
        val map = HashMap<String,String>()
        map["access_token"] = access_token
        map["is_quit"] = is_quit.toString()
        map["position"] = position

        launchRequest(
            { ApiHelper.api("https://track-api.shop.example")?.reqMainTjAsync(map) },
            { data ->
                view?.getMainTj(data!!)
            },
            { status,message ->
                status?.let {
                    // Errors here reach the view only as a status, with no toast.
                    view?.operate(it)
                }
            },
            {

            }
        )
    }

}
