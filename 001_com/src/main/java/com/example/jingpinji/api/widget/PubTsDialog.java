/*
 * A two-button confirm dialog whose theme, layout, message and button backgrounds come from the
 * caller. The layout must contain the three ids looked up in onCreate. showChooseDialog only
 * stores the click listener and does not show the dialog. A listener must be registered before
 * either button is clicked, because onClick calls it directly. The buttons do not dismiss the
 * dialog themselves; the listener decides.
 */
package com.example.jingpinji.api.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.jingpinji.R;

public class PubTsDialog extends Dialog implements View.OnClickListener {
    private Button confirmBtn, cancelBtn;
    private TextView content;
    /**
     * Defaults to empty for the constructors that take no message.
     */
    private String contentMsg = "";
    public OnBtnClickListener onBtnClickListener;
    Context context;
    /**
     * Stays 0 with the one-argument constructor. The two- and six-argument constructors set the
     * layout that onCreate needs.
     */
    int layoutRes;
    /**
     * Left 0 by the shorter constructors. setBackgroundResource(0) then removes the button
     * background.
     */
    private int cancleDraw, sureDraw;

    public PubTsDialog(Context context) {
        super(context);
        this.context = context;
    }

    public PubTsDialog(Context context, int resLayout) {
        super(context);
        this.context = context;
        this.layoutRes = resLayout;
    }

    public PubTsDialog(Context context, int theme, int resLayout, String contentMsg, int cancleDraw, int sureDraw) {
        super(context, theme);
        this.context = context;
        this.layoutRes = resLayout;
        this.contentMsg = contentMsg;
        this.cancleDraw = cancleDraw;
        this.sureDraw = sureDraw;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views exist only after the first show runs onCreate. Until then the button fields are
        // null, which dismiss allows for.
        setContentView(layoutRes);
        confirmBtn = (Button) this.findViewById(R.id.mCustom_dialogConfrim);
        cancelBtn = (Button) this.findViewById(R.id.mCustom_dialogCancel);
        content = (TextView) this.findViewById(R.id.mCustom_dialogContent);
        confirmBtn.setBackgroundResource(sureDraw);
        cancelBtn.setBackgroundResource(cancleDraw);
        confirmBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);

        content.setText(contentMsg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mCustom_dialogConfrim:
                onBtnClickListener.onOkClick();
                break;
            case R.id.mCustom_dialogCancel:
                onBtnClickListener.onCancelClick();
                break;
        }
    }

    /**
     * 设置按钮点击监听
     *
     * @param onBtnClickListener
     */
    public void showChooseDialog(OnBtnClickListener onBtnClickListener) {

        this.onBtnClickListener = onBtnClickListener;
    }

    @Override
    public void dismiss() {
        // Re-enables both buttons after closing. The null check covers a dismiss that comes before
        // onCreate has run.
        super.dismiss();
        if (confirmBtn != null && cancelBtn != null) {
            confirmBtn.setEnabled(true);
            cancelBtn.setEnabled(true);
        }
    }

    /**
     * 自定义按钮点击事件接口
     *
     */
    public interface OnBtnClickListener {
        void onOkClick();

        void onCancelClick();
    }
}
