/*
 * Turns store, cart, SKU, coupon and sharing actions from the store screens into network calls
 * whose results go back to the attached view. Every method follows the same path. It packs its
 * arguments into a string-to-string map, usually shows a wait dialog, and hands launchRequest four
 * lambdas: the request, the success handler, the error handler and a final step. Extra arguments
 * such as position, holder or isMore are never sent to the server. They are captured by the
 * success lambda and passed back to the view. No state is kept between calls, and getView() is
 * null-checked on every use, so a detached view just skips the UI updates.
 */
package com.example.jingpinji.presenter

import com.blankj.utilcode.util.SPStaticUtils
import com.example.jingpinji.model.bean.CarEntity
import com.example.jingpinji.model.bean.CountEntity
import com.example.jingpinji.model.bean.DelEntity
import com.example.jingpinji.model.bean.EmptyEntity
import com.example.jingpinji.model.bean.EmptyIntEntity
import com.example.jingpinji.model.bean.GoodSkuEntity
import com.example.jingpinji.model.bean.GoodsEntity
import com.example.jingpinji.model.bean.ShereCEntity
import com.example.jingpinji.model.bean.SkuEntity
import com.example.jingpinji.model.bean.StoreDetailEntity
import com.example.jingpinji.model.bean.SucEntity
import com.example.jingpinji.model.contract.StoreMainContract
import com.example.jingpinji.view.adapter.CarAdapter

/**
 * Implements the abstract presenter from StoreMainContract. getView() and launchRequest come from
 * that base class.
 */
class StoreMainImpl:StoreMainContract.StoreMainPresenter() {

    /**
     * Loads one page of stores for a coupon. isMore is not sent; it is passed back to getStoreList
     * so the view can tell appending from replacing.
     */
    override fun reqStoreList(
        coupon_id: String,
        source: Int,
        merchant_id: String,
        page: Int,
        level: String,
        size: Int,
        isMore: Boolean
    ) {
        // Every value becomes a string. For example, page=2 and size=10 are sent as "2" and "10".
        val params = HashMap<String, String>()
        params["coupon_id"] = coupon_id
        params["source"] = source.toString()
        params["merchant_id"] = merchant_id
        params["page"] = page.toString()
        params["level"] = level.toString()
        params["size"] = size.toString()
        // The wait dialog shown here is hidden only by the fourth lambda below. That lambda must
        // stay paired with this call in every method that shows the dialog.
        getView()?.showWaitDialog()
        // The lambdas are, in order: the request, the success handler, the error handler taking a
        // status and a message, and the final step. Each may be null-handled on its own.
        launchRequest(
            {
                // This one-argument call takes the map, so it cannot match the seven-argument
                // override around it. It calls a different reqStoreList that is in scope inside
                // the request block.
                reqStoreList(params)
            }, {
                // The success payload must be non-null. The !! turns a null result into a
                // NullPointerException instead of passing null to the view.
                getView()?.getStoreList(it!!, isMore)
            }, { status, errMsg ->
                errMsg?.let { getView()?.showToast(it) }
                // The toast and the status handling run separately, so an error can have a
                // message, a status, both or neither.
                status?.let { getView()?.operate(it) }
            }, {
                // This step hides the dialog and is the only place in this method that does so.
                getView()?.hideWaitDialog()
            }
        )
    }

    /**
     * Fetches the details of a single store, keyed only by merchant_id.
     */
    override fun reqStoreDetail(merchant_id: String) {
        val params = HashMap<String, String>()
        params["merchant_id"] = merchant_id
        getView()?.showWaitDialog()
        launchRequest(
            {
                reqStoreDetail(params)
            }, {
                getView()?.getStoreDetail(it!!)
            }, { status, errMsg ->
                errMsg?.let { getView()?.showToast(it) }
                status?.let { getView()?.operate(it) }
            }, {
                getView()?.hideWaitDialog()
            }
        )
    }

