/*
 * Robolectric tests of MyCollectActivity's list of collected items: pages of ten, load more,
 * refresh, keyword search, opening pictures and videos, deleting after a confirm, returning an
 * item to the caller, and rows that are reused. open logs in user 1001 and waits for the first
 * page; row scrolls a position into view and lets the RecyclerView bind it, and text reads that
 * row's content. collect adds a new item to the backend, copied from the second stored one. The
 * last test loads pictures from a MockWebServer that holds back one answer, to check that a late
 * picture does not land in a reused row.
 */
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
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.prisalio.yhd.Harness;
import com.prisalio.yhd.R;
import com.prisalio.yhd.msg.ImageCheckActivity;
import com.prisalio.yhd.msg.VideoPlayActivity;
import com.prisalio.yhd.net.Const;
import com.prisalio.yhd.utils.UIUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import backend.Backend;
import cn.jzvd.JzvdStd;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public class MyCollectActivityTest extends Harness {
    MyCollectActivity activity;

    private void open() {
        loginAs("1001");
        activity = Robolectric.buildActivity(MyCollectActivity.class, new Intent()).setup().get();
        // The user has 12 items and a page holds 10, so load more adds 2.
        waitFor(() -> count() == 10);
    }

    private int count() {
        // Gives -1 before an adapter is set, so a wait for any count, 0 included, cannot pass too
        // early.
        return activity.binding.recy.getAdapter() == null ? -1 : activity.binding.recy.getAdapter().getItemCount();
    }

    /** The row at the position, scrolled into view. */
    private View row(int position) {
        activity.binding.recy.scrollToPosition(position);
        // The 100 ms of idle time lets the layout after the scroll run, so the view holder at that
        // position exists when it is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity.binding.recy.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(int position) {
        return ((TextView) row(position).findViewById(R.id.tv_content)).getText().toString();
    }

    private void search(String keywords) {
        activity.binding.etSearch.setText(keywords);
        // Sends the keyboard's search action, which is how a search starts on this screen.
        activity.binding.etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void pagedListWithSearchRefreshAndLoadMore() {
        open();
        assertEquals("我的收藏", activity.binding.viewTitle.tvViewTitle.getText().toString());
        assertEquals("血压控制目标130/80", text(0));
        assertEquals("2024-05-12 10:30:00", ((TextView) row(0).findViewById(R.id.tv_time)).getText().toString());
        assertEquals(View.GONE, row(0).findViewById(R.id.iv_img).getVisibility());
        // Row 6 holds a picture and hides its text; row 8 holds a video and shows the play icon.
        assertEquals(View.GONE, row(6).findViewById(R.id.tv_content).getVisibility()); // a picture
        assertEquals(View.VISIBLE, row(8).findViewById(R.id.iv_play).getVisibility()); // a video

        assertTrue(activity.binding.refresh.autoLoadMore());
        waitFor(() -> count() == 12);
        assertEquals("空腹血糖控制在7.0以下，餐后两小时不超过10.0", text(11));
        // Two seconds of idle time pass before asking again, so the false answer comes from there
        // being no more items, not from a load still finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse("all 12 shown: no more to load", activity.binding.refresh.autoLoadMore());

        // The copy gets a fresh id and the newest addtime.
        JsonObject saved = backend.list("collections").get(0).getAsJsonObject().deepCopy();
        saved.addProperty("id", backend.nextId("collections"));
        saved.addProperty("msg", "新收藏：糖尿病饮食要点");
        saved.addProperty("addtime", "2024-06-01 09:00:00");
        backend.list("collections").add(saved);
        assertTrue(activity.binding.refresh.autoRefresh());
        // A refresh reloads page one, so the count goes back to 10, not 13, and the new item is on
        // top.
        waitFor(() -> count() == 10 && "新收藏：糖尿病饮食要点".equals(text(0)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        search("血糖");
        // Three stored items contain the keyword and appear in the order asserted below.
        waitFor(() -> count() == 3);
        assertEquals(Arrays.asList("复诊时请带上近一周的血糖记录", "低血糖时先吃15克糖，15分钟后复测血糖", "空腹血糖控制在7.0以下，餐后两小时不超过10.0"),
                Arrays.asList(text(0), text(1), text(2)));
        search("没有这样的收藏");
        waitFor(() -> count() == 0);
        // No match shows the empty view and hides the list; the empty search after it brings back
        // 10 rows and hides the empty view again.
        assertEquals(View.VISIBLE, activity.binding.tvEmpty.getVisibility());
        assertEquals(View.GONE, activity.binding.refresh.getVisibility());
        search("");
        waitFor(() -> count() == 10);
        assertEquals(View.GONE, activity.binding.tvEmpty.getVisibility());
    }

    @Test
    public void openAPictureFullScreenAndPlayAVideo() {
        open();
        // Loads the second page so rows 10 and 11 exist.
        activity.binding.refresh.autoLoadMore();
        waitFor(() -> count() == 12);
        row(10).findViewById(R.id.iv_img).performClick();
        Intent picture = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageCheckActivity.class.getName(), picture.getComponent().getClassName());
        // the pictures of the list in order; the tapped one is the second
        assertEquals(Arrays.asList("https://img.clinic.example/collect/xuetang.jpg", "https://img.clinic.example/collect/shipu1.jpg"), Const.listPics);
        // Const.listPics holds the list's two picture URLs in order; the tapped row 10 has the
        // second, index 1, so the viewer's title reads index + 1 over the count, "2/2".
        assertEquals(1, picture.getIntExtra("index", -1));
        ImageCheckActivity viewer = Robolectric.buildActivity(ImageCheckActivity.class, picture).setup().get();
        assertEquals("2/2", ((TextView) viewer.findViewById(R.id.tv_view_title)).getText().toString());

        row(8).findViewById(R.id.iv_play).performClick();
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("https://video.clinic.example/collect/yundong.mp4", video.getStringExtra("url"));
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, video).setup().get();
        // The player's data source gets the same URL the list passed in the intent.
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
        // After cancel, the top item, id 12, is still in the backend and 10 rows remain.
        assertNotNull(Backend.find(backend.list("collections"), "id", "12"));
        assertEquals(10, count());

        row(0).findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_confirm).performClick();
        waitFor(() -> count() == 9);
        assertNull(Backend.find(backend.list("collections"), "id", "12"));
        // After confirming, id 12 is gone, 9 rows remain and the next item moves to the top.
        assertEquals("足部每天检查有无破损", text(0));
    }

    @Test
    public void sendAnItemBackToTheChat() {
        open();
        row(8).findViewById(R.id.tv_share).performClick();
        // Sharing finishes the screen with result code 1 and puts the video item's type, URL and
        // thumbnail in the result.
        assertTrue(activity.isFinishing());
        assertEquals(1, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("video", result.getStringExtra("msgtype"));
        assertEquals("https://video.clinic.example/collect/yundong.mp4", result.getStringExtra("video"));
        assertEquals("https://img.clinic.example/collect/yundong.jpg", result.getStringExtra("videoThumbPath"));
    }

    @Test
    public void aFailedLoadMoreIsAskedForAgain() {
        open();
        JsonObject user = backend.userById("1001");
        // An expired token makes load more fail with the login toast while the 10 rows stay.
        user.addProperty("token", "expired");
        assertTrue(activity.binding.refresh.autoLoadMore());
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(10, count());
        user.addProperty("token", "token1001");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // With the token back, a second load more must be allowed and adds the last 2 rows, so a
        // failed load must not mark the list as done.
        assertTrue(activity.binding.refresh.autoLoadMore());
        waitFor(() -> count() == 12);
    }

    /** A collected item of the user, newest; its msg is what a search finds it by. */
    private void collect(String msgtype, String msg, String imgPath, String video) {
        // Copies item 1 of the list and overwrites type, text, media and time; the thumbnail
        // reuses imgPath.
        JsonObject item = backend.list("collections").get(1).getAsJsonObject().deepCopy();
        item.addProperty("id", backend.nextId("collections"));
        item.addProperty("msgtype", msgtype);
        item.addProperty("msg", msg);
        item.addProperty("imgPath", imgPath);
        item.addProperty("video", video);
        item.addProperty("videoThumbPath", imgPath);
        item.addProperty("addtime", "2024-06-01 09:00:00");
        backend.list("collections").add(item);
    }

    @Test
    public void aRowReusedForAVideoOpensNoPicture() {
        open();
        collect("image", "图甲", "https://img.clinic.example/collect/a.jpg", "");
        collect("video", "图乙", "", "https://video.clinic.example/collect/b.mp4");
        search("图甲");
        // Searching first for the picture item and then for the video item shows each alone in row
        // 0, so the second search reuses the row bound for the picture.
        waitFor(() -> count() == 1 && row(0).findViewById(R.id.iv_play).getVisibility() == View.GONE);
        search("图乙");
        waitFor(() -> row(0).findViewById(R.id.iv_play).getVisibility() == View.VISIBLE);
        row(0).findViewById(R.id.iv_img).performClick();
        // Tapping iv_img on the video row must start no picture viewer.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Encodes a blank RGB image of the given size as PNG bytes.
     */
    static byte[] png(int width, int height) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    @Test
    public void aReusedRowKeepsItsOwnPicture() throws Exception {
        // The latch holds the wide picture's answer for up to 10 seconds, until countDown is
        // called.
        CountDownLatch release = new CountDownLatch(1);
        byte[] wide = png(200, 100);
        byte[] tall = png(100, 200);
        MockWebServer pictures = new MockWebServer();
        pictures.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                // Only /wide.png is held back; /tall.png is answered at once.
                boolean late = request.getPath().equals("/wide.png");
                if (late) {
                    release.await(10, TimeUnit.SECONDS);
                }
                return new MockResponse().setBody(new Buffer().write(late ? wide : tall));
            }
        });
        pictures.start();
        try {
            open();
            collect("image", "图甲", pictures.url("/wide.png").toString(), "");
            collect("image", "图乙", pictures.url("/tall.png").toString(), "");
            search("图甲");
            // One request means the wide picture was asked for, and the search then moves the same
            // row to the tall item while that answer is still held.
            waitFor(() -> count() == 1 && pictures.getRequestCount() == 1);
            search("图乙");
            // 120 dp is the height this test waits for once the row shows the tall picture.
            int portrait = UIUtils.dip2px(activity, 120);
            waitFor(() -> row(0).findViewById(R.id.iv_img).getLayoutParams().height == portrait);
            release.countDown();
            // Releases the wide answer and then, for 1.5 seconds, calls waitFor with a condition
            // that is already true every 10 ms, giving the late answer time to arrive and whatever
            // work it posts a chance to run.
            long end = System.currentTimeMillis() + 1500;
            while (System.currentTimeMillis() < end) {
                waitFor(() -> true);
                Thread.sleep(10);
            }
            ImageView picture = row(0).findViewById(R.id.iv_img);
            // The late 200 by 100 answer must not change the row: the height stays the portrait
            // one and the drawable is still taller than wide.
            assertEquals(portrait, picture.getLayoutParams().height);
            assertTrue(picture.getDrawable().getIntrinsicHeight() > picture.getDrawable().getIntrinsicWidth());
        } finally {
            // Counting down again in finally means a failed test does not leave the dispatcher
            // waiting for 10 seconds before shutdown.
            release.countDown();
            pictures.shutdown();
        }
    }
}
