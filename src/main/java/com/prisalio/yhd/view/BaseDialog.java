package com.prisalio.yhd.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.prisalio.yhd.R;

/**
 * 通用弹窗：一个布局、一个显示位置。
 * It wraps a Dialog rather than extending one; the content view is set in the constructor, so
 * getView works before the first show.
 */
public class BaseDialog {
    protected Context mContext;
    private Dialog mDialog;
    //缓存找到的子控件
    private SparseArray<View> mViews = new SparseArray<>();

    /**
     * @param layoutRes            布局
     * @param gravity              显示位置
     * @param cancelOnTouchOutside 点击弹窗外部是否关闭
     */
    public BaseDialog(Context context, int layoutRes, int gravity, boolean cancelOnTouchOutside) {
        this(context, layoutRes, gravity, cancelOnTouchOutside, false);
    }

    /**
     * @param layoutRes            布局
     * @param gravity              显示位置
     * @param cancelOnTouchOutside 点击弹窗外部是否关闭
     * @param fromBottom           从底部弹出：宽度铺满屏幕，带从下往上的动画
     */
    public BaseDialog(Context context, int layoutRes, int gravity, boolean cancelOnTouchOutside, boolean fromBottom) {
        this.mContext = context;
        mDialog = new Dialog(context, R.style.MyDialogStyle);
        // The attributes object is edited and then handed back through setAttributes; changing its
        // fields alone does not resize the window.
        mDialog.setContentView(layoutRes);
        mDialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        Window window = mDialog.getWindow();
        window.setGravity(gravity);
        WindowManager.LayoutParams params = window.getAttributes();
        if (fromBottom) {
            window.setWindowAnimations(R.style.transparentFrameWindowStyle);
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    /**
     * 根据id获取弹窗里的控件
     */
    public <T extends View> T getView(int viewId) {
        // An id with no matching view caches null, which reads back as a miss, so that lookup
        // repeats on every call.
        View view = mViews.get(viewId);
        if (view == null) {
            view = mDialog.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked cast: asking for the wrong view type fails with ClassCastException where the
        // result is assigned.
        return (T) view;
    }

    public BaseDialog setText(int viewId, String text) {
        // The id must belong to a TextView or a subclass such as Button.
        TextView textView = getView(viewId);
        textView.setText(text);
        return this;
    }

    public BaseDialog setOnViewClick(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    /**
     * 显示中就关闭，没显示就显示。
     * From a worker thread (for example a download progress loop) it can only mean closing, and
     * the dismiss is posted to the main thread.
     */
    public void toggleDialog() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Dismiss on a dialog that is not showing does nothing, so the posted call has
                    // no effect if the dialog already closed.
                    mDialog.dismiss();
                }
            });
            return;
        }
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        } else {
            mDialog.show();
        }
    }

    /**
     * 返回键（及点击外部）是否可以关闭弹窗
     */
    public void setCancelable(boolean cancelable) {
        // False also stops touch-outside cancelling; true does not turn touch-outside back on if
        // the constructor disabled it.
        mDialog.setCancelable(cancelable);
    }

    public Dialog getDialog() {
        return mDialog;
    }
}
