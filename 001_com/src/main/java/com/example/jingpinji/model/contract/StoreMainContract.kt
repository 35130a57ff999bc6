/*
 * Pairs a store screen's view callbacks with an abstract presenter of request methods. The
 * presenter is bound to StoreMainView through KotlinPresenter. Its req methods carry query values
 * such as merchant_id, page and size. Several calls also carry UI context (an isMore or isFirst
 * flag, a list position, a CarAdapter.ViewHolder) that reappears among the parameters of a view
 * method, so the result can arrive together with that context.
 */
package com.example.jingpinji.model.contract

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
import com.example.jingpinji.view.adapter.CarAdapter
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface StoreMainContract {

    /**
     * Implemented by the screen; each method returns nothing and takes a result entity as its
     * first argument.
     */
    interface StoreMainView : BaseMvpView {
        fun getStoreDetail(storeDetailEntity: StoreDetailEntity)

        fun getStoreList(goods: GoodsEntity,isMore:Boolean)

        fun getCarList(data: CarEntity, isMore: Boolean, isFirst: Boolean)

        fun getAddCarRes(data: EmptyIntEntity)

        fun getCarNum(data: CountEntity)

        fun getSkuList(data: SkuEntity)

        abstract fun getChangeSkuRes(data: SucEntity)

        abstract fun getGoodSkuList(data: GoodSkuEntity)

        /**
         * Takes the same carItem, holder, type and position that reqAddNum accepts, so the result
         * can arrive with the cart row it concerns.
         */
        abstract fun getAddNumInfo(data: DelEntity, carItem: CarEntity.CarItem,
                                   holder: CarAdapter.ViewHolder, type: String, position: Int)

        /**
         * holder is nullable here and in reqDelCarGood, so implementations must handle a call made
         * without a ViewHolder.
         */
        abstract fun getDelGoodInfo(data: DelEntity,position: Int,lx:Int,holder: CarAdapter.ViewHolder?)

        abstract fun getShareContent(data: ShereCEntity)

        /**
         * pos is the same Int that reqLqCoupon accepts alongside the coupon_id.
         */
        abstract fun getCouponRes(data: EmptyIntEntity, pos: Int)

        abstract fun getMainTj(data: EmptyEntity)
    }

    /**
     * internal limits these request methods to this module, so code outside it can neither call
     * nor override them.
     */
    abstract class StoreMainPresenter : KotlinPresenter<StoreMainView>() {

        internal abstract fun reqStoreDetail(merchant_id: String)

        internal abstract fun reqStoreList(coupon_id: String, source: Int, merchant_id: String, page: Int, level: String, size: Int, isMore:Boolean)

        /**
         * Unlike the other list calls, this one takes last_sku_id rather than a page number, and
         * its isFirst and isMore flags both reappear in getCarList.
         */
        internal abstract fun reqCarList(isFirst:Boolean, merchant_id: String, type: Int, last_sku_id: Int, isMore:Boolean)

        internal abstract fun reqAddCar(goodsId: String, num: Int)

        internal abstract fun reqCarNum(merchant_id: String)

        internal abstract fun reqSkuList(goods_id: String, sku_id: String)

        internal abstract fun reqChangeSku(source: Int, before_sku_id: String, after_sku_id: String)

        internal abstract fun reqGoodSkuList(goods_id: String)

        internal abstract fun reqAddNum(source: Int, into: String, num: String, sku_id: String, type: String, carItem: CarEntity.CarItem, holder: CarAdapter.ViewHolder, position: Int)

        internal abstract fun reqDelCarGood(
            merchant_id: String,
            sku_ids: String,
            type:Int,
            status:Int,
            position: Int,
            lx: Int,
            holder: CarAdapter.ViewHolder?
        )

        internal abstract fun reqShareContent(type:Int,store_id:String,store_name:String,zb_version: String)

        internal abstract fun reqLqCoupon(coupon_id: String, pos: Int)

        /**
         * The same reqMainTj signature, with an EmptyEntity view callback, appears in
         * TsDetailContract, X5WebViewContract and ZKGoodContract.
         */
        internal abstract fun reqMainTj(access_token: String, is_quit: Int, position: String)
    }
}
