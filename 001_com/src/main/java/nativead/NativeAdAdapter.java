/*
 * Wraps a network native ad response as a self-rendered CustomNativeAd. The constructor copies the
 * response's text, image and interaction data into the parent's setters. getCustomAdContainer must
 * run before prepare, because prepare does nothing until adContainer is set. For video material,
 * getAdMediaView builds an autoplaying, muted player and forwards its start, complete and error
 * events to the parent's notify methods. prepare registers click views, collecting them from the
 * view tree when none are supplied, then reports the show. The baseInfo cache is shared and filled
 * from response by several methods.
 */
package nativead;

import static com.anythink.adapter.wm.tkwa_2.tkwa;

import android.view.View;
import android.view.ViewGroup;

import com.anythink.adapter.wm.utils.AdapterLogUtils;
import com.anythink.core.api.ATAdAppInfo;
import com.anythink.nativead.api.ATNativePrepareExInfo;
import com.anythink.nativead.api.ATNativePrepareInfo;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.wangmai.common.nativepot.AdBaseInfo;
import com.wangmai.common.nativepot.NativeWMResponse;
import com.wangmai.common.nativepot.WMVideoListener;
import com.wangmai.common.nativepot.WMVideoOption;

import java.util.ArrayList;
import java.util.List;

public class NativeAdAdapter extends CustomNativeAd {

    private static final String logTag = "";

    /**
     * Stays null when the constructor gets null, and every method then falls back to empty or
     * default results.
     */
    NativeWMResponse response;

    /**
     * getAdAppInfo and getAdMediaView re-read this from response on each call.
     * resolveCallToActionText reads it only while it is still null.
     */
    AdBaseInfo baseInfo;
    /**
     * Assigned only by getCustomAdContainer, and prepare requires it to be non-null.
     */
    ViewGroup adContainer;
    /**
     * Kept so collectClickViews adds the video view as a single clickable view instead of
     * descending into its children.
     */
    View videoView;

    public NativeAdAdapter(NativeWMResponse response) {
        // A null response skips bindAdInfo, so title, images and call-to-action stay unset.
        if (response != null) {
            this.response = response;
            bindAdInfo();
        }
    }

    @Override
    public boolean isNativeExpress() {
        // 自渲染，非模板渲染
        return false;
    }


    /**
     * Returns a view over the live download info, or null when there is no response base info or
     * no download info. Package name and download count are always null.
     */
    @Override
    public ATAdAppInfo getAdAppInfo() {
        if (response != null)
            this.baseInfo = response.getBaseInfo();
        if (baseInfo != null) {
            AdBaseInfo.WMDownloadAppInfo downloadAppInfo = baseInfo.getDownloadAppInfo();
            if (downloadAppInfo != null) {
                return new ATAdAppInfo() {
                    @Override
                    public String getAppName() {
                        return downloadAppInfo.getAppName();
                    }

                    @Override
                    public String getPublisher() {
                        return downloadAppInfo.getAppDeveloper();
                    }

                    @Override
                    public String getAppPermissonUrl() {
                        return downloadAppInfo.getPermissionUrl();
                    }

                    @Override
                    public String getAppPrivacyUrl() {
                        return downloadAppInfo.getPrivacyUrl();
                    }

                    @Override
                    public String getAppPackageName() {
                        return null;
                    }

                    @Override
                    public long getAppSize() {
                        return downloadAppInfo.getAppSize();
                    }

                    @Override
                    public String getAppVersion() {
                        return downloadAppInfo.getAppVersion();
                    }

                    public String getAppDownloadCount() {
                        return null;
                    }
                };
            }
        }
        return null;
    }

