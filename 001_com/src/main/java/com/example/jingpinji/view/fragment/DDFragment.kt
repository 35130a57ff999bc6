/*
 * Shows a list of DDEntity items in a vertical RecyclerView and opens the tapped item as a WeChat
 * mini program when WeChat is installed, otherwise showing a toast. initView wires the adapter and
 * asks the presenter for the list, and the pull-to-refresh handler asks again; each list handed to
 * getDdRes replaces the adapter's data. The other CXView callbacks do nothing here.
 */
package com.example.jingpinji.view.fragment

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.jingpinji.R
import com.example.jingpinji.api.utils.Tools
import com.example.jingpinji.model.bean.CXEntity
import com.example.jingpinji.model.bean.DDEntity
import com.example.jingpinji.model.bean.FzActEntity
import com.example.jingpinji.model.bean.MtWmEntity
import com.example.jingpinji.model.bean.PDDEntity
import com.example.jingpinji.model.contract.CXContract
import com.example.jingpinji.presenter.CXPstImpl
import com.example.jingpinji.view.adapter.DDAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.sylaren.baseui.adapter.BaseRecyclerAdapter
import com.sylaren.baseui.fragment.BaseMvpFragment

/**
 * Use the [Companion.newInstances] factory method to
 * create an instance of this fragment.
 */
class DDFragment : BaseMvpFragment<CXContract.CXView, CXPstImpl>(), CXContract.CXView {

    /**
     * Built on first access, so it needs the fragment attached to an activity by then.
     */
    private val adapter: DDAdapter by lazy {DDAdapter(requireActivity() as Context)}

    override fun getLayoutId(): Int {
        return R.layout.fragment_dd
    }

    override fun initView(view: View) {
        this.view!!.findViewById<RecyclerView>(R.id.recyclerivewDd).layoutManager = LinearLayoutManager(requireActivity())
        this.view!!.findViewById<RecyclerView>(R.id.recyclerivewDd).adapter = adapter
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.onItemClickListener{
            override fun onItemClick(position: Int, data: Any?) {
                // Casts data for the lines below; a null or non-DDEntity item throws
                // ClassCastException.
                data as DDEntity
                if (Tools.isWeChatAppInstalled(requireActivity())) {
                    // The item's link becomes the mini-program path and app_source its WeChat user
                    // name.
                    openWx(data.link,data.app_source)
                } else{
                    showToast(R.string.ddcxmsg)
                }
            }

            override fun onItemLongClick(position: Int, data: Any?) {
            }
        })
        presenter!!.reqDdList()
    }

    override fun initListener() {
        view!!.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayoutDd).apply {
            setEnableRefresh(true)//刷新
            // Only pull-to-refresh is used; the whole list is requested again each time, with no
            // paging.
            setEnableLoadMore(false)
            setOnRefreshListener {
                presenter!!.reqDdList()
                // Closes the refresh header after 1000 ms, whether or not the new list has arrived
                // by then.
                this@DDFragment.view!!.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayoutDd).finishRefresh(1000) //延迟1秒返回
            }
        }
    }



    companion object{
        /**
         * Creates a new instance of this fragment.
         * @return A new instance of fragment DDFragment.
         */
        fun newInstances() = DDFragment()
    }

    /**
     * 打开微信
     */
    fun openWx(miniUrl: String, app_source:String){
        val appId = "YOUR_WECHAT_APP_ID"
        var api = WXAPIFactory.createWXAPI(
            requireActivity(),
            appId
        )

        var req = WXLaunchMiniProgram.Req()

        req.userName = app_source
        req.path = miniUrl
        // Targets the released build of the mini program.
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
        api.sendReq(req)
    }


    override fun getActInfo(data: FzActEntity) {

    }

    override fun getFzGoods(data: PDDEntity?, isMore: Boolean) {

    }

    override fun getDdRes(data: MutableList<DDEntity>) {
        // The cast throws if the list passed in is not an ArrayList.
        adapter.setDatas(data as ArrayList<DDEntity>)
    }

    override fun getMtJdRes(data: MtWmEntity) {}

    override fun getCxControll(data: MutableList<CXEntity>) {
    }
}
