/*
 * Wraps a platform Dialog built from the wait_dialog layout and shows an optional reminder text in
 * it. Cancel settings are passed to the dialog as soon as they are set, while the reminder is
 * applied only when show runs. isShowing reports a flag that show sets and that dismiss or the
 * dialog's own dismiss callback clears.
 */
package com.lorrodex.tools.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lorrodex.tools.R;

public class ReminderDialogs implements DialogInterface.OnDismissListener{
    private String TAG = this.getClass().getSimpleName();
    /**
     * Set in show and cleared in dismiss and onDismiss. The dismiss listener also covers a cancel
     * by the back key or an outside touch.
     */
    private boolean isRunning = false;
    private Context mContext;
    private Dialog progressDialog;
    private TextView msg;
    private String reminder;
    /**
     * Defaults: the back key cancels, while a touch outside does not.
     */
    private boolean cancelOnTouchOutSide = false;
    private boolean cancelable = true;

    public ReminderDialogs(Context context) {
        this.mContext = context;
        progressDialog = new Dialog(mContext, R.style.progress_dialog);
        progressDialog.setContentView(R.layout.wait_dialog);
        progressDialog.setCancelable(cancelable);
        progressDialog.setCanceledOnTouchOutside(cancelOnTouchOutSide);
        progressDialog.setOnDismissListener(this);
        // A transparent window background, so only the layout's own drawing shows.
        progressDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        msg= progressDialog.findViewById(R.id.id_tv_loadingmsg);
    }

    public boolean isCancelable() {
        return cancelable;
    }

    /**
     * 设置是否可以点击返回键取消
     */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        progressDialog.setCancelable(cancelable);
    }

    public void show() {
        // An empty reminder hides the message view; a later non-empty reminder shows it again.
        if (TextUtils.isEmpty(reminder)) {
            msg.setVisibility(View.GONE);
        } else {
            msg.setText(reminder);
            msg.setVisibility(View.VISIBLE);
        }
        progressDialog.show();
        isRunning = true;
    }

    public void dismiss(){
        progressDialog.dismiss();
        isRunning = false;
    }

    public boolean isShowing(){
        return isRunning;
    }

    public String getReminder() {
        return reminder;
    }

    /**
     * Takes effect on the next show; a dialog already showing keeps its old text.
     */
    public void setReminder(String reminder) {
        this.reminder = reminder;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        isRunning = false;
    }

    /**
     * 是否可以点击dialog外部取消dialog
     */
    public boolean isCancelOnTouchOutSide() {
        return cancelOnTouchOutSide;
    }

    public void setCancelOnTouchOutSide(boolean cancelOnTouchOutSide) {
        this.cancelOnTouchOutSide = cancelOnTouchOutSide;
        progressDialog.setCanceledOnTouchOutside(cancelOnTouchOutSide);
    }
}
