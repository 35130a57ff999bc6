/*
 * Collects the last step of a shop onboarding form and submits it through the presenter: business
 * categories, brand ownership mode, qualification checkboxes and uploaded document images. An
 * entity passed in the intent is edited in place. When that entity is present, initView asks the
 * presenter for brand notice text, and the getShopPlTip callback stores the tips and then calls
 * editContent to refill the form from the entity. An image tap passes through a permission check,
 * a picker, an STS token request and a background upload, and the returned URL lands in one of
 * three slot strings; a generation counter drops uploads that finish after the brand mode changed.
 * The next button validates everything, writes it into the entity and sends either the application
 * request or the change request.
 */
package com.example.jingpinji.view

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.example.jingpinji.R
import com.example.jingpinji.api.utils.UploadHelper
import com.example.jingpinji.api.utils.photos.GlideEngine
import com.example.jingpinji.api.widget.CustomDialog
import com.example.jingpinji.api.widget.MyClickableSpan
import com.example.jingpinji.model.bean.EmptyEntity
import com.example.jingpinji.model.bean.ShopLbEntity
import com.example.jingpinji.model.bean.ShopLbItem
import com.example.jingpinji.model.bean.ShopMyInfoEntity
import com.example.jingpinji.model.bean.ShopRzXqEntity
import com.example.jingpinji.model.bean.StsTokenEntity
import com.example.jingpinji.model.contract.ShopRzLastContract
import com.example.jingpinji.presenter.ShopRzLastImpl
import com.example.jingpinji.view.adapter.RzPlAdapter
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.sylaren.baseui.activity.BaseMvpActivity
import org.xutils.common.util.LogUtil
import java.util.Calendar
import java.util.stream.Collectors

/**
 * Acts as the MVP view: the presenter calls back into the get* overrides below with network
 * results, and this activity also receives every click routed through setOnClickListener(this).
 */
