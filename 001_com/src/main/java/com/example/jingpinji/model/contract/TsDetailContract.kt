/*
 * Declares four requests and four view methods, one view method for each result type:
 * TsDetailEntity, SubTsEntity, TxTsEntity and EmptyEntity. Only the detail and option requests
 * take an id.
 */
package com.example.jingpinji.model.contract

import com.example.jingpinji.model.bean.EmptyEntity
import com.example.jingpinji.model.bean.SubTsEntity
import com.example.jingpinji.model.bean.TsDetailEntity
import com.example.jingpinji.model.bean.TxTsEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface TsDetailContract {

    interface TsDetailView : BaseMvpView {
        abstract fun getTsDetail(data: TsDetailEntity)

        abstract fun getOptTs(data: SubTsEntity)

        abstract fun getCxTs(data: TxTsEntity)

        abstract fun getMainTj(data: EmptyEntity)
    }

    abstract class TsDetailPresenter : KotlinPresenter<TsDetailView>() {
        internal abstract fun reqTsDetail(id: String)

        internal abstract fun reqOptTs(id: String)

        /**
         * Takes no arguments, so any context it needs must come from the implementation.
         */
        internal abstract fun reqCxTs()

        /**
         * Shares its signature with reqMainTj in StoreMainContract, X5WebViewContract and
         * ZKGoodContract.
         */
        internal abstract fun reqMainTj(access_token: String, is_quit: Int, position: String)
    }
}
