/*
 * Drives an order search screen: a typed keyword is stripped of spaces, saved once into a local
 * search history shown as tappable tags, and sent to the presenter as page 1 of a search. Replies
 * arrive in getSearchOrderList, which either replaces the list and picks one of three panels
 * (results, empty-result message, history) or appends a further page and advances the page
 * counter. The fields name and page are shared by every reload path: pull-to-refresh, the
 * event-bus signal and the reloads after confirm or cancel all reuse name and reset page to 1.
 * Per-order buttons from the adapter reach onOperate with an integer type and lead to dialogs,
 * other screens or presenter calls. Adapter timers are cancelled before the screen is left.
 */
package com.example.jingpinji.view

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.ToastUtils
import com.example.jingpinji.R
import com.example.jingpinji.api.utils.FlowLayout
import com.example.jingpinji.api.utils.IsNullOrEmpty
import com.example.jingpinji.api.utils.KeyboardUtils
import com.example.jingpinji.api.utils.greendao.GreenDaoManager
import com.example.jingpinji.api.utils.greendao.SearchOrderEntity
import com.example.jingpinji.api.widget.CustomDialog
import com.example.jingpinji.api.widget.CustomRefreshHeader
import com.example.jingpinji.model.bean.AddressEntity
import com.example.jingpinji.model.bean.EmptyEntity
import com.example.jingpinji.model.bean.OrderEntity
import com.example.jingpinji.model.contract.MyOrderContract
import com.example.jingpinji.presenter.MyOrderPstImpl
import com.example.jingpinji.view.adapter.OrderAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.sylaren.baseui.activity.BaseMvpActivity
import com.zhy.view.flowlayout.TagAdapter
import kotlinx.android.synthetic.main.activity_search_order.*

