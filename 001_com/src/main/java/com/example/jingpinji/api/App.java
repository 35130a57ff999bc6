package com.example.jingpinji.api;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.blankj.utilcode.util.Utils;
import com.example.jingpinji.api.widget.CustomRefreshFooter;
import com.example.jingpinji.db.DaoMaster;
import com.example.jingpinji.db.DaoSession;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.example.xzwhot.AppLoader.HotUtil;
import com.tencent.tinker.entry.DefaultApplicationLike;
import com.tencent.tinker.loader.shareutil.ShareConstants;
import com.tencent.tinker.loader.shareutil.ShareIntentUtil;

/**
 * The application: keeps the application context and the greenDAO session that the search
 * history (GreenDaoManager) reads and writes. Both are set in onCreate, before any screen runs.
 * Hot patching (Tinker, com.example.xzwhot) starts with it: the launcher hands it new patches.
 */
public class App extends Application {

    public static Context appContext;
    public static DaoSession daoSession;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        Utils.init(this);
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "jingpinji.db");
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        // lists that set no footer of their own page with this one
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new CustomRefreshFooter(context));
        // This application is not Tinker's loader application, so no patch was loaded at start:
        // Tinker runs to receive new patches, which apply from the next start on.
        Intent loadResult = new Intent();
        ShareIntentUtil.setIntentReturnCode(loadResult, ShareConstants.ERROR_LOAD_DISABLE);
        HotUtil.initTinker(this, new DefaultApplicationLike(this, ShareConstants.TINKER_ENABLE_ALL, false,
                SystemClock.elapsedRealtime(), System.currentTimeMillis(), loadResult));
    }
}