    /**
     * 获取展示广告内容的View组件。
     * 视频素材返回视频View，否则使用父类的实现。
     */
    @Override
    public View getAdMediaView(Object... view) {
        if (response != null)
            this.baseInfo = response.getBaseInfo();
        if (baseInfo != null) {
            if (baseInfo.getMaterialType() == AdBaseInfo.MaterialType.VIDEO) {
                AdapterLogUtils.w(logTag, tkwa("", ""));
                WMVideoOption videoOption = new WMVideoOption();
                // Playback starts on its own with sound off, so it can begin as soon as the view
                // is shown.
                videoOption.setAutoPlay(true);// 自动播放
                videoOption.setSilence(true);
                // Start, complete and error map to the parent's video notifications. Stop is only
                // logged.
                videoView = response.buildVideoView(videoOption, new WMVideoListener() {

                    @Override
                    public void onStart() {
                        AdapterLogUtils.w(logTag, tkwa("", ""));
                        notifyAdVideoStart();
                    }

                    @Override
                    public void onComplete() {
                        AdapterLogUtils.w(logTag, tkwa("", ""));
                        notifyAdVideoEnd();
                    }

                    @Override
                    public void onError(String error) {
                        AdapterLogUtils.w(logTag, tkwa("", "") + error);
                        notifyAdVideoVideoPlayFail(tkwa("", ""), error);
                    }

                    @Override
                    public void onStop() {
                        AdapterLogUtils.w(logTag, tkwa("", ""));
                    }
                }).getVideoView();
                return videoView;
            }
        }
        // Non-video material, or missing base info, uses the parent's media view.
        return super.getAdMediaView(view);
    }

    @Override
    public ViewGroup getCustomAdContainer() {
        if (response != null) {
            // Builds a new container on every call, replacing any earlier one.
            adContainer = response.buildContainer(false);
        } else {
            // adContainer is only assigned in the branch above, so null is returned here.
            AdapterLogUtils.e(logTag, tkwa("", ""));
        }
        return adContainer;
    }

    /**
     * @param view        广告视图，未指定点击视图时从中收集可点击的View
     * @param clickInfo   点击视图信息
     */
    @Override
    public void prepare(View view, ATNativePrepareInfo clickInfo) {
        // If prepare is called before getCustomAdContainer, or without a response, it silently
        // does nothing.
        if (response != null && adContainer != null) {
            List<View> clickViewList = clickInfo.getClickViewList();
            // Example: with no click views given and a root holding a TextView and a LinearLayout
            // with one ImageView, the collected list becomes the TextView and the ImageView.
            if (clickViewList == null || clickViewList.size() == 0) {
                clickViewList = new ArrayList<>();
                collectClickViews(view, clickViewList);
            }
            List<View> creativeClickViewList = new ArrayList<>();
            if (clickInfo instanceof ATNativePrepareExInfo) {
                List<View> creativeView = ((ATNativePrepareExInfo) clickInfo).getCreativeClickViewList();
                if (creativeView != null) {
                    creativeClickViewList.addAll(creativeView);
                }
            }
            // Click views are registered first, then the show is reported to the SDK.
            response.registerClickableViews(clickViewList);
            response.notifyAdViewShow();
        }
    }

    @Override
    public void registerDownloadConfirmListener() {
        super.registerDownloadConfirmListener();
    }

