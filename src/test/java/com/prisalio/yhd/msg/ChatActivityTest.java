/*
 * Robolectric tests for ChatActivity: each test seeds messages through say, opens a chat with
 * open, acts on the real views, and checks both the rows in chat.list and what the backend holds
 * through Messages, last and record. Replies are awaited with waitFor or waitTicking, and any
 * activity the screen starts is read back with next. Two helpers serve the later tests. failedText
 * makes a failed outgoing bubble by taking the member out of the chat for one send. answerPosted
 * blocks until a reply is queued on the main looper, without running it.
 */
package com.prisalio.yhd.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.prisalio.yhd.R;
import com.prisalio.yhd.WebviewActivity;
import com.prisalio.yhd.view.XListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.List;

import backend.Messages;

/** The chat screen's conversation jobs (issue 11): history, sending, receiving, the long-press menu, emoji, replies, links. */
public class ChatActivityTest extends ChatTestSupport {

    @Test
    public void groupChatShowsHistoryOlderPagesPlanHeaderAndOperations() {
        // The fourth say argument acts as an age: item 25 has the smallest value (3,600,000 -
        // 25,000 = 3,575,000) and ends up as the last row, so a larger i means a newer message.
        for (int i = 1; i <= 25; i++) {
            say("3002", "2002", "text", 3_600_000L - i * 1000, "content", "第" + i + "条");
        }
        open("1001", 1, "3002", "4002", "2002");
        List<JsonObject> all = Messages.messages(backend, "3002");
        // Only the newest page of 20 is loaded on open, out of the 25 seeded.
        assertEquals(20, chat.list.size());
        assertEquals("第25条", lastRow().content);
        assertEquals("第25条", text(lastRowView(), R.id.tv_left_content));

        XListView list = chat.findViewById(R.id.xlv_chat);
        // The list must be scrolled to its top, or the drag below scrolls it instead of pulling
        // for older history.
        list.setSelection(0);
        idle();
        long t = SystemClock.uptimeMillis();
        // A 400 px downward drag, from y 100 to 500, is the pull gesture that asks for the next
        // older page.
        for (int[] move : new int[][]{{MotionEvent.ACTION_DOWN, 100}, {MotionEvent.ACTION_MOVE, 250}, {MotionEvent.ACTION_MOVE, 500}, {MotionEvent.ACTION_UP, 500}}) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, move[0], 50, move[1], 0));
        }
        // The cap is 40 (two pages), but only 25 messages exist, so the list settles at 25.
        waitFor(() -> chat.list.size() == Math.min(all.size(), 40));
        // With 25 rows the first row must match all.get(25 - 25), the oldest stored message, which
        // shows older rows are prepended in order.
        assertEquals(str(all.get(all.size() - chat.list.size()), "content"), chat.list.get(0).content);

        assertEquals("李四-减重", ((TextView) chat.findViewById(R.id.tv_view_title)).getText().toString());
        // The header counts whole days since the plan start in Shanghai time. For example, days =
        // 10 gives week 10 / 7 + 1 = 2 and day 10 % 7 + 1 = 4.
        long days = ChronoUnit.DAYS.between(LocalDate.parse("2025-06-02"), LocalDate.now(ZoneId.of("Asia/Shanghai")));
        assertEquals("李四  女  42岁  第" + (days / 7 + 1) + "周 第" + (days % 7 + 1) + "天", text(chat.getWindow().getDecorView(), R.id.tv_name_more));
        TextView status = chat.findViewById(R.id.tv_status);
        assertEquals("执行中", status.getText().toString());
        // The running status is also marked by its text colour, not only by its wording.
        assertEquals(Color.parseColor("#52a2e7"), status.getCurrentTextColor());
        assertEquals("长期体重管理方案", text(chat.getWindow().getDecorView(), R.id.tv_plan));
        assertEquals("2.5kg", text(chat.getWindow().getDecorView(), R.id.tv_weight));
        assertEquals("3.1%", text(chat.getWindow().getDecorView(), R.id.tv_scale));
        RecyclerView tags = chat.findViewById(R.id.recy_tag);
        assertEquals("高血压 脂肪肝", texts(tags));

        // a doctor (role 3) gets five operations and no "more"
        RecyclerView ops = chat.findViewById(R.id.recy_caozuo);
        assertEquals("体重数据 健康档案 患者情况 检查报告 总结报告", texts(ops));
        // The "more" entry stays hidden for this role, so every operation is reached from the five
        // buttons.
        assertEquals(View.GONE, chat.findViewById(R.id.tv_caozuo_more).getVisibility());
        clickText(ops, "体重数据");
        Intent web = next();
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        // The web page gets the patient id 2002 from the open call as its UID parameter.
        assertEquals("https://www.health.example/gyh_weixin/com/zxw/html/contrast/index.html?theme=1&UID=2002", web.getStringExtra("url"));
        chat.findViewById(R.id.ll_plan).performClick();
        // Tapping the plan header opens the plan list for the same patient in a web page.
        assertEquals("https://api.health.example/portal/index.html#/pages/project/proList/proList?uid=2002&source=yhd_h5", next().getStringExtra("url"));

        // the patient's phone comes with the plan header
        chat.findViewById(R.id.tv_chat_phone).performClick();
        Intent call = next();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        // The call uses ACTION_DIAL, which only fills the dialer and needs no call permission.
        assertEquals("tel:13900000002", call.getDataString());
    }

    @Test
    public void otherRolesGetAllOperationsAndSingleChatsNoPlan() {
        open("1005", 1, "3003", "4003", "2003");
        // This role gets seven operations, including the two that the doctor in the previous test
        // does not get.
        assertEquals("体重数据 健康档案 执行餐单 患者情况 检查报告 总结报告 执行修改", texts((RecyclerView) chat.findViewById(R.id.recy_caozuo)));
        assertEquals("暂停执行", text(chat.getWindow().getDecorView(), R.id.tv_status));
        assertEquals("不变", text(chat.getWindow().getDecorView(), R.id.tv_weight));
        chat.findViewById(R.id.tv_caozuo_more).performClick();
        // The serveId in the "more" link comes from the chat details, not from the open call (see
        // moreOperationsWaitForTheChatDetails). The phone parameter is empty here.
        assertEquals("https://api.health.example/doctorH5/index.html#/pages/Kanban/more/index?rid=4003&patientId=2003&dockerPhone=&serveId=6003&userid=1005",
                next().getStringExtra("url"));

        // A chat opened with type 0 and an empty recipe id has no plan, so the plan header and the
        // operations row are hidden.
        open("1001", 0, "3001", "", "2001");
        assertEquals(View.GONE, chat.findViewById(R.id.ll_plan).getVisibility());
        assertEquals(View.GONE, chat.findViewById(R.id.ll_caozuo).getVisibility());
        chat.findViewById(R.id.tv_chat_phone).performClick();
        // A chat without a patient phone gives a toast instead of a dial intent.
        assertEquals("没有查找到手机号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sendsTextShowsFailMarkAndResends() {
        open("1001", 0, "3001", "", "2001");
        EditText input = chat.findViewById(R.id.et_chat);
        View send = chat.findViewById(R.id.btn_chat_send);
        // The send button replaces the add button only while the input holds text.
        assertEquals(View.GONE, send.getVisibility());
        input.setText("今天吃了什么？");
        assertEquals(View.VISIBLE, send.getVisibility());
        assertEquals(View.GONE, chat.findViewById(R.id.iv_chat_add).getVisibility());
        send.performClick();
        // a tap on the sending spinner sends nothing again
        lastRowView().findViewById(R.id.iv_send_status).performClick();
        // The bubble is only settled once its msgId equals the id the backend gave the stored
        // message.
        waitFor(() -> "今天吃了什么？".equals(lastRow().content) && str(last("3001"), "id").equals(lastRow().msgId));
        assertEquals(1, Messages.messages(backend, "3001").stream().filter(m -> "今天吃了什么？".equals(str(m, "content"))).count());
        assertEquals("1001", str(last("3001"), "formUserId"));
        assertEquals("", input.getText().toString());
        assertEquals("今天吃了什么？", text(lastRowView(), R.id.tv_right_content));
        assertEquals(View.GONE, lastRowView().findViewById(R.id.iv_send_status).getVisibility());

        // the server refuses while the doctor is not a member: the bubble gets the fail mark
        JsonObject me = Messages.member(Messages.chat(backend, "3001"), "1001");
        // Taking the member out of the chat makes the backend refuse the next send.
        Messages.chat(backend, "3001").getAsJsonArray("members").remove(me);
        input.setText("在吗？");
        send.performClick();
        // isSend 2 marks a failed bubble; after a successful resend it reads 0.
        waitFor(() -> lastRow().isSend == 2);
        assertEquals("发送失败，请稍后再试", ShadowToast.getTextOfLatestToast());
        View mark = lastRowView().findViewById(R.id.iv_send_status);
        assertEquals(View.VISIBLE, mark.getVisibility());
        // The drawable's source resource tells the fail icon apart from the spinner in the same
        // view.
        assertEquals(R.mipmap.ic_chat_fail, shadowOf(((android.widget.ImageView) mark).getDrawable()).getCreatedFromResId());
        lastRowView().findViewById(R.id.tv_right_content).performLongClick();
        idle();
        // The failed bubble's menu has no withdraw entry.
        assertEquals("复制 收藏 引用", texts(popupItems()));
        popup().dismiss();

        // The member is put back first, so that the tap on the fail mark can resend the message
        // successfully.
        Messages.chat(backend, "3001").getAsJsonArray("members").add(me);
        mark.performClick();
        waitFor(() -> "在吗？".equals(str(last("3001"), "content")) && lastRow().msgId.equals(str(last("3001"), "id")));
        assertEquals(0, lastRow().isSend);
    }

    @Test
    public void receivesPushedMessagesAndWithdrawals() {
        open("1001", 0, "3001", "", "2001");
        JsonObject pushed = say("3001", "2001", "text", 0, "content", "我到医院了");
        // The pushed message must reach the open screen without any user action.
        waitTicking(() -> "我到医院了".equals(lastRow().content));
        View row = lastRowView();
        assertEquals("张三", text(row, R.id.tv_left_name));
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_left).getVisibility());

        Messages.withdraw(backend, pushed);
        // isdel 2 marks a withdrawn row, which turns the bubble into a one-line notice.
        waitTicking(() -> lastRow().isdel == 2);
        row = lastRowView();
        assertEquals("张三撤回了一条消息", text(row, R.id.tv_chehui));
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_chehui).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.ll_left).getVisibility());
        // Re-editing is only offered for one's own withdrawn messages, and this one came from the
        // patient.
        assertEquals(View.GONE, row.findViewById(R.id.tv_edit_again).getVisibility());
    }

    @Test
    public void longPressCopiesCollectsAndQuotes() {
        JsonObject asked = say("3001", "2001", "text", 5000, "content", "请问可以吃水果吗");
        open("1001", 0, "3001", "", "2001");
        View content = lastRowView().findViewById(R.id.tv_left_content);
        content.performLongClick();
        idle();
        assertEquals("复制 收藏 引用", texts(popupItems()));
        clickText(popupItems(), "复制");
        // Copy puts the plain message text on the system clipboard.
        assertEquals("请问可以吃水果吗", ((ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        menu(content, "收藏");
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // Collecting stores a record in collections, keyed by the message id.
        JsonObject collected = record("collections", "msgId", str(asked, "id"));
        assertEquals("1001", str(collected, "uid"));
        assertEquals("请问可以吃水果吗", str(collected, "msg"));

        menu(content, "引用");
        assertEquals(View.VISIBLE, chat.findViewById(R.id.ll_yinyong).getVisibility());
        // The quote bar shows the sender's name and the quoted text, joined by a colon.
        assertEquals("张三:请问可以吃水果吗", text(chat.getWindow().getDecorView(), R.id.tv_yinyong));
        ((EditText) chat.findViewById(R.id.et_chat)).setText("可以适量吃一些");
        chat.findViewById(R.id.btn_chat_send).performClick();
        waitFor(() -> "可以适量吃一些".equals(lastRow().content) && lastRow().msgId.equals(str(last("3001"), "id")));
        // The quote goes to the backend as citeMsgId, and the bar is cleared after sending.
        assertEquals(str(asked, "id"), str(last("3001"), "citeMsgId"));
        assertEquals(View.GONE, chat.findViewById(R.id.ll_yinyong).getVisibility());
        View quote = lastRowView().findViewById(R.id.tv_right_yinyong);
        assertEquals("张三:请问可以吃水果吗", ((TextView) quote).getText().toString());
        quote.performClick();
        // Tapping the quote inside the bubble opens the full quoted text in TextShowActivity.
        TextShowActivity shown = (TextShowActivity) start(next());
        assertEquals("请问可以吃水果吗", text(shown.getWindow().getDecorView(), R.id.tv_show));
        assertEquals("文本预览", text(shown.getWindow().getDecorView(), R.id.tv_view_title));
    }

    @Test
    public void withdrawsOwnMessagesWithin30SecondsAndEditsThemAgain() {
        say("3001", "1001", "text", 60_000, "content", "一分钟前的话");
        JsonObject recent = say("3001", "1001", "text", 2000, "content", "刚说的话");
        open("1001", 0, "3001", "", "2001");
        // The row one minute old is offered no withdraw entry; only the last row, two seconds old,
        // is within the 30-second window.
        row(chat.list.size() - 2).findViewById(R.id.tv_right_content).performLongClick();
        idle();
        assertEquals("复制 收藏 引用", texts(popupItems()));

        menu(lastRowView().findViewById(R.id.tv_right_content), "撤回");
        waitFor(() -> lastRow().isdel == 2);
        assertEquals("撤回成功", ShadowToast.getTextOfLatestToast());
        // Withdrawing marks the stored message withdrawn instead of removing it.
        assertTrue(stored(str(recent, "id")).get("withdrawn").getAsBoolean());
        View row = lastRowView();
        assertEquals("您撤回了一条消息", text(row, R.id.tv_chehui));
        assertEquals(View.GONE, row.findViewById(R.id.ll_right).getVisibility());
        // Edit-again puts the withdrawn text back into the input for a new send.
        row.findViewById(R.id.tv_edit_again).performClick();
        assertEquals("刚说的话", ((EditText) chat.findViewById(R.id.et_chat)).getText().toString());
    }

    @Test
    public void emojiPanelInsertsDeletesAndShowsReceivedCodes() {
        say("3001", "2001", "text", 2000, "content", "好的/::)");
        say("3001", "2001", "text", 1000, "content", "谢谢[emoji_2]");
        open("1001", 0, "3001", "", "2001");
        chat.findViewById(R.id.tv_chat_emoji).performClick();
        waitTicking(() -> chat.findViewById(R.id.ll_emoji).getVisibility() == View.VISIBLE);
        GridView page = (GridView) ((ViewPager) chat.findViewById(R.id.emoji_viewpage)).getChildAt(0);
        EditText input = chat.findViewById(R.id.et_chat);
        // The first two grid items each insert one code, and each code is drawn as an ImageSpan.
        page.performItemClick(null, 0, 0);
        page.performItemClick(null, 1, 1);
        assertEquals("[emoji_1][emoji_2]", input.getText().toString());
        assertEquals(2, input.getText().getSpans(0, input.length(), ImageSpan.class).length);
        // Item 20 deletes backwards, and it removes the whole last code "[emoji_2]" at once, not
        // one character.
        page.performItemClick(null, 20, 20);
        assertEquals("[emoji_1]", input.getText().toString());

        // Both received forms, a slash code and a bracket code, turn into exactly one picture
        // each.
        for (int i = 1; i <= 2; i++) {
            CharSequence shown = ((TextView) row(chat.list.size() - i).findViewById(R.id.tv_left_content)).getText();
            assertEquals(1, ((Spanned) shown).getSpans(0, shown.length(), ImageSpan.class).length);
        }
    }

    @Test
    public void quickReplyFillsTheInputAndRichTextIsSentAndShown() {
        open("1001", 0, "3001", "", "2001");
        chat.findViewById(R.id.iv_reply).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView phrases = dialog.findViewById(R.id.recy);
        // The phrase list loads from the backend, so the test waits for its two phrases.
        waitFor(() -> phrases.getAdapter() != null && phrases.getAdapter().getItemCount() == 2);
        dialog.findViewById(R.id.tv3).performClick();
        // The tv3 tab has no phrases, so its empty view shows.
        waitFor(() -> dialog.findViewById(R.id.tv_null).getVisibility() == View.VISIBLE);
        dialog.findViewById(R.id.tv2).performClick();
        // Switching back to tv2 reloads the same two phrases.
        waitFor(() -> phrases.getVisibility() == View.VISIBLE && phrases.getAdapter().getItemCount() == 2);
        clickText(phrases, "收到，我看一下。");
        // Picking a phrase closes the dialog and puts the phrase into the input.
        assertFalse(dialog.isShowing());
        assertEquals("收到，我看一下。", ((EditText) chat.findViewById(R.id.et_chat)).getText().toString());

        // the rich-text editor hands its HTML back; it is sent and shown in the bubble
        HtmlEditActivity editor = (HtmlEditActivity) start(new Intent(chat, HtmlEditActivity.class));
        EditText editing = editor.findViewById(R.id.arEditText);
        editing.setText("Tips：少油少盐");
        // The first four characters, "Tips", are selected, so the bold button wraps only them.
        editing.setSelection(0, 4);
        find(editor.findViewById(R.id.areToolbar), "B").performClick();
        editor.findViewById(R.id.tv_sure).performClick();
        // Confirming closes the editor, and the chat then sends its HTML as a richText message.
        assertTrue(editor.isFinishing());
        waitFor(() -> "richText".equals(str(last("3001"), "msgType")) && lastRow().msgId.equals(str(last("3001"), "id")));
        assertTrue(str(last("3001"), "richTextMsg").contains("<b>Tips</b>"));
        View bubble = lastRowView().findViewById(R.id.fl_web_right);
        assertEquals(View.VISIBLE, bubble.getVisibility());
        bubble.performClick();
        HtmlTextActivity html = (HtmlTextActivity) start(next());
        // The viewer renders the HTML, so only the plain text is left, without the tags.
        assertEquals("Tips：少油少盐", text(html.getWindow().getDecorView(), R.id.areTextView).trim());
    }

    @Test
    public void sendsTheEvaluationLinkOnlyForChatsWithAPlan() {
        open("1001", 1, "3002", "4002", "2002");
        chat.findViewById(R.id.iv_chat_add).performClick();
        chat.findViewById(R.id.tv_chat_pingjialianjia).performClick();
        waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // Sending the evaluation link also closes the attachment panel.
        assertEquals(View.GONE, chat.findViewById(R.id.llayout_chat_pics).getVisibility());
        assertEquals("link", str(last("3002"), "msgType"));
        String sent = str(last("3002"), "id");
        waitTicking(() -> sent.equals(lastRow().msgId));
        // Four more seconds on the main looper let any later refresh run, and the link must still
        // appear only once.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        assertEquals(1, chat.list.stream().filter(row -> sent.equals(row.msgId)).count());
        View link = lastRowView().findViewById(R.id.layout_right_link_show);
        assertEquals(View.VISIBLE, link.getVisibility());
        assertEquals("服务评价", text(link, R.id.tv_right_link_title));
        link.performClick();
        // The evaluation page gets the chat's recipe id and the current user id.
        assertEquals("https://api.health.example/portal/index.html#/pages/evaluate/evaluate?rid=4002&uid=1001&source=app", next().getStringExtra("url"));

        open("1001", 0, "3001", "", "2001");
        chat.findViewById(R.id.tv_chat_pingjialianjia).performClick();
        // Without a plan the link is refused with a toast, and nothing is sent.
        waitFor(() -> "该会话没有服务方案，不能发送评价".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void rendersLinksUrlsVoicesVideosAndQuotesInOwnAndOthersRows() {
        JsonObject card = say("3002", "2002", "link", 6000, "linkType", "2", "linkTitle", "今日打卡", "linkDescription", "已完成3项",
                "linkUrl", "https://h5.health.example/clock?uid=#USERID#&from=#SOURCE#");
        say("3002", "1001", "text", 5000, "content", "https://www.health.example/article/1");
        say("3002", "2002", "voice", 4000, "voice", backend.url() + "/files/v.amr", "voiceLen", "8");
        say("3002", "2002", "video", 3000, "video", backend.url() + "/files/v.mp4", "videoThumb", backend.url() + "/files/v.jpg");
        say("3002", "1001", "text", 2000, "content", "收到", "citeMsgId", str(card, "id"));
        open("1001", 1, "3002", "4002", "2002");
        // The five seeded rows come last, oldest first, so n - 5 is the link card and n - 1 is the
        // quoting reply.
        int n = chat.list.size();

        View linkRow = row(n - 5);
        assertEquals(View.VISIBLE, linkRow.findViewById(R.id.ll_left_pinglun).getVisibility());
        assertEquals("今日打卡", text(linkRow, R.id.tv_left_pingjia_title));
        linkRow.findViewById(R.id.ll_left_pinglun).performClick();
        // The #USERID# and #SOURCE# placeholders in linkUrl are replaced with the current user id
        // and "app" before the page opens.
        assertEquals("https://h5.health.example/clock?uid=1001&from=app", next().getStringExtra("url"));

        TextView url = row(n - 4).findViewById(R.id.tv_right_content);
        // A plain text that is a URL is shown in the blue link colour and opens in the web view
        // when tapped.
        assertEquals(chat.getColor(R.color.blue), url.getCurrentTextColor());
        url.performClick();
        assertEquals("https://www.health.example/article/1", next().getStringExtra("url"));

        View voice = row(n - 3);
        // The voice length is shown followed by two apostrophes, and the unread mark shows until
        // the voice is played.
        assertEquals("8''", text(voice, R.id.tv_left_time));
        assertEquals(View.VISIBLE, voice.findViewById(R.id.iv_voice_read).getVisibility());

        View video = row(n - 2);
        assertEquals(View.VISIBLE, video.findViewById(R.id.iv_left_play).getVisibility());
        video.findViewById(R.id.iv_left_play).performClick();
        Intent play = next();
        // The play button hands the video file's URL to VideoPlayActivity.
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(backend.url() + "/files/v.mp4", play.getStringExtra("url"));

        // a quoted link shows the quoted message's own title
        assertEquals("李四 : [链接消息]今日打卡", text(row(n - 1), R.id.tv_right_yinyong));
    }

    /** A text the stand-in refuses (the doctor is not a member meanwhile): its bubble stays, failed, its msgId still "". */
    com.prisalio.yhd.bean.ChatHistoryResponse.ChatHistory failedText(String text) {
        // The member object is kept so that exactly the same entry can be added back after the
        // refused send.
        JsonObject me = Messages.member(Messages.chat(backend, "3001"), "1001");
        Messages.chat(backend, "3001").getAsJsonArray("members").remove(me);
        ((EditText) chat.findViewById(R.id.et_chat)).setText(text);
        chat.findViewById(R.id.btn_chat_send).performClick();
        // Waiting for isSend 2 ensures the refusal has been handled before the member returns.
        waitFor(() -> lastRow().isSend == 2);
        Messages.chat(backend, "3001").getAsJsonArray("members").add(me);
        // The returned row object is the one the list holds, so tests can find it again with
        // indexOf or contains.
        return lastRow();
    }

    @Test
    public void failedBubblesStayThroughNewMessagesAndCanBeQuoted() {
        open("1001", 0, "3001", "", "2001");
        com.prisalio.yhd.bean.ChatHistoryResponse.ChatHistory first = failedText("在吗？");
        com.prisalio.yhd.bean.ChatHistoryResponse.ChatHistory second = failedText("看到请回复");
        say("3001", "2001", "text", 0, "content", "我到医院了");
        waitTicking(() -> "我到医院了".equals(lastRow().content));
        // Rebuilding the list for the new message must keep the two failed local bubbles, which
        // have no server id.
        assertTrue(chat.list.contains(first));
        assertTrue(chat.list.contains(second));

        // A failed bubble can still be quoted even though it has no server id.
        menu(row(chat.list.indexOf(second)).findViewById(R.id.tv_right_content), "引用");
        assertEquals(View.VISIBLE, chat.findViewById(R.id.ll_yinyong).getVisibility());
    }

    @Test
    public void aResentMessageAboveTheQuotedOneKeepsTheQuote() {
        open("1001", 0, "3001", "", "2001");
        com.prisalio.yhd.bean.ChatHistoryResponse.ChatHistory failed = failedText("在吗？");
        JsonObject asked = say("3001", "2001", "text", 0, "content", "请问可以吃水果吗");
        waitTicking(() -> "请问可以吃水果吗".equals(lastRow().content));
        menu(lastRowView().findViewById(R.id.tv_left_content), "引用");
        // Resending while a quote is pending attaches that quote to the resent message.
        row(chat.list.indexOf(failed)).findViewById(R.id.iv_send_status).performClick();
        // The resend takes effect at once: the resent row becomes the last row, carrying the
        // pending quote.
        assertEquals("请问可以吃水果吗", lastRow().citeUserChat.content);
        // After the resend, the stored message cites the message quoted just before it.
        waitFor(() -> "在吗？".equals(str(last("3001"), "content")) && str(last("3001"), "id").equals(lastRow().msgId));
        assertEquals(str(asked, "id"), str(last("3001"), "citeMsgId"));
    }

    /** Waits, running nothing, until an answer is posted to the main thread. */
    static void answerPosted() throws InterruptedException {
        // The wait gives up after 10 seconds and polls every 10 ms.
        long end = System.currentTimeMillis() + 10000;
        // The loop only checks whether the queue is idle and never runs it, so the posted answer
        // is still unhandled when the method returns.
        while (android.os.Looper.getMainLooper().getQueue().isIdle()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    @Test
    public void olderHistoryLoadedDuringASendKeepsTheSendingBubbleAndTheQuote() throws Exception {
        for (int i = 1; i <= 45; i++) {
            say("3001", "2001", "text", 3_600_000L - i * 1000, "content", "第" + i + "条");
        }
        open("1001", 0, "3001", "", "2001");
        // The newest row is kept so that the identity check below can tell whether the quote still
        // points at this exact object.
        com.prisalio.yhd.bean.ChatHistoryResponse.ChatHistory quoted = lastRow();
        menu(lastRowView().findViewById(R.id.tv_left_content), "引用");
        chat.onRefresh();
        // The first pull loads a second page, which brings 20 rows up to 40 of the 45.
        waitFor(() -> chat.list.size() == 40);

        ((EditText) chat.findViewById(R.id.et_chat)).setText("好的");
        // Idling lets the text change show the send button before the next pull.
        idle();
        // The second pull asks for the last 5 older messages, and answerPosted holds their answer
        // on the queue.
        chat.onRefresh();
        answerPosted(); // the oldest page comes in while the message is on its way
        // The send runs before the queued older page is applied, so both must merge.
        chat.findViewById(R.id.btn_chat_send).performClick();
        // Merging in the older page must not replace the quoted row object.
        org.junit.Assert.assertSame(quoted, lastRow().citeUserChat);
        waitFor(() -> "好的".equals(str(last("3001"), "content")) && str(last("3001"), "id").equals(lastRow().msgId));
        // The merged list ends up with every stored message once (45 plus the reply), with no
        // duplicate of the sent bubble.
        assertEquals(Messages.messages(backend, "3001").size(), chat.list.size());
        assertEquals(1, chat.list.stream().filter(row -> "好的".equals(row.content)).count());
    }

    @Test
    public void moreOperationsWaitForTheChatDetails() {
        loginAs("1005");
        // Holding the backend's lock while starting the screen and tapping keeps the chat details
        // from arriving before the tap.
        synchronized (backend) { // the stand-in answers once the tap is done
            chat = (ChatActivity) start(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("type", 1)
                    .putExtra("cid", "3003").putExtra("recipeId", "4003").putExtra("patientId", "2003"));
            chat.findViewById(R.id.tv_caozuo_more).performClick();
        }
        // A tap made before the details arrive starts nothing, instead of opening a link without
        // serveId.
        org.junit.Assert.assertNull(next());
        waitFor(() -> "暂停执行".equals(text(chat.getWindow().getDecorView(), R.id.tv_status)));
        chat.findViewById(R.id.tv_caozuo_more).performClick();
        assertTrue(next().getStringExtra("url").contains("&serveId=6003&"));
    }

    @Test
    public void eachEmojiPictureOfATextKeepsItsOwnImage() {
        // Two different image files are used, so each picture's bitmap should be a different
        // object.
        String smile = "file://" + new java.io.File("src/main/res/mipmap-xhdpi/ic_chat_true.png").getAbsolutePath();
        String wave = "file://" + new java.io.File("src/main/res/mipmap-xhdpi/ic_down_gray.png").getAbsolutePath();
        say("3001", "2001", "text", 1000, "content", "好的<img class=\"wechat-emoji\" src=\"" + smile + "\">谢谢<img class=\"wechat-emoji\" src=\"" + wave + "\">");
        open("1001", 0, "3001", "", "2001");
        // Each call reads the current row's ImageSpans and pulls the bitmap out of each drawable
        // by reflection, because the images load asynchronously.
        java.util.function.Supplier<Object[]> pictures = () -> {
            CharSequence shown = ((TextView) lastRowView().findViewById(R.id.tv_left_content)).getText();
            return java.util.Arrays.stream(((Spanned) shown).getSpans(0, shown.length(), ImageSpan.class))
                    .map(emoji -> ReflectionHelpers.getField(emoji.getDrawable(), "bitmap")).toArray();
        };
        // Both pictures must have loaded before they can be compared.
        waitFor(() -> pictures.get().length == 2 && pictures.get()[0] != null && pictures.get()[1] != null);
        // If both spans shared one bitmap, the second image would overwrite the first.
        assertNotSame(pictures.get()[0], pictures.get()[1]);
    }
}
