/*
 * Binds order rows in a RecyclerView from an order status code: it fills the order number and
 * amounts, shows the matching action buttons, and runs a per-row countdown for unpaid orders.
 * onCreate inflates the row and builds a ViewHolder that caches its views, and onBind then sets
 * them from one OrderItem. Each button click goes through setOnBtnClickListener to the
 * OnBtnClickListener passed in, along with an int action type. Countdown timers are kept both on
 * the holder and in timerMaps, so cancelAllTimers must be called by the owner to stop them when
 * the list goes away.
 */
package com.example.jingpinji.view.adapter

import android.content.Context
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.jingpinji.R
import com.example.jingpinji.api.widget.MyRecyclerView
import com.example.jingpinji.model.bean.OrderEntity.OrderItem
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

class OrderAdapter(
    var mContext: Context,
    var btnListener: OnBtnClickListener
) : BaseRecyclerAdapter<OrderItem>() {

    /**
     * Replaced on every onBind, so each row gets its own goods adapter and this field only points
     * at the most recent one.
     */
    private var goodAdapter: OrderGoodAdapter? = null
    /**
     * Order id to running countdown; an entry is replaced when the same order is bound again, and
     * cancelling does not remove it.
     */
    var timerMaps: MutableMap<String, CountDownTimer> = mutableMapOf()
    /**
     * Rows are inflated with the parent but not attached, as RecyclerView requires.
     */
    override fun onCreate(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.order_item, parent, false)
        return ViewHolder(view)
    }

    /**
     * 销毁全部计时器
     */
    fun cancelAllTimers() {
        // Cancels every stored timer but leaves the entries in the map, so a later bind of the
        // same order cancels an already stopped timer harmlessly.
        if (timerMaps == null) {
            return
        }
        for ((_, value) in timerMaps.entries) {
            value.cancel()
        }
    }


    /**
     * Looks up every child view once at construction; if a view id is missing from the row layout,
     * the cast fails and creating the holder throws.
     */
    inner class ViewHolder(itemView: View) : Holder(itemView) {
        /**
         * 计时器
         */
        var countDownTimer: CountDownTimer? = null
        var tvOrderNum: TextView? = itemView.findViewById<View>(R.id.tvOrderNum) as TextView
        var tvOne: TextView? = itemView.findViewById<View>(R.id.tvOne) as TextView
        var tvTwo: TextView? = itemView.findViewById<View>(R.id.tvTwo) as TextView
        var tvThree: TextView? = itemView.findViewById<View>(R.id.tvThree) as TextView
        var tvTime: TextView? = itemView.findViewById<View>(R.id.tvTime) as TextView //时间
        var relaTime: RelativeLayout? = itemView.findViewById<View>(R.id.relaTime) as RelativeLayout //背景
        var tvOrderType: TextView? = itemView.findViewById<View>(R.id.tvOrderType) as TextView //订单类型
        var myRecycler: RecyclerView? = itemView.findViewById<View>(R.id.myRecycler) as RecyclerView //recycler
        var tvTotalPrice: TextView? = itemView.findViewById<View>(R.id.tvTotalPrice) as TextView //金额
        var tvPrice: TextView? = itemView.findViewById<View>(R.id.tvPrice) as TextView //支付金额

        var linearShow: LinearLayout? = itemView.findViewById<View>(R.id.linearShow) as LinearLayout //整个按钮背景view
        var linearItem: LinearLayout? = itemView.findViewById<View>(R.id.linearItem) as LinearLayout   //整个item
        var linearPrice: LinearLayout? = itemView.findViewById<View>(R.id.linearPrice) as LinearLayout   //支付金额
    }

    /**
     * Holders are reused, so every branch below must set each view it relies on; anything it
     * leaves alone keeps the state from the previous order bound to this holder.
     */
    override fun onBind(viewHolder: RecyclerView.ViewHolder?, RealPosition: Int, data: OrderItem) {
        if (viewHolder is ViewHolder) {
            // These lines run for all statuses and reset the defaults the branches may override:
            // the unpaid price label, a visible price row, and tvTwo following up_address_status.
            viewHolder.tvOrderNum!!.text = "订单号：" + data.out_order_id
            viewHolder.tvTotalPrice!!.text = data.total_money
            viewHolder.tvPrice!!.text = "待支付：￥"
            viewHolder.linearPrice!!.visibility = View.VISIBLE
            if (data.up_address_status == "0") {
                viewHolder.tvTwo!!.visibility = View.GONE
            } else {
                viewHolder.tvTwo!!.visibility = View.VISIBLE
            }
            // A non-numeric order_status throws here. Status codes other than 100, 200, 300, 500
            // and 1000 match no branch, so only the defaults above apply.
            when (data.order_status!!.toInt()) {
                100 -> {
                    viewHolder.relaTime!!.visibility = View.VISIBLE
                    viewHolder.tvOrderType!!.visibility = View.GONE
                    viewHolder.linearShow!!.visibility = View.VISIBLE
                    viewHolder.tvOne!!.text = "取消订单"
                    viewHolder.tvOne!!.visibility = View.VISIBLE
                    viewHolder.tvTwo!!.visibility = View.VISIBLE
                    viewHolder.tvThree!!.visibility = View.VISIBLE
                    // Action types sent to the listener: 1 cancel, 2 change address, 3 pay; the
                    // later branches use 5 confirm receipt, 7 review, 8 logistics and 9 shipping
                    // info.
                    viewHolder.tvOne!!.setOnClickListener { setOnBtnClickListener(btnListener, data, 1) }
                    viewHolder.tvTwo!!.text = "更换地址"
                    viewHolder.tvTwo!!.setOnClickListener { setOnBtnClickListener(btnListener, data, 2) }
                    viewHolder.tvThree!!.text = "付款"
                    viewHolder.tvThree!!.setOnClickListener { setOnBtnClickListener(btnListener, data, 3) }

                    /**
                     * 计时器
                     */
                    viewHolder.countDownTimer?.cancel()
                    // order_expire_time is read as seconds and turned into milliseconds; for
                    // example, "900" gives a 900000 ms countdown that ticks once a second.
                    val time = ((data.order_expire_time!!.toLong()) * 1000)
                    viewHolder.countDownTimer = object : CountDownTimer(time, 1000) {

                        // onTick receives the remaining milliseconds, which are cut to whole
                        // seconds for display, so 899400 ms becomes 899 s and shows "14:59".
                        override fun onTick(millisUntilFinished: Long) {
                            //根据秒数换算成分:秒
                            val strTime = formatLongToTimeStr(millisUntilFinished / 1000.toLong())
                            viewHolder.tvTime!!.text = strTime
                        }

                        // The countdown shows "00:00" at the end; the order itself is not changed
                        // here.
                        override fun onFinish() {
                            viewHolder.tvTime!!.text = "00:00"
                        }
                    }.start()
                    // Keyed by order id so cancelAllTimers can reach timers whose holders were
                    // recycled; binding the same order again stops the timer its entry held.
                    timerMaps.put(data.id!!, viewHolder.countDownTimer!!)?.cancel()
                }

            //待收货
                200 -> {
                    viewHolder.relaTime!!.visibility = View.GONE
                    viewHolder.tvOrderType!!.visibility = View.VISIBLE
                    viewHolder.tvOrderType!!.text = "待收货"
                    viewHolder.linearShow!!.visibility = View.VISIBLE
                    viewHolder.tvOne!!.visibility = View.GONE
                    viewHolder.tvPrice!!.text = "实付款：￥"
                // Both listed values hide tvTwo, and the is_view_delivery switch below then
                // decides again whether tvTwo is visible.
                when (data.up_address_status!!.toInt()){
                    0->   viewHolder.tvTwo!!.visibility = View.GONE
                    1->  viewHolder.tvTwo!!.visibility = View.GONE
                }

                when (data.is_view_delivery!!.toInt()) {
                    0 -> viewHolder.tvTwo!!.visibility = View.GONE
                    1 -> {
                        viewHolder.tvTwo!!.visibility = View.VISIBLE
                        viewHolder.tvTwo!!.text = "查看物流"
                        viewHolder.tvTwo!!.setOnClickListener {
                            setOnBtnClickListener(
                                    btnListener, data, 8)
                        }
                    }
                    2 -> {
                        viewHolder.tvTwo!!.visibility = View.VISIBLE
                        viewHolder.tvTwo!!.text = "发货信息"
                        viewHolder.tvTwo!!.setOnClickListener {
                            setOnBtnClickListener(
                                    btnListener, data, 9)
                        }

                    }
                }
                    //整体状态 0：全部未发货或未收货 1：全部已发货或者已收货 2：部分发货
                    when (data.all_delivery_status!!.toInt()) {
                        // Code 0 asks the user to confirm receipt. Code 1 hides the button. Code 2
                        // (partial shipping) matches no branch, so tvThree keeps its earlier text
                        // and visibility.
                        0 ->  {
                            viewHolder.tvThree!!.text = "确认收货"
                            viewHolder.tvThree!!.visibility = View.VISIBLE
                        }
                        1 -> viewHolder.tvThree!!.visibility = View.GONE
                    }
                    // The listener is attached even when tvThree is hidden, and a hidden view
                    // receives no clicks.
                    viewHolder.tvThree!!.setOnClickListener { setOnBtnClickListener(btnListener, data, 5) }

                    // Hides the whole button bar when up_address_status is 0, everything is
                    // delivered and there is nothing to review, even if tvTwo was just made
                    // visible.
                    if (data.up_address_status!!.toInt()==0&&data.all_delivery_status!!.toInt()==1){
                        if (data.evaluate_show_status!!.toInt()==0){
                            viewHolder.linearShow!!.visibility = View.GONE
                        }
                    }
                }

                // Binds the same views and shows the same "待收货" label as status 200.
                300 -> {
                    viewHolder.relaTime!!.visibility = View.GONE
                    viewHolder.tvOrderType!!.visibility = View.VISIBLE
                    viewHolder.tvOrderType!!.text = "待收货"
                    viewHolder.linearShow!!.visibility = View.VISIBLE
                    viewHolder.tvOne!!.visibility = View.GONE
                    when (data.up_address_status!!.toInt()){
                        0->   viewHolder.tvTwo!!.visibility = View.GONE
                        1->  viewHolder.tvTwo!!.visibility = View.GONE
                    }
                    viewHolder.tvPrice!!.text = "实付款：￥"
                    when (data.is_view_delivery!!.toInt()) {
                        0 -> viewHolder.tvTwo!!.visibility = View.GONE
                        1 -> {
                            viewHolder.tvTwo!!.visibility = View.VISIBLE
                            viewHolder.tvTwo!!.text = "查看物流"
                            viewHolder.tvTwo!!.setOnClickListener { setOnBtnClickListener(btnListener, data, 8) }
                        }
                        2 -> {
                            viewHolder.tvTwo!!.visibility = View.VISIBLE
                            viewHolder.tvTwo!!.text = "发货信息"
                            viewHolder.tvTwo!!.setOnClickListener { setOnBtnClickListener(btnListener, data, 9) }

                        }
                    }
                    //整体状态 0：全部未发货或未收货 1：全部已发货或者已收货 2：部分发货
                    when (data.all_delivery_status!!.toInt()) {
                        0 ->  {
                            viewHolder.tvThree!!.text = "确认收货"
                            viewHolder.tvThree!!.visibility = View.VISIBLE
                        }
                        1 -> viewHolder.tvThree!!.visibility = View.GONE
                    }
                    viewHolder.tvThree!!.setOnClickListener { setOnBtnClickListener(btnListener, data, 5) }

                    if (data.up_address_status!!.toInt()==0&&data.all_delivery_status!!.toInt()==1){
                        if (data.evaluate_show_status!!.toInt()==0){
                            viewHolder.linearShow!!.visibility = View.GONE
                        }
                    }
                }

                //已完成
                500 -> {
                    // For completed orders tvOne and tvTwo start hidden; tvTwo returns only when
                    // is_view_delivery is 1 or 2, and tvThree only when a review is offered.
                    viewHolder.relaTime!!.visibility = View.GONE
                    viewHolder.tvOrderType!!.visibility = View.VISIBLE
                    viewHolder.tvOrderType!!.text = "已完成"
                    viewHolder.linearShow!!.visibility = View.VISIBLE
                    viewHolder.tvOne!!.visibility = View.GONE
                    viewHolder.tvTwo!!.visibility = View.GONE
                    viewHolder.tvPrice!!.text = "实付款：￥"
                    when (data.is_view_delivery!!.toInt()) {
                        0 -> {
                            viewHolder.tvTwo!!.visibility = View.GONE
                        }
                        1 -> {
                            viewHolder.tvTwo!!.visibility = View.VISIBLE
                            viewHolder.tvTwo!!.text = "查看物流"
                            viewHolder.tvTwo!!.setOnClickListener { setOnBtnClickListener(btnListener, data, 8) }
                        }
                        2 -> {
                            viewHolder.tvTwo!!.visibility = View.VISIBLE
                            viewHolder.tvTwo!!.text = "发货信息"
                            viewHolder.tvTwo!!.setOnClickListener { setOnBtnClickListener(btnListener, data, 9) }

                        }
                    }
                    when (data.evaluate_show_status!!.toInt()) {
                        0 -> viewHolder.tvThree!!.visibility = View.GONE
                        1 -> {
                            viewHolder.linearShow!!.visibility = View.VISIBLE
                            viewHolder.tvThree!!.text = "评价有奖"
                            viewHolder.tvThree!!.visibility = View.VISIBLE
                        }
                    }



                    /**
                     * 如果这三个按钮都是gone，就隐藏整个按钮区域
                     */
                    if (viewHolder.tvOne!!.visibility==View.GONE&&viewHolder.tvTwo!!.visibility==View.GONE&&viewHolder.tvThree!!.visibility==View.GONE){
                        // For example, is_view_delivery 0 together with evaluate_show_status 0
                        // leaves all three buttons gone, so the bar is hidden.
                        viewHolder.linearShow!!.visibility = View.GONE
                    }
                    // The review click (type 7) is wired after the visibility checks and applies
                    // whichever text tvThree shows.
                    viewHolder.tvThree!!.setOnClickListener { setOnBtnClickListener(btnListener, data, 7) }
                }

            //已取消
                1000 -> {
                    viewHolder.relaTime!!.visibility = View.GONE
                    viewHolder.tvOrderType!!.visibility = View.VISIBLE
                    viewHolder.tvOrderType!!.text = "已取消"
                    viewHolder.linearShow!!.visibility = View.GONE
                    viewHolder.linearPrice!!.visibility = View.GONE
                }

            }

            /**
             * 内嵌recycler
             */
            goodAdapter = OrderGoodAdapter(mContext)
            // A new layout manager with scrolling turned off is created for every bind, so the
            // nested goods list does not scroll by itself.
            viewHolder.myRecycler!!.layoutManager = MyRecyclerView(mContext).apply {
                setScrollEnabled(false)
            }


            // order_item must be non-null and really an ArrayList, or this cast throws.
            goodAdapter!!.setDatas(data.order_item as ArrayList)
            viewHolder.myRecycler!!.adapter = goodAdapter
            goodAdapter!!.setOnItemClickListener(object : BaseRecyclerAdapter.onItemClickListener{
                override fun onItemLongClick(position: Int, data: Any?) {
                }

                // The tapped goods item (data1) is ignored; the tap reports the enclosing order
                // with type 6.
                override fun onItemClick(position: Int, data1: Any?) {
                    setOnBtnClickListener(btnListener, data, 6)
                }

            })


        }


    }

    /**
     * Returns without doing anything when no listener is given.
     */
    private fun setOnBtnClickListener(btnListener: OnBtnClickListener?, data: OrderItem, type: Int) {
        btnListener?.onOperate(data, type)
    }


    /**
     * Implemented by the screen that owns the list. type is one of the action codes 1–3 or 5–9 set
     * in onBind.
     */
    interface OnBtnClickListener {
        fun onOperate(data: OrderItem, type: Int)
    }

    /**
     * Turns whole seconds into a "minutes:seconds" string. Hours are folded back into minutes, so
     * 3725 gives "62:05" and 125 gives "2:05".
     */
    fun formatLongToTimeStr(l: Long): String {
        var hour = 0
        var minute = 0
        var second = 0
        second = l.toInt()
        if (second >= 60) {
            minute = second / 60
            second %= 60
        }
        // Any hours split off here are multiplied back into totalMinute below, so this step does
        // not change the result.
        if (minute > 60) {
            hour = minute / 60
            minute %= 60
        }
        val totalMinute = hour * 60 + minute
        // Only the seconds get a leading zero; minutes are never padded, so 65 gives "1:05".
        if (second < 10) {
            return "$totalMinute:0$second"
        } else {
            return "$totalMinute:$second"
        }
    }

}
