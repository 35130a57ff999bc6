/*
 * Wraps an already-loaded JADNative and its JADMaterialData as a CustomNativeAd. The constructor
 * copies the title, description, source, image list and video fields into the base class, and
 * builds the ad-source logo bitmap and an ImageView holding the second logo. prepare looks for an
 * Activity and collects the click views and an optional close view. It then registers them with
 * JADNative through a listener chosen by the template type, and that listener turns SDK exposure,
 * click, close and countdown events into the base-class notifications. destroy clears the base
 * state before destroying the JADNative.
 */
package com.anythink.network.jingdong;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.anythink.core.api.ATShakeViewListener;
import com.anythink.nativead.api.ATNativePrepareInfo;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.jd.ad.sdk.dl.addata.JADMaterialData;
import com.jd.ad.sdk.nativead.JADNative;
import com.jd.ad.sdk.nativead.JADNativeInteractionListener;
import com.jd.ad.sdk.nativead.JADNativeSplashInteractionListener;
import com.jd.ad.sdk.nativead.JADNativeWidget;

import java.util.ArrayList;
import java.util.List;

public class JADATNativeAd extends CustomNativeAd {

    private static final String TAG = JADATNativeAd.class.getSimpleName();

    private Context mContext;
    private JADNative mJadNative;
    private JADMaterialData mMaterialData;

    private Bitmap mAdLogo;
    private ImageView mJdLogoView;

    /**
     * Template type given to the constructor; prepare uses the plain interaction listener when it
     * is 2 and the splash interaction listener for any other value.
     */
    private int mUnitType;

    public JADATNativeAd(Context context, JADNative jadNative, JADMaterialData jadMaterialData, int templateType) {
        this.mContext = context;
        this.mJadNative = jadNative;
        this.mMaterialData = jadMaterialData;
        this.mUnitType = templateType;
        this.mAdLogo = JADNativeWidget.getLogo(mContext); // 广告来源标识
        Bitmap jingdongLogo = JADNativeWidget.getJDLogo(mContext); // Power by JD
        this.mJdLogoView = new ImageView(mContext);
        this.mJdLogoView.setImageBitmap(jingdongLogo);
        List<String> images = mMaterialData.getImageUrls(); // 图片列表
        // The image fields are set only when at least one URL exists. The first URL becomes the
        // main image, while width and height come from the material data as a whole rather than
        // from that URL. A null or empty list leaves all four image setters uncalled.
        if (images != null && images.size() > 0) {
            setImageUrlList(images);
            setMainImageUrl(images.get(0));
            setMainImageWidth(mMaterialData.getImageWidth());
            setMainImageHeight(mMaterialData.getImageHeight());
        }
        setTitle(mMaterialData.getTitle());
        setDescriptionText(mMaterialData.getDescription());
        setAdFrom(mMaterialData.getResource());
        mMaterialData.getMediaStyle(); // 素材样式
        setVideoUrl(mMaterialData.getVideoUrl());
        setVideoDuration(mMaterialData.getVideoDuration());
        setVideoWidth(mMaterialData.getVideoResolutionWidth());
        setVideoHeight(mMaterialData.getVideoResolutionHeight());
    }

    @Override
    public Bitmap getAdLogo() {
        return mAdLogo;
    }

    @Override
    public View getAdIconView() {
        return mJdLogoView;
    }

    /**
     * The requested width, height and listener are ignored; the view comes from the context alone,
     * and the same holds for getSlideView below.
     */
    @Override
    public View getShakeView(int width, int height, ATShakeViewListener shakeViewListener) {
        return JADNativeWidget.getShakeAnimationView(mContext);
    }

    @Override
    public View getSlideView(int width, int height, int type, ATShakeViewListener shakeViewListener) {
        return JADNativeWidget.getSwipeAnimationView(mContext);
    }

