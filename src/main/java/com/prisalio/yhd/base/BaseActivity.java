package com.prisalio.yhd.base;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.prisalio.yhd.utils.MyPreferences;
import com.prisalio.yhd.utils.StatusBarUtils;
import com.prisalio.yhd.view.LoadingProgressDialog;

/**
 * 所有页面的基类。
 * onResume / onPause / onDestroy are deliberately not declared here: subclasses override them
 * both as public and as protected, and a public override here would break the protected ones.
 */
public class BaseActivity extends FragmentActivity {
    /**
     * The activity itself, typed FragmentActivity so it can be handed to PermissionHelper.
     */
    protected FragmentActivity mActivity;
    protected MyPreferences preferences;
    private LoadingProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both are set before a subclass's onCreate goes on, since subclasses read them right
        // after super.onCreate.
        mActivity = this;
        preferences = MyPreferences.getInstance(this);
        // 沉浸式状态栏：内容延伸到状态栏下面，标题栏用 setStatusBarHeight 让出状态栏的高度
        StatusBarUtils.translucentStatusBar(this, true);
    }

    /**
     * 给标题栏加上状态栏高度的上边距。The top padding is set, not added to, so calling it
     * again on the same view keeps a single status bar height.
     */
    public void setStatusBarHeight(View view) {
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0;
        view.setPadding(view.getPaddingLeft(), height, view.getPaddingRight(), view.getPaddingBottom());
    }

    /**
     * 显示加载框。One dialog per activity, shown again on later calls.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingProgressDialog.Builder(this)
                    .setLoadingMessage("加载中...")
                    .build();
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * 关闭加载框
     */
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
