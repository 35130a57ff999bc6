/*
 * Builds and shows a bottom action sheet with one or two action buttons and a cancel button, all
 * from one static helper. The Context must be an Activity, because it is cast to inflate the
 * layout and to read the display height. An empty or null second label puts the sheet in
 * single-action mode: the second button and its divider are hidden, and the first button gets a
 * rounded background and red text. Each action button calls its callback method, if a callback was
 * given, and then dismisses the sheet.
 */
package com.example.jingpinji.api.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.example.jingpinji.R;

public class IosBottomMenuUtil {
    IosBottomMenuListener mIosBottomMenuListener;

    public static void showIosBottomPop(Context context, String fristTv,
                                        String secondTv, IosBottomMenuListener callback) {
        // The view is inflated with no parent, so the dialog's content layout params below set its
        // width and height.
        final View view = ((Activity) context).getLayoutInflater().inflate(R.layout.ios_bottommenu_layout, null);
        final Dialog headDialog = new Dialog(context, R.style.transparentFrameWindowStyle);
        headDialog.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = headDialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // Sets the vertical offset to the full display height, which pushes the window toward the
        // bottom edge. getHeight is the older Display API.
        wl.y = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The edits were made on the window's own attribute object, so they are in place when
        // show() attaches the window.
        headDialog.onWindowAttributesChanged(wl);
        // Lookups go through the dialog and work only because setContentView has already run.
        Button mIos_bottomFirst = (Button) headDialog.findViewById(R.id.mIos_bottomFirst);
        Button mIos_bottomSecond = (Button) headDialog.findViewById(R.id.mIos_bottomSecond);
        Button mIos_bottom_cancel = (Button) headDialog.findViewById(R.id.mIos_bottom_cancel);
        TextView mIos_line = (TextView) headDialog.findViewById(R.id.mIos_line);
        mIos_bottomFirst.setText(fristTv);
        // StringUtils.isEmpty counts both null and "" as empty, so either one gives the
        // single-action layout.
        if (!StringUtils.isEmpty(secondTv)) {
            mIos_bottomSecond.setVisibility(View.VISIBLE);
            mIos_bottomSecond.setText(secondTv);
            mIos_bottomFirst.setTextColor(context.getResources().getColor(R.color.blue));
            mIos_bottom_cancel.setTextColor(context.getResources().getColor(R.color.blue));
        } else {
            // Single-action styling: the first button takes the rounded shape and red text, and
            // cancel switches to black text.
            mIos_bottomFirst.setBackground(context.getResources().getDrawable(R.drawable.shape_corner));
            mIos_line.setVisibility(View.GONE);
            mIos_bottomSecond.setVisibility(View.GONE);
            mIos_bottomFirst.setTextColor(context.getResources().getColor(R.color.text_red_ed4119));
            mIos_bottom_cancel.setTextColor(context.getResources().getColor(R.color.black));
        }
        mIos_bottomFirst.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A null callback is allowed. The sheet still closes on the click.
                if (callback != null)
                    callback.onBottomFirst();
                headDialog.dismiss();
            }
        });
        mIos_bottomSecond.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (callback != null)
                    callback.onBottomSecond();
                headDialog.dismiss();

            }
        });
        mIos_bottom_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                headDialog.dismiss();
            }
        });
        // The back key does not close the sheet, but a tap outside it does.
        headDialog.setCancelable(false);
        headDialog.setCanceledOnTouchOutside(true);
        headDialog.show();
    }

    /**
     * Stores a listener on this instance. showIosBottomPop is static and takes its callback as a
     * parameter instead.
     */
    public void onIosBottomMenuListener(IosBottomMenuListener mIosBottomMenuListener) {
        this.mIosBottomMenuListener = mIosBottomMenuListener;
    }

    /**
     * Callbacks for the first and second action buttons. Cancel has no callback.
     */
    public interface IosBottomMenuListener {
        void onBottomFirst();

        void onBottomSecond();
    }

}
