/*
 * Shows two lists in one scroll. A header holds the travel activity pictures in a two-column grid,
 * and below it the goods are shown in a two-column staggered grid, 20 per page. Both load in
 * initView and again on pull-to-refresh; load-more fetches only goods. An activity tap checks
 * login and whether the Taobao app is installed, asks for confirmation, then opens the link
 * through AlibcTrade. A goods tap opens the detail screen with the goods sign and ACTFLAG 1, and
 * the contract's other callbacks do nothing here.
 */
package com.example.jingpinji.view.fragment

import android.content.Intent
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.baichuan.android.trade.AlibcTrade
import com.alibaba.baichuan.android.trade.model.AlibcShowParams
import com.alibaba.baichuan.android.trade.model.OpenType
import com.alibaba.baichuan.trade.biz.AlibcTradeCallback
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams
import com.alibaba.baichuan.trade.common.utils.AlibcLogger
import com.blankj.utilcode.util.SPStaticUtils
import com.example.jingpinji.R
import com.example.jingpinji.api.utils.IsNullOrEmpty
import com.example.jingpinji.api.utils.Tools
import com.example.jingpinji.api.widget.CustomDialog
import com.example.jingpinji.model.bean.CXEntity
import com.example.jingpinji.model.bean.DDEntity
import com.example.jingpinji.model.bean.FzActEntity
import com.example.jingpinji.model.bean.MtWmEntity
import com.example.jingpinji.model.bean.PDDEntity
import com.example.jingpinji.model.contract.CXContract
import com.example.jingpinji.presenter.CXPstImpl
import com.example.jingpinji.view.ThirdActGoodDetailActivity
import com.example.jingpinji.view.ZhLogActivity
import com.example.jingpinji.view.adapter.FzActAdapter
import com.example.jingpinji.view.adapter.ThirdActAdapter
import com.sylaren.baseui.adapter.BaseRecyclerAdapter
import com.sylaren.baseui.fragment.BaseMvpFragment
import kotlinx.android.synthetic.main.fragment_goods_list.*

/**
 * Fliggy travel tab of CXActivity: the trip activity pictures (opened in the Taobao app) above
 * the Fliggy goods list (Taobao goods, opened in the detail screen with ACTFLAG 1).
 */
class PigFragment : BaseMvpFragment<CXContract.CXView, CXPstImpl>(), CXContract.CXView {

    private val adapter by lazy { ThirdActAdapter(requireActivity(), 1) }
    private val actAdapter by lazy { FzActAdapter(requireActivity()) }
    // Assigned anew on each activity tap; reading it before the first tap throws.
    lateinit var dialogExit: CustomDialog

    // Last goods page shown. It advances only when a load-more answer arrives.
    private var page = 1
    private var count = 20

    companion object {
        fun newInstances() = PigFragment()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_goods_list
    }

    override fun initView(view: View) {
        // The header is inflated without a parent and handed to the goods adapter, so the activity
        // grid scrolls as the first entry of the goods list.
        val header = View.inflate(requireActivity(), R.layout.header_pig, null)
        val actRecycler = header.findViewById<RecyclerView>(R.id.recyclerivewFzAct)
        actRecycler.layoutManager = GridLayoutManager(requireActivity(), 2)
        actRecycler.adapter = actAdapter
        adapter.header = header
        goodsRecyclerivew.layoutManager =
            StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        goodsRecyclerivew.adapter = adapter
        // Both requests go out together; their answers arrive separately in getActInfo and
        // getFzGoods.
        presenter!!.reqActInfo()
        presenter!!.reqFzGoosList(page, count, false)
    }

