/*
 * Collects a merchant's entry details on one form: business name, credit code, address, intro,
 * four document photos, and in change mode the operator's name, ID and phone. It then packs them
 * into a ShopRzXqEntity and opens the next step. Intent extras pick the mode: CHANGE decides which
 * rows are shown, FLAGUPORADD decides whether values come from the intent or from stored data
 * requested through the presenter. Presenter replies come back through getRzTj, getAddressArea,
 * getShopInfo and getStsInfo. A photo follows this path: tap, permission check, picker,
 * onActivityResult, ySImg, reqStsToken, getStsInfo, then a background upload that writes the path
 * field. The address comes from a popup whose lists change with the addressFlag stage.
 */
package com.example.jingpinji.view

import android.Manifest
import android.app.ActionBar
import android.content.Intent
import android.content.pm.PackageManager
import android.text.Editable
import android.text.Html
import android.text.InputFilter
import android.text.InputType
import android.text.Spanned
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.text.method.NumberKeyListener
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.example.jingpinji.R
import com.example.jingpinji.api.utils.IsNullOrEmpty
import com.example.jingpinji.api.utils.UploadHelper
import com.example.jingpinji.api.utils.photos.GlideEngine
import com.example.jingpinji.api.widget.CustomDialog
import com.example.jingpinji.model.bean.AddressAreaItemOne
import com.example.jingpinji.model.bean.AddressAreaItemThress
import com.example.jingpinji.model.bean.AddressAreaItemTwo
import com.example.jingpinji.model.bean.AddressListEntity
import com.example.jingpinji.model.bean.EmptyEntity
import com.example.jingpinji.model.bean.RzTjEntity
import com.example.jingpinji.model.bean.ShopRzXqEntity
import com.example.jingpinji.model.bean.StsTokenEntity
import com.example.jingpinji.model.contract.ShopRzWriteInfoContract
import com.example.jingpinji.presenter.ShopRzWriteInfoImpl
import com.example.jingpinji.view.adapter.CXPublishAddressAdapter
import com.example.jingpinji.view.adapter.RzTjAdapter
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.engine.ImageEngine
import com.sylaren.baseui.activity.BaseMvpActivity
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

import java.io.File
import java.util.Calendar

import org.xutils.common.util.LogUtil

/**
 * Implements the view contract, so the inherited presenter can push its results into the callback
 * methods below; every request goes through that presenter with a non-null assertion.
 */
class ShopRzWriteInfoActivity : BaseMvpActivity<ShopRzWriteInfoContract.ShopRzWriteInfoView, ShopRzWriteInfoImpl>(), ShopRzWriteInfoContract.ShopRzWriteInfoView {

    /**
     * Created only when the conditions popup is built, so getRzTj can fill its list only after
     * that popup has been opened once.
     */
    private var adapter: RzTjAdapter? = null

    /**
     * Rebuilt by initAddressRecycler each time the address popup opens; the tab branches in
     * onClick dereference it with !!, so they rely on that popup having been shown.
     */
    private var addressAdapter: CXPublishAddressAdapter? = null
    /**
     * Read from the CHANGE extra. A value of 1 hides the read-only operator rows, shows the
     * editable ones, loads data through reqShopBgXq, and skips the entry-condition check in tvXyb.
     */
    private var change: Int = 0

    lateinit var dialogUp: CustomDialog
    /**
     * Index into the current city's district list, recorded when a district is tapped.
     */
    private var districtPosition: Int = 0
    /**
     * Also sent as shopRz.type and passed to reqRzTj. When it is 2, the condition row is disabled
     * and earnest is fixed to "4" instead of earnestId.
     */
    private var flag: Int = 0  //1普通商家 2合作社商家
    /**
     * Read from FLAGUPORADD and forwarded unchanged to the next screen. A value of 1 fills the
     * form from intent extras; any other value requests stored details. Inside getShopInfo, the
     * editable operator fields are filled masked only when this is 2.
     */
    private var flagType: Int = 0

    /**
     * Set before the permission check and read in ySImg after the picker returns, so it still
     * decides which slot the picked image belongs to.
     */
    var imgFlag: Int = 0 //上传图片类型 1 身份证正面 2 身份证反面 3 营业执照 4 银行开户许可证

    /**
     * Shared by the conditions row and the address row, so a tap on either one blocks both rows
     * for the delay below.
     */
    private var lastClickTime: Long = 0
    private var listBeanF: List<AddressAreaItemOne?>? = null
    /**
     * Index of the chosen city inside addressBean.sub; the district tab and the district lookup
     * read it later.
     */
    private var municipalityPosition: Int = 0
    private var popupRzTj: PopupWindow? = null
    private var popupWindow: PopupWindow? = null
    private var provincePosition: Int = 0


    /**
     * Views inside the address popup, bound by getChildView each time the popup is built. They
     * stay null until the first popup, which is why most uses go through safe calls.
     */
    var tvDistricts: TextView?  = null
    var tvMunicipalities: TextView?  = null
    var tvProvinces: TextView?  = null
    var tvStreets: TextView?  = null
    /**
     * Replaced by getAddressArea. While it is empty, the address row shows a toast instead of
     * opening the popup.
     */
    private var addressData: MutableList<AddressAreaItemOne?> = ArrayList()

    /**
     * These three come from intent extras. initValue shows them masked, and tvXyb sends them
     * unmasked, either outside change mode or when a change-mode field still holds its mask.
     */
    private var name: String = "" //经营者姓名
    private var phone: String = "" //经营者手机号
    private var idcard: String =""  //经营者身份证号

    /**
     * Set either by a valid pick in the conditions popup or from the stored entity in getShopInfo.
     * It is ignored when flag is 2.
     */
    private var earnestId: String = "" //入驻条件ID
    /**
     * Parsed with toInt() when moving on: 1 or 2 routes to JYLMActivity, anything else to
     * ShopRzLastActivity.
     */
    private var entity_type: String = "" //认证类型
    private var typeName: String = ""  //认证类型名字


