/*
 * Builds request parameter maps for the goods-list, category, activity and task-completion calls
 * of three shop sources and passes each one to launchRequest with four blocks: the request, a
 * success block that hands the non-null result to the matching view callback, an error block, and
 * a last block. Each map starts from the TOKEN value read through SPStaticUtils. The paged list
 * calls and reqComTask show a wait dialog before launching and hide it in the last block. The
 * category and activity calls show no dialog and pass an empty last block.
 */
package com.example.jingpinji.presenter

import com.blankj.utilcode.util.SPStaticUtils
import com.example.jingpinji.model.contract.PDDContract
import com.sylaren.baseui.utils.MvpUtils

class PDDPstImpl : PDDContract.PDDPresenter() {
    /**
     * page, count and type are sent as decimal strings. isMore is not sent; it is handed back to
     * getPddGoods with the result, so the view knows which kind of load the data belongs to.
     */
    override fun reqPddGoosList(page: Int, count: Int, type: Int, isMore: Boolean) {
        val map = HashMap<String, String>()
        // getString returns a platform type, so the elvis keeps the map value non-null when no
        // token is stored.
        map["token"] = SPStaticUtils.getString("TOKEN") ?: ""
        map["page"] = page.toString()
        map["type"] = type.toString()
        map["count"] = count.toString()

        // The matching hideWaitDialog is in the last block, so dropping that block would leave the
        // dialog on screen.
        view?.showWaitDialog()
        launchRequest(
            {
                // The success block applies !! to the result, so a null result throws instead of
                // reaching getPddGoods.
                reqPddGoodsListRequest(map)
            },
            { goodsEntity ->
                view?.getPddGoods(goodsEntity!!, isMore)
            },
            { status, errMsg ->
                errMsg?.let { view?.showToast(it) }
                status?.let { view?.operate(it) }
            },
            {
                view?.hideWaitDialog()
            }
        )
    }

    override fun reqTbGoosList(page: Int, count: Int, type: Int, isMore: Boolean) {
        val map = HashMap<String, String>()
        map["token"] = SPStaticUtils.getString("TOKEN") ?: ""
        map["page"] = page.toString()
        map["type"] = type.toString()
        map["count"] = count.toString()

        view?.showWaitDialog()
        launchRequest(
            {
                // A PDDPstImplReqTbGoosList1 is built around the map and then invoked, where the
                // Pdd and Jd variants call a request method directly; the map keys are the same
                // for all three.
                PDDPstImplReqTbGoosList1(map)()
            },
            { goodsEntity ->
                view?.getTbGoods(goodsEntity!!, isMore)
            },
            { status, errMsg ->
                errMsg?.let { view?.showToast(it) }
                status?.let { view?.operate(it) }
            },
            {
                view?.hideWaitDialog()
            }
        )
    }

    override fun reqJdGoosList(page: Int, count: Int, type: Int, isMore: Boolean) {
        val map = HashMap<String, String>()
        map["token"] = SPStaticUtils.getString("TOKEN") ?: ""
        map["page"] = page.toString()
        map["type"] = type.toString()
        map["count"] = count.toString()

        view?.showWaitDialog()
        launchRequest(
            {
                reqJdGoodsListRequest(map)
            },
            { goodsEntity ->
                view?.getJdGoods(goodsEntity!!, isMore)
            },
            { status, errMsg ->
                errMsg?.let { view?.showToast(it) }
                status?.let { view?.operate(it) }
            },
            {
                view?.hideWaitDialog()
            }
        )
    }

    /**
     * Category lists send only the token and show no wait dialog, so there is nothing to hide and
     * the last block is empty.
     */
    override fun reqPddTypeList() {
        val map = HashMap<String, String>()
        map["token"] = SPStaticUtils.getString("TOKEN") ?: ""

        launchRequest(
            {
                reqPddTypeListRequest(map)
            },
            { goodsEntity ->
                view?.getPddTypeList(goodsEntity!!)
            },
            { status, errMsg ->
                errMsg?.let { view?.showToast(it) }
                status?.let { view?.operate(it) }
            },
            {}
        )
    }

    override fun reqTbTypeList() {
        val map = HashMap<String, String>()
        map["token"] = SPStaticUtils.getString("TOKEN") ?: ""

        launchRequest(
            {
                PDDPstImplReqTbTypeList1(map)()
            },
            { goodsEntity ->
                view?.getTbTypeList(goodsEntity!!)
            },
            { status, errMsg ->
                errMsg?.let { view?.showToast(it) }
                status?.let { view?.operate(it) }
            },
            {}
        )
    }

