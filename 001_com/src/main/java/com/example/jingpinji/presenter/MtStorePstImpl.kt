/*
 * Loads banners, a category list and paged store lists from a remote API and hands each result to
 * the view, and obtains one device location fix through the AMap location client. Each request
 * method builds a string map holding the saved token, passes the API call to launchRequest and
 * routes the result to the view. In that routing, success goes to a view getter, error messages
 * become toasts and error codes go to operate. The location path runs reqLocation, then
 * initLocation, then startLocation, and ends in locationListener. Those methods share the
 * locationClient and locationOption fields, and the listener reports the fix and stops the client.
 */
package com.example.jingpinji.presenter

import android.util.Log
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.blankj.utilcode.util.SPStaticUtils
import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.api.App
import com.example.jingpinji.model.contract.MtStoreContract

class MtStorePstImpl : MtStoreContract.MtStorePresenter() {

    /**
     * Reads the token stored under "TOKEN" and sends a null token as an empty string. On success
     * the result goes to getMtBans. On error, a non-null message is shown as a toast and a
     * non-null code is passed to operate, so both can run for one failure. The complete callback
     * is empty, so no wait dialog is involved.
     */
    override fun reqMtBan() {
        val map = HashMap<String, String>()
        map["token"] = SPStaticUtils.getString("TOKEN") ?: ""
        launchRequest({
            ApiHelper.api("https://api.market.example")?.reqMtBannersAsync(map)
        }, success = {
            getView()?.getMtBans(it!!)
        }, error = { code, msg ->
            msg?.run {
                getView()?.showToast(this)
            }
            code?.run {
                getView()?.operate(this)
            }
        }, complete = {
        })
    }

    /**
     * Follows the same flow as reqMtBan, but calls reqMtWmBannersAsync and delivers the result to
     * getMtWmBans.
     */
    override fun reqMtWmBan() {
        val map = HashMap<String, String>()
        map["token"] = SPStaticUtils.getString("TOKEN") ?: ""
        launchRequest({
            ApiHelper.api("https://api.market.example")?.reqMtWmBannersAsync(map)
        }, success = {
            getView()?.getMtWmBans(it!!)
        }, error = { code, msg ->
            msg?.run {
                getView()?.showToast(this)
            }
            code?.run {
                getView()?.operate(this)
            }
        }, complete = {
        })
    }


