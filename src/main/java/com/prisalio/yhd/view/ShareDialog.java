/*
 * Bottom sheet whose share entries all build one ACTION_SEND text intent and open the system
 * chooser. The constructor stores title, description and link; onCreate inflates the view binding,
 * makes the window full width at the bottom with a dimmed background and routes all five buttons
 * to onClick. onClick shares for every button except cancel and then dismisses.
 */
package com.prisalio.yhd.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.prisalio.yhd.R;
import com.prisalio.yhd.databinding.ViewShareBinding;

/**
 * 底部分享弹窗。没有接入分享 SDK，四个分享入口都把标题、描述和链接交给系统分享面板；取消关闭弹窗。
 */
public class ShareDialog extends Dialog implements View.OnClickListener {
    private final Context context;
    private final String title;
    private final String description;
    private final String linkUrl;
    private ViewShareBinding binding;

    /**
     * @param type     分享类型（如 "kp" 名片），系统分享面板不区分
     * @param imageUrl 分享图片地址，系统分享面板只分享文字，不使用
     */
    public ShareDialog(Context context, String type, String title, String description, String linkUrl, String imageUrl) {
        super(context, R.style.ShareDialog);
        this.context = context;
        this.title = title;
        this.description = description;
        this.linkUrl = linkUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ViewShareBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Assigning replaces any flags already on the window with only the dim flag; a dimAmount
        // of 0.5 darkens the content behind by half.
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.5f;
        window.setAttributes(lp);

        binding.tvViewShareWechat.setOnClickListener(this);
        binding.tvViewShareCircle.setOnClickListener(this);
        binding.tvViewShareQq.setOnClickListener(this);
        binding.tvViewShareZone.setOnClickListener(this);
        binding.btnViewShareCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any button other than cancel shares first; dismiss runs in both cases.
        if (v.getId() != R.id.btn_view_share_cancel) {
            share();
        }
        dismiss();
    }

    private void share() {
        StringBuilder text = new StringBuilder();
        // Example: description "A" and link "L" give "A\nL"; an empty or null description gives
        // just the link, and a null link leaves the description followed by a newline.
        if (description != null && description.length() > 0) {
            text.append(description).append("\n");
        }
        if (linkUrl != null) {
            text.append(linkUrl);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The title goes in both subject and title extras, so a target app that reads either one
        // gets it.
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TITLE, title);
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        // The chooser is always shown, with "分享到" as its heading, rather than a default app.
        context.startActivity(Intent.createChooser(intent, "分享到"));
    }
}
