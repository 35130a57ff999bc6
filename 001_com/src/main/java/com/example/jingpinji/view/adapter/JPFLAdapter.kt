/*
 * Binds task rows of JpInfoEntity.TaskItem into a RecyclerView list, choosing each row's action
 * button text, colors and enabled state from the task's done and total counts, its countdown, its
 * user_task_id and its type. onCreate inflates jpfl_item into a ViewHolder that caches the row's
 * views and its own CountDownTimer, and onBind stops that timer before redrawing the row. While a
 * countdown runs the button is disabled and shows the remaining time formatted by secToTime2. When
 * the countdown ends the button is enabled again and OnOperateListener is told. Each timer is also
 * kept in timerMaps by task name so cancelAllTimers can stop them, and every button click goes to
 * OnBtnListener.
 */
package com.example.jingpinji.view.adapter

import android.content.Context
import android.graphics.Color
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.example.jingpinji.R
import com.example.jingpinji.model.bean.JpInfoEntity
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

/**
 * mContext serves both for inflating rows and as the Glide context; btnListener receives
 * countdown-finished events, while listener receives button clicks.
 */
class JPFLAdapter(
    var mContext: Context,
    var btnListener: OnOperateListener,
    var listener: OnBtnListener
) : BaseRecyclerAdapter<JpInfoEntity.TaskItem>() {

    /**
     * Holds one timer per task name; when a new timer is stored under a name already present, the
     * older one is returned by put and cancelled in onBind.
     */
    var timerMaps: MutableMap<String, CountDownTimer> = mutableMapOf()

    //倒计时（毫秒）转换为文字
    fun secToTime2(seconds: Long): String? {
        // Takes milliseconds despite the parameter name; for example 3723500 gives hour 1, minute
        // 2 and 3500 leftover milliseconds, printed as 01:02:03.
        var timeStr: String? = null
        var hour: Int
        var minute: Int
        var second: Int
        hour = (seconds / 3600000).toInt()
        minute = ((seconds - hour * 3600000) / 60000).toInt()
        // second holds the leftover milliseconds below one minute, 0 to 59999, and is divided by
        // 1000 only when appended.
        second = (seconds - hour * 3600000 - minute * 60000).toInt() //剩余毫秒

        val sb = StringBuffer()
        // The hour part is left out when it is zero, so under an hour the text is only minutes and
        // seconds.
        if (hour in 1..9) {
            sb.append("0$hour:")
        } else if (hour >= 10) {
            sb.append("$hour:")
        }

        // Minutes are always printed, padded to two digits and shown as 00 when zero.
        if (minute in 1..9) {
            sb.append("0$minute:")
        } else if (minute >= 10) {
            sb.append("$minute:")
        } else if (minute <= 0) {
            sb.append("00:")
        }

        // Leftovers from 1 to 9999 ms are padded, so 4500 prints 04 and 500 prints 00; from 10000
        // up they print unpadded, so 45000 prints 45.
        if (second in 1..9999) {
            sb.append("0${second / 1000}")
        } else if (second >= 10) {
            sb.append("${second / 1000}")
        }
        // Only an exact zero leftover adds the <1秒 suffix after the minutes, so 120000 gives
        // 02:<1秒.
        if (second == 0) {
            sb.append("<1秒")
        }
        timeStr = sb.toString()
        return timeStr

    }

    /**
     * Inflated with attachToRoot false so the RecyclerView attaches the row itself.
     */
    override fun onCreate(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(mContext)
            .inflate(R.layout.jpfl_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBind(
        viewHolder: RecyclerView.ViewHolder?,
        realPosition: Int,
        data: JpInfoEntity.TaskItem
    ) {
        if (viewHolder is ViewHolder) {
            val holder = viewHolder as ViewHolder
            // A recycled holder may still own a timer from the row it showed before; cancelling it
            // first keeps that timer's ticks from overwriting this row's button.
            holder.countDownTimer?.cancel()
            // Re-enabled on every bind because the finished and counting states below disable it
            // and the holder may be reused.
            holder.tvOpreate!!.isEnabled = true
            Glide.with(mContext).load(data.img_url) .placeholder(R.mipmap.ash_img)
                .into(holder.imgIcon!!)
            // For a task named A with done_count 2 and total_count 5 the title reads A（2/5）.
            holder.tvTitle!!.text = data.name+"（"+data.done_count+"/"+data.total_count+"）"
            holder.tvCZTime!!.text = data.info
            holder.tvJLXf!!.text = data.reward_info

            /**
             * 判断
             * 1如果未完成（done_count <= total_count） 数字相关
             *      2 判断倒计时是否走完
             *         ①如果走完
             *         判断user_task_id（0, 领取user_task_id） 每日
             *              i  // 去看看 // 去浏览 每日刷新
             *              ii 领取user_task_id
             *         ② 如果没走完倒计时 循环计时传入
             * 3 如果已完成（done_count == total_count）
             * 判断user_task_id（0, 领取user_task_id）
             *     每日 // 明天再来
             */
            // 如果未完成（done_count <= total_count）
            if (data.done_count!!.toInt() <= data.total_count!!.toInt()) {
                //2 判断倒计时是否走完
                if (data.countdown!!.toLong() == 0L) { //countdown 倒计时 单位:秒
                    // Reached when done_count is at most total_count and countdown is zero; these
                    // values are parsed from strings with !!, so a null or non-numeric value
                    // throws.
                    if (data.user_task_id == "0") { //判断user_task_id（0, 领取user_task_id）
                        // With every use done the button shows 明天再来 and is disabled.
                        if (data.done_count!!.toInt() == data.total_count!!.toInt()) {
                        holder.tvOpreate!!.text ="明天再来"
                            holder.tvOpreate!!.isEnabled =false
                            holder.tvOpreate!!.setBackgroundResource(R.drawable.gk_shaper)
                            holder.tvOpreate!!.setTextColor(Color.parseColor("#80F65B10"))
                    }  else {
                            // Types 2, 3 and 4 all show 去浏览; any other type leaves the text the
                            // view already had, while the colors are still set.
                            when(data.type!!.toInt()){
                                1 ->{
                                    holder.tvOpreate!!.text ="去观看"
                                }
                                2 ->{
                                    holder.tvOpreate!!.text ="去浏览"
                                }
                                3,4 ->{
                                    holder.tvOpreate!!.text ="去浏览"
                                }
                            }

                            holder.tvOpreate!!.setBackgroundResource(R.drawable.gk_shaper)
                            holder.tvOpreate!!.setTextColor(Color.parseColor("#F65B10"))
                    }
                    } else {  //user_task_id= 领取user_task_id
                        holder.tvOpreate!!.text ="领取"
                        holder.tvOpreate!!.setBackgroundResource(R.drawable.lqtask_shaper)
                        holder.tvOpreate!!.setTextColor(Color.parseColor("#FFFFFF"))
                    }
                } else {   //2 倒计时未走完

                    // With a countdown still pending, a task whose counts are equal gets the same
                    // finished or claim display as above and starts no timer.
                    if (data.done_count!!.toInt() == data.total_count!!.toInt()) {
                        //判断user_task_id（0, 领取user_task_id）
                        if (data.user_task_id == "0") {
                            if (data.done_count!!.toInt() == data.total_count!!.toInt()) {
                                holder.tvOpreate!!.text ="明天再来"
                                holder.tvOpreate!!.isEnabled =false
                                holder.tvOpreate!!.setBackgroundResource(R.drawable.gk_shaper)
                                holder.tvOpreate!!.setTextColor(Color.parseColor("#80F65B10"))
                            }  else {
                                when(data.type!!.toInt()){
                                    1 ->{
                                        holder.tvOpreate!!.text ="去观看"
                                    }
                                    2 ->{
                                        holder.tvOpreate!!.text ="去浏览"
                                    }
                                    3,4 ->{
                                        holder.tvOpreate!!.text ="去浏览"
                                    }

                                }
                                holder.tvOpreate!!.setBackgroundResource(R.drawable.gk_shaper)
                                holder.tvOpreate!!.setTextColor(Color.parseColor("#F65B10"))
                            }

                        } else {      //user_task_id= 领取user_task_id
                            holder.tvOpreate!!.text ="领取"
                            holder.tvOpreate!!.setBackgroundResource(R.drawable.lqtask_shaper)
                            holder.tvOpreate!!.setTextColor(Color.parseColor("#FFFFFF"))
                        }
                    } else {
                        //倒计时走完后恢复为 去观看 // 去浏览
                        holder.countDownTimer?.cancel()  //cancel 停止

                        // 执行倒计时
                        holder.countDownTimer = object : CountDownTimer(data.countdown!!.toLong()*1000, 1000) {
                            // Runs once per second with the button disabled; a countdown of 90
                            // seconds first shows 01:30 or 01:29, depending on when the first tick
                            // lands.
                            override fun onTick(millisUntilFinished: Long) {
                                val t = millisUntilFinished //剩余毫秒数
                                val btnText = secToTime2(t)
                                holder.tvOpreate!!.isEnabled =false
                                holder.tvOpreate!!.text =btnText
                                holder.tvOpreate!!.setBackgroundResource(R.drawable.gktime_shaper)
                                holder.tvOpreate!!.setTextColor(Color.parseColor("#80F65B10"))
                            }
                            // When time runs out the button is enabled with the type's label, and
                            // btnListener is told through setOnOperateListener with the item
                            // captured at bind time.
                            override fun onFinish() {
                                    holder.tvOpreate!!.isEnabled =true
                                    when(data.type!!.toInt()){
                                        1 ->{
                                            holder.tvOpreate!!.text ="去观看"
                                        }
                                        2 ->{
                                            holder.tvOpreate!!.text ="去浏览"
                                        }
                                        3,4 ->{
                                            holder.tvOpreate!!.text ="去浏览"
                                        }

                                    }

                                    holder.tvOpreate!!.setBackgroundResource(R.drawable.gk_shaper)
                                    holder.tvOpreate!!.setTextColor(Color.parseColor("#F65B10"))
                                    setOnOperateListener(btnListener, data)
                            }
                        }
                        // Started before being stored, so the map holds the running timer.
                        holder.countDownTimer?.start()  //开始
                        // put returns the timer stored earlier under this name, if any, and that
                        // one is cancelled; a null name throws here.
                        timerMaps.put(data.name!!, holder.countDownTimer!!)?.cancel()
                    }
                }
            }

                // Set on every bind whatever branch ran, replacing the listener left by the
                // holder's previous row.
                holder.tvOpreate!!.setOnClickListener {
                    setOnBtnListener(listener, data, holder.tvOpreate!!)
                }
        }
    }

    /**
     * A null listener is ignored.
     */
    internal fun setOnOperateListener(btnListener: OnOperateListener?, data: JpInfoEntity.TaskItem) {
        btnListener?.onOperate(data)
    }

    /**
     * Hands the button view to the listener together with the task; a null listener is ignored.
     */
    private fun setOnBtnListener(listener: OnBtnListener?, data: JpInfoEntity.TaskItem,tvOpreate: TextView) {
        listener?.onBtnOperate(data,tvOpreate)
    }

    /**
     * Inner so it can extend the base adapter's inner Holder type.
     */
    inner class ViewHolder(itemView: View) : BaseRecyclerAdapter<JpInfoEntity.TaskItem>.Holder(
        itemView
    ) {
        /**
         * Views are looked up once per holder; an id missing from jpfl_item makes the cast throw
         * when the holder is created.
         */
        var imgIcon: ImageView? = itemView.findViewById<View>(R.id.imgIcon) as ImageView
        var tvTitle: TextView? = itemView.findViewById<View>(R.id.tvTitle) as TextView
        var tvCZTime: TextView? = itemView.findViewById<View>(R.id.tvCZTime) as TextView
        var tvJLXf: TextView? = itemView.findViewById<View>(R.id.tvJLXf) as TextView
        var tvOpreate: TextView? = itemView.findViewById<View>(R.id.tvOpreate) as TextView
        /**
         * The timer driving this holder's button, or null when none has been started.
         */
        var countDownTimer: CountDownTimer?= null

    }
    interface OnOperateListener {
        fun onOperate(data: JpInfoEntity.TaskItem)
    }
    interface OnBtnListener {
        fun onBtnOperate(data: JpInfoEntity.TaskItem, tvOpreate: TextView)
    }
    // 停止所有倒计时
    fun cancelAllTimers() {
        if (timerMaps == null) {
           return
        }
        // Cancels every stored timer but leaves the entries in the map.
        for ((_, value) in timerMaps) {
            value.cancel()
        }
    }
}