    /**
     * Builds a multi-line text report and logs it. The report holds either the fix details or the
     * error code, info and detail, followed by a quality report in both cases. Only a fix with
     * errorCode 0 reaches the view.
     */
    var locationListener: AMapLocationListener = AMapLocationListener {
        if (null != it) {
            val sb = StringBuffer()
            //errCode等于0代表定位成功，其他的为定位失败
            if (it.errorCode == 0) {
                sb.append("定位成功" + "\n")
                // trimIndent drops the blank first and last lines and the common indent, so each
                // of these blocks appends exactly one line, for example "定位类型: 1\n".
                sb.append("""
                            定位类型: ${it.locationType}
                            
                            """.trimIndent())
                sb.append("""
                            经    度    : ${it.longitude}
                            
                            """.trimIndent())
                sb.append("""
                            纬    度    : ${it.latitude}
                            
                            """.trimIndent())
                sb.append("""
                            精    度    : ${it.accuracy}米
                            
                            """.trimIndent())
                sb.append("""
                            提供者    : ${it.provider}
                            
                            """.trimIndent())
                sb.append("""
                            速    度    : ${it.speed}米/秒
                            
                            """.trimIndent())
                sb.append("""
                            角    度    : ${it.bearing}
                            
                            """.trimIndent())
                sb.append("""
                            星    数    : ${it.satellites}
                            
                            """.trimIndent())
                sb.append("""
                            国    家    : ${it.country}
                            
                            """.trimIndent())
                sb.append("""
                            省            : ${it.province}
                            
                            """.trimIndent())
                sb.append("""
                            市            : ${it.city}
                            
                            """.trimIndent())
                sb.append("""
                            城市编码 : ${it.cityCode}
                            
                            """.trimIndent())
                sb.append("""
                            区            : ${it.district}
                            
                            """.trimIndent())
                sb.append("""
                            区域 码   : ${it.adCode}
                            
                            """.trimIndent())
                sb.append("""
                            地    址    : ${it.address}
                            
                            """.trimIndent())
                sb.append("""
                            兴趣点    : ${it.poiName}
                            
                            """.trimIndent())
            } else { //定位失败
                sb.append("定位失败" + "\n")
                sb.append("""
                            错误码:${it.errorCode}
                            
                            """.trimIndent())
                sb.append("""
                            错误信息:${it.errorInfo}
                            
                            """.trimIndent())
                sb.append("""
                            错误描述:${it.locationDetail}
                            
                            """.trimIndent())
            }
            // The quality report comes from locationQualityReport and is appended whether or not
            // the fix succeeded.
            sb.append("***定位质量报告***").append("\n")
            sb.append("* WIFI开关：").append(if (it.locationQualityReport.isWifiAble) "开启" else "关闭")
                .append("\n")
            sb.append("* GPS星数：").append(it.locationQualityReport.getGPSSatellites()).append("\n")
            sb.append("* 网络类型：" + it.locationQualityReport.networkType).append("\n")
            sb.append("* 网络耗时：" + it.locationQualityReport.netUseTime).append("\n")
            sb.append("****************").append("\n")

            //解析定位结果
            val result = sb.toString()
            Log.e("TAG-----RESULT", result)

            var province = it.province
            var city = it.city
            var area = it.district

            // Only a successful fix passes its latitude and longitude to the view.
            if (it.errorCode == 0) getView()?.getLocationInfo(it.latitude, it.longitude)

            // The option sets continuous mode with a 2000 ms interval, and stopping the client
            // here turns that into a single callback per reqLocation, whether the fix succeeded or
            // failed.
            locationClient!!.stopLocation()
        } else {
            Log.e("TAG-----RESULT", "定位失败，loc is null")
        }
    }
    /**
     * Recreated on every reqLocation call, and stays null if the client constructor throws.
     */
    private var locationClient: AMapLocationClient? = null
    /**
     * Replaced by getDefaultOption on each successful initLocation.
     */
    private var locationOption: AMapLocationClientOption? = null

    /**
     * initLocation runs first and already sets the default option. The null check only matters
     * when the client constructor threw on the first call, and in that case startLocation does
     * nothing because the client is null.
     */
    override fun reqLocation() {

        initLocation()
        // 设置定位参数
        if (null == locationOption) locationOption = AMapLocationClientOption()

        startLocation()

    }

    /**
     * page and count are sent as decimal strings, so page 2 and count 10 become "2" and "10". lat
     * and lng are forwarded unchanged. isMore is not sent to the server; it is passed back with
     * the result to getMtStores.
     */
    override fun reqMtStores(
        page: Int,
        count: Int,
        lat: String,
        lng: String,
        isMore: Boolean
    ) {

        val map = HashMap<String, String>()
        map["token"] = SPStaticUtils.getString("TOKEN") ?: ""
        map["page"] = "$page"
        map["count"] = "$count"
        map["lat"] = lat
        map["lng"] = lng
        // The wait dialog is hidden in the complete callback, not in success or error.
        getView()?.showWaitDialog()
        launchRequest({
            ApiHelper.api("https://api.market.example")?.reqMtWmStoresAsync(map)
        }, success = {
            getView()?.getMtStores(it!!,isMore)
        }, error = { code, msg ->
            msg?.run {
                getView()?.showToast(this)
            }
            code?.run {
                getView()?.operate(this)
            }
        }, complete = {
            getView()?.hideWaitDialog()
        })

    }

