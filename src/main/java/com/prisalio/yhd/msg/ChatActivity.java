/*
 * Runs one chat screen, single or group, that loads paged history into a pull-to-refresh list and
 * sends text, image, voice, video, rich-text and collected messages. Sending is optimistic: each
 * send path appends a local bubble with isSend 1, stores its index in positionLocal and calls
 * submitChat. Media first pass through doUploadTest, which uploads the file and puts the returned
 * server path into a field before calling submitChat. On success the bubble is dropped and
 * getUnReadChatRecord pulls the stored copy after the unReadTimes cursor; on failure the bubble is
 * flagged isSend 2 so it can be resent. The fields content, imgUrl, voiceSavePath, videoSavePath
 * and html carry one message between these steps, so clearLocal must empty them after every send.
 * For group chats getPlan fills a header and initCaozuo a row of actions, and a long press on a
 * bubble opens a menu of marks, copy, collect, quote and withdraw.
 */
package com.prisalio.yhd.msg;

import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.prisalio.yhd.MainActivity;
import com.prisalio.yhd.R;
import com.prisalio.yhd.WebviewActivity;
import com.prisalio.yhd.adapter.ChartAdapter;
import com.prisalio.yhd.base.BaseActivity;
import com.prisalio.yhd.bean.ChatCaozuo;
import com.prisalio.yhd.bean.ChatDetailBean;
import com.prisalio.yhd.bean.ChatHistoryResponse;
import com.prisalio.yhd.bean.ChatPop;
import com.prisalio.yhd.bean.UploadResponse;
import com.prisalio.yhd.mine.MyCollectActivity;
import com.prisalio.yhd.net.AsynHttpRequest;
import com.prisalio.yhd.net.JsonHttpRepFailListener;
import com.prisalio.yhd.net.JsonHttpRepSuccessListener;
import com.prisalio.yhd.net.MultipartRequest;
import com.prisalio.yhd.recyHelper.RecycleHolder;
import com.prisalio.yhd.recyHelper.RecyclerAdapter;
import com.prisalio.yhd.socket.ChatInitModel;
import com.prisalio.yhd.socket.ChatSocketController;
import com.prisalio.yhd.utils.AndroidBug5497Workaround;
import com.prisalio.yhd.utils.GlideEngine;
import com.prisalio.yhd.utils.KeyboardUtil;
import com.prisalio.yhd.utils.LiveDataBus;
import com.prisalio.yhd.utils.MediaManager;
import com.prisalio.yhd.utils.PermissionHelper;
import com.prisalio.yhd.utils.TimeUtil;
import com.prisalio.yhd.utils.ToastUtils;
import com.prisalio.yhd.utils.Utils;
import com.prisalio.yhd.view.BaseDialog;
import com.prisalio.yhd.view.ChatCanBiaojiDialog;
import com.prisalio.yhd.view.ChatQitaDialog;
import com.prisalio.yhd.view.ConfirmDialog;
import com.prisalio.yhd.view.LoadingProgressDialog;
import com.prisalio.yhd.view.ReplyBottomDialog;
import com.prisalio.yhd.view.SelectBirthdayDialog;
import com.prisalio.yhd.view.XListView;
import com.prisalio.yhd.view.emoji.EmojiWidget;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the click handler for every button wired in initView, as the TextWatcher that swaps the
 * send and add buttons, and as the XListView listener whose pull-to-refresh loads older history
 * pages.
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener, TextWatcher, XListView.IXListViewListener {
    protected static final int REQUEST_CODE_CAMERA = 2;
    protected static final int REQUEST_CODE_LOCAL = 3;
    protected static final int REQUEST_CODE_SELECT_VIDEO = 11;
    public static final String KEY_URL = "url";
    public static final String KEY_BUNDLE = "bundle";
    /**
     * Message code passed to EmojiWidget and matched again in mUIHandler, so the widget's own
     * posts come back to refreshWidgetUI; both sides must use the same value.
     */
    private static final int ON_EMOJI_CHANGE = 193;
    /**
     * Set to this instance in onCreate and cleared in onDestroy, so it is non-null only while a
     * ChatActivity is alive.
     */
    public static ChatActivity ac;
    public static boolean get;
    /**
     * Holds the times value of the first row in list; every history or new-message load refreshes
     * it once the list is non-empty.
     */
    public String times = "";
    public String endTimes = "";
    /**
     * Cursor sent to the new-messages request. It is set to the times value of the last row after
     * each load. While it is empty, getUnReadChatRecord asks for the last 24 hours instead.
     */
    public String unReadTimes = "";
    private XListView xListView;
    private EditText etInput;
    private LinearLayout ll_caozuo,ll_yinyong;
    private TextView tv_plan, tv_weight, tv_scale, tv_name_more, tvTime, tvToast, tvYuyin,tv_status,tv_yinyong_chat;
    private CheckBox cbChart;
    private RecyclerView recy_tag,recy_caozuo;
    private ImageView ivAdd, iv_reply, ivLeft, ivRight, ivLeftYinYong, ivRightYinYong,iv_yinyong_close;
    private TextView btnSend, tv_caozuo_more;
    private AnimationDrawable animationDrawableLeft;
    private AnimationDrawable animationDrawableRight;
    private LinearLayout llayoutPics;
    private PopupWindow popupWindow, chatPopupWindow;
    public LoadingProgressDialog ld;
    private LinearLayout ll_plan;
    private InputMethodManager imm;
    /**
     * list backs adapterChat directly, so every add, remove or flag change here must be followed
     * by notifyDataSetChanged. listPic collects only rows that carry imgContent.
     */
    public List<ChatHistoryResponse.ChatHistory> list, listPic;
    private ChartAdapter adapterChat;
    protected File cameraFile;
    private boolean showTop;

    private FrameLayout fl_yuyin;
    /**
     * Local path of the voice file to upload. startVoice sets it to a fresh file, a voice resend
     * sets it to the bubble's stored path, and clearLocal empties it after each send.
     */
    private String mFileName = "";
    /**
     * Server paths returned by doUploadTest. submitChat decides the message type from whichever
     * one is non-empty, which is why clearLocal resets them all.
     */
    private String voiceSavePath = "";
    private String videoSavePath = "";
    private String videoThumbSavePath = "";
    private String imgUrl = "";
    /**
     * Local path of the picked video, read by doUploadTest when uploadType is 2; it is also set
     * from a failed bubble when a video is resent.
     */
    public String videoPathSubmit = "";
    private MediaRecorder mRecorder = null;
    /**
     * Recording length in whole seconds, advanced by runnable. The same value is sent as voiceLen
     * by doUploadTest and submitChat, so it must not be reset between the end of recording and the
     * send.
     */
    private int time = 0;
    /**
     * Main-thread handler that schedules runnable; removeCallbacks on it is what stops the
     * recording timer.
     */
    private final Handler handler = new Handler();
    /**
     * 向服务器传递的图片路径
     */
    private String imagePath;
    /**
     * One-second tick of the recording timer. It is first posted on ACTION_DOWN and reschedules
     * itself, so it keeps running until removeCallbacks is called on release or at 60 seconds.
     */
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            time++;
            tvTime.setText("" + time);
            // Reposting before the checks below means the 60-second branch has to remove this new
            // post itself, or the timer would keep counting.
            handler.postDelayed(this, 1000);
            if (submit) {
                // Cycles the microphone picture through levels 1 to 5: for time 7, 7 % 5 + 1 = 3
                // selects the third image. It is skipped in cancel mode, where the cancel picture
                // stays.
                updateVoiceLevel(time % 5 + 1);
            }
            // In the last ten seconds the hint shows the seconds left, for example time 52 gives
            // 60 - 52 = 8, unless the finger has moved into cancel mode and the cancel hint must
            // stay.
            if (time < 60 && time >= 50) {
                if (!tvToast.getText().equals("松开手指，取消发送")) {
                    tvToast.setText("还可以录" + (60 - time) + "秒");
                }
            } else if (time == 60) {
                try {
                    stopVoice();
                    tvToast.setText("录音停止，松开自动发送");
                    handler.removeCallbacks(runnable);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    };
    /**
     * True unless the finger has moved more than 100 pixels vertically from the press point.
     * ACTION_UP uploads only when it is true, and the timer animates the level only when it is
     * true.
     */
    private boolean submit = true;
    private ProgressDialog progressDialog;
    /**
     * Read from the "type" extra with default 0. It picks "single" or "group" for the socket
     * model, and only type 1 shows the plan header and action row.
     */
    int type = 0;//0单聊  1群聊
    String recipeId = "";
    String patientId = "";
    String title = "";
    /**
     * Chat id from the intent, replaced by an empty string when absent. It is sent in every chat
     * request and used as the socket target.
     */
    public String cid = "";
    /**
     * Both are filled only by a successful getPlan; the phone button reports a missing number
     * while phone is empty.
     */
    String phone = "";
    String tagIds = "";
    /**
     * Last plan response. It stays null until getPlan succeeds, and the more-actions button reads
     * serveId from it.
     */
    private ChatDetailBean chatDetail;
    ImageView tv_chat_emoji;
    LinearLayout ll_emoji;
    ViewPager emojiViewpage;
    LinearLayout emojiCursor;
    private EmojiWidget emojiWidget;
    /**
     * The most recent optimistic bubble. Each send path replaces it with a new row before
     * appending, and submitChat removes it from listPic after the server accepts the message.
     */
    ChatHistoryResponse.ChatHistory chatLoacl;
    private ConfirmDialog confirmDialog;
    /**
     * Shared with MainActivity's live instance when one exists, otherwise left null; submitChat
     * pushes accepted messages through it.
     */
    public ChatSocketController chatSocketController;
    /**
     * Selects the upload kind: 0 image, 1 voice, 2 video. doUploadTest uses it for the header
     * values and bubble fields, and its response handler uses it to pick which save-path field
     * receives the server path.
     */
    public int uploadType;

    /**
     * 选中视频文件
     *
     */
    private void selectVideo() {
        // Set before asking for permissions so that, when the picker returns, doUploadTest treats
        // the file as a video.
        uploadType = 2;
        PermissionHelper.getStorageAndCameraPermission(ChatActivity.this, new PermissionHelper.PermissionListener() {
            @Override
            public void allow() {
                PictureSelector.create(ChatActivity.this)
                        .openGallery(PictureMimeType.ofVideo())
                        .imageEngine(GlideEngine.createGlideEngine())
                        .compressQuality(80)
                        .forResult(new OnResultCallbackListener() {
                            @Override
                            public void onResult(List result) {
                                // A cancelled or empty pick returns here, before any bubble is
                                // added or upload started.
                                if (result == null || result.isEmpty()) {
                                    return;
                                }
                                // Takes the compressed path when the picker produced one,
                                // otherwise the real path, and falls back to getPath when both are
                                // null. Only the first picked item is used.
                                videoPathSubmit = ((LocalMedia) result.get(0)).getCompressPath() != null ? ((LocalMedia) result.get(0)).getCompressPath() : ((LocalMedia) result.get(0)).getRealPath();
                                if (videoPathSubmit == null) {
                                    videoPathSubmit = ((LocalMedia) result.get(0)).getPath();
                                }
                                doUploadTest();
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            }
        });


    }

    /**
     * 选择图片文件
     */
    private void selectPhoto() {
        // Marks the coming upload as an image; the picker runs in single-selection mode, so only
        // result.get(0) matters.
        uploadType = 0;
        PermissionHelper.getStorageAndCameraPermission(ChatActivity.this, new PermissionHelper.PermissionListener() {
            @Override
            public void allow() {
                PictureSelector.create(ChatActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .imageEngine(GlideEngine.createGlideEngine())
                        .selectionMode(PictureConfig.SINGLE)
                        .isEnableCrop(false)
                        .isDragFrame(false)
                        .compressQuality(80)
                        .forResult(new OnResultCallbackListener() {
                            @Override
                            public void onResult(List result) {
                                if (result == null || result.isEmpty()) {
                                    return;
                                }
                                // Same path preference as for video: compressed, then real path,
                                // then getPath. The chosen path goes into imagePath, which
                                // doUploadTest reads.
                                imagePath = ((LocalMedia) result.get(0)).getCompressPath() != null ? ((LocalMedia) result.get(0)).getCompressPath() : ((LocalMedia) result.get(0)).getRealPath();
                                if (imagePath == null) {
                                    imagePath = ((LocalMedia) result.get(0)).getPath();
                                }
                                doUploadTest();
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            }
        });


    }

    /**
     * Packs the chat parameters under the extra names that initView reads back; type 0 opens a
     * single chat and 1 a group chat.
     */
    public static void startAct(Context context, int type, String cid, String recipeId, String patientId, String title) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("cid", cid);
        intent.putExtra("recipeId", recipeId);
        intent.putExtra("patientId", patientId);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * Sets up the screen in a fixed order: initView must run first because it reads type, cid and
     * the other extras that the later steps use. The first history page is loaded with isFresh and
     * isNext both false, so it is prepended and the list scrolls to the bottom. The observers
     * registered here receive new-message, delete, resend and rich-text events.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // Published for other screens right after the content view is set, and cleared again in
        // onDestroy.
        ac = this;
        AndroidBug5497Workaround.assistActivity(this);
        initView();
        // Only group chats show the plan header and action row and fetch the plan; single chats
        // hide both and never call getPlan here.
        if (type == 1) {
            ll_plan.setVisibility(View.VISIBLE);
            ll_caozuo.setVisibility(View.VISIBLE);
            getPlan();
            initCaozuo();
        } else {
            ll_plan.setVisibility(View.GONE);
            ll_caozuo.setVisibility(View.GONE);
        }
        getChatRecord(false, false);

        // A true value pulls the messages after unReadTimes; a false value does nothing. The
        // observer is registered with this activity as owner.
        LiveDataBus.get().with("newmsg", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean hasNewMsg) {
                if (hasNewMsg) {
                    getUnReadChatRecord();
                }
            }
        });
        // Marks every row whose msgId matches with isdel 2, the same flag chehui sets after a
        // withdraw, then redraws. An empty list returns at once.
        LiveDataBus.get().with("delmsg", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String msgId) {
                if (list.size() <= 0) {
                    return;
                }
                for (int i = list.size() - 1; i >= 0; i--) {
                    if (list.get(i).msgId.equals(msgId)) {
                        list.get(i).isdel = 2;
                    }
                }
                adapterChat.notifyDataSetChanged();
            }
        });
        // Resends the failed bubble at the given index. Text is resent in place through
        // submitChat, while media are re-uploaded from the bubble's stored local path.
        LiveDataBus.get().with("againChat", Integer.class).observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer newposition) {
                // Both the index and the row are taken from the event before anything is removed,
                // so list.remove below drops exactly that row.
                positionLocal = newposition;
                chatLoacl = list.get(positionLocal);
                // Each kind of bubble below is removed, so a quoted row below it moves up one.
                if (positionLocal < yinyongPos) {
                    yinyongPos--;
                }
                // Text resend: the old row is replaced by a fresh bubble at the end of the list,
                // so positionLocal is recomputed as the last index before submitChat reads it.
                if (!TextUtils.isEmpty(chatLoacl.content)) {//如果是文字
                    content = chatLoacl.content;
                    list.remove(chatLoacl);
                    chatLoacl = new ChatHistoryResponse().new ChatHistory();
                    chatLoacl.content = content;
                    chatLoacl.formUserId = preferences.getUserId();
                    chatLoacl.formUserHeadImg = preferences.getHeaderImg();
                    chatLoacl.formUserName = preferences.getUserName();
                    chatLoacl.isSend = 1;
                    if (!TextUtils.isEmpty(yinyongId)) {
                        chatLoacl.citeUserChat = list.get(yinyongPos);
                    }
                    list.add(chatLoacl);
                    adapterChat.notifyDataSetChanged();
                    // Must point at the new last row, because submitChat's callbacks remove or
                    // flag the row at positionLocal.
                    positionLocal = list.size() - 1;
                    xListView.setSelection(positionLocal);
                    submitChat();
                } else {
                    // Media resend: each branch restores the matching path field and uploadType,
                    // removes the old row, and lets doUploadTest append and upload a new bubble.
                    // voiceLen is parsed back into time, so a non-numeric value throws
                    // NumberFormatException.
                    if (!TextUtils.isEmpty(chatLoacl.imgContent)) {//如果是图片
                        uploadType = 0;
                        imagePath = chatLoacl.imgContent;
                        list.remove(chatLoacl);
                        doUploadTest();
                    }
                    if (!TextUtils.isEmpty(chatLoacl.voice)) {//如果是语音
                        uploadType = 1;
                        mFileName = chatLoacl.voice;
                        time = Integer.parseInt(chatLoacl.voiceLen);
                        list.remove(chatLoacl);
                        doUploadTest();
                    }
                    if (!TextUtils.isEmpty(chatLoacl.video)) {//如果是视频
                        uploadType = 2;
                        videoPathSubmit = chatLoacl.video;
                        list.remove(chatLoacl);
                        doUploadTest();
                    }
                }
            }
        });
        // Sends a rich-text message built elsewhere. html is stored in the shared field, and
        // submitChat picks "richText" only when content, imgUrl, voiceSavePath and videoSavePath
        // are all empty.
        LiveDataBus.get().with("html", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                html = s;
                chatLoacl = new ChatHistoryResponse().new ChatHistory();
                chatLoacl.richTextMsg = html;
                chatLoacl.formUserId = preferences.getUserId();
                chatLoacl.formUserHeadImg = preferences.getHeaderImg();
                chatLoacl.formUserName = preferences.getUserName();
                chatLoacl.msgType = "richText";
                chatLoacl.isSend = 1;
                // A pending quote is attached by list position, so yinyongPos must still point at
                // the quoted row here.
                if (!TextUtils.isEmpty(yinyongId)) {
                    chatLoacl.citeUserChat = list.get(yinyongPos);
                }
                list.add(chatLoacl);
                adapterChat.notifyDataSetChanged();
                positionLocal = list.size() - 1;
                xListView.setSelection(positionLocal);
                submitChat();
            }
        });
    }

    /**
     * Fills the horizontal action row. Roles "3" and "7" get five actions and no more-button,
     * every other role gets seven. A tap is dispatched on the label text.
     */
    private void initCaozuo() {
        List<ChatCaozuo> chatCaozuoList = new ArrayList<>();
        if (preferences.getRole().equals("3") || preferences.getRole().equals("7")) {
            tv_caozuo_more.setVisibility(View.GONE);
            chatCaozuoList.add(new ChatCaozuo(R.mipmap.ic_chat_caozuo_tizhong, "体重数据"));
            chatCaozuoList.add(new ChatCaozuo(R.mipmap.ic_chat_caozuo_jkda, "健康档案"));
            chatCaozuoList.add(new ChatCaozuo(R.mipmap.ic_chat_caozuo_zxqk, "患者情况"));
            chatCaozuoList.add(new ChatCaozuo(R.mipmap.ic_chat_caozuo_jcbg, "检查报告"));
            chatCaozuoList.add(new ChatCaozuo(R.mipmap.ic_chat_caozuo_zjbg, "总结报告"));
        } else {
            tv_caozuo_more.setVisibility(View.VISIBLE);
            chatCaozuoList.add(new ChatCaozuo(R.mipmap.ic_chat_caozuo_tizhong, "体重数据"));
            chatCaozuoList.add(new ChatCaozuo(R.mipmap.ic_chat_caozuo_jkda, "健康档案"));
            chatCaozuoList.add(new ChatCaozuo(R.mipmap.ic_chat_caozuo_zxcd, "执行餐单"));
            chatCaozuoList.add(new ChatCaozuo(R.mipmap.ic_chat_caozuo_zxqk, "患者情况"));
            chatCaozuoList.add(new ChatCaozuo(R.mipmap.ic_chat_caozuo_jcbg, "检查报告"));
            chatCaozuoList.add(new ChatCaozuo(R.mipmap.ic_chat_caozuo_zjbg, "总结报告"));
            chatCaozuoList.add(new ChatCaozuo(R.mipmap.ic_chat_caozuo_zxxg, "执行修改"));
        }
        // Each cell shows the label with its icon as the start drawable.
        recy_caozuo.setAdapter(new RecyclerAdapter<ChatCaozuo>(mActivity, chatCaozuoList, R.layout.item_chat_caozuo) {
            @Override
            public void convert(RecycleHolder holder, ChatCaozuo chatCaozuo, int position) {
                TextView tv_caozuo = holder.getView(R.id.tv_caozuo);
                tv_caozuo.setText(chatCaozuo.name);
                tv_caozuo.setCompoundDrawablesRelativeWithIntrinsicBounds(chatCaozuo.res, 0, 0, 0);
            }
        }.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void OnItemClickListener(View v, int position) {
                // Dispatch compares label strings, so a label changed in the list above must be
                // changed in its branch too. Each branch opens a web page with patientId, recipeId
                // or the user id as query values.
                if (chatCaozuoList.get(position).name.equals("体重数据")) {
                    WebviewActivity.startActivity(mActivity, "体重数据", "https://www.health.example/gyh_weixin/com/zxw/html/contrast/index.html?theme=1&UID=" + patientId);
                } else if (chatCaozuoList.get(position).name.equals("健康档案")) {
                    WebviewActivity.startActivity(mActivity, "健康档案", "https://api.health.example/portal/index.html#/pages/project/healthFiles/healthFiles?uid=" + patientId + "&source=yhd_h5");
                } else if (chatCaozuoList.get(position).name.equals("执行餐单")) {
                    WebviewActivity.startActivity(mActivity, "执行餐单", "https://api.health.example/portal/index.html#/pages/project/recipe/recipeList?rid=" + recipeId);
                } else if (chatCaozuoList.get(position).name.equals("患者情况")) {
                    WebviewActivity.startActivity(mActivity, "患者情况", "https://api.health.example/doctorH5/index.html#/pages/Kanban/patientCondition/index?rid=" + recipeId);
                } else if (chatCaozuoList.get(position).name.equals("检查报告")) {
                    WebviewActivity.startActivity(mActivity, "检查报告", "https://api.health.example/doctorH5/index.html#/pages/manage/checkreport_list?patientId=" + patientId);
                } else if (chatCaozuoList.get(position).name.equals("总结报告")) {
                    WebviewActivity.startActivity(mActivity, "总结报告", "https://api.health.example/portal/index.html#/pages/project/summReport/summReport?rid=" + recipeId + "&uid=" + patientId + "&source=yhd_h5");
                } else if (chatCaozuoList.get(position).name.equals("执行修改")) {
                    WebviewActivity.startActivity(mActivity, "执行修改", "https://api.health.example/doctorH5/index.html#/pages/manage/execute-status?type=chat&rid=" + recipeId + "&userid=" + preferences.getUserId());
                } else if (chatCaozuoList.get(position).name.equals("每日备注")) {

                }
            }
        }));
    }

    /**
     * Fetches the group header data, sending "0" for an empty recipeId. It runs from onCreate and
     * again from every onResume for group chats, so the header refreshes each time the screen
     * returns. Failures show a toast and leave the header as it was.
     */
    private void getPlan() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("chatId", cid);
            jsonObject.put("recipeId", TextUtils.isEmpty(recipeId) ? "0" : recipeId);
            jsonObject.put("patientId", patientId);
            AsynHttpRequest.httpPost(false, mActivity, "https://api.health.example/doctor-api/api/v2/chat/chatDetails",
                    jsonObject, ChatDetailBean.class,
                    new JsonHttpRepSuccessListener<ChatDetailBean>() {

                        @Override
                        public void onRequestSuccess(ChatDetailBean model, String msg) {
                            try {
                                // phone and tagIds are kept for later use before any view work, so
                                // they survive a failure further down in this block.
                                chatDetail = model;
                                phone = model.userDetails.mobile;
                                tagIds = model.chatSetDetails.tagIds;
                                // Builds the name line; week and day are shown counting from 1.
                                // For example sex 2, age "35", status 1, exWeek 0 and exDay 2 give
                                // "A  女  35岁  第1周 第3天". Status 0 omits the week and day part, and
                                // an empty age omits the age part.
                                tv_name_more.setText(model.userDetails.userName + "  " + (model.userDetails.sex == 1 ? "男" : model.userDetails.sex == 2 ? "女" : "未知") + (TextUtils.isEmpty(model.userDetails.age) ? "" : ("  " + model.userDetails.age + "岁  ")) + (model.userDetails.status != 0 ? ("第" + (model.userDetails.exWeek + 1) + "周 第" + (model.userDetails.exDay + 1) + "天") : ""));
                                // Maps status codes 0 to 4, 6 and 7 to a label and color; any
                                // other code, such as 5, leaves the previous text and color in
                                // place.
                                if (model.userDetails.status == 0) {//待执行
                                    tv_status.setText("待执行");
                                    tv_status.setTextColor(Color.parseColor("#b1b0d9"));
                                } else if (model.userDetails.status == 1) {//执行中
                                    tv_status.setText("执行中");
                                    tv_status.setTextColor(Color.parseColor("#52a2e7"));
                                } else if (model.userDetails.status == 2) {//执行结束
                                    tv_status.setText("执行结束");
                                    tv_status.setTextColor(Color.parseColor("#888888"));
                                } else if (model.userDetails.status == 3) {//暂停执行
                                    tv_status.setText("暂停执行");
                                    tv_status.setTextColor(Color.parseColor("#fe4B60"));
                                } else if (model.userDetails.status == 4) {//待评估
                                    tv_status.setText("待评估");
                                    tv_status.setTextColor(Color.parseColor("#d4c499"));
                                } else if (model.userDetails.status == 6) {//定制方案
                                    tv_status.setText("定制方案");
                                    tv_status.setTextColor(Color.parseColor("#64b97c"));
                                } else if (model.userDetails.status == 7) {//持续期结束
                                    tv_status.setText("持续期结束");
                                    tv_status.setTextColor(Color.parseColor("#333333"));
                                }
                                tv_plan.setText(model.userDetails.title);
                                try {
                                    // Weight change: zero shows the unchanged label, anything else
                                    // shows the absolute value with "kg" and an up or down arrow
                                    // by sign. For example "-1.50" gives "1.5kg" with the down
                                    // arrow. Text that fails to parse shows "--", and an empty
                                    // value leaves the view untouched.
                                    if (!TextUtils.isEmpty(model.userDetails.weightEffect)) {
                                        try {
                                            double weightEffect = Double.parseDouble(model.userDetails.weightEffect);
                                            if (weightEffect == 0) {
                                                tv_weight.setText("不变");
                                            } else {
                                                tv_weight.setText(doubleFormat(Math.abs(weightEffect)) + "kg");
                                            }
                                            if (weightEffect > 0) {
                                                tv_weight.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_chat_shang, 0, 0, 0);
                                            } else if (weightEffect < 0) {
                                                tv_weight.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_chat_xia, 0, 0, 0);
                                            } else {
                                                tv_weight.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                                            }
                                        } catch (Exception e) {
                                            tv_weight.setText("--");
                                        }
                                    }
                                    if (!TextUtils.isEmpty(model.userDetails.ratioEffect)) {
                                        try {
                                            // ratioEffect is a fraction turned into percent:
                                            // "0.035" × 100 gives 3.5000000000000004, which
                                            // doubleFormat turns into "3.50", then "3.5", so the
                                            // view shows "3.5%" with the up arrow.
                                            double ratio = Double.parseDouble(model.userDetails.ratioEffect) * 100;
                                            if (ratio == 0) {
                                                tv_scale.setText("不变");
                                            } else {
                                                tv_scale.setText(doubleFormat(Math.abs(ratio)) + "%");
                                            }

                                            if (ratio > 0) {
                                                tv_scale.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_chat_shang, 0, 0, 0);
                                            } else if (ratio < 0) {
                                                tv_scale.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_chat_xia, 0, 0, 0);
                                            } else {
                                                tv_scale.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                                            }
                                        } catch (Exception e) {
                                            tv_scale.setText("--");
                                        }
                                    }
                                    // Tags arrive as one comma-separated string and are shown as
                                    // chips in recy_tag; an empty tags value leaves the chip row
                                    // as it was.
                                    if (!TextUtils.isEmpty(model.chatSetDetails.tags)) {
                                        String tag = model.chatSetDetails.tags;
                                        String[] strings = tag.split(",");
                                        List<String> tagList = new ArrayList<>(Arrays.asList(strings));
                                        if (tagList.size() > 0) {
                                            recy_tag.setVisibility(View.VISIBLE);
                                            recy_tag.setAdapter(new RecyclerAdapter<String>(mActivity, tagList, R.layout.item_tag) {
                                                @Override
                                                public void convert(RecycleHolder holder, String s, int position) {
                                                    holder.setText2(R.id.tv_tag, s);
                                                }
                                            });
                                        } else {
                                            recy_tag.setVisibility(View.GONE);
                                        }

                                    }
                                    //修改群名
                                    String groupName = model.chatSetDetails.chatname;
                                    // A non-empty chat name from the server replaces the title
                                    // passed in the intent.
                                    if (!TextUtils.isEmpty(groupName)) {
                                        TextView tv_view_title = findViewById(R.id.tv_view_title);
                                        tv_view_title.setText(groupName);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onRequestFail(String code, String msg) {
                            ToastUtils.show(mActivity, msg);
                        }
                    },
                    new JsonHttpRepFailListener() {
                        @Override
                        public void onError(boolean isConnectError, int statusCode, byte[] body, Map<String, String> headers) {
                            ToastUtils.show(mActivity, "网络开小差啦");
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Formats to two decimals, then trims trailing zeros: 2.0 gives "2.00" and then "2", 1.5 gives
     * "1.50" and then "1.5", and 1.25 stays "1.25". DecimalFormat rounds HALF_EVEN by default.
     */
    public String doubleFormat(double d) {
        DecimalFormat df = new DecimalFormat("#0.00");
        String num = df.format(d);
        // The "00" check must come first; otherwise "2.00" would only lose one zero and become
        // "2.0".
        if (num.contains(".") && num.endsWith("00")) {
            return num.replace(".00", "");
        } else if (num.contains(".") && num.endsWith("0")) {
            return num.substring(0, num.length() - 1);
        } else {
            return num;
        }

    }

    /**
     * Base64 of the UTF-8 bytes, used for rich-text bodies; java.util.Base64 exists only from API
     * 26, so older devices get null.
     */
    public static String encode(String input) {
        byte[] bytes = input.getBytes(StandardCharsets.UTF_8);
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Base64.getEncoder().encodeToString(bytes) : null;
    }

    /**
     * Resumes MediaManager and, for group chats, refreshes the plan header each time the screen
     * comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        MediaManager.resume();
        if (type == 1) {
            getPlan();
        }
    }

    /**
     * Releases MediaManager and clears the static instance so it does not outlive the activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        MediaManager.release();
        ac = null;
    }

    /**
     * Reads the intent extras, registers this chat with the shared socket controller, binds every
     * view and listener, and wires the hold-to-talk recorder. onCreate depends on the type, cid
     * and patient values set here.
     */
    void initView() {
        setStatusBarHeight(findViewById(R.id.view_title));
        cid = getIntent().getStringExtra("cid");
        type = getIntent().getIntExtra("type", 0);
        recipeId = getIntent().getStringExtra("recipeId");
        patientId = getIntent().getStringExtra("patientId");
        title = getIntent().getStringExtra("title");
        // cid is normalised so later JSON puts and the socket model never receive null.
        if (cid == null) {
            cid = "";
        }
        if (TextUtils.isEmpty(title)) {
            title = "咨询";
        }
        // The socket model names the current user as sender and the chat id as target; chatType
        // follows type, 0 for "single" and any other value for "group".
        ChatInitModel model = new ChatInitModel();
        model.setChatId(cid);
        model.setChatType((type == 0) ? "single" : "group");
        model.setFormUserHeadImg(preferences.getHeaderImg());
        model.setFormUserName(preferences.getUserName());
        model.setFrom(preferences.getUserId());
        model.setTo(cid);
        // The controller is only borrowed when MainActivity is alive and has one, so
        // chatSocketController can stay null.
        if (MainActivity.mainActivity != null && MainActivity.mainActivity.chatSocketController != null) {
            chatSocketController = MainActivity.mainActivity.chatSocketController;
            chatSocketController.setChatInitModel(model);
        }
        TextView tv_view_title = findViewById(R.id.tv_view_title);
        tv_view_title.setText(title);
        findViewById(R.id.tv_view_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_view_title_menu = findViewById(R.id.tv_view_title_menu);
        tv_view_title_menu.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_chat_more, 0, 0, 0);
        // The title-bar menu opens the chat detail screen with the same ids this screen was
        // started with.
        findViewById(R.id.tv_view_title_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatDetailActivity.startActivity(mActivity, cid, recipeId, patientId, title);
            }
        });
        ll_plan = findViewById(R.id.ll_plan);
        tv_name_more = findViewById(R.id.tv_name_more);
        tv_status = findViewById(R.id.tv_status);
        tv_plan = findViewById(R.id.tv_plan);
        tv_weight = findViewById(R.id.tv_weight);
        tv_scale = findViewById(R.id.tv_scale);
        iv_reply = findViewById(R.id.iv_reply);
        recy_tag = findViewById(R.id.recy_tag);
        recy_tag.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        ll_plan.setOnClickListener(this);

        ll_caozuo = findViewById(R.id.ll_caozuo);
        recy_caozuo = findViewById(R.id.recy_caozuo);
        tv_caozuo_more = findViewById(R.id.tv_caozuo_more);
        recy_caozuo.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        tv_caozuo_more.setOnClickListener(this);

        ll_yinyong = findViewById(R.id.ll_yinyong);
        tv_yinyong_chat = findViewById(R.id.tv_yinyong);
        iv_yinyong_close = findViewById(R.id.iv_yinyong_close);
        iv_yinyong_close.setOnClickListener(this);
        // 输入框
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        etInput = findViewById(R.id.et_chat);
        ivAdd = findViewById(R.id.iv_chat_add);
        btnSend = findViewById(R.id.btn_chat_send);
        llayoutPics = findViewById(R.id.llayout_chat_pics);
        ivAdd.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        findViewById(R.id.tv_chat_photos).setOnClickListener(this);
        findViewById(R.id.tv_chat_video).setOnClickListener(this);
        findViewById(R.id.tv_chat_phone).setOnClickListener(this);
        findViewById(R.id.tv_chat_collect).setOnClickListener(this);
        findViewById(R.id.tv_chat_pingjialianjia).setOnClickListener(this);
        // 表情
        emojiViewpage = findViewById(R.id.emoji_viewpage);//表情区域
        emojiCursor = findViewById(R.id.emoji_cursor);
        ll_emoji = findViewById(R.id.ll_emoji);
        tv_chat_emoji = findViewById(R.id.tv_chat_emoji);
        tv_chat_emoji.setOnClickListener(this);
        etInput.addTextChangedListener(this);
        // 消息列表
        xListView = findViewById(R.id.xlv_chat);
        // The adapter gets the same list object, so later mutations of list show up after
        // notifyDataSetChanged without handing the adapter a new list.
        list = new ArrayList<>();
        listPic = new ArrayList<>();
        adapterChat = new ChartAdapter(this, list);
        xListView.setAdapter(adapterChat);
        xListView.setXListViewListener(this);
        // Pulling down loads older pages through onRefresh; load-more at the bottom is off because
        // new messages arrive through getUnReadChatRecord.
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(false);

        tvYuyin = findViewById(R.id.tv_yuyin);
        // Hold-to-talk. The audio permission check wraps every touch event, and the gesture itself
        // is handled inside allow. Returning true claims the whole gesture, so the MOVE and UP
        // events reach this listener.
        tvYuyin.setOnTouchListener(new View.OnTouchListener() {
            // The press point, kept from ACTION_DOWN for the moves that follow.
            float x = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                PermissionHelper.getAudioPermission(mActivity, new PermissionHelper.PermissionListener() {
                    @Override
                    public void allow() {
                        // Press: store the start Y, reset cancel state and time, open the
                        // recording window before starting the recorder, and schedule the first
                        // tick one second later.
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            x = event.getY();
                            submit = true;
                            time = 0;
                            showRecordWindow();
                            startVoice();
                            handler.postDelayed(runnable, 1000);
                        }
                        if (event.getAction() == MotionEvent.ACTION_MOVE) {
                            // Moving more than 100 pixels up or down from the press point switches
                            // to cancel mode. For example a press at Y 900 moved to Y 780 differs
                            // by 120, so the cancel hint and cancel image appear; moving back
                            // within 100 pixels restores sending.
                            if (Math.abs(x - event.getY()) > 100) {
                                tvToast.setText("松开手指，取消发送");
                                submit = false;
                                updateVoiceLevel(0);
                            } else {
                                if (tvToast.getText().equals("松开手指，取消发送")) {
                                    tvToast.setText("手指上滑，取消发送");
                                }
                                submit = true;
                            }
                        }
                        // Release: close the window, stop the recorder and cancel the timer in
                        // that order, then decide whether to upload.
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            if (popupWindow != null && popupWindow.isShowing()) {
                                popupWindow.dismiss();
                            }
                            try {
                                stopVoice();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            handler.removeCallbacks(runnable);
                            if (submit) {
                                // A release before the first one-second tick leaves time at 0, so
                                // the clip is rejected as too short; otherwise uploadType 1 makes
                                // doUploadTest send mFileName with time as its length.
                                if (time < 1) {
                                    ToastUtils.show(mActivity, "录音时间太短");
                                    time = 0;
                                } else {
                                    uploadType = 1;
                                    doUploadTest();
                                }
                            } else {
                                time = 0;
                            }
                        }
                    }
                });

                return true;
            }
        });
        // 切换键盘录入
        cbChart = findViewById(R.id.cb_chart_type);
        // Checked means voice mode: the text box, keyboard and emoji panel are hidden and the
        // hold-to-talk button is shown; unchecked brings the text box back.
        cbChart.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    tvYuyin.setVisibility(View.VISIBLE);
                    findViewById(R.id.et_chat).setVisibility(View.GONE);
                    imm.hideSoftInputFromWindow(etInput.getWindowToken(), 0);
                    ll_emoji.setVisibility(View.GONE);
                } else {
                    tvYuyin.setVisibility(View.GONE);
                    findViewById(R.id.et_chat).setVisibility(View.VISIBLE);
                }
            }
        });
        //编辑重发
        adapterChat.setEditAgainListener(new ChartAdapter.EditAgainListener() {
            @Override
            public void click(int position) {
                // Edit-again puts the old text back into the input, focuses it, and after a 200 ms
                // delay shows the keyboard with the caret at the end.
                etInput.setText(list.get(position).content);
                etInput.requestFocus();
                etInput.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        imm.showSoftInput(etInput, InputMethodManager.SHOW_IMPLICIT);
                        etInput.setSelection(etInput.getText().length());
                    }
                }, 200);

            }
        });
        //Url点击
        adapterChat.setUrlClickListener(new ChartAdapter.UrlClickListener() {
            // Links tapped inside a bubble open in the in-app web view.
            @Override
            public void urlclick(String url) {
                WebviewActivity.startActivity(mActivity, url);
            }
        });
        //长按弹出菜单
        adapterChat.setMyChatLongClickListener(new ChartAdapter.MyChatLongClickListener() {
            @Override
            public void longclick(View view, int position) {
                showPopupWindow(view, position);
            }
        });
        // 语音播放
        adapterChat.setVoiceClickListener(new ChartAdapter.VoiceClickListener() {
            @Override
            public void voice(View view, int position, boolean isyinyong) {
                // Before a new clip plays, any voice icon left from an earlier tap is reset to its
                // still image and forgotten, so only one bubble animates at a time.
                if (ivLeft != null) {
                    ivLeft.setImageResource(R.drawable.zfg_ic_yuyin_three);
                    ivLeft = null;
                }
                if (ivRight != null) {
                    ivRight.setImageResource(R.drawable.zfg_ic_yuyin_right_three);
                    ivRight = null;
                }
                if (ivLeftYinYong != null) {
                    ivLeftYinYong.setImageResource(R.drawable.zfg_ic_yuyin_three);
                    ivLeftYinYong = null;
                }
                if (ivRightYinYong != null) {
                    ivRightYinYong.setImageResource(R.drawable.zfg_ic_yuyin_right_three);
                    ivRightYinYong = null;
                }
                // isyinyong selects the voice of the quoted message inside the bubble rather than
                // the bubble's own voice; both paths otherwise work the same way.
                if (isyinyong) {//是语音引用
                    String voiceUrl = list.get(position).citeUserChat.voice;
                    if (!Utils.isEmpty(voiceUrl)) {
                        // Relative paths get the media host prefixed; paths starting with "http"
                        // or "file", such as a local bubble still being sent, are played as they
                        // are.
                        if (!voiceUrl.startsWith("http") && !voiceUrl.startsWith("file")) {
                            voiceUrl = "https://media.health.example" + voiceUrl;
                        }
                    }
                    if (!Utils.isEmpty(voiceUrl)) {
                        // A message from someone else plays with the left-side icon and animation,
                        // while the user's own messages use the right-side ones.
                        if (!preferences.getUserId().equals(list.get(position).formUserId)) {//左
                            ivLeftYinYong = view.findViewById(R.id.iv_left_voice_yinyong);
                            if (ivLeftYinYong != null) {
                                ivLeftYinYong.setImageResource(R.drawable.play_left);
                                animationDrawableLeft = (AnimationDrawable) ivLeftYinYong.getDrawable();
                                animationDrawableLeft.start();
                                MediaManager.playSound(voiceUrl, new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        animationDrawableLeft.stop();
                                        ivLeftYinYong.setImageResource(R.drawable.zfg_ic_yuyin_three);
                                    }
                                });
                            }
                        } else {//右
                            ivRightYinYong = view.findViewById(R.id.iv_right_voice_yinyong);
                            if (ivRightYinYong != null) {
                                ivRightYinYong.setImageResource(R.drawable.play_right);
                                animationDrawableRight = (AnimationDrawable) ivRightYinYong.getDrawable();
                                animationDrawableRight.start();
                                MediaManager.playSound(voiceUrl, new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        animationDrawableRight.stop();
                                        ivRightYinYong.setImageResource(R.drawable.zfg_ic_yuyin_right_three);
                                    }
                                });
                            }
                        }
                    }
                } else {//非语音引用
                    String voiceUrl = list.get(position).voice;
                    if (!Utils.isEmpty(voiceUrl)) {
                        if (!voiceUrl.startsWith("http") && !voiceUrl.startsWith("file")) {
                            voiceUrl = "https://media.health.example" + voiceUrl;
                        }
                    }
                    if (!Utils.isEmpty(voiceUrl)) {
                        if (!preferences.getUserId().equals(list.get(position).formUserId)) {//左
                            // An incoming voice with read empty or "0" is reported as read to the
                            // server, and its unread dot is hidden at once, before the server
                            // answers.
                            if (TextUtils.isEmpty(list.get(position).read) || list.get(position).read.equals("0")) {
                                readVoice(position);
                            }
                            ImageView iv_voice_read = view.findViewById(R.id.iv_voice_read);
                            ivLeft = view.findViewById(R.id.iv_left_voice);
                            if (iv_voice_read != null) {
                                iv_voice_read.setVisibility(View.GONE);
                            }
                            if (ivLeft != null) {
                                ivLeft.setImageResource(R.drawable.play_left);
                                animationDrawableLeft = (AnimationDrawable) ivLeft.getDrawable();
                                animationDrawableLeft.start();
                                // When playback completes the animation stops and the icon returns
                                // to the still image.
                                MediaManager.playSound(voiceUrl, new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        animationDrawableLeft.stop();
                                        ivLeft.setImageResource(R.drawable.zfg_ic_yuyin_three);
                                    }
                                });
                            }
                        } else {//右
                            ivRight = view.findViewById(R.id.iv_right_voice);
                            if (ivRight != null) {
                                ivRight.setImageResource(R.drawable.play_right);
                                animationDrawableRight = (AnimationDrawable) ivRight.getDrawable();
                                animationDrawableRight.start();
                                MediaManager.playSound(voiceUrl, new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        animationDrawableRight.stop();
                                        ivRight.setImageResource(R.drawable.zfg_ic_yuyin_right_three);
                                    }
                                });
                            }
                        }
                    }
                }

            }
        });
        // mUIHandler is already set here because field initializers run when the object is
        // constructed, before onCreate.
        emojiWidget = new EmojiWidget(this, ON_EMOJI_CHANGE,
                mUIHandler, this.etInput, this.emojiViewpage, this.emojiCursor);
        // Once storage, camera and audio permissions are granted, a recorder is built, prepared
        // and released without ever starting; a failed prepare is only logged. Real recordings use
        // a new recorder created in startVoice.
        PermissionHelper.getStorageAndCameraAndAudioPermission(this, new PermissionHelper.PermissionListener() {
            @Override
            public void allow() {
                mRecorder = new MediaRecorder();
                mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                mRecorder.setOutputFile(mFileName);
                mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

                try {
                    mRecorder.prepare();
                } catch (IOException e) {
                    Log.e("mRecorder", "prepare() failed");
                }

                mRecorder.release();
                mRecorder = null;
            }
        });
        progressDialog = new ProgressDialog(this);
        progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("加载中，请稍候...");
        // The reply icon changes role with the keyboard: while it is shown, the icon opens
        // HtmlEditActivity and the emoji and add panels are hidden; once it hides, the icon opens
        // the quick-reply dialog. The click listener is replaced on every change.
        new KeyboardUtil(this).setOnKeyboardChangeListener(new KeyboardUtil.KeyboardChangeListener() {
            @Override
            public void onKeyboardShow(int height) {
                ll_emoji.setVisibility(View.GONE);
                llayoutPics.setVisibility(View.GONE);
                iv_reply.setImageResource(R.mipmap.ic_chat_html);
                iv_reply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, HtmlEditActivity.class);
                        startActivity(intent);
                    }
                });
            }

            @Override
            public void onKeyboardHide() {
                iv_reply.setImageResource(R.mipmap.ic_chat_reply);
                iv_reply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ReplyBottomDialog replyBottomDialog = new ReplyBottomDialog(mActivity);
                        replyBottomDialog.setListener(new ReplyBottomDialog.OnSelectListener() {
                            @Override
                            public void select(String str) {
                                // A chosen quick reply fills the input for editing rather than
                                // being sent, then focuses it and shows the keyboard after 200 ms.
                                if (llayoutPics.getVisibility() == View.VISIBLE) {
                                    llayoutPics.setVisibility(View.GONE);
                                }
                                etInput.setText(str);
                                etInput.requestFocus();
                                etInput.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        imm.showSoftInput(etInput, InputMethodManager.SHOW_IMPLICIT);
                                        etInput.setSelection(etInput.getText().length());
                                    }
                                }, 200);
                            }
                        });
                        replyBottomDialog.toggleDialog();

                    }
                });
            }
        });
    }

    /**
     * Reports one voice message as read by its msgId. On success read becomes "1" locally, so
     * later taps skip the request; both failure callbacks are silent, so read stays unset and the
     * next tap tries again.
     */
    public void readVoice(int position) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msgId", list.get(position).msgId);
            AsynHttpRequest.httpPost(false, mActivity,
                    "https://api.health.example/doctor-api/api/v2/more/action/mark/read", jsonObject, com.alibaba.fastjson.JSONObject.class,
                    new JsonHttpRepSuccessListener<com.alibaba.fastjson.JSONObject>() {

                        @Override
                        public void onRequestSuccess(com.alibaba.fastjson.JSONObject model, String msg) {
                            list.get(position).read = "1";
                        }

                        @Override
                        public void onRequestFail(String code, String msg) {
                        }
                    },
                    new JsonHttpRepFailListener() {
                        @Override
                        public void onError(boolean isConnectError, int statusCode, byte[] body, Map<String, String> headers) {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the long-press menu for the row at position, choosing items from the message kind,
     * the user's role and whether a recipe exists. The popup is shown first and filled afterwards,
     * and each item is dispatched on its label text.
     */
    private void showPopupWindow(View view, int position) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.view_chatpop, null);
        chatPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow可获取焦点
        chatPopupWindow.setFocusable(true);
        // 设置PopupWindow是否能响应外部点击事件
        chatPopupWindow.setOutsideTouchable(true);
        // 设置PopupWindow的背景
        ColorDrawable cd = new ColorDrawable(0xFFFFFF);
        // The color value has a zero alpha byte, so this background is fully transparent.
        chatPopupWindow.setBackgroundDrawable(cd);
        //设置进出场动画
        chatPopupWindow.setAnimationStyle(R.style.picker_view_scale_anim);
        //显示位置
        chatPopupWindow.showAsDropDown(view);

        RecyclerView recy_chatpop = contentView.findViewById(R.id.recy_chatpop);
        List<ChatPop> chatPopList = new ArrayList<>();
        // Meal and urine marks appear only for image messages in chats with a recipeId, and never
        // for roles "3" and "7".
        if (!TextUtils.isEmpty(recipeId) && !preferences.getRole().equals("3") && !preferences.getRole().equals("7")) {//没有执行单不能标记
            if (!TextUtils.isEmpty(list.get(position).msgType) && list.get(position).msgType.equals("image")) {
                chatPopList.add(new ChatPop(R.mipmap.ic_chat_pop_zaocan, "早餐"));
                chatPopList.add(new ChatPop(R.mipmap.ic_chat_pop_wucan, "午餐"));
                chatPopList.add(new ChatPop(R.mipmap.ic_chat_pop_wancan, "晚餐"));
                chatPopList.add(new ChatPop(R.mipmap.ic_chat_pop_jiacan, "加餐"));
                chatPopList.add(new ChatPop(R.mipmap.ic_chat_pop_niaotong, "尿酮"));
            }
        }
        // Text gets copy and collect; image and video get collect only. The checks run in this
        // order, so a row with text uses the text items even if it also has an image.
        if (!TextUtils.isEmpty(list.get(position).content)) {//文字消息，有复制
            chatPopList.add(new ChatPop(R.mipmap.ic_chat_pop_fuzhi, "复制"));
            chatPopList.add(new ChatPop(R.mipmap.ic_chat_pop_shoucang, "收藏"));
        } else if (!TextUtils.isEmpty(list.get(position).imgContent)) {//图片消息，没有复制
            chatPopList.add(new ChatPop(R.mipmap.ic_chat_pop_shoucang, "收藏"));
        } else if (!TextUtils.isEmpty(list.get(position).video)) {//视频消息，没有复制
            chatPopList.add(new ChatPop(R.mipmap.ic_chat_pop_shoucang, "收藏"));
        }
        // Quote is added for every message, so the menu always has at least one item.
        chatPopList.add(new ChatPop(R.mipmap.ic_chat_pop_yinyong, "引用"));
        Log.e("=====time", "=====-----" + System.currentTimeMillis()/1000L);
        Log.e("=====time", "=====-----" + list.get(position).times);
        // Withdraw is offered only on the user's own message that came from the server (isSend 0;
        // local bubbles hold 1 or 2) and is under 30 seconds old. times is in milliseconds: times
        // "5000000" is 5000 s, so at 5020 s the age is 20 and the item appears, while at 5031 s it
        // does not.
        if (list.get(position).formUserId.equals(preferences.getUserId()) && list.get(position).isSend == 0 && System.currentTimeMillis() / 1000L - Long.parseLong(list.get(position).times) / 1000L < 30) {//自己发送的消息在30秒内才可以撤回
            chatPopList.add(new ChatPop(R.mipmap.ic_chat_pop_chehui, "撤回"));
        }
        if (!TextUtils.isEmpty(recipeId) && !preferences.getRole().equals("3") && !preferences.getRole().equals("7")) {//没有执行单不能标记其他项目
            if (!TextUtils.isEmpty(list.get(position).msgType) && list.get(position).msgType.equals("image")) {
                chatPopList.add(new ChatPop(R.mipmap.ic_chat_pop_qita, "其他"));
            }
        }
        if (chatPopList.isEmpty()) {
            chatPopupWindow.dismiss();
        }
        // Columns are the item count capped at 5: seven items give 5 columns in two rows, three
        // items give 3 columns in one row.
        recy_chatpop.setLayoutManager(new GridLayoutManager(mActivity, chatPopList.size() <= 5 ? chatPopList.size() : 5));
        recy_chatpop.setAdapter(new RecyclerAdapter<ChatPop>(mActivity, chatPopList, R.layout.item_chatpop) {
            @Override
            public void convert(RecycleHolder holder, ChatPop chatPop, int position) {
                TextView tv_chatpop = holder.getView(R.id.tv_chatpop);
                tv_chatpop.setText(chatPop.text);
                tv_chatpop.setCompoundDrawablesRelativeWithIntrinsicBounds(0, chatPop.res, 0, 0);
            }
        }.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void OnItemClickListener(View view, int index) {
                // The popup closes before the chosen action runs.
                chatPopupWindow.dismiss();
                // Meal labels map to the mealType codes in showCanDiaojiDialog's javadoc: "早餐" 1,
                // "午餐" 2, "加餐" 3 and "晚餐" 4. The code order here differs from the label order.
                if (chatPopList.get(index).text.equals("早餐")) {
                    showCanDiaojiDialog("1", list.get(position).msgId);
                } else if (chatPopList.get(index).text.equals("午餐")) {
                    showCanDiaojiDialog("2", list.get(position).msgId);
                } else if (chatPopList.get(index).text.equals("晚餐")) {
                    showCanDiaojiDialog("4", list.get(position).msgId);
                } else if (chatPopList.get(index).text.equals("加餐")) {
                    showCanDiaojiDialog("3", list.get(position).msgId);
                } else if (chatPopList.get(index).text.equals("尿酮")) {
                    showNiaoTong(position);
                } else if (chatPopList.get(index).text.equals("复制")) {
                    ClipboardManager cmb = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                    //将文本框中的内容复制到剪切板
                    cmb.setText(list.get(position).content.trim());
                    ToastUtils.show(mActivity, "复制成功");
                } else if (chatPopList.get(index).text.equals("收藏")) {
                    // The collected payload is the last non-empty field in the order content,
                    // imgContent, video, voice, so a later kind overrides an earlier one; msgType
                    // and msgId are sent alongside.
                    String msg = "";
                    if (!TextUtils.isEmpty(list.get(position).content)) {
                        msg = list.get(position).content;
                    }
                    if (!TextUtils.isEmpty(list.get(position).imgContent)) {
                        msg = list.get(position).imgContent;
                    }
                    if (!TextUtils.isEmpty(list.get(position).video)) {
                        msg = list.get(position).video;
                    }
                    if (!TextUtils.isEmpty(list.get(position).voice)) {
                        msg = list.get(position).voice;
                    }
                    shoucang(msg, list.get(position).msgType, list.get(position).msgId);
                } else if (chatPopList.get(index).text.equals("引用")) {
                    // Quoting shows the quote bar in place of the action row, focuses the input,
                    // and builds a preview of sender name plus text or a bracketed kind label;
                    // unknown msgType values get the generic label.
                    ll_yinyong.setVisibility(View.VISIBLE);
                    ll_caozuo.setVisibility(View.GONE);
                    etInput.requestFocus();
                    etInput.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            imm.showSoftInput(etInput, InputMethodManager.SHOW_IMPLICIT);
                            etInput.setSelection(etInput.getText().length());
                        }
                    }, 200);
                    if ("text".equals(list.get(position).msgType)) {
                        tv_yinyong_chat.setText(list.get(position).formUserName + ":" + list.get(position).content);
                    } else if ("image".equals(list.get(position).msgType)) {
                        tv_yinyong_chat.setText(list.get(position).formUserName + ":[图片]");
                    } else if ("voice".equals(list.get(position).msgType)) {
                        tv_yinyong_chat.setText(list.get(position).formUserName + ":[音频]");
                    } else if ("video".equals(list.get(position).msgType)) {
                        tv_yinyong_chat.setText(list.get(position).formUserName + ":[视频]");
                    } else if ("link".equals(list.get(position).msgType)) {
                        tv_yinyong_chat.setText(list.get(position).formUserName + ":[链接]");
                    } else if ("richText".equals(list.get(position).msgType)) {
                        tv_yinyong_chat.setText(list.get(position).formUserName + ":[富文本]");
                    } else if ("imageText".equals(list.get(position).msgType)) {
                        tv_yinyong_chat.setText(list.get(position).formUserName + ":[餐图]");
                    } else {
                        tv_yinyong_chat.setText(list.get(position).formUserName + ":[消息]");
                    }
                    // The quote target is kept both by msgId (sent as citeMsgId) and by list
                    // position. Older history pages put above it move yinyongPos with them.
                    yinyongId = list.get(position).msgId;
                    yinyongPos = position;
                } else if (chatPopList.get(index).text.equals("撤回")) {
                    chehui(position);
                } else if (chatPopList.get(index).text.equals("其他")) {
                    showQitaDoalog(position);
                }
            }
        }));

    }

    /**
     * Urine-score dialog: the date starts at today and can be changed with the date picker.
     * Confirm refuses an empty score, otherwise it marks the row's image with classify 16 and
     * closes.
     */
    private void showNiaoTong(int position) {
        BaseDialog dialog = new BaseDialog(mActivity, R.layout.dialog_chat_niaotong, Gravity.CENTER, false);
        EditText et_niaotong = dialog.getView(R.id.et_niaotong);
        TextView tv_date = dialog.getView(R.id.tv_date);
        tv_date.setText(TimeUtil.long2date(System.currentTimeMillis()));
        tv_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectBirthdayDialog selectBirthdayDialog = new SelectBirthdayDialog(mActivity, tv_date.getText().toString());
                selectBirthdayDialog.setOnDateListener(new SelectBirthdayDialog.OnDateListener() {
                    @Override
                    public void onGet(String birthday) {
                        tv_date.setText(birthday);
                    }
                });
                selectBirthdayDialog.show();
            }
        });
        dialog.setOnViewClick(R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.toggleDialog();
            }
        }).setOnViewClick(R.id.tv_sure, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(et_niaotong.getText())) {
                    ToastUtils.show(mActivity, "请先输入尿酮评分");
                } else {
                    biaoji(tv_date.getText().toString(), et_niaotong.getText().toString(), position, 16);
                    dialog.toggleDialog();
                }

            }
        });
        dialog.toggleDialog();
    }

    /**
     * Marks the image of the row at position under the recipe: it posts rid, classify, addTime and
     * imgpath, an array holding only this row's imgContent. Success, server failure and network
     * failure each show a toast.
     */
    private void biaoji(String addTime, String score, int position, int classify) {
        try {
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(list.get(position).imgContent);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("rid", recipeId);
            jsonObject.put("classify", classify);
            jsonObject.put("addTime", addTime);
            // score is left out when empty; the path from showQitaDoalog always passes "".
            if (!TextUtils.isEmpty(score)) {
                jsonObject.put("score", score);
            }
            jsonObject.put("imgpath", jsonArray);
            AsynHttpRequest.httpPost(false, mActivity,
                    "https://api.health.example/doctor-api/api/v2/more/action/inspection/add", jsonObject, Object.class,
                    new JsonHttpRepSuccessListener<Object>() {

                        @Override
                        public void onRequestSuccess(Object model, String msg) {
                            ToastUtils.show(mActivity, "标记成功");
                        }

                        @Override
                        public void onRequestFail(String code, String msg) {
                            ToastUtils.show(mActivity, msg);
                        }
                    },
                    new JsonHttpRepFailListener() {
                        @Override
                        public void onError(boolean isConnectError, int statusCode, byte[] body, Map<String, String> headers) {
                            ToastUtils.show(mActivity, "网络开小差啦");
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The other-mark dialog is given the row's image and returns a remark and a type, which go to
     * biaoji as addTime and classify with no score.
     */
    private void showQitaDoalog(int position) {
        ChatQitaDialog chatQitaDialog = new ChatQitaDialog(mActivity, list.get(position).imgContent);
        chatQitaDialog.setListener(new ChatQitaDialog.OnSelectListener() {
            @Override
            public void select(String remark, int type) {
                // Note the argument order: the remark fills biaoji's addTime parameter and the
                // dialog's type fills classify.
                biaoji(remark, "", position, type);
            }
        });
        chatQitaDialog.toggleDialog();
    }

    /**
     * 餐图标记
     *
     * @param mealType 餐图类型  1 早餐  2 午餐  3 加餐  4 晚餐
     * @param msgId    消息id
     */
    private void showCanDiaojiDialog(String mealType, String msgId) {
        // Opens the meal-mark dialog for one image message; the dialog receives the meal code and
        // chat id.
        ChatCanBiaojiDialog dialog = new ChatCanBiaojiDialog(mActivity, mealType, cid);
        dialog.setListener(new ChatCanBiaojiDialog.OnSelectListener() {
            @Override
            public void select(String time, String weight) {
                // The dialog's time and weight values arrive as biaojiCan's dateTime and time
                // parameters, in that order.
                biaojiCan(mealType, msgId, time, weight);
            }
        });
        dialog.toggleDialog();
    }

    /**
     * Posts a meal mark for msgId, then shows a toast named after the meal code, with a generic
     * text for any other code.
     */
    private void biaojiCan(String type, String msgId, String dateTime, String time) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", type);
            jsonObject.put("msgId", msgId);
            jsonObject.put("dateTime", dateTime);
            jsonObject.put("time", time);
            AsynHttpRequest.httpPost(false, mActivity,
                    "https://api.health.example/doctor-api/api/v2/more/action/foodImage/upload", jsonObject, Object.class,
                    new JsonHttpRepSuccessListener<Object>() {

                        @Override
                        public void onRequestSuccess(Object model, String msg) {
                            if (type.equals("1")) {
                                ToastUtils.show(mActivity, "早餐标记成功");
                            } else if (type.equals("2")) {
                                ToastUtils.show(mActivity, "午餐标记成功");
                            } else if (type.equals("3")) {
                                ToastUtils.show(mActivity, "加餐标记成功");
                            } else if (type.equals("4")) {
                                ToastUtils.show(mActivity, "晚餐标记成功");
                            } else {
                                ToastUtils.show(mActivity, "餐图标记成功");
                            }
                        }

                        @Override
                        public void onRequestFail(String code, String msg) {
                            ToastUtils.show(mActivity, msg);
                        }
                    },
                    new JsonHttpRepFailListener() {
                        @Override
                        public void onError(boolean isConnectError, int statusCode, byte[] body, Map<String, String> headers) {
                            ToastUtils.show(mActivity, "网络开小差啦");
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves one message to the user's collection, sending the chat id, msgId, the chosen content
     * and msgtype; the outcome is only reported by toast.
     */
    private void shoucang(String msg, String msgtype, String msgId) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("chatId", cid);
            jsonObject.put("msgId", msgId);
            jsonObject.put("msg", msg);
            jsonObject.put("msgtype", msgtype);
            AsynHttpRequest.httpPost(false, mActivity,
                    "https://api.health.example/doctor-api/api/v2/chat/saveCollect", jsonObject, Object.class,
                    new JsonHttpRepSuccessListener<Object>() {

                        @Override
                        public void onRequestSuccess(Object model, String msg) {
                            ToastUtils.show(mActivity, "收藏成功");
                        }

                        @Override
                        public void onRequestFail(String code, String msg) {
                            ToastUtils.show(mActivity, msg);
                        }
                    },
                    new JsonHttpRepFailListener() {
                        @Override
                        public void onError(boolean isConnectError, int statusCode, byte[] body, Map<String, String> headers) {
                            ToastUtils.show(mActivity, "网络开小差啦");
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Withdraws the message at position by sending its msgId as hxMsgId.
     */
    private void chehui(int position) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("chatId", cid);
            jsonObject.put("hxMsgId", list.get(position).msgId);
            AsynHttpRequest.httpPost(true, mActivity,
                    "https://api.health.example/doctor-api/api/v2/chat/msgWithdraw", jsonObject, Object.class,
                    new JsonHttpRepSuccessListener<Object>() {

                        @Override
                        public void onRequestSuccess(Object model, String msg) {
                            ToastUtils.show(mActivity, "撤回成功");
                            // On success the row gets isdel 2 locally, the same flag the "delmsg"
                            // observer sets, so the adapter redraws it as withdrawn without a
                            // reload.
                            list.get(position).isdel = 2;
                            adapterChat.notifyDataSetChanged();
                        }

                        @Override
                        public void onRequestFail(String code, String msg) {
                            ToastUtils.show(mActivity, msg);
                        }
                    },
                    new JsonHttpRepFailListener() {
                        @Override
                        public void onError(boolean isConnectError, int statusCode, byte[] body, Map<String, String> headers) {
                            ToastUtils.show(mActivity, "网络开小差啦");
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the evaluation request for this chat and recipe; on success the add panel is closed.
     */
    private void sendPingjia() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("chatId", cid);
            jsonObject.put("recipeId", recipeId);
            AsynHttpRequest.httpPost(false, mActivity,
                    "https://api.health.example/doctor-api/api/v2/chat/sendEvaluate", jsonObject, Object.class,
                    new JsonHttpRepSuccessListener<Object>() {

                        @Override
                        public void onRequestSuccess(Object model, String msg) {
                            ToastUtils.showInCenter(mActivity,"发送成功");
                            llayoutPics.setVisibility(View.GONE);
                        }

                        @Override
                        public void onRequestFail(String code, String msg) {
                            ToastUtils.show(mActivity, msg);
                        }
                    },
                    new JsonHttpRepFailListener() {
                        @Override
                        public void onError(boolean isConnectError, int statusCode, byte[] body, Map<String, String> headers) {
                            ToastUtils.show(mActivity, "网络开小差啦");
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置录音时麦克风的图片
     */
    public void updateVoiceLevel(int level) {
        // Levels 1 to 5 select the drawable "yuyin_voice_N", looked up by name at runtime; any
        // other level, such as 0 in cancel mode, selects the cancel drawable. Nothing changes
        // unless the recording window is showing, and a name with no drawable resolves to id 0.
        if (level > 0 && level < 6) {
            if (popupWindow != null && popupWindow.isShowing()) {
                //通过level来找到图片id
                int resId = getResources().getIdentifier("yuyin_voice_" + level, "drawable", getPackageName());
                fl_yuyin.setBackgroundResource(resId);
            }
        } else {
            if (popupWindow != null && popupWindow.isShowing()) {
                int resId = getResources().getIdentifier("yuyin_cancel", "drawable", getPackageName());
                fl_yuyin.setBackgroundResource(resId);
            }
        }
    }

    /**
     * 初始化隐藏内容
     */
    private void showInitStatus() {
        // Currently only hides the emoji panel; the emoji button calls it to close an open panel.
        ll_emoji.setVisibility(View.GONE);
    }

    /**
     * Pauses MediaManager whenever the screen leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        MediaManager.pause();
    }

    /**
     * Loads one page of 20 records for the current page. With isFresh false the page is prepended,
     * the refresh indicator stops, and the positions of a pending bubble and quote shift with it;
     * with isFresh true the page is appended. isNext keeps the view at the joint after a history
     * pull, otherwise the list scrolls to the bottom.
     */
    public void getChatRecord(final boolean isFresh, final boolean isNext) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("chatId", cid);
            // page starts at 1 and onRefresh increments it before calling here, so each pull asks
            // for the next older page.
            jsonObject.put("currentPage", String.valueOf(page));
            jsonObject.put("showCount", "20");
            AsynHttpRequest.httpPost(false, this, "https://api.health.example/doctor-api/api/v2/chat/chatRecordsList",
                    jsonObject, ChatHistoryResponse.class,
                    new JsonHttpRepSuccessListener<ChatHistoryResponse>() {

                        @Override
                        public void onRequestSuccess(final ChatHistoryResponse chatHistoryResponse, String msg) {
                            try {
                                // The page is reversed in place, and data is the same object as
                                // chatHistoryResponse.data, so every later loop and size read in
                                // this branch sees the reversed order.
                                if (!isFresh) {
                                    try {
                                        xListView.stopRefresh();
                                        List<ChatHistoryResponse.ChatHistory> data = chatHistoryResponse.data;
                                        Collections.reverse(data);
                                        list.addAll(0, data);
                                        // A bubble still being sent and the quoted row move down
                                        // with the rows put above them.
                                        positionLocal += data.size();
                                        yinyongPos += data.size();
                                        adapterChat.notifyDataSetChanged();
                                        int size = chatHistoryResponse.data.size();
                                        for (int i = 0; i < size; i++) {
                                            ChatHistoryResponse.ChatHistory chat = chatHistoryResponse.data.get(i);
                                            if (!Utils.isEmpty(chat.imgContent)) {
                                                listPic.add(chat);
                                            }
                                        }
                                        // After prepending, the last row is unchanged unless the
                                        // list was empty, so the cursors mostly keep their value;
                                        // on the first load they become the newest row's times.
                                        if (list.size() > 0) {
                                            endTimes = list.get(list.size() - 1).times;
                                            unReadTimes = list.get(list.size() - 1).times;
                                        }
                                        if (isNext) {
                                            // Selecting data.size() - 1 lands on the last row of
                                            // the page just inserted, directly above the rows
                                            // already shown; a page of 20 gives index 19.
                                            xListView.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // 定位到新加载的最后一条
                                                    xListView.setSelection(chatHistoryResponse.data.size() - 1);
                                                }
                                            });
                                        } else {
                                            // The first load scrolls to the end. The scroll is
                                            // posted so it runs after the list has laid out the
                                            // new rows.
                                            xListView.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // 滚动到最后
                                                    xListView.setSelection(xListView.getBottom());
                                                }
                                            });
                                        }

                                    } catch (Exception e) {
                                        Log.e("===", "====++e-" + e);
                                        e.printStackTrace();
                                    }
                                } else {
                                    // Appends the page after the existing rows. endTimes reads the
                                    // last element of the page, so an empty page throws here and
                                    // is caught below, leaving the list unchanged.
                                    try {
                                        List<ChatHistoryResponse.ChatHistory> data = chatHistoryResponse.data;
                                        Collections.reverse(data);
                                        list.addAll(data);
                                        adapterChat.notifyDataSetChanged();
                                        int size = chatHistoryResponse.data.size();
                                        for (int i = 0; i < size; i++) {
                                            ChatHistoryResponse.ChatHistory chat = chatHistoryResponse.data.get(i);
                                            if (!Utils.isEmpty(chat.imgContent)) {
                                                listPic.add(chat);
                                            }
                                        }
                                        endTimes = chatHistoryResponse.data.get(chatHistoryResponse.data.size() - 1).times;
                                        {
                                            xListView.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // 滚动到最后
                                                    xListView.setSelection(xListView.getBottom());
                                                }
                                            });
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // times always follows the first row, whichever branch ran.
                                if (list.size() > 0) {
                                    times = list.get(0).times;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }


                        @Override
                        public void onRequestFail(String code, String msg) {
                            ToastUtils.show(ChatActivity.this, msg);
                        }
                    },
                    new JsonHttpRepFailListener() {
                        @Override
                        public void onError(boolean isConnectError, int statusCode, byte[] body, Map<String, String> headers) {
                            ToastUtils.show(ChatActivity.this, "网络开小差啦");
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches messages newer than unReadTimes, appends the ones not already present, removes
     * duplicates by msgId, moves both cursors to the new last row, and scrolls to the bottom.
     * submitChat calls it after every accepted send so the stored message replaces the local
     * bubble.
     */
    public void getUnReadChatRecord() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("chatId", cid);
            // Without a cursor the request asks from 24 hours ago, in seconds: at 100000000 ms
            // this gives (100000000 - 86400000) / 1000 = 13600.
            jsonObject.put("times", Utils.isEmpty(unReadTimes) ? String.valueOf((System.currentTimeMillis() - 24 * 3600 * 1000) / 1000) : unReadTimes);
            AsynHttpRequest.httpPost(false, this, "https://api.health.example/doctor-api/api/v2/chat/new/chatRecords/list",
                    jsonObject, JSONArray.class,
                    new JsonHttpRepSuccessListener<JSONArray>() {

                        @Override
                        public void onRequestSuccess(JSONArray jsonArray, String msg) {
                            try {
                                int length = jsonArray.length();
                                // An empty result returns here, before the scroll and before times
                                // is refreshed.
                                if (length < 1) {

                                    return;
                                }
                                List<ChatHistoryResponse.ChatHistory> tempList = new ArrayList<>();
                                for (int i = 0; i < length; i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    // Each array element is parsed separately with Gson into a
                                    // ChatHistory row, so one malformed element throws and the
                                    // catch below skips the rest of this update.
                                    ChatHistoryResponse.ChatHistory chatHistory = new Gson().fromJson(jsonObject.toString(), ChatHistoryResponse.ChatHistory.class);
                                    if (!list.contains(chatHistory)) {//新消息去重
                                        tempList.add(chatHistory);
                                    }
                                }
                                // New rows go at the end, after any local bubble still being sent.
                                list.addAll(tempList);
                                // An O(n²) pass that keeps the first occurrence of each msgId and
                                // removes later copies. It walks j downward so removals do not
                                // shift indices still to be checked. Local bubbles, whose msgId is
                                // still "", all stay.
                                for (int i = 0; i < list.size() - 1; i++) {
                                    for (int j = list.size() - 1; j > i; j--) {
                                        if (!TextUtils.isEmpty(list.get(j).msgId) && list.get(j).msgId.equals(list.get(i).msgId)) {
                                            list.remove(j);
                                        }
                                    }
                                }
                                adapterChat.notifyDataSetChanged();
                                for (ChatHistoryResponse.ChatHistory chat : tempList) {
                                    if (!Utils.isEmpty(chat.imgContent)) {
                                        listPic.add(chat);
                                    }
                                }
                                // Both cursors move to the last row, so the next request asks only
                                // for later messages.
                                if (list.size() > 0) {
                                    endTimes = list.get(list.size() - 1).times;
                                    unReadTimes = list.get(list.size() - 1).times;
                                }
                                // Scrolls to the last adapter row after layout, so newly arrived
                                // messages are visible.
                                xListView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // 滚动到最后
                                        xListView.setSelection(adapterChat.getCount() - 1);
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Runs outside the try block, so times is refreshed even when parsing
                            // failed part way.
                            if (list.size() > 0) {
                                times = list.get(0).times;
                            }
                        }

                        @Override
                        public void onRequestFail(String code, String msg) {
                            ToastUtils.show(ChatActivity.this, msg);
                        }
                    },
                    new JsonHttpRepFailListener() {
                        @Override
                        public void onError(boolean isConnectError, int statusCode, byte[] body, Map<String, String> headers) {
                            ToastUtils.show(ChatActivity.this, "网络开小差啦");
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * content and html carry the text or rich text of the message being sent, between the send
     * action and submitChat's callbacks; clearLocal empties both.
     */
    public String content = "";
    String html = "";
    /**
     * Index of the optimistic bubble in list. Every send path sets it to the last index before
     * submitChat, and the callbacks remove or flag the row at this index.
     */
    int positionLocal = 0;

    /**
     * Stores one message on the server, then pushes it through the socket controller with the
     * returned id. The body fields are taken from whichever shared field is non-empty, a pending
     * quote adds citeMsgId, and the controller's sessionId is added when present. Every path
     * re-enables the send button and calls clearLocal.
     */
    private void submitChat() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("chatId", cid);
            // The message type is chosen by the first non-empty field in the order content,
            // imgUrl, voiceSavePath, videoSavePath, html. clearLocal must reset all of these after every
            // send, or a later message inherits a stale type. If all are empty the type is sent as
            // an empty string.
            jsonObject.put("msgType", !Utils.isEmpty(content) ? "text" : !Utils.isEmpty(imgUrl) ? "image" : !Utils.isEmpty(voiceSavePath) ? "voice" : !Utils.isEmpty(videoSavePath) ? "video" : !Utils.isEmpty(html) ? "richText" : "");
            jsonObject.put("formUserId", preferences.getUserId());
            jsonObject.put("formUserName", preferences.getUserName());
            jsonObject.put("formUserHeadImg", preferences.getHeaderImg());
            if (!Utils.isEmpty(content)) {//如果是文字
                jsonObject.put("content", content);
            } else if (!Utils.isEmpty(imgUrl)) {//如果是图片
                jsonObject.put("imgContent", imgUrl);
            } else if (!Utils.isEmpty(voiceSavePath)) {//如果是语音
                jsonObject.put("voice", voiceSavePath);
                jsonObject.put("voiceLen", time + "");
            } else if (!Utils.isEmpty(videoSavePath)) {//如果是视频
                jsonObject.put("video", videoSavePath);
                jsonObject.put("videoThumb", videoThumbSavePath);
            } else if (!Utils.isEmpty(html)) {//如果是富文本
                // Rich text is Base64-encoded before it is sent.
                jsonObject.put("richTextMsg", encode(html));
            }
            if (!TextUtils.isEmpty(yinyongId)) {
                jsonObject.put("citeMsgId", yinyongId);
            }
            // The controller is dereferenced here whether or not one was obtained in initView.
            if (!TextUtils.isEmpty(chatSocketController.sessionId)) {
                jsonObject.put("sessionId", chatSocketController.sessionId);
            }
            AsynHttpRequest.httpPost(false, this, "https://api.health.example/doctor-api/api/v2/chat/new/saveUserChatMessage",
                    jsonObject, com.alibaba.fastjson.JSONObject.class,
                    new JsonHttpRepSuccessListener<com.alibaba.fastjson.JSONObject>() {

                        @Override
                        public void onRequestSuccess(com.alibaba.fastjson.JSONObject chatResponse, String msg) {
                            try {
                                btnSend.setClickable(true);
                                // The server's message id is sent with the socket push. The push
                                // branches mirror the ones used to build the body, and rich text
                                // has no branch, so it is only stored through this request.
                                String id = chatResponse.getLong("id") +"";
                                // The socket push must happen before clearLocal, because it reads
                                // content and the path fields that clearLocal empties.
                                if (chatSocketController != null) {
                                    //调用发送消息方法
                                    if (!Utils.isEmpty(content)) {
                                        chatSocketController.sendTextMessage(content,id);
                                    } else if (!Utils.isEmpty(imgUrl)) {
                                        chatSocketController.sendImgMessage(imgUrl,id);
                                    } else if (!Utils.isEmpty(voiceSavePath)) {
                                        chatSocketController.sendAudioMessage(voiceSavePath,id);
                                    } else if (!Utils.isEmpty(videoSavePath)) {
                                        chatSocketController.sendVedioMessage(videoSavePath,id);
                                    }
                                }
                                // Resets the input and every message field, removes the local
                                // bubble from listPic and list, then fetches the stored copy.
                                clearLocal();
                                listPic.remove(chatLoacl);
                                // Removes the optimistic local bubble by index, then reloads from
                                // the server so the stored copy replaces it. This relies on
                                // positionLocal still pointing at the bubble; older history pages
                                // loaded during the send move it with them.
                                list.remove(positionLocal);
                                getUnReadChatRecord();
                                // A quote is used by one message only: after the send the quote
                                // bar closes, the action row returns and yinyongId is emptied.
                                if (!TextUtils.isEmpty(yinyongId)) {
                                    ll_yinyong.setVisibility(View.GONE);
                                    ll_caozuo.setVisibility(View.VISIBLE);
                                    imm.hideSoftInputFromWindow(etInput.getWindowToken(), 0);
                                    yinyongId = "";
                                }
                            } catch (Exception e) {
                                // Any exception after a successful response still runs the same
                                // cleanup, so the bubble is removed and the reload happens.
                                e.printStackTrace();
                                clearLocal();
                                listPic.remove(chatLoacl);
                                list.remove(positionLocal);
                                getUnReadChatRecord();
                                if (!TextUtils.isEmpty(yinyongId)) {
                                    ll_yinyong.setVisibility(View.GONE);
                                    ll_caozuo.setVisibility(View.VISIBLE);
                                    imm.hideSoftInputFromWindow(etInput.getWindowToken(), 0);
                                    yinyongId = "";
                                }
                            }
                        }

                        @Override
                        public void onRequestFail(String code, String msg) {
                            // Rejection: the fields are cleared first, then the bubble at
                            // positionLocal is flagged isSend 2 so the adapter can offer a resend,
                            // which rebuilds the fields from the bubble itself.
                            clearLocal();
                            if (list.size() > 0) {
                                // Flags by index, guarded only by the list being non-empty, so
                                // positionLocal must still point at the pending bubble.
                                list.get(positionLocal).isSend = 2;
                                adapterChat.notifyDataSetChanged();
                            }
                            ToastUtils.show(ChatActivity.this, "发送失败，请稍后再试");
                            btnSend.setClickable(true);
                        }
                    },
                    new JsonHttpRepFailListener() {
                        @Override
                        public void onError(boolean isConnectError, int statusCode, byte[] body, Map<String, String> headers) {
                            clearLocal();
                            if (list.size() > 0) {
                                list.get(positionLocal).isSend = 2;
                                adapterChat.notifyDataSetChanged();
                            }
                            ToastUtils.show(ChatActivity.this, "发送失败，请稍后再试");
                            btnSend.setClickable(true);
                        }
                    });
        } catch (Exception e) {
            // Building the request failed, which is handled like a rejected send.
            clearLocal();
            if (list.size() > 0) {
                list.get(positionLocal).isSend = 2;
                adapterChat.notifyDataSetChanged();
            }
            ToastUtils.show(ChatActivity.this, "发送失败，请稍后再试");
            btnSend.setClickable(true);
            e.printStackTrace();
        }
    }

    /**
     * Empties every field submitChat chooses the message type from, plus mFileName and time. It
     * does not touch yinyongId, imagePath or videoPathSubmit.
     */
    private void clearLocal() {
        // Clearing the input also fires afterTextChanged, which hides the send button and shows
        // the add button again.
        etInput.setText("");
        if (llayoutPics.getVisibility() == View.VISIBLE) {
            llayoutPics.setVisibility(View.GONE);
        }
        content = "";
        mFileName = "";
        voiceSavePath = "";
        videoSavePath = "";
        videoThumbSavePath = "";
        time = 0;
        imgUrl = "";
        html = "";
    }

    /**
     * msgId of the message being quoted; null or empty means no quote, and TextUtils.isEmpty
     * treats both the same.
     */
    String yinyongId;
    /**
     * List index of the quoted row. Each send path reads list.get(yinyongPos) to attach the quoted
     * row to the new bubble, so history loads and resends shift it.
     */
    int yinyongPos;

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view id; every id handled here is registered with this
        // listener in initView.
        switch (v.getId()) {
            case R.id.ll_plan:
                WebviewActivity.startActivity(mActivity, "方案详情", "https://api.health.example/portal/index.html#/pages/project/proList/proList?uid=" + patientId + "&source=yhd_h5");
                break;
            case R.id.tv_caozuo_more:
                // chatDetail is only set once getPlan succeeds; until then the tap opens nothing.
                if (chatDetail == null) {
                    break;
                }
                // dockerPhone is sent empty, and serveId comes from the loaded plan data.
                WebviewActivity.startActivity(mActivity, "更多操作", "https://api.health.example/doctorH5/index.html#/pages/Kanban/more/index?rid=" + recipeId + "&patientId=" + patientId + "&dockerPhone=" + "&serveId=" + chatDetail.userDetails.serveId + "&userid=" + preferences.getUserId());
                break;
            // Closing the quote bar brings back the action row, hides the keyboard and drops the
            // quote.
            case R.id.iv_yinyong_close:
                ll_yinyong.setVisibility(View.GONE);
                ll_caozuo.setVisibility(View.VISIBLE);
                imm.hideSoftInputFromWindow(etInput.getWindowToken(), 0);
                yinyongId = "";
                break;
            case R.id.iv_chat_add:// 加号按钮
                // After 100 ms the list scrolls to its last row so the opened panel does not hide
                // the newest messages.
                xListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        xListView.setSelection(adapterChat.getCount() - 1);
                    }
                }, 100);
                // The add panel toggles, while the keyboard and emoji panel are always closed.
                llayoutPics.setVisibility(llayoutPics.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                imm.hideSoftInputFromWindow(etInput.getWindowToken(), 0);
                ll_emoji.setVisibility(View.GONE);
                break;
            case R.id.tv_chat_emoji: // 表情按钮
                // Opening emoji forces text mode and closes the add panel. An emoji panel that is
                // already open is closed through showInitStatus.
                cbChart.setChecked(false);
                llayoutPics.setVisibility(View.GONE);
                if (ll_emoji.getVisibility() == View.GONE) {
                    imm.hideSoftInputFromWindow(etInput.getWindowToken(), 0);
                    // The emoji panel appears 100 ms after the keyboard is asked to hide, and the
                    // list scrolls to the end 100 ms after that.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            xListView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    xListView.setSelection(adapterChat.getCount() - 1);
                                }
                            }, 100);
                            ll_emoji.setVisibility(View.VISIBLE);
                        }
                    }, 100L);
                } else {
                    showInitStatus();
                }
                break;
            case R.id.tv_chat_photos: // 加号 图片
                ll_emoji.setVisibility(View.GONE);
                selectPhoto();
                break;
            case R.id.tv_chat_collect: // 加号 收藏
                Intent intentsc = new Intent(mActivity, MyCollectActivity.class);
                // Request code 1 matches the check in onActivityResult, which also requires result
                // code 1.
                startActivityForResult(intentsc, 1);
                break;
            case R.id.tv_chat_pingjialianjia: // 加号 评价联加
                sendPingjia();
                break;
            case R.id.tv_chat_phone: // 加号 手机号
                ll_emoji.setVisibility(View.GONE);
                // A missing phone number only shows a toast; otherwise Utils.callPhone is called
                // directly, without the confirm dialog.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.show(mActivity, "没有查找到手机号");
                } else {
                    Utils.callPhone(this, phone);
                }

                break;
            case R.id.tv_chat_video: // 加号 视频
                ll_emoji.setVisibility(View.GONE);
                selectVideo();
                break;

            case R.id.btn_chat_send:// 发送按钮
                llayoutPics.setVisibility(View.GONE);
                imm.hideSoftInputFromWindow(etInput.getWindowToken(), 0);
                ll_emoji.setVisibility(View.GONE);
                // The send button is visible only when the input is non-empty, so content is
                // normally non-empty here.
                content = etInput.getText().toString();
                // Send stays disabled until a submitChat callback makes it clickable again, which
                // blocks a second tap while a request is in flight.
                btnSend.setClickable(false);

                // The optimistic text bubble, marked isSend 1 and carrying the quoted row when a
                // quote is active.
                chatLoacl = new ChatHistoryResponse().new ChatHistory();
                chatLoacl.content = content;
                chatLoacl.formUserId = preferences.getUserId();
                chatLoacl.formUserHeadImg = preferences.getHeaderImg();
                chatLoacl.formUserName = preferences.getUserName();
                chatLoacl.isSend = 1;
                if (!TextUtils.isEmpty(yinyongId)) {
                    chatLoacl.citeUserChat = list.get(yinyongPos);
                }
                list.add(chatLoacl);
                adapterChat.notifyDataSetChanged();
                // The new bubble is the last row, and submitChat's callbacks act on this index.
                positionLocal = list.size() - 1;
                xListView.setSelection(positionLocal);
                submitChat();
                break;
        }
    }

    /**
     * Asks before dialing and calls phone only when the positive button is chosen; the dialog is
     * created once and reused.
     */
    private void showConfirmDialog() {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(this, "是否要拨打电话？", "否", "是");
            confirmDialog.setOnCancelListener(new ConfirmDialog.OnCancelListener() {
                @Override
                public void onCancelDone(boolean isCancel) {
                    if (isCancel) {
                    } else {
                        Utils.callPhone(ChatActivity.this, phone);
                    }
                }
            });
        }
        confirmDialog.show();
    }

    /**
     * 发起文件上传请求
     */
    public void doUploadTest() {
        // Shows an optimistic bubble for the picked or recorded file and uploads it in one
        // multipart request with user and token headers. A response with code "0" and a non-empty
        // savePath stores that path in the field matching uploadType and continues in submitChat;
        // anything else flags the bubble at positionLocal as failed.
        if (llayoutPics.getVisibility() == View.VISIBLE) {
            llayoutPics.setVisibility(View.GONE);
        }
        // A new row is created before the type branches; when uploadType is not 0, 1 or 2 it is
        // never added, and validPath stays empty.
        chatLoacl = new ChatHistoryResponse().new ChatHistory();
        RequestQueue queue = AsynHttpRequest.getRequestQueue(this);
        Map<String, String> headerMap = new HashMap<String, String>();
        // type and postfix tell the server the kind of file: images as jpg, voice as amr, video as
        // mp4.
        headerMap.put("userid", preferences.getUserId());
        headerMap.put("token", preferences.getToken());
        String validPath = "";
        // Only images are also added to listPic.
        if (uploadType == 0) {
            headerMap.put("type", "images");
            headerMap.put("postfix", "jpg");
            validPath = imagePath;
            chatLoacl.imgContent = imagePath;
            chatLoacl.formUserId = preferences.getUserId();
            chatLoacl.formUserHeadImg = preferences.getHeaderImg();
            chatLoacl.formUserName = preferences.getUserName();
            chatLoacl.isSend = 1;
            if (!TextUtils.isEmpty(yinyongId)) {
                chatLoacl.citeUserChat = list.get(yinyongPos);
            }
            list.add(chatLoacl);
            listPic.add(chatLoacl);
            adapterChat.notifyDataSetChanged();
        } else if (uploadType == 1) {
            headerMap.put("type", "voice");
            headerMap.put("postfix", "amr");
            validPath = mFileName;
            chatLoacl.voice = mFileName;
            chatLoacl.voiceLen = time + "";
            chatLoacl.formUserId = preferences.getUserId();
            chatLoacl.formUserHeadImg = preferences.getHeaderImg();
            chatLoacl.formUserName = preferences.getUserName();
            chatLoacl.isSend = 1;
            if (!TextUtils.isEmpty(yinyongId)) {
                chatLoacl.citeUserChat = list.get(yinyongPos);
            }
            list.add(chatLoacl);
            adapterChat.notifyDataSetChanged();
        } else if (uploadType == 2) {
            headerMap.put("type", "video");
            headerMap.put("postfix", "mp4");
            validPath = videoPathSubmit;
            chatLoacl.video = videoPathSubmit;
            // The local video path serves as the thumbnail until the server's videoThumb arrives
            // with the stored message.
            chatLoacl.videoThumb = videoPathSubmit;
            chatLoacl.formUserId = preferences.getUserId();
            chatLoacl.formUserHeadImg = preferences.getHeaderImg();
            chatLoacl.formUserName = preferences.getUserName();
            chatLoacl.isSend = 1;
            if (!TextUtils.isEmpty(yinyongId)) {
                chatLoacl.citeUserChat = list.get(yinyongPos);
            }
            list.add(chatLoacl);
            adapterChat.notifyDataSetChanged();
        }
        // Set after the bubble is appended, so the response callbacks flag or remove the right
        // row.
        positionLocal = list.size() - 1;
        xListView.setSelection(positionLocal);
        List<File> multipartfiles = new ArrayList<>();
        // Exactly one file is sent, under the part name "files".
        multipartfiles.add(new File(validPath));

        MultipartRequest multipartRequest = new MultipartRequest("https://api.health.example/doctor-api/api/v2/uploadFiles",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Utils.loge("====" + response);
                            JSONObject jsonObject = new JSONObject(response);
                            // Only a "code" string of "0" counts as success; other codes flag the
                            // bubble as failed.
                            if (jsonObject.getString("code").equals("0")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                // Only the first element of data is used, matching the single file
                                // sent.
                                UploadResponse uploadResponse = new Gson().fromJson(jsonArray.getJSONObject(0).toString(), UploadResponse.class);
                                if (ld != null)
                                    ld.dismiss();
                                // An empty savePath counts as a failed upload even when the code
                                // is "0".
                                if (TextUtils.isEmpty(uploadResponse.savePath)) {
                                    ToastUtils.show(ChatActivity.this, "上传失败");
                                    list.get(positionLocal).isSend = 2;
                                    adapterChat.notifyDataSetChanged();
                                } else {
                                    // Exactly one path field is filled, the one submitChat's type
                                    // selection will pick first, since clearLocal emptied the
                                    // others after the last send.
                                    if (uploadType == 0) {
                                        imgUrl = uploadResponse.savePath;
                                    } else if (uploadType == 1) {
                                        voiceSavePath = uploadResponse.savePath;
                                    } else if (uploadType == 2) {
                                        videoSavePath = uploadResponse.savePath;
                                        videoThumbSavePath = uploadResponse.videoThumb;
                                    }
                                    // The bubble stays in the list with isSend 1 until
                                    // submitChat's callbacks remove or flag it.
                                    submitChat();
                                }
                            } else {
                                if (ld != null)
                                    ld.dismiss();
                                ToastUtils.show(ChatActivity.this, "上传失败");
                                list.get(positionLocal).isSend = 2;
                                adapterChat.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            if (ld != null)
                                ld.dismiss();
                            ToastUtils.show(ChatActivity.this, "上传失败");
                            e.printStackTrace();
                            list.get(positionLocal).isSend = 2;
                            adapterChat.notifyDataSetChanged();
                        }
                    }
                }, new Response.ErrorListener() {
            // A Volley network or timeout error flags the bubble as failed just like a rejected
            // upload.
            @Override
            public void onErrorResponse(VolleyError error) {
                if (ld != null)
                    ld.dismiss();
                ToastUtils.show(ChatActivity.this, "上传失败");
                list.get(positionLocal).isSend = 2;
                adapterChat.notifyDataSetChanged();
            }
        }, "files", multipartfiles, headerMap);
        // Volley retry policy: 500000 ms timeout, one retry, backoff multiplier 1.0. The retry
        // timeout therefore grows to 500000 + 500000 × 1.0 = 1000000 ms.
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0f));
        queue.add(multipartRequest);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
    }

    /**
     * Exactly one of send and add is visible: empty text shows add, any text shows send.
     */
    @Override
    public void afterTextChanged(Editable s) {
        btnSend.setVisibility(Utils.isEmpty(s.toString()) ? View.GONE : View.VISIBLE);
        ivAdd.setVisibility(Utils.isEmpty(s.toString()) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRefresh() {
        // 历史记录加载
        page++;
        // page is advanced before the request, and isFresh false with isNext true prepends the
        // page and keeps the view at the joint.
        getChatRecord(false, true);
    }

    /**
     * 1-based page number of the oldest page loaded so far.
     */
    private int page = 1;

    @Override
    public void onLoadMore() {
    }

    // 开始录音
    private void startVoice() {
        // Each recording goes to a new uniquely named AMR file under the app's external cache
        // directory, whose folders are created when missing.
        mFileName = getExternalCacheDir() + "/liverdoctor/voice/" + UUID.randomUUID().toString() + ".amr";
        File f = new File(mFileName).getParentFile();
        // AMR_NB is used for both the container and the encoder, matching the "amr" postfix sent
        // in doUploadTest.
        if (!f.exists()) {
            f.mkdirs();
        }
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        mRecorder.setOutputFile(mFileName);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

        try {
            mRecorder.prepare();
        } catch (IOException e) {
            Log.e("mRecorder", "prepare() failed");
        }

        mRecorder.start();
    }

    // 结束录音
    private void stopVoice() {
        // Stops and releases the recorder and nulls the field, so a second call throws; callers
        // wrap it in try blocks because the 60-second tick may already have stopped it.
        mRecorder.stop();
        mRecorder.release();
        mRecorder = null;
    }

    /**
     * Each press builds a new full-screen recording window and rebinds tvTime, fl_yuyin and
     * tvToast to its views. The timer and updateVoiceLevel write to those fields, so this must run
     * before the first tick.
     */
    private void showRecordWindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_yuyin, null);
        tvTime = contentView.findViewById(R.id.tv_time);
        tvTime.setText("0");
        fl_yuyin = contentView.findViewById(R.id.fl_yuyin);
        tvToast = contentView.findViewById(R.id.tv_tishis);
        // The window fills the screen and is centred on the chat root view.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation((View) findViewById(R.id.chart_view), Gravity.CENTER, 0, 0);
    }

    /**
     * Forwards ON_EMOJI_CHANGE messages to the emoji widget; other message codes are ignored.
     */
    private final Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ON_EMOJI_CHANGE:
                    emojiWidget.refreshWidgetUI(msg);
                    break;
            }
        }
    };

    /**
     * Handles a pick from the collection screen, which is started with request code 1 and must
     * answer with result code 1.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // msgtype is compared without a null check, so the collection screen must always set it.
        if (requestCode == 1 && resultCode == 1 && intent != null) {
            String msgtype = intent.getStringExtra("msgtype");
            String msg = intent.getStringExtra("msg");
            String imgPath = intent.getStringExtra("imgPath");
            String videoPath = intent.getStringExtra("video");
            String videoThumbPath = intent.getStringExtra("videoThumbPath");
            // Collected text is put into the input for editing rather than sent, with the text box
            // shown and the keyboard opened after 200 ms.
            if (msgtype.equals("text")) {
                if (llayoutPics.getVisibility() == View.VISIBLE) {
                    llayoutPics.setVisibility(View.GONE);
                }
                tvYuyin.setVisibility(View.GONE);
                etInput.setVisibility(View.VISIBLE);
                etInput.setText(msg);
                etInput.requestFocus();
                etInput.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        imm.showSoftInput(etInput, InputMethodManager.SHOW_IMPLICIT);
                        etInput.setSelection(etInput.getText().length());
                    }
                }, 200);
            } else if (msgtype.equals("image")) {
                // Collected images already have a server path, so imgUrl is set directly and
                // submitChat runs without an upload.
                imgUrl = imgPath;

                chatLoacl = new ChatHistoryResponse().new ChatHistory();
                chatLoacl.imgContent = imgPath;
                chatLoacl.formUserId = preferences.getUserId();
                chatLoacl.formUserHeadImg = preferences.getHeaderImg();
                chatLoacl.formUserName = preferences.getUserName();
                chatLoacl.isSend = 1;
                if (!TextUtils.isEmpty(yinyongId)) {
                    chatLoacl.citeUserChat = list.get(yinyongPos);
                }
                list.add(chatLoacl);
                adapterChat.notifyDataSetChanged();
                positionLocal = list.size() - 1;
                xListView.setSelection(positionLocal);
                submitChat();

            } else if (msgtype.equals("video")) {
                // Collected videos likewise reuse their stored paths and thumbnail and skip
                // doUploadTest.
                videoSavePath = videoPath;
                videoThumbSavePath = videoThumbPath;
                chatLoacl = new ChatHistoryResponse().new ChatHistory();
                chatLoacl.video = videoPath;
                chatLoacl.videoThumb = videoThumbPath;
                chatLoacl.formUserId = preferences.getUserId();
                chatLoacl.formUserHeadImg = preferences.getHeaderImg();
                chatLoacl.formUserName = preferences.getUserName();
                chatLoacl.isSend = 1;
                if (!TextUtils.isEmpty(yinyongId)) {
                    chatLoacl.citeUserChat = list.get(yinyongPos);
                }
                list.add(chatLoacl);

                adapterChat.notifyDataSetChanged();
                positionLocal = list.size() - 1;
                xListView.setSelection(positionLocal);
                submitChat();
            }
        }
    }
}
