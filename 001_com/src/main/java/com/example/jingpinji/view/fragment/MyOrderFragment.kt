/*
 * Shows one status tab of the user's order list. It loads pages through the presenter and hands
 * them to an OrderAdapter, whose buttons call back into onOperate. A full reload resets page to 1
 * and replaces the list; this happens on pull to refresh, on returning from a detail page, on
 * becoming visible again, on a "PJSX" event of "1", on a confirmed receipt, and 2 seconds after a
 * successful cancel. Load-more asks for page + 1 and appends instead. The page counter and the
 * isTwoLoad and isIntoDetail flags are the state these paths share.
 */
package com.example.jingpinji.view.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.ToastUtils
import com.example.jingpinji.R
import com.example.jingpinji.api.widget.CustomDialog
import com.example.jingpinji.model.bean.AddressEntity
import com.example.jingpinji.model.bean.EmptyEntity
import com.example.jingpinji.model.bean.OrderEntity
import com.example.jingpinji.model.contract.MyOrderContract
import com.example.jingpinji.presenter.MyOrderPstImpl
import com.example.jingpinji.view.MyAddressActivity
import com.example.jingpinji.view.OrderPJActivity
import com.example.jingpinji.view.ShopSureOrderActivity
import com.example.jingpinji.view.X5WebViewActivity
import com.example.jingpinji.view.adapter.OrderAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.sylaren.baseui.adapter.BaseRecyclerAdapter
import com.sylaren.baseui.fragment.BaseMvpFragment
import kotlinx.android.synthetic.main.fragment_order.*

