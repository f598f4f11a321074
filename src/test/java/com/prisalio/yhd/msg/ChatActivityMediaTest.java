/*
 * Robolectric tests drive the chat screen's media features against a local backend: picking
 * pictures and videos, hold-to-talk voice recording, voice playback, collecting messages and
 * sending them back from My collection, the full-screen picture viewer, and the meal and check
 * tags on a patient's pictures. Helpers from the support class open a conversation, seed messages
 * with say and read the backend's stored records. The helpers here feed the picture picker, write
 * test files, fetch stored uploads and advance the recorder clock. Sending tests usually wait
 * until the backend's last message matches and the local row has taken that message's server id.
 * Const.listPics is static state shared by the chat, the meal pictures screen and the viewer, so
 * tests that start the viewer directly fill it first.
 */
package com.prisalio.yhd.msg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.graphics.drawable.AnimationDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.prisalio.yhd.R;
import com.prisalio.yhd.adapter.ChartAdapter;
import com.prisalio.yhd.bean.ChatHistoryResponse;
import com.prisalio.yhd.bean.CollectBean;
import com.prisalio.yhd.mine.MyCollectActivity;
import com.prisalio.yhd.net.Const;
import com.prisalio.yhd.utils.TimeUtil;
import com.prisalio.yhd.view.XListView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import backend.Messages;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/** The chat screen's media jobs (issue 12): pictures, video, voice, My collection, full-screen pictures, meal and check tags. */
public class ChatActivityMediaTest extends ChatTestSupport {

    /** What the gallery hands back: a file the test made. */
    void pick(int button, String path) throws Exception {
        Thread.sleep(900); // PictureSelector ignores a second call within 800 ms
        // Clearing the static listener first means the assertNotNull below proves that this click
        // registered a fresh result callback.
        PictureSelectionConfig.listener = null;
        chat.findViewById(button).performClick();
        assertNotNull(PictureSelectionConfig.listener);
        LocalMedia media = new LocalMedia();
        media.setPath(path);
        // The result is delivered as if the user had chosen this one file in the gallery.
        PictureSelectionConfig.listener.onResult(Collections.singletonList(media));
    }

    File file(String name, byte[] bytes) throws Exception {
        // The file goes into the activity's own cache directory so the app can read it as a local
        // path.
        File f = new File(chat.getCacheDir(), name);
        Files.write(f.toPath(), bytes);
        return f;
    }