    private var SzFile: File? = null
    private var SfFile: File? = null
    private var YyFile: File? = null
    private var KhFile: File? = null
    /**
     * Example: the first tap at 10000 ms opens a popup. A tap at 12500 is ignored because 2500 is
     * not greater than 3000. A tap at 13001 opens it again.
     */
    val MIN_CLICK_DELAY_TIME: Int = 3000
    /**
     * Replaced wholesale by getShopInfo. Stored fields that tvXyb does not overwrite, such as
     * earnest_name or area_name, therefore travel to the next screen unchanged.
     */
    var shopRz: ShopRzXqEntity = ShopRzXqEntity()

    /**
     * Name lists shown by addressAdapter for each stage; they are cleared and refilled as the
     * stage moves.
     */
    private var provincesList: ArrayList<String?> = ArrayList()
    private var municipalitiesList: ArrayList<String?> = ArrayList()
    private var districtsList: ArrayList<String?> = ArrayList()

    /**
     * Stage of the address pick: 16641 lists provinces, 16642 cities, 16643 districts, and 16644
     * means finished. No branch handles 16644, so further taps do nothing.
     */
    private var addressFlag: Int = 16641 //省16641   市16642

    /**
     * Reset to the placeholder each time the address popup is built. They are compared with the
     * tapped name to tell whether a new choice differs from the last one.
     */
    private var province: String = "请选择"
    private var municipality: String = "请选择"
    private var district: String = "请选择"


    /**
     * Copied from the stored entity in getShopInfo, so an untouched address is resent as loaded;
     * picks in the popup overwrite them.
     */
    private var provinceId: String? = ""
    /**
     * The province picked last. The city step and the city tab read its sub list, so they depend
     * on a province having been picked first.
     */
    private var addressBean: AddressAreaItemOne = AddressAreaItemOne()
    private var cityId: String? = ""
    private var areaId: String? = ""
    /**
     * The city picked last; its sub list supplies the districts, and areaId is taken from it.
     */
    private var listBeanX: AddressAreaItemTwo = AddressAreaItemTwo()


