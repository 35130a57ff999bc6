/*
 * Shows one edit dialog that, depending on the flag passed at construction, lets the user edit
 * either a signature or a nickname, prefilled with the given content. onCreate binds the views and
 * shows only the matching input group, and a text watcher keeps a trimmed character counter for
 * the signature. The listener stored by showChooseDialog receives the trimmed text on confirm, so
 * it must be set before the user can click. None of the click handlers dismiss the dialog; that is
 * left to the listener.
 */
package com.example.jingpinji.api.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.example.jingpinji.R;
import com.sylaren.baseui.utils.ToastUtil;

public class SetPerInfoDialog extends Dialog implements View.OnClickListener {
    Context context;
    int layoutRes;
    private Button cancelBtn;
    private Button confirmBtn;
    private LinearLayout linearNickName,linearSign;
    private EditText etNickName,etSigned;
    private ImageView imgClose;
    private TextView tvNickName,tvSign;
    /**
     * Holds the prefill text until confirm, then the trimmed value that passed validation and is
     * handed to onOkClick.
     */
    private String editContent = "";
    private int flag;// 1,个性签名  2,昵称
    private TextView mCustom_dialogContent;
    public SetPerInfoDialog.OnBtnClickListener onBtnClickListener;


    public SetPerInfoDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * @param resLayout 布局layout
     */
    public SetPerInfoDialog(Context context, int resLayout) {
        super(context);
        this.context = context;
        layoutRes = resLayout;
    }

    /**
     * Only this constructor sets flag and content. With the other two, flag stays 0, so neither
     * input group is adjusted in onCreate and confirm passes the empty default content unchanged.
     */
    public SetPerInfoDialog(Context context, int theme, int resLayout, int flag,String content) {
        super(context, theme);
        this.context = context;
        layoutRes = resLayout;
        this.flag = flag;
        this.editContent = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutRes);
        confirmBtn = (Button) findViewById(R.id.mCustom_dialogConfrim);
        cancelBtn = (Button) findViewById(R.id.mCustom_dialogCancel);
        linearNickName = (LinearLayout) findViewById(R.id.linearNickName);
        etNickName = (EditText) findViewById(R.id.etNickName);
        imgClose = (ImageView) findViewById(R.id.imgClose);
        tvNickName = (TextView) findViewById(R.id.tvNickName);
        linearSign = (LinearLayout) findViewById(R.id.linearSign);
        etSigned = (EditText) findViewById(R.id.etSigned);
        tvSign = (TextView) findViewById(R.id.tvSign);
        mCustom_dialogContent = (TextView) findViewById(R.id.mCustom_dialogContent);
        // Flag 1 shows the signature group and hides the nickname group and its label, and flag 2
        // does the reverse. Any other value leaves the layout as inflated.
        switch (flag){
            case 1:
                linearNickName.setVisibility(View.GONE);
                tvNickName.setVisibility(View.GONE);
                linearSign.setVisibility(View.VISIBLE);
                mCustom_dialogContent.setText("设置个性签名");
                if (!StringUtils.isEmpty(editContent)) {
                    etSigned.setText(editContent);
                    // The counter has to be set here because the watcher below is attached only
                    // after this setText, so it does not fire for the prefill. For example, a
                    // prefill of " hello " trims to 5 characters and shows 5/35.
                    tvSign.setText(editContent.trim().length() + "/35");
                }
                break;
            case 2:
                linearNickName.setVisibility(View.VISIBLE);
                tvNickName.setVisibility(View.VISIBLE);
                linearSign.setVisibility(View.GONE);
                mCustom_dialogContent.setText("设置昵称");
                if (!StringUtils.isEmpty(editContent)) {
                    etNickName.setText(editContent);
                }
                break;
        }

        confirmBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        imgClose.setOnClickListener(this);

        // 实时显示签名字数
        etSigned.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text also ends up at 0/35 through the trim in the else branch.
                // This watcher only displays the count and does not cut the text at 35.
                if(s.toString().isEmpty()){
                    tvSign.setText("0/35");
                }else {
                    tvSign.setText(s.toString().trim().length() + "/35");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mCustom_dialogConfrim:
                switch (flag){
                    case 1:
                        // Trims before checking, so a signature of only spaces counts as empty. It
                        // shows the toast and returns without calling the listener, which keeps
                        // the dialog open.
                        editContent = etSigned.getText().toString().trim();
                        if (StringUtils.isEmpty(editContent)) {
                            new ToastUtil(context, "签名不能为空").show();
                            return;
                        }
                        break;
                    case 2:
                        editContent = etNickName.getText().toString().trim();
                        if (StringUtils.isEmpty(editContent)) {
                            new ToastUtil(context, "昵称不能为空").show();
                            return;
                        }
                        break;
                }
                // Reached only after validation passed, or with a flag outside 1 and 2, in which
                // case the stored content is passed on exactly as it was given.
                onBtnClickListener.onOkClick(editContent);
                break;
            case R.id.mCustom_dialogCancel:
                onBtnClickListener.onCancelClick();
                break;
            case R.id.imgClose:
                // The close icon only clears the nickname field; it neither calls the listener nor
                // dismisses.
                etNickName.setText("");
                break;
        }

    }

    /**
     * 获取点击按钮事件接口
     */
    public interface OnBtnClickListener {
        void onOkClick(String content);

        void onCancelClick();
    }

    /**
     * 设置按钮点击监听
     */
    public void showChooseDialog(SetPerInfoDialog.OnBtnClickListener onBtnClickListener) {
        // Despite its name this only stores the listener; showing the dialog is still up to the
        // caller.
        this.onBtnClickListener = onBtnClickListener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Restores both buttons to the enabled state once the dialog is dismissed.
        confirmBtn.setEnabled(true);
        cancelBtn.setEnabled(true);
    }
}
