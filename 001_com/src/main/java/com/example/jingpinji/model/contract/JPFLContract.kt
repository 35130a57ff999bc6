/*
 * Declares the MVP contract for a task and reward page. It covers loading page info, completing
 * and claiming tasks by task_id, reporting an ad state change and sending error details, each with
 * a view callback.
 */
package com.example.jingpinji.model.contract

import com.example.jingpinji.model.bean.AdStateEmtity
import com.example.jingpinji.model.bean.ComTaskEntity
import com.example.jingpinji.model.bean.EmptyEntity
import com.example.jingpinji.model.bean.JpInfoEntity
import com.example.jingpinji.model.bean.LqTaskEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface JPFLContract {
    interface JPFLView : BaseMvpView {

        fun getFlInfo(data: JpInfoEntity)  //每日签到拆信
        fun getTaskRes(data: ComTaskEntity)  //签到领取积分
        fun getLqRes(data: LqTaskEntity)  //签到领取积分
        fun getAdState(data: AdStateEmtity)  //签到领取积分
        fun getErrorRes(data: EmptyEntity)  //签到领取积分
    }

    abstract class JPFLPresenter : KotlinPresenter<JPFLView>() {
        internal abstract fun reqJPINfo()  //每日签到拆信
        internal abstract fun reqComTask(task_id: String)  //获取积分
        internal abstract fun reqLQTask(task_id: String)  //获取积分
        /**
         * is_fail is an Int flag, not a Boolean, and getAdState is the callback typed for the
         * AdStateEmtity.
         */
        internal abstract fun reqAdChange(is_fail: Int)  //获取积分
        /**
         * Sends an error report made of a request's url and post_data with its error_code and
         * error_msg, all Strings, plus an Int source.
         */
        internal abstract fun reqSjErrorInfo(
            url: String,
            post_data: String,
            error_code: String,
            error_msg: String,
            source: Int
        )//获取积分
    }
}
