/*
 * Runs a screen for adding or editing a delivery address. It reads a mode flag and an address id
 * from the intent, asks the presenter for the region tree (and, in edit mode, the saved address),
 * and fills the form when the presenter calls back. Region choice runs in a bottom popup that
 * steps through province, city and district from the locally held tree, then asks the presenter
 * for the streets of the chosen district; addressFlag records which step the next list click
 * fills. On save, the form text and the chosen ids go into an AddressInfoEntity that is sent as an
 * edit or an add depending on the mode, and a successful reply finishes the activity.
 */
package com.example.jingpinji.view

import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ToastUtils
import com.example.jingpinji.R
import com.example.jingpinji.api.utils.IsNullOrEmpty
import com.example.jingpinji.api.widget.CustomDialog
import com.example.jingpinji.model.bean.AddressAreaItemOne
import com.example.jingpinji.model.bean.AddressAreaItemThress
import com.example.jingpinji.model.bean.AddressAreaItemTwo
import com.example.jingpinji.model.bean.AddressEntity
import com.example.jingpinji.model.bean.AddressInfoEntity
import com.example.jingpinji.model.bean.AddressListEntity
import com.example.jingpinji.model.contract.AddressEditContract
import com.example.jingpinji.presenter.AddressEditImpl
import com.example.jingpinji.view.adapter.CXPublishAddressAdapter
import com.sylaren.baseui.activity.BaseMvpActivity
import com.sylaren.baseui.adapter.BaseRecyclerAdapter
import kotlinx.android.synthetic.main.activity_edit_address.*

import java.util.Calendar
import java.util.regex.Pattern

/**
 * Implements its own view contract so that presenter replies land here. It is also the single
 * click listener for both the form views and the popup views, dispatching on view id.
 */