    /**
     * Uploaded image paths, or stored URLs from getShopInfo. ySImg sets one to null when a new
     * image is picked, and tvXyb requires all four to be non-empty.
     */
    private var SzString: String? = null
    private var SfString: String? = null
    private var YyString: String? = null
    private var KhString: String? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_shoprzwriteinfo
    }


    /**
     * Order matters: extras are read first because the layout switch, the data requests and the
     * type row all depend on flag, change and flagType. The address request is sent last.
     */
    override fun initView(rootView: View) {
        setAppBarView(findViewById<LinearLayout>(R.id.linear))
        findViewById<ImageView>(R.id.img_backts).setOnClickListener {
            showExit()
        }

        // The hasExtra guards keep the defaults when an extra is absent. String extras are
        // asserted non-null once present.
        if (intent.hasExtra("FLAG"))
            flag = intent.getIntExtra("FLAG", 0)

        if (intent.hasExtra("FLAGUPORADD"))
            flagType = intent.getIntExtra("FLAGUPORADD", 0)

        if (intent.hasExtra("PHONE"))
            phone = intent.getStringExtra("PHONE")!!

        if (intent.hasExtra("NAME"))
            name = intent.getStringExtra("NAME")!!

        if (intent.hasExtra("IDCARD"))
            idcard = intent.getStringExtra("IDCARD")!!

        if (intent.hasExtra("CHANGE"))
            change = intent.getIntExtra("CHANGE", 0)

        if (intent.hasExtra("ENTITYTYPE"))
            entity_type = intent.getStringExtra("ENTITYTYPE")!!

        if (intent.hasExtra("TYPENAME"))
            typeName = intent.getStringExtra("TYPENAME")!!

        // Change mode swaps the read-only operator rows for the editable Bg rows and hides the
        // type, condition and role rows.
        if (change == 1) {
            findViewById<TextView>(R.id.tvShopInfo).text = "商家信息"
            findViewById<TextView>(R.id.tv_title).text = "变更经营主体"
            findViewById<LinearLayout>(R.id.llRzType).visibility = View.GONE
            findViewById<View>(R.id.viewType).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llRzTj).visibility = View.GONE
            findViewById<View>(R.id.viewTj).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llJyName).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llJyPerNum).visibility = View.GONE
            findViewById<View>(R.id.viewSf).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llRzSf).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llJyPhone).visibility = View.GONE

            findViewById<TextView>(R.id.tvPotSzDir).visibility = View.GONE

            findViewById<RelativeLayout>(R.id.llJyNameBg).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.llJyPerNumBg).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.llJyPhoneBg).visibility = View.VISIBLE

        }



        // Issued at start so getRzTj can fill the tips text; the condition list itself is not
        // filled yet, because adapter is still null.
        presenter!!.reqRzTj( flag.toString())


        // flagType 1 fills from the intent: only the phone in change mode, otherwise the masked
        // values through initValue. Any other flagType requests stored details, using the
        // change-mode request when change is 1.
        if (flagType == 1) {
            if (change == 1) {
                findViewById<TextView>(R.id.tvJyPhone).text = phone
            } else {
                initValue()
            }
        } else {
            if (change == 1) {
                presenter!!.reqShopBgXq()
            } else {
                presenter!!.reqShopRzXq(flag.toString())
            }

        }



        // For a cooperative merchant the condition text is fixed and its row disabled, so the
        // conditions popup cannot open. Other flag values leave the layout defaults.
        when (flag) {
            1 -> {
                findViewById<TextView>(R.id.tvShopType).text = "普通商家"
                findViewById<ImageView>(R.id.imgRzTj).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvRzTj).setTextColor(resources.getColor(R.color.color_333333))
                findViewById<LinearLayout>(R.id.llRzTj).isEnabled = true
            }
            2 -> {
                findViewById<TextView>(R.id.tvShopType).text = "合作社商家"
                findViewById<TextView>(R.id.tvRzTj).text = "邀请50名云账本新学者（须实名）"
                findViewById<ImageView>(R.id.imgRzTj).visibility = View.GONE
                findViewById<TextView>(R.id.tvRzTj).setTextColor(resources.getColor(R.color.color_999999))
                findViewById<LinearLayout>(R.id.llRzTj).isEnabled = false
            }
        }




        findViewById<TextView>(R.id.tvSyb).setOnClickListener { showExit() }
        // Only digits and uppercase A–Z are accepted, so lowercase keys are rejected rather than
        // converted. The text input type keeps a full keyboard shown.
        findViewById<EditText>(R.id.etShDm).keyListener = object : NumberKeyListener() {
            override fun getAcceptedChars(): CharArray {
                return charArrayOf('1', '2', '3', '4', '5', '6', '7',
                        '8', '9', '0', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H',
                        'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S',
                        'T', 'U', 'V', 'W', 'X', 'Y', 'Z')
            }

            override fun getInputType(): Int {
                return InputType.TYPE_CLASS_TEXT
            }
        }
        // The emoji filter runs before the text reaches the field; the watcher then enforces the
        // 100-character limit.
        findViewById<EditText>(R.id.etJj).filters = arrayOf<InputFilter>(EmojiInputFilter())
        findViewById<EditText>(R.id.etJj).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Example: pasting until the text is 105 characters long truncates it to the first 100
            // and moves the cursor to the end. The setText call fires this watcher again with 100
            // characters, which takes the else branch and writes "100/100".
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s.toString().length > 100) {
                    findViewById<TextView>(R.id.tvJjNum).text = "100/100"
                    findViewById<EditText>(R.id.etJj).setText(s.toString().substring(0, 100))
                    findViewById<EditText>(R.id.etJj).setSelection(findViewById<EditText>(R.id.etJj).text.length)
                } else {
                    findViewById<TextView>(R.id.tvJjNum).text = "${s.toString().length}/100"
                }
            }

        })

        // The activity itself handles these clicks; onClick dispatches them by view id, together
        // with the address popup's views.
        findViewById<LinearLayout>(R.id.llSzDir).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llRzTj).setOnClickListener(this)
        findViewById<TextView>(R.id.tvXyb).setOnClickListener(this)
        findViewById<ImageView>(R.id.imgSz).setOnClickListener(this)
        findViewById<ImageView>(R.id.imgSf).setOnClickListener(this)
        findViewById<ImageView>(R.id.imgYy).setOnClickListener(this)
        findViewById<ImageView>(R.id.imgKh).setOnClickListener(this)



        //触发获取地址
        presenter!!.reqAddressArea()

    }


    /**
     * Builds a new dialog on each call. Because it cannot be cancelled by touch or back, only its
     * buttons close it, and OK also finishes the activity. The back icon, tvSyb and the back key
     * all lead here.
     */
    private fun showExit() {

        dialogUp = CustomDialog(this, R.style.MyDialog, R.layout.exit_rz_dialog, getString(R.string.exit_notify_str_up))
        dialogUp.showChooseDialog(object : CustomDialog.OnBtnClickListener {
            override fun onCancelClick() {
                dialogUp.dismiss()
            }

            override fun onOkClick() {
                dialogUp.dismiss()
                finish()
            }
        })

        dialogUp.setCanceledOnTouchOutside(false)
        dialogUp.setCancelable(false)
        dialogUp.show()

    }


    /**
     * Masks the name by keeping its last character: 2 characters give "*X", 3 give "**X", any
     * other length gives "***X". The ID keeps its first 3 and last 4 characters around nine stars,
     * so an 18-character ID shows as 16 characters.
     */
    private fun initValue() {
        findViewById<TextView>(R.id.tvJyPhone).text = phone
        findViewById<TextView>(R.id.tvRzSf).text = typeName

        if (!IsNullOrEmpty.isEmptyString(name)) {
            when (name.length) {
                2 -> {
                    findViewById<TextView>(R.id.tvJyName).text = "*" + name.substring(name.length - 1)

                }
                3 -> {
                    findViewById<TextView>(R.id.tvJyName).text = "**" + name.substring(name.length - 1)

                }
                else -> {
                    findViewById<TextView>(R.id.tvJyName).text = "***" + name.substring(name.length - 1)
                }
            }
        }

        if (!IsNullOrEmpty.isEmptyString(idcard)) {
            findViewById<TextView>(R.id.tvJyPerNum).text = idcard.substring(0, 3) + "*********" + idcard.substring(idcard.length - 4, idcard.length)

        }
    }


    /**
     * Presenter errors cause no change on this screen.
     */
    override fun onError() {
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            // Identity-card images open the camera (mode 1); licence images open the gallery (mode
            // 2).
            R.id.imgSz -> {
                imgFlag = 1
                checkAndRequestPermission(1)
            }
            R.id.imgSf -> {
                imgFlag = 2
                checkAndRequestPermission(1)
            }
            R.id.imgYy -> {
                imgFlag = 3
                checkAndRequestPermission(2)
            }
            R.id.imgKh -> {
                imgFlag = 4
                checkAndRequestPermission(2)
            }
            // The conditions popup opens only when the shared click delay has passed.
            R.id.llRzTj -> {
                val currentTime = Calendar.getInstance().timeInMillis
                if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                    lastClickTime = currentTime
                    showRzTjPopupWindow(R.layout.popup_rztj, Gravity.BOTTOM)
                }
            }
            R.id.llSzDir -> {
                // The address popup needs the area data from getAddressArea; until that data
                // arrives, only a toast is shown.
                if (addressData.size > 0) {
                    val currentTime = Calendar.getInstance().timeInMillis
                    if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                        lastClickTime = currentTime
                        showPopupWindow(R.layout.popup_cx_publish_address, Gravity.BOTTOM)
                    }
                } else {
                    showToast("正在获取地址")
                }

            }
            // Only the address popup wires its close icon to this listener; the conditions popup
            // gives its close icon its own handler.
            R.id.iv_PopupClose -> {
                popupWindow!!.dismiss()
            }
            // Returns to the province list without clearing the chosen province, city or district,
            // and marks the current province as selected. Entries with a null name are skipped.
            R.id.tv_Provinces -> {
                addressFlag = 16641
                //设置TextView的字体加粗
                tvProvinces?.paint?.let { it.setFakeBoldText(true) }
                tvMunicipalities?.paint?.let { it.setFakeBoldText(false) }
                tvDistricts?.paint?.let { it.setFakeBoldText(false) }
                //地址数据源
                provincesList.clear()
                // The guard on cel leaves the list empty when addressData is empty, instead of
                // entering the do-while loop.
                var i = 0

                val cel = addressData.size - 1
                if (cel >= i) {
                    do {
                        addressData.get(i)!!.name?.let { provincesList.add(it) }
                        i++
                    } while (i <= cel)
                }
                addressAdapter!!.setDatas(provincesList)
                addressAdapter!!.setSelectCity(province)
            }
            // Rebuilds the city list from provincePosition and moves the stage to 16642, so the
            // next tapped item is treated as a city.
            R.id.tv_Municipalities -> {
                addressFlag = 16642
                tvProvinces!!.text = province
                tvMunicipalities!!.text = municipality
                tvMunicipalities!!.visibility = View.VISIBLE
                //设置TextView的字体加粗
                tvProvinces?.paint?.let { it.setFakeBoldText(false) }
                tvMunicipalities?.paint?.let { it.setFakeBoldText(true) }
                tvDistricts?.paint?.let { it.setFakeBoldText(false) }

                // Re-reads the province at the stored position, so the city list matches the last
                // province pick.
                addressBean = addressData.get(provincePosition)!!


                municipalitiesList.clear()
                for (i in 0 until addressBean.sub!!.size) {
                    val cityListBeanX = addressBean.sub!!.get(i) as AddressAreaItemTwo
                    cityListBeanX?.name?.let { municipalitiesList.add(it) }

                }

                addressAdapter!!.setDatas(municipalitiesList)
                addressAdapter!!.setSelectCity(municipality)
            }
            // Rebuilds the district list of the city at municipalityPosition and moves the stage
            // to 16643.
            R.id.tv_Districts -> {
                addressFlag = 16643

                tvMunicipalities!!.text = municipality
                tvDistricts!!.text = district
                tvDistricts!!.visibility = View.VISIBLE

                //设置TextView的字体加粗
                tvProvinces?.paint?.let { it.setFakeBoldText(false) }
                tvMunicipalities?.paint?.let { it.setFakeBoldText(false) }
                tvDistricts?.paint?.let { it.setFakeBoldText(true) }


                listBeanX = addressBean.sub!!.get(municipalityPosition) as AddressAreaItemTwo



                districtsList.clear()
                for (i in 0 until listBeanX.sub!!.size) {
                    val cityListBean = listBeanX.sub!!.get(i) as AddressAreaItemThress
                    cityListBean?.name?.let { districtsList.add(it) }
                }

                addressAdapter!!.setDatas(districtsList)
                addressAdapter!!.setSelectCity(district)
            }
            // Checks run in this order, and the first failure shows a toast and stops. The entry
            // condition is not required in change mode.
            R.id.tvXyb -> {


                if (change!=1) {
                    if (findViewById<TextView>(R.id.tvRzTj).text.isEmpty()) {
                        showToast("入驻条件不能为空")
                        return
                    }
                }



                // Trimmed, so whitespace-only input counts as empty; the address text is not
                // trimmed.
                if (findViewById<EditText>(R.id.etSjName).text.trim().isEmpty()) {
                    showToast("商家名称不能为空")
                    return
                }
                if (findViewById<EditText>(R.id.etShDm).text.trim().isEmpty()) {
                    showToast("信用代码不能为空")
                    return
                }

                if (findViewById<TextView>(R.id.tvSzDir).text.isEmpty()) {
                    showToast("地址不能为空")
                    return
                }

                // These checks read the upload results, not the previews. An image whose upload
                // has not finished, or whose token status was not "200", fails here.
                if (SzString.isNullOrEmpty()) {
                    showToast("身份证正面不能为空")
                    return
                }

                if (SfString.isNullOrEmpty()) {
                    showToast("身份证反面不能为空")
                    return
                }

                if (YyString.isNullOrEmpty()) {
                    showToast("营业执照照片不能为空")
                    return
                }
                if (KhString.isNullOrEmpty()) {
                    showToast("银行开户许可证不能为空")
                    return
                }




                // Only the fields below are written; all other stored fields of shopRz stay as
                // loaded.
                shopRz.type = flag.toString()
                shopRz.name = findViewById<EditText>(R.id.etSjName).text.toString()
                shopRz.license_code = findViewById<EditText>(R.id.etShDm).text.toString()
                if (change == 1) {
                    val jyName = findViewById<EditText>(R.id.tvJyNameBg).text.toString()
                    // A masked name was not retyped: the unmasked name from the intent is sent, as for the ID.
                    shopRz.legal_name = if (jyName.contains("*")) name else jyName

                    if (findViewById<EditText>(R.id.tvJyPerNumBg).text.toString().contains("*")) {
                        shopRz.idcard_num = idcard
                    } else {
                        shopRz.idcard_num = findViewById<EditText>(R.id.tvJyPerNumBg).text.toString()
                    }

                    shopRz.entity_type = entity_type
                    shopRz.legal_mobile = findViewById<EditText>(R.id.tvJyPhoneBg).text.toString()
                } else {
                    // Outside change mode the four operator values come straight from the intent
                    // extras rather than from any view.
                    shopRz.legal_name = name
                    shopRz.entity_type = entity_type
                    shopRz.idcard_num = idcard
                    shopRz.legal_mobile = phone
                }

                // These IDs come either from the stored entity or from the last picks in the
                // address popup.
                shopRz.province = provinceId.toString()
                shopRz.city = cityId.toString()
                shopRz.area = areaId.toString()
                shopRz.intro = findViewById<EditText>(R.id.etJj).text.toString()
                shopRz.idcard_front = SzString.toString()
                shopRz.idcard_back = SfString.toString()
                shopRz.business_licences = YyString.toString()
                shopRz.bank_licences = KhString.toString()

                if (flag == 2)
                    shopRz.earnest = "4"
                else
                    shopRz.earnest = earnestId


                // Both targets receive the same entity and the FLAGUPORADD and CHANGE values; only
                // the destination screen depends on entity_type.
                when (entity_type.toInt()) {
                    1, 2 -> {
                        val intent = Intent(this, JYLMActivity::class.java)
                        intent.putExtra("ShopRzXqEntity", shopRz)
                        intent.putExtra("FLAGUPORADD", flagType)
                        intent.putExtra("CHANGE", change)
                        startActivity(intent)
                    }
                    else -> {


                        val intent = Intent(this, ShopRzLastActivity::class.java)
                        intent.putExtra("ShopRzXqEntity", shopRz)
                        intent.putExtra("FLAGUPORADD", flagType)
                        intent.putExtra("CHANGE", change)
                        startActivity(intent)
                    }
                }


            }


        }
    }

    /**
     * Replaces the address list wholesale. Hiding the street tab has no effect while no popup has
     * been built.
     */
    override fun getAddressArea(addressListEntity: AddressListEntity) {
        addressData = addressListEntity.list.toMutableList()
        tvStreets?.visibility = View.GONE

    }

    override fun getAddressStreet(addressListEntity: AddressListEntity) {
    }

    /**
     * The tips are rendered as HTML each time. The list is filled only when an adapter exists,
     * that is, for the request sent by getRzTjChildView after the popup opens.
     */
    override fun getRzTj(data: RzTjEntity) {
        findViewById<TextView>(R.id.tvRzWx).text = Html.fromHtml(data.tips)
        if (null == adapter) return
        adapter!!.setDatas(data.list)
    }

    override fun getShopRzSq(data: EmptyEntity) {

    }

    /**
     * Fills the form from stored details. In change mode the editable operator fields get masked
     * values, and only when flagType is 2. Otherwise the read-only views are masked the same way
     * as in initValue.
     */
    override fun getShopInfo(shopRzXqEntity: ShopRzXqEntity) {
        findViewById<TextView>(R.id.tvJyPhone).text = shopRzXqEntity.legal_mobile //经营者手机
        findViewById<TextView>(R.id.tvRzSf).text = shopRzXqEntity.entity_type_name //认证身份


        findViewById<EditText>(R.id.tvJyPhoneBg).setText(shopRzXqEntity.legal_mobile)


        if (change == 1) {

            if (flagType == 2) {
                if (!IsNullOrEmpty.isEmptyString(shopRzXqEntity.legal_name)) {
                    when (shopRzXqEntity.legal_name.length) {
                        2 -> {
                            findViewById<EditText>(R.id.tvJyNameBg).setText("*" + shopRzXqEntity.legal_name.substring(shopRzXqEntity.legal_name.length - 1))

                        }
                        3 -> {
                            findViewById<EditText>(R.id.tvJyNameBg).setText("**" + shopRzXqEntity.legal_name.substring(shopRzXqEntity.legal_name.length - 1))

                        }
                        else -> {
                            findViewById<EditText>(R.id.tvJyNameBg).setText("***" + shopRzXqEntity.legal_name.substring(shopRzXqEntity.legal_name.length - 1))
                        }
                    }
                }

                if (!IsNullOrEmpty.isEmptyString(shopRzXqEntity.idcard_num)) {
                    findViewById<EditText>(R.id.tvJyPerNumBg).setText( shopRzXqEntity.idcard_num.substring(0, 3)
                                    + "*********" + shopRzXqEntity.idcard_num.substring(shopRzXqEntity.idcard_num.length - 4, shopRzXqEntity.idcard_num.length))
                }
            }


        } else {
            if (!IsNullOrEmpty.isEmptyString(shopRzXqEntity.legal_name)) {
                when (shopRzXqEntity.legal_name.length) {
                    2 -> {
                        findViewById<TextView>(R.id.tvJyName).text = "*" + shopRzXqEntity.legal_name.substring(shopRzXqEntity.legal_name.length - 1)

                    }
                    3 -> {
                        findViewById<TextView>(R.id.tvJyName).text = "**" + shopRzXqEntity.legal_name.substring(shopRzXqEntity.legal_name.length - 1)

                    }
                    else -> {
                        findViewById<TextView>(R.id.tvJyName).text = "***" + shopRzXqEntity.legal_name.substring(shopRzXqEntity.legal_name.length - 1)
                    }
                }
            }

            if (!IsNullOrEmpty.isEmptyString(shopRzXqEntity.idcard_num)) {
                findViewById<TextView>(R.id.tvJyPerNum).text = shopRzXqEntity.idcard_num.substring(0, 3) + "*********" + shopRzXqEntity.idcard_num.substring(shopRzXqEntity.idcard_num.length - 4, shopRzXqEntity.idcard_num.length)
            }
        }



        // From here on shopRz is the loaded entity, so tvXyb edits that object in place before
        // passing it on.
        shopRz = shopRzXqEntity

        // Only ordinary merchants show the stored condition name; cooperative merchants keep the
        // fixed text set in initView.
        if (flag == 1)
            findViewById<TextView>(R.id.tvRzTj).text = shopRz.earnest_name //入驻条件
        findViewById<EditText>(R.id.etSjName).setText(shopRz.name)//商家名称
        findViewById<EditText>(R.id.etShDm).setText(shopRz.license_code)//信用代码
        findViewById<TextView>(R.id.tvSzDir).text = shopRz.area_name//商家地址
        findViewById<EditText>(R.id.etJj).setText(shopRz.intro)//商家简介

         // Stored URLs count as already uploaded, so the photo checks in tvXyb pass without
         // picking the images again.
         SzString = shopRz.idcard_front// 身份证正面
         SfString = shopRz.idcard_back// 身份证反面
         YyString = shopRz.business_licences// 营业执照
         KhString = shopRz.bank_licences// 银行开户许可证


        Glide.with(this).load(shopRz.idcard_front).into(findViewById<ImageView>(R.id.imgSz))
        Glide.with(this).load(shopRz.idcard_back).into(findViewById<ImageView>(R.id.imgSf))
        Glide.with(this).load(shopRz.business_licences).into(findViewById<ImageView>(R.id.imgYy))
        Glide.with(this).load(shopRz.bank_licences).into(findViewById<ImageView>(R.id.imgKh))

        // Copied so that resubmitting without touching the condition or the address sends the
        // stored values.
        earnestId = shopRz.earnest
        provinceId = shopRz.province
        cityId = shopRz.city
        areaId = shopRz.area

    }

    /**
     * The upload starts only when statusCode is "200". On any other status the preview still shows
     * the picked image, but the stored path stays empty.
     */
    override fun getStsInfo(stsTokenEntity: StsTokenEntity, url: String, type: String) {
        // type echoes the "1" to "4" tag that ySImg passed to reqStsToken, and getImgPath uses it
        // to choose the field to write.
        if (stsTokenEntity.statusCode == "200")
            getImgPath(stsTokenEntity, url, type)
    }

    /**
     * The upload runs on a plain background thread, and the returned path is written to SzString,
     * SfString, YyString or KhString on the main thread only when it finishes. Until then the
     * next-step check sees null, because ySImg clears the value when an image is picked.
     */
    private fun getImgPath(stsTokenEntity: StsTokenEntity, url: String, types: String) {
        var thread = Thread(Runnable {
            val path = UploadHelper.uploadPortraitShop(stsTokenEntity.securityToken, stsTokenEntity.expiration, "images", "img", stsTokenEntity.accessKeyId, stsTokenEntity.accessKeySecret, url)

            runOnUiThread {
            // Tag "1" goes to the ID front, "2" to the back, "3" to the business licence and "4"
            // to the bank licence; any other tag writes nothing.
            when (types) {
                "1" ->
                    SzString = path

                "2" ->
                    SfString = path

                "3" ->
                    YyString = path

                "4" ->
                    KhString = path
            }

            LogUtil.e("图片地址 ${SzString} == ${SfString} === ${YyString}  ==  ${KhString}")
            }
        })
        thread.start()
    }




    /**
     * Builds the popup content first, then shows a full-width window at the given gravity. The
     * activity is dimmed to alpha 0.5 while the popup is shown and restored to 1.0 in the dismiss
     * listener. Outside touches do not close it; the close icon or a valid pick does.
     */
    private fun showRzTjPopupWindow(layoutId: Int, Gravity: Int) {
        val inflater = LayoutInflater.from(this)
        val popupLayout = inflater.inflate(layoutId, null, false)
        getRzTjChildView(popupLayout, layoutId)
        popupRzTj = PopupWindow(popupLayout, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT, true)
        popupRzTj?.let {
            it.isFocusable = false
            it.isOutsideTouchable = false
            it.setOnDismissListener(PopupWindow.OnDismissListener {
                val lp = window.attributes
                lp.alpha = 1.0f
                window.setAttributes(lp)
            })
            val lp = window.attributes
            lp.alpha = 0.5f
            window.setAttributes(lp)
            it.showAtLocation(popupLayout, Gravity, 0, 0)
            it.update()
        }
    }


    /**
     * Each opening makes a fresh adapter and requests the conditions again, so getRzTj fills this
     * new list.
     */
    private fun getRzTjChildView(popupLayout: View, layoutId: Int) {
        if (layoutId == R.layout.popup_rztj) {
            val manager = LinearLayoutManager(this)
            val rv_PopupRzTj = popupLayout.findViewById<RecyclerView>(R.id.rv_PopupRzTj)
            val iv_PopupClose = popupLayout.findViewById<ImageView>(R.id.iv_PopupClose)

            iv_PopupClose.setOnClickListener {
                popupRzTj!!.dismiss()
            }


            rv_PopupRzTj.layoutManager = manager
            adapter = RzTjAdapter(this)
            rv_PopupRzTj.adapter = adapter

            presenter!!.reqRzTj(flag.toString())

            adapter!!.setOnItemClickListener(object : BaseRecyclerAdapter.onItemClickListener {
                override fun onItemClick(position: Int, data: Any?) {
                    val entity: RzTjEntity.RzTjItem = data as RzTjEntity.RzTjItem
                    // Only items whose is_valid is "true" can be chosen. Tapping any other item
                    // leaves the popup open.
                    if (entity.is_valid == "true") {
                        earnestId = entity.id
                        findViewById<TextView>(R.id.tvRzTj).text = entity.name
                        popupRzTj!!.dismiss()
                    }
                }

                override fun onItemLongClick(position: Int, data: Any?) {

                }

            })

        }
    }


    /**
     * Same pattern as showRzTjPopupWindow: build the content, show the window full width, dim the
     * activity, and undim on dismiss.
     */
    private fun showPopupWindow(layoutId: Int, Gravity: Int) {
        val inflater = LayoutInflater.from(this)
        val popupLayout = inflater.inflate(layoutId, null, false)
        getChildView(popupLayout, layoutId)
        popupWindow = PopupWindow(popupLayout, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT, true)
        popupWindow?.let {
            it.isFocusable = false
            it.isOutsideTouchable = false
            it.setOnDismissListener(PopupWindow.OnDismissListener {
                val lp = window.attributes
                lp.alpha = 1.0f
                window.setAttributes(lp)
            })
            val lp = window.attributes
            lp.alpha = 0.5f
            window.setAttributes(lp)
            it.showAtLocation(popupLayout, Gravity, 0, 0)
            it.update()
        }
    }


    /**
     * Each opening restarts the pick at the province stage with placeholder names and rebinds the
     * tab views to this popup.
     */
    private fun getChildView(popupLayout: View, layoutId: Int) {

        if (layoutId == R.layout.popup_cx_publish_address) {
            addressFlag = 16641
            val ivPopupClose: ImageView = popupLayout.findViewById(R.id.iv_PopupClose)
            tvProvinces = popupLayout.findViewById(R.id.tv_Provinces)
            tvMunicipalities = popupLayout.findViewById(R.id.tv_Municipalities)
            tvDistricts = popupLayout.findViewById(R.id.tv_Districts)
            tvStreets = popupLayout.findViewById(R.id.tv_Streets)
            popupLayout.findViewById<ImageView>(R.id.iv_PopupClose).setImageResource(R.mipmap.donerz)
            val rvPopupCityList = popupLayout.findViewById<RecyclerView>(R.id.rv_PopupCityList)
            ivPopupClose.setOnClickListener(this)
            tvProvinces?.setOnClickListener(this)
            tvMunicipalities?.setOnClickListener(this)
            tvDistricts?.setOnClickListener(this)

            province = "请选择"
            municipality = "请选择"
            district = "请选择"
            tvProvinces?.let {
                it.paint.setFakeBoldText(true)
            }

            initAddressRecycler(rvPopupCityList)
        }


    }

    /**
     * New adapter and lists on every opening. The item listener below advances through the stages
     * using addressFlag.
     */
    private fun initAddressRecycler(rvPopupCityList: RecyclerView) {
        val manager = LinearLayoutManager(this)
        rvPopupCityList.layoutManager = manager
        addressAdapter = CXPublishAddressAdapter(this)
        rvPopupCityList.adapter = addressAdapter
        provincesList = ArrayList<String?>()
        municipalitiesList = ArrayList<String?>()
        districtsList = ArrayList<String?>()

        var i = 0
        val cel = addressData.size - 1
        if (cel >= i) {
            do {
                //增加对应省份数据
                provincesList.add(addressData.get(i)!!.name)
                i++
            } while (i <= cel)
        }
        addressAdapter?.setDatas(provincesList)
        addressAdapter?.setSelectCity(province)

        addressAdapter?.setOnItemClickListener(object : BaseRecyclerAdapter.onItemClickListener {
            // The same listener serves all three lists; addressFlag decides whether the tapped
            // name is a province, a city or a district.
            override fun onItemClick(position: Int, data: Any?) {

                //选择省份
                if (addressFlag == 16641) {
                    provincePosition = position
                    addressFlag = 16642
                    // Choosing a different province resets the city to the placeholder and hides
                    // the district tab; choosing the same province keeps the earlier city.
                    if (province != data) {
                        tvDistricts?.visibility = View.GONE
                        tvMunicipalities?.text = "请选择"
                        municipality = "请选择"
                    }
                    tvMunicipalities?.visibility = View.VISIBLE
                    province = data.toString()
                    provinceId = addressData.get(provincePosition)!!.id
                    tvProvinces?.text = province
                    //设置TextView的字体加粗
                    tvProvinces?.paint?.let { it.setFakeBoldText(false) }
                    tvMunicipalities?.paint?.let { it.setFakeBoldText(true) }

                    addressBean = addressData.get(provincePosition)!!
                    municipalitiesList.clear()
                    for (i in 0 until addressBean.sub!!.size) {
                        val cityListBeanX = addressBean.sub!!.get(i) as AddressAreaItemTwo
                        municipalitiesList.add(cityListBeanX.name.toString())
                    }
                    addressAdapter?.setDatas(municipalitiesList)
                    addressAdapter?.setSelectCity(municipality)
                } else if (addressFlag == 16642) { //选择市
                    municipalityPosition = position
                    // Choosing a different city resets the district to the placeholder before the
                    // district list is shown.
                    if (municipality != data) {
                        tvDistricts?.text = "请选择"
                        district = "请选择"
                    }
                    municipality = data.toString()
                    cityId = (addressBean.sub!!.get(municipalityPosition) as AddressAreaItemTwo).id
                    addressFlag = 16643

                    tvMunicipalities?.text = municipality
                    tvDistricts?.text = district
                    tvDistricts?.visibility = View.VISIBLE

                    tvProvinces?.paint?.let { it.setFakeBoldText(false) }
                    tvMunicipalities?.paint?.let { it.setFakeBoldText(false) }
                    tvDistricts?.paint?.let { it.setFakeBoldText(true) }

                    listBeanX = addressBean.sub!!.get(municipalityPosition) as AddressAreaItemTwo
                    districtsList.clear()

                    // A city without a district list ends the pick here. The address is shown as
                    // province plus city, and areaId is cleared.
                    if (listBeanX.sub == null) {
                        areaId = ""
                        findViewById<TextView>(R.id.tvSzDir).text = province + municipality
                        popupWindow!!.dismiss()
                    } else {
                        for (i in 0 until listBeanX.sub!!.size) {
                            val cityListBean = listBeanX.sub!!.get(i) as AddressAreaItemThress
                            districtsList.add(cityListBean.name!!)
                        }
                        addressAdapter?.setDatas(districtsList)
                        addressAdapter?.setSelectCity(district)
                    }

                } else {//选择区
                    // Example: picking provinces A, city B and district C sets the address text to
                    // "ABC" with no separator, sets areaId to C's id, and moves the stage to
                    // 16644.
                    if (addressFlag == 16643) {
                        districtPosition = position
                        district = data.toString()
                        areaId = listBeanX.sub?.get(districtPosition)?.id
                        addressFlag = 16644

                        tvDistricts?.text = district


                        tvProvinces?.paint?.let { it.setFakeBoldText(false) }
                        tvMunicipalities?.paint?.let { it.setFakeBoldText(false) }
                        tvDistricts?.paint?.let { it.setFakeBoldText(false) }

                        findViewById<TextView>(R.id.tvSzDir).text = province + municipality + district

                        popupWindow!!.dismiss()

                    }
                }
            }

            override fun onItemLongClick(position: Int, data: Any?) {

            }

        })
    }


    /**
     * Collects the camera and both storage permissions. The picker opens only when none is
     * missing; otherwise all missing ones are requested together under code 1024.
     */
    private fun checkAndRequestPermission(flag: Int) {
        var lackedPermission: ArrayList<String> = ArrayList<String>()

        // 判断是否缺少权限
        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            lackedPermission.add(Manifest.permission.CAMERA)
        }
        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            lackedPermission.add(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        currentFocus?.clearFocus()
        if (lackedPermission.size == 0) {  //无缺少权限
            // flag here is the parameter, not the field: 1 opens the camera, 2 opens the gallery.
            when (flag) {
                1 -> {
                    showCamera()
                }
                2 -> {
                    selectPhoto()
                }
            }


        } else { // 需要请求权限
            val requestPermissions = lackedPermission.toTypedArray()
            requestPermissions(requestPermissions, 1024)
        }
    }


    /**
     * Request code 1 matches the first branch of onActivityResult. Compression is on, so the
     * result carries the compressPath that branch reads.
     */
    private fun showCamera() {
        PictureSelector.create(this)
                .openCamera(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine() as ImageEngine)
                .isWeChatStyle(true)
                .isWithVideoImage(false)
                .selectionMode(PictureConfig.SINGLE)
                .isEnableCrop(false)
                .withAspectRatio(1, 1)
                .isGif(false)
                .compress(true)
                .freeStyleCropEnabled(true)
                .freeStyleCropMode(0)
                .showCropFrame(true)
                .showCropGrid(true)
                .scaleEnabled(true)
                .forResult(1)


    }

    /**
     * Uses the library's CHOOSE_REQUEST code, and hides the camera entry so only existing images
     * can be chosen.
     */
    private fun selectPhoto() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine() as ImageEngine)
                .isWeChatStyle(true)
                .isWithVideoImage(false)
                .selectionMode(PictureConfig.SINGLE)
                .isEnableCrop(false)
                .withAspectRatio(1, 1)
                .isGif(false)
                .compress(true)
                .isCamera(false)
                .freeStyleCropEnabled(true)
                .freeStyleCropMode(0)
                .showCropFrame(true)
                .showCropGrid(true)
                .scaleEnabled(true)
                .forResult(PictureConfig.CHOOSE_REQUEST)
    }


    /**
     * Cancelled or failed picks are ignored. Both branches take the first selected item's
     * compressed path and pass it to ySImg.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != RESULT_OK) return
        when (requestCode) {
            1 -> {
                val selectList = PictureSelector.obtainMultipleResult(data)
                var imagePaht = selectList!!.get(0).compressPath
                ySImg(imagePaht!!)

            }
            PictureConfig.CHOOSE_REQUEST -> {
                if (data != null) {
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    var imagePaht = selectList!!.get(0).compressPath
                    ySImg(imagePaht!!)
                }
            }
            else -> {

            }
        }
    }

    /**
     * For the slot chosen by imgFlag: clear the stored path, preview the local file, then request
     * an upload token tagged with the slot number. The path is filled again only when the upload
     * finishes in getImgPath.
     */
    fun ySImg(url: String) {
        when (imgFlag) {
            //身份证正面
            1 -> {
                SzString = null
                Glide.with(this).load(url).into(findViewById<ImageView>(R.id.imgSz))
                presenter!!.reqStsToken(url, "1")
            }
            //身份证反面
            2 -> {
                SfString = null
                Glide.with(this).load(url).into(findViewById<ImageView>(R.id.imgSf))
                presenter!!.reqStsToken(url, "2")
            }
            //营业执照
            3 -> {
                YyString = null
                Glide.with(this).load(url).into(findViewById<ImageView>(R.id.imgYy))
                presenter!!.reqStsToken(url, "3")
            }
            //银行开户许可证
            4 -> {
                KhString = null
                Glide.with(this).load(url).into(findViewById<ImageView>(R.id.imgKh))
                presenter!!.reqStsToken(url, "4")
            }
        }

    }

    /**
     * For the back key, super is not called, so the activity is not closed here; leaving goes
     * through the exit dialog.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) { //表示按返回键 时的操作
            showExit()
            return false //已处理
        }
        return super.onKeyDown(keyCode, event)
    }


    class ShopRzWriteInfoActivityInitView3: DigitsKeyListener() {
        override fun getInputType(): Int = InputType.TYPE_CLASS_TEXT

        override fun getAcceptedChars(): CharArray {
            return "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray()
        }
    }

    /**
     * Inner class, so it can show a toast from the activity.
     */
    inner class EmojiInputFilter : InputFilter {
        override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {

            // Only inserted text is checked; a deletion has start equal to end and passes. If any
            // inserted character is OTHER_SYMBOL or part of a surrogate pair, the whole insertion
            // is dropped. Example: pasting "ab" followed by an emoji inserts nothing, because the
            // emoji is stored as a surrogate pair.
            if (start < end) {
                var pos = start

                do {
                    var type = Character.getType(source!!.get(pos))
                    when (type) {
                        Character.OTHER_SYMBOL.toInt(),
                        Character.SURROGATE.toInt() -> {
                            showToast("不能输入特殊字符")
                            return ""
                        }
                    }
                    pos++
                } while (pos < end)
            }
            // Returning null keeps the inserted text as typed.
            return null
        }
    }
}
