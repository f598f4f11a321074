/*
 * A centered confirmation dialog that shows a title and two button labels given at construction,
 * and reports which button was pressed to an optional listener before dismissing itself. The
 * constructor only stores the strings; onCreate sets the layout and then findViewsInit applies the
 * window attributes and binds the texts and click handling, so the views exist only once the
 * dialog has been created.
 */
package com.prisalio.yhd.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.prisalio.yhd.R;

public class ConfirmDialog extends Dialog implements View.OnClickListener {
    private final Context context;
    private final String title;
    private final String leftStr;
    private final String rightStr;
    /**
     * Set through the overload below, which takes this class's own interface rather than the
     * framework's DialogInterface listener, so a back press or an outside touch cancels the dialog
     * without calling it.
     */
    private OnCancelListener onCancelListener;

    public void setOnCancelListener(OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    public ConfirmDialog(Context context, String title, String leftStr, String rightStr) {
        super(context, R.style.ShareDialog);
        this.context = context;
        this.title = title;
        this.leftStr = leftStr;
        this.rightStr = rightStr;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_confirm);
        findViewsInit();
    }

    private void findViewsInit() {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Plain assignment replaces any window flags set before, leaving dim-behind as the only
        // one; a dimAmount of 0.5 darkens the content behind to half.
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.5f;
        window.setAttributes(lp);

        TextView tvConfirmTitle = findViewById(R.id.tv_confirm_title);
        tvConfirmTitle.setText(title);
        Button btnConfirmCancel = findViewById(R.id.btn_confirm_cancel);
        btnConfirmCancel.setText(leftStr);
        // Both buttons share this dialog as their listener, and onClick tells them apart by view
        // id.
        btnConfirmCancel.setOnClickListener(this);
        Button btnConfirmSure = findViewById(R.id.btn_confirm_confirm);
        btnConfirmSure.setText(rightStr);
        btnConfirmSure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The left button reports true and the right button false; the listener is optional
            // and may stay null.
            case R.id.btn_confirm_cancel:
                if (onCancelListener != null) {
                    onCancelListener.onCancelDone(true);
                }
                break;
            case R.id.btn_confirm_confirm:
                if (onCancelListener != null) {
                    onCancelListener.onCancelDone(false);
                }
                break;
        }
        // Runs for every click that reaches here, with or without a listener, so either button
        // closes the dialog.
        dismiss();
    }

    public interface OnCancelListener {
        /**
         * Called at most once per click, before the dialog is dismissed.
         */
        void onCancelDone(boolean isCancel);
    }

}
