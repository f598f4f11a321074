/*
 * Plays one video from the URL that startAct passes in the "url" extra, starting playback as soon
 * as the screen is created. The player gets back presses first, and all playback is released
 * whenever the activity pauses.
 */
package com.prisalio.yhd.msg;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import cn.jzvd.JzvdStd;

import com.prisalio.yhd.R;
import com.prisalio.yhd.base.BaseActivity;

public class VideoPlayActivity extends BaseActivity {

    JzvdStd jzvdStd;
    String url = "";

    public static void startAct(Context context, String url) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        url = getIntent().getStringExtra("url");
        jzvdStd = findViewById(R.id.jzvdstd);
        ImageView iv_back = findViewById(R.id.iv_back);
        // Uri.encode escapes everything except letters, digits, its own unreserved marks and the
        // characters listed here. As a result, ':', '/', '?', '&', '=' and existing '%' escapes
        // keep the URL's shape, while a space, for example, becomes %20.
        String encodedUrl = Uri.encode(url,"-![.:/,%?&=]");
        Log.e("===","======+++"+url);
        Log.e("===","======+++"+encodedUrl);
        jzvdStd.setUp(encodedUrl, "");
        jzvdStd.startVideo();
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // backPress returns true when the player has handled the press itself, and the activity
        // then stays open.
        if (JzvdStd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only onCreate starts playback, so a video released here does not restart when the
        // activity resumes.
        JzvdStd.releaseAllVideos();
    }
}
