/*
 * Wraps ProgressDialog with calls for the message, for dismissal and for switching between
 * indeterminate and determinate progress.
 */
package com.QZ.mimisend.view.loadingdialog.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载对话框
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
    }

    public void setLoadingText(String text) {
        setMessage(text);
    }

    public void close() {
        dismiss();
    }

    public void setLoading(boolean loading) {
        setIndeterminate(loading);
    }
}
