/*
 * Presenter for a store screen that loads recommended stores and banners from the market API and
 * finds the device's area code with the AMap location client, passing each result to the attached
 * view. Both network calls build a parameter map holding the saved token, then give launchRequest
 * four lambdas in order: the request, the success handler, the status/message handler and a final
 * block. The location flow runs reqLocation, then initLocation, then startLocation. Every call
 * builds a fresh client with the default options and locationListener, and the listener stops the
 * client after its first non-null callback. locationClient and locationOption are the state these
 * location methods share.
 */
package com.example.jingpinji.presenter

import android.util.Log
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.blankj.utilcode.util.SPStaticUtils
import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.api.App
import com.example.jingpinji.model.contract.ElmContract

/**
 * Holds the current location client and its options; initLocation replaces both on each location
 * request.
 */
class ElmPstImpl : ElmContract.ElmPresenter() {
    private var locationClient: AMapLocationClient? = null
    private var locationOption: AMapLocationClientOption? = null

    /**
     * page and count are sent as strings, and isMore is not sent but passed back to the view so it
     * can tell a next page from a fresh load.
     */
    override fun reqElmTjGoods(page: Int, count: Int, city_code: String, isMore: Boolean) {
        val params: MutableMap<String, String> = HashMap()
        // A missing token becomes an empty string, so the request is still sent.
        params["token"] = SPStaticUtils.getString("TOKEN") ?: ""
        params["page"] = page.toString()
        params["count"] = count.toString()
        params["city_code"] = city_code
        // The wait dialog is shown before the request and hidden only by the fourth lambda, so
        // both stay paired around launchRequest.
        view?.showWaitDialog()
        launchRequest(
            {
                ApiHelper.api("https://market-api.shop.example")?.reqElmWmStoresAsync(params)
            }, {
                // Assumes the success result is non-null; a null result throws here.
                view?.getElmStores(it!!, isMore)
            }, { status, data ->
                data?.let { view?.showToast(data) }
                // The message and the status are each forwarded only when present, so a failure
                // can show a toast, trigger view.operate, do both or do neither.
                status?.let { view?.operate(status) }
            }, {
                view?.hideWaitDialog()
            }
        )
    }

    /**
     * Each call starts over by destroying any existing client, so repeated calls never leave two
     * clients reporting to the listener.
     */
    override fun reqLocation() {
        initLocation()
        if (locationOption == null)
            locationOption = AMapLocationClientOption()
        startLocation()
    }

    /**
     * Builds a readable report of the fix, or of the error, followed by the quality report, and
     * writes it to the log; only adCode reaches the view.
     */
    var locationListener: AMapLocationListener = AMapLocationListener {
        if (it != null) {
            val sb = StringBuffer()
            // An errorCode of 0 means success; any other value selects the failure section with
            // errorCode, errorInfo and locationDetail.
            if (it.errorCode == 0) {
                sb.append("定位成功" + "\n")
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
            sb.append("***定位质量报告***").append("\n")
            sb.append("* WIFI开关：").append(if (it.locationQualityReport.isWifiAble) "开启" else "关闭").append("\n")
            sb.append("* GPS星数：").append(it.locationQualityReport.gpsSatellites).append("\n")
            sb.append("* 网络类型：" + it.locationQualityReport.networkType).append("\n")
            sb.append("* 网络耗时：" + it.locationQualityReport.netUseTime).append("\n")
            sb.append("****************").append("\n")

            //解析定位结果，
            val result = sb.toString()
            Log.e("TAG-----RESULT", result)
            val province = it.province
            val city = it.city
            val district = it.district
            // Called whether or not the fix succeeded, so the view must handle the adCode a failed
            // result carries.
            view?.getLocationInfo(it.adCode)
            // The options ask for continuous updates every 2000 ms, so stopping here makes each
            // reqLocation give one callback.
            locationClient!!.stopLocation()
        } else {
            Log.e("TAG-----RESULT", "定位失败，loc is null")
        }
    }


    /**
     * Same token-only request as the store list, but with no wait dialog, so the final block has
     * nothing to undo.
     */
    override fun reqElmBanner() {
        val params: MutableMap<String, String> = HashMap()
        params["token"] = SPStaticUtils.getString("TOKEN") ?: ""
        launchRequest(
            {
                ApiHelper.api("https://market-api.shop.example")?.reqElmWmBannersAsync(params)
            }, {
                view?.getElmBanRes(it!!)
            }, { status, data ->
                data?.let { view?.showToast(data) }
                status?.let { view?.operate(status) }
            },{
            }
        )
    }


    /**
     * 开始定位
     */
    private fun startLocation() {
        // Re-applies locationOption just before starting, which picks up any option set after
        // initLocation.
        locationClient?.setLocationOption(locationOption)
        locationClient?.startLocation()
    }

    private fun initLocation() {
        // The privacy terms were agreed at the start (SplashActivity): AMap's client refuses to
        // start before it is told so.
        if (SPStaticUtils.getBoolean("ISAGREE")) {
            AMapLocationClient.updatePrivacyShow(App.getAppContext(), true, true)
            AMapLocationClient.updatePrivacyAgree(App.getAppContext(), true)
        }
        // The old client is destroyed and cleared before a new one is built, so a failed rebuild
        // leaves null and not a stale client.
        locationClient?.onDestroy()
        locationClient = null
        try {
            // If construction throws, locationClient stays null, every later call made through ?.
            // does nothing, and no location is requested.
            locationClient = AMapLocationClient(App.getAppContext())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        //默认选项
        locationOption = getDefaultOption()
        locationClient?.setLocationOption(locationOption)
        // 设置定位监听
        locationClient?.setLocationListener(locationListener)
    }

    /**
     * 默认的定位参数
     */
    private fun getDefaultOption(): AMapLocationClientOption {
        val mOption = AMapLocationClientOption()
        mOption.locationMode =
            AMapLocationClientOption.AMapLocationMode.Hight_Accuracy //可选，设置定位模式
        mOption.isGpsFirst = false //可选，设置是否gps优先
        // Network request timeout of 30000 ms, which is 30 seconds.
        mOption.httpTimeOut = 30000 //可选，设置网络请求超时时间
        // Interval of 2000 ms between updates; it only matters until the listener stops the
        // client.
        mOption.interval = 2000 //可选，设置定位间隔
        mOption.isNeedAddress = true //可选，设置是否返回逆地理地址信息
        mOption.isOnceLocation = false //可选，设置是否单次定位
        mOption.isOnceLocationLatest = false //可选，设置是否等待wifi刷新
        // This is a static call on the option class, so the protocol applies to every client and
        // not only to mOption.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP) //可选， 设置网络请求的协议
        mOption.isSensorEnable = false //可选，设置是否使用传感器
        mOption.isWifiScan = true //可选，设置是否开启wifi扫描
        mOption.isLocationCacheEnable = true //可选，设置是否使用缓存定位
        mOption.geoLanguage = AMapLocationClientOption.GeoLanguage.DEFAULT //可选，设置逆地理信息的语言
        return mOption
    }
}
