/*
 * A screen for posting a review of an order item. It collects four star ratings, free text, up to
 * five photos and up to four tags, then sends them through the presenter. Ratings arrive through
 * getNum, keyed by the bar's position. Tag options arrive in getPjNrInfo and fill allData and the
 * flow layout. Each photo change replaces the upload round: it asks for an STS token, and
 * getStsInfo compresses the selection and uploads each file on its own thread into pics.
 * uploadGen, bumped under the pics lock, makes threads from an earlier round drop their results.
 * Submitting joins pics with "|" and asks for confirmation before calling reqAppraise.
 */
package com.example.jingpinji.view

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.text.Editable
import android.text.Html
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.example.jingpinji.R
import com.example.jingpinji.api.utils.CompressPicUtil
import com.example.jingpinji.api.utils.UploadHelper
import com.example.jingpinji.api.utils.photopicker.PhotoPreviewIntent
import com.example.jingpinji.api.utils.photos.GlideEngine
import com.example.jingpinji.api.widget.CustomDialog
import com.example.jingpinji.api.widget.RatingBar
import com.example.jingpinji.model.bean.AddressEntity
import com.example.jingpinji.model.bean.OrderPJNrEntity
import com.example.jingpinji.model.bean.StsTokenEntity
import com.example.jingpinji.model.contract.AppraiseContract
import com.example.jingpinji.presenter.AppraiseImpl
import com.example.jingpinji.view.adapter.FlowTagAdapter
import com.example.jingpinji.view.adapter.ImagePJPickerAdapter
import com.google.gson.Gson
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.sylaren.baseui.activity.BaseMvpActivity
import com.sylaren.baseui.utils.AppManager

import java.io.File

import kotlinx.android.synthetic.main.activity_appraise.*

import org.xutils.common.util.LogUtil

/**
 * 评价页面
 */
