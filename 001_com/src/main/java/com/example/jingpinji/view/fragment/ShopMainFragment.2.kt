package com.example.jingpinji.view.fragment

import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import com.blankj.utilcode.util.SPStaticUtils
import com.bumptech.glide.Glide
import com.example.jingpinji.R
import com.example.jingpinji.api.widget.CustomRoundAngleImageView
import com.example.jingpinji.api.widget.CustomRoundAngleImageViewRadius
import com.example.jingpinji.api.widget.MyNoScrollRecyclerView
import com.example.jingpinji.api.widget.MyTextView
import com.example.jingpinji.model.bean.MainInfoEntity
import com.example.jingpinji.model.contract.ShopFragmentContract
import com.example.jingpinji.presenter.ShopFragmentImpl
import com.example.jingpinji.view.adapter.ShopAdapter
import com.stx.xhb.androidx.XBanner
import com.sylaren.baseui.fragment.BaseMvpFragment

/**
 * This fragment fills the adapter's shared header with home-page data and runs per-slot flash-sale
 * countdowns. It also implements the adapter's two click listener interfaces.
 */
class ShopMainFragment : BaseMvpFragment<ShopFragmentContract.ShopFragmentView, ShopFragmentImpl>(),
    ShopFragmentContract.ShopFragmentView, ShopAdapter.OnGoodClickListener,
    ShopAdapter.OnHzSClickListener {

    /**
     * This must be set, with its header inflated, before getInfoEntity is called. It is
     * dereferenced with !! throughout.
     */
    private var adapter: ShopAdapter? = null
    private var mainEntity: MainInfoEntity? = null

    // 用首页数据填充头部视图，并为秒杀商品启动倒计时
    fun getInfoEntity(mainInfoEntity: MainInfoEntity) {
        // The entity is kept in a field because the countdown callbacks read it later, after this
        // method has returned.
        this.mainEntity = mainInfoEntity

        //九宫格geideview
        if (mainInfoEntity.focus_icon != null && !mainInfoEntity.focus_icon.isEmpty()) {
            // The seek bar is shown only when there are more than eight icons. With eight or fewer
            // it is hidden.
            adapter!!.header!!.findViewById<MyNoScrollRecyclerView>(R.id.mainGrideView).visibility =
                View.VISIBLE
            getHdAdapter().setDatas(mainInfoEntity.focus_icon as ArrayList<Any>)
            adapter!!.header!!.findViewById<SeekBar>(R.id.seekBar).visibility =
                if (mainInfoEntity.focus_icon.size > 8) View.VISIBLE else View.GONE
        } else {
            // The whole grid container is hidden here. The branch above makes only the grid and
            // seek bar visible, not this container.
            adapter!!.header!!.findViewById<RelativeLayout>(R.id.relaGride).visibility = View.GONE
        }

        //公告
        when (mainInfoEntity.notice.message_roll_status) {
            0 -> adapter!!.header!!.findViewById<RelativeLayout>(R.id.linear_tg).visibility =
                View.GONE
            1 -> {
                adapter!!.header!!.findViewById<RelativeLayout>(R.id.linear_tg).visibility =
                    View.VISIBLE
                adapter!!.header!!.findViewById<MyTextView>(R.id.myTextView)
                    .setText(mainInfoEntity.notice.message_roll)
            }
        }

        //频道图片
        if (mainInfoEntity.channel != null && !mainInfoEntity.channel.isEmpty()) {
            adapter!!.header!!.findViewById<ImageView>(R.id.imgEmpJp).visibility = View.GONE
            adapter!!.header!!.findViewById<ImageView>(R.id.imgEmpYp).visibility = View.GONE
            adapter!!.header!!.findViewById<ImageView>(R.id.imgEmpDz).visibility = View.GONE
            // Indices 0 to 2 are read whenever channel is non-empty, so a non-empty list must hold
            // at least three entries. When the stored ADTYPE is not 0, the three images are not
            // loaded, but the placeholder images stay hidden.
            if (SPStaticUtils.getInt("ADTYPE") == 0) {
                Glide.with(requireActivity()).load(mainInfoEntity.channel[0]!!.pic).centerCrop()
                    .into(adapter!!.header!!.findViewById<CustomRoundAngleImageView>(R.id.goodJp))

                Glide.with(requireActivity()).load(mainInfoEntity.channel[1]!!.pic).centerCrop()
                    .into(adapter!!.header!!.findViewById<CustomRoundAngleImageView>(R.id.goodYp))

                Glide.with(requireActivity()).load(mainInfoEntity.channel[2]!!.pic).centerCrop()
                    .into(adapter!!.header!!.findViewById<CustomRoundAngleImageView>(R.id.goodDz))
            }
        }else{
            adapter!!.header!!.findViewById<ImageView>(R.id.imgEmpJp).visibility = View.VISIBLE
            adapter!!.header!!.findViewById<ImageView>(R.id.imgEmpYp).visibility = View.VISIBLE
            adapter!!.header!!.findViewById<ImageView>(R.id.imgEmpDz).visibility = View.VISIBLE
        }


        //首页轮播图
        if (!mainInfoEntity.rotate!!.isEmpty()) {
            requireView().findViewById<XBanner>(R.id.banner)
                .setBannerData(mainInfoEntity.rotate)
        }

        //首页活动
        if (!mainInfoEntity.activity.isEmpty()) {
            requireView().findViewById<XBanner>(R.id.banNewFl).visibility = View.VISIBLE
            requireView().findViewById<XBanner>(R.id.banNewFl).setBannerData(mainInfoEntity.activity)
        } else {
            requireView().findViewById<XBanner>(R.id.banNewFl).visibility = View.GONE
        }

        // Every flash-sale, exchange, low-price, hot and new-goods slot is reset to hidden before
        // the sections below fill it. This way a slot that gets no data on this call keeps nothing
        // from an earlier call. These resets must stay above the filling code.
        adapter!!.header!!.findViewById<ImageView>(R.id.imgEmpDzOne).visibility = View.GONE
        adapter!!.header!!.findViewById<LinearLayout>(R.id.linearPriceOne).visibility = View.GONE
        adapter!!.header!!.findViewById<TextView>(R.id.tvStartTimeOne).visibility = View.GONE
        adapter!!.header!!.findViewById<TextView>(R.id.tvEndTimeOne).visibility = View.GONE

        adapter!!.header!!.findViewById<CustomRoundAngleImageViewRadius>(R.id.iv_avatarOne)?.let {
            Glide.with(requireActivity()).load("").into(it)
        }

        adapter!!.header!!.findViewById<ImageView>(R.id.imgEmpDzTwo).visibility = View.GONE
        adapter!!.header!!.findViewById<LinearLayout>(R.id.linearPriceTwo).visibility = View.GONE
        adapter!!.header!!.findViewById<TextView>(R.id.tvStartTimeTwo).visibility = View.GONE
        adapter!!.header!!.findViewById<TextView>(R.id.tvEndTimeTwo).visibility = View.GONE

        adapter!!.header!!.findViewById<CustomRoundAngleImageViewRadius>(R.id.iv_avatarTwo)?.let {
            Glide.with(requireActivity()).load("").into(it)
        }

        adapter!!.header!!.findViewById<ImageView>(R.id.imgEmpDzThree).visibility = View.GONE
        adapter!!.header!!.findViewById<LinearLayout>(R.id.linearPriceThree).visibility = View.GONE
        adapter!!.header!!.findViewById<TextView>(R.id.tvStartTimeThree).visibility = View.GONE
        adapter!!.header!!.findViewById<TextView>(R.id.tvEndTimeThree).visibility = View.GONE
        adapter!!.header!!.findViewById<CustomRoundAngleImageViewRadius>(R.id.iv_avatarThree)?.let {
            Glide.with(requireActivity()).load("").into(it)
        }
        adapter!!.header!!.findViewById<ImageView>(R.id.imgEmpDzFour).visibility = View.GONE
        adapter!!.header!!.findViewById<LinearLayout>(R.id.linearPriceFour).visibility = View.GONE
        adapter!!.header!!.findViewById<TextView>(R.id.tvStartTimeFour).visibility = View.GONE
        adapter!!.header!!.findViewById<TextView>(R.id.tvEndTimeFour).visibility = View.GONE
        adapter!!.header!!.findViewById<CustomRoundAngleImageViewRadius>(R.id.iv_avatarFour)?.let {
            Glide.with(requireActivity()).load("").into(it)
        }

        adapter!!.header!!.findViewById<ImageView>(R.id.imgEmpDzDKOne).visibility = View.GONE
        adapter!!.header!!.findViewById<ImageView>(R.id.imgEmpDzDKTwo).visibility = View.GONE

        adapter!!.header!!.findViewById<ImageView>(R.id.imgEmpDZTwo).visibility = View.GONE
        adapter!!.header!!.findViewById<ImageView>(R.id.imgEmpDZOne).visibility = View.GONE

        adapter!!.header!!.findViewById<ImageView>(R.id.imgEmpDzHotOne).visibility = View.GONE
        adapter!!.header!!.findViewById<ImageView>(R.id.imgEmpDzHotTwo).visibility = View.GONE

        adapter!!.header!!.findViewById<ImageView>(R.id.imgEmpDzNewOne).visibility = View.GONE
        adapter!!.header!!.findViewById<ImageView>(R.id.imgEmpDzNewTwo).visibility = View.GONE

        // 兑换券区域
        if (mainEntity!!.exchange_credit != null && !mainEntity!!.exchange_credit.isEmpty()) {
            if (mainEntity!!.exchange_credit[0] != null) {
                adapter!!.header!!.findViewById<CustomRoundAngleImageViewRadius>(R.id.iv_avatarDKOne)
                    ?.let {
                        Glide.with(requireActivity()).load(mainEntity!!.exchange_credit[0].pic)
                            .into(it)
                    }
            }
            // The second image loads only when the list holds exactly two entries. A list of three
            // or more loads just the first one.
            if (mainEntity!!.exchange_credit.size == 2) {
                if (mainEntity!!.exchange_credit[1] != null) {
                    adapter!!.header!!.findViewById<CustomRoundAngleImageViewRadius>(R.id.iv_avatarDKTwo)
                        ?.let {
                            Glide.with(requireActivity()).load(mainEntity!!.exchange_credit[1]?.pic)
                                .into(it)
                        }
                }
            }
        }


        // 超低区域
        if (mainEntity!!.low_price != null && !mainEntity!!.low_price.isEmpty()) {
            if (mainEntity!!.low_price[0] != null) {
                adapter!!.header!!.findViewById<CustomRoundAngleImageViewRadius>(R.id.iv_avatarDZOne)
                    ?.let {
                        Glide.with(requireActivity()).load(mainEntity!!.low_price[0].pic).into(it)
                    }
            }
            if (mainEntity!!.low_price.size == 2) {
                if (mainEntity!!.low_price[1] != null) {
                    adapter!!.header!!.findViewById<CustomRoundAngleImageViewRadius>(R.id.iv_avatarDZTwo)
                        ?.let {
                            Glide.with(requireActivity()).load(mainEntity!!.low_price[1].pic)
                                .into(it)
                        }
                }
            }
        }


        //  热销区域
        if (mainEntity!!.hot_sale != null && !mainEntity!!.hot_sale.isEmpty()) {
            if (mainEntity!!.hot_sale[0] != null) {
                adapter!!.header!!.findViewById<CustomRoundAngleImageViewRadius>(R.id.iv_avatarHotOne)
                    ?.let {
                        Glide.with(requireActivity()).load(mainEntity!!.hot_sale[0].pic).into(it)
                    }
            }
            if (mainEntity!!.hot_sale.size == 2) {
                if (mainEntity!!.hot_sale[1] != null) {
                    adapter!!.header!!.findViewById<CustomRoundAngleImageViewRadius>(R.id.iv_avatarHotTwo)
                        ?.let {
                            Glide.with(requireActivity()).load(mainEntity!!.hot_sale[1].pic)
                                .into(it)
                        }
                }
            }
        }


        // New-goods slots follow the same pattern as the sections above: the first entry always
        // loads, and the second loads only when there are exactly two entries.
        if (mainEntity!!.new_goods != null && !mainEntity!!.new_goods.isEmpty()) {
            if (mainEntity!!.new_goods[0] != null) {
                adapter!!.header!!.findViewById<CustomRoundAngleImageViewRadius>(R.id.iv_avatarNewOne)
                    ?.let {
                        Glide.with(requireActivity()).load(mainEntity!!.new_goods[0].pic).into(it)
                    }
            }
            if (mainEntity!!.new_goods.size == 2) {
                if (mainEntity!!.new_goods[1] != null) {
                    adapter!!.header!!.findViewById<CustomRoundAngleImageViewRadius>(R.id.iv_avatarNewTwo)
                        ?.let {
                            Glide.with(requireActivity()).load(mainEntity!!.new_goods[1].pic)
                                .into(it)
                        }
                }
            }
        }

        //秒杀区域
        if (mainEntity!!.rush_sale != null) {
            // This only switches the section's visibility. Timers for status-0 slots are still
            // created and run while the section is hidden.
            adapter!!.header!!.findViewById<RelativeLayout>(R.id.relaMiao).visibility =
                if (mainInfoEntity.rush_sale.status) View.VISIBLE else View.GONE
            // Every timer from an earlier call is cancelled before new ones are made. Otherwise an
            // old timer would keep ticking and overwrite the same slot's views with its stale
            // countdown. This only happens when rush_sale is non-null.
            if (countDownTimer1 != null) {
                countDownTimer1!!.cancel()
            }
            if (countDownTimer2 != null) {
                countDownTimer2!!.cancel()
            }
            if (countDownTimer3 != null) {
                countDownTimer3!!.cancel()
            }
            if (countDownTimer4 != null) {
                countDownTimer4!!.cancel()
            }

            // Indices 0 to 3 are read directly, so rush_sale.list must hold at least four entries
            // whenever rush_sale is present. The four slots are filled independently, and only
            // status-0 slots get a timer.
            if (mainEntity!!.rush_sale.list[0] != null) {
                adapter!!.header!!.findViewById<CustomRoundAngleImageViewRadius>(R.id.iv_avatarOne)
                    ?.let {
                        Glide.with(requireActivity()).load(mainEntity!!.rush_sale.list[0].pic)
                            .into(it)
                    }
                // Status 0 shows a countdown and then the reduced price. Status 1 shows the price
                // at once. Status 2 shows only the end-time text. Any other value leaves the slot
                // as reset above, with all three views hidden.
                when (mainEntity!!.rush_sale.list[0].status.toInt()) {
                    0 -> {
                        countDownTimer1 =
                            object : CountDownTimer(mainEntity!!.rush_sale.list[0].surplus_ts * 1000, 1000) {
                                // Visibility is set again on every tick, so the slot stays in
                                // countdown layout for as long as the timer runs.
                                override fun onTick(millisUntilFinished: Long) {
                                    val formatLongToTimeStr = secToTime2(millisUntilFinished)
                                    adapter!!.header!!.findViewById<LinearLayout>(R.id.linearPriceOne)
                                        .visibility = View.GONE
                                    adapter!!.header!!.findViewById<TextView>(R.id.tvEndTimeOne).visibility =
                                        View.GONE
                                    adapter!!.header!!.findViewById<TextView>(R.id.tvStartTimeOne)
                                        .visibility = View.VISIBLE
                                    adapter!!.header!!.findViewById<TextView>(R.id.tvStartTimeOne)
                                        .text = (formatLongToTimeStr)
                                }

                                // onFinish reads mainEntity at the moment the timer ends, not the
                                // entity captured when the timer started. The price shown comes
                                // from whatever entity was stored last.
                                override fun onFinish() {
                                    adapter!!.header!!.findViewById<LinearLayout>(R.id.linearPriceOne)
                                        .visibility = View.VISIBLE
                                    adapter!!.header!!.findViewById<TextView>(R.id.tvPriceOne)
                                        .setText(mainEntity!!.rush_sale.list[0].reduce_price)
                                    adapter!!.header!!.findViewById<TextView>(R.id.tvEndTimeOne).visibility =
                                        View.GONE
                                    adapter!!.header!!.findViewById<TextView>(R.id.tvStartTimeOne).visibility =
                                        View.GONE
                                }
                            }
                        countDownTimer1!!.start()
                    }
                    1 -> {
                        adapter!!.header!!.findViewById<LinearLayout>(R.id.linearPriceOne).visibility =
                            View.VISIBLE
                        adapter!!.header!!.findViewById<TextView>(R.id.tvPriceOne)
                            .text = (mainEntity!!.rush_sale.list[0].reduce_price)
                        adapter!!.header!!.findViewById<TextView>(R.id.tvEndTimeOne).visibility =
                            View.GONE
                        adapter!!.header!!.findViewById<TextView>(R.id.tvStartTimeOne).visibility =
                            View.GONE
                    }
                    2 -> {
                        adapter!!.header!!.findViewById<LinearLayout>(R.id.linearPriceOne).visibility =
                            View.GONE
                        adapter!!.header!!.findViewById<TextView>(R.id.tvEndTimeOne).visibility =
                            View.VISIBLE

                        adapter!!.header!!.findViewById<TextView>(R.id.tvStartTimeOne).visibility =
                            View.GONE
                    }
                }
            }


            if (mainEntity!!.rush_sale.list[1] != null) {
                adapter!!.header!!.findViewById<CustomRoundAngleImageViewRadius>(R.id.iv_avatarTwo)
                    ?.let {
                        Glide.with(requireActivity()).load(mainEntity!!.rush_sale.list[1].pic)
                            .into(it)
                    }
                when (mainEntity!!.rush_sale.list[1].status.toInt()) {
                    0 -> {
                        countDownTimer2 =
                            object : CountDownTimer(mainEntity!!.rush_sale.list[1].surplus_ts * 1000, 1000) {
                                override fun onTick(millisUntilFinished: Long) {
                                    val formatLongToTimeStr = secToTime2(millisUntilFinished)
                                    adapter!!.header!!.findViewById<LinearLayout>(R.id.linearPriceTwo)
                                        .visibility = View.GONE
                                    adapter!!.header!!.findViewById<TextView>(R.id.tvEndTimeTwo).visibility =
                                        View.GONE
                                    adapter!!.header!!.findViewById<TextView>(R.id.tvStartTimeTwo)
                                        .visibility = View.VISIBLE
                                    adapter!!.header!!.findViewById<TextView>(R.id.tvStartTimeTwo)
                                        .text = (formatLongToTimeStr)
                                }

                                override fun onFinish() {
                                    adapter!!.header!!.findViewById<LinearLayout>(R.id.linearPriceTwo)
                                        .visibility = View.VISIBLE
                                    adapter!!.header!!.findViewById<TextView>(R.id.tvPriceTwo)
                                        .text = (mainEntity!!.rush_sale.list[1].reduce_price)
                                    adapter!!.header!!.findViewById<TextView>(R.id.tvEndTimeTwo).visibility =
                                        View.GONE
                                    adapter!!.header!!.findViewById<TextView>(R.id.tvStartTimeTwo).visibility =
                                        View.GONE
                                }
                            }
                        countDownTimer2!!.start()
                    }
                    1 -> {
                        adapter!!.header!!.findViewById<LinearLayout>(R.id.linearPriceTwo).visibility =
                            View.VISIBLE
                        adapter!!.header!!.findViewById<TextView>(R.id.tvPriceTwo)
                            .setText(mainEntity!!.rush_sale.list[1].reduce_price)
                        adapter!!.header!!.findViewById<TextView>(R.id.tvEndTimeTwo).visibility =
                            View.GONE
                        adapter!!.header!!.findViewById<TextView>(R.id.tvStartTimeTwo).visibility =
                            View.GONE
                    }
                    2 -> {
                        adapter!!.header!!.findViewById<LinearLayout>(R.id.linearPriceTwo).visibility =
                            View.GONE
                        adapter!!.header!!.findViewById<TextView>(R.id.tvEndTimeTwo).visibility =
                            View.VISIBLE

                        adapter!!.header!!.findViewById<TextView>(R.id.tvStartTimeTwo).visibility =
                            View.GONE
                    }
                }
            }

            if (mainEntity!!.rush_sale.list[2] != null) {
                adapter!!.header!!.findViewById<CustomRoundAngleImageViewRadius>(R.id.iv_avatarThree)
                    ?.let {
                        Glide.with(requireActivity()).load(mainEntity!!.rush_sale.list[2].pic)
                            .into(it)
                    }
                when (mainEntity!!.rush_sale.list[2].status.toInt()) {
                    0 -> {
                        countDownTimer3 =
                            object : CountDownTimer(mainEntity!!.rush_sale.list[2].surplus_ts * 1000, 1000) {
                                override fun onTick(millisUntilFinished: Long) {
                                    val formatLongToTimeStr = secToTime2(millisUntilFinished)
                                    adapter!!.header!!.findViewById<LinearLayout>(R.id.linearPriceThree)
                                        .visibility = View.GONE
                                    adapter!!.header!!.findViewById<TextView>(R.id.tvEndTimeThree)
                                        .visibility = View.GONE
                                    adapter!!.header!!.findViewById<TextView>(R.id.tvStartTimeThree)
                                        .visibility = View.VISIBLE
                                    adapter!!.header!!.findViewById<TextView>(R.id.tvStartTimeThree)
                                        .text = formatLongToTimeStr
                                }

                                override fun onFinish() {
                                    adapter!!.header!!.findViewById<LinearLayout>(R.id.linearPriceThree)
                                        .visibility = View.VISIBLE
                                    adapter!!.header!!.findViewById<TextView>(R.id.tvPriceThree)
                                        .text = mainEntity!!.rush_sale.list[2].reduce_price
                                    adapter!!.header!!.findViewById<TextView>(R.id.tvEndTimeThree)
                                        .visibility = View.GONE
                                    adapter!!.header!!.findViewById<TextView>(R.id.tvStartTimeThree)
                                        .visibility = View.GONE
                                }
                            }
                        countDownTimer3!!.start()
                    }
                    1 -> {
                        adapter!!.header!!.findViewById<LinearLayout>(R.id.linearPriceThree).visibility =
                            View.VISIBLE
                        adapter!!.header!!.findViewById<TextView>(R.id.tvPriceThree)
                            .text = mainEntity!!.rush_sale.list[2].reduce_price
                        adapter!!.header!!.findViewById<TextView>(R.id.tvEndTimeThree).visibility =
                            View.GONE
                        adapter!!.header!!.findViewById<TextView>(R.id.tvStartTimeThree).visibility =
                            View.GONE
                    }
                    2 -> {
                        adapter!!.header!!.findViewById<LinearLayout>(R.id.linearPriceThree).visibility =
                            View.GONE
                        adapter!!.header!!.findViewById<TextView>(R.id.tvEndTimeThree).visibility =
                            View.VISIBLE
                        adapter!!.header!!.findViewById<TextView>(R.id.tvStartTimeThree).visibility =
                            View.GONE
                    }
                }
            }

            if (mainEntity!!.rush_sale.list[3] != null) {
                adapter!!.header!!.findViewById<CustomRoundAngleImageViewRadius>(R.id.iv_avatarFour)
                    ?.let {
                        Glide.with(requireActivity()).load(mainEntity!!.rush_sale.list[3].pic)
                            .into(it)
                    }
                when (mainEntity!!.rush_sale.list[3].status.toInt()) {
                    0 -> {
                        countDownTimer4 =
                            object : CountDownTimer(mainEntity!!.rush_sale.list[3].surplus_ts * 1000, 1000) {
                                override fun onTick(millisUntilFinished: Long) {
                                    val formatLongToTimeStr = secToTime2(millisUntilFinished)
                                    adapter!!.header!!.findViewById<LinearLayout>(R.id.linearPriceFour)
                                        .visibility = View.GONE
                                    adapter!!.header!!.findViewById<TextView>(R.id.tvEndTimeFour)
                                        .visibility = View.GONE
                                    adapter!!.header!!.findViewById<TextView>(R.id.tvStartTimeFour)
                                        .visibility = View.VISIBLE
                                    adapter!!.header!!.findViewById<TextView>(R.id.tvStartTimeFour)
                                        .text = (formatLongToTimeStr)
                                }

                                override fun onFinish() {
                                    adapter!!.header!!.findViewById<LinearLayout>(R.id.linearPriceFour)
                                        .visibility = View.VISIBLE
                                    adapter!!.header!!.findViewById<TextView>(R.id.tvPriceFour)
                                        .text = (mainEntity!!.rush_sale.list[3].reduce_price)
                                    adapter!!.header!!.findViewById<TextView>(R.id.tvEndTimeFour)
                                        .visibility = View.GONE
                                    adapter!!.header!!.findViewById<TextView>(R.id.tvStartTimeFour)
                                        .visibility = View.GONE
                                }
                            }
                        countDownTimer4!!.start()
                    }
                    1 -> {
                        adapter!!.header!!.findViewById<LinearLayout>(R.id.linearPriceFour).visibility =
                            View.VISIBLE
                        adapter!!.header!!.findViewById<TextView>(R.id.tvPriceFour)
                            .text = (mainEntity!!.rush_sale.list[3].reduce_price)
                        adapter!!.header!!.findViewById<TextView>(R.id.tvEndTimeFour).visibility =
                            View.GONE
                        adapter!!.header!!.findViewById<TextView>(R.id.tvStartTimeFour).visibility =
                            View.GONE
                    }
                    2 -> {
                        adapter!!.header!!.findViewById<LinearLayout>(R.id.linearPriceFour).visibility =
                            View.GONE
                        adapter!!.header!!.findViewById<TextView>(R.id.tvEndTimeFour).visibility =
                            View.VISIBLE
                        adapter!!.header!!.findViewById<TextView>(R.id.tvStartTimeFour).visibility =
                            View.GONE
                    }
                }
            }
        }

    }

    /**
     * There is one timer per flash-sale slot, matching the four fixed slot views in the header.
     * Each is cancelled and replaced on every data refresh.
     */
    private var countDownTimer1: CountDownTimer? = null
    private var countDownTimer2: CountDownTimer? = null
    private var countDownTimer3: CountDownTimer? = null
    private var countDownTimer4: CountDownTimer? = null

    // 将毫秒数格式化为 时:分:秒
    fun secToTime2(seconds: Long): String {
        var timeStr: String? = null
        var hour: Int
        var minute: Int
        var second: Int
        // hour * 1000 * 60 * 60 on the next lines is Int arithmetic. It stays within Int range
        // only below 597 hours, so results are right for inputs under about 2.149e9 ms.
        hour = (seconds / (1000 * 60 * 60)).toInt()
        minute = ((seconds - hour * 1000 * 60 * 60) / (1000 * 60)).toInt()
        // Despite its name, second holds the leftover milliseconds, so values here run from 0 to
        // 59,999. The branches below divide by 1000 when printing.
        second = (seconds - hour * 1000 * 60 * 60 - minute * 1000 * 60).toInt()
        val sb = StringBuffer()
        if (1 <= hour && hour <= 9) {
            sb.append("0$hour:")
        } else if (hour >= 10) {
            sb.append("$hour:")
        } else if (hour <= 0) {
            sb.append("00:")
        }
        if (1 <= minute && minute <= 9) {
            sb.append("0$minute:")
        } else if (minute >= 10) {
            sb.append("$minute:")
        } else if (minute <= 0) {
            sb.append("00:")
        }
        // This upper bound is in milliseconds. Any remainder from 1 to 9,999 (under ten whole
        // seconds) gets a leading zero, so 5,000 prints "05" and 999 prints "00". Remainders of
        // 10,000 and up print as they are, so 45,000 prints "45".
        if (1 <= second && second <= 9999) {
            sb.append("0" + second / 1000)
        } else if (second >= 10) {
            sb.append("" + second / 1000)
        }
        // A remainder of exactly zero matches neither branch above, so the two zero digits are
        // appended here instead.
        if (second == 0) {
            sb.append("00")
        }
        timeStr = sb.toString()
        return timeStr!!
    }

}
