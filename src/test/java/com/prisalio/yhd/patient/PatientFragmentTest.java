/*
 * Tests the patient tab by hosting PatientFragment in a bare BaseActivity and driving it through
 * its view binding. It covers counters, paging, pull-to-refresh, search, the nurse's department
 * and doctor filters, and shortcuts that open web pages. open logs in and waits for the first
 * list. The helpers lay out rows, run searches, pick dialog entries and check the next started
 * intent. newPatient writes straight into the backend's "patients" list, so refreshes can be seen
 * picking it up.
 */
package com.prisalio.yhd.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.prisalio.yhd.Harness;
import com.prisalio.yhd.R;
import com.prisalio.yhd.WebviewActivity;
import com.prisalio.yhd.base.BaseActivity;
import com.prisalio.yhd.databinding.FragmentPatientBinding;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class PatientFragmentTest extends Harness {
    /**
     * Kept so tests can read the host's started intents and drive its pause and resume.
     */
    private ActivityController<BaseActivity> host;
    private FragmentPatientBinding b;

    /** The tab as MainActivity shows it, in a plain page of the app; waits for its first list. */
    private void open(String userId) {
        loginAs(userId);
        host = Robolectric.buildActivity(BaseActivity.class).setup();
        PatientFragment fragment = new PatientFragment();
        // commitNow attaches the fragment at once, so its binding can be read on the next line.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        b = fragment.binding;
        // The wait needs both an adapter and the tvDpg counter to leave "0". A user with no
        // patients in that status would never get past it.
        waitFor(() -> b.recy.getAdapter() != null && !b.tvDpg.getText().toString().equals("0"));
    }

    private int rows() {
        // Gives 0 before any adapter is set, so waits can poll it from the start.
        return b.recy.getAdapter() == null ? 0 : b.recy.getAdapter().getItemCount();
    }

    /** The text of a shown row's name line. */
    private String row(int i) {
        // Measures and lays out the list by hand in an 800x4000 px box. Without this, the list has
        // no child views for getChildAt to return.
        b.recy.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        b.recy.layout(0, 0, 800, 4000);
        return ((TextView) b.recy.getChildAt(i).findViewById(R.id.tv_name_sex)).getText().toString();
    }

    /**
     * Puts the keywords in the search box, taps the search button and waits for the row count the
     * caller expects.
     */
    private void search(String keywords, int expectedRows) {
        b.etPatient.setText(keywords);
        b.tvSearch.performClick();
        waitFor(() -> rows() == expectedRows);
    }

    private Intent nextPage() {
        // Takes the next intent the host started, or null when there is none left.
        return shadowOf(host.get()).getNextStartedActivity();
    }

    private void assertPage(String title, String url) {
        Intent page = nextPage();
        assertEquals(WebviewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(title, page.getStringExtra("title"));
        assertEquals(url, page.getStringExtra("url"));
    }

    /**
     * Adds a patient aged 30 with sex 2, which the rows show as "女", and a recipeId of "9"
     * followed by the id. Status "4" raises the 待评估 counter, as in the refresh test; status "0"
     * raises 待执行, as in the add-patient test.
     */
    private static JsonObject newPatient(String id, String name, String doctorId, String status) {
        JsonObject p = new JsonObject();
        p.addProperty("userId", id);
        p.addProperty("userName", name);
        p.addProperty("sex", 2);
        p.addProperty("age", 30);
        p.addProperty("mobile", "13911112222");
        p.addProperty("addtime", "2099-01-01 08:00");
        p.addProperty("headImg", "");
        p.addProperty("recipeId", "9" + id);
        p.addProperty("doctorId", doctorId);
        p.addProperty("status", status);
        p.add("tags", new JsonArray());
        backend.list("patients").add(p);
        return p;
    }

    @Test
    public void doctorSeesCountersAndPagesOwnPatientsAndPullRefreshes() {
        open("1001");
        // The doctor's 12 patients: tags 3, status 4:2, 6:1, 0:2, 1:3, 2:1, 3:1, 8:1, 9:1; no filters for role "3".
        assertEquals("患者管理", b.viewTitle.tvViewTitle.getText().toString());
        assertEquals(View.GONE, b.tvDept.getVisibility());
        assertEquals(View.GONE, b.tvDocter.getVisibility());
        // Counter views pair by index with the expected counts; the message "data1" to "data9"
        // says which index failed.
        TextView[] counters = {b.tvBq, b.tvDpg, b.tvFadzz, b.tvDzx, b.tvZxz, b.tvZxjs, b.tvZtzx, b.tvFt3j, b.tvFt5j};
        String[] expected = {"3", "2", "1", "2", "3", "1", "1", "1", "1"};
        for (int i = 0; i < counters.length; i++) {
            assertEquals("data" + (i + 1), expected[i], counters[i].getText().toString());
        }
        assertEquals(10, rows());
        // A row's name line is name, sex and age, each separated by two spaces.
        assertEquals("徐涛  男  35岁", row(0));

        // Load more appends page 2; then there is nothing more to load.
        assertTrue(b.refreshLayout.autoLoadMore());
        // idleFor moves the main looper's clock forward, so the refresh layout's delayed work runs
        // before the row count is polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> rows() == 12);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(b.refreshLayout.autoLoadMore());

        // A new patient waiting for assessment: pull to refresh counts it and shows page 1 again.
        newPatient("2100", "新患者", "1001", "4");
        // autoRefresh starts a pull-to-refresh. The wait needs the 待评估 counter at "3" and the list
        // back at 10 rows, that is page one again, with the new patient first.
        assertTrue(b.refreshLayout.autoRefresh());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> b.tvDpg.getText().toString().equals("3") && rows() == 10);
        assertEquals("新患者  女  30岁", row(0));
    }

    @Test
    public void aRefusedLoadMoreAsksForThatPageAgain() {
        open("1001");
        // The stand-in forgets the login, so page 2 is refused.
        JsonElement token = backend.userById("1001").remove("token");
        assertTrue(b.refreshLayout.autoLoadMore());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        backend.userById("1001").add("token", token);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // With the token back, a second load-more must reach 12 rows. This shows the refused page
        // was asked for again, not skipped.
        assertTrue(b.refreshLayout.autoLoadMore());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> rows() == 12);
    }

    @Test
    public void searchesByButtonAndKeyboard() {
        open("1001");
        search("王", 1);
        assertEquals("王五  女  49岁", row(0));
        b.etPatient.setText("13900000011");
        // The phone number is submitted through the keyboard's search action instead of the
        // button, and must find 徐涛 alone.
        b.etPatient.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> rows() == 1 && row(0).startsWith("徐涛"));
        // Another doctor's patient is not found; an empty search shows every own patient again.
        search("马超", 0);
        search("", 10);
    }

    @Test
    public void nurseFiltersByDepartmentAndDoctor() {
        open("1002");
        assertEquals("添加患者", b.viewTitle.tvViewTitleMenu.getText().toString());
        assertEquals(View.VISIBLE, b.tvDept.getVisibility());
        assertEquals(10, rows());

        // With no department chosen, the doctor filter only toasts and opens no dialog.
        b.tvDocter.performClick();
        assertEquals("请先选择科室", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());

        // The next list request carries the department, then also the doctor.
        pick(b.tvDept, "营养科", 4);
        assertEquals("营养科", b.tvDept.getText().toString());
        search("", 3);
        assertEquals("胡斌  男  28岁", row(0));
        // The doctor dialog for that department lists 3 entries; choosing 赵医生 narrows the search
        // to 2 patients.
        pick(b.tvDocter, "赵医生", 3);
        assertEquals("赵医生", b.tvDocter.getText().toString());
        search("", 2);
        assertEquals("朱琳  女  56岁", row(0));

        // Adding a patient opens the page for the chosen doctor.
        b.viewTitle.tvViewTitleMenu.performClick();
        // The add-patient page receives the chosen doctor in doctorid and doctorName, and the
        // nurse's own id in userid.
        assertPage("添加患者", "https://api.clinic.example/doctorH5/index.html#/pages/manage/add_patient?doctorid=1021&doctorName=%E8%B5%B5%E5%8C%BB%E7%94%9F&userid=1002");

        // "全部" clears both filters.
        pick(b.tvDept, "全部", 4);
        assertEquals("", b.tvDept.getText().toString());
        assertEquals("", b.tvDocter.getText().toString());
        search("", 10);
        // With no filters, the nurse finds 马超, whom doctor 1001's search did not find.
        search("马超", 1);
    }

    /** Opens a filter's dialog, waits for its rows and taps the one named. */
    private void pick(TextView filter, String name, int rows) {
        // idle runs the work the click posted, so the dialog is showing before getLatestDialog
        // reads it.
        filter.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.recy);
        // Waits for the dialog's own list to load exactly the given number of entries, then lays
        // it out so rows exist.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 2000);
        // Clicks every row whose text equals name, not only the first. The dialog must be closed
        // afterwards.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tv_text);
            if (text.getText().toString().equals(name)) {
                text.performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void addedPatientPageReportsCompleteBackAndTheListRefreshes() {
        open("1001");
        b.viewTitle.tvViewTitleMenu.performClick();
        // With no doctor chosen, doctorid and doctorName are left empty and userid is the doctor's
        // own id.
        assertPage("添加患者", "https://api.clinic.example/doctorH5/index.html#/pages/manage/add_patient?doctorid=&doctorName=&userid=1001");

        // The page adds the patient and calls CompleteBack, which sets the flag and closes the page.
        newPatient("2100", "新患者", "1001", "0");
        // The flag is set by hand, as CompleteBack would set it. Pausing and resuming the host
        // lets the fragment act on it, and the test then expects the new patient first, the flag
        // cleared and 待执行 at "3".
        PatientFragment.needRefresh = true;
        host.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> row(0).startsWith("新患者"));
        assertFalse(PatientFragment.needRefresh);
        assertEquals("3", b.tvDzx.getText().toString());
    }

    @Test
    public void patientAndStatusShortcutsOpenTheirPages() {
        open("1001");
        // row is called only for its measure and layout, so child 0 exists to click.
        row(0);
        b.recy.getChildAt(0).performClick();
        assertPage("患者详情", "https://api.clinic.example/doctorH5/index.html#/pages/manage/silk_details?id=2011&recipeId=3011&role=3&userid=1001");

        b.llBq.performClick();
        assertPage("标签", "https://api.clinic.example/doctorH5/index.html#/pages/manage/group?userid=1001");
        // Shortcut views, titles and status codes line up by index. Each must open the
        // patient-list page filtered by that status for role 3.
        LinearLayout[] shortcuts = {b.llDpg, b.llFadzz, b.llDzx, b.llZxz, b.llZxjs, b.llZtzx, b.llFt3j, b.llFt5j};
        String[] titles = {"待评估", "方案定制中", "待执行", "执行中", "执行结束", "暂停执行", "反馈3斤", "反馈5斤"};
        String[] statuses = {"4", "6", "0", "1", "2", "3", "8", "9"};
        for (int i = 0; i < shortcuts.length; i++) {
            shortcuts[i].performClick();
            assertPage(titles[i], "https://api.clinic.example/doctorH5/index.html#/pages/manage/patient_list?userid=1001&role=3&status=" + statuses[i]);
        }
    }
}
