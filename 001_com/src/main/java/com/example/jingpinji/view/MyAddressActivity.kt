/*
 * Lists the user's saved addresses in one of two modes set by the TYPE extra: with "1" the screen
 * picks a delivery address for the order named by ORDERID, and any other value manages addresses.
 * Requests go through the presenter, whose replies come back in getAddressInfo, getAddressInfoDel
 * and getOrderAddress. Adapter callbacks arrive in onItemClick, onItemDelClick and
 * onItemEditClick. In pick mode onItemEditClick stores the choice in myAddressItemOne, and the
 * bottom button sends it to reqOrderAddress. Every onResume clears that choice and reloads the
 * list, so coming back from the editor starts with nothing selected.
 */
package com.example.jingpinji.view

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ToastUtils
import com.example.jingpinji.R
import com.example.jingpinji.api.utils.IsNullOrEmpty
import com.example.jingpinji.api.utils.Tools
import com.example.jingpinji.api.widget.CustomDialog
import com.example.jingpinji.model.bean.AddressEntity
import com.example.jingpinji.model.bean.MyAddressEntity
import com.example.jingpinji.model.bean.MyAddressItem
import com.example.jingpinji.model.contract.MyAddressContract
import com.example.jingpinji.presenter.MyAddressImpl
import com.example.jingpinji.view.adapter.MyAddressadapter
import com.google.gson.Gson
import com.sylaren.baseui.activity.BaseMvpActivity

class MyAddressActivity : BaseMvpActivity<MyAddressContract.MyAddressView, MyAddressImpl>(),MyAddressContract.MyAddressView,MyAddressadapter.OnAddressListener {
    private var adapter: MyAddressadapter?=null

    /**
     * Address chosen in pick mode. It is assigned only in onResume, as an all-blank item, and in
     * onItemEditClick, and the submit handler reads an empty consignee as "nothing chosen".
     */
    lateinit var myAddressItemOne:MyAddressItem
    lateinit var dialogExit: CustomDialog
    /**
     * "1" selects pick mode for an order. Any other value from TYPE gets the management layout,
     * and onItemEditClick further tells "0" apart from other values.
     */
    private var type:String="0"
    private var orderId:String=""
    /**
     * Used only in pick mode: getAddressInfo fills it just when type is "1", and onItemEditClick
     * walks it to clear the other selections.
     */
    var lists = mutableListOf<MyAddressItem>()

    override fun getLayoutId(): Int {
        return R.layout.activity_address
    }

    override fun initView(rootView: View) {
        setAppBarView(findViewById(R.id.ll_title_top))
        findViewById<ImageView>(R.id.img_back).setOnClickListener {
            finish()
        }
        intent.getStringExtra("TYPE")?.let {
            type =it
        }
        intent.getStringExtra("ORDERID")?.let {
            orderId =it
        }

        if(type=="1"){
            findViewById<LinearLayout>(R.id.ll_order).visibility=View.VISIBLE
            findViewById<TextView>(R.id.tv_title_right).visibility=View.VISIBLE
            findViewById<TextView>(R.id.tv_title_right).text =getString(R.string.add_address)
            findViewById<TextView>(R.id.tv_title).text =getString(R.string.upda_address)
            findViewById<TextView>(R.id.tv_add_ress).text =getString(R.string.tj_address)
        }else{
            findViewById<LinearLayout>(R.id.ll_order).visibility=View.GONE
            findViewById<TextView>(R.id.tv_title_right).visibility=View.GONE
            findViewById<TextView>(R.id.tv_title).text =getString(R.string.address_gl)
            findViewById<TextView>(R.id.tv_add_ress).text =getString(R.string.add_address)
        }
        adapter = MyAddressadapter(this,this,type)
        findViewById<RecyclerView>(R.id.address_recyclerivew).layoutManager =LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.address_recyclerivew).adapter=adapter

        findViewById<TextView>(R.id.tv_add_ress).setOnClickListener {
            if(type=="1"){
                // An empty consignee means no address has been tapped since the last onResume
                // reset.
                if(myAddressItemOne.consignee.isNullOrEmpty()){
                    ToastUtils.showShort("请选中一个地址")
                    return@setOnClickListener
                }
                orderId.let {
                    // The reply arrives in getOrderAddress, which hands the selection back to the
                    // caller on success.
                    presenter!!.reqOrderAddress(myAddressItemOne.address_id,it)
                }
            }else{
                val intent = Intent(this@MyAddressActivity,AddressEditActivity::class.java)
                // AROUR "2" opens the editor for a new address, whereas onItemClick sends "1" with
                // an ADDRESSID to edit an existing one.
                intent.putExtra("AROUR","2")
                startActivity(intent)
            }
        }

