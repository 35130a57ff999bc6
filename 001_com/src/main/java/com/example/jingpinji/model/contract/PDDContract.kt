/*
 * Pairs the PDD presenter with PDDView. It declares parallel Tb, Pdd and Jd requests for paged
 * goods, activities and type lists, plus reqComTask.
 */
package com.example.jingpinji.model.contract

import com.example.jingpinji.model.bean.ComTaskEntity
import com.example.jingpinji.model.bean.PDDEntity
import com.example.jingpinji.model.bean.PddJdActEntity
import com.example.jingpinji.model.bean.TbActEntity
import com.example.jingpinji.model.bean.ThirdTypeEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface PDDContract {
    abstract class PDDPresenter : KotlinPresenter<PDDView>() {

        /**
         * The three goods-list requests share one signature, and isMore appears again on each
         * goods callback.
         */
        internal abstract fun reqTbGoosList(page: Int, count: Int, type: Int, isMore: Boolean)

        internal abstract fun reqPddGoosList(page: Int, count: Int, type: Int, isMore: Boolean)

        internal abstract fun reqJdGoosList(page: Int, count: Int, type: Int, isMore: Boolean)

        internal abstract fun reqTbActs()

        internal abstract fun reqPddAct()

        internal abstract fun reqJdAct()

        internal abstract fun reqComTask(task_id: String)

        internal abstract fun reqTbTypeList()

        internal abstract fun reqPddTypeList()

        internal abstract fun reqJdTypeList()
    }


    interface PDDView : BaseMvpView {

        /**
         * The PDDEntity may be null, so each goods callback must handle a missing result.
         */
        fun getTbGoods(data: PDDEntity?, isMore: Boolean)

        fun getPddGoods(data: PDDEntity?, isMore: Boolean)

        fun getJdGoods(data: PDDEntity?, isMore: Boolean)

        fun getTbActs(data: TbActEntity)

        /**
         * Pdd and Jd activities share PddJdActEntity, while Tb has its own TbActEntity.
         */
        fun getPddActs(data: PddJdActEntity)

        fun getJdActs(data: PddJdActEntity)

        fun getTaskRes(data:ComTaskEntity)

        /**
         * Type lists are non-null Lists.
         */
        fun getTbTypeList(data: List<ThirdTypeEntity>)

        fun getPddTypeList(data: List<ThirdTypeEntity>)

        fun getJdTypeList(data: List<ThirdTypeEntity>)
    }
}
