package com.prisalio.yhd.msg;

import static com.prisalio.yhd.msg.MsgFragmentTest.settle;
import static com.prisalio.yhd.msg.MsgFragmentTest.shown;
import static com.prisalio.yhd.msg.MsgFragmentTest.text;
import static com.prisalio.yhd.msg.MsgFragmentTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prisalio.yhd.Harness;
import com.prisalio.yhd.R;
import com.prisalio.yhd.WebviewActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Backend;
import backend.Messages;

@Config(qualifiers = "w400dp-h1600dp")
public class MsgHintActivityTest extends Harness {

    static MsgHintActivity open(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MsgHintActivity.class).putExtra("type", type);
        MsgHintActivity activity = Robolectric.buildActivity(MsgHintActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    static void remind(String userId, String type, String json) {
        JsonObject reminder = JsonParser.parseString(json).getAsJsonObject();
        reminder.addProperty("userId", userId);
        reminder.addProperty("msgType", type);
        Messages.remind(backend, reminder);
    }

    static int isread(String mid) {
        return Backend.find(backend.list("msgReminders"), "id", mid).get("isread").getAsInt();
    }

    @Test
    public void remindersShowUnreadDotsAndOpeningOneGoesToItsPageOrChatAndMarksItRead() {
        loginAs("1001");
        remind("1001", "SYSTEM_REMIND", "{\"title\":\"张三留言\",\"content\":\"张三给您留言了。\",\"skipParam\":{\"chatId\":\"3001\",\"patientId\":\"2001\",\"chatName\":\"张三\"}}");
        MsgHintActivity a = open("SYSTEM_REMIND");
        assertEquals("消息提醒", ((TextView) a.findViewById(R.id.tv_view_title)).getText().toString());
        assertEquals("一键已读", ((TextView) a.findViewById(R.id.tv_view_title_menu)).getText().toString());
        RecyclerView recy = a.findViewById(R.id.recy);
        assertEquals(List.of("张三留言", "系统维护通知", "新患者加入", "欢迎使用"), titles(recy, R.id.tv_title11));
        View page = recy.getChildAt(1);
        assertTrue(shown(page, R.id.iv_weidu));
        assertEquals("2024-06-03 07:00:00", text(page, R.id.tv_time11));
        assertEquals("今晚22:00至23:00系统维护，期间消息可能延迟。", text(page, R.id.tv_content11));
        assertFalse(shown(recy.getChildAt(3), R.id.iv_weidu));

        // A web page.
        page.performClick();
        settle();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.health.example/notice/7001.html", web.getStringExtra("url"));
        assertEquals(1, isread("7001"));
        assertFalse(shown(recy.getChildAt(1), R.id.iv_weidu));

        // A group chat (with a recipe), a single chat (without).
        recy.getChildAt(2).performClick();
        settle();
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(1, chat.getIntExtra("type", -1));
        assertEquals("3002", chat.getStringExtra("cid"));
        assertEquals("4002", chat.getStringExtra("recipeId"));
        assertEquals("2002", chat.getStringExtra("patientId"));
        assertEquals("李四的服务群", chat.getStringExtra("title"));
        assertEquals(1, isread("7002"));

        recy.getChildAt(0).performClick();
        settle();
        chat = shadowOf(a).getNextStartedActivity();
        assertEquals(0, chat.getIntExtra("type", -1));
        assertEquals("3001", chat.getStringExtra("cid"));
        assertFalse(shown(recy.getChildAt(0), R.id.iv_weidu));

        // Nowhere to go: only read.
        recy.getChildAt(3).performClick();
        settle();
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void titleFollowsTheTypeAndAnEmptyTypeShowsTheEmptyView() {
        loginAs("1004");
        String[][] titles = {{"SCALE_REMIND", "体脂秤提醒"}, {"ORDER_REMIND", "订单评估"}, {"TASK_REMIND", "分配提醒"},
                {"APPROVE_REMIND", "审批提醒"}, {"RISK_REMIND", "风险评估提醒"}, {"RECIPE_REMIND", "食谱提醒"}, {"REPORT_REMIND", "总结提醒"}};
        for (String[] t : titles) {
            MsgHintActivity a = open(t[0]);
            assertEquals(t[1], ((TextView) a.findViewById(R.id.tv_view_title)).getText().toString());
        }
        MsgHintActivity a = open("REPORT_REMIND");
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_null).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.refreshLayout).getVisibility());
        a = open("SCALE_REMIND");
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.recy)).getAdapter().getItemCount());
        assertEquals(View.GONE, a.findViewById(R.id.tv_null).getVisibility());
    }

    @Test
    public void pagesLoadMoreAndMarkAllReadRefreshesFromTheFirstPage() {
        loginAs("1004");
        for (int i = 1; i <= 12; i++) {
            remind("1004", "RISK_REMIND", "{\"title\":\"风险" + i + "\",\"content\":\"\",\"createTime\":\"2024-06-01 10:" + (10 + i) + ":00\"}");
        }
        MsgHintActivity a = open("RISK_REMIND");
        RecyclerView recy = a.findViewById(R.id.recy);
        SmartRefreshLayout refresh = a.findViewById(R.id.refreshLayout);
        assertEquals(10, recy.getAdapter().getItemCount());
        assertEquals("风险12", text(recy.getChildAt(0), R.id.tv_title11));
        assertTrue(refresh.autoLoadMore());
        settle();
        assertEquals(12, recy.getAdapter().getItemCount());
        assertFalse(refresh.autoLoadMore());

        a.findViewById(R.id.tv_view_title_menu).performClick();
        settle();
        assertEquals("已读标记成功", ShadowToast.getTextOfLatestToast());
        for (JsonElement e : backend.list("msgReminders")) {
            if ("RISK_REMIND".equals(Backend.str(e.getAsJsonObject(), "msgType"))) {
                assertEquals(1, e.getAsJsonObject().get("isread").getAsInt());
            }
        }
        assertEquals(10, recy.getAdapter().getItemCount());
        for (int i = 0; i < recy.getChildCount(); i++) {
            assertFalse(shown(recy.getChildAt(i), R.id.iv_weidu));
        }
        // Only that type: the other types keep their unread ones.
        assertEquals(0, isread("7004"));
    }
}
