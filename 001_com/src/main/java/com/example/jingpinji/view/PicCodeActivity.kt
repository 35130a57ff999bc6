/*
 * Shows an image captcha, takes the user's answer and asks the presenter for a license for the
 * store id passed in the launching intent. The presenter calls back getPicCode to draw the captcha
 * and getLicense to open StoreZJActivity with the license image. A captcha is requested once on
 * setup and again on each tap of the image.
 */
package com.example.jingpinji.view

import android.content.Intent
import android.view.View

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.example.jingpinji.R
import com.example.jingpinji.api.utils.KeyboardUtils
import com.example.jingpinji.model.bean.LicenseEntity
import com.example.jingpinji.model.bean.PicCodeEntity
import com.example.jingpinji.model.contract.PicCodeContract
import com.example.jingpinji.presenter.PicCodePstImpl
import com.sylaren.baseui.activity.BaseMvpActivity
import com.sylaren.baseui.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_piccode.*

class PicCodeActivity : BaseMvpActivity<PicCodeContract.PicCodeView, PicCodePstImpl>(), PicCodeContract.PicCodeView {
    override fun getLayoutId(): Int {
        return R.layout.activity_piccode
    }

    // Stays empty when the intent lacks STOREID and is then sent as is to reqLicense.
    private var storeId = ""

    override fun initView(rootView: View) {
        setAppBarView(findViewById(R.id.ll_title_ts))
        if (intent.hasExtra("STOREID"))
            storeId = intent.getStringExtra("STOREID")!!
        img_backts.setOnClickListener { finish() }
        imgPicCode.setOnClickListener { getPresenter()?.reqPicCode() }
        tvSure.setOnClickListener {
            val tran = vet1.content
            // An empty entry only shows a toast and sends no request.
            if (tran.isEmpty()) {
                ToastUtil(this, "请输入验证码").show()
            } else {
                KeyboardUtils.hideKeyboard(tvSure)
                getPresenter()?.reqLicense(storeId, tran)
            }
        }
        getPresenter()?.reqPicCode()
    }

    override fun onError() {

    }

    /**
     * 图片验证码返回
     */
    override fun getPicCode(data: PicCodeEntity) {
        // Memory and disk caching are skipped, so reloading the same URL fetches the image again
        // instead of showing a cached copy.
        Glide.with(this)
                .load(data!!.img_url)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(imgPicCode)
    }

    /**
     * 营业执照返回
     */
    override fun getLicense(data: LicenseEntity) {
        startActivity(Intent(this, StoreZJActivity::class.java).putExtra("LICENSEIMG", data.license_img))
        // Closing here means going back from StoreZJActivity does not return to this captcha
        // screen.
        finish()
    }
}