        findViewById<TextView>(R.id.tv_title_right).setOnClickListener{
            val intent = Intent(this@MyAddressActivity,AddressEditActivity::class.java)
            intent.putExtra("AROUR","2")
            startActivity(intent)
        }


    }

    override fun onResume() {
        super.onResume()
        // A fresh blank item drops any earlier selection before the list is fetched again.
        myAddressItemOne= MyAddressItem("","","","","",false,false)
        presenter!!.reqAddress(orderId)
    }

    override fun onError() {

    }

    override fun operate(status: Int) {
        super.operate(status)
    }

    override fun getAddressInfo(addressEntity: MyAddressEntity) {
        // A non-empty list switches the header and list area to the grey background and shows the
        // list; an empty one shows the empty view on white.
        if(addressEntity.list.size>0){
            findViewById<LinearLayout>(R.id.ll_title_top).setBackgroundColor(resources.getColor(R.color.color_f1f2f4))
            findViewById<RelativeLayout>(R.id.ll_title_sec).setBackgroundColor(resources.getColor(R.color.color_f1f2f4))
            findViewById<LinearLayout>(R.id.ll_address).setBackgroundColor(resources.getColor(R.color.color_f1f2f4))
            findViewById<RecyclerView>(R.id.address_recyclerivew).visibility=View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_no_info_address).visibility=View.GONE
            if(type=="1"){
                lists.clear()
                findViewById<TextView>(R.id.tv_address_name).text=addressEntity.delivery.consignee
                findViewById<TextView>(R.id.tv_address_phone).text=addressEntity.delivery.mobile
                findViewById<TextView>(R.id.tv_address_info).text=addressEntity.delivery.address
                // Pick mode keeps its own copy because selection flips is_check_new on these items
                // and then redraws from lists.
                lists =addressEntity.list.toMutableList()
                adapter!!.setDatas(lists as ArrayList<MyAddressItem>)
            }else{
                adapter!!.setDatas(addressEntity.list as ArrayList<MyAddressItem>)
            }
        }else{
            findViewById<RecyclerView>(R.id.address_recyclerivew).visibility=View.GONE
            findViewById<LinearLayout>(R.id.ll_no_info_address).visibility=View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_title_top).setBackgroundColor(resources.getColor(R.color.white))
            findViewById<RelativeLayout>(R.id.ll_title_sec).setBackgroundColor(resources.getColor(R.color.white))
            findViewById<LinearLayout>(R.id.ll_address).setBackgroundColor(resources.getColor(R.color.white))
        }

    }

    override fun getAddressInfoDel(addressEntity: AddressEntity) {
        showToast(getString(R.string.del_sucess))
        // The deletion was started by onItemDelClick. The reload makes the removed address
        // disappear once getAddressInfo runs.
        presenter!!.reqAddress(orderId)
        adapter!!.notifyDataSetChanged()

    }

    override fun getOrderAddress(addressEntity: AddressEntity) {
        // When is_town() is 0, the confirmation dialog is shown instead of returning an address.
        // Otherwise status tells whether the order's address was changed.
        if(addressEntity.is_town()==0){
            showSureExit()
        }else{
            if(addressEntity.status){
                // The chosen item goes back to the caller as JSON under ADDRESS, with RESULT_OK.
                val strJson = Gson().toJson(myAddressItemOne)
                val intent = Intent()
                intent.putExtra("ADDRESS",strJson)
                setResult(Activity.RESULT_OK,intent)
                finish()
                ToastUtils.showShort(getString(R.string.gh_sucess))
            }else{
                ToastUtils.showShort(getString(R.string.gh_fail))
            }
        }
    }

    /**
     * The type parameter is the adapter's action code and hides the String field of the same name.
     * Code 1 opens the editor for this address, and code 2 copies its text.
     */
    override fun onItemClick(myAddressItem: MyAddressItem, type: Int) {
        when(type){
            1->{
                val intent = Intent(this@MyAddressActivity,AddressEditActivity::class.java)
                intent.putExtra("AROUR","1")
                intent.putExtra("ADDRESSID",myAddressItem.address_id)
                startActivity(intent)
            }
            2->{
                // Copies consignee, mobile and address joined by single spaces.
                Tools.copy(myAddressItem.consignee+" "+myAddressItem.mobile+" "+myAddressItem.address,this)
            }
        }

    }

    override fun onItemDelClick(myAddressItem: MyAddressItem) {
        presenter!!.reqAddressDel(myAddressItem.address_id)
    }

    override fun onItemEditClick(myAddressItem: MyAddressItem) {
        // An empty type does nothing. "0" (management) ignores the tap, "1" makes the tapped item
        // the only selection, and any other value returns the item to the caller as JSON and
        // closes the screen.
        if(!IsNullOrEmpty.isEmptyString(type)){
            if (type == "0") {
                return
            }else if(type == "1"){
                myAddressItemOne=myAddressItem
                myAddressItem.is_check_new=true
                // Items are compared with ==, that is, equals. Every other item has is_check_new
                // cleared so only one stays marked. On an empty list the range 0..-1 runs no
                // iterations.
                for(position in 0..lists.size-1){
                    if(myAddressItem == lists[position]){
                        myAddressItem.is_check_new=true
                    }else{
                        lists[position].is_check_new=false
                    }
                }
                adapter!!.setDatas(lists as ArrayList<MyAddressItem>)

            }else{
                val strJson = Gson().toJson(myAddressItem)
                val intent = Intent()
                intent.putExtra("ADDRESS",strJson)
                setResult(Activity.RESULT_OK,intent)
                finish()
            }

        }
    }


    /**
     * A new dialog is built on each call and replaces dialogExit. OK opens another instance of
     * this screen with no extras, so that instance starts in management mode with type "0".
     */
    private fun showSureExit(){
        dialogExit = CustomDialog(
            this@MyAddressActivity,
            R.style.MyDialog,
            R.layout.address_dialog,
            getString(R.string.address_sure_Str)
        )
        dialogExit.showChooseDialog(object : CustomDialog.OnBtnClickListener {
            override fun onCancelClick() {
                dialogExit.dismiss()
            }
            override fun onOkClick() {
                startActivity(Intent(this@MyAddressActivity, MyAddressActivity::class.java))
                dialogExit.dismiss()
            }
        })
        dialogExit.show()

    }
}