class ShopRzLastActivity : BaseMvpActivity<ShopRzLastContract.ShopRzLastView, ShopRzLastImpl>(),
    ShopRzLastContract.ShopRzLastView {

    /**
     * Recreated each time the category popup opens. The list callbacks dereference it with !!, so
     * they rely on the popup having created it first.
     */
    private var adapter: RzPlAdapter? = null
    /**
     * Comma-joined ids of the chosen categories, for example "12,7". The next button refuses to
     * continue while it is empty.
     */
    private var flId = ""
    /**
     * Read from FLAGUPORADD. When it is 1, editContent does nothing, and closing the category
     * popup always rebuilds the names and ids, even from an empty selection.
     */
    private var flagType = 0
    private var flag = 0
    /**
     * Read from CHANGE. When it is 1, the title changes and submitting goes through a confirm
     * dialog and reqShopChanSq instead of reqShopRzSq.
     */
    private var change = 0
    /**
     * Three upload slots filled by getImgPath: type "1" goes to OneString, "2" to TwoString and
     * "3" to ThreeString. In owner mode they stand for brand_pic and brand_idcard_front. In
     * authorized mode they stand for brand_pic, auth_pic and brand_idcard_front.
     */
    private var OneString: String? = null
    private var TwoString: String? = null
    private var ThreeString: String? = null
    /**
     * Bumped by each brand mode switch. getImgPath compares it with the value captured when an
     * upload started, so a URL from before the switch is not written into the freshly cleared
     * slots.
     */
    private var uploadGen = 0
    /**
     * Rebuilt on every showSub and showExit call. They are lateinit, so they are only touched from
     * inside their own dialog callbacks.
     */
    lateinit var dialogSub: CustomDialog
    lateinit var dialogUp: CustomDialog

    override fun initView(rootView: View) {
        setAppBarView(findViewById<LinearLayout>(R.id.linear))

        findViewById<ImageView>(R.id.img_backts).setOnClickListener { showExit() }

        if (intent.hasExtra("FLAGUPORADD")) {
            flagType = intent.getIntExtra("FLAGUPORADD", 0)
        }
        if (intent.hasExtra("CHANGE")) {
            change = intent.getIntExtra("CHANGE", 0)
        }
        // The entity is mutated in place by the handlers below and later passed whole to the
        // submit requests. The brand notice request is what leads to getShopPlTip and then to
        // editContent.
        if (intent.hasExtra("ShopRzXqEntity")) {
            shopRzXqEntity = intent.getSerializableExtra("ShopRzXqEntity") as ShopRzXqEntity
            LogUtils.d("$shopRzXqEntity =======")
            if (shopRzXqEntity != null) {
                presenter!!.reqShopRzBrandNotice(shopRzXqEntity!!.type)
            }
        }
        if (change == 1) {
            findViewById<TextView>(R.id.tv_title).text = "变更经营主体"
        }

        initTip()
        // The agreement checkbox state lives only in isSelected, and the next button checks it
        // last.
        findViewById<ImageView>(R.id.imgRzXy).setOnClickListener {
            findViewById<ImageView>(R.id.imgRzXy).isSelected =
                !findViewById<ImageView>(R.id.imgRzXy).isSelected
        }


        // The numeric code a checkbox adds to bandTypes depends on the brand mode. In owner mode
        // this one adds 1; in any other state it adds 2. editContent restores codes with the same
        // mapping, so changing one side means changing the other.
        findViewById<RadioButton>(R.id.rbSbslItem).setOnClickListener {
            findViewById<RadioButton>(R.id.rbSbslItem).isSelected =
                !findViewById<RadioButton>(R.id.rbSbslItem).isSelected
            if (findViewById<RadioButton>(R.id.rbZyItem).isSelected) {
                if (findViewById<RadioButton>(R.id.rbSbslItem).isSelected)
                    bandTypes.add(1)
                else
                    bandTypes.remove(1)
            } else {
                if (findViewById<RadioButton>(R.id.rbSbslItem).isSelected)
                    bandTypes.add(2)
                else
                    bandTypes.remove(2)
            }
        }
        // The mirror of the checkbox above: code 2 in owner mode and code 1 otherwise.
        findViewById<RadioButton>(R.id.rbSqsItem).setOnClickListener {
            findViewById<RadioButton>(R.id.rbSqsItem).isSelected =
                !findViewById<RadioButton>(R.id.rbSqsItem).isSelected
            if (findViewById<RadioButton>(R.id.rbZyItem).isSelected) {
                if (findViewById<RadioButton>(R.id.rbSqsItem).isSelected)
                    bandTypes.add(2)
                else
                    bandTypes.remove(2)
            } else {
                if (findViewById<RadioButton>(R.id.rbSqsItem).isSelected)
                    bandTypes.add(1)
                else
                    bandTypes.remove(1)
            }
        }
        // Code 3 in both branches, so the mode check makes no difference here.
        findViewById<RadioButton>(R.id.rbJyWjItem).setOnClickListener {
            findViewById<RadioButton>(R.id.rbJyWjItem).isSelected =
                !findViewById<RadioButton>(R.id.rbJyWjItem).isSelected
            if (findViewById<RadioButton>(R.id.rbZyItem).isSelected) {
                if (findViewById<RadioButton>(R.id.rbJyWjItem).isSelected)
                    bandTypes.add(3)
                else
                    bandTypes.remove(3)
            } else {
                if (findViewById<RadioButton>(R.id.rbJyWjItem).isSelected)
                    bandTypes.add(3)
                else
                    bandTypes.remove(3)
            }
        }
        // Switching to owner mode resets everything tied to the previous mode: the upload slots
        // and their entity fields, the placeholder images, the checkboxes and bandTypes. Codes
        // left from the other mode would otherwise mean a different document.
        findViewById<RadioButton>(R.id.rbZyItem).setOnClickListener {
            findViewById<TextView>(R.id.tvLastTip).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvLastTip).text = Html.fromHtml(owner)
            brandName = "自有品牌"
            // Invalidates any upload still running, so its URL cannot refill a slot cleared just
            // below.
            uploadGen++
            Glide.with(this).load(R.mipmap.ic_rz_shang_one)
                .into(findViewById<ImageView>(R.id.imgSbsl))
            Glide.with(this).load(R.mipmap.sfzzicon)
                .into(findViewById<ImageView>(R.id.imgXssqs))
            OneString = ""
            TwoString = ""
            ThreeString = ""
            // OneString was just set to "", so these writes blank the stored picture fields in the
            // entity as well.
            shopRzXqEntity?.brand_pic = OneString.toString()
            shopRzXqEntity?.auth_pic = TwoString.toString()
            shopRzXqEntity?.brand_idcard_front = ThreeString.toString()

            findViewById<RadioButton>(R.id.rbSbslItem).isSelected = false
            findViewById<RadioButton>(R.id.rbSqsItem).isSelected = false
            findViewById<RadioButton>(R.id.rbJyWjItem).isSelected = false
            bandTypes.clear()
            findViewById<RadioButton>(R.id.rbZyItem).isSelected = true
            findViewById<RadioButton>(R.id.rbSqItem).isSelected = false
            findViewById<LinearLayout>(R.id.linZzChoice).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvPotZcZ).visibility = View.GONE
            findViewById<TextView>(R.id.tvPotSlTzS).visibility = View.GONE
            findViewById<TextView>(R.id.tvZzOne).text = "商标注册证"
            findViewById<TextView>(R.id.tvZzTwo).text = "商标注册申请受理通知书"
            findViewById<TextView>(R.id.tvZzThree).text = "商标文件（境外）"

            findViewById<LinearLayout>(R.id.linearPicLinOne).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.linearPicLinTwo).visibility = View.GONE
            findViewById<TextView>(R.id.tvCamMsTwo).text =
                "商标持有人亲笔签名身份证复印件（如商标持有人为自然人请上传）"

        }
        // Switching to authorized mode does the same reset as owner mode, shows the second picture
        // row as well, and also blanks brand_type_new in the entity.
        findViewById<RadioButton>(R.id.rbSqItem).setOnClickListener {
            findViewById<TextView>(R.id.tvLastTip).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvLastTip).text = Html.fromHtml(empower)
            Glide.with(this).load(R.mipmap.ic_rz_shang_one)
                .into(findViewById<ImageView>(R.id.imgSbsl))
            Glide.with(this).load(R.mipmap.shouquan)
                .into(findViewById<ImageView>(R.id.imgXssqs))
            Glide.with(this).load(R.mipmap.sfzzicon)
                .into(findViewById<ImageView>(R.id.imgSbSz))
            OneString = ""
            TwoString = ""
            ThreeString = ""
            shopRzXqEntity?.brand_pic = OneString.toString()
            shopRzXqEntity?.auth_pic = TwoString.toString()
            shopRzXqEntity?.brand_idcard_front = ThreeString.toString()
            brandName = "授权品牌"
            // Invalidates in-flight uploads, for the same reason as in the owner branch.
            uploadGen++
            findViewById<RadioButton>(R.id.rbSbslItem).isSelected = false
            findViewById<RadioButton>(R.id.rbSqsItem).isSelected = false
            findViewById<RadioButton>(R.id.rbJyWjItem).isSelected = false
            bandTypes.clear()
            shopRzXqEntity?.brand_type_new = ""
            findViewById<RadioButton>(R.id.rbZyItem).isSelected = false
            findViewById<RadioButton>(R.id.rbSqItem).isSelected = true


            findViewById<LinearLayout>(R.id.linZzChoice).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvPotZcZ).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvPotSlTzS).visibility = View.VISIBLE

            findViewById<TextView>(R.id.tvZzOne).text = "商标使用授权书"
            findViewById<TextView>(R.id.tvZzTwo).text = "商标注册证/商标文件（境外）"
            findViewById<TextView>(R.id.tvZzThree).text = "商标持有人身份证（自然人持有商标）"

            findViewById<LinearLayout>(R.id.linearPicLinOne).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.linearPicLinTwo).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvCamMsTwo).text = "商标使用授权书\n（必传）"

        }


        // These views route to onClick, which branches on the view id.
        findViewById<TextView>(R.id.tvSybLast).setOnClickListener(this)
        findViewById<TextView>(R.id.tvXybLast).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llRzType).setOnClickListener(this)


        findViewById<ImageView>(R.id.imgSbsl).setOnClickListener(this)
        findViewById<ImageView>(R.id.imgXssqs).setOnClickListener(this)
        findViewById<ImageView>(R.id.imgSbSz).setOnClickListener(this)
        findViewById<ImageView>(R.id.imgSbSf).setOnClickListener(this)
    }

    /**
     * Refills the form from the passed entity, unless flagType is 1. It is called from
     * getShopPlTip, so the owner and empower tips are already set when it builds the HTML tip
     * text. brand_name and category are dereferenced with !!, so both must be present in the
     * entity.
     */
    private fun editContent() {
        if (flagType != 1) {
            if (shopRzXqEntity?.category_name != null) {
                findViewById<TextView>(R.id.tvLmName).text =
                    getNamesAndIds(shopRzXqEntity?.category_name!!)
            }
            brandName = shopRzXqEntity?.brand_name!!
            flId = shopRzXqEntity?.category!!
            if (shopRzXqEntity?.brand_name == "自有品牌") {
                findViewById<TextView>(R.id.tvLastTip).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvLastTip).text = Html.fromHtml(owner)
                findViewById<RadioButton>(R.id.rbZyItem).isSelected = true
                findViewById<RadioButton>(R.id.rbSqItem).isSelected = false
                findViewById<LinearLayout>(R.id.linZzChoice).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvPotZcZ).visibility = View.GONE
                findViewById<TextView>(R.id.tvPotSlTzS).visibility = View.GONE
                findViewById<TextView>(R.id.tvZzOne).text = "商标注册证"
                findViewById<TextView>(R.id.tvZzTwo).text = "商标注册申请受理通知书"
                findViewById<TextView>(R.id.tvZzThree).text = "商标文件（境外）"
                findViewById<LinearLayout>(R.id.linearPicLinOne).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.linearPicLinTwo).visibility = View.GONE
                findViewById<TextView>(R.id.tvCamMsTwo).text =
                    "商标持有人亲笔签名身份证复印件（如商标持有人为自然人请上传）"

                // In owner mode every code present is restored, as in the authorized branch below.
                if (shopRzXqEntity?.brand_type_new!!.contains("1")) {
                    findViewById<RadioButton>(R.id.rbSbslItem).isSelected = true
                    bandTypes.add(1)
                }
                if (shopRzXqEntity?.brand_type_new!!.contains("2")) {
                    findViewById<RadioButton>(R.id.rbSqsItem).isSelected = true
                    bandTypes.add(2)
                }
                if (shopRzXqEntity?.brand_type_new!!.contains("3")) {
                    findViewById<RadioButton>(R.id.rbJyWjItem).isSelected = true
                    bandTypes.add(3)
                }
                // Owner mode keeps brand_idcard_front in TwoString, the slot that the imgXssqs
                // upload (type "2") overwrites.
                OneString = shopRzXqEntity?.brand_pic
                TwoString = shopRzXqEntity?.brand_idcard_front
                Glide.with(this).load(shopRzXqEntity?.brand_pic)
                    .into(findViewById<ImageView>(R.id.imgSbsl))
                Glide.with(this).load(shopRzXqEntity?.brand_idcard_front)
                    .into(findViewById<ImageView>(R.id.imgXssqs))
            } else if (shopRzXqEntity?.brand_name == "授权品牌") {
                findViewById<TextView>(R.id.tvLastTip).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvLastTip).text = Html.fromHtml(empower)
                findViewById<RadioButton>(R.id.rbZyItem).isSelected = false
                findViewById<RadioButton>(R.id.rbSqItem).isSelected = true
                findViewById<LinearLayout>(R.id.linZzChoice).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvPotZcZ).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvPotSlTzS).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvZzOne).text = "商标使用授权书"
                findViewById<TextView>(R.id.tvZzTwo).text = "商标注册证/商标文件（境外）"
                findViewById<TextView>(R.id.tvZzThree).text = "商标持有人身份证（自然人持有商标）"
                findViewById<LinearLayout>(R.id.linearPicLinOne).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.linearPicLinTwo).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvCamMsTwo).text =
                    "商标使用授权书\n（必传）"

                // The authorized mapping swaps codes 1 and 2 between the first two checkboxes,
                // matching the click handlers in initView.
                if (shopRzXqEntity?.brand_type_new!!.contains("2")) {
                    findViewById<RadioButton>(R.id.rbSbslItem).isSelected = true
                    bandTypes.add(2)
                }
                if (shopRzXqEntity?.brand_type_new!!.contains("1")) {
                    findViewById<RadioButton>(R.id.rbSqsItem).isSelected = true
                    bandTypes.add(1)
                }

                if (shopRzXqEntity?.brand_type_new!!.contains("3")) {
                    findViewById<RadioButton>(R.id.rbJyWjItem).isSelected = true
                    bandTypes.add(3)
                }
                // Three slots are restored here, against two in owner mode, because authorized
                // mode also shows imgSbSz.
                OneString = shopRzXqEntity?.brand_pic
                TwoString = shopRzXqEntity?.auth_pic
                ThreeString = shopRzXqEntity?.brand_idcard_front
                Glide.with(this).load(shopRzXqEntity?.brand_pic)
                    .into(findViewById<ImageView>(R.id.imgSbsl))
                Glide.with(this).load(shopRzXqEntity?.auth_pic)
                    .into(findViewById<ImageView>(R.id.imgXssqs))
                Glide.with(this).load(shopRzXqEntity?.brand_idcard_front)
                    .into(findViewById<ImageView>(R.id.imgSbSz))
            }
        }

    }

    /**
     * Records every category from the entity into lmMap, so the popup and the next button see the
     * saved selection. It returns the names joined with a full-width comma. For example, names A
     * and B give "A，B", because the trailing separator is cut off at its last index.
     */
    private fun getNamesAndIds(muls: List<ShopRzXqEntity.CategoryItem>): String {
        val sbName = StringBuilder()
        muls.forEach {
            lmMap[it.id] = it.name
            sbName.append(it.name + "，")
        }
        return sbName.substring(0, sbName.lastIndexOf("，"))

    }

    /**
     * Filled from the intent extra and edited in place by the handlers. The submit requests send
     * it only when it is non-null.
     */
    var shopRzXqEntity: ShopRzXqEntity? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_shoprz_sb_info
    }

    /**
     * super.onClick runs first for any base handling, then the view id selects the action.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.llRzType -> {
                // Debounces the popup. With a tap at 10000 ms and another at 12000 ms, the gap of
                // 2000 is not above 3000, so the second tap opens nothing.
                val mlts = Calendar.getInstance().timeInMillis
                if (mlts - lastClickTime > MIN_CLICK_DELAY_TIME) {
                    lastClickTime = mlts
                    showRzPLPopupWindow(R.layout.popup_shop_lb, Gravity.BOTTOM)
                }
            }
            R.id.tvXybLast -> {
                // The validation order decides which toast the user sees: categories first, then
                // brand mode, then that mode's qualifications and uploads.
                if (flId.isEmpty()) {
                    ToastUtils.showShort("请选择经营类目")
                    return
                }
                if (!findViewById<RadioButton>(R.id.rbZyItem).isSelected && !findViewById<RadioButton>(
                        R.id.rbSqItem
                    ).isSelected
                ) {
                    ToastUtils.showShort("请选择品牌所属")
                    return
                }
                // Owner mode needs at least one qualification ticked and the first upload
                // finished. An upload that is still running leaves OneString empty, so the user is
                // told to upload.
                if (findViewById<RadioButton>(R.id.rbZyItem).isSelected) {
                    if (!findViewById<RadioButton>(R.id.rbSbslItem).isSelected && !findViewById<RadioButton>(
                            R.id.rbSqsItem
                        ).isSelected && !findViewById<RadioButton>(R.id.rbJyWjItem).isSelected
                    ) {
                        ToastUtils.showShort("请选择品牌资质")
                        return
                    }
                    if (OneString.isNullOrEmpty()) {
                        ToastUtils.showShort("请上传商标注册证")
                        return
                    }
                    shopRzXqEntity?.brand_pic = OneString.toString()
                    shopRzXqEntity?.brand_idcard_front = TwoString.toString()
                }
                // Authorized mode needs both of the first two checkboxes ticked, because of the
                // ||, and needs both the first and second uploads. The third slot is optional.
                if (findViewById<RadioButton>(R.id.rbSqItem).isSelected) {
                    if (!findViewById<RadioButton>(R.id.rbSbslItem).isSelected || !findViewById<RadioButton>(
                            R.id.rbSqsItem
                        ).isSelected
                    ) {
                        ToastUtils.showShort("商标注册证和授权书必选")
                        return
                    }
                    if (OneString.isNullOrEmpty()) {
                        ToastUtils.showShort("请上传商标注册证和商标使用授权书")
                        return
                    }
                    if (TwoString.isNullOrEmpty()) {
                        ToastUtils.showShort("请上传商标注册证和商标使用授权书")
                        return
                    }

                    shopRzXqEntity?.brand_pic = OneString.toString()
                    shopRzXqEntity?.auth_pic = TwoString.toString()
                    shopRzXqEntity?.brand_idcard_front = ThreeString.toString()
                }
                // Turns the ticked codes into a comma-joined string in the order they were ticked;
                // for example, ticking 3 and then 1 gives "3,1".
                typeZz = getBrandType(bandTypes)
                shopRzXqEntity?.category = flId
                shopRzXqEntity?.brand_type_new = typeZz
                shopRzXqEntity?.brand_name = brandName

                // This check comes after the entity fields are written, so a tap rejected here
                // still leaves the entity updated.
                if (!findViewById<ImageView>(R.id.imgRzXy).isSelected) {
                    ToastUtils.showShort("请勾选入驻协议")
                    return
                }
                // Change mode asks for confirmation before sending; the normal application is sent
                // at once.
                if(change==1){
                    showSub()
                }else{
                    shopRzXqEntity?.let {
                        presenter!!.reqShopRzSq(it)
                    }
                }

                LogUtils.e("$shopRzXqEntity =======")

            }
            // imgFlag records which slot the next picked image belongs to, because the picker
            // result arrives later in onActivityResult. Flags 1 and 2 open the gallery, while 3
            // and 4 open the camera.
            R.id.imgSbsl -> {
                imgFlag = 1
                checkAndRequestPermission(2)
            }
            R.id.imgXssqs -> {
                imgFlag = 2
                checkAndRequestPermission(2)
            }
            R.id.imgSbSz -> {
                imgFlag = 3
                checkAndRequestPermission(1)
            }
            R.id.imgSbSf -> {
                imgFlag = 4
                checkAndRequestPermission(1)
            }
            R.id.tvSybLast -> {
                showExit()
            }
        }
    }

    /**
     * Confirm dialog for a change request. It cannot be dismissed by an outside touch or by back,
     * so the user must choose one of its buttons.
     */
    private fun showSub() {
        dialogSub = CustomDialog(
            this, R.style.MyDialog,
            R.layout.exit_rz_dialog, getString(R.string.exit_notify_str_sub)
        )
        dialogSub.showChooseDialog(object : CustomDialog.OnBtnClickListener {
            override fun onCancelClick() {
                dialogSub.dismiss()
            }

            override fun onOkClick() {
                dialogSub.dismiss()
                shopRzXqEntity?.let {
                    presenter!!.reqShopChanSq(it)
                }
            }
        })
        dialogSub.setCanceledOnTouchOutside(false)
        dialogSub.setCancelable(false)
        dialogSub.show()

    }

    /**
     * Leave confirmation used by the back arrow, the previous button and the back key. Only the OK
     * button finishes the activity.
     */
    private fun showExit() {
        dialogUp = CustomDialog(
            this, R.style.MyDialog,
            R.layout.exit_rz_dialog, getString(R.string.exit_notify_str_up)
        )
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
     * Builds the agreement line from four spans in order. Only the two titles carry a click span,
     * and each is handed its own title text.
     */
    private fun initTip() {
        val content1 = "我已阅读并同意"
        val tip1 = "《鲸品集商家入驻协议》"
        val content2 = "，"
        val tip2 =
            "《鲸品集招商标准及入驻规范》"
        val spanContent1 = SpannableString(content1)
        val spanTip1 = SpannableString(tip1)
        val spanContent2 = SpannableString(content2)
        val spanTip2 = SpannableString(tip2)

        val clickableSpan2: ClickableSpan = MyClickableSpan(this, tip1)
        val clickableSpan4: ClickableSpan = MyClickableSpan(this, tip2)

        spanTip1.setSpan(clickableSpan2, 0, tip1.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spanTip2.setSpan(clickableSpan4, 0, tip2.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        findViewById<TextView>(R.id.tvXyLast).append(spanContent1)
        findViewById<TextView>(R.id.tvXyLast).append(spanTip1)
        findViewById<TextView>(R.id.tvXyLast).append(spanContent2)
        findViewById<TextView>(R.id.tvXyLast).append(spanTip2)

        // Without a link movement method, taps on the clickable spans would not be dispatched.
        findViewById<TextView>(R.id.tvXyLast).movementMethod = LinkMovementMethod.getInstance()

    }



    private var lastClickTime = 0L
    /**
     * Debounce window for the category popup, in milliseconds.
     */
    val MIN_CLICK_DELAY_TIME = 3000
    private var popupRzPl: PopupWindow? = null
    /**
     * Shows the popup at the bottom and dims the activity window to half alpha. The dismiss
     * listener sets the alpha back to full, so every path that closes the popup also undims the
     * window.
     */
    private fun showRzPLPopupWindow(layoutId: Int, gravity: Int) {
        // 加载popupWindow的布局文件
        val inflater = LayoutInflater.from(this)
        val popupLayout = inflater.inflate(layoutId, null, false)
        getRzPlChildView(popupLayout, layoutId)
        popupRzPl = PopupWindow(popupLayout, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true)
        // Turned off after construction, so taps outside the popup do not dismiss it. It closes
        // through its close icon.
        popupRzPl!!.isFocusable = false
        popupRzPl!!.isOutsideTouchable = false
        //关闭事件
        popupRzPl!!.setOnDismissListener {
            val lp = window.attributes
            lp.alpha = 1f
            window.attributes = lp
        }
        val lp = window.attributes
        lp.alpha = 0.5f
        window.attributes = lp

        popupRzPl!!.showAtLocation(popupLayout, gravity, 0, 0)
        popupRzPl!!.update()

    }

    var lmMap = mutableMapOf<String, String>()
    /**
     * Fills the category popup: a list whose item taps toggle entries in lmMap, a close icon that
     * turns lmMap into names and ids, and a request for the category list for the entity's
     * entity_type.
     */
    private fun getRzPlChildView(popupLayout: View, layoutId: Int) {
        when (layoutId) {
            R.layout.popup_shop_lb -> {
                val manager = LinearLayoutManager(this)
                val rvPopupRzPl = popupLayout.findViewById<RecyclerView>(R.id.rv_PopupRzPl)
                val ivPopupClose = popupLayout.findViewById<ImageView>(R.id.iv_PopupClose)
                // When flagType is not 1, an empty selection is ignored on close, so the
                // previously shown categories and flId remain. When flagType is 1, an empty
                // selection clears them.
                ivPopupClose.setOnClickListener {
                    if(flagType==1){
                        getNamesAndIds(lmMap)
                    }else{
                        if(!lmMap.isEmpty()){
                            getNamesAndIds(lmMap)
                        }
                    }

                    popupRzPl!!.dismiss()
                }


                rvPopupRzPl.layoutManager = manager
                // A tap toggles the category in lmMap and mirrors that in the item's isChoice,
                // then redraws the whole list.
                adapter = RzPlAdapter(this) { data, position ->
                    if (lmMap[data.id] != null) {
                        lmMap.remove(data.id)
                        adapter!!.datas!![position].isChoice = false
                    } else {
                        lmMap[data.id] = data.name
                        adapter!!.datas!![position].isChoice = true
                    }
                    adapter!!.notifyDataSetChanged()
                }
                rvPopupRzPl.adapter = adapter
                // The response arrives in getJyLmInfo, which marks the already chosen items before
                // handing the list to this adapter.
                presenter!!.reqJyLmInfo(shopRzXqEntity!!.entity_type)
            }
        }
    }

    private var lmNames: String =""
    private var brandName: String =""
    var typeZz = "0"
    /**
     * Codes of the ticked qualifications. Because it is a list, it keeps tick order, and remove(1)
     * removes the value 1, not the index.
     */
    private val bandTypes = mutableListOf<Int>()

    /**
     * Rebuilds the display names and flId from lmMap. An empty map clears both, which makes the
     * next button stop at the category check.
     */
    private fun getNamesAndIds(map: MutableMap<String, String>) {
        if(map.isEmpty()){
            lmNames = ""
            flId = ""
            findViewById<TextView>(R.id.tvLmName).text = lmNames
            return
        }
        val sbName = StringBuilder()
        val sbId = StringBuilder()
        for (entry in map.entries) {
            val key = entry.key
            val value = entry.value
            sbName.append(value + ",")
            sbId.append(key + ",")
        }

        // The map keeps insertion order, so {"12": "A", "7": "B"} gives names "A,B" and flId
        // "12,7" once the trailing comma is cut.
        lmNames = sbName.substring(0, sbName.lastIndexOf(","))
        flId = sbId.substring(0, sbId.lastIndexOf(","))
        findViewById<TextView>(R.id.tvLmName).text = lmNames

    }

    /**
     * Joins the codes with commas and cuts the last comma. An empty list would make substring(0,
     * -1) throw, which is why the qualification checks in onClick run before it.
     */
    private fun getBrandType(map: MutableList<Int>): String {
        val sbName = StringBuilder()
        for (typezz in map) {
            sbName.append("$typezz,")
        }
        return sbName.substring(0, sbName.lastIndexOf(","))
    }

    override fun onError() {

    }
    private var owner = ""
    private var empower = ""
    /**
     * Marks every list item whose id is already in lmMap as chosen, so a reopened popup shows the
     * earlier selection.
     */
    override fun getJyLmInfo(data: ShopLbEntity) {
        data?.let {
            for (entry in lmMap.entries) {
                val key = entry.key
                val value = entry.value
                // The collected list is not used. The marking happens as a side effect inside map,
                // and collect is the terminal step that makes it run.
                data.list.stream().filter { item: ShopLbItem ->
                    item.id == key
                }.map { item: ShopLbItem ->
                    item.isChoice = true
                    item
                }.collect(Collectors.toList())
            }
            // The cast expects the response list to be an ArrayList.
            adapter!!.datas = it.list as ArrayList<ShopLbItem>
        }

    }
    /**
     * Does the same marking and hand-off as getJyLmInfo, for a response reported through this
     * callback.
     */
    override fun getShopRzLast(data: ShopLbEntity) {
        for (entry in lmMap.entries) {
            val key = entry.key
            val value = entry.value
            data.list.stream().filter { item: ShopLbItem ->
                item.id == key
            }.map { item: ShopLbItem ->
                item.isChoice = true
                item
            }.collect(Collectors.toList())
        }
        adapter!!.datas = data.list as ArrayList<ShopLbItem>
    }
    /**
     * The tips are HTML that the brand mode handlers render with Html.fromHtml. Before this
     * arrives, both are empty strings, so tapping a mode shows an empty tip.
     */
    override fun getShopPlTip(data: ShopMyInfoEntity) {
        owner = data.patent_tips.owner
        empower = data.patent_tips.empower

        editContent()

    }

    /**
     * A true status opens the success screen without finishing this activity; a false status only
     * shows a toast.
     */
    override fun getShopRzSq(data: EmptyEntity) {
        if(data.status){
            startActivity(Intent(this,ShopRzSucessActivity::class.java))
        }else{
            ToastUtils.showShort("提交失败")
        }
    }

    override fun getShopChanSq(data: EmptyEntity) {
        if(data.status){
            startActivity(Intent(this,ShopRzSucessActivity::class.java))
        }else{
            ToastUtils.showShort("提交失败")
        }
    }


    var imgFlag = 0
    /**
     * The upload starts only for statusCode "200". Any other code drops the picked image silently,
     * leaving the preview shown but the slot unchanged.
     */
    override fun getStsInfo(stsTokenEntity: StsTokenEntity, url: String, type: String) {
        if (stsTokenEntity.statusCode == "200") {
            getImgPath(stsTokenEntity, url, type)
        }
    }

    /**
     * Camera and both storage permissions are all required, even for the gallery. If any is
     * missing, it requests them with code 1024 and does not open a picker on this tap. Flag 1
     * opens the camera and 2 the gallery.
     */
    private fun checkAndRequestPermission(flag: Int) {
        val lackedPermission = ArrayList<String>()
        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            lackedPermission.add(Manifest.permission.CAMERA)
        }
        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            lackedPermission.add(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }

        // Clears focus from whatever field holds it before the picker opens.
        currentFocus?.clearFocus()
        if (lackedPermission.size == 0) {
            when (flag) {

                1 -> {
                    // 拥有权限 拍照
                    showCamera()
                }

                2 -> {
                    //相册
                    selectPhoto()
                }

            }
        } else {
            requestPermissions(
                lackedPermission.toTypedArray(),
                1024
            )
        }
    }


    /**
     * Single image capture with compression on. Its request code 1 is the one onActivityResult
     * matches for camera results.
     */
    private fun showCamera() {
        PictureSelector.create(this)
            .openCamera(PictureMimeType.ofImage())
            .imageEngine(GlideEngine.createGlideEngine())
            .isWeChatStyle(true)
            .isWithVideoImage(false)
            .selectionMode(PictureConfig.SINGLE)
            .isEnableCrop(false)
            .withAspectRatio(1, 1)
            .isGif(false)
            .compress(true)
            .freeStyleCropEnabled(true)
            .freeStyleCropMode(0)
            .showCropFrame(true)//显示裁剪框
            .showCropGrid(true)
            .scaleEnabled(true)
            .forResult(1)
    }

    /**
     * Single image pick from the gallery, without its own camera entry. The result comes back
     * under PictureConfig.CHOOSE_REQUEST.
     */
    private fun selectPhoto() {
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .imageEngine(GlideEngine.createGlideEngine())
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
            .showCropFrame(true)//显示裁剪框
            .showCropGrid(true)
            .scaleEnabled(true)
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }


    /**
     * Only RESULT_OK is handled. Both branches take the compressed path of the first selected
     * item, since the pickers run in single mode, and pass it to ySImg.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                1 -> {
                    // 拍照结果回调
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    val imagePaht = selectList[0].compressPath
                    ySImg(imagePaht)
                }


                PictureConfig.CHOOSE_REQUEST -> {
                    // 图片选择结果回调
                    data?.let {
                        val selectList = PictureSelector.obtainMultipleResult(data)
                        val compressPath = selectList[0].compressPath
                        ySImg(compressPath)
                    }
                }
            }
        }
    }


    /**
     * Shows the local image at once and requests an STS token tagged with the slot type.
     * getStsInfo then passes the same url and type on to the upload.
     */
    fun ySImg(url: String) {
        when (imgFlag) {
            1 -> {
                Glide.with(this).load(url).into(findViewById<ImageView>(R.id.imgSbsl))
                presenter!!.reqStsToken(url, "1")

            }
            2 -> {
                Glide.with(this).load(url).into(findViewById<ImageView>(R.id.imgXssqs))
                presenter!!.reqStsToken(url, "2")

            }
            3 -> {
                Glide.with(this).load(url).into(findViewById<ImageView>(R.id.imgSbSz))
                presenter!!.reqStsToken(url, "3")
            }
            4 -> {
                Glide.with(this).load(url).into(findViewById<ImageView>(R.id.imgSbSf))
                presenter!!.reqStsToken(url, "4")
            }
        }

    }


    /**
     * Uploads the local file on a new thread using the temporary credentials in the token entity,
     * then stores the returned URL on the UI thread. Only types "1" to "3" have a slot, so a type
     * "4" result is not kept.
     */
    private fun getImgPath(stsTokenEntity: StsTokenEntity, url: String, types: String) {

        // Captured before the thread starts, so a later mode switch makes the comparison below
        // fail and the late URL is discarded.
        val gen = uploadGen
        val thread = Thread {
            val returnPicUrl = UploadHelper.uploadPortraitShop(
                stsTokenEntity.securityToken,
                stsTokenEntity.expiration,
                "shop",
                "img",
                stsTokenEntity.accessKeyId,
                stsTokenEntity.accessKeySecret,
                url
            )
            // Slot writes happen on the UI thread, the same thread where the click handlers read
            // and reset these fields.
            runOnUiThread {
                if (gen == uploadGen) {
                    when (types) {
                        "1" -> {
                            OneString = returnPicUrl
                        }
                        "2" -> {
                            TwoString = returnPicUrl
                        }

                        "3" -> {
                            ThreeString = returnPicUrl
                        }
                    }
                }

                LogUtil.e( "图片地址 $OneString == $TwoString === $ThreeString")
            }
        }
        thread.start()
    }

    /**
     * The back key opens the exit confirmation and returns false without calling super for that
     * key. Every other key falls through to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                showExit()
                return false
            }
        }
        return super.onKeyDown(keyCode, event)
    }
}
