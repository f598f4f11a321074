/*
 * Checks the chat detail screen against the backend's data. Each test opens a chat as user 1001
 * through ChatTestSupport.open, taps the chat's title menu and starts ChatDetailActivity from the
 * intent that tap fired. It then waits for the patient's name before reading any view, since the
 * name fills in only after loading. Pinning is checked both on the pin view's selected state and
 * in the stored chat's topBy list, and each page button is checked by the url extra of the
 * activity it starts.
 */
package com.prisalio.yhd.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonPrimitive;
import com.prisalio.yhd.R;

import org.junit.Test;

import backend.Messages;

/** Chat detail (issue 11): the patient, remark, tags and members; pinning; the web pages it opens. */
public class ChatDetailActivityTest extends ChatTestSupport {

    @Test
    public void showsThePatientPinsTheChatAndOpensItsPages() {
        // Group chat (type 1) 3002 with recipe 4002 and patient 2002; these ids come back as
        // chatId, recipeId and patientId in the page urls below.
        open("1001", 1, "3002", "4002", "2002");
        chat.findViewById(R.id.tv_view_title_menu).performClick();
        ChatDetailActivity detail = (ChatDetailActivity) start(next());
        View screen = detail.getWindow().getDecorView();
        waitFor(() -> !text(screen, R.id.tv_name_sex).isEmpty());
        assertEquals("聊天详情", text(screen, R.id.tv_view_title));
        assertEquals("李四    女", text(screen, R.id.tv_name_sex));
        assertEquals("备注名：李四-减重", text(screen, R.id.tv_beizhu));
        assertEquals("电话：13900000002", text(screen, R.id.tv_dianhua));
        assertEquals("高血压,脂肪肝", text(screen, R.id.tv_bz));
        RecyclerView members = detail.findViewById(R.id.recy);
        assertEquals("李四 王医生 李护士 陈主任", texts(members));

        View pin = detail.findViewById(R.id.tv_zdlt);
        assertFalse(pin.isSelected());
        pin.performClick();
        // Each click also goes to the server, and waitFor covers that round trip; the stored topBy
        // list then holds, or no longer holds, the user's id.
        waitFor(pin::isSelected);
        assertTrue(Messages.chat(backend, "3002").getAsJsonArray("topBy").contains(new JsonPrimitive("1001")));
        pin.performClick();
        waitFor(() -> !pin.isSelected());
        assertFalse(Messages.chat(backend, "3002").getAsJsonArray("topBy").contains(new JsonPrimitive("1001")));

        detail.findViewById(R.id.ll_szbz).performClick();
        // The tags and the remark name pass through Uri.encode, so the Chinese text and the comma
        // arrive escaped in the query.
        assertEquals("https://apis.example/doctorH5/index.html#/pages/prescribing/label/label?tags=" + Uri.encode("高血压,脂肪肝") + "&chatId=3002&userid=1001"
                + "&chatName=" + Uri.encode("李四-减重") + "&recipeId=4002&patientId=2002", shadowOf(detail).getNextStartedActivity().getStringExtra("url"));
        detail.findViewById(R.id.tv_hzxq).performClick();
        assertEquals("https://apis.example/doctorH5/index.html#/pages/manage/silk_details?id=2002&recipeId=4002&role=3&userid=1001",
                shadowOf(detail).getNextStartedActivity().getStringExtra("url"));
        detail.findViewById(R.id.tv_ltjl).performClick();
        assertEquals("https://apis.example/doctorH5/index.html#/pages/msg/msg_record?chatId=3002&userid=1001",
                shadowOf(detail).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void aChatWithoutRemarkHidesTheRemarkLine() {
        // Chat 3003 has no remark and is already pinned by 1001, so the pin starts selected.
        open("1001", 1, "3003", "4003", "2003");
        chat.findViewById(R.id.tv_view_title_menu).performClick();
        ChatDetailActivity detail = (ChatDetailActivity) start(next());
        waitFor(() -> !text(detail.getWindow().getDecorView(), R.id.tv_name_sex).isEmpty());
        assertEquals(View.GONE, detail.findViewById(R.id.tv_beizhu).getVisibility());
        assertTrue(detail.findViewById(R.id.tv_zdlt).isSelected());
    }
}
