/*
 * Pairs the MtStore presenter with MtStoreView. It declares a store list, a category store list, a
 * type list, two banner requests and a location lookup, each with its own callback.
 */
package com.example.jingpinji.model.contract

import com.example.jingpinji.model.bean.MtBanEntity
import com.example.jingpinji.model.bean.MtDdEntity
import com.example.jingpinji.model.bean.MtStoreEntity
import com.example.jingpinji.model.bean.MtWmEntity
import com.example.jingpinji.model.bean.ThirdTypeEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface MtStoreContract {

    abstract class MtStorePresenter : KotlinPresenter<MtStoreView>() {
        /**
         * Coordinates go in as Strings with lat before lng, but getLocationInfo hands them out as
         * Doubles, so a caller must convert them.
         */
        internal abstract fun reqMtStores(page: Int, count : Int,lat : String, lng :String, isMore: Boolean)

        internal abstract fun reqMtDdStores(page: Int, count : Int,lat : String, lng :String, category_id: String, key_word : String, isMore: Boolean)

        internal abstract fun reqMtTypeList()

        internal abstract fun reqMtBan()

        internal abstract fun reqMtWmBan()

        internal abstract fun reqLocation()

    }

    interface MtStoreView : BaseMvpView {
        fun getMtStores(data: MtStoreEntity, isMore: Boolean)
        fun getMtDdStores(data: MtDdEntity, isMore: Boolean)

        fun getMtTypeList(data: List<ThirdTypeEntity>)

        fun getMtBans(data: MtBanEntity)
        fun getMtWmBans(data: MtWmEntity)

        /**
         * The second parameter is named lon here but lng in the requests.
         */
        fun getLocationInfo(lat: Double, lon : Double)

    }



}
