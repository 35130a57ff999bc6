/*
 * Keeps the SDK's runtime settings in static fields: context, version, debug and log flags, run
 * mode, privacy switches, a caller-supplied location and the permissions to request. A holder
 * singleton exposes these settings through ConfigInterface. init copies a PermissionConfig into
 * these fields, builds the permission list from the location and phone-state switches, and stores
 * any identifiers the caller supplies through LocalConfigStore. The remaining methods are plain
 * getters and setters over the same static state, so every instance sees the same values.
 */
package com.bririvan.sdk.config;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.text.TextUtils;

import com.bririvan.sdk.common.config.PermissionConfig;
import com.bririvan.sdk.common.interfaces.ConfigInterface;
import com.bririvan.sdk.common.utils.DeviceUtils;
import com.bririvan.sdk.mode.RunMode;
import com.bririvan.sdk.util.HashUtils;
import com.bririvan.sdk.util.LocalConfigStore;
import com.bririvan.sdk.log.LogUtils2;
import com.bririvan.sdk.util.PlatformUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 配置类实现
 */
public class ConfigImpl implements ConfigInterface {

    /**
     * Null until init or setContext supplies a context.
     */
    public static Context context;
    public static String sdkVersion = "1.0.0";//SDK版本号
    //是否为调试模式
    public static boolean debug = false;
    //是否显示日志
    public static boolean showLog = false;
    //是否可获取地理位置
    public static boolean canGetLocation = true;
    //是否可获取手机状态
    public static boolean canGetPhoneState = true;
    //是否使用AndroidId
    public static boolean canGetAndroidId = true;
    //是否启用OAID
    public static boolean canGetOAID = true;
    //开发者传入的地理位置
    public static Location location = null;
    //准备申请的权限
    public static List<String> permissionList = new ArrayList<>();
    //广告运行模式
    public static int modeCode = RunMode.RELEASE.getCode();

    /**
     * 初始化配置
     */
    public void init(Context context, PermissionConfig permissionConfig) {
        // Every step runs inside one catch-all. An exception part way through, such as from a null
        // permissionConfig, is only logged. Steps before it stay in effect and steps after it are
        // not applied.
        try {
            // Only the application context is kept, as in setContext. The manifest version that
            // follows replaces the default version.
            ConfigImpl.context = context != null ? context.getApplicationContext() : null;

            //设置SDK版本号
            ConfigImpl.sdkVersion = PlatformUtils.getMetaData(context, "DM_ADS_SDK_VERSION");

            //是否可获取地理位置
            canGetLocation = permissionConfig.isCanGetLocation();
            // Both location permissions are appended to the shared list only when the switch is
            // on. With the switch off, neither is added.
            if (canGetLocation) {
                //精确位置、粗略位置权限
                permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
                permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            //是否可获取手机状态
            canGetPhoneState = permissionConfig.isCanGetPhoneState();
            if (canGetPhoneState) {
                // The phone-state permission is added only below Q (Android 10). On Q and later it
                // is left out even when the switch is on.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    permissionList.add(Manifest.permission.READ_PHONE_STATE);
                }
            }
            LogUtils2.logError("要申请的权限：" + permissionList.toString());

            //是否使用AndroidID
            canGetAndroidId = permissionConfig.isCanGetAndroidId();

            //是否启用OAID
            canGetOAID = permissionConfig.isCanGetOAID();

            //开发者传入的IMEI
            String imei = permissionConfig.getImei();
            // Each identifier is saved only when non-empty, so an empty value leaves any earlier
            // stored value alone. Unlike the OAID below, the IMEI and Android ID are only saved
            // and are not copied into DeviceUtils.
            if (!TextUtils.isEmpty(imei)) {
                LogUtils2.logInfo("开发者传入的IMEI : " + imei);
                LocalConfigStore.saveImei(context, imei);
            }
            //开发者传入的OAID
            String oaid = permissionConfig.getOAID();
            if (!TextUtils.isEmpty(oaid)) {
                LogUtils2.logInfo("开发者传入的OAID : " + oaid);
                LocalConfigStore.saveOaid(context, oaid);
                // A caller's OAID fills DeviceUtils, together with its hash, only when no OAID is
                // already there, so a value already obtained on the device wins. It is still saved
                // locally either way.
                if (TextUtils.isEmpty(DeviceUtils.oaid)) {
                    DeviceUtils.oaid = oaid;
                    DeviceUtils.oaidHash = HashUtils.hash(oaid);
                }
            }
            //开发者传入的AndroidId
            String androidId = permissionConfig.getAndroidId();
            if (!TextUtils.isEmpty(androidId)) {
                LogUtils2.logInfo("开发者传入的androidId : " + androidId);
                LocalConfigStore.saveAndroidId(context, androidId);
            }
            //开发者传入的位置
            location = permissionConfig.getLocation();
        } catch (Throwable ex) {
            LogUtils2.logError("ConfigImpl初始化配置异常 : " + ex.toString());
        }
    }

    /**
     * 设置上下文
     */
    public void setContext(Context context) {
        // A null argument is ignored, so the context already held stays in place.
        if (context != null) {
            ConfigImpl.context = context.getApplicationContext();
        }
    }

    /**
     * 获取上下文
     */
    public Context getContext() {
        return context;
    }

    @Override
    public String getSdkVersion() {
        return sdkVersion;
    }

    public boolean isCanGetLocation() {
        return canGetLocation;
    }

    public boolean isCanGetPhoneState() {
        return canGetPhoneState;
    }

    public boolean isCanGetAndroidId() {
        return canGetAndroidId;
    }

    public boolean isCanGetOAID() {
        return canGetOAID;
    }

    public Location getLocation() {
        return location;
    }

    public List<String> getPermissionList() {
        return permissionList;
    }

    /**
     * 获取是否是测试模式
     */
    @Override
    public boolean isDebug() {
        return debug;
    }

    /**
     * 设置是否是测试模式
     */
    public void setDebug(boolean debug) {
        ConfigImpl.debug = debug;
    }

    /**
     * 设置是否显示日志
     */
    public void setShowLog(boolean showLog) {
        ConfigImpl.showLog = showLog;
    }

    /**
     * 获取是否是显示日志
     */
    @Override
    public boolean isShowLog() {
        return showLog;
    }

    @Override
    public int getModeCode() {
        return modeCode;
    }

    /**
     * 设置广告运行模式
     */
    public void setModeCode(int modeCode) {
        // Stored as given with no range check. RunMode.fromCode turns any code other than 1 or 2
        // into RELEASE.
        ConfigImpl.modeCode = modeCode;
    }

    /**
     * Holder class: the JVM creates INSTANCE when the holder is first touched, normally through
     * getInstance, so the shared ConfigImpl is built lazily and once.
     */
    public static class InstanceHolder {
        public static ConfigImpl INSTANCE = new ConfigImpl();

        public static ConfigImpl getInstance() {
            return INSTANCE;
        }
    }

    public static ConfigImpl getInstance() {
        return ConfigImpl.InstanceHolder.getInstance();
    }

}
