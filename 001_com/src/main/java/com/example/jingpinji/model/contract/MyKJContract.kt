/*
 * Pairs the MyKJ presenter with MyKJView. It declares the code-taking reqKaDh, two info requests
 * and reqMainTj, each with one callback.
 */
package com.example.jingpinji.model.contract

import com.example.jingpinji.model.bean.EmptyEntity
import com.example.jingpinji.model.bean.MyKaEntity
import com.example.jingpinji.model.bean.MyKjEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface MyKJContract {

    abstract class MyKJPresenter : KotlinPresenter<MyKJView>() {

        internal abstract fun reqKaDh(code:String)

        internal abstract fun reqMyKaInfo()

        internal abstract fun reqMyKJInfo()

        internal abstract fun reqMainTj(access_token: String, is_quit: Int, position: String)
    }


    interface MyKJView : BaseMvpView {
        /**
         * getDhRes and getMainTj share EmptyEntity, so the argument type cannot tell the two
         * replies apart.
         */
        fun getDhRes(data: EmptyEntity)

        fun getMyKaInfo(data: MyKaEntity)

        fun getMyKJInfo(data: MyKjEntity)

        fun getMainTj(data: EmptyEntity)
    }

}
