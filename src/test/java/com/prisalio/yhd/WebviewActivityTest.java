/*
 * Drives WebviewActivity through its shadowed WebView. The engine's callbacks (page finished,
 * title received, URL override, file chooser) are called by hand, and the script bridge methods
 * run on their own thread. The tests check the title text, the title-bar menu, the loaded
 * javascript: URLs, toasts and started activities. Each call to open replaces the page, web and
 * title fields, so the helpers always act on the latest page.
 */
package com.prisalio.yhd;

import static com.prisalio.yhd.login.Steps.click;
import static com.prisalio.yhd.login.Steps.started;
import static com.prisalio.yhd.login.Steps.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.prisalio.yhd.msg.ChatActivity;
import com.prisalio.yhd.patient.PatientFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

public class WebviewActivityTest extends Harness {
    /**
     * Set by open and replaced on each call, so tests that open several pages act on the last one.
     */
    WebviewActivity page;
    WebView web;
    TextView title;
    TextView menu;

    /**
     * One argument is a URL alone; two are a title then a URL. A throwaway caller activity
     * captures the intent that the static starter builds.
     */
    void open(String... titleAndUrl) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        if (titleAndUrl.length == 2) {
            WebviewActivity.startActivity(caller, titleAndUrl[0], titleAndUrl[1]);
        } else {
            WebviewActivity.startActivity(caller, titleAndUrl[0]);
        }
        // Building the page from the captured intent gives it the same extras as a real launch.
        page = Robolectric.buildActivity(WebviewActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        web = page.binding.webView;
        title = page.binding.viewTitle.tvViewTitle;
        menu = page.binding.viewTitle.tvViewTitleMenu;
    }

    ShadowWebView shadow() {
        return shadowOf(web);
    }

    String menu() {
        return menu.getText().toString();
    }

    /** What the web engine does when a page of the site has loaded. */
    void finished(String url) {
        // No page really loads under the test runner, so calling the client's onPageFinished
        // triggers the activity's per-URL title-bar setup.
        shadow().getWebViewClient().onPageFinished(web, url);
    }

    /** A call from the page's script through the "android" bridge, on the bridge's own thread. */
    void js(String name, Object... args) throws Exception {
        // Clearing old toasts lets the wait below see only a toast from this call.
        ShadowToast.reset();
        // The object the activity registered with addJavascriptInterface under the name "android".
        Object bridge = shadow().getJavascriptInterface("android");
        // Every public method with that name is invoked with the same arguments.
        for (Method method : bridge.getClass().getMethods()) {
            if (method.getName().equals(name)) {
                method.setAccessible(true);
                // Runs off the main thread, as the engine calls bridge methods; join waits for the
                // method itself, and its posted UI work then runs in waitFor.
                Thread thread = new Thread(() -> {
                    try {
                        method.invoke(bridge, args);
                    } catch (Exception e) {
                        throw new IllegalStateException(e);
                    }
                });
                thread.start();
                thread.join();
            }
        }
        // Each bridge call here ends in a toast or a started activity; peek leaves that intent in
        // place for started to read.
        waitFor(() -> ShadowToast.getLatestToast() != null || shadowOf(page).peekNextStartedActivity() != null);
    }

    @Test
    public void loadsTheUrlWithItsTitleAndGoesBack() {
        open("用户协议", "http://www.clinic-app.example/yhyh_rule.jsp");
        assertEquals("http://www.clinic-app.example/yhyh_rule.jsp", shadow().getLastLoadedUrl());
        assertEquals("用户协议", text(title));
        WebChromeClient chrome = shadow().getWebChromeClient();
        // Without history a received title is ignored when the opener passed one.
        chrome.onReceivedTitle(web, "协议页");
        assertEquals("用户协议", text(title));
        shadow().setCanGoBack(true);
        chrome.onReceivedTitle(web, "第二页");
        assertEquals("第二页", text(title));
        // The test expects a received title that looks like a page address to fall back to the
        // title passed at open.
        chrome.onReceivedTitle(web, "www.clinic-app.example/a.html");
        assertEquals("用户协议", text(title));

        // With history the back arrow steps back in the WebView and the page stays open.
        click(page.binding.viewTitle.tvViewTitleBack);
        assertEquals(1, shadow().getGoBackInvocations());
        assertFalse(page.isFinishing());
        shadow().setCanGoBack(false);
        // Without history, back clears the WebView cache and finishes the page.
        page.onBackPressed();
        assertTrue(shadow().wasClearCacheCalled());
        assertTrue(page.isFinishing());

        open("http://www.clinic-app.example/about.jsp");
        // With no title passed the bar starts empty, and a received title equal to the URL is not
        // shown.
        assertEquals("", text(title));
        shadow().getWebChromeClient().onReceivedTitle(web, "http://www.clinic-app.example/about.jsp");
        assertEquals("", text(title));
        // Here a real title is shown even without history, unlike the titled open above.
        shadow().getWebChromeClient().onReceivedTitle(web, "关于我们");
        assertEquals("关于我们", text(title));
        click(page.binding.viewTitle.tvViewTitleBack);
        assertTrue(page.isFinishing());
    }

