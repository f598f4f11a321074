package com.prisalio.yhd.base;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.prisalio.yhd.utils.MyPreferences;

/**
 * 所有首页标签页 Fragment 的基类。
 */
public class BaseFragment extends Fragment {
    /**
     * The host activity, set in onAttach, so it is there before onCreateView.
     */
    protected Activity mActivity;
    protected MyPreferences preferences;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = getActivity();
        preferences = MyPreferences.getInstance(context);
    }

    /**
     * 给标题栏加上状态栏高度的上边距；以下都交给宿主页面（BaseActivity）。
     */
    public void setStatusBarHeight(View view) {
        ((BaseActivity) mActivity).setStatusBarHeight(view);
    }

    public void showLoading() {
        ((BaseActivity) mActivity).showLoading();
    }

    public void dismissLoading() {
        ((BaseActivity) mActivity).dismissLoading();
    }
}