/**
 * 搜索商品 订单
 */

   class OrderSearchActivity : BaseMvpActivity<MyOrderContract.MyOrderView, MyOrderPstImpl>(),
    MyOrderContract.MyOrderView, View.OnClickListener, OrderAdapter.OnBtnClickListener {
    override fun getLayoutId(): Int {

        return R.layout.activity_search_order
    }
    var dialog: CustomDialog? = null
    lateinit var dialogExit: CustomDialog
    private var isTwoLoad: Boolean = false
    private var leftTime:Long =0
    private var orderAdapter: OrderAdapter? = null
    private lateinit var textView: TextView

    // Number of the last page shown; load-more asks for page + 1 and the counter only moves when
    // that reply arrives, so a load-more with no reply leaves it unchanged.
    private var page: Int = 1
    private var pagesize: Int = 20


    // Last submitted keyword, set by the search button or a history tag; reloads use this value,
    // not whatever is currently typed in the box.
    private var name = ""

    // Stops every countdown timer the adapter holds; needs the adapter built in initView, so it
    // must not run before that.
    fun cancleTimer(){

        orderAdapter!!.cancelAllTimers()

    }


    override fun initView(rootView: View) {

        val linear_bar = findViewById<LinearLayout>(R.id.linear)
        setAppBarView(linear_bar)

        // Fills the history tags from the database before the result list is set up.
        showHis()

        orderAdapter = OrderAdapter(this, this)
        search_order_recyclerivew.setLayoutManager(LinearLayoutManager(this))
        search_order_recyclerivew.setAdapter(orderAdapter)

        // A "1" posted on this key reloads page 1 with the current keyword; the activity is the
        // lifecycle owner, so delivery stops when it is destroyed.
        LiveEventBus.get("PJSX", String::class.java).observe(this, {
            if (it == "1") {
                //评价成功 刷新一次
                page = 1
                getPresenter()!!.reqSearchOrderList(name, page, pagesize, false)
            }
        })
        initListener()
    }

    override fun onError() {
    }

    fun initListener() {

        val cHead = CustomRefreshHeader(this)
        cHead.setLlBackgColor(R.color.white)
        //刷新布局
        smartRefreshLayoutSearchOrder.setRefreshHeader(cHead)
        // 加载完成时滚动列表显示新的内容
        smartRefreshLayoutSearchOrder.setEnableScrollContentWhenLoaded(true)
        // Refresh restarts at page 1 with isMore false, so the reply replaces the list; the header
        // closes after a fixed 1000 ms whether or not the reply has come.
        smartRefreshLayoutSearchOrder.setOnRefreshListener {
            page = 1
            getPresenter()!!.reqSearchOrderList(name, page, pagesize, false)
            smartRefreshLayoutSearchOrder.finishRefresh(1000)
        }

        smartRefreshLayoutSearchOrder.setOnLoadMoreListener(OnLoadMoreListener {

            // The page advances when the reply arrives, and isMore=true makes the reply append to
            // the list instead of replacing it.
            getPresenter()!!.reqSearchOrderList(name, page + 1, pagesize, true)

            // Like refresh, the footer closes after a fixed delay, independent of the reply.
            smartRefreshLayoutSearchOrder.finishLoadMore(1000)
        })


        findViewById<TextView>(R.id.tvMsg).setOnClickListener(this)
        findViewById<ImageView>(R.id.img_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.img_del).setOnClickListener(this)

        et_search_key.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            // Space removal: typing "ab c" splits into ["ab", "c"] and is rebuilt as "abc";
            // setText fires this watcher again with clean text, and the return skips the rest of
            // the first pass so results are cleared only once.
            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {

                // 去掉输入中的空格
                if (s.toString().contains(" ")) {
                    val str = s.toString().split(" ")
                    val stringBuffer = StringBuffer()
                    for (m in 0..(str.size - 1)) {
                        stringBuffer.append(str[m])
                    }
                    et_search_key.setText(stringBuffer.toString())
                    // The cursor goes back to start, the index where the edit began.
                    et_search_key.setSelection(start)
                    return
                }

                // Any edit clears the shown results; non-empty text shows the list area, empty
                // text shows the history and hides the empty-result message.
                orderAdapter!!.clear()

                if (!IsNullOrEmpty.isEmptyString(s.toString())) {
                    smartRefreshLayoutSearchOrder.setVisibility(View.VISIBLE)
                    linear_search.setVisibility(View.GONE)
                } else {
                    smartRefreshLayoutSearchOrder.setVisibility(View.GONE)
                    linear_search.setVisibility(View.VISIBLE)
                    ll_order_msg_sear.setVisibility(View.GONE)

                }
            }

            override fun afterTextChanged(s: Editable) {
            }
        })


    }

    override fun onClick(v: View) {

        super.onClick(v)
        when (v.id) {

            // Search button: the trimmed text becomes name, and empty input only shows a toast.
            R.id.tvMsg -> {
                var str = et_search_key.text
                //搜索
                name = str.trim().toString()

                Log.e("搜索名字：", "====" + name + "=====")

                if (IsNullOrEmpty.isEmptyString(name)) {
                    showToast("请输入要搜索的内容")
                    return
                }
                val searInfo = SearchOrderEntity()
                searInfo.setResultTag(name)
                // The lookup runs before the insert so each keyword is stored once; showHis then
                // rebuilds the tags including the new one.
                var boln = GreenDaoManager().searchByWhereTwo(name)
                if (!boln) {
                    GreenDaoManager().insertUserTwo(searInfo)
                }
                showHis()

                page = 1

                getPresenter()!!.reqSearchOrderList(name, page, pagesize, false)

            }

            // Clears the whole stored history and redraws the now empty tag area.
            R.id.img_del -> {
                GreenDaoManager().delUserTwo()
                showHis()

            }

            R.id.img_back -> {
              cancleTimer()
                finish()
            }
        }

    }

    // Runs on the main looper; getCancelOrderInfo posts to it so page 1 reloads two seconds after
    // a successful cancel.
    val handlerStop: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            page = 1
            getPresenter()!!.reqSearchOrderList(name, page, pagesize, false)
            super.handleMessage(msg)
        }
    }

    fun showHis() {


        // The same list backs the tag adapter and the click listener, so a tag position indexes
        // straight into it.
        val info = GreenDaoManager().findUserTwo()!!
        val adapter = object : TagAdapter<SearchOrderEntity>(info) {
            override fun getView(
                parent: com.zhy.view.flowlayout.FlowLayout,
                position: Int,
                srarchInfo: SearchOrderEntity
            ): View {
                var textView = LayoutInflater.from(mActivity).inflate(
                    R.layout.item_tag, parent,
                    false
                ) as TextView
                textView.text = srarchInfo.getResultTag()
                return textView
            }
        }

        findViewById<FlowLayout>(R.id.tag_history).setMaxLine(5)
        findViewById<FlowLayout>(R.id.tag_history).setAdapter(adapter)
        findViewById<FlowLayout>(R.id.tag_history).setOnTagClickListener(object :
            FlowLayout.OnTagClickListener {
            // A tap puts the tag into name and the box; the resulting text change clears the list
            // and shows the list area, but no request is sent until the search button is pressed.
            override fun onTagClick(view: View?, position: Int, parent: com.zhy.view.flowlayout.FlowLayout?): Boolean {

                KeyboardUtils.hideKeyboard(et_search_key)
                name = info.get(position).getResultTag()
                et_search_key.setText(name)
                return false
            }
        })

        findViewById<FlowLayout>(R.id.tag_history).setOnSelectListener(object :
            FlowLayout.OnSelectListener {
            override fun onSelected(selectPosSet: MutableSet<Int>?) {

            }

        })
        // Marks the first tag as selected.
        adapter.setSelectedList(0)

    }

    override fun getOrderList(data: OrderEntity, isMore: Boolean) {
    }

    // Handles both fresh searches and further pages of the current keyword.
    override fun getSearchOrderList(data: OrderEntity, isMore: Boolean) {

        isTwoLoad = true
        // With isMore the counter advances even when the page is empty, e.g. page 1, load-more
        // asks for 2, reply sets page to 2, and only non-empty items are appended.
        if (isMore) {
            page++
            if (data.list != null && !data.list.isEmpty()) {
                orderAdapter!!.addDatas(data.list as ArrayList<OrderEntity.OrderItem?>?)
            }
        } else {
            // A fresh search chooses the panel: no items shows the empty-result message, otherwise
            // the list; history is hidden in both cases before the data is replaced.
            if (data.list.isEmpty()) {
                smartRefreshLayoutSearchOrder.setVisibility(View.GONE)
                ll_order_msg_sear.setVisibility(View.VISIBLE)
                linear_search.setVisibility(View.GONE)

            } else {
                smartRefreshLayoutSearchOrder.setVisibility(View.VISIBLE)
                ll_order_msg_sear.setVisibility(View.GONE)
                linear_search.setVisibility(View.GONE)

            }
            orderAdapter!!.setDatas(data.list as ArrayList<OrderEntity.OrderItem?>?)
        }


    }

    // After a successful receipt confirmation the first page is fetched again so the order's state
    // updates.
    override fun getSureOrderInfo(addressEntity: AddressEntity) {

        if (addressEntity.status) {
            ToastUtils.showShort("确认成功")
            page = 1
            getPresenter()!!.reqSearchOrderList(name, page, pagesize, false)
        }

    }

    override fun getCancelOrderInfo(addressEntity: AddressEntity) {

        // Success schedules the delayed reload through handlerStop; failure shows a toast and
        // closes the wait dialog.
        if (addressEntity.status) {
            handlerStop.sendEmptyMessageDelayed(0, 2000)
        } else {
            ToastUtils.showShort("取消失败")
            getPresenter()!!.view?.hideWaitDialog()
        }


    }

    override fun getMainTj(data: EmptyEntity) {

    }

    // Closes the wait dialog after the base class has handled the status.
    override fun operate(status: Int) {
        super.operate(status)
        getPresenter()!!.view?.hideWaitDialog()
    }

    override fun onDestroy() {
        // Null-safe here, unlike cancleTimer, and done before the base teardown.
        orderAdapter?.cancelAllTimers()
        super.onDestroy()
        leftTime = 0L
    }

    // Routes adapter button types: 1 cancel, 2 and 4 open the address screen with TYPE "1" and the
    // order id, 3 buy again, 5 confirm receipt, 6 logistics page, 7 review; any other value does
    // nothing.
    override fun onOperate(data: OrderEntity.OrderItem, type: Int) {

        when (type) {

            1 -> {

                dialog = CustomDialog(
                    this, R.style.MyDialog, R.layout.customdialog,
                    getString(R.string.del_cancel_ordeer)
                )

                dialog!!.showChooseDialog(object : CustomDialog.OnBtnClickListener {
                    override fun onOkClick() {

                        // The cancel request is sent, then this order's timer is stopped and
                        // removed from the adapter map; the list itself reloads later via
                        // handlerStop.
                        getPresenter()!!.reqOrderCancel(data.out_order_id_encry)
                        orderAdapter!!.timerMaps.get(data.id!!)!!.cancel()
                        orderAdapter!!.timerMaps.remove(data.id!!)

                        dialog!!.dismiss()
                    }

                    override fun onCancelClick() {
                        dialog!!.dismiss()
                    }
                })

                // The dialog can only be closed with its buttons, not by an outside tap or the
                // back key.
                dialog!!.setCanceledOnTouchOutside(false)
                dialog!!.setCancelable(false)
                dialog!!.show()
            }

            2 -> {

                //修改收货地址
                val intent = Intent()
                intent.setClass(this, MyAddressActivity::class.java)
                intent.putExtra("TYPE", "1")
                intent.putExtra("ORDERID", data.out_order_id_encry)

                startActivity(intent)

            }

            3 -> {

                //立即购买
                val intent = Intent()
                intent.setClass(this, ShopSureOrderActivity::class.java)
                intent.putExtra("GOODID", data.out_order_id_encry)
                startActivity(intent)
            }


            4 -> {
                val intent = Intent()
                intent.setClass(this, MyAddressActivity::class.java)
                intent.putExtra("TYPE", "1")
                intent.putExtra("ORDERID", data.out_order_id_encry)

                startActivity(intent)
            }

            5 -> {
                //确认收货
                showSureExit(data)

            }


            6 -> {
                //查看物流
                SPStaticUtils.put("POSITION", "311")
                var presenter: MyOrderPstImpl? = getPresenter()
                presenter?.reqMainTj(
                    SPStaticUtils.getString("TRACKKEY"),
                    0,
                    SPStaticUtils.getString("POSITION")
                )
                // Opens the order detail web page with the stored token and the encrypted order id
                // in the query string.
                X5WebViewActivity.openH5Value(
                    this,
                    "https://m.shop.example/orderDetail?token=" + SPStaticUtils.getString("TOKEN") + "&out_order_id=" + data.out_order_id_encry,
                    "1", data.out_order_id_encry
                )


            }

            7 -> {
                //评价
                val intent = Intent()
                intent.setClass(this, OrderPJActivity::class.java)
                intent.putExtra("ORDERID", data.out_order_id_encry)

                startActivity(intent)

            }

        }
    }

    // Builds a fresh dialog on each call, reassigning the lateinit field; OK sends the confirm
    // request, whose reply arrives in getSureOrderInfo.
    private fun showSureExit(data: OrderEntity.OrderItem) {

        dialogExit = CustomDialog(
            this, R.style.MyDialog, R.layout.exit_suredialog,
            getString(R.string.exit_sure_Str)
        )

        dialogExit.showChooseDialog(object : CustomDialog.OnBtnClickListener {
            override fun onOkClick() {

                getPresenter()!!.reqOrderSure(data.out_order_id_encry)

                dialogExit.dismiss()
            }

            override fun onCancelClick() {
                dialogExit.dismiss()
            }
        })
        dialogExit.show()


    }

    // Back stops the adapter timers and finishes the screen itself, returning without passing the
    // key to the base class; other keys go to super.
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
              cancleTimer()
                finish()
                return false
            }
            else -> {}
        }
        return super.onKeyDown(keyCode, event)
    }
}