    static byte[] fetch(String url) throws Exception {
        // The whole body is read, so uploaded bytes can be compared with the originals byte for
        // byte.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void sendsPicturesAndVideosThroughTheUploadAndShowsThem() throws Exception {
        open("1001", 0, "3001", "", "2001");
        // A real image from the app's resources is used, so the upload carries bytes that decode
        // as a picture.
        byte[] png = Files.readAllBytes(new File("src/main/res/mipmap-xhdpi/ic_chat_tupian.png").toPath());
        File picture = file("meal.png", png);
        chat.findViewById(R.id.iv_chat_add).performClick();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.llayout_chat_pics).getVisibility());
        pick(R.id.tv_chat_photos, picture.getPath());
        // The bubble appears at once with the local path and isSend 1, before the upload has
        // finished.
        assertEquals(picture.getPath(), lastRow().imgContent);
        assertEquals(1, lastRow().isSend);
        // Both conditions are needed: the backend must store an image message, and the local row
        // must have swapped to that message's server id.
        waitFor(() -> "image".equals(str(last("3001"), "msgType")) && lastRow().msgId.equals(str(last("3001"), "id")));
        String stored = str(last("3001"), "imgContent");
        // The stored address points at the backend's file route, so fetching it returns exactly
        // what was uploaded.
        assertTrue(stored.startsWith(backend.url() + "/files/"));
        assertArrayEquals(png, fetch(stored));
        // a picture off the image host is shown from its own address
        waitFor(() -> ((ImageView) lastRowView().findViewById(R.id.iv_right_pic)).getDrawable() != null);
        lastRowView().findViewById(R.id.iv_right_pic).performClick();
        Intent full = next();
        assertEquals(ImageCheckActivity.class.getName(), full.getComponent().getClassName());
        // The viewer gets only an index, and the address is looked up in the shared
        // Const.listPics, so the list must already hold the stored address.
        assertEquals(stored, Const.listPics.get(full.getIntExtra("index", -1)));

        // The file's content is never played here; only the upload and the row it produces are
        // checked.
        File video = file("walk.mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        pick(R.id.tv_chat_video, video.getPath());
        waitFor(() -> "video".equals(str(last("3001"), "msgType")) && lastRow().msgId.equals(str(last("3001"), "id")));
        String videoPath = str(last("3001"), "video");
        assertNotNull(str(last("3001"), "videoThumb"));
        View play = lastRowView().findViewById(R.id.iv_right_play);
        assertEquals(View.VISIBLE, play.getVisibility());
        play.performClick();
        // start launches the intent that the play button fired, and player.url shows that the
        // stored video address reached the player.
        VideoPlayActivity player = (VideoPlayActivity) start(next());
        assertEquals(videoPath, player.url);
        player.findViewById(R.id.iv_back).performClick();
        assertTrue(player.isFinishing());

        // a file that is gone fails the upload: the bubble keeps the fail mark
        int messages = Messages.messages(backend, "3001").size();
        pick(R.id.tv_chat_photos, new File(chat.getCacheDir(), "gone.png").getPath());
        // isSend 2 marks a failed send; the fail icon checked below belongs to that state.
        waitFor(() -> lastRow().isSend == 2);
        assertEquals("上传失败", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, lastRowView().findViewById(R.id.iv_send_status).getVisibility());
        assertEquals(messages, Messages.messages(backend, "3001").size());
    }

    /** The recorder's ticker posts each second from the one before, so the clock runs a second at a time. */
    static void seconds(int n) {
        // seconds(52) runs 52 separate one-second idles, so each tick can schedule the next one
        // before the clock moves on.
        for (int i = 0; i < n; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    MotionEvent touch(int action, int y) {
        // Down time and event time are equal, x is fixed at 50, and y is relative to the pressed
        // view.
        long t = SystemClock.uptimeMillis();
        return MotionEvent.obtain(t, t, action, 50, y, 0);
    }

    @Test
    public void recordsVoiceWithTheTimeWarningCancelAndTooShortChecks() throws Exception {
        open("1001", 0, "3001", "", "2001");
        // This toggle swaps the text field for the hold-to-talk button, as the two visibility
        // checks confirm.
        chat.findViewById(R.id.cb_chart_type).performClick();
        View hold = chat.findViewById(R.id.tv_yuyin);
        assertEquals(View.VISIBLE, hold.getVisibility());
        assertEquals(View.GONE, chat.findViewById(R.id.et_chat).getVisibility());
        int rows = chat.list.size();

        hold.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10));
        // A release straight after the press is under the minimum length, so only the too-short
        // toast appears.
        hold.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 10));
        assertEquals("录音时间太短", ShadowToast.getTextOfLatestToast());

        hold.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10));
        View window = popup().getContentView();
        seconds(2);
        assertEquals("2", text(window, R.id.tv_time));
        // Pressed at y 10, a move to y 300 shows the release-to-cancel prompt, and moving back to
        // y 20 restores the slide-up hint.
        hold.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 300));
        assertEquals("松开手指，取消发送", text(window, R.id.tv_tishis));
        hold.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 20));
        assertEquals("手指上滑，取消发送", text(window, R.id.tv_tishis));
        hold.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 300));
        // Releasing while in the cancel state closes the popup and leaves the list with the same
        // number of rows.
        hold.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 300));
        assertFalse(popup().isShowing());
        assertEquals(rows, chat.list.size());

        // the recorder writes its file; from 50 s the time left shows, at 60 s it stops
        hold.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10));
        byte[] amr = "#!AMR\n voice".getBytes();
        // mFileName is the recorder's output path, read reflectively, so known bytes can be
        // written there and compared after upload.
        Files.write(new File((String) ReflectionHelpers.getField(chat, "mFileName")).toPath(), amr);
        window = popup().getContentView();
        // After 52 seconds the limit of 60 leaves 60 − 52 = 8, which is the time-left text checked
        // next.
        seconds(52);
        assertEquals("还可以录8秒", text(window, R.id.tv_tishis));
        // Eight more seconds reach 60, so recording stops while the finger is still down, and the
        // release then sends it.
        seconds(8);
        assertEquals("录音停止，松开自动发送", text(window, R.id.tv_tishis));
        hold.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 10));
        // The length shows as 60'' before the upload and is checked again after the server id
        // arrives, so it survives that swap.
        assertEquals("60''", text(lastRowView(), R.id.tv_right_time));
        waitFor(() -> "voice".equals(str(last("3001"), "msgType")) && lastRow().msgId.equals(str(last("3001"), "id")));
        assertEquals("60", str(last("3001"), "voiceLen"));
        assertArrayEquals(amr, fetch(str(last("3001"), "voice")));
        assertEquals("60''", text(lastRowView(), R.id.tv_right_time));
    }

    @Test
    public void eachRecordingCountsFromItsPressAndAFailedOneResendsWithItsLength() throws Exception {
        open("1001", 0, "3001", "", "2001");
        chat.findViewById(R.id.cb_chart_type).performClick();
        View hold = chat.findViewById(R.id.tv_yuyin);
        // no file is written for the first recording: its upload fails
        hold.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10));
        seconds(3);
        hold.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 10));
        waitFor(() -> lastRow().isSend == 2);
        // The failed row object is kept so its index and voice path can be found after the later
        // row is added.
        ChatHistoryResponse.ChatHistory failed = lastRow();

        hold.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10));
        Files.write(new File((String) ReflectionHelpers.getField(chat, "mFileName")).toPath(), "#!AMR\n".getBytes());
        seconds(2);
        hold.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 10));
        waitFor(() -> "voice".equals(str(last("3001"), "msgType")) && str(last("3001"), "id").equals(lastRow().msgId));
        assertEquals("2", str(last("3001"), "voiceLen"));

        String second = str(last("3001"), "id");
        // A file is written at the failed message's own voice path so that the resend has
        // something to upload.
        Files.write(new File(failed.voice).toPath(), "#!AMR\n".getBytes());
        row(chat.list.indexOf(failed)).findViewById(R.id.iv_send_status).performClick();
        // second is the previous server id, so a different last id means the resend reached the
        // backend.
        waitFor(() -> !second.equals(str(last("3001"), "id")) && str(last("3001"), "id").equals(lastRow().msgId));
        assertEquals("3", str(last("3001"), "voiceLen"));
        assertEquals("3''", text(lastRowView(), R.id.tv_right_time));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void playsAVoiceMessageWithItsAnimationAndMarksItHeard() {
        String voice = backend.url() + "/files/hello.amr";
        JsonObject said = say("3001", "2001", "voice", 1000, "voice", voice, "voiceLen", "3");
        // Registering a 1000 ms duration with no preparation delay lets the shadow media player
        // prepare and finish this address.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(1000, 0));
        open("1001", 0, "3001", "", "2001");
        View row = lastRowView();
        // iv_voice_read marks an unheard voice; playing it hides the mark and the backend records
        // user 1001 in heardBy.
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_voice_read).getVisibility());
        row.findViewById(R.id.ll_left_voice).performClick();
        ImageView icon = row.findViewById(R.id.iv_left_voice);
        assertTrue(((AnimationDrawable) icon.getDrawable()).isRunning());
        assertEquals(View.GONE, row.findViewById(R.id.iv_voice_read).getVisibility());
        waitFor(() -> stored(str(said, "id")).has("heardBy"));
        assertTrue(stored(str(said, "id")).getAsJsonArray("heardBy").contains(new JsonPrimitive("1001")));
        // Two seconds is longer than the 1000 ms clip, so playback has completed and the icon is
        // no longer the running animation.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(icon.getDrawable() instanceof AnimationDrawable);
    }

    @Test
    public void collectsMessagesAndSendsThemBackFromMyCollection() throws Exception {
        say("3001", "2001", "text", 3000, "content", "记得复查血糖");
        say("3001", "2001", "image", 2000, "imgContent", "https://img.clinic.example/chat/meal.jpg");
        JsonObject video = say("3001", "2001", "video", 1000, "video", "https://video.clinic.example/chat/walk.mp4", "videoThumb", "https://img.clinic.example/chat/walk.jpg");
        open("1001", 0, "3001", "", "2001");
        // The seeded text, image and video are the last three rows, at n - 3, n - 2 and n - 1.
        int n = chat.list.size();
        menu(row(n - 3).findViewById(R.id.tv_left_content), "收藏");
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        row(n - 2).findViewById(R.id.iv_left_pic).performLongClick();
        idle();
        // Before collecting, the long-press popup on a received picture is checked to offer
        // exactly collect and quote for this user.
        assertEquals("收藏 引用", texts(popupItems()));
        clickText(popupItems(), "收藏");
        menu(row(n - 1).findViewById(R.id.iv_left_pic), "收藏");
        // The video's collection record is awaited because it is the last of the three to be
        // saved.
        waitFor(() -> record("collections", "msgId", str(video, "id")) != null);

        // sent names the message field that must carry each round's content; the text round has
        // none because collected text goes into the input box instead of being sent.
        String[] sent = {null, "imgContent", "video"};
        String[] contents = {"记得复查血糖", "https://img.clinic.example/chat/meal.jpg", "https://video.clinic.example/chat/walk.mp4"};
        for (int i = 0; i < 3; i++) {
            chat.findViewById(R.id.iv_chat_add).performClick();
            chat.findViewById(R.id.tv_chat_collect).performClick();
            // My collection is opened for a result; the test starts it itself and later passes its
            // result back with receiveResult.
            Intent request = shadowOf(chat).getNextStartedActivityForResult().intent;
            MyCollectActivity collect = (MyCollectActivity) start(request);
            RecyclerView list = collect.findViewById(R.id.recy);
            waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 3);
            idle();
            List<CollectBean.Collect> items = ReflectionHelpers.getField(collect, "collectList");
            texts(list);
            int at = 0;
            // Items are matched by content across msg, imgPath and video, so the position does not
            // depend on list order.
            while (!Arrays.asList(items.get(at).msg, items.get(at).imgPath, items.get(at).video).contains(contents[i])) {
                at++;
            }
            if (i == 0) {
                assertEquals("记得复查血糖", text(list.getChildAt(at), R.id.tv_content));
            }
            list.getChildAt(at).findViewById(R.id.tv_share).performClick();
            // The share click sets the collection screen's result, and handing it back to the chat
            // triggers the send or the fill-in.
            shadowOf(chat).receiveResult(request, shadowOf(collect).getResultCode(), shadowOf(collect).getResultIntent());
            if (i == 0) {
                assertEquals("记得复查血糖", ((EditText) chat.findViewById(R.id.et_chat)).getText().toString());
                continue;
            }
            String key = sent[i];
            String expected = contents[i];
            // The wait also requires sender 1001 and the local row holding the server id, so a
            // seeded message with the same content cannot satisfy it.
            waitFor(() -> expected.equals(str(last("3001"), key)) && "1001".equals(str(last("3001"), "formUserId"))
                    && lastRow().msgId.equals(str(last("3001"), "id")));
        }
        // The last send was the video, so this shows that its thumbnail came through the
        // collection along with the video.
        assertEquals("https://img.clinic.example/chat/walk.jpg", str(last("3001"), "videoThumb"));
    }

    @Test
    public void picturesArrivingInOneFetchOpenFullScreenOnThemselves() {
        open("1001", 0, "3001", "", "2001");
        int n = chat.list.size();
        String first = backend.url() + "/files/first.jpg", second = backend.url() + "/files/second.jpg";
        say("3001", "2001", "image", 0, "imgContent", first);
        say("3001", "2001", "image", 0, "imgContent", second);
        // Both pictures are seeded after the screen opens, so they arrive together in one fetch;
        // waitTicking waits for both rows.
        waitTicking(() -> chat.list.size() == n + 2);
        row(n).findViewById(R.id.iv_left_pic).performClick();
        Intent full = next();
        // The first of the two must open on its own address, and the two are appended to listPics
        // in arrival order.
        assertEquals(first, Const.listPics.get(full.getIntExtra("index", -1)));
        assertEquals(Arrays.asList(first, second), Const.listPics.subList(Const.listPics.size() - 2, Const.listPics.size()));
    }

    @Test
    public void picturesFullScreenSwipeAndSaveAfterConfirming() {
        loginAs("1001");
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        Const.listPics.clear();
        Const.listPics.addAll(Arrays.asList(backend.url() + "/files/a.jpg", backend.url() + "/files/b.jpg", backend.url() + "/files/c.jpg"));
        // Index 1 of three pictures gives the title 2/3; moving the pager to item 2 changes it to
        // 3/3.
        ImageCheckActivity viewer = (ImageCheckActivity) start(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ImageCheckActivity.class).putExtra("index", 1));
        View screen = viewer.getWindow().getDecorView();
        assertEquals("2/3", text(screen, R.id.tv_view_title));
        assertEquals("保存图片", text(screen, R.id.tv_view_title_menu));
        ((ViewPager) viewer.findViewById(R.id.vp_image_check_viewpager)).setCurrentItem(2);
        assertEquals("3/3", text(screen, R.id.tv_view_title));

        viewer.findViewById(R.id.flayout_view_title).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定要保存此图片吗？", text(confirm.getWindow().getDecorView(), R.id.tv_confirm_title));
        confirm.findViewById(R.id.btn_confirm_cancel).performClick();
        // A cancelled confirmation saves nothing, so no toast has been shown.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        viewer.findViewById(R.id.flayout_view_title).performClick();
        confirm.findViewById(R.id.btn_confirm_confirm).performClick();
        idle();
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tagsMealPicturesUrineKetoneAndOtherChecks() {
        JsonObject photo = say("3002", "2002", "image", 1000, "imgContent", "https://img.clinic.example/chat/lunch.jpg");
        open("1001", 1, "3002", "4002", "2002");
        lastRowView().findViewById(R.id.iv_left_pic).performLongClick();
        idle();
        // User 1001 sees only collect and quote on the patient's picture.
        assertEquals("收藏 引用", texts(popupItems())); // a doctor (role 3) does not tag meals

        open("1004", 1, "3002", "4002", "2002");
        View picture = lastRowView().findViewById(R.id.iv_left_pic);
        picture.performLongClick();
        idle();
        // User 1004 opens the same conversation and gets the meal and check tags in addition to
        // collect and quote.
        assertEquals("早餐 午餐 晚餐 加餐 尿酮 收藏 引用 其他", texts(popupItems()));
        String today = TimeUtil.long2date(System.currentTimeMillis());

        clickText(popupItems(), "早餐");
        Dialog meal = ShadowDialog.getLatestDialog();
        // The breakfast dialog fills in the configured meal time itself, so it can be confirmed
        // without choosing a slot.
        waitFor(() -> "07:30".equals(text(meal.getWindow().getDecorView(), R.id.tv_time)));
        assertEquals("早餐", text(meal.getWindow().getDecorView(), R.id.tv_time_type));
        meal.findViewById(R.id.tv_sure).performClick();
        waitFor(() -> "早餐标记成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject tag = record("foodImages", "msgId", str(photo, "id"));
        // The stored tag holds type 1, today's date in TimeUtil's format and the configured time.
        assertEquals(Arrays.asList("1", today, "07:30"), Arrays.asList(str(tag, "type"), str(tag, "dateTime"), str(tag, "time")));

        menu(picture, "午餐");
        Dialog lunch = ShadowDialog.getLatestDialog();
        RecyclerView slots = lunch.findViewById(R.id.recy_time);
        waitFor(() -> slots.getVisibility() == View.VISIBLE);
        lunch.findViewById(R.id.tv_sure).performClick();
        // Lunch shows a list of slots and refuses to confirm until one is picked; 12:30 is the
        // second slot, at child index 1.
        assertEquals("请先选择日期时间", ShadowToast.getTextOfLatestToast());
        clickText(slots, "12:30");
        assertTrue(slots.getChildAt(1).findViewById(R.id.tv_time_item).isSelected());
        lunch.findViewById(R.id.tv_sure).performClick();
        waitFor(() -> "午餐标记成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("12:30", str(record("foodImages", "msgId", str(photo, "id")), "time"));

        menu(picture, "加餐");
        Dialog snack = ShadowDialog.getLatestDialog();
        waitFor(() -> "未配置餐单".equals(text(snack.getWindow().getDecorView(), R.id.tv_time)));
        // With no configured menu for the snack, the dialog says so and its confirm button cannot
        // be clicked.
        assertFalse(snack.findViewById(R.id.tv_sure).isClickable());

        menu(picture, "尿酮");
        Dialog ketone = ShadowDialog.getLatestDialog();
        ketone.findViewById(R.id.tv_sure).performClick();
        // The ketone dialog requires a score before it confirms.
        assertEquals("请先输入尿酮评分", ShadowToast.getTextOfLatestToast());
        ((EditText) ketone.findViewById(R.id.et_niaotong)).setText("2");
        ketone.findViewById(R.id.tv_sure).performClick();
        waitFor(() -> "标记成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject check = record("inspections", "classify", "16");
        // The check record ties the recipe id, the score, today's date and the tagged picture's
        // address together.
        assertEquals(Arrays.asList("4002", "2", today, "https://img.clinic.example/chat/lunch.jpg"),
                Arrays.asList(str(check, "rid"), str(check, "score"), str(check, "addTime"), check.getAsJsonArray("imgpath").get(0).getAsString()));

        menu(picture, "其他");
        Dialog other = ShadowDialog.getLatestDialog();
        other.findViewById(R.id.tv_sure).performClick();
        // The other-checks dialog needs a category before it confirms.
        assertEquals("请先选择日期及标记类型", ShadowToast.getTextOfLatestToast());
        RecyclerView catalogue = other.findViewById(R.id.recy_qita);
        assertTrue(texts(catalogue).startsWith("一般检查 腹围 人体成分分析 心电图 心电图 超声检查 超声检查 抽血 肝功"));
        clickText(catalogue, "肝功");
        // Resetting clears the success toast from the ketone tag, so the wait below can only be
        // satisfied by this new save.
        ShadowToast.reset();
        other.findViewById(R.id.tv_sure).performClick();
        waitFor(() -> "标记成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(record("inspections", "classify", "4"));
    }

    @Test
    public void mealPictureRowsOpenTheMealPicturesScreen() {
        JsonObject meal = new JsonObject();
        meal.addProperty("chatId", "3002");
        meal.addProperty("formUserId", "2002");
        meal.addProperty("msgType", "imageText");
        // The message is built by hand and saved directly because it carries a nested list of meal
        // groups, each with a type, a time and its pictures.
        meal.add("foodImgVos", JsonParser.parseString("[{\"userId\":\"2002\",\"dateTime\":\"2025-06-10\",\"type\":1,\"time\":\"07:30\","
                + "\"foodImageList\":[\"https://img.clinic.example/f/1.jpg\",\"https://img.clinic.example/f/2.jpg\"]},"
                + "{\"userId\":\"2002\",\"dateTime\":\"2025-06-10\",\"type\":2,\"time\":\"12:00\",\"foodImageList\":[\"https://img.clinic.example/f/3.jpg\"]}]"));
        Messages.save(backend, meal);
        open("1001", 1, "3002", "4002", "2002");
        View row = lastRowView();
        assertEquals("上传了2025-06-10的餐图", text(row, R.id.tv_can_title_left));
        RecyclerView meals = row.findViewById(R.id.recy_can_left);
        // Each group shows as a meal label plus its time, in the order of the groups.
        assertEquals("早餐07:30 中餐12:00", texts(meals));

        row.findViewById(R.id.ll_can_left).performClick();
        CantuActivity cantu = (CantuActivity) start(next());
        assertEquals("餐图", text(cantu.getWindow().getDecorView(), R.id.tv_view_title));
        RecyclerView list = cantu.findViewById(R.id.recy);
        assertEquals("早餐07:30 中餐12:00", texts(list));
        RecyclerView pictures = list.getChildAt(0).findViewById(R.id.recy_can_pic);
        // Tapping the second picture of the first group opens the viewer at index 1, with listPics
        // replaced by that group's two pictures only.
        pictures.getChildAt(1).performClick();
        Intent full = shadowOf(cantu).getNextStartedActivity();
        assertEquals(ImageCheckActivity.class.getName(), full.getComponent().getClassName());
        assertEquals(1, full.getIntExtra("index", -1));
        assertEquals(Arrays.asList("https://img.clinic.example/f/1.jpg", "https://img.clinic.example/f/2.jpg"), Const.listPics);
    }

    @Test
    public void aMealTimeFromAnEarlierLoadIsNotConfirmedWithANewDate() {
        say("3002", "2002", "image", 1000, "imgContent", "https://img.clinic.example/chat/breakfast.jpg");
        open("1004", 1, "3002", "4002", "2002");
        menu(lastRowView().findViewById(R.id.iv_left_pic), "早餐");
        Dialog meal = ShadowDialog.getLatestDialog();
        // The dialog first loads the breakfast time already configured.
        waitFor(() -> "07:30".equals(text(meal.getWindow().getDecorView(), R.id.tv_time)));
        // The lock on backend keeps this change from racing with the server threads that read the
        // same list.
        synchronized (backend) {
            backend.list("mealTimes").add(JsonParser.parseString("{\"recipeId\":\"4002\",\"type\":\"1\",\"time\":\"09:30\"}"));
        }
        meal.findViewById(R.id.tv_date).performClick();
        // Picking a date again reloads the meal times; with two configured times the dialog now
        // shows slots instead of a fixed time.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_wheel_date_done).performClick();
        RecyclerView slots = meal.findViewById(R.id.recy_time);
        waitFor(() -> slots.getVisibility() == View.VISIBLE);
        // The time from the first load is not reused: confirming without a slot is refused and the
        // dialog stays open.
        meal.findViewById(R.id.tv_sure).performClick();
        assertEquals("请先选择日期时间", ShadowToast.getTextOfLatestToast());
        assertTrue(meal.isShowing());
    }

    /** The full-screen viewer on the pictures a, b and c, with storage granted. */
    ImageCheckActivity viewer() {
        loginAs("1001");
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        Const.listPics.clear();
        Const.listPics.addAll(Arrays.asList(backend.url() + "/files/a.jpg", backend.url() + "/files/b.jpg", backend.url() + "/files/c.jpg"));
        return (ImageCheckActivity) start(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ImageCheckActivity.class).putExtra("index", 1));
    }

    @Test
    public void aSavedPictureIsWrittenAndItsStreamClosed() {
        ImageCheckActivity viewer = viewer();
        ShadowContentResolver resolver = shadowOf(viewer.getContentResolver());
        // Fixing the next insert id makes the save open the output stream registered below for the
        // images URI ending in /1.
        resolver.setNextDatabaseIdForInserts(0);
        boolean[] closed = {false};
        // close is overridden to record that the save closed its stream; size shows that bytes
        // were written before that.
        ByteArrayOutputStream written = new ByteArrayOutputStream() {
            @Override
            public void close() {
                closed[0] = true;
            }
        };
        resolver.registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), written);
        viewer.findViewById(R.id.flayout_view_title).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_confirm).performClick();
        idle();
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(written.size() > 0);
        assertTrue(closed[0]);
    }

    @Test
    public void theViewerKeepsItsPicturesWhenTheScreenTurns() {
        viewer();
        // Recreating the last started controller builds a new viewer instance, which must still
        // show picture 2 of 3.
        started.get(started.size() - 1).recreate();
        ImageCheckActivity turned = (ImageCheckActivity) started.get(started.size() - 1).get();
        assertEquals("2/3", text(turned.getWindow().getDecorView(), R.id.tv_view_title));
    }

    @Test
    public void slidingUpFromThePressPointCancelsTheRecording() {
        open("1001", 0, "3001", "", "2001");
        chat.findViewById(R.id.cb_chart_type).performClick();
        View hold = chat.findViewById(R.id.tv_yuyin);
        int rows = chat.list.size();
        // Pressed at y 30, a move to y −80 lies 110 pixels above the press point, far enough to
        // cancel, so releasing there adds no row.
        hold.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 30));
        View window = popup().getContentView();
        seconds(2);
        hold.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, -80));
        assertEquals("松开手指，取消发送", text(window, R.id.tv_tishis));
        hold.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, -80));
        assertEquals(rows, chat.list.size());
    }

    static long uploadThreads() {
        // Only live Volley network dispatcher threads are counted, so the count before and after
        // the uploads shows whether uploads leave a running queue behind.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof com.android.volley.NetworkDispatcher && t.isAlive()).count();
    }

    @Test
    public void uploadsStartNoRequestQueueOfTheirOwn() throws Exception {
        open("1001", 0, "3001", "", "2001");
        long before = uploadThreads();
        File picture = file("meal.png", Files.readAllBytes(new File("src/main/res/mipmap-xhdpi/ic_chat_tupian.png").toPath()));
        chat.findViewById(R.id.iv_chat_add).performClick();
        pick(R.id.tv_chat_photos, picture.getPath());
        waitFor(() -> "image".equals(str(last("3001"), "msgType")) && lastRow().msgId.equals(str(last("3001"), "id")));
        // Dispatcher threads may need a moment to stop, so the count is awaited rather than
        // asserted at once.
        waitFor(() -> uploadThreads() == before);

        pick(R.id.tv_chat_photos, new File(chat.getCacheDir(), "gone.png").getPath());
        waitFor(() -> lastRow().isSend == 2);
        waitFor(() -> uploadThreads() == before);
    }

    /** Serves the app's pictures (mipmap-xhdpi) by name; those under /slow/ wait until the gate opens. */
    static MockWebServer pictures(CountDownLatch gate) throws Exception {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                // Requests under /slow/ block this server thread until the gate is counted down,
                // which delays that one picture.
                if (request.getPath().startsWith("/slow/")) {
                    gate.await();
                }
                // The last path segment names a file in mipmap-xhdpi; a name with no such file
                // gets a 404.
                File picture = new File("src/main/res/mipmap-xhdpi", request.getPath().substring(request.getPath().lastIndexOf('/') + 1));
                try {
                    return new MockResponse().setBody(new Buffer().write(Files.readAllBytes(picture.toPath())));
                } catch (java.io.IOException e) {
                    return new MockResponse().setResponseCode(404);
                }
            }
        });
        // Port 0 lets the system pick a free port on the loopback address.
        server.start(java.net.InetAddress.getLoopbackAddress(), 0);
        return server;
    }

    @Test
    public void picturesOffTheImageHostShowInReceivedAndQuotedRows() throws Exception {
        MockWebServer pictures = pictures(new CountDownLatch(0));
        try {
            JsonObject photo = say("3001", "2001", "image", 2000, "imgContent", pictures.url("/chat/ic_chat_true.png").toString());
            // This reply from user 1001 quotes the picture, so the last row is a sent bubble with
            // a quoted picture from the same server.
            say("3001", "1001", "text", 1000, "content", "看到了", "citeMsgId", str(photo, "id"));
            open("1001", 0, "3001", "", "2001");
            int n = chat.list.size();
            waitFor(() -> ((ImageView) row(n - 2).findViewById(R.id.iv_left_pic)).getDrawable() != null);
            waitFor(() -> ((ImageView) row(n - 1).findViewById(R.id.iv_right_pic_yinyong)).getDrawable() != null);
            ImageView quoted = row(n - 1).findViewById(R.id.iv_right_pic_yinyong);
            // The quoted picture must be the fetched one and not the default placeholder resource.
            assertNotEquals(R.mipmap.ic_img_default, shadowOf(quoted.getDrawable()).getCreatedFromResId());
        } finally {
            pictures.shutdown();
        }
    }

    @Test
    public void aPictureLoadedLateStaysOutOfTheRowThatNowShowsAnotherMessage() throws Exception {
        CountDownLatch gate = new CountDownLatch(1);
        MockWebServer pictures = pictures(gate);
        try {
            // The older picture is served slowly and the newer one at once, so the two loads
            // finish in reverse order.
            say("3001", "1001", "image", 2000, "imgContent", pictures.url("/slow/ic_chat_true.png").toString());
            say("3001", "1001", "image", 1000, "imgContent", pictures.url("/chat/ic_down_gray.png").toString());
            open("1001", 0, "3001", "", "2001");
            int n = chat.list.size();
            XListView list = chat.findViewById(R.id.xlv_chat);
            ChartAdapter adapter = (ChartAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
            // the list, scrolled on, hands the row of the waiting picture to the next message
            View row = adapter.getView(n - 2, null, list);
            // Passing row as convertView rebinds the slow picture's row to the newer message, just
            // as a scrolled list reuses rows.
            adapter.getView(n - 1, row, list);
            ImageView picture = row.findViewById(R.id.iv_right_pic);
            waitFor(() -> picture.getDrawable() != null);
            android.graphics.drawable.Drawable shown = picture.getDrawable();
            // A fresh row for the older message requests the slow picture again before the gate
            // opens.
            View later = adapter.getView(n - 2, null, list);
            gate.countDown();
            waitFor(() -> ((ImageView) later.findViewById(R.id.iv_right_pic)).getDrawable() != null);
            // After the slow picture arrives, the reused row still holds the newer message's
            // drawable.
            assertSame(shown, picture.getDrawable());
        } finally {
            // Counting down again lets a server thread still blocked on the gate finish before
            // shutdown.
            gate.countDown();
            pictures.shutdown();
        }
    }
}
