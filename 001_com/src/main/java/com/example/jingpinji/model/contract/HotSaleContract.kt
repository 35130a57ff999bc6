/*
 * Declares the MVP contract for hot-sales data. The view receives a ShopXlEntity, a read-only list
 * of HotGoodEntity and an EmptyEntity, beside three presenter requests.
 */
package com.example.jingpinji.model.contract

import com.example.jingpinji.model.bean.EmptyEntity
import com.example.jingpinji.model.bean.HotGoodEntity
import com.example.jingpinji.model.bean.ShopXlEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface HotSaleContract {
    interface HotSaleView : BaseMvpView {

        fun getGoodInfo(goodEntity: ShopXlEntity)//获取信息
        fun getHotGoods(data: List<HotGoodEntity>)//商户热销
        fun getMainTj(data: EmptyEntity)  //获取信息
    }

    abstract class HotSalePresenter : KotlinPresenter<HotSaleView>() {
        /**
         * reqZrXl takes no arguments; getGoodInfo is the only callback typed for a ShopXlEntity.
         */
        internal abstract fun reqZrXl()
        internal abstract fun reqHotGoods()//商户热销
        internal abstract fun reqMainTj(access_token: String, is_quit: Int, position: String)//首页推拉
    }
}
