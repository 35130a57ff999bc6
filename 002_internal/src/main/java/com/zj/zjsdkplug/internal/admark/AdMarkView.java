/*
 * Builds a small horizontal ad mark that shows a logo image, a text label, both, or nothing,
 * chosen once in the constructor from the slot's "ad_mark_style" extra. bind() later fills
 * whichever child views were created. It falls back to a default label and a bundled drawable, and
 * can call adjustImageRatio to resize the logo to the label's height once layout has happened.
 * bind checks the same final style, so it only touches the views the constructor made.
 */
package com.zj.zjsdkplug.internal.admark;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ipd.dsp.open.IPDGlideHelper;
import com.zj.zjsdk.R;
import com.zj.zjsdkplug.internal.slot.AdSlotConfig;
import com.zj.zjsdkplug.internal.util.DisplayUtils;
import com.zj.zjsdkplug.internal.util.StringUtils2;

@SuppressLint("ViewConstructor")
public class AdMarkView extends LinearLayout {

    // 图标
    private ImageView logoView;

    // 文字
    private TextView labelView;

    // 0: 图标和文字, 1: 仅图标, 2: 仅文字, 3: 不显示
    private final int markStyle;

    /**
     * Only 1, 2 and 3 are tested, so 0 or any other value (for example 5) builds both the logo and
     * the label.
     */
    public AdMarkView(Context context, @NonNull AdSlotConfig adSlotConfig) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
        // The 2dp padding becomes the margin on all four sides of each child. The 12dp icon height
        // holds until adjustImageRatio replaces it.
        int padding = DisplayUtils.dpToPx(context, 2.0F);
        int iconHeight = DisplayUtils.dpToPx(context, 12.0F);

        // A missing key gives 0, which shows both the icon and the text.
        markStyle = adSlotConfig.extras.getInt("ad_mark_style", 0);

        // 样式为3时不显示标签
        if (markStyle == 3) {
            // Returns before setting layout params or adding children, so the view stays an empty
            // LinearLayout.
            return;
        }

        // 设置LinearLayout属性
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL; // 居中显示
        this.setLayoutParams(layoutParams);

        // 添加图片logo
        if (markStyle != 2) {
            logoView = new ImageView(context);
            LinearLayout.LayoutParams logoViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, iconHeight);
            logoViewLayoutParams.setMargins(padding, padding, padding, padding);
            logoViewLayoutParams.gravity = Gravity.CENTER_VERTICAL; // 居中显示
            logoView.setLayoutParams(logoViewLayoutParams);
            logoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(logoView);
        }

        // 添加文字标签
        if (markStyle != 1) {
            labelView = new TextView(context);
            LinearLayout.LayoutParams labelViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            labelViewLayoutParams.setMargins(padding, padding, padding, padding);
            labelViewLayoutParams.gravity = Gravity.CENTER_VERTICAL;
            labelView.setLayoutParams(labelViewLayoutParams);
            labelView.setTextSize(10);
            labelView.setTextColor(Color.GRAY);
            labelView.setGravity(Gravity.CENTER);
            addView(labelView);
        }
    }

    /**
     * Acts only when both views exist (style 0) and the logo is visible. It waits for the next
     * global layout so the label has a measured height. For example, a label 20px high with ratio
     * 2.5 gives a 50x20 logo.
     */
    public final void adjustImageRatio(final float ratio) {
        if (logoView != null && logoView.getVisibility() == VISIBLE && labelView != null) {
            labelView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (labelView != null) {
                        // The listener removes itself first, so each adjustImageRatio call resizes
                        // the logo once, not on every later layout pass.
                        labelView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        if (logoView != null) {
                            int width, height;
                            height = labelView.getHeight();
                            // The cast truncates, so 13px * 1.5 = 19.5 becomes 19px.
                            width = (int) (height * ratio);
                            ViewGroup.LayoutParams params = logoView.getLayoutParams();
                            if (params == null) {
                                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            }
                            params.width = width;
                            params.height = height;
                            logoView.setLayoutParams(params);
                        }
                    }
                }
            });
        }
    }

    /**
     * Label text falls back to "广告" when empty. The logo source is checked in order: URL, then
     * bitmap, then the bundled drawable. An imgRatio of 0 or less keeps the fixed 12dp icon
     * height.
     */
    public void bind(String logoUrl, Bitmap logoBitmap, String label, float imgRatio) {
        // 样式为3时不显示标签
        if (markStyle == 3) {
            return;
        }
        if (markStyle != 1) {
            labelView.setText(StringUtils2.isNotEmpty(label) ? label : "广告");
            if (imgRatio > 0) {
                // Called inside the label branch because the resize needs labelView. With style 1
                // the ratio is ignored.
                adjustImageRatio(imgRatio);// 尝试调整默认图标比例
            }
        }
        if (markStyle != 2) {
            if (StringUtils2.isNotEmpty(logoUrl)) {
                try {
                    IPDGlideHelper.loadImageCenterCrop(getContext(), logoView, logoUrl, R.drawable.zj_sdk_logo_dsp);
                    // Returning skips the default drawable. If the load throws, execution falls
                    // through to the default below.
                    return;
                } catch (Throwable ignored) {
                }
            } else if (logoBitmap != null) {
                try {
                    logoView.setImageBitmap(logoBitmap);
                    return;
                } catch (Throwable ignored) {
                }
            }
            // Reached when there is no URL and no bitmap, or when the chosen load threw.
            logoView.setImageResource(R.drawable.zj_sdk_logo_dsp);
        }
    }
}
