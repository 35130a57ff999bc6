/*
 * Static helpers that turn a touch on an ad into tracking data and then into an action.
 * recordTouchPosition and reportAdClick fill one AdClickInfo with the press and release points:
 * view-relative pixels and screen positions in dp. reportViewSize adds the laid-out size once.
 * openAdWithCallback routes a click by priority to a deeplink, an installed app or APK download
 * screen, a mini program, or the in-app web page, with failed deeplinks and mini programs falling
 * back along that chain. The code in startAppDownload, startH5Download and openWebViewPage that
 * starts activities or shows toasts runs on the main thread, through the Activity or through the
 * main Handler from ServiceLocator. The dislike flow shares one static DislikeDialog, created on
 * demand and cleared on dismiss, and showDislike2 reports each choice as its id plus 101.
 */
package com.bririvan.sdk.adaction;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.bririvan.sdk.click.AdClickInfo;
import com.bririvan.sdk.config.AdConfig;
import com.bririvan.sdk.download.ApkDownloader;
import com.bririvan.sdk.download.DownloadListener;
import com.bririvan.sdk.callback.AdClickCallback;
import com.bririvan.sdk.dislike.DislikeDialog;
import com.bririvan.sdk.locator.ServiceLocator;
import com.bririvan.sdk.core.AppLifecycle;
import com.bririvan.sdk.timer.BackgroundTimer;
import com.bririvan.sdk.http.NetUtils;
import com.bririvan.sdk.rtb.AdTrackReporter;
import com.bririvan.sdk.util.CacheFileUtils;
import com.bririvan.sdk.util.FileUriUtils;
import com.bririvan.sdk.util.LocalConfigStore;
import com.bririvan.sdk.log.LogUtils2;
import com.bririvan.sdk.util.PlatformUtils;

import com.bririvan.sdk.ads.ui.DownloadActivity;
import com.bririvan.sdk.ads.ui.WebViewActivity;
import com.bririvan.sdk.common.proto.DMAdsApi;
import com.bririvan.sdk.platform.interfaces.ad.DMTemplateAd;
import com.bririvan.sdk.platform.utils.OpenUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Every member is static, so the only state kept between calls is the shared dislike dialog field.
 */
public class AdClickHandler {

    //广告关闭弹框
    public static DislikeDialog dislikeDialog;

    /**
     * Returns the one dialog shared across all ads and activities; null means none exists, because
     * the dismiss listener and the error path in showDislikeDialog both reset it.
     */
    public static DislikeDialog getDislikeDialog() {
        return dislikeDialog;
    }

    /**
     * Replaces the shared dialog and returns the stored value; storing null lets the next
     * showDislikeDialog call build a fresh dialog.
     */
    public static DislikeDialog setDislikeDialog(DislikeDialog dialog) {
        dislikeDialog = dialog;
        return dislikeDialog;
    }