    /**
     * Any exception, such as a null base info, is caught and logged. Setters that already ran keep
     * their values and the rest stay unset.
     */
    void bindAdInfo() {
        try {
            AdBaseInfo bai = response.getBaseInfo();
            setTitle(bai.getTitle());
            setDescriptionText(bai.getDesc());
            setIconImageUrl(bai.getIconURL());
            setCallToActionText(resolveCallToActionText());
            setMainImageUrl(bai.getImageUrl());
            setMainImageWidth(bai.getPictureWidth());
            setMainImageHeight(bai.getPictureHeight());
            setImageUrlList(bai.getImageUrls());
            // Download ads are flagged as 1 and every other interaction type as 0.
            setNativeInteractionType(bai.getInteractionType() == AdBaseInfo.InteractionType.DOWNLOAD ? 1 : 0);
            AdBaseInfo.WMDownloadAppInfo appInfo = bai.getDownloadAppInfo();
            // App details are attached only when the ad is a download ad and its download info
            // exists.
            if (bai.getInteractionType() == AdBaseInfo.InteractionType.DOWNLOAD && appInfo != null) {
                setAdAppInfo(new DownloadAppInfo());
            }
            String adSourceType;
            // The HTML case logs an error and then falls through to default, which gives it the
            // default source type.
            switch (bai.getMaterialType()) {
                case NORMAL:
                    adSourceType = "";
                    break;
                case VIDEO: //视频
                    adSourceType = "";
                    break;
                case HTML:// 记录错误后按默认处理
                    AdapterLogUtils.e(logTag, tkwa("", ""));
                default:
                    adSourceType = "";
                    break;
            }
            mAdSourceType = tkwa(adSourceType, "");
        } catch (Throwable t) {
            AdapterLogUtils.e(logTag, tkwa("", "") + t);
        }
    }

    /**
     * Chooses between two texts by whether the interaction type is download. Returns an empty
     * string when neither baseInfo nor a response base info exists. From the constructor, baseInfo
     * is still null, so the response branch is the one taken.
     */
    String resolveCallToActionText() {
        if (baseInfo != null) {
            if (baseInfo.getInteractionType() == AdBaseInfo.InteractionType.DOWNLOAD) {
                return tkwa("", "");
            } else {
                return tkwa("", "");
            }
        } else if (response != null) {
            this.baseInfo = response.getBaseInfo();
            if (baseInfo != null) {
                if (baseInfo.getInteractionType() == AdBaseInfo.InteractionType.DOWNLOAD) {
                    return tkwa("", "");
                } else {
                    return tkwa("", "");
                }
            }
        }
        return "";
    }

    /**
     * Walks the tree depth-first and adds only leaf views. An empty ViewGroup adds nothing, and
     * videoView is added whole even though it is a ViewGroup.
     */
    private void collectClickViews(View view, List<View> clickableViews) {
        if (view instanceof ViewGroup && view != videoView) {
            ViewGroup currentViewGroup = (ViewGroup) view;
            for (int i = 0; i < currentViewGroup.getChildCount(); i++) {
                collectClickViews(currentViewGroup.getChildAt(i), clickableViews);
            }
        } else {
            clickableViews.add(view);
        }
    }

    /**
     * Takes the download info once, when constructed. Missing info yields empty strings and a size
     * of 0, and package name and download count are always null.
     */
    class DownloadAppInfo extends ATAdAppInfo {
        AdBaseInfo.WMDownloadAppInfo downloadAppInfo;

        public DownloadAppInfo() {
            if (response != null && response.getBaseInfo() != null && response.getBaseInfo().getDownloadAppInfo() != null) {
                downloadAppInfo = response.getBaseInfo().getDownloadAppInfo();
            }
        }

        @Override
        public String getAppName() {
            return downloadAppInfo != null ? downloadAppInfo.getAppName() : "";
        }

        @Override
        public String getPublisher() {
            return downloadAppInfo != null ? downloadAppInfo.getAppDeveloper() : "";
        }

        @Override
        public String getAppPermissonUrl() {
            return downloadAppInfo != null ? downloadAppInfo.getPermissionUrl() : "";
        }

        @Override
        public String getAppPrivacyUrl() {
            return downloadAppInfo != null ? downloadAppInfo.getPrivacyUrl() : "";
        }

        @Override
        public String getAppPackageName() {
            return null;
        }

        @Override
        public long getAppSize() {
            return downloadAppInfo != null ? downloadAppInfo.getAppSize() : 0;
        }

        @Override
        public String getAppVersion() {
            return downloadAppInfo != null ? downloadAppInfo.getAppVersion() : "";
        }

        public String getAppDownloadCount() {
            return null;
        }
    }
}
