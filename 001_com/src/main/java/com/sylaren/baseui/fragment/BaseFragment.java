/*
 * onAttach keeps the host activity, and onCreateView inflates getLayoutId() and wraps it in a
 * FrameLayout. That frame becomes the fragment's view and the view passed to initView, so lookups
 * by id still reach the layout. The frame can lazily gain a centred status text drawn over the
 * layout, and each show of the wait dialog hides that text again. The wait dialog is made on first
 * show, only while the activity is present and not finishing, and is dismissed when the view is
 * destroyed.
 */
package com.sylaren.baseui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import com.sylaren.baseui.utils.ToastUtil;
import com.sylaren.baseui.widget.WaitProgressDialog;

/**
 * Base fragment: inflates getLayoutId() (inside a frame that can also show an empty-status text),
 * then calls initView and initListener once the view exists.
 */
public abstract class BaseFragment extends Fragment {

    private Activity mActivity;
    private WaitProgressDialog waitDialog;
    private TextView emptyView;

    protected abstract int getLayoutId();

    protected abstract void initView(View view);

    protected abstract void initListener();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = requireActivity();
    }

    public Activity getMActivity() {
        return mActivity;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated against the container without attaching, so the layout root gets layout params
        // generated for that container.
        View content = inflater.inflate(getLayoutId(), container, false);
        FrameLayout root = new FrameLayout(inflater.getContext());
        // The frame takes over those params so it sizes in the container as the bare layout would.
        if (content.getLayoutParams() != null) {
            root.setLayoutParams(content.getLayoutParams());
        }
        root.addView(content, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A text view from an earlier view of this fragment belongs to a destroyed frame; clearing
        // it makes showStatusEmptyView add a new one to this frame.
        emptyView = null;
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // view is the wrapper FrameLayout, not the inflated layout.
        initView(view);
        initListener();
    }

    @Override
    public void onDestroyView() {
        hideWaitDialog();
        super.onDestroyView();
    }

    /**
     * Shows text centred over the page; it hides again when the next wait dialog shows.
     */
    public void showStatusEmptyView(String text) {
        View root = getView();
        // Before onCreateView or after the view is gone, getView() is null and nothing is shown.
        if (!(root instanceof FrameLayout)) return;
        // Added after the layout, so the frame draws it on top of the page.
        if (emptyView == null) {
            emptyView = new TextView(root.getContext());
            emptyView.setGravity(Gravity.CENTER);
            ((FrameLayout) root).addView(emptyView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        emptyView.setText(text);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Pads the view's top by the status-bar height (the host activity draws under the status bar).
     */
    public void setAppBarView(View view) {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height,
                view.getPaddingRight(), view.getPaddingBottom());
    }

    public void showToast(String msg) {
        // Without a context, as when the fragment is detached, the toast is skipped.
        if (getContext() != null) {
            new ToastUtil(getContext(), msg).show();
        }
    }

    public void showToast(@StringRes int resId) {
        if (getContext() != null) {
            showToast(getString(resId));
        }
    }

    public void showWaitDialog() {
        if (emptyView != null) emptyView.setVisibility(View.GONE);
        WaitProgressDialog dialog = getWaitDialog();
        if (dialog != null) dialog.show(false);
    }

    public void showWaitDialog(String msg) {
        if (emptyView != null) emptyView.setVisibility(View.GONE);
        WaitProgressDialog dialog = getWaitDialog();
        if (dialog != null) dialog.show(msg);
    }

    public void hideWaitDialog() {
        if (waitDialog != null) {
            waitDialog.dismiss();
        }
    }

    private WaitProgressDialog getWaitDialog() {
        // Returns null when there is no activity or it is finishing, and both show methods then do
        // nothing.
        if (waitDialog == null && getActivity() != null && !getActivity().isFinishing()) {
            waitDialog = new WaitProgressDialog(getActivity());
        }
        return waitDialog;
    }
}