    @Test
    public void titleBarMenuPerPage() {
        open("群发", "https://h5.example/massSending/selectRecipients");
        // A query string after the path still gets the select-all menu.
        finished("https://h5.example/massSending/selectRecipients?x=1");
        assertEquals("全选", menu());
        // The menu toggles between select-all and cancel, calling the page's function with '1' and
        // then '0'.
        click(menu);
        assertEquals("取消", menu());
        assertEquals("javascript:GroupMessageNativeCallJSMethod('1')", shadow().getLastLoadedUrl());
        click(menu);
        assertEquals("全选", menu());
        assertEquals("javascript:GroupMessageNativeCallJSMethod('0')", shadow().getLastLoadedUrl());

        finished("https://h5.example/Kanban/orderAssess/index");
        // The order-assess page gets a start icon on the menu rather than text.
        assertNotNull(menu.getCompoundDrawablesRelative()[0]);
        click(menu);
        assertEquals("javascript:OrderSearchNativeCallJSMethod()", shadow().getLastLoadedUrl());
        finished("https://h5.example/manage/patient_list_tag/patient_list_tag");
        assertEquals("添加成员", menu());
        click(menu);
        assertEquals("javascript:PatientAddMemberNativeCallJSMethod()", shadow().getLastLoadedUrl());
        finished("https://h5.example/manage/tag_add_patient/tag_add_patient");
        assertEquals("保存", menu());
        click(menu);
        assertEquals("javascript:PatientSaveNativeCallJSMethod()", shadow().getLastLoadedUrl());

        // The result page hides the whole title bar; the next page shows it again with no menu
        // text or icon.
        finished("https://h5.example/project/healthResult/result3");
        assertEquals(View.GONE, page.binding.viewTitle.viewTitle.getVisibility());
        finished("https://h5.example/other");
        assertEquals(View.VISIBLE, page.binding.viewTitle.viewTitle.getVisibility());
        assertEquals("", menu());
        assertNull(menu.getCompoundDrawablesRelative()[0]);
        // The test expects the click handler to keep the save action set by the last page that had
        // one.
        click(menu);
        assertEquals("javascript:PatientSaveNativeCallJSMethod()", shadow().getLastLoadedUrl());
    }

    @Test
    public void scriptBridge() throws Exception {
        open("标签", "https://h5.example/manage/tag_add_patient/tag_add_patient");
        // The static flag is cleared first so the assertion proves CompleteBack set it.
        PatientFragment.needRefresh = false;
        js("CompleteBack");
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertTrue(PatientFragment.needRefresh);
        assertTrue(page.isFinishing());
        PatientFragment.needRefresh = false;
        open("标签", "https://h5.example/manage/tag_add_patient/tag_add_patient");
        js("SaveBack");
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
        open("评估", "https://h5.example/Kanban/orderAssess/index");
        js("DoBack");
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());

        open("患者", "https://h5.example/patient");
        // Arguments in order: cid, recipeId, patientId and the chat title.
        js("SendMessage", "c12", "r34", "p56", "张三");
        Intent chat = started(page, ChatActivity.class);
        // A non-empty recipeId gives chat type 1, and an empty one gives type 0 below.
        assertEquals(1, chat.getIntExtra("type", -1));
        assertEquals("c12", chat.getStringExtra("cid"));
        assertEquals("r34", chat.getStringExtra("recipeId"));
        assertEquals("p56", chat.getStringExtra("patientId"));
        assertEquals("张三", chat.getStringExtra("title"));
        js("SendMessage", "c12", "", "p56", "张三");
        assertEquals(0, started(page, ChatActivity.class).getIntExtra("type", -1));
    }

    @Test
    public void keepsToItsOwnSite() {
        open("随访管理", "https://api.clinic.example/doctorH5/index.html#/pages/followUpPlan/list?userid=1001");
        // The page must block insecure content inside a secure page.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        WebViewClient client = shadow().getWebViewClient();
        // A link within the opened site returns false, so the WebView loads it itself and no
        // activity starts.
        assertFalse(client.shouldOverrideUrlLoading(web, "https://api.clinic.example/doctorH5/index.html#/pages/home"));
        assertNull(shadowOf(page).getNextStartedActivity());
        // A link elsewhere is consumed and handed to an ACTION_VIEW intent with the same URL.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://other.example/page"));
        Intent outside = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://other.example/page", outside.getDataString());
    }

    @Test
    public void fileInputGetsEachPickedFile() {
        open("上传", "https://h5.example/upload");
        // A one-element array lets the lambda store what the page receives.
        Uri[][] received = new Uri[1][];
        ValueCallback<Uri[]> callback = value -> received[0] = value;
        // Parameters for a multiple-image chooser whose createIntent gives an image GET_CONTENT
        // intent.
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN_MULTIPLE; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
        };
        Uri first = Uri.parse("content://media/1");
        Uri second = Uri.parse("content://media/2");
        // Returning true tells the engine the activity will answer the callback.
        assertTrue(shadow().getWebChromeClient().onShowFileChooser(web, callback, params));
        // The started chooser is answered with a single pick, carried as the result's data URI.
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(first));
        assertArrayEquals(new Uri[]{first}, received[0]);

        assertTrue(shadow().getWebChromeClient().onShowFileChooser(web, callback, params));
        // Several picks arrive as ClipData items and must reach the page in the same order.
        ClipData clip = ClipData.newRawUri("", first);
        clip.addItem(new ClipData.Item(second));
        Intent several = new Intent();
        several.setClipData(clip);
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivity(), Activity.RESULT_OK, several);
        assertArrayEquals(new Uri[]{first, second}, received[0]);
    }
}