    @Override
    public void prepare(View view, ATNativePrepareInfo nativePrepareInfo) {
        // Registration needs an Activity. The stored context is tried first, then the ad view's
        // own context. If neither is an Activity, the method returns without registering, so no
        // impression or click from this ad is ever notified.
        Activity activity = null;
        if (mContext instanceof Activity) {
            activity = (Activity) mContext;
        }
        if (activity == null) {
            Context viewContext = view.getContext();
            if (viewContext instanceof Activity) {
                activity = (Activity) viewContext;
            }
        }
        if (activity == null) {
            Log.e(TAG, "JADATNativeAd context must be activity.");
            return;
        }
        // The cast passed to registerNativeView below requires a ViewGroup, so any other view type
        // stops registration here.
        if (!(view instanceof ViewGroup)) {
            Log.e(TAG, "view must be ViewGroup.");
            return;
        }
        List<View> clikViews = nativePrepareInfo.getClickViewList(); // 点击区域View集合
        // When the caller supplies no click views, every leaf view under the ad view becomes
        // clickable, as gathered by collectClickViews.
        if (clikViews == null || clikViews.size() == 0) {
            clikViews = new ArrayList<>();
            collectClickViews(view, clikViews);
        }
        // May stay empty when no close view was provided; it is still passed to the SDK as a list.
        List<View> closeViews = new ArrayList<>();
        View closeView = nativePrepareInfo.getCloseView(); // 关闭按钮View
        if (closeView != null) {
            closeViews.add(closeView);
        }
        if (mJadNative != null) {
            // With type 2 a close click is reported as a dislike. With other types close is not
            // forwarded, but countdown ticks are passed on through notifyCountDown.
            if (mUnitType == 2) {
                mJadNative.registerNativeView(activity, // 当前Activity
                        (ViewGroup) view, clikViews, closeViews, new JADNativeInteractionListener() {
                            @Override
                            public void onExposure() {
                                // 广告曝光回调
                                notifyAdImpression();
                            }

                            @Override
                            public void onClick(View clickView) {
                                // 广告点击回调
                                notifyAdClicked();
                            }

                            @Override
                            public void onClose(View closeView) {
                                // 广告点击关闭回调
                                notifyAdDislikeClick();
                            }
                        });
            } else {
                mJadNative.registerNativeView(activity, // 当前Activity
                        (ViewGroup) view, clikViews, closeViews, new JADNativeSplashInteractionListener() {
                            @Override
                            public void onExposure() {
                                // 广告曝光回调
                                notifyAdImpression();
                            }

                            @Override
                            public void onClick(View clickView) {
                                // 广告点击回调
                                notifyAdClicked();
                            }

                            @Override
                            public void onClose(View closeView) {
                                // 广告关闭回调
                            }

                            @Override
                            public void onCountdown(int countdown) {
                                // 广告倒计时回调
                                notifyCountDown(countdown);
                            }
                        });
            }
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // mJadNative is not cleared here, so a second destroy call reaches JADNative.destroy
        // again.
        if (mJadNative != null) {
            mJadNative.destroy();
        }
    }

    /**
     * Repeats the constructor's population step from the current mMaterialData. It builds a fresh
     * logo ImageView, so a view handed out earlier by getAdIconView is not the one replaced.
     */
    private void refreshAdFields() {
        this.mAdLogo = JADNativeWidget.getLogo(mContext); // 广告来源标识
        Bitmap jingdongLogo = JADNativeWidget.getJDLogo(mContext); // Power by JD
        this.mJdLogoView = new ImageView(mContext);
        this.mJdLogoView.setImageBitmap(jingdongLogo);
        List<String> images = mMaterialData.getImageUrls(); // 图片列表
        if (images != null && images.size() > 0) {
            setImageUrlList(images);
            setMainImageUrl(images.get(0));
            setMainImageWidth(mMaterialData.getImageWidth());
            setMainImageHeight(mMaterialData.getImageHeight());
        }
        setTitle(mMaterialData.getTitle());
        setDescriptionText(mMaterialData.getDescription());
        setAdFrom(mMaterialData.getResource());
        mMaterialData.getMediaStyle(); // 素材样式
        setVideoUrl(mMaterialData.getVideoUrl());
        setVideoDuration(mMaterialData.getVideoDuration());
        setVideoWidth(mMaterialData.getVideoResolutionWidth());
        setVideoHeight(mMaterialData.getVideoResolutionHeight());
    }

    // Collects all leaf views below the given view.
    private void collectClickViews(View v, List<View> clickViews) {
        // Walks depth-first with children in index order; an empty ViewGroup adds nothing, and a
        // non-group root adds itself. Example: a layout holding a TextView and a FrameLayout that
        // contains an ImageView yields [TextView, ImageView].
        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            for (int i = 0; i < vg.getChildCount(); i++) {
                collectClickViews(vg.getChildAt(i), clickViews);
            }
        } else {
            clickViews.add(v);
        }
    }
}