class AddressEditActivity : BaseMvpActivity<AddressEditContract.AddressEditView, AddressEditImpl>(),
    AddressEditContract.AddressEditView,
    View.OnClickListener {
    /**
     * Mode flag from the intent: "1" selects edit mode, and any other value, including the empty
     * default when the extra is missing, selects add mode.
     */
    private var arour = ""
    /**
     * Street list from the last street reply; at the street step, item clicks index into it by
     * position.
     */
    private var listBeanF: List<AddressAreaItemOne>? = null
    /**
     * Mirrors the selected state of the default toggle; isSet is derived from it.
     */
    private var flag = false

    /**
     * Popup tab labels. They are assigned in getChildView each time the popup is built and stay
     * null before the first popup, hence the safe calls.
     */
    var tvProvinces: TextView? = null
    var tvMunicipalities: TextView? = null
    var tvDistricts: TextView? = null
    var tvStreets: TextView? = null
    private var streetList: MutableList<String>? = ArrayList()
    private var name: String? =null
    private var addressAdapter: CXPublishAddressAdapter? = null
    private var popupWindow: PopupWindow? = null
    /**
     * City currently chosen; the district step and the district and street tabs read its sub list.
     */
    private var listBeanX: AddressAreaItemTwo? = AddressAreaItemTwo()
    /**
     * Positions of the last click at each step. The tab handlers use them to find the parent node
     * again when the user goes back to an earlier level.
     */
    private var provincePosition= 0
    private var municipalityPosition = 0
    private var districtPosition = 0
    private var streetPosition = 0
    /**
     * Region ids start empty and are filled either by picks in the popup or by the detail reply.
     * Save sends them as they stand.
     */
    private var provinceId: String? = ""
    private var cityId: String? = ""
    private var areaId: String? = ""
    private var streetId: String? = ""
    private var addressId: String = ""
    /**
     * Opening the popup is throttled: it opens only when more than MIN_CLICK_DELAY_TIME ms have
     * passed since the last open. For example, an open at 10000 followed by a tap at 12500 gives a
     * gap of 2500, which is ignored, while a tap at 13001 opens it.
     */
    private var lastClickTime: Long = 0
    val MIN_CLICK_DELAY_TIME = 3000
    /**
     * Default flag sent on save: 1 when the toggle is selected and 0 otherwise.
     */
    private var isSet=0
    /**
     * Assigned only when delete is tapped; the cancel callback reads it to dismiss.
     */
    lateinit var dialog: CustomDialog

    override fun getLayoutId(): Int {
        return R.layout.activity_edit_address
    }

    /**
     * Dismisses the popup before the activity is torn down so its window does not outlive the
     * activity window.
     */
    override fun onDestroy() {
        popupWindow?.dismiss()
        super.onDestroy()
    }

    /**
     * Sets up listeners first, then in edit mode requests the saved address. The region tree is
     * requested in both modes, and until it arrives, region taps only show a toast.
     */
    override fun initView(rootView: View) {
        setAppBarView(ll_title_top)
        ll_title_top.setBackgroundColor(resources.getColor(R.color.color_f1f2f4))
        ll_title_sec.setBackgroundColor(resources.getColor(R.color.color_f1f2f4))
        // Missing extras become empty strings, which puts the screen in add mode with no id.
        arour = intent.getStringExtra("AROUR") ?: ""
        addressId = intent.getStringExtra("ADDRESSID") ?: ""
        initListener()
        if (arour == "1") {
            tv_title.text=getString(R.string.edit_address)
            tv_title_right.text=getString(R.string.del_address)
            tv_title_right.visibility = View.VISIBLE
            getPresenter()!!.reqAddressDet(addressId)
        } else {
            tv_title.text=getString(R.string.add_address)
            tv_title_right.visibility = View.GONE
        }
        getPresenter()!!.reqAddressArea()


    }

    fun initListener(){
        img_back.setOnClickListener(this)
        iv_mr_address.setOnClickListener(this)
        et_address.setOnClickListener(this)
        tv_title_right.setOnClickListener(this)
        tv_add_edit.setOnClickListener(this)
        iv_ssx.setOnClickListener(this)
        // Returning "" drops the whole inserted chunk when any character in it matches isEmoji,
        // and returning null keeps the input as typed. For example, a paste of two letters plus
        // one matching character inserts nothing.
        val inputFilter: InputFilter = object : InputFilter {
            override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
                //拦截表情输入
                return if (isEmoji(source.toString())) "" else null
            }
        }
        // The filter is attached to the name and detail fields only; the phone field has just the
        // space watcher.
        et_name.setFilters(arrayOf(inputFilter))
        et_address_xx.setFilters(arrayOf(inputFilter))
        et_name.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            // Removes every space by splitting on " " and joining the pieces, so "a b c" becomes
            // "abc". The setText call fires this watcher again, but the new text has no spaces, so
            // it stops after one pass. The cursor is put back at the start of the edit.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val disableClean = s.toString()
                if (disableClean.contains(" ")) {
                    val str = s.toString()
                    val str2 = str.split(" ")
                    val sb = StringBuffer()
                    for (i in str2.indices) {
                        sb.append(str2[i])
                    }
                    et_name.setText(sb.toString())
                    et_name.setSelection(start)
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })
        // Same space stripping as the name field, applied to the phone field.
        et_phone.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val disableClean = s.toString()
                if (disableClean.contains(" ")) {
                    val str = s.toString()
                    val str2 = str.split(" ")
                    val sb = StringBuffer()
                    for (i in str2.indices) {
                        sb.append(str2[i])
                    }
                    et_phone.setText(sb.toString())
                    et_phone.setSelection(start)
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })
        // Same space stripping, applied to the detail address field.
        et_address_xx.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val disableClean = s.toString()
                if (disableClean.contains(" ")) {
                    val str = s.toString()
                    val str2 = str.split(" ")
                    val sb = StringBuffer()
                    for (i in str2.indices) {
                        sb.append(str2[i])
                    }
                    et_address_xx.setText(sb.toString())
                    et_address_xx.setSelection(start)
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })
    }

    /**
     * The base handler runs first, then dispatch is by id. Views inside the popup share this
     * listener, so their ids are handled here too.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.img_back -> finish()
            R.id.tv_title_right -> {//删除地址
                // A new dialog is built on each tap. OK sends the delete request, whose reply
                // arrives in getAddressInfoDel, and cancel only closes the dialog.
                dialog = CustomDialog(this, R.style.MyDialog, R.layout.customdialog, getString(R.string.del_address_Str))
                dialog.showChooseDialog(object : CustomDialog.OnBtnClickListener{
                    override fun onOkClick() {
                        runOnUiThread { getPresenter()!!.reqAddressDel(addressId) }
                    }
                    override fun onCancelClick() {
                        dialog.dismiss()
                    }
                })
                dialog.show()
            }
            R.id.tv_add_edit ->{//保存
                // The entity is filled before the checks, so a failed check just returns and
                // discards it. The region ids are whatever the popup or the detail reply last set.
                val addressBen= AddressInfoEntity()
                // Values are trimmed before sending. Name, phone and detail are checked in both
                // modes; the region text is checked only in add mode.
                addressBen.name = et_name.text.toString().trim()
                addressBen.mobile = et_phone.text.toString().trim()
                addressBen.address = et_address_xx.text.toString().trim()
                addressBen.province_id = provinceId!!
                addressBen.city_id = cityId!!
                addressBen.area_id = areaId!!
                addressBen.town_id = streetId!!
                addressBen.set_set(isSet.toString())
                if (IsNullOrEmpty.isNullOrEmpty(et_name.text.toString().trim())) {
                    ToastUtils.showShort("姓名不能为空")
                    return
                }
                if (IsNullOrEmpty.isNullOrEmpty(et_phone.text.toString().trim())) {
                    ToastUtils.showShort("手机号不能为空")
                    return
                }
                if (arour != "1" && IsNullOrEmpty.isNullOrEmpty(et_address.text.toString().trim())) {
                    ToastUtils.showShort("地区不能为空")
                    return
                }
                if (IsNullOrEmpty.isNullOrEmpty(et_address_xx.text.toString().trim())) {
                    ToastUtils.showShort("详细地址不能为空")
                    return
                }
                // Edit mode puts addressId on the entity so the presenter updates that record; add
                // mode sends it without an id.
                if (arour == "1"){
                    addressBen.id = addressId
                    getPresenter()!!.reqAddressEdit(addressBen)
                }else{
                    getPresenter()!!.reqAddressAdd(addressBen)
                }
            }
            R.id.iv_mr_address ->{
                // Flips the toggle and derives flag and isSet from the new state, so the next save
                // sends 1 or 0.
                iv_mr_address.isSelected = !iv_mr_address.isSelected
                flag = iv_mr_address.isSelected()
                isSet = if (!flag) 0 else 1
            }
            R.id.iv_ssx, R.id.et_address ->{
                // The popup needs the region tree, so it opens only once getAddressArea has stored
                // a non-empty list.
                if (addressData != null && addressData!!.size > 0) {
                    val currentTime = Calendar.getInstance().timeInMillis
                    if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                        lastClickTime = currentTime
                        showPopupWindow(R.layout.popup_cx_publish_address, Gravity.BOTTOM)
                    }
                } else {
                    showToast("正在获取地址")
                }
            }

            R.id.iv_PopupClose ->//关闭地址弹框
                popupWindow!!.dismiss()
            // Province tab: returns to the province step, rebuilds the province names from
            // addressData and highlights the current province name.
            R.id.tv_Provinces ->{
                addressFlag = 16641;
                tvProvinces?.paint?.isFakeBoldText = true;
                tvMunicipalities?.paint?.isFakeBoldText = false;
                tvDistricts?.paint?.isFakeBoldText = false;
                provincesList!!.clear();
                for (i in 0..addressData!!.size-1) {//获取省
                    val provinces = addressData!![i]
                    if (provinces.name != null) {
                        provincesList!!.add(provinces.name!!)
                    }
                }
                addressAdapter!!.setDatas(provincesList as ArrayList<String>);
                addressAdapter!!.setSelectCity(province)
            }
            // City tab: returns to the city step, rebuilds the city names of the province at
            // provincePosition and highlights the current city.
            R.id.tv_Municipalities ->{
                addressFlag = 16642;
                tvProvinces!!.text = province;
                tvMunicipalities!!.text = municipality;
                tvMunicipalities!!.visibility = View.VISIBLE;
                tvProvinces?.paint?.isFakeBoldText = false;
                tvMunicipalities?.paint?.isFakeBoldText= true;
                tvDistricts?.paint?.isFakeBoldText = false;
                addressBean = addressData!![provincePosition]//获取当前选中的省
                municipalitiesList!!.clear()
                val size = addressBean.sub!!.size;
                for (j in 0..size -1) {
                    val city = addressBean.sub!![j]
                    if (city.name != null) {
                        municipalitiesList!!.add(city.name!!);
                    }
                }
                addressAdapter!!.setDatas(municipalitiesList as ArrayList<String>);
                addressAdapter!!.setSelectCity(municipality);
            }
            // District tab: returns to the district step using the city at municipalityPosition
            // from the current province.
            R.id.tv_Districts -> {
                addressFlag = 16643;
                tvMunicipalities!!.text = municipality;
                tvDistricts!!.text = district;
                tvDistricts!!.visibility = View.VISIBLE;
                tvProvinces?.paint?.isFakeBoldText = false;
                tvMunicipalities?.paint?.isFakeBoldText = false;
                tvDistricts?.paint?.isFakeBoldText = true;
                listBeanX = addressBean.sub!![municipalityPosition]
                districtsList!!.clear()
                val size = listBeanX!!.sub!!.size;
                for (x in 0..size - 1) {
                    val districts = listBeanX!!.sub!![x];
                    if (districts.name != null) {
                        districtsList!!.add(districts.name!!);
                    }
                }
                addressAdapter!!.setDatas(districtsList as ArrayList<String>);
                addressAdapter!!.setSelectCity(district);
            }
            // Street tab: takes the district at districtPosition, resets areaId from it and asks
            // for its streets again. The list is shown when getAddressStreet is called.
            R.id.tv_Streets ->{
                addressFlag = 16644;
                tvMunicipalities!!.text = municipality;
                tvDistricts!!.text=district
                tvStreets!!.text =street
                tvStreets!!.visibility = View.VISIBLE;
                tvProvinces?.paint?.isFakeBoldText = false;
                tvMunicipalities?.paint?.isFakeBoldText = false;
                tvDistricts?.paint?.isFakeBoldText = false;
                tvStreets?.paint?.isFakeBoldText = true;
                val streets = listBeanX?.sub!![districtPosition];
                areaId= streets?.id;//地区Id
                getPresenter()!!.reqAddressStreet(areaId.toString());
            }
        }
    }


    /**
     * Errors are ignored here, so a failed request leaves the screen as it is.
     */
    override fun onError() {

    }

    /**
     * Only a true status shows a toast and finishes; a false status leaves the form open with no
     * message.
     */
    override fun getAddressEditInfo(addressEditEntity: AddressEntity) {
        if (addressEditEntity.status){
            ToastUtils.showShort("保存成功")
            finish()
        }
    }

    override fun getAddressAddInfo(addressEditEntity: AddressEntity) {
        if (addressEditEntity.status){
            ToastUtils.showShort("保存成功")
            finish()
        }
    }

    /**
     * Fills both the form and the region ids, so a save that never opens the popup resends the
     * stored ids. An is_set value of "1" selects the toggle, and the same value, read as an
     * integer, becomes isSet.
     */
    override fun getAddressDetailsInfo(addressInfoEntity: AddressInfoEntity) {
        et_name.setText(addressInfoEntity.consignee)
        et_phone.setText(addressInfoEntity.mobile)
        et_address.setText(addressInfoEntity.address_name)
        et_address_xx.setText(addressInfoEntity.address)
        iv_mr_address.isSelected = addressInfoEntity.is_set() == "1"

        provinceId=addressInfoEntity.province_id
        cityId=addressInfoEntity.city_id
        areaId=addressInfoEntity.area_id
        streetId=addressInfoEntity.town_id
        addressId=addressInfoEntity.id
        isSet=addressInfoEntity.is_set()!!.toInt()
    }

    /**
     * Region tree: provinces, each with cities in sub, each with districts in sub. It is empty
     * until getAddressArea runs.
     */
    private var addressData: List<AddressAreaItemOne>? = ArrayList()
    /**
     * Step code checked by the list click handler. The popup builder resets it to the province
     * code, and each branch sets the code of the next step.
     */
    private var addressFlag = 16641 //选择类型标示
    /**
     * Only stores the tree; the popup reads it when it is next opened.
     */
    override fun getAddressArea(addressListEntity: AddressListEntity) {
        addressData = addressListEntity.list as ArrayList<AddressAreaItemOne>?
    }

    /**
     * Names of the current pick at each level. They hold the placeholder until chosen, and the
     * adapter highlights the entry equal to the name passed to setSelectCity.
     */
    private var province = "请选择" //省
    private var municipality = "请选择" //市
    private var district = "请选择" //区县
    private var street = "请选择" //街道


    /**
     * Name lists shown at each step, cleared and rebuilt on each step change and replaced with new
     * lists each time the popup is built.
     */
    private var provincesList: MutableList<String>? = ArrayList();//省名称列表
    private var municipalitiesList: MutableList<String>? = ArrayList(); //市名称列表
    private var districtsList: MutableList<String>? = ArrayList(); //区县名称列表

    /**
     * Province currently chosen; the city step and the city and district tabs read its sub list.
     */
    private var addressBean: AddressAreaItemOne = AddressAreaItemOne()
    private var address=""
    private var mobile=""

    /**
     * Reply to reqAddressStreet for the chosen district. An empty or null list ends the pick at
     * district level: the popup closes, and streetId is cleared.
     */
    override fun getAddressStreet(addressListEntity: AddressListEntity) {
        listBeanF = addressListEntity.list
        if (streetList != null) {
            streetList!!.clear()
        }
        // With streets, the street tab is shown and the list switches to street names, keeping
        // addressFlag at the street step so the next click finishes the pick.
        if (addressListEntity.list != null && addressListEntity.list!!.size > 0) {
            tvStreets?.visibility = View.VISIBLE
            val size = listBeanF!!.size
            for (i in 0 until size) {
                val streetListBean = listBeanF!![i]
                streetList!!.add(streetListBean.name!!)
            }
            addressAdapter?.setDatas(streetList as ArrayList<String>)
            addressAdapter?.setSelectCity(street)
        } else {
            tvStreets?.visibility = View.GONE
            streetId = ""
            // Without streets, the address text becomes province, city and district joined with no
            // separator.
            et_address.setText(province.toString() + municipality + district)
            popupWindow!!.dismiss()
        }
    }

    /**
     * A true status shows a toast and closes the screen; otherwise nothing happens.
     */
    override fun getAddressInfoDel(addressEntity: AddressEntity) {
        if (addressEntity.status){
            showToast("删除成功")
            finish()
        }
    }


    /**
     * Any earlier popup is dismissed and a fresh view is inflated, so the tab labels and adapter
     * are new each time. The activity window is dimmed to alpha 0.5, and the dismiss listener
     * restores 1, so every path that dismisses (the close button, the final pick or onDestroy)
     * removes the dim.
     */
    private fun showPopupWindow(resouceId: Int, gravity: Int) {
        popupWindow?.dismiss()
        val li = LayoutInflater.from(this)
        val popupView = li.inflate(resouceId, null, false)
        getChildView(popupView, resouceId)
        // The constructor passes focusable true, but the next line sets it to false before the
        // popup is shown.
        popupWindow = PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        //设置PopupWindow是否获取焦点，获取焦点时Back键的事件先给popWin
        popupWindow!!.isFocusable = false
        //设置PopupWindow外部区域是否可触摸
        popupWindow!!.isOutsideTouchable = false
        popupWindow!!.setOnDismissListener {
            val attributes1 = window.attributes
            attributes1.alpha = 1f
            window.attributes = attributes1
        }
        val attributes = window.attributes
        attributes.alpha = 0.5f
        window.attributes = attributes
        //设置PopupWindow显示在parent中的位置
        popupWindow!!.showAtLocation(popupView, gravity, 0, 0)
        popupWindow!!.update()
    }

    //添加Layout里面的子view
    private fun getChildView(popupView: View, resouceId: Int) {
        when (resouceId) {
            R.layout.popup_cx_publish_address -> {
                addressFlag = 16641
                val ivPopupClose = popupView.findViewById<ImageView>(R.id.iv_PopupClose)
                tvProvinces = popupView.findViewById(R.id.tv_Provinces)
                tvMunicipalities = popupView.findViewById(R.id.tv_Municipalities)
                tvDistricts = popupView.findViewById(R.id.tv_Districts)
                tvStreets = popupView.findViewById(R.id.tv_Streets)
                val rvPopupCityList = popupView.findViewById<RecyclerView>(R.id.rv_PopupCityList)
                ivPopupClose.setOnClickListener(this)
                tvProvinces?.setOnClickListener(this)
                tvMunicipalities?.setOnClickListener(this)
                tvDistricts?.setOnClickListener(this)
                tvStreets?.setOnClickListener(this)
                province = "请选择" //省
                municipality = "请选择" //市
                district = "请选择" //区县
                street = "请选择" //街道

                tvProvinces?.paint?.isFakeBoldText = true
                initAddressRecycler(rvPopupCityList)
            }
        }
    }

    //市、区、街道列表
    private fun initAddressRecycler(rvPopupCityList: RecyclerView) {
        val linearLayoutManager = LinearLayoutManager(this)
        rvPopupCityList.layoutManager = linearLayoutManager
        addressAdapter = CXPublishAddressAdapter(this)
        rvPopupCityList.adapter = addressAdapter
        provincesList = ArrayList();
        municipalitiesList = ArrayList();
        districtsList = ArrayList();
        streetList = ArrayList()
        for (i in 0..addressData!!.size - 1) {//获取省
            provincesList?.add(addressData!![i].name!!)
        }
        addressAdapter?.setDatas(provincesList as ArrayList<String>)
        addressAdapter?.setSelectCity(province)
        addressAdapter?.setOnItemClickListener(object : BaseRecyclerAdapter.onItemClickListener {
            override fun onItemClick(position: Int, data: Any?) {
                // Each branch handles one step and sets the code for the next one, so successive
                // clicks move from province to city to district to street.
                if (addressFlag == 16641) {//省份选择完成
                   provincePosition = position
                    addressFlag = 16642
                    // Picking a different province resets the city name and hides the district
                    // tab. Picking the same one keeps the later names so the adapter can highlight
                    // them again.
                    if (province != data) {
                        //地址变更
                        tvDistricts?.visibility = View.GONE
                        tvMunicipalities?.text = "请选择"
                        municipality = "请选择"
                    }
                    tvMunicipalities?.visibility = View.VISIBLE
                    province = data.toString()
                    // The id is read from addressData at the clicked position, which matches
                    // because the province list is built from addressData in the same order.
                    provinceId = addressData!!.get(provincePosition).id
                    tvProvinces?.text = province
                    tvProvinces?.paint?.isFakeBoldText = false;
                    tvMunicipalities?.paint?.isFakeBoldText = true;
                    addressBean = addressData!!.get(provincePosition)//获取当前选中的省
                    municipalitiesList!!.clear()
                    val size: Int = addressBean.sub!!.size
                    for (j in 0 until size) {
                        val city: AddressAreaItemTwo = addressBean.sub!!.get(j)
                        municipalitiesList!!.add(city.name.toString())
                    }
                    addressAdapter?.setDatas(municipalitiesList as ArrayList<String>)
                    addressAdapter?.setSelectCity(municipality)
                } else if (addressFlag == 16642) {//市选择完成
                    municipalityPosition = position
                    // Picking a different city resets the district name and label; picking the
                    // same one keeps them.
                    if (municipality != data) {
                        //地址变更
                        tvDistricts?.text = "请选择"
                        district = "请选择"
                    }
                    municipality = data.toString()
                    cityId = addressBean.sub!!.get(municipalityPosition).id
                    addressFlag = 16643
                    tvMunicipalities?.text = municipality
                    tvDistricts?.text = district
                    tvDistricts?.visibility = View.VISIBLE
                    tvProvinces?.paint?.isFakeBoldText = false;
                    tvMunicipalities?.paint?.isFakeBoldText = false;
                    tvDistricts?.paint?.isFakeBoldText = true;
                    listBeanX = addressBean.sub!![municipalityPosition]
                    districtsList?.clear()
                    // A city with no district list ends the pick here. The address becomes
                    // province plus city, and areaId and streetId are cleared.
                    if (listBeanX != null && listBeanX?.sub != null) {
                        val size: Int = listBeanX?.sub!!.size
                        for (x in 0 until size) {
                            val districts: AddressAreaItemThress = listBeanX?.sub!!.get(x)
                            districtsList!!.add(districts.name!!)
                        }
                        addressAdapter?.setDatas(districtsList as ArrayList<String>)
                        addressAdapter?.setSelectCity(district)
                    } else {
                        areaId = ""
                        streetId = ""
                        et_address.setText(province.toString() + municipality.toString())
                        popupWindow!!.dismiss()
                    }
                } else if (addressFlag == 16643) {//区县选择完成
                    // Stores the district id and moves to the street step, then asks for that
                    // district's streets. The reply either shows them or, if empty, closes the
                    // popup in getAddressStreet.
                    districtPosition = position
                    if (district != data) {
                        //地址变更
                        tvStreets?.text = "请选择"
                        street = "请选择"
                    }
                    district = data.toString()
                    areaId = listBeanX?.sub?.get(districtPosition)?.id
                    addressFlag = 16644
                    tvDistricts?.text = district
                    tvStreets?.text = street
                    tvProvinces?.paint?.isFakeBoldText = false;
                    tvMunicipalities?.paint?.isFakeBoldText = false;
                    tvDistricts?.paint?.isFakeBoldText = false;
                    tvStreets?.paint?.isFakeBoldText = true;
                    getPresenter()!!.reqAddressStreet(areaId.toString())
                } else if (addressFlag == 16644) {//街道选择完成
                    streetPosition = position
                    street = data.toString()
                    // The street id is taken from the last street reply at the clicked position.
                    if (listBeanF != null && listBeanF?.size != null) {
                        streetId = listBeanF!![streetPosition].id
                    }
                    //直辖市的市名已含省名，不再重复拼接
                    if (municipality.contains(province)) {
                        // If the chosen street contains the marker text, the street is left out of
                        // the address. For example, with province "A", city "AB", district "C" and
                        // street "D", the text is "ABCD" rather than "AABCD"; with city "X" it is
                        // "AXCD".
                        if (street.contains("暂不选择")) {
                            et_address.setText(municipality + district)
                        } else {
                            et_address.setText(municipality + district + street)
                        }
                    } else {
                        if (street.contains("暂不选择")) {
                            et_address.setText(province + municipality + district)
                        } else {
                            et_address.setText(province + municipality + district + street)
                        }
                    }
                    popupWindow!!.dismiss()
                }
            }

            override fun onItemLongClick(position: Int, data: Any?) {}
        })
    }


    //过滤表情
    private fun isEmoji(str: String): Boolean {
        // The pattern is compiled on each call. find returns true at the first match anywhere in
        // the string, so a single matching character marks the whole input.
        val p: Pattern = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\ud83e\udc00-\ud83e\udfff]|[\u2100-\u32ff]|[0-\u007f][\u20d0-\u20ff]|[\u0080-\u00ff]")
        val m = p.matcher(str)
        if (m.find()) {
            return true
        }
        return false
    }
}
