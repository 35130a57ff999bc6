/*
 * Builds protobuf bid requests: buildRequest assembles the top-level RTBAdsRequest from request
 * ids, a timestamp, device, app, language and capability flags. Each of the other builders
 * produces the single impression for one ad format. Callers build an impression first, then pass
 * it to buildRequest together with the rid value. One shared instance is exposed through a nested
 * holder class, and the object keeps no state between calls.
 */
package com.bririvan.sdk.rtb;

import android.content.Context;

import com.bririvan.sdk.common.proto.DMAdsApi.BidMode;
import com.bririvan.sdk.common.proto.DMAdsApi.InventoryType;
import com.bririvan.sdk.common.proto.DMAdsApi.RTBAdsRequest;
import com.bririvan.sdk.locator.ServiceLocator;
import com.bririvan.sdk.log.LogUtils2;
import com.bririvan.sdk.util.PlatformUtils;

/**
 * <pre>
 *     desc   : RTB请求工厂类
 * </pre>
 */
public class RtbRequestFactory {
    /**
     * Returns the holder's static instance, which is created when SingletonHolder is first
     * initialised.
     */
    public static RtbRequestFactory getInstance() {
        return SingletonHolder.getInstance();
    }

    public static class SingletonHolder {
        public static final RtbRequestFactory INSTANCE = new RtbRequestFactory();

        public static RtbRequestFactory getInstance() {
            return INSTANCE;
        }
    }

    public RtbRequestFactory() {
    }

    /**
     * shaKey is stored as rid as given, while reqId is a fresh UUID on every call, so two requests
     * built from the same key still differ in reqId and reqTms.
     */
    public RTBAdsRequest buildRequest(Context context, RTBAdsRequest.Impression impression, String shaKey) {
        RTBAdsRequest.Builder builder = RTBAdsRequest.newBuilder();
        builder.setRid(shaKey);
        // 设置广告请求ID
        builder.setReqId(PlatformUtils.generateUuid());
        builder.setReqTms(System.currentTimeMillis());
        // 设置超时时间
        builder.setSearchLimitTms(3000);
        // 设置广告位参数
        builder.addImp(impression);
        // 设置设备参数
        builder.setDevice(ServiceLocator.getDeviceUtils().getDeviceInfo());
        // 设置应用参数
        builder.setApp(ServiceLocator.getAppInfo(context));
        // 设置语言环境
        builder.setDetectedLanguage(PlatformUtils.getLanguage2(context));
        // 设置是否支持DEEPLINK
        builder.setIsDeeplink(true);
        // SDK版本
        builder.setSdkVersion(ServiceLocator.getRuntimeConfig().getSdkVersion());
        // The flag is set to true only if the named class loads. Otherwise it keeps the builder's
        // default and the failure is logged, and the inner try stops a logging error from
        // escaping, so the request is still built.
        try {
            Class.forName("com.tencent.mm.opensdk.openapi.WXAPIFactory");
            builder.setWxLinkSupport(true);
        } catch (Throwable throwable) {
            try {
                LogUtils2.logError("检查微信资源是否存在,出现异常: " + throwable);
            } catch (Throwable unused) {
            }
        }
        return builder.build();
    }

    /**
     * 描述:开屏广告请求封装<br>
     */
    public RTBAdsRequest.Impression buildSplashImpression(String dmCodeId) {
        // Each impression builder here uses id 1 and adds exactly one template id, one inventory
        // type, one bid mode and one cost mode; only CPM is added for both modes.
        RTBAdsRequest.Impression.Builder impressionBuilder = RTBAdsRequest.Impression.newBuilder();
        // 请求在Impressions中的Id
        impressionBuilder.setId(1);
        // 创意模板类型
        impressionBuilder.addTemplateId(60002L);
        // 后台申请的广告代码id
        impressionBuilder.setAdslotId(dmCodeId);
        // 广告位类型
        impressionBuilder.addInventoryType(InventoryType.SPLASH);
        // 可接受的竞价模式 CPC,CPM
        impressionBuilder.addBidMode(BidMode.CPM);
        // 可接受的计费模式 CPC,CPM
        impressionBuilder.addCostMode(BidMode.CPM);
        return impressionBuilder.build();
    }

