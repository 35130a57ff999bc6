package com.example.jingpinji.view

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPStaticUtils
import com.bumptech.glide.Glide
import com.example.jingpinji.R
import com.example.jingpinji.api.utils.UploadHelper
import com.example.jingpinji.api.utils.photos.GlideEngine
import com.example.jingpinji.api.widget.SetPerInfoDialog
import com.example.jingpinji.model.bean.AddressListEntity
import com.example.jingpinji.model.bean.EmptyIntEntity
import com.example.jingpinji.model.bean.JobEntity
import com.example.jingpinji.model.bean.MyInfoEntity
import com.example.jingpinji.model.bean.StsTokenEntity
import com.example.jingpinji.model.contract.PersionInfoContract
import com.example.jingpinji.presenter.PersionInfoImpl
import com.example.jingpinji.view.adapter.JobAdapter
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.engine.ImageEngine
import com.sylaren.baseui.activity.BaseMvpActivity
import com.sylaren.baseui.adapter.BaseRecyclerAdapter
import com.sylaren.baseui.widget.PrettyImageView

/**
 * 个人信息: loads my profile, lets nickname and signature (each in a SetPerInfoDialog), birthday,
 * address and job (picked from the server's job list) be changed, and saves all seven fields with
 * reqEditPerInfo. A new avatar is picked from the gallery and uploaded with an upload token
 * (reqStsToken) through UploadHelper; sex is sent back as loaded.
 */
class PersionInfoActivity : BaseMvpActivity<PersionInfoContract.PersionInfoView, PersionInfoImpl>(),
    PersionInfoContract.PersionInfoView {
    private val jobAdapter by lazy { JobAdapter(this) }
    private var sex = ""
    private var headIcon = ""
    private var headPath = ""
    private var uploading = false

    override fun getLayoutId(): Int = R.layout.activity_persioninfo

    override fun initView(rootView: View) {
        setAppBarView(findViewById<RelativeLayout>(R.id.ll_title_sec))
        findViewById<TextView>(R.id.tv_title).text = "个人信息"
        findViewById<ImageView>(R.id.img_back).setOnClickListener { finish() }
        findViewById<RecyclerView>(R.id.recyclerJob).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerJob).adapter = jobAdapter
        jobAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.onItemClickListener {
            override fun onItemClick(position: Int, data: Any?) {
                findViewById<TextView>(R.id.tvPerJob).text = (data as JobEntity).name
                findViewById<RecyclerView>(R.id.recyclerJob).visibility = View.GONE
            }

            override fun onItemLongClick(position: Int, data: Any?) {
            }
        })
        findViewById<TextView>(R.id.tvPerJob).setOnClickListener {
            val list = findViewById<RecyclerView>(R.id.recyclerJob)
            list.visibility = if (list.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        findViewById<PrettyImageView>(R.id.imgPerHead).setOnClickListener {
            PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine() as ImageEngine)
                .selectionMode(PictureConfig.SINGLE)
                .isCamera(false)
                .compress(true)
                .forResult(PictureConfig.CHOOSE_REQUEST)
        }
        findViewById<TextView>(R.id.etPerNickName).setOnClickListener { editInDialog(2, R.id.etPerNickName) }
        findViewById<TextView>(R.id.etPerSign).setOnClickListener { editInDialog(1, R.id.etPerSign) }
        findViewById<TextView>(R.id.tvPerSave).setOnClickListener {
            val nickname = findViewById<TextView>(R.id.etPerNickName).text.toString().trim()
            if (nickname.isEmpty()) {
                showToast("昵称不能为空")
                return@setOnClickListener
            }
            if (uploading) {
                showToast("头像上传中，请稍候")
                return@setOnClickListener
            }
            presenter?.reqEditPerInfo(
                nickname = nickname,
                signature = findViewById<TextView>(R.id.etPerSign).text.toString().trim(),
                sex = sex,
                birthday = findViewById<EditText>(R.id.etPerBirthday).text.toString().trim(),
                job = findViewById<TextView>(R.id.tvPerJob).text.toString(),
                head_icon = headIcon,
                address = findViewById<EditText>(R.id.etPerAddress).text.toString().trim()
            )
        }
        presenter!!.reqPersionInfo()
        presenter!!.reqJobList()
    }

    /** Flag 1 edits the signature, 2 the nickname; the confirmed text goes into the row [rowId]. */
    private fun editInDialog(flag: Int, rowId: Int) {
        val row = findViewById<TextView>(rowId)
        val dialog = SetPerInfoDialog(this, R.style.MyDialog, R.layout.setperinfo_dialog, flag, row.text.toString())
        dialog.showChooseDialog(object : SetPerInfoDialog.OnBtnClickListener {
            override fun onOkClick(content: String) {
                row.text = content
                dialog.dismiss()
            }

            override fun onCancelClick() {
                dialog.dismiss()
            }
        })
        dialog.show()
    }

    override fun onError() {
    }

    override fun getPersionInfo(myInfo: MyInfoEntity) {
        sex = myInfo.sex
        headIcon = myInfo.head_icon
        Glide.with(this).load(myInfo.head_icon).placeholder(R.mipmap.ic_no_logo)
            .into(findViewById<PrettyImageView>(R.id.imgPerHead))
        findViewById<TextView>(R.id.etPerNickName).text = myInfo.nickname
        findViewById<TextView>(R.id.etPerSign).text = myInfo.signature
        findViewById<EditText>(R.id.etPerBirthday).setText(myInfo.birthday)
        findViewById<TextView>(R.id.tvPerJob).text = myInfo.job
        findViewById<EditText>(R.id.etPerAddress).setText(myInfo.address)
        findViewById<TextView>(R.id.tvPerMobile).text = myInfo.mobile
    }

    override fun getJobList(data: List<JobEntity>) {
        jobAdapter.setDatas(ArrayList(data))
    }

    override fun getEditPerInfoRes(data: EmptyIntEntity) {
        // 1 means saved; MainMinActivity reloads the profile when this screen closes.
        if (data.status == 1) {
            showToast("保存成功")
            finish()
        } else {
            showToast("保存失败")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != RESULT_OK || requestCode != PictureConfig.CHOOSE_REQUEST) return
        val picked = PictureSelector.obtainMultipleResult(data).firstOrNull() ?: return
        headPath = picked.compressPath ?: picked.realPath ?: picked.path
        presenter?.reqStsToken()
    }

    // The address is typed as text, so the area lists are never requested by this screen.
    override fun getAddressArea(addressListEntity: AddressListEntity) {
    }

    override fun getAddressStreet(addressListEntity: AddressListEntity) {
    }

    /** Uploads the picked avatar off the main thread; its address is saved with the other fields. */
    override fun getStsInfo(stsTokenEntity: StsTokenEntity) {
        val path = headPath
        uploading = true
        Thread {
            val url = UploadHelper.uploadPortrait(stsTokenEntity.securityToken, stsTokenEntity.expiration, "head",
                "img", stsTokenEntity.accessKeyId, stsTokenEntity.accessKeySecret, path)
            runOnUiThread {
                uploading = false
                if (isDestroyed) return@runOnUiThread
                if (url.isEmpty()) {
                    showToast("头像上传失败")
                } else {
                    headIcon = url
                    Glide.with(this).load(url).placeholder(R.mipmap.ic_no_logo).into(findViewById<PrettyImageView>(R.id.imgPerHead))
                }
            }
        }.start()
    }

    override fun operate(status: Int) {
        super.operate(status)
        if (status == 2021) {
            SPStaticUtils.put("TOKEN", "")
            startActivity(Intent(this, ZhLogActivity::class.java))
            this.finish()
        }
    }
}