    override fun initListener() {
        actAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.onItemClickListener {
            override fun onItemClick(position: Int, data: Any?) {
                // The cast throws ClassCastException if the adapter hands over any other type.
                data as FzActEntity.FzActItem
                // An empty token sends the user to the login screen instead of Taobao.
                if (IsNullOrEmpty.isEmptyString(SPStaticUtils.getString("TOKEN"))) {
                    startActivity(Intent(requireActivity(), ZhLogActivity::class.java))
                    return
                }
                // If the Taobao package is not installed, a toast is shown and nothing opens.
                if (!Tools.checkHasInstalledApp(requireActivity(), "com.taobao.taobao")) {
                    showToast(R.string.tbmsg)
                    return
                }
                // A new dialog is built on each tap. OK opens the link and closes the dialog;
                // Cancel only closes it.
                dialogExit = CustomDialog(requireActivity(), R.style.MyDialog, R.layout.actdialog, "鲸品集将打开淘宝APP\n是否允许？")
                dialogExit.showChooseDialog(object : CustomDialog.OnBtnClickListener {
                    override fun onOkClick() {
                        tbDetail(data.link)
                        dialogExit.dismiss()
                    }

                    override fun onCancelClick() {
                        dialogExit.dismiss()
                    }
                })
                dialogExit.show()
            }

            override fun onItemLongClick(position: Int, data: Any?) {
            }
        })
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.onItemClickListener {
            override fun onItemClick(position: Int, data: Any?) {
                data as PDDEntity.PDDItem
                startActivity(Intent(requireActivity(), ThirdActGoodDetailActivity::class.java)
                    .putExtra("GOODSIGN", data.goods_sign).putExtra("ACTFLAG", 1))
            }

            override fun onItemLongClick(position: Int, data: Any?) {
            }
        })
        goodsRefreshLayout.setEnableScrollContentWhenLoaded(true)
        goodsRefreshLayout.setOnRefreshListener {
            page = 1
            // Refresh also reloads the activity header, while load-more below fetches goods only.
            presenter!!.reqActInfo()
            presenter!!.reqFzGoosList(page, count, false)
            goodsRefreshLayout.finishRefresh(1000)
        }
        goodsRefreshLayout.setOnLoadMoreListener {
            // Requests page + 1; getFzGoods advances page when the answer arrives.
            presenter!!.reqFzGoosList(page + 1, count, true)
            goodsRefreshLayout.finishLoadMore(1000)
        }
    }

    /**
     * Opens a Taobao link natively in the Taobao client.
     */
    private fun tbDetail(url: String?) {
        val showParams = AlibcShowParams()
        // The link opens natively in the Taobao client. If the client can't open it, the failure
        // mode sends the user to the download page.
        showParams.openType = OpenType.Native
        showParams.clientType = "taobao"
        showParams.nativeOpenFailedMode = AlibcFailModeType.AlibcNativeFailModeJumpDOWNLOAD
        val taokeParams = AlibcTaokeParams("", "", "")
        taokeParams.adzoneid = "YOUR_APP_KEY"
        taokeParams.subPid = ""
        taokeParams.pid = "YOUR_PID"
        taokeParams.unionId = ""
        taokeParams.extraParams = HashMap<String, String>()
        taokeParams.extraParams["taokeAppkey"] = "YOUR_APP_KEY"
        // An empty tracking map is passed with the request.
        val trackParams: Map<String, String> = HashMap()
        AlibcTrade.openByUrl(requireActivity(), "", url, null, WebViewClient(),
            WebChromeClient(), showParams, taokeParams, trackParams, object : AlibcTradeCallback {
                override fun onTradeSuccess(tradeResult: AlibcTradeResult) {
                    AlibcLogger.i("PigFragment", "request success")
                }

                override fun onFailure(code: Int, msg: String) {
                    AlibcLogger.e("PigFragment", "code=$code, msg=$msg")
                    // Only code -1 shows its message to the user; all other failures are only
                    // logged.
                    if (code == -1) {
                        Toast.makeText(requireActivity(), msg, Toast.LENGTH_SHORT).show()
                    }
                }
            })
    }

    override fun getActInfo(data: FzActEntity) {
        // Each answer replaces the whole activity grid in the header.
        actAdapter.setDatas(data.list)
    }

    override fun getFzGoods(data: PDDEntity?, isMore: Boolean) {
        if (isMore) {
            // The page advances even when the answer is null or empty, so the next load-more moves
            // past it.
            page++
            if (!data?.list.isNullOrEmpty()) adapter.addDatas(data!!.list)
        } else {
            // A first-page answer replaces the goods list.
            adapter.setDatas(data?.list)
        }
    }

    // These callbacks belong to the shared CXContract view and do nothing in this fragment.
    override fun getCxControll(data: MutableList<CXEntity>) {
    }

    override fun getDdRes(data: MutableList<DDEntity>) {
    }

    override fun getMtJdRes(data: MtWmEntity) {
    }
}
