/*
 * Pairs the MainFragment presenter with MainFragmentView. The presenter declares info, banner,
 * tip, count, click and shop-list requests plus reqMainTj, and the view declares a callback for
 * each result type.
 */
package com.example.jingpinji.model.contract

import com.example.jingpinji.model.bean.BannerBean
import com.example.jingpinji.model.bean.EmptyEntity
import com.example.jingpinji.model.bean.MainInfoEntity
import com.example.jingpinji.model.bean.ShopEntity
import com.example.jingpinji.model.bean.TJNumEntity
import com.example.jingpinji.model.bean.TipsEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface MainFragmentContract {

    abstract class MainFragmentPresenter : KotlinPresenter<MainFragmentView>() {

        internal abstract fun reqMainInfo()

        internal abstract fun reqBannerPics()

        internal abstract fun reqMsgTip()

        internal abstract fun reqTJNum()

        internal abstract fun reqClickTj(addrId: String,name:String)

        internal abstract fun reqMainTj(access_token: String, is_quit: Int, position: String)

        /**
         * Coordinates are Longs, with lng placed before lat. page and count select the slice, and
         * isMore reappears on getShopList.
         */
        internal abstract fun reqShopList(
            lng: Long,
            lat: Long,
            type: Int,
            range: String,
            city: String,
            search: String,
            page: Int,
            count: Int,
            isMore: Boolean
        )


    }

    interface MainFragmentView : BaseMvpView {

        fun getMainInfo(data: MainInfoEntity)

        fun getShopList(entity:ShopEntity,isMore:Boolean)

        fun getBannerPics(flag:Int,bans:BannerBean)

        fun getTJNum(entity: TJNumEntity)

        fun getTipsInfo(tipsEntity: TipsEntity)

        /**
         * getClickNum and getMainTj both take an EmptyEntity, so the argument type alone does not
         * tell the two replies apart.
         */
        fun getClickNum(data:EmptyEntity)

        fun getMainTj(data: EmptyEntity)

    }

}