class AppraiseActivity : BaseMvpActivity<AppraiseContract.AppraiseView, AppraiseImpl>(), AppraiseContract.AppraiseView, View.OnClickListener, RatingBar.OnListenerNum,
    ImagePJPickerAdapter.OnRecyclerViewItemClickListener{

    lateinit var dialogExit : CustomDialog
    lateinit var dialogSub : CustomDialog
    private var adapter: ImagePJPickerAdapter? = null
    var images: ArrayList<String>? = null
    private var flag = 0
    /**
     * Star values from the four rating bars (goods, packaging, shipping speed, logistics service,
     * going by the toasts in onClick), set in getNum by positions 0 to 3; 0 means not rated yet,
     * and onClick refuses to submit in that case.
     */
    private var scoreSp = 0
    private var scoreBz = 0
    private var scoreSd = 0
    private var scoreFw = 0

    /**
     * Local paths of the photos now chosen; the same list instance is handed to the adapter, and
     * it is the list that compression reads from.
     */
    private var selImageList: ArrayList<String>? = null
    private var goodsName = ""
    private var goodsPic = ""
    private var skuName = ""
    private var skuId = ""
    private var orderId = ""
    private var maxImgCount = 5 //允许选择图片最大数
    /**
     * Position value the adapter reports for the "add photo" tile; any other position is treated
     * as an index into the shown images.
     */
    private val IMAGE_ITEM_ADD = -1
    private val REQUEST_CODE_PREVIEW = 101
    /**
     * Characters still needed to reach 15, shown in the hint; for example, 10 typed characters
     * leave 5.
     */
    private var msTextNum = 15

    /**
     * Tag texts from the server; the indices in mFlow.selectedList point into this list.
     */
    private var allData: ArrayList<String> = ArrayList()
    /**
     * Remote paths of uploaded photos, in the order the uploads finish. Upload threads append to
     * it, so every access locks on this list.
     */
    var pics: ArrayList<String> = ArrayList()
    /**
     * Upload round counter; it rises on each successful token response, and results tagged with an
     * older value are discarded.
     */
    @Volatile
    private var uploadGen = 0
    val REQUEST_CODE_SELECT = 100

    override fun getLayoutId(): Int {
        return R.layout.activity_appraise
    }

    override fun initView(rootView: View) {
        setAppBarView(ll_title_top)
        ll_title_top.setBackgroundColor(resources.getColor(R.color.color_f1f2f4))
        ll_title_sec.setBackgroundColor(resources.getColor(R.color.color_f1f2f4))
        initListener()
        tvTextTs.text = Html.fromHtml("再写 <font color=#FF4444>" +msTextNum+"</font> 字可得 <font color=#FF4444>1</font> 学分")
        tvImgNumTs.text = Html.fromHtml("添加图片可得  <font color=#FF4444>2</font> 学分")
        tv_title.text = "发布评价"
        tv_title_right.text = "发布"
        tv_title_right.visibility = View.VISIBLE
        tv_title_right.setTextColor(resources.getColor(R.color.color_FF4444))
        rating_own.setListenerNum(this, 0)
        rating_own1.setListenerNum(this, 1)
        rating_own2.setListenerNum(this, 2)
        rating_own3.setListenerNum(this, 3)
        // Fetches the tag options; they come back through getPjNrInfo.
        presenter!!.reqPjNrInfo()
        // A caller may preset the goods score; the text label uses the same 1 to 5 mapping as
        // getNum, and other values leave it unchanged.
        if (intent.hasExtra("SCORE")) {
            scoreSp = intent.getIntExtra("SCORE", 0)
            rating_own.setCurStartNum(scoreSp)
            when (scoreSp) {
                1 -> {
                    tv_leve.text = "非常差"
                }
                2 -> {
                    tv_leve.text = "一般"
                }
                3 -> {
                    tv_leve.text = "还行"
                }
                4 -> {
                    tv_leve.text = "满意"
                }
                5 -> {
                    tv_leve.text = "非常满意"
                }
            }
        }
        goodsName = intent.getStringExtra("GOODS_NAME") ?: ""
        goodsPic = intent.getStringExtra("GOODS_PIC") ?: ""
        skuName = intent.getStringExtra("SKU_NAME") ?: ""
        skuId = intent.getStringExtra("SKU_ID") ?: ""
        orderId = intent.getStringExtra("ORDERID") ?: ""
        goodsPic?.let { Glide.with(this).load(it).placeholder(R.mipmap.ash_img).into(imgPic) }
        goodTitle.text = goodsName
        tvGg.text = skuName
        // Blocks emoji and symbol input through the filter class at the end of this activity.
        etPj.filters = arrayOf<InputFilter>(EmojiInputFilter())
        etPj.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Below 15 characters the hint stays visible with the remaining count; at 15 or
                // more it hides and the count is set to 0.
                tvTextTs.visibility  = if(s.toString().length < 15) View.VISIBLE else View.GONE
                if(s.toString().length<15){
                    msTextNum = 15 - s.toString().length
                }else{
                    msTextNum = 0
                }
                tvTextTs.text = Html.fromHtml("再写 <font color=#FF4444>" +msTextNum+"</font> 字可得 <font color=#FF4444>1</font> 学分")

                // Over 100 characters, the text is cut to 100 and the cursor moved to the end.
                // setText fires this callback again with 100 characters, which then takes the else
                // branch and shows "100/100".
                if(s.toString().length>100){
                    tvPjNum.text = "100/100"
                    etPj.setText(s.toString().substring(0,100))
                    etPj.setSelection(etPj.text.length)
                }else{
                    tvPjNum.text = s.toString().length.toString()+"/100"
                }

            }
        })

        //展示图片的RecyclerView
        selImageList = ArrayList()
        // maxImgCount caps how many photos the adapter shows; the adapter reports taps through
        // onItemClick.
        adapter = ImagePJPickerAdapter(this, selImageList, maxImgCount)
        adapter!!.setOnItemClickListener(this)
        mFeedBack_recyclerView.layoutManager = GridLayoutManager(this, 3)
        mFeedBack_recyclerView.setHasFixedSize(true)
        mFeedBack_recyclerView.adapter = adapter
    }

    fun initListener() {
        img_back.setOnClickListener(this)
        tv_title_right.setOnClickListener(this)
    }


    /**
     * Confirmation shown on back; only the OK button closes the screen, and cancel just dismisses
     * the dialog.
     */
    private fun showExit(){
        dialogExit = CustomDialog(this, R.style.MyDialog, R.layout.exit_customdialog,getString(R.string.exit_pj_Str))
        dialogExit.showChooseDialog(object : CustomDialog.OnBtnClickListener {
            override fun onCancelClick() {
                dialogExit.dismiss()
            }
            override fun onOkClick() {
                dialogExit.dismiss()
                finish()
            }
        })
        dialogExit.show()

    }


    /**
     * Privacy confirmation before posting. Only OK sends the request, passing the four scores as
     * strings, the tag JSON, the text and the joined photo paths.
     */
    private fun showSub(strJson : String,content : String,pic : String){
        dialogSub = CustomDialog(this, R.style.MyDialog, R.layout.sub_customdialog,"提交后无法修改，请确认不含隐私")
        dialogSub.showChooseDialog(object : CustomDialog.OnBtnClickListener {
            override fun onCancelClick() {
                dialogSub.dismiss()
            }
            override fun onOkClick() {
                dialogSub.dismiss()
                presenter!!.reqAppraise(orderId,skuId,scoreSp.toString(),strJson,scoreBz.toString(),scoreSd.toString(),scoreFw.toString(),content,pic)
            }
        })
        dialogSub.show()

    }
    /**
     * 点击事件
     */
    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.img_back ->  showExit()

            R.id.tv_title_right -> {
                // Maps the selected tag indices to their texts, which are sent as a JSON array.
                var selectedList = ArrayList<String>()
                for(i in mFlow.selectedList){
                    selectedList.add(allData[i])
                }
                // The tag limit is checked first, then the ratings in bar order, so only the first
                // problem found is shown.
                if(selectedList.size>4){
                    ToastUtils.showShort("最多选择4个")
                    return
                }
                Log.e("lllll",scoreSp.toString()+"lllll")
                if (scoreSp == 0) {
                    ToastUtils.showShort("请选择商品评价")
                    return
                }
                if(scoreBz == 0){
                    ToastUtils.showShort("请选择快递包装评价")
                    return
                }

                if(scoreSd == 0){
                    ToastUtils.showShort("请选择发货速度评价")
                    return
                }

                if(scoreFw == 0){
                    ToastUtils.showShort("请选择物流服务评价")
                    return
                }


                val strJson = Gson().toJson(selectedList)
                // Takes a copy under the lock so upload threads cannot change the list while it is
                // being joined.
                val pics = synchronized(this.pics) { ArrayList(this.pics) }
                // Joins paths with "|": [a, b, c] gives "a|b|c", [a] gives "a", and an empty list
                // gives "".
                var pic = ""
                if(pics.size>0){
                    for (i in 0..pics.size-1){
                        if(pics.size==1){
                            pic = pics[i]
                        }else{
                            pic = pic+if(i== pics.size-1) pics[i] else pics[i]+"|"
                        }
                    }
                }
                showSub(strJson,etPj.text.toString(),pic)
            }
        }
    }


    override fun onError() {

    }

    /**
     * On success, any open success screen is closed first. This activity's own intent, with its
     * existing extras, is then pointed at the success screen and given ORDERID.
     */
    override fun getAppraiseInfo(addressEntity: AddressEntity) {
        if(addressEntity.status){
            AppManager.getAppManager().finishActivity(OrderPJSucessActivity::class.java)
            intent.setClass(this@AppraiseActivity,OrderPJSucessActivity::class.java)
            intent.putExtra("ORDERID",orderId)
            startActivity(intent)
            finish()
        }else{
            ToastUtils.showShort("发布失败")
        }
    }

    /**
     * Appends the received tags to allData, then rebuilds the flow adapter from the whole list.
     */
    override fun getPjNrInfo(orderPJContract: OrderPJNrEntity) {
        for(i in orderPJContract.all){
            allData.add(i)
        }

        setAdapter(allData)
    }

    override fun getStsInfo(stsTokenEntity: StsTokenEntity) {
        // Nothing happens unless statusCode is "200", and pics keeps its previous contents in that
        // case.
        if (stsTokenEntity.statusCode == "200") {
            // Clearing and bumping in one locked block starts a new round. For example, if round 1
            // uploads are still running when round 2 begins, their gen of 1 no longer matches, so
            // they add nothing.
            val gen = synchronized(pics) {
                pics.clear()
                ++uploadGen
            }
            // With no photos selected, pics stays empty and the post carries an empty picture
            // string.
            if (selImageList!!.isNotEmpty()) {//压缩后上传到图片服务器
                runOnUiThread {
                    CompressPicUtil.compressPic5m(this@AppraiseActivity, selImageList, object : CompressPicUtil.CompressPicListener {
                        override fun onStart() {
                        }

                        override fun onSuccess(file: File) {
                            LogUtil.e("评论压缩 -》"+file.absolutePath+"----"+file.name)
                            // Only files compressed in the current round are uploaded.
                            if (gen == uploadGen) getImgPath(stsTokenEntity,file.absolutePath)
                        }

                        override fun onError(e: Throwable?) {
                            ToastUtils.showShort("上传失败，请重新上传")
                        }

                    })
                }

            }
        }
    }

    /*
    上传图片到图片服务器
     */
    fun getImgPath(stsTokenEntity :StsTokenEntity,url : String){
        // Captures the current round so the thread below can tell, when it finishes, whether a
        // newer round has started.
        val gen = uploadGen
        object : Thread() {
            override fun run() {
                // A blocking upload on a plain background thread, one thread per file; the
                // returned path goes into pics only if the round is still current.
                var path = UploadHelper.uploadPortraitShop(
                    stsTokenEntity.securityToken,
                    stsTokenEntity.expiration, "shop", "img",
                    stsTokenEntity.accessKeyId, stsTokenEntity.accessKeySecret,
                    url
                )
                synchronized(pics) {
                    if (gen == uploadGen) pics.add(path)
                }
                LogUtil.e("图片地址集合 "+path)
            }
        }.start()

    }


    /**
     * pos tells which bar fired, as registered in initView (0 to 3); only the goods score (pos 0)
     * also updates the text label.
     */
    override fun getNum(s: Int, pos: Int) {
        Log.e("llllll",s.toString() +"  ===  "+pos.toString())
        when(pos){
            0 -> {
                scoreSp = s
                when (s) {
                    1 -> {
                        tv_leve.text = "非常差"
                    }
                    2 -> {
                        tv_leve.text = "一般"
                    }
                    3 -> {
                        tv_leve.text = "还行"
                    }
                    4 -> {
                        tv_leve.text = "满意"
                    }
                    5 -> {
                        tv_leve.text = "非常满意"
                    }
                }

            }
            1 -> {
                scoreBz = s
            }
            2 -> {
                scoreSd = s
            }
            3 -> {
                scoreFw = s
            }

        }
    }


    /**
     *   标签流式布局
     */
    private fun setAdapter(datas: ArrayList<String>) {
        // The chosen tags are not tracked through these listeners; onClick reads
        // mFlow.selectedList when the user submits.
        var adapter1 = FlowTagAdapter(this, datas)
        mFlow.adapter = adapter1
        mFlow.setOnTagClickListener { _, _, _ -> true }
        mFlow.setOnSelectListener {

        }
    }

    /**
     * 物理返回键
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key opens the exit dialog and returns false without calling super, so the key's
        // default handling is skipped here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExit()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }


    override fun onItemClick(view: View?, position: Int) {
        // The add tile opens the picker after the permission check. Any other tile opens a preview
        // at that index over the adapter's images, with the result returned under
        // REQUEST_CODE_PREVIEW.
        if (position == IMAGE_ITEM_ADD) {
            //打开选择,本次允许选择的数量
            checkAndRequestPermission()
        } else {
            //打开预览
            val intentPreview =
                PhotoPreviewIntent(this)
            intentPreview.setCurrentItem(position)
            intentPreview.setPhotoPaths(adapter?.images as ArrayList<String?>)
            startActivityForResult(intentPreview, REQUEST_CODE_PREVIEW)
        }
    }

    private fun selectPhoto() {
        // Allows only the free slots, e.g. 2 already chosen gives up to 3 more. The result comes
        // back to onActivityResult under request code 188.
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage()) /*选择图片类型：有图片、视频、音频、全部*/
            .imageEngine(GlideEngine.createGlideEngine()) /* 设置图片加载引擎*/
            .isWeChatStyle(true)
            .isWithVideoImage(false)
            .selectionMode(PictureConfig.MULTIPLE /*支持多选*/
            ) /* PictureConfig.SINGLE单选 or PictureConfig.MULTIPLE多选*/
            .maxSelectNum(maxImgCount - selImageList!!.size) /* 最大图片选择数量*/
            .isEnableCrop(false) /* 是否裁剪*/
            .withAspectRatio(1, 1) /* 裁剪比例*/
            .isGif(false) /* 是否显示gif图片*/
            .compress(true) /* 是否压缩*/
            .isCamera(true) /* 是否可以拍照*/
            .freeStyleCropEnabled(true) /* 裁剪框是否可拖拽*/
            .freeStyleCropMode(0) /* 裁剪框拖动模式*/
            .showCropFrame(true) /* 是否显示裁剪矩形边框*/
            .showCropGrid(
                true
            ) /* 是否显示裁剪矩形网格*/
            .scaleEnabled(true) /* 裁剪是否可放大缩放*/
            .forResult(188)
    }

    private fun checkAndRequestPermission() {
        // Collects every missing permission so they can be requested in one call; the picker opens
        // only when none are missing.
        var lackedPermission = ArrayList<String>()
        if (!(checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.CAMERA)
        }
        if (!(checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
        if (!(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        // Clears focus (for example from the text field) before the picker or the permission
        // prompt appears.
        if (currentFocus != null) currentFocus!!.clearFocus()
        if (lackedPermission.size == 0) {
            //权限都已通过，打开相册
            selectPhoto()
        } else {
            //申请缺少的权限
            requestPermissions(lackedPermission.toTypedArray(), 1024)
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picker or preview results are ignored, so the selection and uploads stay as
        // they were.
        if (resultCode == RESULT_OK) {
            if (requestCode == 188) { // 图片选择结果回调
                val selectList: List<LocalMedia> =
                    PictureSelector.obtainMultipleResult(data)
                images = ArrayList()
                for (item in selectList) {
                    // Takes the compressed path, since the picker is set to compress.
                    images!!.add(item.compressPath)
                }
                if (images != null) {
                    // New picks are added to the existing ones. The new token request restarts
                    // uploads for the whole list, because getStsInfo clears pics and uploads every
                    // selected photo again.
                    selImageList?.addAll(images!!)
                    adapter!!.setImages(selImageList)
                    tvImgNumTs.visibility  = if(selImageList!!.isEmpty()) View.VISIBLE else View.GONE
                    presenter!!.reqStsToken()
                }
            } else if (requestCode == REQUEST_CODE_PREVIEW) {
                // The preview returns the remaining list, which replaces the selection, for
                // example after photos were removed there.
                images = data!!.getStringArrayListExtra("preview_result")
                if (images != null) {
                        selImageList!!.clear()
                        selImageList!!.addAll(images!!)
                    adapter?.setImages(selImageList)
                    tvImgNumTs.visibility  = if(selImageList!!.isEmpty()) View.VISIBLE else View.GONE
                    presenter!!.reqStsToken()

                }
            }
        }
    }

    //表情过滤
    inner class EmojiInputFilter : InputFilter {
        /**
         * Returning "" drops the whole inserted text if any character in it is a surrogate (as
         * emoji outside the basic plane are) or of type OTHER_SYMBOL, so a paste of "好😀" is
         * rejected entirely. Returning null keeps the input unchanged.
         */
        override fun filter(
            source: CharSequence, start: Int, end: Int, dest: Spanned,
            dstart: Int, dend: Int
        ): CharSequence? {
            if (start < end) {
                var type: Int
                var i = start
                while (i < end) {
                    type = Character.getType(source[i++])
                    when (type) {
                        Character.SURROGATE.toInt(), Character.OTHER_SYMBOL.toInt() -> {
                            showToast("不能输入特殊字符");
                            return ""
                        }
                    }
                }
            }
            return null
        }
    }
}
