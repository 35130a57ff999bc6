/*
 * Pairs the Message presenter with MessageView. It covers the message home, paged message and chat
 * lists, and marking one message or all messages read.
 */
package com.example.jingpinji.model.contract

import com.example.jingpinji.model.bean.ChatEntity
import com.example.jingpinji.model.bean.EmptyEntity
import com.example.jingpinji.model.bean.MsgHomeEntity
import com.example.jingpinji.model.bean.MsgListEntity
import com.example.jingpinji.model.bean.ReadMessageEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface MessageContract{

    abstract class MessagePresenter : KotlinPresenter<MessageView>(){

        internal abstract fun reqMsgHome()

        /**
         * A default declared on an abstract method carries over to every override, and Kotlin does
         * not let an override redeclare it; count is 20 unless a caller gives one.
         */
        internal abstract fun reqMsgList(type:Int,page:Int,count:Int=20)

        internal abstract fun reqReadMsg(id:String)

        /**
         * type is a String here but an Int in reqMsgList.
         */
        internal abstract fun reqReadAllMsg(type:String)

        internal abstract fun reqChatLists(page:Int,count:Int=20)

        internal abstract fun reqMainTj(access_token: String, is_quit: Int, position: String)
    }

    interface MessageView : BaseMvpView {

        fun getMsgHome(msg:List<MsgHomeEntity>?)

        fun getMsgList(msgList: MsgListEntity)

        fun getReadMsg(readMsg: ReadMessageEntity)

        fun getReadAllMsg(readMsg: ReadMessageEntity)

        fun getChatList(chatEntity: ChatEntity)

        fun getMainTj(data: EmptyEntity)
    }
}
