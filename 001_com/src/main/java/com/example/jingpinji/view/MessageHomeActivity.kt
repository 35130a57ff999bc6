/*
 * Shows the message-centre home list. Every time the screen resumes it asks the presenter for the
 * home entries. The presenter answers through getMsgHome, which switches between the empty
 * placeholder and the RecyclerView and hands the list to MsgHomeAdapter. Tapping an entry reaches
 * onItemMsg and opens MessageListActivity for that entry's category. The other MessageView
 * callbacks have empty bodies here.
 */
package com.example.jingpinji.view

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.jingpinji.R
import com.example.jingpinji.model.bean.ChatEntity
import com.example.jingpinji.model.bean.EmptyEntity
import com.example.jingpinji.model.bean.MsgHomeEntity
import com.example.jingpinji.model.bean.MsgListEntity
import com.example.jingpinji.model.bean.ReadMessageEntity
import com.example.jingpinji.model.contract.MessageContract
import com.example.jingpinji.presenter.MessageImpl
import com.example.jingpinji.view.adapter.MsgHomeAdapter
import com.sylaren.baseui.activity.BaseMvpActivity

/**
 * 消息首页
 */
class MessageHomeActivity : BaseMvpActivity<MessageContract.MessageView, MessageImpl>(),MessageContract.MessageView,MsgHomeAdapter.OnMsgItemClickListener {
    override fun getLayoutId(): Int {
        return R.layout.activity_message_info
    }
    /**
     * Created in initView and null until then, so getMsgHome depends on initView having run first.
     */
    private var adapter: MsgHomeAdapter? = null

    override fun initView(rootView: View) {
        setAppBarView(findViewById(R.id.ll_title_top))
        findViewById<TextView>(R.id.tv_title).text="消息中心"
        findViewById<TextView>(R.id.tv_title).setOnClickListener {

        }
        findViewById<ImageView>(R.id.img_back).setOnClickListener {
            finish()
        }
        // The activity serves as both the context and the click listener, which is how taps on
        // rows arrive in onItemMsg.
        adapter = MsgHomeAdapter(this,this)
        findViewById<RecyclerView>(R.id.message_recyclerivew).layoutManager=LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.message_recyclerivew).adapter = adapter
    }

    override fun onError() {

    }

    override fun onResume() {
        super.onResume()
        // Requesting here rather than in initView reloads the home list whenever the user comes
        // back, for example after reading messages in MessageListActivity.
        getPresenter()!!.reqMsgHome()
    }

    override fun getMsgHome(msg: List<MsgHomeEntity>?) {
        // A non-empty list, for example 3 entries, hides the placeholder and shows the list. A
        // list of size 0 shows the placeholder and hides the RecyclerView. In both cases the list
        // is still passed to the adapter below.
        if (msg!!.size>0){
            findViewById<LinearLayout>(R.id.ll_no_message).visibility= View.GONE
            findViewById<RecyclerView>(R.id.message_recyclerivew).visibility= View.VISIBLE
        }else{
            findViewById<LinearLayout>(R.id.ll_no_message).visibility= View.VISIBLE
            findViewById<RecyclerView>(R.id.message_recyclerivew).visibility= View.GONE
        }
        adapter!!.setDatas(msg as java.util.ArrayList<MsgHomeEntity>)

    }

    override fun getMsgList(msgList: MsgListEntity) {

    }

    override fun getReadMsg(readMsg: ReadMessageEntity) {

    }

    override fun getReadAllMsg(readMsg: ReadMessageEntity) {

    }

    override fun getChatList(chatEntity: ChatEntity) {

    }

    override fun getMainTj(data: EmptyEntity) {
    }

    override fun onItemMsg(data: MsgHomeEntity) {
        var intent= Intent()
        // The entry id becomes the "TYPEMSG" int that MessageListActivity reads to choose its
        // title and adapter. Only the values 1, 2 and 5 get their own setup there.
        intent.putExtra("TYPEMSG",data.id)
        intent.setClass(this, MessageListActivity::class.java)
        startActivity(intent)
    }
}