    /**
     * Loads the cart for a merchant, paged by last_sku_id rather than by page number. isFirst and
     * isMore are not sent; they are returned to getCarList.
     */
    override fun reqCarList(isFirst:Boolean,merchant_id: String, type: Int, last_sku_id: Int, isMore: Boolean) {
        val params = HashMap<String, String>()
        // The saved token is sent with the request. The elvis falls back to an empty string so the
        // map never holds null.
        val token = SPStaticUtils.getString("TOKEN")
        params["token"] = token?:""
        params["last_sku_id"] = last_sku_id.toString()
        params["merchant_id"] = merchant_id
        params["type"] = type.toString()
        getView()?.showWaitDialog()
        launchRequest(
            {
                reqCarList(params)
            }, {
                // isFirst comes after isMore here, which is the reverse of the parameter order of
                // this method.
                getView()?.getCarList(it!!, isMore,isFirst)
            }, { status, errMsg ->
                errMsg?.let { getView()?.showToast(it) }
                status?.let { getView()?.operate(it) }
            }, {
                getView()?.hideWaitDialog()
            }
        )
    }

    /**
     * Removes or changes cart items. sku_ids is sent exactly as the caller formatted it. position,
     * lx and holder go back to the view so it can update that one row.
     */
    override fun reqDelCarGood(merchant_id: String, sku_ids: String, type: Int, status: Int, position: Int,lx:Int,holder:CarAdapter.ViewHolder?) {
        val params = HashMap<String, String>()
        params["sku_ids"] = sku_ids
        params["merchant_id"] = merchant_id
        params["type"] = type.toString()
        params["status"] = status.toString()
        getView()?.showWaitDialog()
        launchRequest(
            {
                reqDelCarGood(params)
            }, {
                // holder may be null. It is passed to getDelGoodInfo unchanged.
                getView()?.getDelGoodInfo(it!!,position,lx,holder)
            }, { code, errMsg ->
                errMsg?.let { getView()?.showToast(it) }
                // The error status is named code because the name status is already taken by this
                // method's parameter.
                code?.let { getView()?.operate(it) }
            }, {
                getView()?.hideWaitDialog()
            }
        )
    }

    /**
     * Changes an item's quantity. The CarItem, the row holder and the position are not sent; they
     * let getAddNumInfo update the right cart row. type is both sent and passed back.
     */
    override fun reqAddNum(
        source: Int,
        into: String,
        num: String,
        sku_id: String,
        type: String,
        string: CarEntity.CarItem,
        holder:CarAdapter.ViewHolder,
        position:Int
    ) {
        val params = HashMap<String, String>()
        params["sku_id"] = sku_id
        params["num"] = num
        params["source"] = source.toString()
        params["into"] = into
        params["type"] = type
        getView()?.showWaitDialog()
        launchRequest(
            {
                reqAddNum(params)
            }, {
                // type is passed back so the view knows which kind of change the server confirmed.
                getView()?.getAddNumInfo(it!!,string, holder,type,position)
            }, { status, errMsg ->
                errMsg?.let { getView()?.showToast(it) }
                status?.let { getView()?.operate(it) }
            }, {
                getView()?.hideWaitDialog()
            }
        )
    }

    /**
     * Fetches the SKU options for a product, keyed only by goods_id.
     */
    override fun reqGoodSkuList(goods_id: String) {
        val params = HashMap<String, String>()
        params["goods_id"] = goods_id
        getView()?.showWaitDialog()
        launchRequest(
            {
                reqGoodSkuList(params)
            }, {
                getView()?.getGoodSkuList(it!!)
            }, { status, errMsg ->
                errMsg?.let { getView()?.showToast(it) }
                status?.let { getView()?.operate(it) }
            }, {
                getView()?.hideWaitDialog()
            }
        )
    }

    /**
     * Like reqGoodSkuList, but it also sends the currently chosen sku_id.
     */
    override fun reqSkuList(goods_id: String, sku_id: String) {
        val params = HashMap<String, String>()
        params["goods_id"] = goods_id
        params["sku_id"] = sku_id
        getView()?.showWaitDialog()
        launchRequest(
            {
                reqSkuList(params)
            }, {
                getView()?.getSkuList(it!!)
            }, { status, errMsg ->
                errMsg?.let { getView()?.showToast(it) }
                status?.let { getView()?.operate(it) }
            }, {
                getView()?.hideWaitDialog()
            }
        )
    }

