/*
 * Shows one message category, chosen by the "TYPEMSG" int extra. Types 1 and 2 fill the shared
 * lists buffer and show it through MsgListAdapter or MsgListWlAdapter, and type 5 fills listsChat
 * for MsgChatAdapter. Loading is paged: initView requests the first page, pull-to-refresh clears
 * both buffers and resets page to 1, and load-more increments page. The presenter answers through
 * getMsgList or getChatList, which append the new items and pass the whole buffer to the adapter.
 * Tapping a list item remembers it in msg and position, asks the presenter to mark it read and
 * opens a web page. getReadMsg then sets is_read on the remembered item.
 */
package com.example.jingpinji.view

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SPStaticUtils
import com.example.jingpinji.R
import com.example.jingpinji.model.bean.ChatEntity
import com.example.jingpinji.model.bean.EmptyEntity
import com.example.jingpinji.model.bean.MsgHomeEntity
import com.example.jingpinji.model.bean.MsgListEntity
import com.example.jingpinji.model.bean.MsgListItem
import com.example.jingpinji.model.bean.ReadMessageEntity
import com.example.jingpinji.model.contract.MessageContract
import com.example.jingpinji.presenter.MessageImpl
import com.example.jingpinji.view.adapter.MsgChatAdapter
import com.example.jingpinji.view.adapter.MsgListAdapter
import com.example.jingpinji.view.adapter.MsgListWlAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.sylaren.baseui.activity.BaseMvpActivity

/**
 * Implements the three adapter listener interfaces, so whichever adapter initView creates calls
 * back into this activity.
 */
