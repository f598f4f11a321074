/*
 * A ProgressDialog subclass whose settings are collected by a fluent Builder and applied in one
 * step. The constructors are protected, so code outside the package and its subclasses creates it
 * through build(), which uses the Dialog_Light style, or show(), which also displays it.
 */
package com.prisalio.yhd.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.prisalio.yhd.R;

public class LoadingProgressDialog extends ProgressDialog {
    protected LoadingProgressDialog(Context context) {
        // Theme 0 lets the framework use the context's default dialog theme.
        this(context, 0);
    }

    protected LoadingProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private final Context mContext;
        private String message;
        /**
         * Both flags default to false, so unless set the built dialog ignores the back key and
         * outside touches.
         */
        private boolean cancelable;
        private boolean canceledOnTouchOutside;
        private DialogInterface.OnCancelListener cancelListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setLoadingMessage(int resid) {
            // The string is resolved here with the builder's context, not at build time.
            message = mContext.getString(resid);
            return this;
        }

        public Builder setLoadingMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener cancelListener) {
            this.cancelListener = cancelListener;
            return this;
        }

        public LoadingProgressDialog build() {
            LoadingProgressDialog dialog = new LoadingProgressDialog(mContext, R.style.Dialog_Light);
            dialog.setCancelable(cancelable);
            // The framework's setCanceledOnTouchOutside(true) also turns cancelable on, so with
            // that flag set the dialog is cancelable whatever setCancelable received.
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            dialog.setMessage(message);
            dialog.setOnCancelListener(cancelListener);
            return dialog;
        }

        public LoadingProgressDialog show() {
            // Each call builds a new dialog, so calling show twice displays two dialogs.
            LoadingProgressDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
