/*
 * Configures and launches a one-tap phone-number login page from a verification SDK, then routes
 * its result to listener callbacks. Callers get a shared instance through getInstance, which
 * replaces the listeners and type with the current arguments. They then call setLogP or setRegP
 * before onekeyRegistConfig, because the success branch passes whichever presenter is stored when
 * the result arrives. With type 0 the login token goes to the login listener, and with type 1 it
 * goes to the register listener. Page events and failures reach OnOneLogListener as integer codes,
 * and a general failure also opens OneLogFailActivity.
 */
package com.example.jingpinji.api.widget;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.LoginSettings;
import cn.jiguang.verifysdk.api.PrivacyBean;
import cn.jiguang.verifysdk.api.RequestCallback;
import cn.jiguang.verifysdk.api.VerifyListener;

import com.blankj.utilcode.util.CacheDiskUtils;
import com.example.jingpinji.presenter.LogPstImpl;
import com.example.jingpinji.presenter.RegPstImpl;
import com.example.jingpinji.view.OneLogFailActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OneLogUi {
    /**
     * Replaced on each onekeyRegistConfig call. The result callback uses it to start the failure
     * activity.
     */
    private Context context;
    private static OneLogUi oneLogUi;
    private CacheDiskUtils cache = CacheDiskUtils.getInstance();
    /**
     * One list is reused across calls. It is cleared before refilling, so agreement entries never
     * pile up.
     */
    private List<PrivacyBean> list = new ArrayList<>();
    private OnOneLogListener listener;
    private OnLogClickListener onLogClickListener;
    private OnRegClickListener onRegClickListener;

    private LogPstImpl logPst;
    private RegPstImpl regPst;
    private int type;//0:登录 1:注册

    /**
     * These two public constructors bypass the shared instance. Because they differ only in the
     * listener type, a literal null second argument does not compile without a cast.
     */
    public OneLogUi(OnOneLogListener listener, OnLogClickListener onLogClickListener, int type) {
        this.listener = listener;
        this.onLogClickListener = onLogClickListener;
        this.type = type;
    }

    public OneLogUi(OnOneLogListener listener, OnRegClickListener onRegClickListener, int type) {
        this.listener = listener;
        this.onRegClickListener = onRegClickListener;
        this.type = type;
    }

    /**
     * Only the first call to either getInstance creates the instance. Later calls return that
     * instance with its listeners and type replaced by their arguments.
     */
    public static synchronized OneLogUi getInstance(OnOneLogListener listener, OnLogClickListener onLogClickListener, int type) {
        if (oneLogUi == null) {
            oneLogUi = new OneLogUi(listener, onLogClickListener, type);
        } else {
            oneLogUi.listener = listener;
            oneLogUi.onLogClickListener = onLogClickListener;
            // Clearing the register listener means a later success with type 1 reaches no
            // listener, because the helper checks for null, instead of reaching one left over from
            // an earlier call.
            oneLogUi.onRegClickListener = null;
            oneLogUi.type = type;
        }
        return oneLogUi;
    }

    /**
     * Mirror of the login overload: it sets the register listener and clears the login one.
     */
    public static synchronized OneLogUi getInstance(OnOneLogListener listener, OnRegClickListener onRegClickListener, int type) {
        if (oneLogUi == null) {
            oneLogUi = new OneLogUi(listener, onRegClickListener, type);
        } else {
            oneLogUi.listener = listener;
            oneLogUi.onRegClickListener = onRegClickListener;
            oneLogUi.onLogClickListener = null;
            oneLogUi.type = type;
        }
        return oneLogUi;
    }


    /**
     * Steps run in order: store the context, rebuild the agreement list, apply the UI config, then
     * start authorization. The config must be applied before loginAuth to affect this page.
     */
    public void onekeyRegistConfig(Context context) {
        this.context = context;

        //APP协议数据
        list.clear();
        list.add(new PrivacyBean("鲸品集注册协议", "https://m.app.example/agreement/register", ""));
        list.add(new PrivacyBean("鲸品集隐私政策", "https://m.app.example/agreement/privacy", ""));

        //自定义授权界面
        JVerifyUIConfig uiConfig = new JVerifyUIConfig.Builder()
                .setStatusBarHidden(true)//设置状态栏隐藏
                .setNavTransparent(true)//导航栏透明
                .setNavText("")//设置导航栏文字
                .setNavReturnBtnWidth(21)//返回按钮宽
                .setNavReturnBtnHeight(21)//返回按钮高
                .setAuthBGImgPath("top_bg")//设置授权页面背景图片
                .setNavReturnImgPath("done")//授权页返回按钮
                .setLogoHidden(false)//设置logo
                .setLogoImgPath("logo")//logo图
                .setLogoWidth(80)//logo宽
                .setLogoHeight(80)//logo高
                .setLogoOffsetY(dp2Pix(context, 20f))//logo偏移量y
                .setLogBtnOffsetY(130)//登录按钮偏移量y
                .setNumberColor(0xff333b55)//手机号码字体颜色
                .setNumberSize(30)//手机号码字体大小
                .setNumberTextBold(true)//号码是否加粗效果
                .setNumFieldOffsetY(180)//号码栏偏移量y
                .setSloganTextColor(0xff888888)//slogan字体颜色
                .setSloganTextSize(15)//slogan字体大小
                .setSloganOffsetY(244)//slogan偏移量y
                .setLogBtnText("登录")
                .setLogBtnHeight(50)
                .setLogBtnOffsetY(380)
                .setLogBtnImgPath("btn")
                .setLogBtnTextColor(0xffffffff)
                .setLogBtnTextSize(15)
                .setPrivacyNameAndUrlBeanList(list)
                .setPrivacyText("使用手机号码一键登录即代表您同意", "并授权鲸品集获取本机号码")
                .setPrivacyWithBookTitleMark(true)
                .setAppPrivacyColor(0xffaaaaaa, 0xff6B98FF)
                .setPrivacyTopOffsetY(290)
                .setPrivacyTextSize(13)
                .setPrivacyCheckboxHidden(true)
                .setPrivacyState(true)
                .setCheckedImgPath("gou_hover")
                .setUncheckedImgPath("go")
                .setPrivacyCheckboxHidden(false)
                .enableHintToast(true, Toast.makeText(context, "请先阅读并勾选隐私政策及服务协议", Toast.LENGTH_SHORT))
                .setPrivacyCheckboxSize(12)
                .setPrivacyTextCenterGravity(true)//隐私条款文本居中
                .setPrivacyMarginL(10)
                .setPrivacyMarginR(10)
                .build();
        // Only the logo offset goes through dp2Pix. The other numeric sizes and offsets are passed
        // as raw ints.
        JVerificationInterface.setCustomUIWithConfig(uiConfig);
        // Auto-finish is off, so the page stays open after a result until a branch below dismisses
        // it.
        LoginSettings settings = new LoginSettings();
        //设置登录界面不自动关闭
        settings.setAutoFinish(false);
        //设置超时时间
        settings.setTimeout(15 * 1000);
        //设置授权页面点击事件回调
        settings.setAuthPageEventListener(new AuthPageEventListener() {
            @Override
            public void onEvent(int cmd, String msg) {
                // Page event 1 is reported to the listener as code 2, and event 2 as code 1. All
                // other events are ignored.
                switch (cmd) {
                    case 1:
                        setOnOneLogListener(listener, 2);
                        break;

                    case 2:
                        setOnOneLogListener(listener, 1);
                        break;
                    default:
                        break;
                }
            }
        });
        //发起授权登录
        JVerificationInterface.loginAuth(context, settings, new VerifyListener() {
            @Override
            public void onResult(int code, String content, String operator, JSONObject jsonObject) {
                Log.e("TAG--ONE_CLICK_REGISTER", "code=" + code + " ,operator=" + operator);
                // The code treats 6000 as success. content is then forwarded as the login token.
                if (code == 6000) {//登录成功
                    Log.e("TAG--ONE_CLICK_REGISTER", "code=" + code + " ,operator=" + operator);
                    // Any type other than 0 or 1 drops the token. The presenter passed on may be
                    // null if its setter was never called.
                    switch (type) {
                        case 0:
                            setOnLogClickListener(onLogClickListener, content, logPst);
                            break;
                        case 1:
                            setOnRegClickListener(onRegClickListener, content, regPst);
                            break;
                        default:
                            break;
                    }
                } else if (code == 6002) {
                    JVerificationInterface.dismissLoginAuthActivity();
                    setOnOneLogListener(listener, 2);
                } else {//登录错误
                    setOnOneLogListener(listener, 1);
                    Log.e("TAG--ONE_CLICK_REGISTER", "code=" + code + ", message=" + content);

                    // No new-task flag is added, so the stored context should be an Activity.
                    Intent intent = new Intent(context, OneLogFailActivity.class);
                    context.startActivity(intent);
                    JVerificationInterface.dismissLoginAuthActivity(false, new RequestCallback<String>() {
                        @Override
                        public void onResult(int code, String desc) {
                            Log.d("TAG--ONE_CLICK_REGISTER", "code=" + code + ", desc=" + desc);
                        }
                    });
                }
            }
        });

    }

    //参数回调
    public void setOnOneLogListener(OnOneLogListener listener, int code) {
        if (listener != null) {
            listener.onSucCallBack(code);
        }
    }

    //设置登录的p
    public void setLogP(LogPstImpl p) {
        logPst = p;
    }

    //设置注册的p
    public void setRegP(RegPstImpl p) {
        regPst = p;
    }

    //登录点击事件
    public void setOnLogClickListener(OnLogClickListener listener, String login_token, LogPstImpl logPst) {
        if (listener != null) {
            listener.onLog(login_token, logPst);
        }
    }

    //注册点击事件
    public void setOnRegClickListener(OnRegClickListener listener, String login_token, RegPstImpl regPst) {
        if (listener != null) {
            listener.onReg(login_token, regPst);
        }
    }

    /**
     * Adding 0.5f before truncating rounds to the nearest pixel. For example, 20dp at density 3.0
     * gives 60.5, which becomes 60. If the density cannot be read, the dp value is returned
     * unchanged.
     */
    private static int dp2Pix(Context context, float dp) {
        float density;
        try {
            density = context.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            return (int) dp;
        }
        return (int) (dp * density + 0.5f);
    }

    //登录和注册的接口
    //参数回调接口
    public interface OnOneLogListener {
        void onSucCallBack(int code);

    }

    public interface OnLogClickListener {
        void onLog(String loginToken, LogPstImpl logPst);
    }

    public interface OnRegClickListener {
        void onReg(String loginToken, RegPstImpl regPst);
    }
}
