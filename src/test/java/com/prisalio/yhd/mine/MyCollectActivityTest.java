package com.prisalio.yhd.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.prisalio.yhd.Harness;
import com.prisalio.yhd.R;
import com.prisalio.yhd.msg.ImageCheckActivity;
import com.prisalio.yhd.msg.VideoPlayActivity;
import com.prisalio.yhd.net.Const;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

import backend.Backend;
import cn.jzvd.JzvdStd;

public class MyCollectActivityTest extends Harness {
    MyCollectActivity activity;

    private void open() {
        loginAs("1001");
        activity = Robolectric.buildActivity(MyCollectActivity.class, new Intent()).setup().get();
        waitFor(() -> count() == 10);
    }

    private int count() {
        return activity.binding.recy.getAdapter() == null ? -1 : activity.binding.recy.getAdapter().getItemCount();
    }

    /** The row at the position, scrolled into view. */
    private View row(int position) {
        activity.binding.recy.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity.binding.recy.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(int position) {
        return ((TextView) row(position).findViewById(R.id.tv_content)).getText().toString();
    }

    private void search(String keywords) {
        activity.binding.etSearch.setText(keywords);
        activity.binding.etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void pagedListWithSearchRefreshAndLoadMore() {
        open();
        assertEquals("我的收藏", activity.binding.viewTitle.tvViewTitle.getText().toString());
        assertEquals("血压控制目标130/80", text(0));
        assertEquals("2024-05-12 10:30:00", ((TextView) row(0).findViewById(R.id.tv_time)).getText().toString());
        assertEquals(View.GONE, row(0).findViewById(R.id.iv_img).getVisibility());
        assertEquals(View.GONE, row(6).findViewById(R.id.tv_content).getVisibility()); // a picture
        assertEquals(View.VISIBLE, row(8).findViewById(R.id.iv_play).getVisibility()); // a video

        assertTrue(activity.binding.refresh.autoLoadMore());
        waitFor(() -> count() == 12);
        assertEquals("空腹血糖控制在7.0以下，餐后两小时不超过10.0", text(11));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse("all 12 shown: no more to load", activity.binding.refresh.autoLoadMore());

        JsonObject saved = backend.list("collections").get(0).getAsJsonObject().deepCopy();
        saved.addProperty("id", backend.nextId("collections"));
        saved.addProperty("msg", "新收藏：糖尿病饮食要点");
        saved.addProperty("addtime", "2024-06-01 09:00:00");
        backend.list("collections").add(saved);
        assertTrue(activity.binding.refresh.autoRefresh());
        waitFor(() -> count() == 10 && "新收藏：糖尿病饮食要点".equals(text(0)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        search("血糖");
        waitFor(() -> count() == 3);
        assertEquals(Arrays.asList("复诊时请带上近一周的血糖记录", "低血糖时先吃15克糖，15分钟后复测血糖", "空腹血糖控制在7.0以下，餐后两小时不超过10.0"),
                Arrays.asList(text(0), text(1), text(2)));
        search("没有这样的收藏");
        waitFor(() -> count() == 0);
        assertEquals(View.VISIBLE, activity.binding.tvEmpty.getVisibility());
        assertEquals(View.GONE, activity.binding.refresh.getVisibility());
        search("");
        waitFor(() -> count() == 10);
        assertEquals(View.GONE, activity.binding.tvEmpty.getVisibility());
    }

    @Test
    public void openAPictureFullScreenAndPlayAVideo() {
        open();
        activity.binding.refresh.autoLoadMore();
        waitFor(() -> count() == 12);
        row(10).findViewById(R.id.iv_img).performClick();
        Intent picture = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageCheckActivity.class.getName(), picture.getComponent().getClassName());
        // the pictures of the list in order; the tapped one is the second
        assertEquals(Arrays.asList("https://img.clinic.example/collect/xuetang.jpg", "https://img.clinic.example/collect/shipu1.jpg"), Const.listPics);
        assertEquals(1, picture.getIntExtra("index", -1));
        ImageCheckActivity viewer = Robolectric.buildActivity(ImageCheckActivity.class, picture).setup().get();
        assertEquals("2/2", ((TextView) viewer.findViewById(R.id.tv_view_title)).getText().toString());

        row(8).findViewById(R.id.iv_play).performClick();
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("https://video.clinic.example/collect/yundong.mp4", video.getStringExtra("url"));
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, video).setup().get();
        assertEquals("https://video.clinic.example/collect/yundong.mp4", ((JzvdStd) player.findViewById(R.id.jzvdstd)).jzDataSource.getCurrentUrl().toString());
    }

    @Test
    public void deleteOnlyAfterConfirming() {
        open();
        row(0).findViewById(R.id.tv_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确认删除这条收藏？", ((TextView) confirm.findViewById(R.id.tv_confirm_title)).getText().toString());
        confirm.findViewById(R.id.btn_confirm_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(Backend.find(backend.list("collections"), "id", "12"));
        assertEquals(10, count());

        row(0).findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_confirm).performClick();
        waitFor(() -> count() == 9);
        assertNull(Backend.find(backend.list("collections"), "id", "12"));
        assertEquals("足部每天检查有无破损", text(0));
    }

    @Test
    public void sendAnItemBackToTheChat() {
        open();
        row(8).findViewById(R.id.tv_share).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(1, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("video", result.getStringExtra("msgtype"));
        assertEquals("https://video.clinic.example/collect/yundong.mp4", result.getStringExtra("video"));
        assertEquals("https://img.clinic.example/collect/yundong.jpg", result.getStringExtra("videoThumbPath"));
    }
}
