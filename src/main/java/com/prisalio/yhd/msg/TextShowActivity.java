/*
 * Shows the string passed under the "text" intent extra in one text view, below a fixed title and
 * a back button that closes the screen.
 */
package com.prisalio.yhd.msg;

import android.os.Bundle;
import android.view.View;

import com.prisalio.yhd.base.BaseActivity;
import com.prisalio.yhd.databinding.ActivityTextShowBinding;

public class TextShowActivity extends BaseActivity {
    ActivityTextShowBinding binding;
    String text = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityTextShowBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setStatusBarHeight(binding.viewTitle.getRoot());
        binding.viewTitle.tvViewTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.viewTitle.tvViewTitle.setText("文本预览");
        // No default is applied: whatever the extra holds replaces the empty initial value and
        // goes straight to the view.
        text = getIntent().getStringExtra("text");
        binding.tvShow.setText(text);
    }
}
