package com.bririvan.sdk.adaction;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bririvan.sdk.common.proto.Config.TargetOption;
import com.bririvan.sdk.config.AdConfig;
import com.bririvan.sdk.locator.ServiceLocator;
import com.bririvan.sdk.log.LogUtils2;
import com.bririvan.sdk.util.PlatformUtils;
import com.bririvan.sdk.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * ClassName : com.bririvan.sdk.adaction.TargetOptionHandler
 * Description : 服务器针对广告定向配置分发处理
 */

public class TargetOptionHandler {

    /**
     * 应用陀螺仪灵敏度配置
     */
    public static void applyGyroscopeSensitivity(long dspId, AdConfig localInfo, GyroscopeManager gyroscopeManager,
                                                 int templateId, String tag, CloseCallback closeCallback) {
        // Options are walked in order, and the first one whose DSP and template both match ends
        // the method. It ends there even when that option is outside its time window, has an empty
        // value or closes. Any exception, such as non-numeric config, is only logged.
        try {
            if (gyroscopeManager != null) {

                //获取陀螺仪配置列表
                List<TargetOption> gyroscopeOptions = localInfo.getGyroscopeOptions();
                if (gyroscopeOptions != null && !gyroscopeOptions.isEmpty()) {
                    for (int i = 0; i < gyroscopeOptions.size(); i++) {

                        //聚合陀螺仪配置
                        TargetOption targetOption = gyroscopeOptions.get(i);
                        if (targetOption != null && targetOption.getOpen()) {

                            //获取陀螺仪定向配置
                            TargetOption.ClientOption clientOption = targetOption.getClientOption();
                            if (clientOption != null) {

                                //客户端定向配置
                                List<Integer> dspIds = clientOption.getDspIdList();
                                List<Long> templateIds = clientOption.getTemplateIdList();

                                //未配置DSP ID时默认添加1,匹配全部DSP
                                if (dspIds == null || dspIds.isEmpty()) {
                                    // A configured id of 1 matches every dspId, so an option
                                    // without DSP ids applies to all DSPs.
                                    dspIds = new ArrayList<>();
                                    dspIds.add(1);
                                }
                                //没有模版ID配置
                                if (templateIds == null || templateIds.isEmpty()) {
                                    // An option with no template ids can never match, so the next
                                    // option is tried.
                                    continue;
                                }

                                //遍历判断
                                for (int x = 0; x < dspIds.size(); x++) {
                                    //DSP ID 符合条件
                                    Integer configDspId = dspIds.get(x);
                                    if (configDspId == 1 || dspId == configDspId) {
                                        for (int y = 0; y < templateIds.size(); y++) {
                                            //模版匹配
                                            if (templateId == templateIds.get(y)) {

                                                //时间计算
                                                long currentTimeStamp = System.currentTimeMillis();
                                                // The window is [startTime, endTime), and an empty
                                                // bound leaves that side open. parseDateTime must
                                                // yield the same millisecond scale as
                                                // currentTimeMillis for these comparisons to hold.
                                                String startTime = clientOption.getStartTime();
                                                if (!TextUtils.isEmpty(startTime)) {
                                                    long tempStamp = PlatformUtils.parseDateTime(startTime);
                                                    if (currentTimeStamp < tempStamp) {
                                                        LogUtils2.logError(tag + "陀螺仪灵敏度设置开启时间未到 : " + startTime);
                                                        // A matching option outside its window stops the
                                                        // search; later options are not tried.
                                                        return;
                                                    }
                                                }
                                                String endTime = clientOption.getEndTime();
                                                if (!TextUtils.isEmpty(endTime)) {
                                                    long tempStamp = PlatformUtils.parseDateTime(endTime);
                                                    if (currentTimeStamp >= tempStamp) {
                                                        LogUtils2.logError(tag + "陀螺仪灵敏度设置关闭时间已到 : " + endTime);
                                                        return;
                                                    }
                                                }

                                                //设置陀螺仪灵敏度
                                                String value = targetOption.getValue();
                                                LogUtils2.logInfo(tag + "配置返回的陀螺仪灵敏度 = " + value);
                                                if (!TextUtils.isEmpty(value)) {

                                                    // Integer.valueOf throws on non-numeric text, and
                                                    // the outer catch logs it without applying anything.
                                                    Integer sensitivity = Integer.valueOf(value);
                                                    // A sensitivity of zero or less closes through the
                                                    // callback and skips the ratio draw.
                                                    if(sensitivity <= 0){
                                                        if(closeCallback != null){
                                                            closeCallback.onClose();
                                                        }
                                                        return;
                                                    }

                                                    //最后判定概率
                                                    int gyroScopeRatio = targetOption.getRatio();
                                                    LogUtils2.logInfo(tag + "陀螺仪灵敏度生效比例是万分之 " + gyroScopeRatio);
                                                    // The ratio is in ten-thousandths. A ratio of zero
                                                    // or less never applies the server value here.
                                                    if (gyroScopeRatio > 0) {
                                                        int partion = PlatformUtils.getRandomInt(10000);
                                                        if (partion <= gyroScopeRatio) {
                                                            // applySensitivity clamps the value into 1..100.
                                                            gyroscopeManager.applySensitivity(sensitivity,tag + "服务器配置");
                                                        } else {
                                                            LogUtils2.logError(tag + "陀螺仪生成的随机数是 : " + partion);
                                                        }
                                                    }
                                                }
                                                // This is reached after the first template match
                                                // even when the value is empty or the draw fails.
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                } else {
                    LogUtils2.logError(tag + "陀螺仪配置为空");
                }
            } else {
                LogUtils2.logError(tag + "陀螺仪管理器为空,暂不设置陀螺仪灵敏度");
            }
        } catch (Throwable e) {
            LogUtils2.logError(tag + "陀螺仪配置发生异常 : " + e);
        }
    }

    /**
     * 应用热区配置
     *
     * @param view     当前按钮
     */
    public static void applyHotAreaZoom(Context context, final View view, long dspId, AdConfig localInfo, int templateId, String tag) {
        // The first option matching the DSP and template decides the result, including when it is
        // out of its window. A malformed value or a missing dimen resource only gets logged.
        try {
            if (view == null) {
                LogUtils2.logError("要放大点击的按钮为空");
                return;
            }

            //获取点击区域定向配置
            List<TargetOption> clickAreaOptions = localInfo.getClickAreaOptions();
            if (clickAreaOptions != null && !clickAreaOptions.isEmpty()) {
                for (int i = 0; i < clickAreaOptions.size(); i++) {

                    //聚合点击区域配置
                    TargetOption targetOption = clickAreaOptions.get(i);
                    if (targetOption != null && targetOption.getOpen()) {

                        //获取点击区域定向配置
                        TargetOption.ClientOption clientOption = targetOption.getClientOption();
                        if (clientOption != null) {

                            //客户端定向配置
                            List<Integer> dspIds = clientOption.getDspIdList();
                            List<Long> templateIds = clientOption.getTemplateIdList();

                            //未配置DSP ID时默认添加1,匹配全部DSP
                            if (dspIds == null || dspIds.isEmpty()) {
                                dspIds = new ArrayList<>();
                                dspIds.add(1);
                            }
                            //没有模版ID配置
                            if (dspIds.isEmpty() || templateIds == null || templateIds.isEmpty()) {
                                continue;
                            }

                            //遍历判断
                            for (int x = 0; x < dspIds.size(); x++) {
                                //DSP ID 符合条件
                                Integer configDspId = dspIds.get(x);
                                if (configDspId == 1 || dspId == configDspId) {
                                    for (int y = 0; y < templateIds.size(); y++) {
                                        //模版匹配
                                        if (templateId == templateIds.get(y)) {

                                            //时间计算
                                            long currentTimeStamp = System.currentTimeMillis();
                                            String startTime = clientOption.getStartTime();
                                            if (!TextUtils.isEmpty(startTime)) {
                                                long tempStamp = PlatformUtils.parseDateTime(startTime);
                                                // A matching option outside [startTime, endTime)
                                                // ends the method, and later options are not tried.
                                                if (currentTimeStamp < tempStamp) {
                                                    LogUtils2.logError(tag + "点击区域扩大功能开启时间未到 : " + startTime);
                                                    return;
                                                }
                                            }
                                            String endTime = clientOption.getEndTime();
                                            if (!TextUtils.isEmpty(endTime)) {
                                                long tempStamp = PlatformUtils.parseDateTime(endTime);
                                                if (currentTimeStamp >= tempStamp) {
                                                    LogUtils2.logError(tag + "点击区域扩大功能关闭时间已到 : " + endTime);
                                                    return;
                                                }
                                            }

                                            //获取放大比例 格式 HOT_AREA-3
                                            String value = targetOption.getValue();
                                            LogUtils2.logInfo(tag + "配置的点击区域放大倍数为 : " +value);
                                            if(!TextUtils.isEmpty(value)){
                                                // The expected format is HOT_AREA-<n>. Any other
                                                // value is ignored, but it still ends the method at
                                                // the return below.
                                                if (value.contains("HOT_AREA-")) {
                                                    String zoomValue = value.replace("HOT_AREA-", "");

                                                    //扩充热区
                                                    Integer ratio = Integer.valueOf(zoomValue);
                                                    if (ratio > 0) {
                                                        // The expansion is half the button height times n.
                                                        // For example, a 40px height with HOT_AREA-3 gives
                                                        // 20 * 3 = 60px. Integer division drops the odd
                                                        // pixel of an odd height.
                                                        int size = (int) context.getResources().getDimension(
                                                                ResourceUtils.getDimenId("dm_plash_ad_btn_height"));
                                                        int expand_px = (size / 2) * ratio;
                                                        LogUtils2.logDebug(tag + "按钮的点击放大倍数为 " + value + " , 放大值 = " + expand_px);

                                                        //最后判定概率
                                                        int hotAreaRatio = targetOption.getRatio();
                                                        LogUtils2.logInfo(tag + "点击放大生效比例是万分之 " + hotAreaRatio);
                                                        // Unlike the gyroscope path, a ratio of zero or less
                                                        // applies the expansion to every user.
                                                        if (hotAreaRatio > 0) {
                                                            int partion = PlatformUtils.getRandomInt(10000);
                                                            if (partion <= hotAreaRatio) {
                                                                PlatformUtils.expandTouchArea(view,expand_px);
                                                                LogUtils2.logInfo(tag + "万分之 " + hotAreaRatio + " 用户点击放大,设置完成");
                                                            } else {
                                                                LogUtils2.logError(tag + "当前点击放大失败,生成的随机数是 : " + partion);
                                                            }
                                                        }else{
                                                            PlatformUtils.expandTouchArea(view,expand_px);
                                                            LogUtils2.logInfo(tag + "点击放大所有用户都生效,设置完成");
                                                        }
                                                    }
                                                }
                                            }
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                LogUtils2.logError(tag + "点击放大配置为空,无法放大按钮点击区域");
            }
        } catch (Throwable e) {
            LogUtils2.logError(tag + "按钮点击区域扩大发生异常 : " + e);
        }
    }

    /**
     * 按减少点击回调配置判定本次点击回调是否保留
     * @return true 正常回调点击, false 过滤本次点击回调
     */
    public static boolean shouldSkipCallback(long dspId, int templateId, String tag) {

        //计算概率
        try {

            //本地配置
            AdConfig localConfig = ServiceLocator.getLocalConfigInfo();
            // Returns true when the config is missing, no option matches, now is outside the
            // window, the ratio is zero or less, the draw is within 10000 - ratio, or an exception
            // occurs. Returns false when the ratio is 10000 or more or the draw exceeds the gap.
            if(localConfig != null){

                //获取减少点击回调定向配置
                List<TargetOption> reduceClickList = localConfig.getReduceClickList();
                if (reduceClickList != null && !reduceClickList.isEmpty()) {
                    for (int i = 0; i < reduceClickList.size(); i++) {

                        //聚合减少点击回调配置
                        TargetOption targetOption = reduceClickList.get(i);
                        if (targetOption != null && targetOption.getOpen()) {

                            //获取客户端定向配置
                            TargetOption.ClientOption clientOption = targetOption.getClientOption();
                            if (clientOption != null) {

                                //客户端定向配置
                                List<Integer> dspIds = clientOption.getDspIdList();
                                List<Long> templateIds = clientOption.getTemplateIdList();

                                //未配置DSP ID时默认添加1,匹配全部DSP
                                if (dspIds == null || dspIds.isEmpty()) {
                                    dspIds = new ArrayList<>();
                                    dspIds.add(1);
                                }
                                //没有模版ID配置
                                if (dspIds.isEmpty() || templateIds == null || templateIds.isEmpty()) {
                                    continue;
                                }

                                //遍历判断
                                for (int x = 0; x < dspIds.size(); x++) {
                                    //DSP ID 符合条件
                                    Integer configDspId = dspIds.get(x);
                                    if (configDspId == 1 || dspId == configDspId) {
                                        for (int y = 0; y < templateIds.size(); y++) {
                                            //模版匹配
                                            if (templateId == templateIds.get(y)) {

                                                //时间计算
                                                long currentTimeStamp = System.currentTimeMillis();
                                                String startTime = clientOption.getStartTime();
                                                if (!TextUtils.isEmpty(startTime)) {
                                                    long tempStamp = PlatformUtils.parseDateTime(startTime);
                                                    // A matching option outside [startTime, endTime)
                                                    // ends the method with true, and later options are
                                                    // not tried.
                                                    if (currentTimeStamp < tempStamp) {
                                                        LogUtils2.logError(tag + "减少点击回调功能开启时间未到 : " + startTime);
                                                        return true;
                                                    }
                                                }
                                                String endTime = clientOption.getEndTime();
                                                if (!TextUtils.isEmpty(endTime)) {
                                                    long tempStamp = PlatformUtils.parseDateTime(endTime);
                                                    if (currentTimeStamp >= tempStamp) {
                                                        LogUtils2.logError(tag + "减少点击回调功能关闭时间已到 : " + endTime);
                                                        return true;
                                                    }
                                                }

                                                //不管服务器下发的值是什么,只按比例计算不点击概率
                                                int reduceClickRatio = targetOption.getRatio();
                                                LogUtils2.logInfo(tag + "点击回调的减少比例是万分之 " + reduceClickRatio);
                                                // The option's value is ignored; only the ratio
                                                // counts.
                                                if (reduceClickRatio > 0) {
                                                    // A ratio of 10000 or more returns false without
                                                    // drawing.
                                                    if (reduceClickRatio < 10000) {
                                                        int partion = PlatformUtils.getRandomInt(10000);
                                                        LogUtils2.logError(tag + "减少点击回调比例,生成的随机数是 : " + partion);
                                                        // For example, a ratio of 3000 gives a gap of 7000.
                                                        // Draws up to 7000 return true and higher draws
                                                        // return false.
                                                        int gap = 10000 - reduceClickRatio;
                                                        if (partion <= gap) {
                                                            return true;
                                                        }
                                                    } else {
                                                        return false;
                                                    }
                                                } else {
                                                    return true;
                                                }
                                                // This is reached only when the draw exceeds the
                                                // gap.
                                                return false;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

        } catch (Throwable e) {
            LogUtils2.logError(tag + "设置点击率减少比例异常 :" + e);
        }
        // No matching option, a null config or an exception all fall through to true.
        return true;
    }


    //定义关闭页面回调
    public interface CloseCallback {
        void onClose();
    }

}