class MessageListActivity : BaseMvpActivity<MessageContract.MessageView, MessageImpl>(),
    MessageContract.MessageView, MsgListAdapter.OnItemClickListener,
    MsgListWlAdapter.OnItemWlClickListener, MsgChatAdapter.OnItemChatClickListener {
    override fun getLayoutId(): Int {
        return R.layout.activity_msg_list_info
    }

    private var adapter: MsgListAdapter? = null
    private var adapterChat: MsgChatAdapter? = null
    private var adapterTwo: MsgListWlAdapter? = null
    /**
     * msg and msgFlag are set by the tap handlers and read later in getReadMsg. A msgFlag of 0
     * means the tap came from MsgListAdapter, and 1 means it came from MsgListWlAdapter.
     */
    var msg: MsgListItem? = null
    var msgFlag=0
    /**
     * Defaults to 0 when the extra is missing. With 0, no branch in initView creates an adapter,
     * and getMsgList pushes data to no adapter.
     */
    private var type = 0
    /**
     * Pages accumulate here for types 1 and 2. Each instance shows only one type, so the two types
     * never share contents.
     */
    private val lists: MutableList<MsgListItem> = ArrayList()
    private val listsChat: MutableList<ChatEntity.ChatItem> = ArrayList()

    override fun initView(rootView: View) {
        setAppBarView(findViewById(R.id.ll_title_top))
        findViewById<LinearLayout>(R.id.ll_title_top)
            .setBackgroundColor(resources.getColor(R.color.color_f1f2f4))
        findViewById<RelativeLayout>(R.id.ll_title_sec)
            .setBackgroundColor(resources.getColor(R.color.color_f1f2f4))
        findViewById<TextView>(R.id.tv_title_right).text="全部已读"
        findViewById<ImageView>(R.id.img_back).setOnClickListener {
            finish()
        }
        type = intent.getIntExtra("TYPEMSG", 0)
        when (type) {
            1 -> {
                findViewById<TextView>(R.id.tv_title_right).visibility= View.VISIBLE
                findViewById<TextView>(R.id.tv_title).text="服务通知"
                adapter = MsgListAdapter(this, this)
                findViewById<RecyclerView>(R.id.msg_list_recyclerivew).layoutManager =
                    LinearLayoutManager(this)
                findViewById<RecyclerView>(R.id.msg_list_recyclerivew).adapter = adapter
            }
            5 -> {
                findViewById<TextView>(R.id.tv_title_right).visibility= View.GONE
                findViewById<TextView>(R.id.tv_title).text="会话消息"
                adapterChat = MsgChatAdapter(this, this)
                findViewById<RecyclerView>(R.id.msg_list_recyclerivew).layoutManager =
                    LinearLayoutManager(this)
                findViewById<RecyclerView>(R.id.msg_list_recyclerivew).adapter = adapterChat
                findViewById<LinearLayout>(R.id.ll_no_msg_list).visibility = View.GONE
                findViewById<RecyclerView>(R.id.msg_list_recyclerivew).visibility = View.VISIBLE
                findViewById<SmartRefreshLayout>(R.id.meaageListRefresh).visibility = View.VISIBLE
            }
            2 -> {
                findViewById<TextView>(R.id.tv_title_right).visibility= View.VISIBLE
                findViewById<TextView>(R.id.tv_title).text="交易物流"
                adapterTwo = MsgListWlAdapter(this, this)
                findViewById<RecyclerView>(R.id.msg_list_recyclerivew).layoutManager =
                    LinearLayoutManager(this)
                findViewById<RecyclerView>(R.id.msg_list_recyclerivew).adapter = adapterTwo
            }
        }
        // For type 5 the list, the refresh layout and the hidden placeholder are shown
        // immediately. For the other types, visibility is left to the first response.
        findViewById<SmartRefreshLayout>(R.id.meaageListRefresh).setEnableScrollContentWhenLoaded(true);//是否在全部加载结束之后滚动内容
        var head = findViewById<SmartRefreshLayout>(R.id.meaageListRefresh).findViewById<ImageView>(
            R.id.img_head
        )
        findViewById<SmartRefreshLayout>(R.id.meaageListRefresh).setOnRefreshListener {
            // Both buffers are cleared before page is reset, so the reloaded first page replaces
            // the rows instead of being appended after them.
            lists.clear()
            listsChat.clear()
            page = 1
            if (type == 5) {
                presenter!!.reqChatLists(page)
            } else {
                presenter!!.reqMsgList(type, page)
            }
            // Closes the refresh header after 1000 ms whether or not the response has arrived.
            // Load-more below works the same way.
            findViewById<SmartRefreshLayout>(R.id.meaageListRefresh).finishRefresh(1000)
        }
        findViewById<SmartRefreshLayout>(R.id.meaageListRefresh).setOnLoadMoreListener {
            // The page number is incremented before the request, so from page 1 a load-more asks
            // for page 2.
            page++
            if (type == 5) {
                presenter!!.reqChatLists(page)
            } else {
                presenter!!.reqMsgList(type, page)
            }
            findViewById<SmartRefreshLayout>(R.id.meaageListRefresh).finishLoadMore(1000)
        }
        // This first request uses page, which is already 1 from its initializer because field
        // initializers run when the object is built, before initView.
        if (type == 5) {
            presenter!!.reqChatLists(page)
        } else {
            presenter!!.reqMsgList(type, page)
        }
        findViewById<TextView>(R.id.tv_title_right).setOnClickListener {
            // Sends the current type as a string. The reply arrives in getReadAllMsg.
            presenter!!.reqReadAllMsg(type.toString())
        }
    }

    override fun onError() {
    }

    override fun getMsgHome(msg: List<MsgHomeEntity>?) {
    }

    override fun getMsgList(msgList: MsgListEntity) {
        // Because of page > 1, an empty later page keeps what is already shown. For example, if
        // page 3 returns 0 items, the 40 rows already loaded stay visible. Only an empty first
        // page shows the placeholder.
        if (msgList.list.size > 0 || page > 1) {
            for (msg in msgList.list) {
                lists.add(msg)
            }
            findViewById<LinearLayout>(R.id.ll_no_msg_list).visibility = View.GONE
            findViewById<RecyclerView>(R.id.msg_list_recyclerivew).visibility = View.VISIBLE
            findViewById<SmartRefreshLayout>(R.id.meaageListRefresh).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ll_no_msg_list).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.msg_list_recyclerivew).visibility = View.GONE
            findViewById<SmartRefreshLayout>(R.id.meaageListRefresh).visibility = View.GONE
        }
        // Only types 1 and 2 hand the buffer to an adapter. Chat data goes through getChatList
        // instead.
        when (type) {
            1 -> {
                adapter!!.setDatas(lists as java.util.ArrayList<MsgListItem>)
            }
            2 -> {
                adapterTwo!!.setDatas(lists as java.util.ArrayList<MsgListItem>)
            }
        }

    }

    override fun getReadMsg(readMsg: ReadMessageEntity) {
        // A status of 1 counts as success. msgFlag picks the adapter that was tapped, and the
        // remembered item is written back at position with is_read set to 1 before the whole
        // adapter is redrawn.
        if (readMsg.status == 1) {
            if (msgFlag==0){
            msg!!.is_read = 1
            if (position != null) {
                lists.set(position!!, msg!!)
            }
            adapter!!.notifyDataSetChanged()
            }else{
                msg!!.is_read = 1
                if (position != null) {
                    lists.set(position!!, msg!!)
                }
                adapterTwo!!.notifyDataSetChanged()
            }
        }

    }

    override fun getReadAllMsg(readMsg: ReadMessageEntity) {
        readMsg.status
        // Reloads from page 1 without checking status, so the list is refreshed after any response
        // to the read-all request.
        lists.clear()
        page = 1
        presenter!!.reqMsgList(type,1)

    }

    override fun getChatList(chatEntity: ChatEntity) {
        // Uses the same paging rule as getMsgList: only an empty first page shows the placeholder.
        if (chatEntity.list.size > 0 || page > 1) {
            for (msg in chatEntity.list) {
                listsChat.add(msg)
            }
            findViewById<LinearLayout>(R.id.ll_no_msg_list).visibility = View.GONE
            findViewById<RecyclerView>(R.id.msg_list_recyclerivew).visibility = View.VISIBLE
            findViewById<SmartRefreshLayout>(R.id.meaageListRefresh).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ll_no_msg_list).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.msg_list_recyclerivew).visibility = View.GONE
            findViewById<SmartRefreshLayout>(R.id.meaageListRefresh).visibility = View.GONE
        }
        if (type == 5) {
            adapterChat!!.setDatas(listsChat as ArrayList<ChatEntity.ChatItem>)
        }
    }

    override fun getMainTj(data: EmptyEntity) {
    }

    /**
     * msgFlag, msg and position are stored before the read request so that getReadMsg can find
     * this row when its answer arrives. The detail page address carries the message_id and the
     * current type.
     */
    override fun onItemMsg(data: MsgListItem, pos: Int) {
        msgFlag=0
        msg = data
        position = pos
        presenter!!.reqReadMsg(data.id)
        var url = "https://m.shop.example/newsDetail?message_id=" + data.message_id + "&type=" + type
        X5WebViewActivity.openH5(this,url)
    }

    override fun onItemWlMsg(data: MsgListItem, pos: Int) {
        msgFlag=1
        msg = data
        position = pos
        presenter!!.reqReadMsg(data.id)
        // Stores the "POSITION" value and then reads it back as the third argument of reqMainTj.
        // The first argument is the stored "TRACKKEY" value and the second is 0.
        SPStaticUtils.put("POSITION", "311")
        (presenter as MessageImpl?)?.reqMainTj(
            SPStaticUtils.getString("TRACKKEY"),
            0,
            SPStaticUtils.getString(
                "POSITION"
            )
        )
        // The order page address carries the stored "TOKEN" value and the item's order id.
        var url = "https://m.shop.example/orderDetail?token=" + SPStaticUtils.getString("TOKEN") + "&out_order_id=" + data.order_info.order_id
        X5WebViewActivity.openH5(this,url)
    }

    /**
     * Unlike the other two handlers, a chat tap sends no read request. It only opens the chat
     * page, with the stored token and the item's uid, through openH5ValueActivity with "1".
     */
    override fun onItemChatMsg(data: ChatEntity.ChatItem, realPosition: Int) {
        var url =
            "https://m.shop.example/service/chat?token=${SPStaticUtils.getString("TOKEN")}&uid=${data.uid}"
        X5WebViewActivity.openH5ValueActivity(this,url,"1")
    }

    private var page = 1
    /**
     * Set by onItemMsg and onItemWlMsg, and used by getReadMsg as the index to overwrite in lists.
     */
    var position: Int? = -1
}
