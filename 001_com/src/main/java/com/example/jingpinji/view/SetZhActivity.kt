/*
 * Shows account settings: the masked stored phone number and entries for the pay password, the
 * login password and account closing. Most taps start another activity directly. The pay-password
 * entry first asks the presenter, and getPayPwdInfo then opens ChangeOnePwdActivity with a flag
 * chosen from the reply status. The other MySetView callbacks are empty here.
 */
package com.example.jingpinji.view

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.example.jingpinji.R
import com.example.jingpinji.api.utils.IsNullOrEmpty
import com.example.jingpinji.model.bean.AppEntity
import com.example.jingpinji.model.bean.EmptyEntity
import com.example.jingpinji.model.bean.PayPwdEntity
import com.example.jingpinji.model.contract.MySetContract
import com.example.jingpinji.presenter.MySetImpl
import com.sylaren.baseui.activity.BaseMvpActivity

class SetZhActivity : BaseMvpActivity<MySetContract.MySetView, MySetImpl>(), MySetContract.MySetView,
    View.OnClickListener {
    var loginFlag = false
    /**
     * Chooses the PWDFLAG sent to ChangeOneLoginPwdActivity: true sends "1", and false, the
     * initial value, sends "2".
     */
    var loginPwdSet = false
    override fun getLayoutId(): Int {
        return R.layout.activity_zh_set
    }

    override fun initView(rootView: View) {
        setAppBarView(findViewById<LinearLayout>(R.id.ll_title_top))
        findViewById<TextView>(R.id.tv_title).text = "账户设置"


        findViewById<LinearLayout>(R.id.ll_title_top).setBackgroundColor(resources.getColor(R.color.color_f1f2f4))
        findViewById<RelativeLayout>(R.id.ll_title_sec).setBackgroundColor(resources.getColor(R.color.color_f1f2f4))
        initListener()
        // MOBILE comes from preferences; when it is null or empty, tv_number keeps its layout
        // text.
        var phoneNum = SPStaticUtils.getString("MOBILE")
        if(!IsNullOrEmpty.isNullOrEmpty(phoneNum)){
            var s =phoneNum.substring(7,10)
            // Keeps the first three characters and those at indexes 7 through 10, e.g.
            // "12345678901" becomes "123****8901"; these substring calls need at least 11
            // characters.
            findViewById<TextView>(R.id.tv_number).text = phoneNum.substring(0,3)+"****"+phoneNum.substring(7,11)
        }
    }

    private fun initListener() {
        findViewById<ImageView>(R.id.img_back).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_user_number).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_edit_pay_password).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_edit_login_password).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_zxAccount).setOnClickListener(this)

    }

    override fun onError() {
    }



    override fun onClick(v: View) {
        when (v.id) {
            R.id.img_back -> {
                this.finish()
            }
            R.id.ll_edit_pay_password -> {

                // Which screen opens is decided only after the server reply, in getPayPwdInfo; the
                // !! throws if no presenter is attached.
                presenter!!.reqPayPwd()
            }


            R.id.ll_edit_login_password -> {
                if (loginPwdSet) {
                    var loginActivity = Intent(this, ChangeOneLoginPwdActivity::class.java)
                    loginActivity.putExtra("PWDFLAG", "1")
                    startActivity(loginActivity)
                } else {
                    var loginActivity = Intent(this, ChangeOneLoginPwdActivity::class.java)
                    loginActivity.putExtra("PWDFLAG", "2")
                    startActivity(loginActivity)
                }
            }
            R.id.ll_zxAccount->{
                val intent = Intent(this, ZXAccountActivity ::class.java)
                startActivity(intent)
            }

        }
    }

    override fun getExitLoginInfo() {
    }

    override fun getMainTj(data: EmptyEntity) {
    }

    override fun getUpdateInfo(appEntity: AppEntity?) {
    }

    override fun getPayPwdInfo(payPwdEntity: PayPwdEntity) {
        LogUtils.e("=====" + payPwdEntity.status, "=====" + payPwdEntity.status)

        // Status 0 sends PWDFLAG "1" and any other status sends "2"; both branches open the same
        // activity.
        if (payPwdEntity.status == 0) {
            var loginActivity = Intent(this, ChangeOnePwdActivity::class.java)
            loginActivity.putExtra("PWDFLAG", "1")
            startActivity(loginActivity)
        } else {
            var loginActivity = Intent(this, ChangeOnePwdActivity::class.java)
            loginActivity.putExtra("PWDFLAG", "2")
            startActivity(loginActivity)
        }
    }

    /**
     * Handles 2021 the same way as the settings screen: the token is cleared, ZhLogActivity is
     * opened, and this screen is finished.
     */
    override fun operate(status: Int) {
        super.operate(status)
        if (status == 2021) {
            SPStaticUtils.put("TOKEN", "")
            startActivity(Intent(this,ZhLogActivity::class.java))
            this.finish()
        }
    }

}
