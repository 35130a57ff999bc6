/*
 * Shows a banner of items and a promotional image, both filled from a single presenter response
 * that is requested when the view is set up. initView calls reqMtJd, and getMtJdRes keeps the
 * response in dataMt, gives its list to the banner and loads prize_pic as the image's background.
 * A banner tap needs a stored TOKEN. Both taps then open a link after a confirm dialog if the app
 * package is installed, else launch a WeChat mini program through openWx, else show a toast. The
 * remaining CXView callbacks do nothing.
 */
package com.example.jingpinji.view.fragment

import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.widget.ImageView
import com.blankj.utilcode.util.SPStaticUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.example.jingpinji.R
import com.example.jingpinji.api.utils.GlideRadiusImageLoader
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
import com.example.jingpinji.view.ZhLogActivity
import com.stx.xhb.androidx.XBanner
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.sylaren.baseui.fragment.BaseMvpFragment
import kotlinx.android.synthetic.main.fragment_mtjd.*

class MtJdFragment : BaseMvpFragment<CXContract.CXView, CXPstImpl>(), CXContract.CXView {
    override fun getLayoutId(): Int {
        return R.layout.fragment_mtjd
    }

    override fun initView(view: View) {
        // The result arrives asynchronously in getMtJdRes, which fills both the banner and the
        // image.
        presenter!!.reqMtJd()
    }

    override fun initListener() {
        mtJdBanner.setOnItemClickListener { banner, model, view, position ->
            model as MtWmEntity.MtWmItem
            if (IsNullOrEmpty.isEmptyString(SPStaticUtils.getString("TOKEN"))) {
                startActivity(Intent(requireActivity(), ZhLogActivity::class.java))
            } else {


                // The same app, dialog and toast checks are used by the image click below, but the
                // two taps open different links.
                if (Tools.checkHasInstalledApp(requireActivity(), "com.sankuai.meituan")) {
                    dialogExit = CustomDialog(requireActivity(), R.style.MyDialog, R.layout.actdialog, "鲸品集将打开美团APP\n是否允许？")
                    dialogExit.showChooseDialog(object : CustomDialog.OnBtnClickListener {
                        override fun onOkClick() {
                            dialogExit.dismiss()

                            // The item's mt_link is opened as a URI through ACTION_VIEW.
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(model.mt_link))
                            startActivity(intent)
                        }

                        override fun onCancelClick() {
                            //不允许，跳过
                            dialogExit.dismiss()
                        }
                    })
                    dialogExit.show()

                } else if (Tools.isWeChatAppInstalled(requireActivity())) {
                    //没有安装美团，用小程序去打开
                    openWx(model.mini_url)

                } else {

                    showToast(R.string.mtmsg)

                }

            }

        }
        imgHbMtJd.setOnClickListener {

            // This depends on getMtJdRes having set dataMt already; before that, neither branch
            // opens anything.
            if (Tools.checkHasInstalledApp(requireActivity(), "com.sankuai.meituan")) {
                dialogExit = CustomDialog(requireActivity(), R.style.MyDialog, R.layout.actdialog, "鲸品集将打开美团APP\n是否允许？")
                dialogExit.showChooseDialog(object : CustomDialog.OnBtnClickListener {
                    override fun onOkClick() {
                        dialogExit.dismiss()

                        //红包
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(dataMt?.prize_link ?: return))
                        startActivity(intent)
                    }

                    override fun onCancelClick() {
                        //不允许，跳过
                        dialogExit.dismiss()
                    }
                })
                dialogExit.show()

            } else if (Tools.isWeChatAppInstalled(requireActivity())) {
                //没有安装美团，用小程序去打开
                dataMt?.let { openWx(it.prize_mini_url) }

            } else {

                showToast(R.string.mtmsg)

            }


        }
        // Banner images are drawn through GlideRadiusImageLoader.
        mtJdBanner.loadImage(GlideRadiusImageLoader())


    }

    //跳转微信小程序
    fun openWx(miniUrl: String) {

        val appId = "YOUR_WECHAT_APP_ID"

        val api = WXAPIFactory.createWXAPI(requireActivity(), appId)

        val req = WXLaunchMiniProgram.Req()
        req.userName = "YOUR_MINI_PROGRAM_ID"  // 填小程序原始id
        req.path = miniUrl  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE //可选打开 开发版，体验版和正式版
        api.sendReq(req)
    }


    // This stays null until getMtJdRes stores the presenter's response, and the image click reads
    // its prize links from it.
    var dataMt: MtWmEntity? = null
    // A new dialog is made on each confirmable tap, and its buttons dismiss it through this field.
    lateinit var dialogExit: CustomDialog
    override fun getActInfo(data: FzActEntity) {

    }

    override fun getFzGoods(data: PDDEntity?, isMore: Boolean) {

    }

    override fun getDdRes(data: MutableList<DDEntity>) {

    }

    override fun getMtJdRes(data: MtWmEntity) {
        dataMt = data
        // Setting the banner data also sets the items that banner clicks later cast and use.
        mtJdBanner.setBannerData(data.list)


        // Glide.with(this) ties the load to the fragment's lifecycle, and the loaded drawable is
        // set as the view's background, not its image content.
        Glide.with(this).load(data.prize_pic).into(object : SimpleTarget<Drawable>(){
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {

                imgHbMtJd.background=resource

            }
        })
    }


    override fun getCxControll(data: MutableList<CXEntity>) {

    }

    companion object {

        fun newInstances(): MtJdFragment {
            return MtJdFragment()
        }
    }
}
