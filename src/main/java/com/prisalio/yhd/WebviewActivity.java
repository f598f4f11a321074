/*
 * Hosts one web page in a WebView and bridges it with native screens. Callers start it through
 * either static helper, which passes the page address and an optional title as intent extras;
 * initView reads them, configures the WebView and loads the address. onPageFinished records each
 * finished address in currentUrl, and both the title-bar menu label and the menu click handler
 * branch on substrings of it to call named JavaScript functions in the page. The page calls back
 * through the object registered as "android", while a file chooser request waits in
 * fileUploadCallback until onActivityResult with request code 1 returns the picked URIs.
 */
package com.prisalio.yhd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prisalio.yhd.base.BaseActivity;
import com.prisalio.yhd.databinding.ActivityWebviewBinding;
import com.prisalio.yhd.msg.ChatActivity;
import com.prisalio.yhd.patient.PatientFragment;
import com.prisalio.yhd.utils.AndroidBug5497Workaround;
import com.prisalio.yhd.utils.ToastUtils;

public class WebviewActivity extends BaseActivity {
    ActivityWebviewBinding binding;
    /**
     * Fallback header text. initView overwrites this with the intent extra, so it becomes null
     * when the one-argument starter was used, because getStringExtra returns null for a missing
     * key.
     */
    String title = "";
    /**
     * Address loaded first. Its host also sets the boundary that shouldOverrideUrlLoading uses to
     * decide which links stay inside this WebView.
     */
    String url = "";
    /**
     * Address of the most recently finished page, written in onPageFinished and read by the menu
     * click handler. It stays empty until the first page finishes, so menu taps before then match
     * no branch.
     */
    String currentUrl = "";

    /**
     * Starts the screen with no title extra, so the header falls back to the title the page itself
     * reports.
     */
    public static void startActivity(Context mContext, String url) {
        Intent intent = new Intent(mContext, WebviewActivity.class);
        intent.putExtra("url", url);
        mContext.startActivity(intent);
    }

    public static void startActivity(Context mContext, String title, String url) {
        Intent intent = new Intent(mContext, WebviewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        mContext.startActivity(intent);
    }

    //文件选择回调
    private ValueCallback<Uri[]> fileUploadCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityWebviewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        AndroidBug5497Workaround.assistActivity(this);
        initView();
    }

