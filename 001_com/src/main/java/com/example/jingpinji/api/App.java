package com.example.jingpinji.api;

import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.example.jingpinji.api.widget.CustomRefreshFooter;
import com.example.jingpinji.db.DaoMaster;
import com.example.jingpinji.db.DaoSession;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * The application: keeps the application context and the greenDAO session that the search
 * history (GreenDaoManager) reads and writes. Both are set in onCreate, before any screen runs.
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
    }
}
