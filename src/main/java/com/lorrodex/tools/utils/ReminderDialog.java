/*
 * Wraps an Android Dialog in one of two layouts chosen by style: EDIT has a name field and a
 * confirm button, and REMINDER has a message plus confirm and cancel buttons. Setters only store
 * values; create() inflates the layout and applies them, and show() displays the dialog, so
 * setters called after create() do not reach the views. Button clicks record whether the user
 * confirmed and then dismiss the dialog. The dismissal callback passes that flag to the dismiss
 * listener and then resets it.
 */
package com.lorrodex.tools.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorRes;
import android.support.annotation.IntDef;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrodex.tools.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 编辑框
 * 提示框
 */

public class ReminderDialog implements DialogInterface.OnDismissListener, View.OnClickListener, DialogInterface.OnKeyListener {
    private Context context;
    private boolean cancelable = true;
    /**
     * Defaults to 0, which is EDIT, when setStyle() is never called.
     */
    private int reminderStyle;
    private String TAG = this.getClass().getSimpleName();
    private Dialog progressDialog;
    private String mTitle;
    private TextView tvTitle;
    private Button btnConfirm;
    private Button btnCancel;
    private EditText etName;
    private TextView tvReminder;
    private String reminder;
    private onDismissListener mOnDismissListener;
    private onConfimListener mOnConfimListener;
    /**
     * True only between a confirm click and the next onDismiss(), which passes it on and clears
     * it.
     */
    private boolean confirm;
    /**
     * Tracked apart from the Dialog: show() and dismiss() set it, and onDismiss() refreshes it
     * from the Dialog.
     */
    private boolean isShowing;
    public static final int EDIT = 0;
    public static final int REMINDER = 1;
    private boolean isDismissing;
    private boolean cancelOnTouchOutSide = false;
    private String sConfirm;
    private String sCancel;
    private LinearLayout llTop;
    /**
     * -1 means no color was chosen; any other value is a color resource id that create() resolves.
     */
    @ColorRes
    protected int colors = -1;