    private void initView() {
        setStatusBarHeight(binding.viewTitle.getRoot());
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        Log.e("===", "======++" + url);
        binding.viewTitle.tvViewTitle.setText(title);
        WebSettings webSettings = binding.webView.getSettings();
        //允许加载脚本
        webSettings.setJavaScriptEnabled(true);
        // Wide viewport together with overview mode lets pages laid out for a wider width be
        // scaled down to fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        //是否开启本地DOM(Document Object Model文档对象模型)存储，默认false
        webSettings.setDomStorageEnabled(true);
        //https页面不加载http的内容
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        //与js交互
        binding.webView.addJavascriptInterface(new JavaScriptInterface(), "android");
        binding.webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                super.onReceivedTitle(view, pageTitle);
                Log.e("====", "=======++" + binding.webView.canGoBack());
                Log.e("====", "=======++" + pageTitle);
                Log.e("====", "=======++" + title);
                // Once there is back history, the page's own title replaces the header unless it
                // looks like an address (contains "http" or "html"). In that case the intent title
                // is kept. For example, a second page titled "Patient list" shows that text, while
                // one titled "index.html" keeps the original title.
                if (!TextUtils.isEmpty(pageTitle) && binding.webView.canGoBack()) {
                    if (pageTitle.contains("http") || pageTitle.contains("html")) {
                        binding.viewTitle.tvViewTitle.setText(title);
                    } else {
                        binding.viewTitle.tvViewTitle.setText(pageTitle);
                    }
                } else {
                    // On the first page the intent title wins. Only when no title was passed does
                    // a page title that does not look like an address fill the header.
                    binding.viewTitle.tvViewTitle.setText(title);
                    if (TextUtils.isEmpty(title)) {
                        if (pageTitle.contains("http") || pageTitle.contains("html")) {
                        } else {
                            binding.viewTitle.tvViewTitle.setText(pageTitle);
                        }
                    }
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Held until onActivityResult answers it with the chosen files and then clears it.
                fileUploadCallback = filePathCallback;
                Intent intent = fileChooserParams.createIntent();
                try {
                    // Request code 1 is the value onActivityResult checks to route the result back
                    // to this callback.
                    startActivityForResult(intent, 1);
                } catch (Exception e) {
                    // If no activity can handle the chooser intent, the pending callback is
                    // dropped. Returning false then tells WebView that no chooser is shown.
                    fileUploadCallback = null;
                    return false;
                }
                return true;
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                //竖屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                // For fullscreen video, the page and the title bar are hidden and the player view
                // is placed in the frame layout with 120 pixels of bottom padding.
                // onHideCustomView reverses each step, and the orientation stays portrait both
                // ways.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                binding.webView.setVisibility(View.GONE);
                binding.viewTitle.getRoot().setVisibility(View.GONE);
                binding.framelayout.setVisibility(View.VISIBLE);
                binding.framelayout.setPadding(0, 0, 0, 120);
                binding.framelayout.addView(view);
                mIsShowVideo = true;
                super.onShowCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                //竖屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                binding.webView.setVisibility(View.VISIBLE);
                binding.viewTitle.getRoot().setVisibility(View.VISIBLE);
                binding.framelayout.setVisibility(View.GONE);
                // Removing the player view lets the next onShowCustomView add its view to an empty
                // frame.
                binding.framelayout.removeAllViews();
                mIsShowVideo = false;
                super.onHideCustomView();
            }
        });
        binding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // The url parameter shadows the activity field, so this stores the finished page
                // address, not the starting one.
                currentUrl = url;
                Log.e("====", "======---" + currentUrl);
                // Sets the menu label for each page. Every branch matches a path fragment that the
                // menu click handler also tests. The search page gets an icon instead of text. The
                // last branch clears both the text and the icon for pages with no menu action.
                if (currentUrl.contains("massSending/selectRecipients")) {
                    binding.viewTitle.tvViewTitleMenu.setText("全选");
                } else if (currentUrl.contains("Kanban/orderAssess/index")) {
                    binding.viewTitle.tvViewTitleMenu.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_search_white,0,0,0);
                } else if (currentUrl.contains("manage/patient_list_tag/patient_list_tag")) {
                    binding.viewTitle.tvViewTitleMenu.setText("添加成员");
                } else if (currentUrl.contains("manage/tag_add_patient/tag_add_patient")) {
                    binding.viewTitle.tvViewTitleMenu.setText("保存");
                } else {
                    binding.viewTitle.tvViewTitleMenu.setText("");
                    binding.viewTitle.tvViewTitleMenu.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,0);
                }

                // On the five health result pages the title bar is hidden and the status bar
                // padding moves to the root layout. Every other page shows the title bar again and
                // resets the root padding to zero.
                if (currentUrl.contains("project/healthResult/result1") || currentUrl.contains("project/healthResult/result2") ||
                        currentUrl.contains("project/healthResult/result3") || currentUrl.contains("project/healthResult/result4") ||
                        currentUrl.contains("project/healthResult/result5")) {
                    binding.viewTitle.viewTitle.setVisibility(View.GONE);
                    setStatusBarHeight(binding.llRoot);
                } else {
                    binding.viewTitle.viewTitle.setVisibility(View.VISIBLE);
                    binding.llRoot.setPadding(0,0,0,0);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //只在打开的站点内跳转，其他站点交给系统打开，不带js接口
                if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(WebviewActivity.this.url).getHost())) {
                    return false;
                }
                try {
                    // If no app handles the intent, the exception is only printed, and returning
                    // true still tells WebView the navigation was handled.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }


        });

        binding.webView.loadUrl(url);


        binding.viewTitle.tvViewTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors onBackPressed: it steps back through page history first, and only on the
                // first page does it clear the cache and close.
                if (binding.webView.canGoBack()){
                    binding.webView.goBack();
                }else {
                    binding.webView.clearCache(true);
                    finish();
                }
            }
        });
        binding.viewTitle.tvViewTitleMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label also holds the toggle state. "全选" switches to "取消" and sends 1 so the
                // page selects all; "取消" switches back and sends 0.
                if (currentUrl.contains("massSending/selectRecipients")) {
                    if (binding.viewTitle.tvViewTitleMenu.getText().toString().equals("全选")) {
                        binding.viewTitle.tvViewTitleMenu.setText("取消");
                        GroupMessageNativeCallJSMethod(1);
                    } else if (binding.viewTitle.tvViewTitleMenu.getText().toString().equals("取消")) {
                        binding.viewTitle.tvViewTitleMenu.setText("全选");
                        GroupMessageNativeCallJSMethod(0);
                    }
                }
                // These are separate ifs rather than else-ifs, so an address containing several of
                // the fragments would trigger each matching call.
                if (currentUrl.contains("Kanban/orderAssess/index")){
                    OrderSearchNativeCallJSMethod();
                }
                if (currentUrl.contains("manage/patient_list_tag/patient_list_tag")){
                    PatientAddMemberNativeCallJSMethod();
                }
                if (currentUrl.contains("manage/tag_add_patient/tag_add_patient")){
                    PatientSaveNativeCallJSMethod();
                }
            }
        });

    }

    public void GroupMessageNativeCallJSMethod(int type) {
        // Calls the page function through a javascript: URL. The int is wrapped in quotes, so the
        // page receives a string; for example, type 1 becomes GroupMessageNativeCallJSMethod('1').
        binding.webView.loadUrl("javascript:GroupMessageNativeCallJSMethod('"+type+"')");
    }

    //    不传参数
    public void OrderSearchNativeCallJSMethod() {
        binding.webView.loadUrl("javascript:OrderSearchNativeCallJSMethod()");
    }

    //    不传参数
    public void PatientAddMemberNativeCallJSMethod() {
        binding.webView.loadUrl("javascript:PatientAddMemberNativeCallJSMethod()");
    }

    //    不传参数
    public void PatientSaveNativeCallJSMethod() {
        binding.webView.loadUrl("javascript:PatientSaveNativeCallJSMethod()");
    }

    @Override
    public void onBackPressed() {
        if (binding.webView.canGoBack()){
            binding.webView.goBack();
        }else {
            binding.webView.clearCache(true);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes, or results that arrive with no chooser pending, are
        // ignored.
        if (requestCode != 1) return;
        if (fileUploadCallback == null) return;
        Uri result = null;
        Uri[] collection = null;
        String uri;
        // A single pick arrives as the data URI, while multiple picks arrive in ClipData. A cancel
        // or an empty result leaves collection null, and null is still passed so the page's
        // pending chooser request is answered.
        if (resultCode == Activity.RESULT_OK && data != null) {
            uri = data.getDataString();
            if (uri != null) {
                result = Uri.parse(uri);
            } else if (data.getClipData() != null) {
                collection = new Uri[data.getClipData().getItemCount()];
                for (int i = 0; i < collection.length; i++) {
                    collection[i] = data.getClipData().getItemAt(i).getUri();
                }
            }
        }
        // Wraps the single URI in a one-element array because the callback takes an array.
        if (null != result) {
            collection = new Uri[]{result};
        }
        fileUploadCallback.onReceiveValue(collection);
        // Cleared so that a later result cannot answer the same callback a second time.
        fileUploadCallback = null;
    }

    /**
     * Methods that page scripts reach through the object named "android". Each reports a result to
     * the user or opens a native screen, and all but SendMessage close this activity.
     */
    private class JavaScriptInterface {
        @JavascriptInterface
        public void CompleteBack() {
            ToastUtils.show(mActivity, "添加成功");
            // Sets the static refresh flag on PatientFragment before closing, after an addition
            // succeeds.
            PatientFragment.needRefresh = true;
            finish();
        }

        @JavascriptInterface
        public void SaveBack() {
            ToastUtils.show(mActivity, "保存成功");
            finish();
        }

        @JavascriptInterface
        public void DoBack() {
            ToastUtils.show(mActivity, "操作成功");
            finish();
        }
        @JavascriptInterface
        public void SendMessage(String messageType,String patientId,String patientName,String patientIcon) {
            // 从WebView拿到的参数
            Log.i("======", "======___"+messageType);
            // A non-empty patientId gives 1 (chat with that patient); an empty or null id gives 0.
            int isChat = !TextUtils.isEmpty(patientId) ? 1 : 0;
            ChatActivity.startAct(mActivity, isChat,messageType, patientId,patientName,patientIcon);
        }
    }

    /**
     * True while a fullscreen video view is shown; set back to false when it is hidden.
     */
    private boolean mIsShowVideo;//是否显示视频
}
