/*
 * Presenter that loads push-related data (options, a list, a single detail) and reports an access
 * statistic, passing each result to the attached view. Each method builds a string parameter map,
 * then calls launchRequest with four lambdas: the API call, a success handler, an error handler
 * and a final block. Success values go to a matching view callback. Error statuses go to
 * view.operate. Only reqOptTs and reqTsDetail show a wait dialog, which they hide in the final
 * block. Every view call uses view?, so nothing reaches the UI while no view is attached.
 */
package com.example.jingpinji.presenter

import com.blankj.utilcode.util.SPStaticUtils
import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.bean.EmptyEntity
import com.example.jingpinji.model.bean.SubTsEntity
import com.example.jingpinji.model.bean.TsDetailEntity
import com.example.jingpinji.model.bean.TxTsEntity
import com.example.jingpinji.model.contract.TsDetailContract

/**
 * 推送详情
 */
class TsDetailPstImpl : TsDetailContract.TsDetailPresenter() {

    override fun reqOptTs(id: String) {
        val params = HashMap<String, String>()
        // A missing stored token becomes an empty string, so the request is still sent.
        params["token"] = SPStaticUtils.getString("TOKEN") ?: ""
        params["id"] = id
        // Shown before the request starts; it is closed only by the final lambda at the end of
        // this call.
        view?.showWaitDialog()
        launchRequest({
            ApiHelper.api("https://api.shop.example")
                ?.reqOptCxTssync(params = params)
        }, {
            // it!! throws if the success value is null.
            view?.getOptTs(it!!)
        }, { errStatus, msg ->
            msg?.let { view?.showToast(it) }
            errStatus?.let {
                // Message and status are handled separately, so the view may get a toast, an
                // operate call, both or neither.
                view?.operate(it)
            }
        }, {
            view?.hideWaitDialog()
        })
    }

    override fun reqCxTs() {
        val params = HashMap<String, String>()
        params["token"] = SPStaticUtils.getString("TOKEN") ?: ""
        // No wait dialog here, so the final lambda has nothing to close.
        launchRequest({
            ApiHelper.api("https://api.shop.example")
                ?.reqCxTsTssync(params = params)
        }, {
            view?.getCxTs(it!!)
        }, { errStatus, msg ->
            msg?.let { view?.showToast(it) }
            errStatus?.let {
                view?.operate(it)
            }
        }, {
        })
    }

    override fun reqTsDetail(id: String) {
        val params = HashMap<String, String>()
        params["token"] = SPStaticUtils.getString("TOKEN") ?: ""
        params["id"] = id
        view?.showWaitDialog()
        launchRequest({
            ApiHelper.api("https://api.shop.example")
                ?.reqTsDetailsync(params = params)
        }, {
            view?.getTsDetail(it!!)
        }, { errStatus, msg ->
            msg?.let { view?.showToast(it) }
            errStatus?.let {
                view?.operate(it)
            }
        }, {
            view?.hideWaitDialog()
        })
    }

    /**
     * 自己访问数据统计
     */
    override fun reqMainTj(access_token: String,
                           is_quit: Int,
                           position: String) {
        val params = HashMap<String, String>()
        params["access_token"] = access_token
        // Sent as its decimal text, e.g. 1 becomes "1".
        params["is_quit"] = "$is_quit"
        params["position"] = position
        launchRequest({
            // Uses a different base host from the other requests and sends the caller's
            // access_token instead of the stored token.
            ApiHelper.api("https://track-api.shop.example")
                ?.reqMainTjAsync(
                    params = params,
                )
        }, {
            view?.getMainTj(it!!)
        }, { errStatus, _ ->
            errStatus?.let {
                // Any error message is discarded here, so failures show no toast.
                view?.operate(it)
            }
        }, {
        })
    }

}