class MyOrderFragment(var type: Int = 0) :
    BaseMvpFragment<MyOrderContract.MyOrderView, MyOrderPstImpl>(),
    MyOrderContract.MyOrderView, OrderAdapter.OnBtnClickListener {
    // The system re-creates a fragment through its no-argument constructor: the values are kept
    // in the arguments, which it restores.
    init { arguments = bundleOf("type" to type) }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Reads type back before super.onCreate, so an instance the system re-creates with the
        // default 0 still gets the tab given to newInstance.
        requireArguments().let { type = it.getInt("type") }
        super.onCreate(savedInstanceState)
    }

    // Set by the first getOrderList result. Until then setUserVisibleHint does not reload, so a
    // tab that becomes visible before its first load does not start a second request.
    private var isTwoLoad = false
    private var adapter: OrderAdapter? = null
    var dialog: CustomDialog? = null
    lateinit var dialogExit: CustomDialog
    private var textView: TextView?=null
    // Set when an order's detail page is opened; the next onResume clears it and reloads page 1,
    // so any change made there shows in the list.
    private var isIntoDetail=false
    // Last page merged into the list, counted from 1; only getOrderList advances it, and every
    // full reload resets it to 1.
    private var page=1
    private var pagesize=20
    private var leftTime: Long = 0

    companion object {
        fun newInstance(type: Int): MyOrderFragment {
            return MyOrderFragment(type)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_order
    }

    // Stops every countdown the adapter runs; initView must have created the adapter first, or the
    // !! throws.
    fun cancleTimer(){
        adapter!!.cancelAllTimers()
    }


    override fun initView(view: View) {
        // The adapter stays null when the fragment has no activity at this point, and the !! calls
        // below would then throw.
        adapter = activity?.let { OrderAdapter(it, this) }
        ref_recyclerivew.layoutManager = LinearLayoutManager(context)
        ref_recyclerivew.adapter = adapter
        presenter!!.reqOrderList(type,page,pagesize,false)
        adapter!!.setOnItemClickListener(object : BaseRecyclerAdapter.onItemClickListener{
            override fun onItemClick(position: Int, data: Any?) {
                isIntoDetail = true
                // Stores "311" under POSITION and reads it back as the tracking call's argument,
                // together with the stored TRACKKEY.
                SPStaticUtils.put("POSITION", "311")
                presenter?.reqMainTj(SPStaticUtils.getString("TRACKKEY"),0, SPStaticUtils.getString("POSITION"))
                activity?.let {
                    // Opens the order detail web page with the stored TOKEN and the item's
                    // out_order_id_encry, which is also passed on its own; data must be an
                    // OrderEntity.OrderItem or the cast throws.
                    X5WebViewActivity.openH5Value(it,"https://m.store.example/orderDetail?token=" + SPStaticUtils.getString("TOKEN")+"&out_order_id="
                            +(data as OrderEntity.OrderItem).out_order_id_encry, "1",(data as OrderEntity.OrderItem).out_order_id_encry)
                }

            }

            override fun onItemLongClick(position: Int, data: Any?) {
            }

        })
        // Observed with this fragment as lifecycle owner, so the reload runs only while the
        // fragment is active; any value other than "1" is ignored.
        LiveEventBus.get<String>("PJSX", String::class.java).observe(this) {
            if (it=="1") {
                page=1
                presenter!!.reqOrderList(type, page, pagesize, false)
            }
        }


    }

    override fun onResume() {
        super.onResume()
        if (isIntoDetail){
            isIntoDetail=false
            page=1
            presenter!!.reqOrderList(type,page,pagesize,false)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Each time the tab becomes visible after a first load, it goes back to page 1 instead of
        // keeping the pages already appended.
        if (isVisibleToUser && isTwoLoad) {
            page=1
           presenter!!.reqOrderList(type, page, pagesize, false)
        }
    }


    override fun initListener() {
        smartRefreshLayoutOrder.setEnableScrollContentWhenLoaded(true)
        smartRefreshLayoutOrder.setOnRefreshListener {
            page = 1
            presenter!!.reqOrderList(type, page, pagesize, false)
            // Ends the refresh animation after 1000 ms whether or not the request has returned.
            smartRefreshLayoutOrder.finishRefresh(1000)
        }
        smartRefreshLayoutOrder.setOnLoadMoreListener {
            // The page advances when the next page arrives. A page that comes back empty still
            // counts, so the next load-more asks for the following page.
            presenter!!.reqOrderList(type, page + 1, pagesize, true)
            smartRefreshLayoutOrder.finishLoadMore(1000)
        }


    }

    override fun getOrderList(data: OrderEntity, isMore: Boolean) {
      isTwoLoad=true
        if (isMore){
            // Example: with page 1 shown, load-more asks for 2; when that result arrives page
            // becomes 2, so the next load-more asks for 3.
            page++
            if ((data.list != null && data.list.isNotEmpty())) {
                adapter!!.addDatas(data.list)
            }
        }else{
            // On a full reload an empty list hides the refresh layout and shows the ll_order_msg
            // placeholder; the adapter still gets the empty list, so old rows are cleared.
            if (data.list.isEmpty()) {
                smartRefreshLayoutOrder.visibility = View.GONE
                ll_order_msg.visibility = View.VISIBLE
            } else {
                smartRefreshLayoutOrder.visibility = View.VISIBLE
                ll_order_msg.visibility = View.GONE
            }
            adapter!!.setDatas(data.list)
        }

    }

    override fun getSearchOrderList(data: OrderEntity, isMore: Boolean) {

    }


    // Result of reqOrderSure from showSureExit: a true status shows a toast and reloads page 1, a
    // false status changes nothing.
    override fun getSureOrderInfo(addressEntity: AddressEntity) {
        if (addressEntity.status){
            ToastUtils.showShort("确认成功")
            page=1
            presenter!!.reqOrderList(type,page,pagesize,false)
        }
    }

    override fun getCancelOrderInfo(addressEntity: AddressEntity) {
        if (addressEntity.status){
            // On success the reload waits 2000 ms through handlerStop; on failure a toast is shown
            // and the wait dialog is hidden at once.
            handlerStop.sendEmptyMessageDelayed(0, 2000)
        }else{
            ToastUtils.showShort("取消失败")
            presenter!!.view?.hideWaitDialog()
        }
    }

    // Runs on the main thread, and any message it receives, whatever its what, reloads page 1.
    val handlerStop = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
           page=1
           presenter!!.reqOrderList(type,page,pagesize,false)
            super.handleMessage(msg)
        }
    }

    override fun getMainTj(data: EmptyEntity){
    }

    // Hides the wait dialog after the base class has handled the status.
    override fun operate(status: Int) {
        super.operate(status)
        presenter!!.view?.hideWaitDialog()
    }

    override fun onDestroy() {
        super.onDestroy()
        leftTime=0L
    }

    // Dispatches adapter button presses by code. 1 cancels after confirmation, and 2 and 4 both
    // open MyAddressActivity with TYPE "1" and the order id. 3 opens ShopSureOrderActivity, 5
    // confirms receipt, 6 opens the detail page and 7 opens OrderPJActivity. 8 and 9 open the
    // express and delivery web pages. Any other code does nothing. The parameter type shadows the
    // fragment's type field.
    override fun onOperate(data: OrderEntity.OrderItem, type: Int) {
        when (type) {
            1 -> {
                //取消订单
                dialog = CustomDialog(activity, R.style.MyDialog, R.layout.customdialog, getString(R.string.del_cancel_ordeer))
                dialog!!.showChooseDialog(object : CustomDialog.OnBtnClickListener {
                    override fun onCancelClick() {
                        dialog!!.dismiss()
                    }

                    override fun onOkClick() {
                        //取消该订单
                        presenter!!.reqOrderCancel(data.out_order_id_encry)
                        // Stops and drops this item's countdown after sending the cancel request;
                        // the !! calls need a timer stored under data.id, otherwise they throw.
                        adapter!!.timerMaps[data.id!!]!!.cancel()
                        adapter!!.timerMaps.remove(data.id!!)
                        dialog!!.dismiss()
                    }
                })
                // The cancel dialog can be closed only through its two buttons.
                dialog!!.setCanceledOnTouchOutside(false)
                dialog!!.setCancelable(false)
                dialog!!.show()
            }
            2 -> {
                val intent = Intent()
                intent.setClass(requireActivity(), MyAddressActivity::class.java)
                intent.putExtra("TYPE","1")
                intent.putExtra("ORDERID",data.out_order_id_encry)
                startActivity(intent)
            }
            3 -> {
                val intent = Intent()
                intent.setClass(requireActivity(), ShopSureOrderActivity::class.java)
                intent.putExtra("GOODID",data.out_order_id_encry)
                startActivity(intent)
            }
            4->{
                val intent = Intent()
                intent.setClass(requireActivity(), MyAddressActivity::class.java)
                intent.putExtra("TYPE","1")
                intent.putExtra("ORDERID",data.out_order_id_encry)
                startActivity(intent)
            }
            5 -> {
                showSureExit(data)
            }
            6 -> {
                // Same as an item click: a tracking call and the detail page, plus a reload of
                // page 1 when the fragment resumes.
                isIntoDetail = true
                SPStaticUtils.put("POSITION", "311")
                presenter?.reqMainTj(SPStaticUtils.getString("TRACKKEY"),0, SPStaticUtils.getString("POSITION"))

                    activity?.let {
                        X5WebViewActivity.openH5Value(it,"https://m.store.example/orderDetail?token=" + SPStaticUtils.getString("TOKEN")+"&out_order_id="
                                +data.out_order_id_encry, "1",data.out_order_id_encry)
                    }
            }
            7->{
                val intent = Intent()
                intent.setClass(requireActivity(), OrderPJActivity::class.java)
                intent.putExtra("ORDERID",data.out_order_id_encry)
                startActivity(intent)
            }
            8->{
                activity?.let {
                    // Builds the query from the stored TOKEN, shipping_sn and shipping_name
                    // exactly as they are.
                    X5WebViewActivity.openH5(it, "https://m.store.example/expressDetail?token=" + SPStaticUtils.getString("TOKEN")+"&shipping_sn="
                            +data.shipping_sn+"&shipping_name="+data.shipping_name)
                }
            }
            9->{
                activity?.let {
                    X5WebViewActivity.openH5Value(it,"https://m.store.example/deliveryInfo?token=" + SPStaticUtils.getString("TOKEN")+"&out_order_id="
                            +data.out_order_id_encry, "1",data.out_order_id_encry)
                }

            }
        }
    }

    // Asks for confirmation before reqOrderSure; the list is refreshed later in getSureOrderInfo,
    // not here. Each call replaces dialogExit with a new dialog.
    private fun showSureExit(data: OrderEntity.OrderItem) {
        dialogExit= CustomDialog(activity, R.style.MyDialog, R.layout.exit_suredialog, getString(R.string.exit_sure_Str))
        dialogExit.showChooseDialog(object : CustomDialog.OnBtnClickListener {
            override fun onCancelClick() {
                dialogExit.dismiss()
            }
            override fun onOkClick() {
            //确认收货
                 presenter!!.reqOrderSure(data.out_order_id_encry)
                 dialogExit.dismiss()
            }
        })
        dialogExit.show()
    }


}