    /**
     * Get view measurement information once the layout is done, and record the displayed size in dp
     */
    public static void reportViewSize(final Context context, final View view , final AdClickInfo adClick) {
        // With a null view or AdClickInfo no listener is registered and nothing is measured.
        if (view != null && adClick != null) {
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int viewWidth = view.getWidth();
                    int viewHeight = view.getHeight();
                    // Only positive sizes are stored; a layout pass with zero width or height
                    // leaves any earlier values on adClick unchanged.
                    if (viewWidth > 0 && viewHeight > 0 && adClick != null) {
                        // Pixel sizes go through OpenUtils.px2dip before storage, so the stored
                        // values use the same dp units as the log line.
                        int width = OpenUtils.px2dip(context, viewWidth);
                        int height = OpenUtils.px2dip(context, viewHeight);
                        adClick.setViewWidth(width);
                        adClick.setViewHeight(height);
                        LogUtils2.logDebug("view的实际展示大小,width : " + width + " dp ,height : " + height + " dp");
                    }
                    // Removal happens whether or not a size was stored, so only the first layout
                    // pass after registration is examined and later relayouts do not fire this
                    // listener.
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }

    /**
     * record touch started position
     *
     * @param adClick   AdClickInfo
     * @param ev        MotionEvent
     */
    public static void recordTouchPosition(Context context, AdClickInfo adClick, MotionEvent ev) {
        // ev is dereferenced without a check, so callers must pass a non-null event whenever
        // adClick is set; getX/getY stay in view-relative pixels while the raw screen coordinates
        // are converted to dp.
        if (adClick != null) {
            //record view start position
            adClick.setDownX(ev.getX());
            adClick.setDownY(ev.getY());
            //record touch created position
            adClick.setDownScreenX(OpenUtils.px2dip(context, ev.getRawX()));
            adClick.setDownScreenY(OpenUtils.px2dip(context, ev.getRawY()));
        } else {
            LogUtils2.logError("adClick为空,暂不获取屏幕按下的坐标");
        }
    }

    /**
     * 点击 事件触发 并上报
     *
     * @param adClick AdClickInfo
     * @param ev      ev
     * @param ad      Ad
     */
    public static void handleAdClick(Context context ,AdClickInfo adClick, MotionEvent ev, DMAdsApi.RTBAdsResponseInfo.Seat.Ad ad , String TAG) {
        // Always uploads: this is reportAdClick with isUpload true, and it completes the same
        // AdClickInfo that recordTouchPosition filled on press.
        reportAdClick(context, adClick, ev, ad, true, TAG);
    }

    /**
     * 点击 事件触发 ,isUpload : true同步点击上报 false:不上报
     *
     * @param adClick   点击数据的包装类
     *  @param context  上下文，用于获取系统信息
     * @param ev        MotionEvent
     * @param ad        Ad
     * @param isUpload  是否同步点击上报
     */
    public static void reportAdClick(Context context, AdClickInfo adClick, MotionEvent ev, DMAdsApi.RTBAdsResponseInfo.Seat.Ad ad, boolean isUpload , String TAG) {
        // The release point uses the same split as the press point: view-relative pixels, with the
        // screen position converted to dp.
        if (adClick != null) {
            //点击坐标
            adClick.setUpX(ev.getX());
            adClick.setUpY(ev.getY());
            //获取屏幕点击的逻辑像素坐标,并上报
            adClick.setUpScreenX(OpenUtils.px2dip(context , ev.getRawX()));
            adClick.setUpScreenY(OpenUtils.px2dip(context , ev.getRawY()));
            // Click type is set to 0 on every call, overwriting any earlier value on adClick.
            adClick.setClickType(0);
            //Click
            if (isUpload){
                // The report is sent only after all release fields are set, so the object passed
                // already holds both the press values recorded earlier and these release values.
                AdTrackReporter.reportClick(context , ad, adClick , TAG);
            }
        }else{
            // A null adClick skips both recording and reporting, even when isUpload is true.
            LogUtils2.logError(TAG + "adClick为空,无法触发广告点击上报事件");
        }

    }

    /**
     * 处理广告点击事件,执行跳转
     *
     * @param context 上下文对象
     */
    public static void openAd(Context context, DMAdsApi.RTBAdsResponseInfo.Seat.Ad ad) {
        // Both listeners are null, so no opened callback fires and any download screen gets no
        // listener.
        openAdWithCallback(context , ad,(AdClickCallback) null,(DownloadListener) null);
    }

    /**
     * 处理广告点击事件,执行跳转
     *
     * @param context 上下文对象
     * @param listener 回调接口对象
     */
    public static void openAd(Context context, DMAdsApi.RTBAdsResponseInfo.Seat.Ad ad, DownloadListener listener) {
        // Passes a null click callback, so only the download listener receives events.
        openAdWithCallback(context , ad,(AdClickCallback) null,listener);
    }

    /**
     * 处理广告点击事件,执行跳转
     *
     * @param context 上下文对象
     * @param callback 回调接口对象
     */
    public static void openAd(Context context, DMAdsApi.RTBAdsResponseInfo.Seat.Ad ad,AdClickCallback callback) {
        openAdWithCallback(context , ad,callback,(DownloadListener) null);
    }

    /**
     *  处理广告点击事件,执行跳转
     *
     * @param context 上下文对象
     * @param callback  点击回调接口的实现
     * @param downloadListener 下载监听器的实现
     */
    public static void openAdWithCallback(Context context, final DMAdsApi.RTBAdsResponseInfo.Seat.Ad ad , final AdClickCallback callback, final DownloadListener downloadListener){
        // Any Throwable during routing, such as one from a null context, is only logged; no
        // callback tells the caller about the failure.
        try {
            // Routing priority: deeplink first, then download URL, then mini program (needs both
            // name and path), and the web page last.
            if (ad != null){
                if (!TextUtils.isEmpty(ad.getDeeplinkUrl())){
                    int deeplinkResult = tryOpenDeeplink(context , ad);
                    // Any result other than 1 counts as success: tryOpenDeeplink returns 0 when an
                    // installed app took the deeplink.
                    if (deeplinkResult != 1){
                        //DeepLink打开应用成功
                        if (callback != null){
                            //DeepLink打开应用成功回调
                            callback.onAdOpened();
                        }
                    }else{
                        // After a failed deeplink, the download URL wins over the web page. For
                        // example, an ad with a deeplink, a download URL and a landing URL whose
                        // deeplink fails goes to startAppDownload.
                        if (!TextUtils.isEmpty(ad.getDownloadUrl())){
                            //DeepLink未打开应用,下载App
                            startAppDownload(context , ad ,callback , downloadListener);
                        }else{
                            //DeepLink未打开应用,跳转到ClickThroughUrl或LandingUrl
                            openWebViewPage(context , ad , callback);
                        }
                    }
                }else if (!TextUtils.isEmpty(ad.getDownloadUrl())){
                    //应用的下载链接
                    startAppDownload(context , ad ,callback ,downloadListener );
                }else if (!TextUtils.isEmpty(ad.getMiniAppName()) && !TextUtils.isEmpty(ad.getMiniAppPath())){
                    //检查是否安装微信,打开小程序应用
                    boolean openSuccess = openMiniProgram(context , ad);
                    // false covers an empty app id, missing SDK classes, the app not being
                    // installed, or a rejected request, and all of these fall back to the web
                    // page.
                    if (openSuccess){
                        if (callback != null){
                            //打开微信小程序回调
                            callback.onAdOpened();
                        }
                    }else{
                        //打开链接
                        openWebViewPage(context , ad , callback);
                    }
                }else{
                    //打开链接
                    openWebViewPage(context , ad , callback);
                }
            }else{
                LogUtils2.logError("全局处理点击事件方法中Ad为null");
            }
        }catch (Throwable e){
            LogUtils2.logError("全局处理点击事件方法出现异常 : " + e);
        }
    }

    /**
     *  尝试DeepLink打开应用
     *
     * @param context 上下文对象
     * @param ad 广告实体类对象
     * @return 0 : DeepLink已调起App; 1 : 其他情况
     */
    public static int tryOpenDeeplink(Context context , final DMAdsApi.RTBAdsResponseInfo.Seat.Ad ad ){
        //打开结果 0 : DeepLink已调起App; 1 : 其他情况
        int dpResult = 1;
        //DeepLink结果原因 1 : 打开后当前App仍在前台; 2 : App未安装,DeepLink打开App失败; 3 : 使用DeepLink打开App发生异常
        String dpReason = "";
        // dpResult starts at 1 and only the startActivity path sets it to 0, so every other exit
        // returns 1.
        try{
            // Uri.parse throws on a null deeplink, which ends in the Throwable branch with reason
            // 3.
            final Uri uri = Uri.parse(ad.getDeeplinkUrl());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // 检查是否存在能处理这个意图的应用程序
            ComponentName componentName = intent.resolveActivity(context.getPackageManager());
            if (componentName != null) {
                //有应用可以处理该DeepLink,直接打开
                String host = uri.getHost();
                // Suffix matching also covers subdomains. For example, host m.tmall.com ends with
                // tmall.com and gets the clear-task flags.
                if (host != null && (host.endsWith("taobao.com") || host.endsWith("tmall.com"))){
                    //淘宝、天猫链接使用单独的启动标志
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                }else{
                    // NEW_TASK is required because context may be a non-Activity context, from
                    // which startActivity needs a new task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
                }
                context.startActivity(intent);
                // startActivity returns before the other app comes to the front, so this app is
                // still in front here: a launch that did not throw opened the app.
                dpResult = 0;
                // Copied into a final local so the anonymous callback can capture it; its value
                // here is 0.
                final int finalDpResult = dpResult;
                // Registered only on the success path; the timed deeplink report is sent once this
                // app has been in the background.
                AppLifecycle.setCallback(new BackgroundTimer.StopTimeCallback() {
                    @Override
                    public void onBackgroundTime(long time) {
                        LogUtils2.logInfo("deepLink成功唤起应用切后台时间 : " + time);
                        // A non-positive time sends nothing, so the second deeplink report carries
                        // only a measured background time.
                        if (time > 0){
                            AdTrackReporter.reportDeeplink(ad,finalDpResult,"",time);
                        }
                    }
                });
            } else {
                //App未安装
                dpReason = "2";
                AdLog.logError("App未安装,使用DeepLink打开应用失败");
            }
        }catch (ActivityNotFoundException e) {
            AdLog.logError("使用DeepLink打开应用失败,App未安装: " + e);
            // Handled the same way as a failed resolve: the result stays 1 and the reason is 2.
            dpReason = "2";
        }catch (Throwable e) {
            AdLog.logError("使用DeepLink打开应用异常: " + e);
            // If this is reached after dpResult was already set to 0, for example when setCallback
            // throws, the method still returns 0 but reports reason 3.
            dpReason = "3";
        }finally {
            // Runs on every path, so each call sends one immediate report with time 0 that carries
            // the final result and reason; the success path leaves the reason empty.
            AdTrackReporter.reportDeeplink(ad , dpResult , dpReason ,0);
        }
        return dpResult;

    }

    /**
     * 点击跳转文件下载的Activity或根据包名直接打开App
     *
     * @param context       上下文
     * @param ad            广告对象
     * @param callback      回调接口对象
     * @param downloadListener 下载监听器
     */
    public static void startAppDownload(final Context context, final DMAdsApi.RTBAdsResponseInfo.Seat.Ad ad,  final AdClickCallback callback, final DownloadListener downloadListener) {
        try {
            if (context != null) {
                // All steps, including startActivity and the toast, run inside this Runnable on
                // the main thread through the dispatch at the end of the method.
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        //先查询包名的应用,是否存在,存在优先打开
                        final String packageName = ad.getPackageName();
                        // An installed package takes priority. The app is launched and the method
                        // returns without calling callback.onAdOpened or touching the download
                        // state.
                        if (!TextUtils.isEmpty(packageName)) {
                            PackageManager pm = context.getPackageManager();
                            if (pm != null) {
                                // 创建一个Intent来查找可以处理特定包名的Activity
                                Intent intent = pm.getLaunchIntentForPackage(packageName);
                                // 检查是否有Activity可以处理这个Intent
                                if (intent != null && intent.resolveActivity(pm) != null) {
                                    LogUtils2.logInfo("准备下载应用,根据包名检查手机已存在这个应用,直接打开");
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                    return;
                                }
                            }
                        }
                        //如果包名的应用未安装,则执行下载任务
                        String name = ad.getAppName();
                        // The app name becomes the file name only if it has no directory part. For
                        // example, "Game" gives Game.apk, while "../Game" fails isPlainFileName
                        // and is replaced by the current time in milliseconds.
                        if (TextUtils.isEmpty(name) || !isPlainFileName(name + ".apk")) {
                            name = "" + System.currentTimeMillis();
                        }
                        // The path is the cache APK directory plus the name, so a file already
                        // present under the same name is found here.
                        File file = new File(CacheFileUtils.getApkDir(context), name + ".apk");
                        Uri uri;
                        // An existing file is installed at once, after the install track is
                        // reported; no download starts and callback.onAdOpened is not called on
                        // this path.
                        if (file.exists()) {
                            //安装包存在直接安装,同时打点监测链接
                            AdTrackReporter.reportInstallTrack(context , ad);
                            uri = FileUriUtils.getFileUri(context, file);
                            LogUtils2.logInfo("下载前发现 " + name + ".apk包存在,直接安装, uri= " + uri);
                            context.startActivity(PlatformUtils.createApkInstallIntent(uri));
                        } else {
                            // A click while the same download URL is listed in
                            // ApkDownloader.downloadingUrls only shows a toast; the callback does
                            // not fire and no second screen opens.
                            if (ApkDownloader.downloadingUrls != null && !ApkDownloader.downloadingUrls.isEmpty() && ApkDownloader.downloadingUrls.contains(ad.getDownloadUrl())) {
                                PlatformUtils.showToast(context, "应用正在下载中");
                                LogUtils2.logError(name + " 正在下载中,重复点击下载无效");
                                return;
                            }
                            // The callback fires before DownloadActivity starts, and only on the
                            // path that opens a new download screen.
                            if (callback != null){
                                callback.onAdOpened();
                            }
                            //设置信息
                            DownloadActivity.setAdData(ad  ,  downloadListener);
                            Intent intent = new Intent(context, DownloadActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    }
                };
                // An Activity runs the Runnable through runOnUiThread, which executes it at once
                // when already on the UI thread. Other contexts post it to the main Handler from
                // ServiceLocator, and if that handler is missing only the log below happens.
                if (context instanceof Activity) {
                    ((Activity) context).runOnUiThread(runnable);
                } else {
                    if (ServiceLocator.getMainHandler() != null) {
                        ServiceLocator.getMainHandler().post(runnable);
                    } else {
                        LogUtils2.logError("打开下载提示弹框失败,无法切换主线程");
                    }
                }
            } else {
                LogUtils2.logError("打开下载提示弹框失败,Context 为空");
            }
        } catch (Throwable e) {
            // Exceptions from the Runnable reach this catch only when runOnUiThread runs it at
            // once; posted runs execute outside this try.
            LogUtils2.logError("打开下载提示弹框异常: " + e);
        }
    }

    /**
     * H5页面触发的下载
     * @param name         文件的name
     * @param appAddress 下载地址
     */
    public static void startH5Download(final Context context, final String name, final String appAddress) {
        try {
            if (context != null) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        // Same naming rule as startAppDownload, applied to the name passed in by
                        // the page.
                        String fileName = name;
                        if (TextUtils.isEmpty(fileName) || !isPlainFileName(fileName + ".apk")) {
                            fileName = "" + System.currentTimeMillis();
                        }
                        File file = new File(CacheFileUtils.getApkDir(context), fileName + ".apk");
                        Uri uri;
                        // Unlike startAppDownload, an existing file is installed without an
                        // install track report, because no ad is available here.
                        if (file.exists()) {
                            //安装包存在直接安装
                            uri = FileUriUtils.getFileUri(context, file);
                            LogUtils2.logInfo("下载前发现 " + fileName + ".apk包存在,直接安装, uri= " + uri);
                            context.startActivity(PlatformUtils.createApkInstallIntent(uri));
                        } else {
                            // Same duplicate check as startAppDownload, keyed on the page's
                            // download address.
                            if (ApkDownloader.downloadingUrls != null && !ApkDownloader.downloadingUrls.isEmpty() && ApkDownloader.downloadingUrls.contains(appAddress)) {
                                PlatformUtils.showToast(context, "应用正在下载中");
                                LogUtils2.logError(fileName + " 正在下载中,重复点击下载无效");
                                return;
                            }
                            // Network is checked only before a new download, not before installing
                            // an existing file.
                            if (!NetUtils.isNetworkAvailable(context)) {
                                PlatformUtils.showToast(context, "网络异常，请稍后重试");
                                return;
                            }
                            //开启下载任务
                            ApkDownloader downloader = new ApkDownloader();
                            downloader.startDownload(context, fileName, appAddress);
                        }
                    }
                };
                // Same main-thread dispatch as startAppDownload; a null context is skipped without
                // a log.
                if (context instanceof Activity) {
                    ((Activity) context).runOnUiThread(runnable);
                } else {
                    if (ServiceLocator.getMainHandler() != null) {
                        ServiceLocator.getMainHandler().post(runnable);
                    } else {
                        LogUtils2.logError("H5触发的下载失败,无法切换主线程");
                    }
                }
            }
        } catch (Throwable e) {
            LogUtils2.logError("H5触发的下载发生异常: " + e);
        }
    }

    /**
     * 判断文件名是否为不含目录部分的单一文件名
     */
    private static boolean isPlainFileName(String fileName) {
        // Compares the last path component with the whole string. For example, "app.apk" passes,
        // while "dir/app.apk" yields "app.apk" and fails, and so does "../app.apk".
        return new File(fileName).getName().equals(fileName);
    }

    /**
     * 打开内置WebView落地页
     *
     * @param context Context
     * @param ad      广告数据
     */
    public static void openLandingPage(Context context, DMAdsApi.RTBAdsResponseInfo.Seat.Ad ad) {
        // Passes no callback, so opening the page notifies no listener.
        openWebViewPage(context, ad, null);
    }

    /**
     * 打开H5页面
     *
     * @param context  上下文对象
     * @param ad       广告实体类的
     * @param callback 点击回调接口对象
     */
    public static void openWebViewPage(Context context, final DMAdsApi.RTBAdsResponseInfo.Seat.Ad ad, final AdClickCallback callback) {
        // url stays empty when neither URL is set, which leads to the error log below.
        String url = "";
        try {
            // ClickThroughUrl takes priority and LandingUrl is used only when it is empty; a null
            // ad throws here and is logged by the catch.
            if (!TextUtils.isEmpty(ad.getClickThroughUrl())) {
                url = ad.getClickThroughUrl();
            } else if (!TextUtils.isEmpty(ad.getLandingUrl())) {
                url = ad.getLandingUrl();
            }
            if (!TextUtils.isEmpty(url)) {
                if (context != null) {
                    final String finalUrl = url;
                    final Context finalContext = context;
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            // The callback fires on the main thread just before the activity
                            // starts, so it is skipped when no main thread is reachable.
                            if (callback != null){
                                callback.onAdOpened();
                            }
                            Intent intent = new Intent(finalContext, WebViewActivity.class);
                            // The page URL is passed under the key web_url, the same key
                            // openUrlInWebView uses.
                            intent.putExtra("web_url", finalUrl);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            finalContext.startActivity(intent);
                        }
                    };
                    if (context instanceof Activity) {
                        ((Activity) context).runOnUiThread(runnable);
                    } else {
                        if (ServiceLocator.getMainHandler() != null) {
                            ServiceLocator.getMainHandler().post(runnable);
                        } else {
                            LogUtils2.logError("跳转WebView页面失败,无法切换主线程");
                        }
                    }
                } else {
                    AdLog.logError("无法跳转WebView页面,Activity为null");
                }
            } else {
                AdLog.logError("无法跳转WebView页面,url地址为空");
            }
        } catch (Throwable e) {
            AdLog.logError("打开H5页面异常 : " + e);
        }
    }

    /**
     * 使用反射的方式,调取微信小程序
     *
     * @param context 上下文对象
     * @param ad      小程序数据类,主要根据小程序的原始ID和path来跳转
     */
    public static boolean openMiniProgram(Context context, DMAdsApi.RTBAdsResponseInfo.Seat.Ad ad) {
        // Returns true only when sendReq reports success; every other outcome, including a
        // Throwable from any reflective step, returns false.
        try {
            // An empty app id from LocalConfigStore stops here, before any reflection.
            String wxAppId = LocalConfigStore.getWxAppId(context);
            if (!TextUtils.isEmpty(wxAppId)) {
                //创建第一个IWXAPI类的对象  <调用方法createWXAPI>
                Class<?> iwxApispi = Class.forName("com.tencent.mm.opensdk.openapi.WXAPIFactory");
                Method method_api = iwxApispi.getMethod("createWXAPI", Context.class, String.class);
                method_api.setAccessible(true);
                Object iwxApi = method_api.invoke(iwxApispi, context, wxAppId);

                //调取第一个函数  <判断当前设备是否安装了微信>
                Method method_resp = iwxApi.getClass().getMethod("isWXAppInstalled");
                boolean b = (boolean) method_resp.invoke(iwxApi);
                if (b) {
                    //创建第二个对象  <调用WXLaunchMiniProgram.Req>
                    Class<?> req = Class.forName("com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram$Req");
                    // newInstance needs an accessible no-argument constructor on the request
                    // class.
                    Object laun = req.newInstance();

                    //修改第二个对象的属性的值  <调用WXLaunchMiniProgram.Req的属性< userName、path>>
                    //小程序的原始ID
                    Field userName = laun.getClass().getDeclaredField("userName");
                    userName.setAccessible(true);
                    userName.set(laun, ad.getMiniAppName());
                    //调用小程序的页面
                    Field path = laun.getClass().getDeclaredField("path");
                    path.setAccessible(true);
                    path.set(laun, ad.getMiniAppPath());
                    // 调用小程序的正式版
                    Field description = laun.getClass().getDeclaredField("MINIPTOGRAM_TYPE_RELEASE");
                    int release = (int) description.get(null);
                    Field mini = laun.getClass().getDeclaredField("miniprogramType");
                    mini.setAccessible(true);
                    mini.set(laun, release);

                /*获取sendReq方法 <在第一个方法里面获取第一个对象后再调用sendReq，调用sendReq传入参数为第二个对象>*/
                    Method method = iwxApi.getClass().getMethod("sendReq", laun.getClass().getSuperclass());
                    method.setAccessible(true);
                    boolean isSuccess = (boolean) method.invoke(iwxApi, laun);
                    LogUtils2.logInfo("打开微信小程序是否成功: " + isSuccess);
                    return isSuccess;
                } else {
                    LogUtils2.logError("手机未安装微信,无法打开小程序");
                }
            } else {
                LogUtils2.logError("wxAppId为空,无法打开微信小程序");
            }
        } catch (Throwable e) {
            LogUtils2.logError("WX小程序打开异常 : " + e);
        }
        return false;
    }

    /**
     * 在内置WebView中打开url链接
     *
     * @param context 上下文对象
     * @param url     网页地址
     */
    public static void openUrlInWebView(Context context, String url) {
        // Unlike openWebViewPage, this starts the activity on the calling thread and takes no
        // callback.
        try {
            if (!TextUtils.isEmpty(url)) {
                if (context != null) {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("web_url", url);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    AdLog.logError("下载弹框中点击链接无法跳转WebView,Activity为null");
                }
            } else {
                AdLog.logError("下载弹框中点击链接无法跳转WebView,url地址为空");
            }
        } catch (Throwable e) {
            AdLog.logError("下载弹框中点击链接打开H5页面异常 : " + e);
        }
    }

    /**
     * 统一的dislike事件回调处理
     * Context为Activity : 展示弹框,并回调
     * 其他情况 : 直接回调不感兴趣
     */
    public static void showDislike2(Context context, DMAdsApi.RTBAdsResponseInfo.Seat.Ad ad , String TAG ,final DMTemplateAd.DislikeAdListener callback){
        try{
            // Only an Activity can host the dialog; for any other context, including null since
            // instanceof is false for null, the dislike is answered at once.
            if (context != null && context instanceof Activity){
                Activity activity = (Activity)context;
                // The listener passed on wraps the caller's callback: onShow and onClose only
                // forward, while onItemClick also sends the dislike report.
                AdClickHandler.showDislikeDialog(activity, new DMTemplateAd.DislikeAdListener() {
                    @Override
                    public void onShow() {
                        if (callback != null){
                            callback.onShow();
                        }else{
                            LogUtils2.logError(TAG + "DislikeDialog显示被监听到,callback为空");
                        }
                    }

                    @Override
                    public void onItemClick(int id, String name) {
                        if (callback != null){
                            callback.onItemClick(id,   name);
                        }else{
                            LogUtils2.logError(TAG + "DislikeDialog-onItemClick()被监听到,callback为空");
                        }
                        //dislike打点,主要上报id选择的index+101,101开始
                        AdTrackReporter.reportDislike(ad, id + 101 , TAG);
                    }

                    @Override
                    public void onClose() {
                        if (callback != null){
                            callback.onClose();
                        }else{
                            LogUtils2.logError(TAG + "DislikeDialog-onClose()被监听到,callback为空");
                        }
                    }
                });
            }else{
                //无法展示弹框,直接回调给客户
                LogUtils2.logInfo(TAG + "用户传入的Context不是Activity,无法展示Dislike弹框,直接回调不感兴趣");
                // With no Activity the choice defaults to id 0, so the report below sends 101, the
                // same code as picking id 0 in the dialog.
                if (callback != null){
                    //默认直接回调,不感兴趣
                    callback.onItemClick(0 ,"不感兴趣");
                }else{
                    LogUtils2.logError(TAG + "DislikeDialog-onItemClick()被监听到,callback为空");
                }

                //dislike打点,主要上报id选择的index+101,101开始
                AdTrackReporter.reportDislike(ad, 101 , TAG);
            }
        }catch (Throwable e){
            LogUtils2.logError(TAG + "showDislike()处理出现异常 : " + e);
        }
    }

    /**
     * 根据本地缓存的AdConfig中的dislike列表展示Dislike弹框
     */
    public static void showDislikeDialog( Activity activity,final DMTemplateAd.DislikeAdListener callback) {
        try{
            // A null config throws at getDislikeMap and is handled by the catch below.
            final AdConfig adConfig = ServiceLocator.getLocalConfigInfo();
            final Map<Integer, String> dislikeMap = adConfig.getDislikeMap();
            // A missing or empty dislike list skips the dialog and answers with the default
            // choice.
            if (dislikeMap != null && !dislikeMap.isEmpty()){
                if (OpenUtils.checkActivity(activity)) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The shared field is read and written on the UI thread. A dialog that
                            // is showing blocks a second one, while one that exists but is not
                            // showing is reused with the activity, config and listener it was
                            // built with.
                            if (getDislikeDialog() == null){
                                DislikeDialog dislikeDialog = new DislikeDialog(activity, adConfig , callback);
                                setDislikeDialog(dislikeDialog);
                            }else if (getDislikeDialog().isShowing()){
                                LogUtils2.logError("DislikeDialog已经显示了,重复点击无效");
                                return;
                            }
                            // Clearing the shared field on dismiss makes the next call build a new
                            // dialog bound to the current activity and callback.
                            getDislikeDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    if (getDislikeDialog() != null) {
                                        setDislikeDialog(null);
                                    }
                                }
                            });
                            //展示弹框
                            if (!getDislikeDialog().isShowing() && OpenUtils.checkActivity(activity)) {
                                getDislikeDialog().show();
                            }
                        }
                    });
                }else{
                    LogUtils2.logError("Activity 为空,打开Dislike弹框失败");
                    // When this is reached from showDislike2, callback is its wrapper, so this
                    // default answer still sends the 101 report through onItemClick.
                    if (callback != null){
                        //默认直接回调,不感兴趣,同时不上报
                        callback.onItemClick(0 ,"不感兴趣");
                    }
                }
            } else{
                //本地配置为空,直接回调,不感兴趣
                LogUtils2.logError("DislikeDialog显示失败,AdConfig或dislike列表为空,默认返回-> 101(不感兴趣)");
                // Same default as above, with the same 101 report when reached through
                // showDislike2.
                if (callback != null){
                    //默认直接回调,不感兴趣,同时不上报
                    callback.onItemClick(0 ,"不感兴趣");
                }
            }
        }catch (Throwable e){
            LogUtils2.logError("DislikeDialog显示异常 : " + e);
            // Clearing the field after a failure makes the next call start from a new dialog
            // instead of the stored one.
            if (dislikeDialog != null){
                setDislikeDialog(null);
            }
        }
    }

}
