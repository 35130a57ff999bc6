/*
 * Shows a two-column grid of goods and runs a browsing task. A countdown of timeLl seconds runs
 * only while the list is being dragged, and it pauses when scrolling stops. The length comes from
 * the TIME extra and defaults to 30. When the countdown ends, the presenter is asked to complete
 * the task given by TASKID, and getTaskRes keeps the returned income. initView sets up the grid,
 * its spacing, the scroll listener and the back-to-top button, then requests the goods, which
 * arrive in getGoods. Leaving through the back arrow or the back key cancels the timer and returns
 * the income as the INCOME result.
 */
package com.example.jingpinji.view

import android.content.Intent
import android.graphics.Rect
import android.os.CountDownTimer
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.example.jingpinji.R
import com.example.jingpinji.model.bean.ComTaskEntity
import com.example.jingpinji.model.bean.EmptyEntity
import com.example.jingpinji.model.bean.GoodItem
import com.example.jingpinji.model.bean.GoodsEntity
import com.example.jingpinji.model.contract.LLGoodContract
import com.example.jingpinji.presenter.LLGoodPstImpl
import com.example.jingpinji.view.adapter.ShopAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.sylaren.baseui.activity.BaseMvpActivity

class LLGoodActivity : BaseMvpActivity<LLGoodContract.LLGoodView, LLGoodPstImpl>(), LLGoodContract.LLGoodView,
    ShopAdapter.OnGoodClickListener, ShopAdapter.OnHzSClickListener {


    private var adapter: ShopAdapter? = null
    var countDownTimer: CountDownTimer? = null
    /**
     * True while a countdown is running for the current drag, so repeated DRAGGING states do not
     * start a second timer. The IDLE branch resets it.
     */
    private var isStartJs = false
    var taskId: String? = null
    private var page = 1
    /**
     * Cleared once the task reward arrives, so a countdown that finishes later does not ask for
     * completion again.
     */
    var isGetJl = true
    /**
     * Seconds still to browse. onTick overwrites it with the remaining whole seconds, so each new
     * drag resumes where the last one paused.
     */
    var timeLl : Long = 30
    /**
     * Income from the task response. It stays empty, and is sent back empty, if the task never
     * completed.
     */
    private var jlSource = ""
    override fun getLayoutId(): Int {
        return R.layout.activity_llgood
    }

    override fun initView(rootView: View) {
        setAppBarView(findViewById<LinearLayout>(R.id.linear))

        if (intent.hasExtra("TIME")) {
            timeLl = intent.getLongExtra("TIME", 30)
        }

        if (intent.hasExtra("TASKID")) {
            taskId = intent.getStringExtra("TASKID")
        }
        findViewById<TextView>(R.id.llTime).text = "再浏览${timeLl}s"

        findViewById<RelativeLayout>(R.id.ll_title_sec).setBackgroundResource(R.color.color_f1f2f4)
        findViewById<TextView>(R.id.tv_title).text = "浏览鲸品好货"
        findViewById<ImageView>(R.id.img_back).setOnClickListener {
            countDownTimer?.cancel()
            // Same exit path as the back key in onKeyDown. The timer is stopped so onFinish cannot
            // fire after leaving, and the earned income goes to the caller.
            setResult(RESULT_OK, Intent().putExtra("INCOME", jlSource))
            finish()
        }

        adapter = ShopAdapter(this, this, this, 2)
        findViewById<RecyclerView>(R.id.ref_recyclerivew).layoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.ref_recyclerivew).addItemDecoration(object :
            RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                val params = view.layoutParams as GridLayoutManager.LayoutParams
                val spanSize = params.spanSize
                val spanIndex = params.spanIndex
                val spanCount =
                    (findViewById<RecyclerView>(R.id.ref_recyclerivew).layoutManager as GridLayoutManager).spanCount
                // Items spanning the whole row get no spacing
                if (spanSize != spanCount) {
                    // With two spans, each outer edge gets 15dp and each side of the gutter gets
                    // 7.5dp. The gap between the columns therefore adds up to 15dp, matching the
                    // outer margins.
                    when (spanIndex) {
                        0 -> {

                            outRect.left = ConvertUtils.dp2px(15f)
                            outRect.right = ConvertUtils.dp2px(7.5f)
                            outRect.bottom = ConvertUtils.dp2px(15f)
                        }
                        1 -> {
                            outRect.left = ConvertUtils.dp2px(7.5f)
                            outRect.right = ConvertUtils.dp2px(15f)
                            outRect.bottom = ConvertUtils.dp2px(15f)
                        }
                        else -> {
                        }
                    }
                }
            }
        })
        findViewById<RecyclerView>(R.id.ref_recyclerivew).adapter = adapter

        findViewById<RecyclerView>(R.id.ref_recyclerivew).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {


            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // The cast holds because GridLayoutManager extends LinearLayoutManager.
                val layManager = recyclerView.layoutManager as LinearLayoutManager?
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        // The back-to-top button appears once the first fully visible item is past
                        // position 2 and hides again at position 0. At positions 1 and 2 it keeps
                        // its previous state.
                        if (layManager!!.findFirstCompletelyVisibleItemPosition() > 2) {
                            findViewById<ImageView>(R.id.imgTopLl).visibility =
                                View.VISIBLE
                        }
                        if (layManager.findFirstCompletelyVisibleItemPosition() == 0) {
                            findViewById<ImageView>(R.id.imgTopLl).visibility =
                                View.GONE
                        }
                        // The browsing countdown only runs while the user scrolls
                        isStartJs = false

                        countDownTimer!!.cancel()
                    }
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        if (!isStartJs) {
                            isStartJs = true
                            // A fresh timer is built from the remaining timeLl on each new drag.
                            // Example: starting from 30s, dragging for 12s leaves timeLl at about
                            // 18, and the next drag counts down from 18000 ms.
                            countDownTimer =
                                object : CountDownTimer(timeLl * 1000, 1000) {
                                    override fun onTick(millisUntilFinished: Long) {
                                        // Integer division truncates, so 17800 ms left is stored
                                        // and shown as 17.
                                        timeLl = millisUntilFinished / 1000
                                        findViewById<TextView>(R.id.llTime).text =
                                            "再浏览" + millisUntilFinished / 1000 + "s"
                                    }

                                    override fun onFinish() {

                                        findViewById<TextView>(R.id.llTime).text = "恭喜获取奖励"
                                        // Only requests completion while no reward has been
                                        // received; getTaskRes clears the flag.
                                        if (isGetJl) {
                                            presenter!!.reqComTask(taskId!!)
                                        }
                                    }
                                }.start()
                        }

                    }
                    else -> {
                    }
                }


            }


        })

        findViewById<ImageView>(R.id.imgTopLl).setOnClickListener {
            findViewById<ImageView>(R.id.imgTopLl).visibility = View.GONE
            // Hides the button directly because scrollToPosition jumps without a drag. The IDLE
            // branch may therefore not run to hide it.
            findViewById<RecyclerView>(R.id.ref_recyclerivew).scrollToPosition(0)
        }

        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout2).setEnableRefresh(false)
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout2).setEnableLoadMore(false)
        // Refresh and load-more are disabled, so this single request fills the whole list.
        presenter!!.reqLlGoods()

    }

    override fun onError() {

    }

    fun secToTime2(seconds: Long): String {
        val hour = (seconds / 3600000).toInt()
        val minute = ((seconds - hour * 3600000) / 60000).toInt()
        val second = (seconds - 3600000 * hour - 60000 * minute).toInt()

        val sb = StringBuffer()

        if (1 <= hour && hour <= 9) {
            sb.append("0$hour:")
        } else if (hour >= 10) {
            sb.append("$hour:")
        }

        if (1 <= minute && minute <= 9) {
            sb.append("0$minute:")
        } else if (minute >= 10) {
            sb.append("$minute:")
        } else if (minute <= 0) {
            sb.append("00:")
        }


        if (1 <= second && second <= 9999) {
            sb.append("0" + second / 1000)
        } else if (second >= 10) {
            sb.append((second / 1000).toString())
        }
        if (second == 0) {
            sb.append("<1秒")
        }
        return sb.toString()
    }

    override fun onOperate(goodItem: GoodItem) {

        // A non-empty saved TOKEN counts as logged in. Without it, the login screen opens instead
        // of the detail page.
        if (SPStaticUtils.getString("TOKEN").isNotEmpty()) {
            // POSITION is written and then read straight back, so the report sent through
            // reqMainTj carries "123" here.
            SPStaticUtils.put("POSITION","123")
            presenter?.reqMainTj(SPStaticUtils.getString("TRACKKEY"), 0,
                SPStaticUtils.getString("POSITION"))

            // The detail page receives the saved token and the tapped item's goods_id as query
            // parameters.
            val url = "https://m.goods.example/goodsDetail?token=" + SPStaticUtils.getString(
                "TOKEN"
            ) + "&goods_id=" + goodItem.goods_id

            X5WebViewActivity.openH5(this, url)

        } else {
            startActivity(Intent(this, ZhLogActivity::class.java))
        }
    }

    override fun onHzsClick(goodItem: GoodItem) {


    }

    override fun getGoods(data: GoodsEntity) {

        // The list is cast to ArrayList because setDatas takes that type.
        adapter!!.setDatas(data.list as ArrayList<GoodItem>?)
    }

    override fun getTaskRes(data: ComTaskEntity) {

        // Stored here and handed back only when the screen is left through the back arrow or the
        // back key.
        jlSource = data.income
        isGetJl = false
        showToast("任务完成")
    }

    override fun getMainTj(data: EmptyEntity) {

    }

    override fun onDestroy() {
        // Cancelling here stops onTick and onFinish from updating views or calling the presenter
        // after the activity is gone.
        countDownTimer?.cancel()
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {

        if(keyCode == KeyEvent.KEYCODE_BACK){
            // Mirrors the back arrow handler so both exits return the same INCOME result.
            countDownTimer?.cancel()
            setResult(RESULT_OK, Intent().putExtra("INCOME", jlSource))
            finish()
            // Returns after finishing, so the default back handling in super.onKeyDown is skipped
            // for this key.
            return false
        }

        return super.onKeyDown(keyCode, event)
    }
}
