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
import com.example.jingpinji.model.bean.AddressListEntity
import com.example.jingpinji.model.bean.EmptyIntEntity
import com.example.jingpinji.model.bean.JobEntity
import com.example.jingpinji.model.bean.MyInfoEntity
import com.example.jingpinji.model.bean.StsTokenEntity
import com.example.jingpinji.model.contract.PersionInfoContract
import com.example.jingpinji.presenter.PersionInfoImpl
import com.example.jingpinji.view.adapter.JobAdapter
import com.sylaren.baseui.activity.BaseMvpActivity
import com.sylaren.baseui.adapter.BaseRecyclerAdapter
import com.sylaren.baseui.widget.PrettyImageView

/**
 * 个人信息: loads my profile, lets nickname, signature, birthday, address and job (picked from the
 * server's job list) be changed, and saves all seven fields with reqEditPerInfo. Avatar and sex
 * are sent back as loaded.
 */
class PersionInfoActivity : BaseMvpActivity<PersionInfoContract.PersionInfoView, PersionInfoImpl>(),
    PersionInfoContract.PersionInfoView {
    private val jobAdapter by lazy { JobAdapter(this) }
    private var sex = ""
    private var headIcon = ""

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
        findViewById<TextView>(R.id.tvPerSave).setOnClickListener {
            val nickname = findViewById<EditText>(R.id.etPerNickName).text.toString().trim()
            if (nickname.isEmpty()) {
                showToast("昵称不能为空")
                return@setOnClickListener
            }
            presenter?.reqEditPerInfo(
                nickname = nickname,
                signature = findViewById<EditText>(R.id.etPerSign).text.toString().trim(),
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

    override fun onError() {
    }

    override fun getPersionInfo(myInfo: MyInfoEntity) {
        sex = myInfo.sex
        headIcon = myInfo.head_icon
        Glide.with(this).load(myInfo.head_icon).placeholder(R.mipmap.ic_no_logo)
            .into(findViewById<PrettyImageView>(R.id.imgPerHead))
        findViewById<EditText>(R.id.etPerNickName).setText(myInfo.nickname)
        findViewById<EditText>(R.id.etPerSign).setText(myInfo.signature)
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

    // The address is typed as text and the avatar is not changed here, so the area lists and the
    // upload token are never requested by this screen.
    override fun getAddressArea(addressListEntity: AddressListEntity) {
    }

    override fun getAddressStreet(addressListEntity: AddressListEntity) {
    }

    override fun getStsInfo(stsTokenEntity: StsTokenEntity) {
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
