// Stand-in for XBanner's XBanner (com.stx.xhb.androidx), which no registry serves: a banner that
// shows one page per item in a ViewPager, with a row of dots for the current page. Each page is
// an ImageView, or the given item layout; the app's XBannerAdapter fills it from the item. The
// stand-in does not turn the pages by itself and does not loop past the last page.
package com.stx.xhb.androidx;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.stx.xhb.androidx.entity.SimpleBannerInfo;

import java.util.ArrayList;
import java.util.List;

public class XBanner extends RelativeLayout {

    /** Places of the dots along their row, for setPointPosition. */
    public static final int LEFT = 0;
    public static final int CENTER = 1;
    public static final int RIGHT = 2;

    private final ViewPager viewPager;
    private final LinearLayout pointContainer;
    private final List<SimpleBannerInfo> data = new ArrayList<>();
    @LayoutRes
    private int itemLayoutRes;
    private XBannerAdapter bannerAdapter;
    private OnItemClickListener onItemClickListener;
    private ViewPager.OnPageChangeListener onPageChangeListener;
    private int pointPosition = CENTER;
    private int pointContainerPosition = ALIGN_PARENT_BOTTOM;
    private boolean pointsVisible = true;

    public XBanner(Context context) {
        this(context, null);
    }

    public XBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        // Custom XML attributes in attrs are never read, unlike the library's XBanner, which takes
        // settings such as its dots and auto play from layout attributes; here only the setters
        // change them.
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        viewPager.setAdapter(new PageAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                updatePoints();
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pointContainer = new LinearLayout(context);
        pointContainer.setOrientation(LinearLayout.HORIZONTAL);
        int padding = dp(6);
        pointContainer.setPadding(padding, padding, padding, padding);
        addView(pointContainer);
        placePoints();
    }

    /** Shows one ImageView page per item. */
    public void setBannerData(List<? extends SimpleBannerInfo> models) {
        setBannerData(0, models);
    }

    /** Shows one page per item, each inflated from the given layout. */
    public void setBannerData(@LayoutRes int layoutResId, List<? extends SimpleBannerInfo> models) {
        itemLayoutRes = layoutResId;
        data.clear();
        if (models != null) {
            data.addAll(models);
        }
        refresh();
        viewPager.setCurrentItem(0, false);
    }

    /** Sets what fills each page from its item, and fills the pages shown. */
    public void loadImage(XBannerAdapter adapter) {
        bannerAdapter = adapter;
        refresh();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        onPageChangeListener = listener;
    }

    /** LEFT, CENTER or RIGHT. */
    public void setPointPosition(int position) {
        pointPosition = position;
        placePoints();
    }

    /** RelativeLayout.ALIGN_PARENT_TOP or ALIGN_PARENT_BOTTOM. */
    public void setPointContainerPosition(int position) {
        pointContainerPosition = position == ALIGN_PARENT_TOP ? ALIGN_PARENT_TOP : ALIGN_PARENT_BOTTOM;
        placePoints();
    }

    public void setPointsIsVisible(boolean visible) {
        pointsVisible = visible;
        updatePoints();
    }

    /** The number of items shown. */
    public int getRealCount() {
        return data.size();
    }

    private void refresh() {
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        pointContainer.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            View point = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.leftMargin = dp(3);
            lp.rightMargin = dp(3);
            pointContainer.addView(point, lp);
        }
        updatePoints();
    }

    private void placePoints() {
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(pointContainerPosition);
        pointContainer.setLayoutParams(lp);
        int gravity = pointPosition == LEFT ? Gravity.START : pointPosition == RIGHT ? Gravity.END : Gravity.CENTER_HORIZONTAL;
        pointContainer.setGravity(gravity | Gravity.CENTER_VERTICAL);
    }

    private void updatePoints() {
        pointContainer.setVisibility(pointsVisible && data.size() > 1 ? VISIBLE : GONE);
        int current = viewPager.getCurrentItem();
        for (int i = 0; i < pointContainer.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // Dot colours are fixed in this stub: white for the current page and half-transparent
            // white for the others. The library's XBanner takes its dot drawables from its
            // settings.
            dot.setColor(i == current ? Color.WHITE : 0x80FFFFFF);
            pointContainer.getChildAt(i).setBackground(dot);
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private final class PageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View page;
            if (itemLayoutRes != 0) {
                page = LayoutInflater.from(getContext()).inflate(itemLayoutRes, container, false);
            } else {
                ImageView image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                page = image;
            }
            SimpleBannerInfo model = data.get(position);
            if (bannerAdapter != null) {
                bannerAdapter.loadBanner(XBanner.this, model, page, position);
            }
            page.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(XBanner.this, model, v, position);
                }
            });
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Pages are made again after new data or a new XBannerAdapter.
            return POSITION_NONE;
        }
    }

    /** Fills one page from its item. */
    public interface XBannerAdapter {

        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    /** A tap on a page. */
    public interface OnItemClickListener {

        void onItemClick(XBanner banner, Object model, View view, int position);
    }
}
