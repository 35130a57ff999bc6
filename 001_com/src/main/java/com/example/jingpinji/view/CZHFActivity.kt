/*
 * Shows the phone top-up (充值话费) list. initView sets up the list and asks the presenter for data.
 * The presenter's getCzHfInfo callback then adds the header and footer, shows the HTML content in
 * the footer and attaches the adapter with the items. A tapped item comes back through
 * setOnCzClick, which opens the login screen when no TOKEN is stored and otherwise launches that
 * item's WeChat mini program.
 */
package com.example.jingpinji.view

import android.content.Intent
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPStaticUtils
import com.example.jingpinji.R
import com.example.jingpinji.api.utils.IsNullOrEmpty
import com.example.jingpinji.model.bean.CZHFEntity
import com.example.jingpinji.model.contract.CZHFContract
import com.example.jingpinji.presenter.CZHFPstImpl
import com.example.jingpinji.view.adapter.CzHfAdapter
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.sylaren.baseui.activity.BaseMvpActivity

/**
 *描述: 充值话费
 */
class CZHFActivity :BaseMvpActivity<CZHFContract.CZHFView, CZHFPstImpl>(), CZHFContract.CZHFView, CzHfAdapter.OnCzClickListener {

    /**
     * Lazy, so it is built on first use in getCzHfInfo; the activity is passed both as context and
     * as the listener that receives setOnCzClick.
     */
    private val adapter by lazy { CzHfAdapter(this, this) }

    override fun getLayoutId(): Int = R.layout.activity_czhf

    override fun initView(rootView: View) {
        val linear = findViewById<RelativeLayout>(R.id.ll_title_sec)
        setAppBarView(linear)
        val recycleView = findViewById<RecyclerView>(R.id.recycleList)
        recycleView.layoutManager = LinearLayoutManager(this)
        // The layout manager is set before this request, so the RecyclerView already has one when
        // getCzHfInfo later attaches the adapter.
        presenter!!.reqCzHfInfo()

        // The help page is opened with the stored TOKEN appended to its query string.
        findViewById<ImageView>(R.id.tv_title_right).setOnClickListener { view ->
            X5WebViewActivity.openH5ValueActivity(this, "https://m.store.example/helpCenter/list?token="+SPStaticUtils.getString("TOKEN"),"1")
        }

        findViewById<ImageView>(R.id.img_back).setOnClickListener { finish() }
    }

    override fun onError() {
    }

    override fun getCzHfInfo(data : CZHFEntity){
        //添加头部
        val headerView = View.inflate(this, R.layout.header_hf,null);
        // Header and footer are set on the adapter before it is attached to the list and before
        // setDatas supplies the rows.
        adapter.setHeader(headerView);

        //添加尾部
        val footerView = View.inflate(this, R.layout.footer_hf,null);
        adapter.setFooter(footerView);
        val textSm = footerView.findViewById<TextView>(R.id.tvChSm)
        // content is HTML markup, so it is rendered through Html.fromHtml rather than shown as raw
        // text.
        textSm.text = Html.fromHtml(data!!.content)
        findViewById<RecyclerView>(R.id.recycleList).adapter = adapter
        // The cast requires data.list to be an ArrayList at runtime; any other list type throws
        // ClassCastException.
        adapter.setDatas(data.list as ArrayList<CZHFEntity.HFItem>)
    }

    override fun setOnCzClick(data : CZHFEntity.HFItem){
        // An empty or missing TOKEN is treated as not logged in, so the login screen opens instead
        // of the mini program.
        if (IsNullOrEmpty.isEmptyString(SPStaticUtils.getString("TOKEN"))){
            val intent = Intent(this, ZhLogActivity::class.java)
            startActivity(intent)
        }else{
            //微信小程序
            val appId = "YOUR_WX_APP_ID"
            val api = WXAPIFactory.createWXAPI(this, appId)
            val req = WXLaunchMiniProgram.Req()
            // wx_name is used as the mini program's original id and link_url as the page path
            // inside it, opened as the release build.
            req.userName = data.wx_name // 填小程序原始id
            req.path = data.link_url
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE// 可选打开 开发版，体验版和正式版
            api.sendReq(req)
        }
    }
}