    /**
     * Swaps a cart entry from one SKU to another. The before and after IDs are sent as separate
     * fields.
     */
    override fun reqChangeSku(source: Int, before_sku_id: String, after_sku_id: String) {
        val params = HashMap<String, String>()
        params["before_sku_id"] = before_sku_id
        params["after_sku_id"] = after_sku_id
        params["source"] = source.toString()
        getView()?.showWaitDialog()
        launchRequest(
            {
                reqChangeSku(params)
            }, {
                getView()?.getChangeSkuRes(it!!)
            }, { status, errMsg ->
                errMsg?.let { getView()?.showToast(it) }
                status?.let { getView()?.operate(it) }
            }, {
                getView()?.hideWaitDialog()
            }
        )
    }

    /**
     * Gets the cart item count for a merchant.
     */
    override fun reqCarNum(merchant_id: String) {
        val params = HashMap<String, String>()
        params["merchant_id"] = merchant_id
        getView()?.showWaitDialog()
        launchRequest(
            {
                reqCarNum(params)
            }, {
                getView()?.getCarNum(it!!)
            }, { status, errMsg ->
                errMsg?.let { getView()?.showToast(it) }
                status?.let { getView()?.operate(it) }
            }, {
                getView()?.hideWaitDialog()
            }
        )
    }


    /**
     * Adds a SKU to the cart. The parameter Sku_id is sent under the lowercase key "sku_id".
     */
    override fun reqAddCar(Sku_id: String, num: Int) {
        val params = HashMap<String, String>()
        params["sku_id"] = Sku_id
        // num is an Int and is converted to a string like every other value.
        params["num"] = num.toString()
        getView()?.showWaitDialog()
        launchRequest(
            {
                reqAddCar(params)
            }, {
                getView()?.getAddCarRes(it!!)
            }, { status, errMsg ->
                errMsg?.let { getView()?.showToast(it) }
                status?.let { getView()?.operate(it) }
            }, {
                getView()?.hideWaitDialog()
            }
        )
    }

    /**
     * Sends a statistics report in the background. It shows no wait dialog and drops the error
     * message, so the user sees nothing unless operate reacts to the status.
     */
    override fun reqMainTj(access_token: String, is_quit: Int, position: String) {
        val params = HashMap<String, String>()
        params["access_token"] = access_token
        params["is_quit"] = is_quit.toString()
        params["position"] = position
        // The final lambda is empty because no dialog was opened.
        launchRequest(
            {
                reqMainTj(params)
            }, {
                getView()?.getMainTj(it!!)
            }, { status, _ ->
                status?.let { getView()?.operate(it) }
            }, {
            }
        )
    }

    /**
     * Claims a coupon. pos is returned to getCouponRes so the view can update that list entry.
     */
    override fun reqLqCoupon(coupon_id: String, pos: Int) {
        val params = HashMap<String, String>()
        params["coupon_id"] = coupon_id
        getView()?.showWaitDialog()
        launchRequest(
            {
                reqLqCoupon(params)
            }, {
                // pos is passed through untouched from the caller.
                getView()?.getCouponRes(it!!,pos)
            }, { status, errMsg ->
                errMsg?.let { getView()?.showToast(it) }
                status?.let { getView()?.operate(it) }
            }, {
                getView()?.hideWaitDialog()
            }
        )
    }

    /**
     * Requests share content for a store. The store name and zb_version are sent as they are,
     * together with the saved token.
     */
    override fun reqShareContent(type: Int, store_id: String, store_name: String, zb_version: String) {
        val params = HashMap<String, String>()
        // Unlike reqCarList, there is no elvis fallback here. The token value is stored as it is
        // returned.
        val token= SPStaticUtils.getString("TOKEN")
        params["token"] = token
        params["store_id"] = store_id
        params["store_name"] = store_name
        params["zb_version"] = zb_version
        params["type"] = type.toString()
        getView()?.showWaitDialog()
        launchRequest(
            {
                reqShareContent(params)
            }, {
                getView()?.getShareContent(it!!)
            }, { status, errMsg ->
                errMsg?.let { getView()?.showToast(it) }
                status?.let { getView()?.operate(it) }
            }, {
                getView()?.hideWaitDialog()
            }
        )
    }

}
