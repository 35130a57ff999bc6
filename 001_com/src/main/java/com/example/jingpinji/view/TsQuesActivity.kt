/*
 * Collects a complaint against a merchant and submits it through the presenter. Extras from the
 * launching intent choose between two layouts: a goods summary filled by getTsGoodInfo, or, for
 * complaint type "4", a choice of how the user was harassed. Evidence photos go through the grid,
 * the permission check, the picker, an STS token request, a background upload and two main-thread
 * handlers. These steps merge the uploaded URLs back into imgPathArray. imgPathArray always ends
 * with the defaultImage placeholder while fewer than four photos are held, and submission strips
 * it before the paths are joined with commas.
 */
package com.example.jingpinji.view

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.provider.Settings
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.devil.library.media.MediaSelectorManager
import com.example.jingpinji.R
import com.example.jingpinji.api.utils.UploadHelper
import com.example.jingpinji.api.utils.photopicker.ImageCaptureManager
import com.example.jingpinji.api.utils.photopicker.PhotoPreviewIntent
import com.example.jingpinji.api.utils.photos.GlideEngine
import com.example.jingpinji.model.bean.GoodEntity
import com.example.jingpinji.model.bean.StsTokenEntity
import com.example.jingpinji.model.bean.SubTsEntity
import com.example.jingpinji.model.contract.TsQuesContract
import com.example.jingpinji.presenter.TsQuesPstImpl
import com.example.jingpinji.view.adapter.PhotoAdapter
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.sylaren.baseui.activity.BaseMvpActivity
import com.sylaren.baseui.adapter.BaseRecyclerAdapter
import com.sylaren.baseui.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_tsques.*

/**
 * 申请投诉
 */

