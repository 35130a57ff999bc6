/*
 * Shows a paged list of items for one category id, loaded lazily the first time the fragment has a
 * view and is visible to the user. The category id travels through the arguments bundle and is
 * read back in onCreate. Requests go to the presenter's reqMtDdStores with the stored LAT and LNG
 * strings, and results return through getMtDdStores, which replaces or appends the adapter's data.
 * The page field is shared by flushData, loadMoreDatas and that callback. Tapping an item needs a
 * stored TOKEN, then opens the item's link after confirmation, falls back to a mini program, or
 * shows a toast.
 */
package com.example.jingpinji.view.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPStaticUtils
import com.example.jingpinji.R
import com.example.jingpinji.api.utils.IsNullOrEmpty
import com.example.jingpinji.api.utils.Tools
import com.example.jingpinji.api.widget.CustomDialog
import com.example.jingpinji.model.bean.MtBanEntity
import com.example.jingpinji.model.bean.MtDdEntity
import com.example.jingpinji.model.bean.MtStoreEntity
import com.example.jingpinji.model.bean.MtWmEntity
import com.example.jingpinji.model.bean.ThirdTypeEntity
import com.example.jingpinji.model.contract.MtStoreContract
import com.example.jingpinji.presenter.MtStorePstImpl
import com.example.jingpinji.view.OutUpActivity
import com.example.jingpinji.view.ZhLogActivity
import com.example.jingpinji.view.adapter.MtStoreAdapter
import com.sylaren.baseui.adapter.BaseRecyclerAdapter
import com.sylaren.baseui.fragment.BaseMvpFragment
import kotlinx.android.synthetic.main.fragment_mt.*

