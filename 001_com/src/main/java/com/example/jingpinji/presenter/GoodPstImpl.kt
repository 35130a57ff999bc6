/*
 * Builds string-keyed parameter maps for three server calls and runs each through launchRequest,
 * which takes four lambdas: the request, a success callback, an error callback receiving a status
 * code and message, and a closing callback. Results go to the attached view, if any. The two goods
 * requests show a wait dialog first, close it in the closing callback, and pass isMore to the view
 * unchanged. reqMainTj uses another host and shows neither a dialog nor a toast.
 */
package com.example.jingpinji.presenter

import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.contract.GoodContract

class GoodPstImpl : GoodContract.GoodPresenter() {

        override fun reqGoodInfo(
            label_id: String,
            name: String,
            category_id: String,
            page: Int,
            size: Int,
            level: String,
            isMore: Boolean
        ) {

                // The map holds only strings, so the Int page and size are converted, e.g. page 2
                // is sent as "2".
                val map: HashMap<String, String> = HashMap()
                map["page"] = page.toString()
                map["label_id"] = label_id
                map["name"] = name
                map["category_id"] = category_id
                map["size"] = size.toString()
                map["level"] = level


                view?.showWaitDialog()
                launchRequest(
                    {
                        // If ApiHelper.api returns null, the safe call skips reqGoodsInfoAsync and
                        // the request lambda yields null.
                        ApiHelper.api("https://sale-api.goods.example")?.run {
                            reqGoodsInfoAsync(map)
                        }
                    },
                    {
                        view?.getGoodInfo(it,isMore)
                    },
                    { status_code, error_msg ->
                        error_msg?.let { view?.showToast(it) }
                        // The message and the status code are each used only when non-null.
                        status_code?.let { view?.operate(it) }
                    },
                    {
                        // Closes the dialog opened before launchRequest.
                        view?.hideWaitDialog()
                    }
                )

        }


        override fun reqNewGoods(last_key: Int,isMore: Boolean) {
            val map: HashMap<String, String> = HashMap()
            map["last_key"] = last_key.toString()
            view?.showWaitDialog()
            launchRequest(
                {
                    ApiHelper.api("https://sale-api.goods.example")?.run {
                        reqNewGoodsInfoAsync(map)
                    }
                },
                {
                    view?.getNewGoodInfo(it,isMore)
                },
                { status_code, error_msg ->
                    error_msg?.let { view?.showToast(it) }
                    status_code?.let { view?.operate(it) }
                },
                {
                    view?.hideWaitDialog()
                }
            )
    }

    override fun reqMainTj(access_token: String, is_quit: Int, position: String) {
        val map: HashMap<String, String> = HashMap()
        map["access_token"] = access_token
        map["is_quit"] = is_quit.toString()
        map["position"] = position
        launchRequest(
            {
                ApiHelper.api("https://track-api.goods.example")?.run {
                    reqMainTjAsync(map)
                }
            },
            {
                // The non-null assertion throws if the success result is null; on error only the
                // status code reaches the view.
                view?.getMainTj(it!!)
            },
            { status_code, error_msg ->
                status_code?.let { view?.operate(it) }
            },
            {
            }
        )
    }

}
