/*
 * Declares the MVP contract for the cart fragment, covering cart count and list, SKU options and
 * switching, quantity changes, deletion, recommended goods and reqMainTj. Its quantity and delete
 * requests carry a CarAdapter.ViewHolder and a list position. As a result, the presenter side
 * handles row-level view objects along with request data.
 */
package com.example.jingpinji.model.contract

import com.example.jingpinji.model.bean.CarEntity
import com.example.jingpinji.model.bean.CountEntity
import com.example.jingpinji.model.bean.DelEntity
import com.example.jingpinji.model.bean.EmptyEntity
import com.example.jingpinji.model.bean.GoodsEntity
import com.example.jingpinji.model.bean.SkuEntity
import com.example.jingpinji.model.bean.SucEntity
import com.example.jingpinji.view.adapter.CarAdapter
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface DJFragmentContract {
    interface DJFragmentView : BaseMvpView {

        fun getCarList(data: CarEntity, isMore: Boolean)
        fun getSkuList(data: SkuEntity)
        fun getChangeSkuRes(data: SucEntity)
        fun getAddNumInfo(
            data: DelEntity,
            string: CarEntity.CarItem,
            holder: CarAdapter.ViewHolder,
            type: String,
            position: Int
        )

        fun getDelGoodInfo(
            data: DelEntity,
            position: Int,
            lx: Int,
            holder: CarAdapter.ViewHolder?
        )

        fun getCarTjList(data: GoodsEntity, isMore: Boolean)
        fun getCarNum(data: CountEntity)
        fun getMainTj(data: EmptyEntity)  //获取信息
    }

    abstract class DJFragmentPresenter : KotlinPresenter<DJFragmentView>() {
        internal abstract fun reqCarNum()

        /**
         * The cart list is paged by last_sku_id rather than by page and count, unlike
         * reqTjGoodList below.
         */
        internal abstract fun reqCarList(last_sku_id: Int, isMore: Boolean)
        internal abstract fun reqSkuList(goods_id: String, sku_id: String)
        internal abstract fun reqChangeSku(before_sku_id: String, after_sku_id: String)
        /**
         * Takes the CarItem, its ViewHolder, type and position beside the request strings.
         * getAddNumInfo declares the same four values plus a DelEntity, so they can be handed back
         * with the result.
         */
        internal abstract fun reqAddNum(
            into: String,
            num: String,
            sku_id: String,
            type: String,
            string: CarEntity.CarItem,
            holder: CarAdapter.ViewHolder,
            position: Int
        )

        /**
         * holder is nullable here and in getDelGoodInfo, so a delete not tied to one row may pass
         * null. position and lx also appear in both.
         */
        internal abstract fun reqDelCarGood(
            sku_ids: String,
            type: Int,
            status: Int,
            position: Int,
            lx: Int,
            holder: CarAdapter.ViewHolder?
        )

        internal abstract fun reqTjGoodList(page: Int, size: Int, isMore: Boolean)

        internal abstract fun reqMainTj(access_token: String, is_quit: Int, position: String)//首页推拉


    }
}
