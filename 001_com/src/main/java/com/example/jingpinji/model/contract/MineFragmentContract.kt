/*
 * Pairs the Mine presenter with MineView. reqMineInfo and reqOrderList each have a typed callback,
 * and reqMainTj keeps the shared three-parameter form.
 */
package com.example.jingpinji.model.contract

import com.example.jingpinji.model.bean.EmptyEntity
import com.example.jingpinji.model.bean.MineEntity
import com.example.jingpinji.model.bean.OrderPJEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface MineFragmentContract {

    abstract class MinePresenter : KotlinPresenter<MineView>() {

        internal abstract fun reqMineInfo()

        /**
         * All three Ints are required; no default count and no isMore flag are declared.
         */
        internal abstract fun reqOrderList(page:Int,count:Int,type:Int)

        internal abstract fun reqMainTj(access_token: String, is_quit: Int, position: String)
    }

    interface MineView : BaseMvpView {

        fun getMineInfo(mineEntity: MineEntity)

        fun getOrderList(data: OrderPJEntity)

        fun getMainTj(data: EmptyEntity)

    }
}