    /**
     * Follows the same flow as reqMtStores, including the wait dialog that complete hides, but
     * adds category_id and key_word to the map exactly as given and calls reqMtDdStoresAsync.
     */
    override fun reqMtDdStores(
        page: Int,
        count: Int,
        lat: String,
        lng: String,
        category_id: String,
        key_word: String,
        isMore: Boolean
    ) {
        val map = HashMap<String, String>()
        map["token"] = SPStaticUtils.getString("TOKEN") ?: ""
        map["page"] = "$page"
        map["count"] = "$count"
        map["lat"] = lat
        map["lng"] = lng
        map["category_id"] = category_id
        map["key_word"] = key_word
        getView()?.showWaitDialog()
        launchRequest({
            ApiHelper.api("https://api.market.example")?.reqMtDdStoresAsync(map)
        }, success = {
            getView()?.getMtDdStores(it!!,isMore)
        }, error = { code, msg ->
            msg?.run {
                getView()?.showToast(this)
            }
            code?.run {
                getView()?.operate(this)
            }
        }, complete = {
            getView()?.hideWaitDialog()
        })
    }

    /**
     * Sends only the token and shows no wait dialog. The result goes to getMtTypeList, with the
     * same error routing as the banner requests.
     */
    override fun reqMtTypeList() {
        val map = HashMap<String, String>()
        map["token"] = SPStaticUtils.getString("TOKEN") ?: ""
        launchRequest({
            ApiHelper.api("https://api.market.example")?.reqMtTypeListAsync(map)
        }, success = {
            getView()?.getMtTypeList(it!!)
        }, error = { code, msg ->
            msg?.run {
                getView()?.showToast(this)
            }
            code?.run {
                getView()?.operate(this)
            }
        }, complete = {
        })
    }



    /**
     * Both calls use safe access, so nothing happens when initLocation failed to create a client.
     * The current locationOption is applied again before the start.
     */
    private fun startLocation() {
        // 设置定位参数
        locationClient?.setLocationOption(locationOption)
        // 启动定位
        locationClient?.startLocation()
    }

    /**
     * Destroying the previous client before building a new one keeps a single client delivering
     * results to locationListener across repeated reqLocation calls.
     */
    private fun initLocation() {
        locationClient?.onDestroy()
        locationClient = null
        try {
            // If the constructor throws, locationClient stays null and no location is started.
            locationClient = AMapLocationClient(App.appContext)
        } catch (e: Exception) {
            //初始化定位失败
            e.printStackTrace()
            return
        }
        // Setting the option and the listener after the try block means they are only applied to a
        // client that was created successfully.
        locationOption = getDefaultOption()
        // 设置定位参数
        locationClient!!.setLocationOption(locationOption)
        // 设置定位监听
        locationClient!!.setLocationListener(locationListener)

    }

    /**
     * Returns a fresh option each call: high accuracy mode, GPS not preferred, a 30000 ms network
     * timeout, continuous fixes every 2000 ms, reverse-geocoded address, Wi-Fi scan and the
     * location cache on, and sensors off.
     */
    private fun getDefaultOption(): AMapLocationClientOption {
        val mOption = AMapLocationClientOption()
        mOption.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy//设置定位模式为高精度模式
        mOption.isGpsFirst = false//设置不优先使用gps
        mOption.httpTimeOut = 30000//设置网络请求超时时间
        mOption.interval = 2000//设置定位间隔
        mOption.isNeedAddress = true//设置返回逆地理地址信息
        mOption.isOnceLocation = false//设置持续定位
        mOption.isOnceLocationLatest = false//设置不等待wifi刷新
        // setLocationProtocol is called on the class rather than on mOption, so it sets the
        // protocol globally and not just for this option instance.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP)//设置网络请求的协议为HTTP
        mOption.isSensorEnable = false//设置不使用传感器
        mOption.isWifiScan = true //设置开启wifi扫描
        mOption.isLocationCacheEnable = true //设置使用缓存定位
        mOption.geoLanguage = AMapLocationClientOption.GeoLanguage.DEFAULT//设置逆地理信息的语言为默认语言
        return mOption
    }


}
