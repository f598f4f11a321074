/*
 * Renders an HTML string from the "html" extra as rich text under a fixed title, and the back
 * button closes the screen.
 */
package com.prisalio.yhd.msg;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.prisalio.yhd.base.BaseActivity;
import com.prisalio.yhd.databinding.ActivityHtmlTextBinding;

public class HtmlTextActivity extends BaseActivity {
    ActivityHtmlTextBinding binding;
/**
 * Starts empty and is replaced by the extra, which is null when the extra is absent.
 */
String html="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityHtmlTextBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setStatusBarHeight(binding.viewTitle.getRoot());
        binding.viewTitle.tvViewTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        binding.viewTitle.tvViewTitle.setText("富文本");

        initView();
    }

    private void initView() {

        html = getIntent().getStringExtra("html");
        Log.e("=====","=======++++"+html);
        // A null or empty value skips fromHtml and leaves the text view as inflated.
        if(!TextUtils.isEmpty(html)){
            binding.areTextView.fromHtml(html);
        }
    }


}
