/*
 * Declares three requests: an argument-free fetch giving YqFriendEntity, a paged list giving
 * YqFriendJlEntity with isMore, and a share request. The Int shareFlag passed to reqShareContent
 * appears again in getShareContent, so the share result can arrive with the flag the caller chose.
 */
package com.example.jingpinji.model.contract

import com.example.jingpinji.model.bean.ShereCEntity
import com.example.jingpinji.model.bean.YqFriendEntity
import com.example.jingpinji.model.bean.YqFriendJlEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface YqFriendContract {

    interface YqFriendView : BaseMvpView {
        abstract fun getYqFriend(data: YqFriendEntity)

        abstract fun getYqFriendList(data: YqFriendJlEntity, isMore: Boolean)

        abstract fun getShareContent(data: ShereCEntity, shareFlag: Int)
    }

    abstract class YqFriendPresenter : KotlinPresenter<YqFriendView>() {
        internal abstract fun reqYqFriend()

        internal abstract fun reqYqFriendList(page: Int, count: Int, isMore: Boolean)

        internal abstract fun reqShareContent(goods_id:String,type:Int,goods_name:String,zb_version: String,shareFlag: Int)
    }
}
