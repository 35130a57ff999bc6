/*
 * Declares the MVP contract for a browse-goods task: loading goods, claiming a task reward by
 * task_id, and reqMainTj.
 */
package com.example.jingpinji.model.contract

import com.example.jingpinji.model.bean.ComTaskEntity
import com.example.jingpinji.model.bean.EmptyEntity
import com.example.jingpinji.model.bean.GoodsEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface LLGoodContract {
    interface LLGoodView : BaseMvpView {

        fun getGoods(data: GoodsEntity)//商品列表
        fun getTaskRes(data: ComTaskEntity)//领取奖励
        fun getMainTj(data: EmptyEntity)  //获取信息
    }

    abstract class LLGoodPresenter : KotlinPresenter<LLGoodView>() {
        internal abstract fun reqLlGoods()//商品列表
        /**
         * Has the same name and task_id signature as reqComTask in JPFLContract, whose view
         * callback also takes a ComTaskEntity.
         */
        internal abstract fun reqComTask(task_id: String)//领取奖励
        internal abstract fun reqMainTj(access_token: String, is_quit: Int, position: String)//首页推拉
    }
}
