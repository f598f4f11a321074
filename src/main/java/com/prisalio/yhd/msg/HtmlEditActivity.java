package com.prisalio.yhd.msg;

import android.os.Bundle;
import android.view.View;

import com.prisalio.yhd.base.BaseActivity;
import com.prisalio.yhd.databinding.ActivityHtmlEditBinding;
import com.prisalio.yhd.utils.LiveDataBus;

/**
 * 富文本编辑。
 * 点确定后把编辑好的 HTML 通过 LiveDataBus 的 "html" 交给聊天页（ChatActivity 收到后发送），并关闭本页。
 */
public class HtmlEditActivity extends BaseActivity {
    /**
     * Assigned in onCreate; the click listener reads it later.
     */
    ActivityHtmlEditBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityHtmlEditBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // This screen has no title bar, so the whole page is moved below the status bar.
        setStatusBarHeight(binding.getRoot());
        binding.areToolbar.setEditText(binding.arEditText);
        binding.tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The HTML is read when the button is pressed and handed over before finish, so
                // the value is set while this page is still alive.
                LiveDataBus.get().with("html").setValue(binding.arEditText.getHtml());
                finish();
            }
        });
    }
}
