/*
 * Builds the popup window in the constructor: size, content inflated from getLayoutId(), focus,
 * outside touches, a transparent background and an optional window animation. It also adds a touch
 * rule that treats touches outside the node of getLayoutParentNodeId() as outside. Showing dims
 * the activity window to showingAlpha and plays startAnim on that node. Dismiss plays exitAnim
 * first, with the exiting flag keeping repeat calls from restarting it, then restores full alpha
 * and closes the window. The activity used for dimming is found by unwrapping the context.
 */
package com.sylaren.baseui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.annotation.LayoutRes;

/**
 * Base popup. The constructor inflates getLayoutId() and runs initViews() then initData(), so a
 * subclass is ready to fill right after construction. Touches outside the view with id
 * getLayoutParentNodeId() dismiss it; startAnim/exitAnim animate that view (null for none) and
 * animStyle() is a window animation style (-1 for none).
 */
public abstract class XPopupWindow extends PopupWindow {

    private final Context mCtx;
    private float showingAlpha = 1.0f;
    private boolean exiting;

    public XPopupWindow(Context context, int width, int height) {
        super(context);
        this.mCtx = context;
        setWidth(width);
        setHeight(height);
        setContentView(LayoutInflater.from(context).inflate(getLayoutId(), null, false));
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        if (animStyle() != -1) {
            setAnimationStyle(animStyle());
        }
        // The node's left, top, right and bottom are relative to its parent, while the event is
        // relative to the content view, so the test lines up when the node is a direct child of
        // the content view.
        getContentView().setOnTouchListener((v, event) -> {
            View node = getParentNode();
            if (node != null && isOutsideTouchable()) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                // With node bounds 0..1080 by 600..1600, a touch at (500, 300) is above the node
                // and counts as outside.
                if (x < node.getLeft() || x > node.getRight() || y < node.getTop() || y > node.getBottom()) {
                    // DOWN and MOVE outside are consumed too, so only the release dismisses.
                    if (event.getAction() == android.view.MotionEvent.ACTION_UP) {
                        dismiss();
                    }
                    return true;
                }
            }
            return false;
        });
        // These run inside the superclass constructor, before a subclass's own field initializers,
        // so they must not rely on those fields.
        initViews();
        initData();
    }

    public abstract int getLayoutId();

    public abstract int getLayoutParentNodeId();

    public abstract void initViews();

    public abstract void initData();

    public abstract Animator startAnim(View view);

    public abstract Animator exitAnim(View view);

    public abstract int animStyle();

    public Context getMCtx() {
        return mCtx;
    }

    public <T extends View> T findViewById(int id) {
        return getContentView().findViewById(id);
    }

    /**
     * Alpha of the activity window while the popup shows (1 = unchanged).
     */
    public void setShowingBackgroundAlpha(float alpha) {
        this.showingAlpha = alpha;
    }

    /**
     * Shows the popup at the bottom of the screen. The layout is that of the current screen; it
     * is only inflated as the anchor when the context is not an activity.
     */
    public void showPopupFromScreenBottom(@LayoutRes int layoutId) {
        Activity activity = findActivity();
        View parent = activity != null ? activity.getWindow().getDecorView()
                : LayoutInflater.from(mCtx).inflate(layoutId, null);
        exiting = false;
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        setWindowAlpha(showingAlpha);
        View node = getParentNode();
        Animator anim = node == null ? null : startAnim(node);
        if (anim != null) {
            anim.start();
        }
    }

    @Override
    public void dismiss() {
        // Ignores a second dismiss, for example a back press during the exit animation, and a
        // dismiss while not showing.
        if (exiting || !isShowing()) {
            return;
        }
        View node = getParentNode();
        Animator anim = node == null ? null : exitAnim(node);
        if (anim == null) {
            finishDismiss();
            return;
        }
        exiting = true;
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                finishDismiss();
            }
        });
        anim.start();
    }

    private void finishDismiss() {
        exiting = false;
        // Undoes the dimming set when the popup was shown.
        setWindowAlpha(1.0f);
        super.dismiss();
    }

    private View getParentNode() {
        return getContentView() == null ? null : getContentView().findViewById(getLayoutParentNodeId());
    }

    private void setWindowAlpha(float alpha) {
        Activity activity = findActivity();
        if (activity == null) return;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    private Activity findActivity() {
        Context c = mCtx;
        // Unwraps wrappers such as a theme wrapper around an activity; an application context ends
        // with null, so there is no dimming and the given layout is inflated as the anchor.
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) return (Activity) c;
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }
}