    /**
     * 描述:原生广告请求封装<br>
     */
    public RTBAdsRequest.Impression buildNativeImpression(String dmCodeId) {
        // Differs from the splash builder only in its template id and inventory type.
        RTBAdsRequest.Impression.Builder impressionBuilder = RTBAdsRequest.Impression.newBuilder();
        // 请求在Impressions中的Id
        impressionBuilder.setId(1);
        // 创意模板类型：20005：原生广告
        impressionBuilder.addTemplateId(20005L);
        // 后台申请的广告代码id
        impressionBuilder.setAdslotId(dmCodeId);
        // 广告位类型
        impressionBuilder.addInventoryType(InventoryType.NATIVE);
        // 可接受的竞价模式 CPC,CPM
        impressionBuilder.addBidMode(BidMode.CPM);
        // 可接受的计费模式 CPC,CPM
        impressionBuilder.addCostMode(BidMode.CPM);
        return impressionBuilder.build();
    }

    /**
     * 描述:横幅广告广告请求封装<br>
     */
    public RTBAdsRequest.Impression buildBannerImpression(String dmCodeId) {
        RTBAdsRequest.Impression.Builder impressionBuilder = RTBAdsRequest.Impression.newBuilder();
        // 请求在Impressions中的Id
        impressionBuilder.setId(1);
        // 创意模板类型：40001：横幅模板
        impressionBuilder.addTemplateId(40001L);
        // 后台申请的广告代码id
        impressionBuilder.setAdslotId(dmCodeId);
        // 广告位类型
        impressionBuilder.addInventoryType(InventoryType.BANNER);
        // 可接受的竞价模式 CPC,CPM
        impressionBuilder.addBidMode(BidMode.CPM);
        // 可接受的计费模式 CPC,CPM
        impressionBuilder.addCostMode(BidMode.CPM);
        return impressionBuilder.build();
    }

    /**
     * 描述:插屏广告请求封装<br>
     */
    public RTBAdsRequest.Impression buildInterstitialImpression(String dmCodeId) {
        RTBAdsRequest.Impression.Builder impressionBuilder = RTBAdsRequest.Impression.newBuilder();
        // 请求在Impressions中的Id
        impressionBuilder.setId(1);
        // 创意模板类型：50001：插屏模板
        impressionBuilder.addTemplateId(50001L);
        // 后台申请的广告代码id
        impressionBuilder.setAdslotId(dmCodeId);
        // 广告位类型
        impressionBuilder.addInventoryType(InventoryType.INTERSTITIAL);
        // 可接受的竞价模式 CPC,CPM
        impressionBuilder.addBidMode(BidMode.CPM);
        // 可接受的计费模式 CPC,CPM
        impressionBuilder.addCostMode(BidMode.CPM);
        return impressionBuilder.build();
    }

    /**
     * 描述:激励视频广告请求封装<br>
     */
    public RTBAdsRequest.Impression buildIncentiveImpression(String dmCodeId, boolean orientation) {
        RTBAdsRequest.Impression.Builder impressionBuilder = RTBAdsRequest.Impression.newBuilder();
        // 请求在Impressions中的Id
        impressionBuilder.setId(1);
        // 激励视频端类型: 竖版 10002; 横版 70001
        impressionBuilder.addTemplateId(orientation ? 10002L : 70001L);
        // 后台申请的广告代码id
        impressionBuilder.setAdslotId(dmCodeId);
        // 广告位类型
        impressionBuilder.addInventoryType(InventoryType.INCENTIVE);
        // 可接受的竞价模式 CPC,CPM
        impressionBuilder.addBidMode(BidMode.CPM);
        // 可接受的计费模式 CPC,CPM
        impressionBuilder.addCostMode(BidMode.CPM);
        return impressionBuilder.build();
    }
}
