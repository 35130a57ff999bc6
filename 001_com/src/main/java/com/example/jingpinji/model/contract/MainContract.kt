/*
 * Pairs the Main presenter with MainView. The presenter declares token, update, goods-detail,
 * merchant-dialog, H5 and Tb/Pdd/Jd activity requests, and the view declares one callback per
 * result type.
 */
package com.example.jingpinji.model.contract

import com.example.jingpinji.model.bean.AppEntity
import com.example.jingpinji.model.bean.EmptyEntity
import com.example.jingpinji.model.bean.EmptyIntEntity
import com.example.jingpinji.model.bean.RefrushTokenEntity
import com.example.jingpinji.model.bean.ShareGoodsEntity
import com.example.jingpinji.model.bean.UrlEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface MainContract {

    abstract class MainPresenter : KotlinPresenter<MainView>() {

        internal abstract fun reqPushToken(refrush_token:String)

        /**
         * Takes no arguments, but getUpdateInfo receives a nullable AppEntity, so the view must
         * cope with null.
         */
        internal abstract fun reqUpdateInfo()

        internal abstract fun reqOwnGoodDetail(goods_id:String,type:Int)

        internal abstract fun reqClickDialog(merchant_id:String)

        //京东H5接口
        internal abstract fun reqJdH5()

        /**
         * The Tb, Pdd and Jd variants share one signature: a goods_sign String plus an Int type.
         */
        internal abstract fun reqThirdTbActInfo(goods_sign: String,type:Int)

        internal abstract fun reqThirdPddActInfo(goods_sign: String, type: Int)

        internal abstract fun reqThirdJdActInfo(goods_sign: String, type: Int)

        internal abstract fun reqMainTj(access_token: String, is_quit: Int, position: String)
    }

    interface MainView : BaseMvpView {

        fun getPushToken(data:RefrushTokenEntity)

        fun getUpdateInfo(appEntity: AppEntity?)

        /**
         * The Int type sits beside the ShareGoodsEntity, which lets an implementation pass back
         * the type it was asked for.
         */
        fun getGoodDetail(data:ShareGoodsEntity,type:Int)

        fun getStoreDialog(data:EmptyIntEntity)

        fun getJdUrl(data:UrlEntity)

        fun getMainTj(data: EmptyEntity)

    }
}
