/*
 * Presenter for the shop-registration info screen. Every method follows the same pattern: it
 * builds a string map of request parameters, shows the view's wait dialog, and hands launchRequest
 * four lambdas. Those lambdas make the ApiHelper call, pass the result to a matching view
 * callback, report a failure through showToast and operate, and hide the dialog. The methods share
 * no state. Several add the token stored under "TOKEN" in SPStaticUtils, read fresh on each call.
 */
package com.example.jingpinji.presenter

import com.blankj.utilcode.util.SPStaticUtils
import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.bean.AddressListEntity
import com.example.jingpinji.model.bean.EmptyEntity
import com.example.jingpinji.model.bean.RzTjEntity
import com.example.jingpinji.model.bean.ShopRzXqEntity
import com.example.jingpinji.model.bean.StsTokenEntity
import com.example.jingpinji.model.contract.ShopRzWriteInfoContract

class ShopRzWriteInfoImpl : ShopRzWriteInfoContract.ShopRzWriteInfoPresenter() {
    override fun reqAddressArea() {
        // The area list is requested with an empty map, so no filter is sent.
        val m = HashMap<String, String>()
        getView()?.showWaitDialog()
        launchRequest(
            { ApiHelper.api("https://api.shop-platform.example")?.reqAddressAreaListsync(m) },
            {
                getView()?.getAddressArea(it!!)
            },
            { i, s ->
                s?.let {
                    // The message s and the code i are checked separately. A failure carrying both
                    // shows the toast and then calls operate; a null value is just skipped.
                    getView()?.showToast(it)
                }
                i?.let {
                    getView()?.operate(it)
                }
            },
            { getView()?.hideWaitDialog() }
        )
    }

    override fun reqAddressStreet(id: String) {
        val m = HashMap<String, String>()
        // The caller's id is sent as parent_id, so passing "12" asks for the entries under 12.
        m["parent_id"] = id
        getView()?.showWaitDialog()
        launchRequest(
            { ApiHelper.api("https://api.shop-platform.example")?.reqAddressStreetListsync(m) },
            {
                getView()?.getAddressStreet(it!!)
            },
            { i, s ->
                s?.let {
                    getView()?.showToast(it)
                }
                i?.let {
                    getView()?.operate(it)
                }
            },
            { getView()?.hideWaitDialog() }
        )
    }

    override fun reqRzTj(type: String) {
        val m = HashMap<String, String>()
        // Only type is sent here; unlike reqShopRzXq and reqShopBgXq, no token is added.
        m["type"] = type
        getView()?.showWaitDialog()
        launchRequest(
            { ApiHelper.api("https://sale-api.shop-platform.example")?.reqShopRzTjAsync(m) },
            {
                getView()?.getRzTj(it!!)
            },
            { i, s ->
                s?.let {
                    getView()?.showToast(it)
                }
                i?.let {
                    getView()?.operate(it)
                }
            },
            { getView()?.hideWaitDialog() }
        )
    }

    override fun reqShopRzSq(shopRzXqEntity: ShopRzXqEntity) {
        // The parameters come from shopRzSqParams, which builds the map from the whole entity
        // instead of single fields.
        val m = shopRzSqParams(shopRzXqEntity)
        getView()?.showWaitDialog()
        launchRequest(
            { ApiHelper.api("https://sale-api.shop-platform.example")?.reqShopRzSqAsync(m) },
            {
                getView()?.getShopRzSq(it!!)
            },
            { i, s ->
                s?.let {
                    getView()?.showToast(it)
                }
                i?.let {
                    getView()?.operate(it)
                }
            },
            { getView()?.hideWaitDialog() }
        )
    }

    override fun reqShopRzXq(type: String) {
        val m = HashMap<String, String>()
        // The token is read at request time, so a token stored after this presenter was created is
        // still picked up.
        val token = SPStaticUtils.getString("TOKEN")
        m["token"] = token
        m["type"] = type
        getView()?.showWaitDialog()
        launchRequest(
            { ApiHelper.api("https://sale-api.shop-platform.example")?.reqShopRzXqAsync(m) },
            {
                // reqShopRzXq and reqShopBgXq both deliver to getShopInfo. The view gets either
                // result through the same callback and can't tell from the call which request
                // produced it.
                getView()?.getShopInfo(it!!)
            },
            { i, s ->
                s?.let {
                    getView()?.showToast(it)
                }
                i?.let {
                    getView()?.operate(it)
                }
            },
            { getView()?.hideWaitDialog() }
        )
    }

    override fun reqShopBgXq() {
        val m = HashMap<String, String>()
        val token = SPStaticUtils.getString("TOKEN")
        m["token"] = token
        getView()?.showWaitDialog()
        launchRequest(
            { ApiHelper.api("https://sale-api.shop-platform.example")?.reqShopBgqAsync(m) },
            {
                getView()?.getShopInfo(it!!)
            },
            { i, s ->
                s?.let {
                    getView()?.showToast(it)
                }
                i?.let {
                    getView()?.operate(it)
                }
            },
            { getView()?.hideWaitDialog() }
        )
    }

    override fun reqStsToken(url: String, type: String) {
        val m = HashMap<String, String>()
        val token = SPStaticUtils.getString("TOKEN")
        m["token"] = token
        getView()?.showWaitDialog()
        launchRequest(
            { ApiHelper.api("https://api.shop-platform.example")?.reqStstokenRzsync(m) },
            {
                // url and type are not sent with the request. They are passed back to getStsInfo
                // with the response, so the view gets them together with the token result it asked
                // for.
                getView()?.getStsInfo(it!!, url, type)
            },
            { i, s ->
                s?.let {
                    getView()?.showToast(it)
                }
                i?.let {
                    getView()?.operate(it)
                }
            },
            { getView()?.hideWaitDialog() }
        )
    }
}
