/*
 * Builds string-keyed parameter maps for cart, recommendation, SKU and channel-statistics
 * requests, and passes each map to launchRequest with four lambdas: the API call, a success
 * handler, an error handler and a last block. Each method fills a fresh HashMap, shows a wait
 * dialog, starts the request and routes the outcome to a matching callback on the view from
 * getView(). The view is reached through safe calls, so a null getView() skips those UI steps.
 * Only reqMainTj uses the tracking host, and it shows no dialog or toast.
 */
package com.example.jingpinji.presenter

import com.blankj.utilcode.util.SPStaticUtils
import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.bean.CarEntity
import com.example.jingpinji.model.contract.DJFragmentContract
import com.example.jingpinji.view.adapter.CarAdapter

/**
 * desc   : 商品界面Presenter
 */
 class DJPstImpl : DJFragmentContract.DJFragmentPresenter(){

    /**
     * 获取商品列表
     */

    override fun reqCarList(last_sku_id: Int, isMore:Boolean) {

        // Reads the saved token. The elvis fallback keeps the map value a non-null String, so an
        // absent token is sent as an empty string.
        var token = SPStaticUtils.getString("TOKEN") ?: ""

        val map2 = hashMapOf<String, String>()

        map2.put("token", token)
        // Ints are converted because the map is typed String to String; for example, 42 is sent as
        // "42".
        map2.put("last_sku_id", last_sku_id.toString())

        getView()?.showWaitDialog()
        launchRequest(

            {
                ApiHelper.api("https://sale-api.store.example")?.reqCarGoodsListAsync(map2 )
            },
            {
                // isMore is not used in the request; it is passed back with the result so
                // getCarList can act on it.
                getView()?.getCarList(it!!,isMore)

            }, { code, msg ->
                msg?.let { getView()?.showToast(it) }
                // The message and the code are handled separately: a null msg skips only the
                // toast, while a non-null code still reaches operate, and the reverse also holds.
                code?.let {
                    getView()?.operate(it)
                }
            },{

                // The last lambda closes the dialog opened just before launchRequest, pairing each
                // showWaitDialog with a hideWaitDialog.
                getView()?.hideWaitDialog()

            })
    }

    /**
     * 获取推荐商品列表
     */

    override fun reqTjGoodList(page: Int, size: Int, isMore: Boolean) {

        val map2 = hashMapOf<String, String>()

        map2.put("page", page.toString())
        map2.put("size", size.toString())

        getView()?.showWaitDialog()
        launchRequest(

            {
                ApiHelper.api("https://sale-api.store.example")?.reqCarGoodsTjListAsync(map2 )
            },
            {
                // page and size go only to the server, and isMore goes only to the view, as in
                // reqCarList.
                getView()?.getCarTjList(it!!,isMore)

            }, { code, msg ->
                msg?.let { getView()?.showToast(it) }
                code?.let {
                    getView()?.operate(it)
                }
            },{

                getView()?.hideWaitDialog()

            })
    }

    /**
     * 删除购物车商品
     */

    override fun reqDelCarGood(
        sku_ids: String,
        type: Int,
        status: Int,
        position: Int,
        lx: Int,
        holder: CarAdapter.ViewHolder?
    ) {

        // Only sku_ids, type and status go to the server. position, lx and holder stay local and
        // are handed to getDelGoodInfo together with the response.
        val map2 = hashMapOf<String, String>()

        map2.put("sku_ids", sku_ids)
        map2.put("type", type.toString())
        map2.put("status", status.toString())

        getView()?.showWaitDialog()
        launchRequest(

           {
                ApiHelper.api("https://sale-api.store.example")?.reqCarGoodsDelListAsync(map2 )
            },
            {
                getView()?.getDelGoodInfo(it!!,position,lx,holder)


            }, { code, msg ->
                msg?.let { getView()?.showToast(it) }
                code?.let {
                    getView()?.operate(it)
                }
            },{

                getView()?.hideWaitDialog()

            })
    }

    /**
     * 添加数量
     */

    override fun reqAddNum(
        into: String,
        num: String,
        sku_id: String,
        type: String,
        string: CarEntity.CarItem,
        holder: CarAdapter.ViewHolder,
        position: Int
    ) {

        val map2 = hashMapOf<String, String>()

        map2.put("sku_id", sku_id)
        map2.put("num", num)
        map2.put("into", into)
        map2.put("type", type)

        getView()?.showWaitDialog()
        launchRequest(

            {
                ApiHelper.api("https://sale-api.store.example")?.reqCarGoodsAddListAsync(map2 )
            },
            {
                // The server receives sku_id, num, into and type. The item, holder, type and
                // position are passed back to getAddNumInfo with the response.
                getView()?.getAddNumInfo(it!!,string,holder,type,position)


            }, { code, msg ->
                msg?.let { getView()?.showToast(it) }
                code?.let {
                    getView()?.operate(it)
                }
            },{

                getView()?.hideWaitDialog()

            })
    }

    /**
     * 获取商品sku列表
     */

    override fun reqSkuList(goods_id: String, sku_id: String) {

        val map2 = hashMapOf<String, String>()

        map2.put("goods_id", goods_id)
        map2.put("sku_id", sku_id)

        getView()?.showWaitDialog()
        launchRequest(

            {
                ApiHelper.api("https://sale-api.store.example")?.reqSkuListAsync(map2 )
            },
            {
                getView()?.getSkuList(it!!)
            }, { code, msg ->
                msg?.let { getView()?.showToast(it) }
                code?.let {
                    getView()?.operate(it)
                }
            },{

                getView()?.hideWaitDialog()

            })
    }

    /**
     * 改变sku
     */
    override fun reqChangeSku(before_sku_id: String, after_sku_id: String) {

        val map2 = hashMapOf<String, String>()

        map2.put("before_sku_id", before_sku_id)
        // Both the old and the new SKU id go in one request, and the result is handed straight to
        // getChangeSkuRes.
        map2.put("after_sku_id", after_sku_id)

        getView()?.showWaitDialog()
        launchRequest(

            {
                ApiHelper.api("https://sale-api.store.example")?.reqChangeSkuAsync(map2 )
            },
            {
                getView()?.getChangeSkuRes(it!!)
            }, { code, msg ->
                msg?.let { getView()?.showToast(it) }
                code?.let {
                    getView()?.operate(it)
                }
            },{

                getView()?.hideWaitDialog()

            })
    }

    /**
     * 获取购物车数量
     */

    override fun reqCarNum() {
        // The map stays empty, so the count request sends no parameters.
        val map2 = hashMapOf<String, String>()

        getView()?.showWaitDialog()
        launchRequest(

            {
                ApiHelper.api("https://sale-api.store.example")?.reqCarCountAsync(map2 )
            },
            {
                getView()?.getCarNum(it!!)
            }, { code, msg ->
                msg?.let { getView()?.showToast(it) }
                code?.let {
                    getView()?.operate(it)
                }
            },{

                getView()?.hideWaitDialog()

            })
    }

    /**
     * 渠道统计
     */
    override fun reqMainTj(access_token: String, is_quit: Int, position: String) {
        // This request targets the tracking host rather than the sale host used by every other
        // method.
        val map2 = hashMapOf<String, String>()

        map2.put("access_token", access_token)
        map2.put("is_quit", is_quit.toString())
        map2.put("position", position)

        // No wait dialog is shown before this request, so the last lambda has nothing to close and
        // is empty.
        launchRequest(

            {
                ApiHelper.api("https://track-api.store.example")?.reqMainTjAsync(map2 )
            },
            {
                getView()?.getMainTj(it!!)
            }, { code, msg ->
                code?.let {
                    getView()?.operate(it)
                }
            },{


            })
    }


}