    /**
     * 监听这个的回调 确定 true
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        // Also runs for back-key and outside-touch dismissals, which report false.
        isShowing = progressDialog.isShowing();
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(this, confirm);
        }
        // Cleared so that a later back-key or outside dismissal does not report an earlier
        // confirm.
        confirm = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // Set before dismiss() so the dismiss callback sees a confirmed result.
                confirm = true;
                dismiss();
                if (mOnConfimListener != null) {
                    mOnConfimListener.onConfirm(this, v);
                }
                break;
            case R.id.btn_cancel:
                confirm = false;
                dismiss();
                if (mOnConfimListener != null) {
                    mOnConfimListener.onCancel(this, v);
                }
                break;
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirm = false;

        }
        // Returning false leaves the back key to the Dialog's default handling, which cancels the
        // dialog when it is cancelable.
        return false;
    }

    public ReminderDialog(Context context) {
        this.context = context;
        // No views exist until create() sets the content view.
        progressDialog = new Dialog(context, R.style.progress_dialog);
    }

    public ReminderDialog setStyle(@REMINDER_STYLE int reminderStyle) {
        this.reminderStyle = reminderStyle;
        return this;
    }

    public ReminderDialog setTitle(String title) {
        mTitle = title;
        return this;
    }

    public ReminderDialog setConfirmText(String confirmText) {
        sConfirm = confirmText;
        return this;
    }

    public ReminderDialog setCancelText(String cancelText) {
        sCancel = cancelText;
        return this;
    }

    public ReminderDialog setReminder(String reminder) {
        this.reminder = reminder;
        return this;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public boolean isCancelOnTouchOutSide() {
        return cancelOnTouchOutSide;
    }

    public ReminderDialog setCancelOnTouchOutSide(boolean cancelOnTouchOutSide) {
        this.cancelOnTouchOutSide = cancelOnTouchOutSide;
        return this;
    }

    public ReminderDialog setBackgroundColor(@ColorRes int color) {
        this.colors = color;
        return this;
    }

    public ReminderDialog create() {
        if (reminderStyle == EDIT) { //编辑框
            progressDialog.setContentView(R.layout.reminder_edit);
            tvTitle = progressDialog.findViewById(R.id.tv_reminder_title);
            etName = progressDialog.findViewById(R.id.et_edit_name);
            btnConfirm = progressDialog.findViewById(R.id.btn_confirm);
            // Null or empty text keeps the layout's default label.
            if (!TextUtils.isEmpty(sConfirm)) {
                btnConfirm.setText(sConfirm);
            }
            btnConfirm.setOnClickListener(this);
            // EDIT binds no cancel button, so setCancelText() has no effect in this style.
            progressDialog.setOnKeyListener(this);
        } else if (reminderStyle == REMINDER) {//提示框
            progressDialog.setContentView(R.layout.reminder_reminder);
            tvTitle = progressDialog.findViewById(R.id.tv_reminder_title);
            tvReminder = progressDialog.findViewById(R.id.tv_reminder);
            btnConfirm = progressDialog.findViewById(R.id.btn_confirm);
            btnCancel = progressDialog.findViewById(R.id.btn_cancel);
            tvReminder.setText(reminder);
            if (!TextUtils.isEmpty(sCancel)) {
                btnCancel.setText(sCancel);
            }
            if (!TextUtils.isEmpty(sConfirm)) {
                btnConfirm.setText(sConfirm);
            }

            btnConfirm.setOnClickListener(this);
            btnCancel.setOnClickListener(this);
            progressDialog.setOnKeyListener(this);
        }
        // Null or empty title keeps the layout's default text.
        if (!TextUtils.isEmpty(mTitle)) {
            tvTitle.setText(mTitle);
        }
        llTop = progressDialog.findViewById(R.id.ll_top);
        // The cast requires ll_top in both layouts to use a GradientDrawable background; setColor
        // changes this dialog's own copy of that drawable.
        GradientDrawable topBg = (GradientDrawable) llTop.getBackground().mutate();
        if (colors != -1) {//设置了颜色
            topBg.setColor(context.getResources().getColor(colors));
        }
        // Applied only here, so setCancelable() and setCancelOnTouchOutSide() must be called
        // before create().
        progressDialog.setCancelable(cancelable);
        progressDialog.setCanceledOnTouchOutside(cancelOnTouchOutSide);
        progressDialog.setOnDismissListener(this);
        // Transparent window background, so only the layout's own shapes show.
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return this;
    }

    public ReminderDialog show() {
        isDismissing = false;
        isShowing = true;
        progressDialog.show();
        // create() must run first; the field is emptied on every show, so earlier input does not
        // reappear.
        if (reminderStyle == EDIT) {
            etName.setText("");
        }
        return this;
    }

    public void dismiss() {
        isDismissing = true;
        isShowing = false;
        progressDialog.dismiss();
    }


    public void setOnDismissListener(onDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
    }


    public String getInputName() {
        String inputName = "";
        // REMINDER returns ""; EDIT returns the trimmed text, e.g. "  abc " becomes "abc".
        if (reminderStyle == EDIT) {
            inputName = etName.getText().toString().trim();
        }
        return inputName;
    }


    public void setOnConfimListener(onConfimListener onConfimListener) {
        mOnConfimListener = onConfimListener;
    }

    public boolean isShowing() {
        return isShowing;
    }

    public void setShowing(boolean showing) {
        isShowing = showing;
    }

    public interface onDismissListener {
        void onDismiss(ReminderDialog reminderDialog, boolean resultStatus);
    }

    public interface onConfimListener {
        void onConfirm(ReminderDialog reminderDialog, View v);

        void onCancel(ReminderDialog reminderDialog, View v);
    }

    /**
     * Limits setStyle() arguments to EDIT or REMINDER for lint checks.
     */
    @IntDef(value = {EDIT, REMINDER})
    @Retention(RetentionPolicy.SOURCE) //不会存入.class文件中
    public @interface REMINDER_STYLE {

    }
}