class MtFragment(var category_id: String = "") : BaseMvpFragment<MtStoreContract.MtStoreView, MtStorePstImpl>(), MtStoreContract.MtStoreView {
    // The system re-creates a fragment through its no-argument constructor: the values are kept
    // in the arguments, which it restores.
    init { arguments = bundleOf("category_id" to category_id) }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The init block puts this key on every construction, and restored arguments carry the
        // saved value, so the field is refreshed here before super.onCreate runs.
        requireArguments().let { category_id = it.getString("category_id")!! }
        super.onCreate(savedInstanceState)
    }


    // Set in initView; until then loadLazy does nothing, because the list view and adapter are not
    // bound yet.
    private var isInit = false
    private var isLoadOver = false//做是否加载过的标示，防止在viewpager左右滑动过程中，Fragment反复走setUserVisibleHint方法
    private var isVisibleUser = false//Fragment是否对用户可见


    override fun getLayoutId(): Int {
        return R.layout.fragment_mt
    }

    override fun initView(view: View) {
        isInit = true


        // The adapter is created lazily here, on first access, with the host activity.
        mtRecyclerivew.layoutManager = LinearLayoutManager(requireActivity())
        mtRecyclerivew.adapter = adapter


        // This is one of two triggers, the other being setUserVisibleHint; whichever runs last
        // with both flags true performs the single load.
        loadLazy()

    }

    override fun initListener() {

        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.onItemClickListener {
            override fun onItemClick(position: Int, data: Any?) {
                // The adapter only receives MtDdItem lists from getMtDdStores, so the click data
                // is cast to that type.
                data as MtDdEntity.MtDdItem
                // An empty TOKEN is treated as logged out, and the login screen opens instead of
                // the item.
                if (IsNullOrEmpty.isEmptyString(SPStaticUtils.getString("TOKEN"))) {
                    startActivity(Intent(requireActivity(), ZhLogActivity::class.java))
                } else {
                    // The fallback order is: the installed app with a confirm dialog, then the
                    // mini program if WeChat is present, and otherwise a toast.
                    if (Tools.checkHasInstalledApp(requireActivity(), "com.sankuai.meituan")) {
                        dialogExit = CustomDialog(requireActivity(), R.style.MyDialog, R.layout.actdialog, "鲸品集将打开美团APP\n是否允许？")
                        dialogExit.showChooseDialog(object : CustomDialog.OnBtnClickListener {
                            override fun onOkClick() {
                                dialogExit.dismiss()

                                // The item's schema string is opened as a URI, so the system picks
                                // the app that handles it.
                                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(data.schema))
                                startActivity(intent)
                            }

                            override fun onCancelClick() {
                                //不允许，跳过
                                dialogExit.dismiss()
                            }
                        })
                        dialogExit.show()

                    } else if (Tools.isWeChatAppInstalled(requireActivity())) {
                        //没有安装美团，用小程序去打开
                        (requireActivity() as OutUpActivity).tabFragments?.get(0).apply {
                            //打开美团小程序去下单
                            (this as MtMainFragment).openWx(data.mini_url)
                        }
                    } else {

                        showToast(R.string.mtmsg)

                    }

                }
            }

            override fun onItemLongClick(position: Int, data: Any?) {
            }

        })
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        isVisibleUser = isVisibleToUser;

        loadLazy()
    }

    fun loadLazy() {
        //只有Fragment onCreateView好了
        //另外这里调用一次调用是为了第一个tab 因为他不会调用setUserVisibleHint方法
        //并且对用户可见并且没有加载过数据才会触发的操作
        if (isInit && !isLoadOver && isVisibleUser) {
            // The flag is set before the request, so repeated visibility callbacks during swiping
            // send only one request.
            isLoadOver = true;

            page = 1
            // The keyword is empty and isMore is false, so the response replaces the list.
            presenter!!.reqMtDdStores(page, count, SPStaticUtils.getString("LAT"), SPStaticUtils.getString("LNG"), category_id, "", false)

        }
    }


    companion object {

        fun instance(category_id: String): MtFragment {
            return MtFragment(category_id)
        }
    }

    override fun getMtBans(data: MtBanEntity) {

    }

    override fun getMtWmBans(data: MtWmEntity) {

    }

    override fun getLocationInfo(lat: Double, lon: Double) {

    }

    override fun getMtStores(data: MtStoreEntity, isMore: Boolean) {

    }

    // A new dialog is created on every confirmable tap, and both buttons dismiss it through this
    // field.
    lateinit var dialogExit: CustomDialog

    private val adapter: MtStoreAdapter by lazy {
        MtStoreAdapter(requireActivity())
    }


    // This holds the last page received. For example, flushData sets it to 1, loadMoreDatas then
    // asks for 2, and getMtDdStores raises it to 2, so the next load asks for 3.
    private var page = 1
    private var count = 20
    private var lat: String? = null
    private var lng: String? = null


    // A keyword search restarts at page 1, and its result replaces the list instead of appending
    // to it.
    fun flushData(keyWord: String) {
        page = 1

        presenter!!.reqMtDdStores(page, count, SPStaticUtils.getString("LAT"), SPStaticUtils.getString("LNG"), category_id, keyWord, false)


    }

    fun loadMoreDatas(keyWord: String) {
        // The call asks for the next page; page advances only when that page arrives.

        presenter!!.reqMtDdStores(page + 1, count, SPStaticUtils.getString("LAT"), SPStaticUtils.getString("LNG"), category_id, keyWord, true)


    }


    // When isMore is true, the items are appended and page advances to the page just fetched.
    // Otherwise the list is replaced, and tvNoMtJuan is shown only when the list is empty.
    override fun getMtDdStores(data: MtDdEntity, isMore: Boolean) {
        if (isMore) {
            page++
            adapter.addDatas(data.list as ArrayList<MtDdEntity.MtDdItem>)
        } else {
            tvNoMtJuan.visibility=if(data.list.isEmpty() )View.VISIBLE else View.GONE
            adapter.setDatas(data.list as ArrayList<MtDdEntity.MtDdItem>)
        }
    }

    override fun getMtTypeList(data: List<ThirdTypeEntity>) {

    }

}