    override fun reqJdTypeList() {
        val map = HashMap<String, String>()
        map["token"] = SPStaticUtils.getString("TOKEN") ?: ""

        launchRequest(
            {
                reqJdTypeListRequest(map)
            },
            { goodsEntity ->
                view?.getJdTypeList(goodsEntity!!)
            },
            { status, errMsg ->
                errMsg?.let { view?.showToast(it) }
                status?.let { view?.operate(it) }
            },
            {}
        )
    }

    /**
     * The map carries the raw task_id, timestamp and sign_type values, while sign is computed by
     * getSignKey from a string of the percent-encoded values with the same keys, plus the stored
     * token.
     */
    override fun reqComTask(task_id: String) {
        val map = HashMap<String, String>()
        val data = mutableMapOf<String, String>()
        // The same millisecond string goes into both the signed string and the map, so both must
        // come from this one value.
        val time = System.currentTimeMillis().toString()
        data["task_id"] = MvpUtils.percentEncode(task_id)
        data["timestamp"] = MvpUtils.percentEncode(time)
        data["sign_type"] = MvpUtils.percentEncode("MD5_RFC2014")

        // Entries are sorted by key so the signed string is the same for the same values:
        // "sign_type=…&task_id=…&timestamp=…".
        val sortedEntries = data.entries.sortedBy { it.key }
        // mutableMapOf creates a LinkedHashMap, which keeps the sorted insertion order when it is
        // iterated below.
        val sortedMap = mutableMapOf<String, String>()
        sortedEntries.forEach { sortedMap[it.key] = it.value }
        var params = ""
        // Each entry prints as key=value, so the three entries produce three trailing ampersands,
        // and the last one is cut next, leaving two separators.
        sortedMap.entries.forEach { params += "$it&" }
        // data always holds three entries, so an ampersand is present and lastIndexOf never
        // returns -1 here.
        params = params.substring(0, params.lastIndexOf("&"))
        map["task_id"] = task_id
        map["timestamp"] = time
        map["sign_type"] = "MD5_RFC2014"
        map["sign"] = MvpUtils.getSignKey(params, SPStaticUtils.getString("TOKEN", ""))
        view?.showWaitDialog()
        launchRequest(
            {
                reqComTaskRequest(map)
            },
            {
                // it!! throws on a null result before getTaskRes is called.
                view?.getTaskRes(it!!)
            },
            { status, errMsg ->
                errMsg?.let { view?.showToast(it) }
                status?.let { view?.operate(it) }
            },
            {
                view?.hideWaitDialog()
            }
        )
    }

    /**
     * Activity calls follow the category pattern: token only, no dialog and an empty last block.
     */
    override fun reqTbActs() {
        val map = HashMap<String, String>()
        map["token"] = SPStaticUtils.getString("TOKEN") ?: ""
        launchRequest(
            {
                PDDPstImplReqTbActs1(map)()
            },
            { goodsEntity ->
                view?.getTbActs(goodsEntity!!)
            },
            { status, errMsg ->
                errMsg?.let { view?.showToast(it) }
                status?.let { view?.operate(it) }
            },
            {}
        )
    }

    override fun reqPddAct() {
        val map = HashMap<String, String>()
        map["token"] = SPStaticUtils.getString("TOKEN") ?: ""
        launchRequest(
            {
                reqPddActRequest(map)
            },
            { goodsEntity ->
                view?.getPddActs(goodsEntity!!)
            },
            { status, errMsg ->
                errMsg?.let { view?.showToast(it) }
                status?.let { view?.operate(it) }
            },
            {}
        )
    }

    override fun reqJdAct() {
        val map = HashMap<String, String>()
        map["token"] = SPStaticUtils.getString("TOKEN") ?: ""
        launchRequest(
            {
                reqJdActRequest(map)
            },
            { goodsEntity ->
                view?.getJdActs(goodsEntity!!)
            },
            { status, errMsg ->
                errMsg?.let { view?.showToast(it) }
                // errMsg and status are handled separately, and each is skipped when null, so a
                // failure may produce a toast, an operate call, both or neither.
                status?.let { view?.operate(it) }
            },
            {}
        )
    }
}