class TsQuesActivity : BaseMvpActivity<TsQuesContract.TsQuesView, TsQuesPstImpl>(), TsQuesContract.TsQuesView,
    PhotoAdapter.OnPicDelClickListener {

    private var adapter: PhotoAdapter? = null
    // Sentinel entry placed in the grid list to act as the "add photo" cell; every count and check
    // below treats it as a non-image.
    private val defaultImage = "选择图片"
    val REQUEST_CODE_PREVIEW = 0x0065
    private var captureManager: ImageCaptureManager? = null
    val REQUEST_CODE_SELECT = 100
    // The grid's backing list, shared with the adapter: uploaded paths followed by defaultImage
    // when there is room for more.
    private val imgPathArray = ArrayList<String>() //添加进去的图片地址
    // Set only when the placeholder is tapped, together with maxNum, which selectPhoto then reads
    // to size the picker.
    private var imgList: ArrayList<String>? = null
    private val imgMaxNum = 4
    private var maxNum = 0
    // Local compressed paths waiting for upload; selectPhoto clears it and onActivityResult
    // refills it before the token request.
    private var selImageList: ArrayList<String>? = ArrayList()
    private var merchant_id = ""
    private var out_order_id = ""
    private var order_item_id = ""
    private var reason_id = ""
    private var complaint_type = ""
    private var reason = ""
    private var tsQues = ""
    private var info = ""
    // Stays -1 until a radio button is picked; submission rejects -1 only for complaint type "4".
    private var harass_type = -1//被骚扰的方式：0、微信；1、客服；

    override fun getLayoutId(): Int = R.layout.activity_tsques

    override fun initView(rootView: View) {
        setAppBarView(findViewById(R.id.ll_title))

        if (intent.hasExtra("MERCHANTID")) merchant_id = intent.getStringExtra("MERCHANTID")!!
        if (intent.hasExtra("OUTORDERID")) out_order_id = intent.getStringExtra("OUTORDERID")!!
        if (intent.hasExtra("ORDERITEMID")) order_item_id = intent.getStringExtra("ORDERITEMID")!!
        if (intent.hasExtra("REASONID")) reason_id = intent.getStringExtra("REASONID")!!
        if (intent.hasExtra("COMPLAINTTYPE")) complaint_type = intent.getStringExtra("COMPLAINTTYPE")!!
        if (intent.hasExtra("TITLE")) reason = intent.getStringExtra("TITLE")!!
        if (intent.hasExtra("SHOWQUES")) tsQues = intent.getStringExtra("SHOWQUES")!!
        tv_title.text = tsQues

        // Type "4" has no order, so the goods card is hidden and no goods request is made; the
        // harassment choice is shown instead.
        if (complaint_type == "4") {//商品被骚扰，没有商品订单信息
            viewLine.visibility = View.GONE
            relaGood.visibility = View.GONE
            relaSr.visibility = View.VISIBLE
            // Avoids doubling the merchant word: a reason already containing "商家" is used as is,
            // otherwise it is prefixed, e.g. "虚假宣传" gives "请提供商家虚假宣传的凭证图片".
            tvTgZl.text = if (reason.contains("商家")) "请提供$reason" + "的凭证图片" else "请提供商家$reason" + "的凭证图片"
        } else {
            relaGood.visibility = View.VISIBLE
            relaSr.visibility = View.GONE
            // Asynchronous; the goods details come back through getTsGoodInfo.
            presenter!!.reqTsGoodInfo(merchant_id, out_order_id, order_item_id)
            tvTgZl.text = if (reason.contains("商家")) "请提供$reason" + "的凭证图片" else "请提供商家$reason" + "的凭证图片"
        }

        tvTsReason.text = reason

        //初始化图片框架
        MediaSelectorManager.getInstance().initImageLoader { context, path, imageView ->
            Glide.with(context).load(path).into(imageView)
        }
        adapter = PhotoAdapter(imgMaxNum, this, this)
        // Appends defaultImage to imgPathArray, so the grid starts with just the add cell.
        setImgRecyclerView(RvHyIntroImg, imgPathArray, adapter!!, imgMaxNum)

        //返回键
        img_back.setOnClickListener { finish() }

        //禁止输入特殊字符
        etTsSm.filters = arrayOf<InputFilter>(EmojiInputFilter())
        etTsSm.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Caps the text at 100 characters: setText on a longer value triggers this callback
            // again, and that pass sets the counter to "100/100". setSelection keeps the cursor at
            // the end after the replacement.
            override fun afterTextChanged(s: Editable?) {
                if (s.toString().isNotEmpty() && s.toString().length > 100) {
                    tvSmNum.text = "100/100"
                    etTsSm.setText(s.toString().substring(0, 100))
                    etTsSm.setSelection(etTsSm.text.length)
                } else tvSmNum.text = "${s.toString().length}/100"
            }

        })

        //点击背景
        relaDialog.setOnClickListener { }

        radioGroup.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rbKf -> harass_type = 1
                R.id.rbWx -> harass_type = 0
            }
        }

        //提交投诉
        tvSure.setOnClickListener {
            // A list holding only the placeholder means no photo has been uploaded yet.
            val flag = imgPathArray.contains(defaultImage)
            if (flag && imgPathArray.size == 1) {
                ToastUtils.showShort("请选择图片")
                return@setOnClickListener
            }
            info = etTsSm.text.toString().trim()
            if (info.trim().isEmpty()) {
                ToastUtils.showShort("请填写投诉说明")
                return@setOnClickListener
            }

            // Copy so the grid list keeps its placeholder while the submitted list drops it.
            val sendPaths = ArrayList(imgPathArray)
            if (sendPaths.contains(defaultImage)) sendPaths.remove(defaultImage)
            val images: String = listToString(sendPaths)
            Log.e("llllll", images)
            if (images.isEmpty()) {
                ToastUtils.showShort("请选择图片")
                return@setOnClickListener
            }
            if (complaint_type == "4" && harass_type == -1) {
                ToastUtils.showShort("请选择被骚扰的方式")
                return@setOnClickListener
            }
            // For non-"4" types harass_type is passed as is, which may still be -1; the outcome
            // arrives in getTsRes.
            presenter!!.reqTsSub(merchant_id, complaint_type, reason_id, out_order_id, order_item_id, images, info, harass_type)
        }

    }

    override fun onError() {

    }

    //***************图片上传**********
    private fun setImgRecyclerView(rv: RecyclerView, imgList: ArrayList<String>, adapter: PhotoAdapter, maxNum: Int) {
        // Four columns, matching imgMaxNum, so a full set of photos fills one row.
        val projectIntroManager = GridLayoutManager(this, 4)
        rv.layoutManager = projectIntroManager
        rv.adapter = adapter
        imgList.add(defaultImage)
        adapter.datas = imgList
        adapter.setOnItemClickListener(object:BaseRecyclerAdapter.onItemClickListener{
            override fun onItemClick(position: Int, data: Any?) {
                // Only the placeholder cell reacts; taps on uploaded photos do nothing here.
                if (data == defaultImage) {
                    this@TsQuesActivity.imgList = imgList
                    this@TsQuesActivity.maxNum = maxNum
                    checkAndRequestPermission()
                }
            }

            override fun onItemLongClick(position: Int, data: Any?) {
            }

        })
    }

    // Hands all real paths to the preview screen; a list holding only the placeholder yields an
    // empty list after the removal.
    private fun previewImage(imgList: ArrayList<String>, position: Int) {
        val intent = PhotoPreviewIntent(this)
        intent.setCurrentItem(position)
        val list = ArrayList<String>()
        if (imgList.size > 1) list.addAll(imgList.subList(0, imgList.size))
        list.remove(defaultImage)
        intent.setPhotoPaths(list)
        startActivityForResult(intent, REQUEST_CODE_PREVIEW)
    }

    private fun selectPhoto() {
        selImageList!!.clear()
        // The limit is whatever room is left. With maxNum 4 and imgPathArray [a, b, placeholder],
        // the picker allows 4 - (3 - 1) = 2. Without a placeholder the grid is full and the limit
        // is 4 - 4 = 0.
        PictureSelector.create(this).openGallery(PictureMimeType.ofImage())
            .imageEngine(GlideEngine.createGlideEngine()).isWeChatStyle(true).isWithVideoImage(false)
            .selectionMode(PictureConfig.MULTIPLE)// 多选
            .maxSelectNum(maxNum - if (imgPathArray.contains(defaultImage)) imgPathArray.size - 1 else 4)// 最大图片选择数量
            .isEnableCrop(false)// 是否裁剪
            .withAspectRatio(1, 1)// 裁剪比例
            .isGif(false)// 是否显示gif图片
            .compress(true)// 是否压缩
            .isCamera(true)// 是否显示拍照按钮
            .freeStyleCropEnabled(true)
            .freeStyleCropMode(0)
            .showCropFrame(true)//是否显示裁剪框
            .showCropGrid(true)//裁剪框是否显示网格
            .scaleEnabled(true)
            .forResult(PictureConfig.CHOOSE_REQUEST)  //结果回调onActivityResult code
    }

    private fun checkAndRequestPermission() {
        val lackedPermission = ArrayList<String>()
        // Camera and both storage permissions are required together; any missing one goes into a
        // single request.
        if (!(checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.CAMERA)
        }
        if (!(checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
        if (!(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        if (lackedPermission.size == 0) {
            selectPhoto()
        } else {
            // 1024 is the request code that onRequestPermissionsResult matches.
            requestPermissions(lackedPermission.toTypedArray(), 1024)
        }
    }

    // Any denied entry fails the whole set; an empty array counts as granted.
    private fun hasAllPermissionsGranted(grantResults: IntArray): Boolean {
        for (grantResult in grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false
            }
        }
        return true
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // On denial the user is sent to this app's system settings page and the screen is closed,
        // so the form is not kept.
        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
            selectPhoto()
        } else {
            Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show()
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            intent.data = Uri.parse("package:" + packageName)
            startActivity(intent)
            finish()
        }
    }

    // Removes the placeholder and the deleted path from a copy of the grid's list (which
    // notifyAdapterData clears), then rebuilds the grid with the placeholder appended again. The
    // path is also dropped from the uploaded list.
    override fun onDel(position: Int, data: String) {
        images = ArrayList(adapter!!.datas)
        images!!.remove(defaultImage)
        images!!.remove(data)
        // Drops the deleted path from the last uploaded batch as well as from the grid.
        listPath!!.remove(data)
        Log.e("llll", images!!.size.toString())
        notifyAdapterData(imgPathArray, adapter!!, images!!)
    }

    private fun notifyAdapterData(
        imgList: ArrayList<String>, adapter: PhotoAdapter,
        images: ArrayList<String>
    ) {
        // Clears first, so callers must pass a list that is not imgPathArray itself; onDel and the
        // preview result both pass separate lists.
        imgList.clear()
        imgList.addAll(images)
        imgList.add(defaultImage)
        adapter.datas = imgList
        // The placeholder is always appended here, so size - 1 is the photo count, e.g. 3 photos
        // give 4 entries and "3/4".
        tvTsPics.text = "上传图片凭证（${imgList.size - 1}/${imgMaxNum}）"
    }

    override fun getTsGoodInfo(data: GoodEntity) {
        imgPic?.let {
            Glide.with(this).load(data.image).placeholder(R.mipmap.ash_img).into(imgPic)
        }
        goodTitle.text = data.goods_name
        tvPrice.text = data.price
        tvGg.text = data.sku_name
        tvNum.text = "×" + data.num
    }

    override fun getStsInfo(stsTokenEntity: StsTokenEntity) {
        // A token is requested only after photos are picked, so receiving one starts the upload of
        // selImageList.
        getImgPath(stsTokenEntity)
    }

    override fun getTsRes(data: SubTsEntity) {
        // Only a successful result shows the dialog; the detail button opens the new complaint by
        // id with FLAG 1 and closes this screen.
        if (data.status) {
            relaDialog.visibility = View.VISIBLE
            tvCkDetail.setOnClickListener {
                relaDialog.visibility = View.GONE
                startActivity(Intent(this, TsDetailActivity::class.java)
                    .putExtra("TSDETAILID", data.id)
                    .putExtra("FLAG", 1))
                finish()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_PREVIEW) {
                // The preview screen returns the remaining paths, which replace the grid contents.
                images = data!!.getStringArrayListExtra("preview_result")
                if (images != null) notifyAdapterData(imgPathArray, adapter!!,
                    images!!
                )
            } else if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                //图片选择结果回调
                val selectList = PictureSelector.obtainMultipleResult(data)
                // Only compressPath is read, which relies on compress(true) in selectPhoto.
                images = ArrayList()
                for (i in selectList) {
                    //如果图片裁剪或压缩，请使用LocalMedia的对应getter方法获取地址
                    val path = i.compressPath
                    images!!.add(path)
                }
                // Appended to the list cleared in selectPhoto, so it holds just this pick before
                // the token request.
                if (images != null) selImageList?.addAll(images!!)
                presenter!!.reqStsToken()

            } else if (requestCode == 1) {
                // Camera path: the single captured photo becomes the whole upload batch.
                if (captureManager!!.getCurrentPhotoPath() != null) {
                    captureManager!!.galleryAddPic()
                    imagePath = captureManager!!.getCurrentPhotoPath()
                    selImageList?.clear()
                    selImageList?.add(imagePath!!)
                    presenter!!.reqStsToken()

                }
            }
        }
    }

    var imagePath: String? = null
    var images: ArrayList<String>? = null
    var listPath: ArrayList<String>? = null //上传后的图片地址
    // Bound to the main looper because the upload thread posts here, and the views are touched
    // next.
    private val handlerImgUrl: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // The payload is the ArrayList built in getImgPath; it becomes the latest uploaded
            // batch.
            listPath = msg.obj as ArrayList<String>
            var pics = ""
            if (listPath != null) {
                if (!listPath!!.isEmpty()) pics = listToString(listPath!!)
            }
            LogUtils.e("告诉web我上传成功了" + pics)
            // A direct call, not a posted message, so the grid update runs synchronously on the
            // main thread.
            handler.handleMessage(msg)
        }
    }

    // The no-argument Handler binds to the looper of the thread that builds the activity, which is
    // the main thread.
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            notifyAdapter(imgPathArray, adapter!!)
        }

        // Merges uploaded URLs into the grid: [a, placeholder] with listPath [b, c] becomes [a, b,
        // c, placeholder], shown as "3/4". At four photos the placeholder is not re-added and the
        // counter shows 4/4. An empty or null batch is reported as an upload failure and leaves
        // the grid unchanged.
        private fun notifyAdapter(
            imgArray: ArrayList<String>,
            adapter: PhotoAdapter
        ) {
            if (listPath != null) {
                if (!listPath!!.isEmpty()) {
                    imgArray.remove(defaultImage)
                    for (i in listPath!!.indices) {
                        imgArray.add(listPath!![i])
                    }
                    if (imgArray.size < imgMaxNum) imgArray.add(defaultImage)
                    adapter.datas = imgArray
                    tvTsPics.text = "上传图片凭证（${if (imgArray.contains(defaultImage)) imgArray.size - 1 else imgMaxNum}/$imgMaxNum）"
                } else ToastUtil(this@TsQuesActivity, "上传失败请检查网络之后，继续上传").show()
            } else ToastUtil(this@TsQuesActivity, "上传失败请检查网络之后，继续上传").show()
        }
    }

    private fun getImgPath(stsTokenEntity: StsTokenEntity) {
        val paths = ArrayList<String>()
        // The worker reads this snapshot, so later changes to selImageList on the main thread do
        // not reach it.
        val batch = ArrayList(selImageList!!)
        // The upload runs on a worker thread. Paths are collected in the order of
        // selImageList, and the result is handed to handlerImgUrl on the main looper.
        Thread(Runnable {
            for (i in batch.indices) {
                val path = UploadHelper.uploadPortraitShop(
                    stsTokenEntity.securityToken,
                    stsTokenEntity.expiration, "ts", "img",
                    stsTokenEntity.accessKeyId, stsTokenEntity.accessKeySecret, batch[i]
                )
                paths.add(path)
            }
            // The collected paths travel as msg.obj; the what value 0 is not checked by the
            // receiver.
            handlerImgUrl.obtainMessage(0, paths).sendToTarget()
        }).start()
    }

    //list转逗号分隔的字符串
    fun listToString(list: List<*>): String {
        val builder = StringBuilder()
        for (i in list.indices) {
            builder.append(list[i]).append(",")
        }
        // Each element is followed by a comma and the last one is cut off, e.g. [x, y] gives
        // "x,y".
        return builder.toString().substring(0, builder.toString().length - 1)
    }


    // Rejects an inserted chunk outright if any character in it is a surrogate or an "other
    // symbol", which covers emoji and similar pictographs.
    inner class EmojiInputFilter : InputFilter {
        override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int):
                CharSequence? {
           if (start < end) {
                var i = start
                while (i < end) {
                    val type = Character.getType(source[i])
                    when (type) {
                        Character.SURROGATE.toInt(), Character.OTHER_SYMBOL.toInt() -> {
                            showToast("不能输入特殊字符")
                            // Returning "" drops the whole insertion, not just the offending
                            // character; null at the end keeps the input unchanged.
                            return ""
                        }
                    }
                    i++
                }
            }
            return null
        }
    }
}
