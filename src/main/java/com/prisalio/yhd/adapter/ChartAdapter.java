/*
 * Renders chat history entries as rows for an AdapterView, reusing each inflated row through a
 * ViewHolder kept in the view's tag. For every position, getView shows one of three layouts. A
 * recalled message gets a notice. A message whose formUserId equals the stored user id goes on the
 * right, and any other sender goes on the left. For the right and left cases it then fills an
 * optional quoted-message block and one main content block chosen by msgType. Taps either start
 * activities directly or go to four callback interfaces the host assigns. Image viewers receive
 * their pictures through the static Const.listPics list. ViewHolder.data records which entry a row
 * currently shows, so late asynchronous image results can be dropped.
 */
package com.prisalio.yhd.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.RegexUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.prisalio.yhd.R;
import com.prisalio.yhd.WebviewActivity;
import com.prisalio.yhd.bean.ChatHistoryResponse;
import com.prisalio.yhd.msg.CantuActivity;
import com.prisalio.yhd.msg.ChatActivity;
import com.prisalio.yhd.msg.HtmlTextActivity;
import com.prisalio.yhd.msg.ImageCheckActivity;
import com.prisalio.yhd.msg.TextShowActivity;
import com.prisalio.yhd.msg.VideoPlayActivity;
import com.prisalio.yhd.net.Const;
import com.prisalio.yhd.recyHelper.RecycleHolder;
import com.prisalio.yhd.recyHelper.RecyclerAdapter;
import com.prisalio.yhd.utils.LiveDataBus;
import com.prisalio.yhd.utils.MyPreferences;
import com.prisalio.yhd.utils.UIUtils;
import com.prisalio.yhd.utils.Utils;
import com.prisalio.yhd.view.CircleImageView;
import com.prisalio.yhd.view.ClickableFrameLayout;
import com.prisalio.yhd.view.ClickableLinearLayout;
import com.prisalio.yhd.view.RoundImageView;
import com.prisalio.yhd.view.emoji.EmojiConversionUtils;

import java.io.Serializable;
import java.util.List;

/**
 * BaseAdapter over a caller-supplied list; the adapter never copies the list, so it shows whatever
 * state the list is in when the AdapterView next asks for a row.
 */
public class ChartAdapter extends BaseAdapter {

    /**
     * Held by reference, so adding, removing or changing entries in the caller's list changes what
     * every position returns here; positions captured by click handlers are indexes into this same
     * list.
     */
    private final List<ChatHistoryResponse.ChatHistory> list;
    private final LayoutInflater inflater;
    private final Context context;
    /**
     * Callback fields read inside click handlers at tap time, not at bind time; each is
     * dereferenced without a null check, so the host assigns them, directly or via the setters
     * below, before rows can be tapped.
     */
    public UrlClickListener urlClickListener;
    public EditAgainListener editAgainListener;
    public VoiceClickListener voiceClickListener;
    public MyChatLongClickListener myChatLongClickListener;

    /**
     * Keeps the context for inflating rows, loading images, reading preferences and starting
     * activities from click handlers.
     */
    public ChartAdapter(Context context, List<ChatHistoryResponse.ChatHistory> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);


        // Initialises the Universal Image Loader singleton with its default configuration;
        // URLImageParser later calls ImageLoader.getInstance().loadImage, which needs this global
        // setup to have happened first.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
    }


    @Override
    public int getCount() {
        // Row count is the list size at the moment the AdapterView asks; an empty list yields no
        // rows and getView is never called.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an entry's id changes when entries before it are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View v;
        // A null convertView means the AdapterView has no row to recycle, so a new one is inflated
        // and all child views are looked up once and cached in a ViewHolder.
        if (convertView == null) {
            // Inflated without a parent, so the row's root takes no layout params from the list;
            // the single layout holds both the left and right variants, and binding chooses which
            // to show.
            v = inflater.inflate(R.layout.item_chart, null);
            viewHolder = new ViewHolder();
            viewHolder.llLeftShow = v.findViewById(R.id.layout_left_show);
            viewHolder.llLeftLinkShow = v.findViewById(R.id.layout_left_link_show);
            viewHolder.tvLinkTitle = v.findViewById(R.id.tv_left_link_title);
            viewHolder.tvLinkContent = v.findViewById(R.id.tv_left_link_content);
            viewHolder.ivLinkImg = v.findViewById(R.id.iv_left_link_img);
            viewHolder.llRightShow = v.findViewById(R.id.layout_right_show);
            viewHolder.llRightLinkShow = v.findViewById(R.id.layout_right_link_show);
            viewHolder.tvRightLinkTitle = v.findViewById(R.id.tv_right_link_title);
            viewHolder.tvRightLinkContent = v.findViewById(R.id.tv_right_link_content);
            viewHolder.ivRightLinkImg = v.findViewById(R.id.iv_right_link_img);
            viewHolder.ivSendStatus = v.findViewById(R.id.iv_send_status);
            viewHolder.llLeft = v.findViewById(R.id.ll_left);
            viewHolder.llRight = v.findViewById(R.id.ll_right);
            viewHolder.ivLeftHead = v.findViewById(R.id.iv_left_head);
            viewHolder.ivRightHead = v.findViewById(R.id.iv_right_head);
            viewHolder.tvLeftName = v.findViewById(R.id.tv_left_name);
            viewHolder.tvLeftContent = v.findViewById(R.id.tv_left_content);
            viewHolder.tvLeftTime = v.findViewById(R.id.tv_left_time);
            viewHolder.tvRightName = v.findViewById(R.id.tv_right_name);
            viewHolder.tvRightContent = v.findViewById(R.id.tv_right_content);
            viewHolder.tvRightTime = v.findViewById(R.id.tv_right_time);
            viewHolder.ivLeftPic = v.findViewById(R.id.iv_left_pic);
            viewHolder.ivLeftVoice = v.findViewById(R.id.iv_left_voice);
            viewHolder.iv_voice_read = v.findViewById(R.id.iv_voice_read);
            viewHolder.ivRightPic = v.findViewById(R.id.iv_right_pic);
            viewHolder.ivRightVoice = v.findViewById(R.id.iv_right_voice);
            viewHolder.ivLeftPlay = v.findViewById(R.id.iv_left_play);
            viewHolder.ivRightPlay = v.findViewById(R.id.iv_right_play);
            viewHolder.tvTime = v.findViewById(R.id.tv_time);
            viewHolder.tvEditAgain = v.findViewById(R.id.tv_edit_again);
            viewHolder.tvChehui = v.findViewById(R.id.tv_chehui);
            viewHolder.llChehui = v.findViewById(R.id.ll_chehui);
            viewHolder.llLeftVoice = v.findViewById(R.id.ll_left_voice);
            viewHolder.llRightVoice = v.findViewById(R.id.ll_right_voice);


            viewHolder.ll_left_yinyong = v.findViewById(R.id.ll_left_yinyong);
            viewHolder.ll_right_yinyong = v.findViewById(R.id.ll_right_yinyong);
            viewHolder.tv_left_yinyong = v.findViewById(R.id.tv_left_yinyong);
            viewHolder.tv_right_yinyong = v.findViewById(R.id.tv_right_yinyong);
            viewHolder.iv_left_play_yinyong = v.findViewById(R.id.iv_left_play_yinyong);
            viewHolder.iv_right_play_yinyong = v.findViewById(R.id.iv_right_play_yinyong);
            viewHolder.iv_left_pic_yinyong = v.findViewById(R.id.iv_left_pic_yinyong);
            viewHolder.iv_right_pic_yinyong = v.findViewById(R.id.iv_right_pic_yinyong);
            viewHolder.iv_left_voice_yinyong = v.findViewById(R.id.iv_left_voice_yinyong);
            viewHolder.iv_right_voice_yinyong = v.findViewById(R.id.iv_right_voice_yinyong);
            viewHolder.ll_left_pinglun = v.findViewById(R.id.ll_left_pinglun);
            viewHolder.ll_right_pinglun = v.findViewById(R.id.ll_right_pinglun);
            viewHolder.tv_left_pingjia_title = v.findViewById(R.id.tv_left_pingjia_title);
            viewHolder.tv_left_pingjia1 = v.findViewById(R.id.tv_left_pingjia1);
            viewHolder.tv_left_pingjia2 = v.findViewById(R.id.tv_left_pingjia2);

            viewHolder.tv_right_pingjia_title = v.findViewById(R.id.tv_right_pingjia_title);
            viewHolder.tv_right_pingjia1 = v.findViewById(R.id.tv_right_pingjia1);
            viewHolder.tv_right_pingjia2 = v.findViewById(R.id.tv_right_pingjia2);

            viewHolder.iv_left_pingjia = v.findViewById(R.id.iv_left_pingjia);
            viewHolder.iv_right_pingjia = v.findViewById(R.id.iv_right_pingjia);
            viewHolder.iv_left_pingjia_logo = v.findViewById(R.id.iv_left_pingjia_logo);
            viewHolder.iv_right_pingjia_logo = v.findViewById(R.id.iv_right_pingjia_logo);

            viewHolder.arEditText_left = v.findViewById(R.id.arEditText_left);
            viewHolder.arEditText_right = v.findViewById(R.id.arEditText_right);
            viewHolder.fl_web_left = v.findViewById(R.id.fl_web_left);
            viewHolder.fl_web_right = v.findViewById(R.id.fl_web_right);

            viewHolder.ll_can_left = v.findViewById(R.id.ll_can_left);
            viewHolder.ll_can_right = v.findViewById(R.id.ll_can_right);
            viewHolder.tv_can_title_left = v.findViewById(R.id.tv_can_title_left);
            viewHolder.tv_can_title_right = v.findViewById(R.id.tv_can_title_right);
            viewHolder.recy_can_left = v.findViewById(R.id.recy_can_left);
            viewHolder.recy_can_right = v.findViewById(R.id.recy_can_right);



            // Stores the holder on the row so the else-branch below can fetch the cached views
            // without another findViewById pass.
            v.setTag(viewHolder);
        } else {
            v = convertView;
            // Recycled row: the holder and all its child views come from an earlier bind and still
            // show that earlier message until overwritten below.
            viewHolder = (ViewHolder) v.getTag();
        }


        if (list != null) {
            final ChatHistoryResponse.ChatHistory data = list.get(position);
            // Stamps the row with the entry it now shows; Glide callbacks compare against this to
            // ignore images that arrive after the row was rebound to another message.
            viewHolder.data = data;
            // The header is shown by default and hidden only when the previous message's time
            // formats to the same text, so the first row always shows it.
            viewHolder.tvTime.setText(Utils.getTimeStr(data.sendTime));
            viewHolder.tvTime.setVisibility(View.VISIBLE);

            // Example: if entries 4 and 5 both format through Utils.getTimeStr to the same string,
            // row 5 hides its header while row 4 keeps it; the comparison is of formatted strings,
            // so coarse formatting groups more messages under one header.
            if (position - 1 >= 0) {
                if (Utils.getTimeStr(data.sendTime).equals(Utils.getTimeStr(list.get(position - 1).sendTime))) {
                    viewHolder.tvTime.setVisibility(View.GONE);
                }
            }

            // A recalled message replaces the whole bubble: both sides are hidden and only the
            // notice row is shown, whatever the message type.
            if (data.isdel == 2) {//撤回
                viewHolder.llChehui.setVisibility(View.VISIBLE);
                viewHolder.llRight.setVisibility(View.GONE);
                viewHolder.llLeft.setVisibility(View.GONE);
                viewHolder.tvEditAgain.setVisibility(View.GONE);
                // The current user's id from preferences is compared with the sender id; this same
                // test decides right versus left for non-recalled messages below.
                if (MyPreferences.getInstance(context).getUserId().equals(data.formUserId)) {
                    viewHolder.tvChehui.setText("您撤回了一条消息");
                    // Edit-again is offered only for the sender's own recalled text messages;
                    // other types keep the button hidden after the reset above.
                    if (data.msgType.equals("text")) {
                        viewHolder.tvEditAgain.setVisibility(View.VISIBLE);
                        viewHolder.tvEditAgain.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Passes the adapter position, not the entry, so the listener
                                // looks the message up in the list at tap time.
                                editAgainListener.click(position);
                            }
                        });
                    }
                } else {
                    // For someone else's recall the notice is prefixed with the sender's display
                    // name and the edit-again button stays hidden.
                    viewHolder.tvChehui.setText(data.formUserName + "撤回了一条消息");
                    viewHolder.tvEditAgain.setVisibility(View.GONE);
                }

            } else {
                // Hides the recall notice that a recycled row may still show from an earlier
                // recalled message.
                viewHolder.llChehui.setVisibility(View.GONE);
                // Current user's own message: shown in the right-hand layout with name and avatar,
                // falling back to the default user image.
                if (MyPreferences.getInstance(context).getUserId().equals(data.formUserId)) {
                    viewHolder.llLeft.setVisibility(View.GONE);
                    viewHolder.llRight.setVisibility(View.VISIBLE);
                    viewHolder.tvRightName.setText(data.formUserName);
                    Utils.showImage(context, data.formUserHeadImg, R.mipmap.ic_default_user, viewHolder.ivRightHead);

                    // citeUserChat is the message being quoted; without it the whole quote block
                    // is hidden and none of the quote handling below runs.
                    if (data.citeUserChat == null) {
                        viewHolder.ll_right_yinyong.setVisibility(View.GONE);
                    } else {
                        viewHolder.ll_right_yinyong.setVisibility(View.VISIBLE);

                        // Picture, play and voice icons of the quote start hidden each bind; only
                        // the matching content branch turns one back on.
                        viewHolder.iv_right_pic_yinyong.setVisibility(View.GONE);
                        viewHolder.iv_right_play_yinyong.setVisibility(View.GONE);
                        viewHolder.iv_right_voice_yinyong.setVisibility(View.GONE);

                        // Quote types are checked in order link, richText, imageText; anything
                        // else, including a null or empty msgType, falls to the
                        // text/video/image/voice path.
                        if (!Utils.isEmpty(data.citeUserChat.msgType) && data.citeUserChat.msgType.equals("link")) {
                            viewHolder.tv_right_yinyong.setVisibility(View.VISIBLE);
                            // A positive linkType adds the link title after the fixed label; zero
                            // or negative shows only the label.
                            if (data.citeUserChat.linkType > 0) {
                                viewHolder.tv_right_yinyong.setText(data.citeUserChat.formUserName + " : [链接消息]" + data.citeUserChat.linkTitle);
                            } else {
                                viewHolder.tv_right_yinyong.setText(data.citeUserChat.formUserName + " : [链接消息]");
                            }
                            viewHolder.tv_right_yinyong.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Quotes of linkType 1 show the label but a tap does nothing;
                                    // every other type opens the link in WebviewActivity.
                                    if (data.citeUserChat.linkType != 1) {
                                        String linkUrl = data.citeUserChat.linkUrl;
                                        // Placeholder substitution before opening: "#USERID#"
                                        // becomes the current user id and "#SOURCE#" becomes
                                        // "app". For a link ending in "?u=#USERID#&s=#SOURCE#" and
                                        // user id 42, the opened address ends in "?u=42&s=app".
                                        if (!Utils.isEmpty(linkUrl) && linkUrl.contains("#USERID#")) {
                                            linkUrl = linkUrl.replace("#USERID#", MyPreferences.getInstance(context).getUserId());
                                        }
                                        if (!Utils.isEmpty(linkUrl) && linkUrl.contains("#SOURCE#")) {
                                            linkUrl = linkUrl.replace("#SOURCE#", "app");
                                        }
                                        WebviewActivity.startActivity(context, "", linkUrl);
                                    }
                                }
                            });
                        } else if (!Utils.isEmpty(data.citeUserChat.msgType) && data.citeUserChat.msgType.equals("richText")) {
                            viewHolder.tv_right_yinyong.setVisibility(View.VISIBLE);

                            Log.e("===", "======++" + Html.fromHtml(Html.fromHtml(data.citeUserChat.richTextMsg).toString()));

                            // Html.fromHtml is applied twice so markup that arrives entity-escaped
                            // is first turned into tags and then reduced to plain text; the U+FFFC
                            // object-replacement characters that Html produces for images are then
                            // removed, leaving only readable text after the label.
                            viewHolder.tv_right_yinyong.setText(data.citeUserChat.formUserName + " : [富文本]" + Html.fromHtml(Html.fromHtml(data.citeUserChat.richTextMsg).toString()).toString().replace("\ufffc", ""));

                            viewHolder.tv_right_yinyong.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Tapping the quote passes the raw rich-text HTML to
                                    // HtmlTextActivity rather than the flattened preview shown
                                    // here.
                                    Intent intent = new Intent(context, HtmlTextActivity.class);
                                    intent.putExtra("html", data.citeUserChat.richTextMsg);
                                    context.startActivity(intent);
                                }
                            });
                        } else if (!Utils.isEmpty(data.citeUserChat.msgType) && data.citeUserChat.msgType.equals("imageText")) {
                            viewHolder.tv_right_yinyong.setVisibility(View.VISIBLE);
                            viewHolder.tv_right_yinyong.setText(data.citeUserChat.formUserName + " : [餐图]");
                            viewHolder.tv_right_yinyong.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context, CantuActivity.class);
                                    // The list is cast to Serializable so it can ride in the
                                    // Intent extra; this relies on the runtime list class
                                    // implementing Serializable.
                                    intent.putExtra("cantu", (Serializable) data.citeUserChat.foodImgVos);
                                    context.startActivity(intent);
                                }
                            });
                        } else {
                            // A text-viewer handler is installed first; later steps may replace it
                            // with a URL handler or a voice handler, and whichever is set last
                            // wins.
                            viewHolder.tv_right_yinyong.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!TextUtils.isEmpty(data.citeUserChat.content)) {
                                        // Java's && binds tighter than ||, so this condition is
                                        // true when msgType is "text" or when msgType is null;
                                        // other types open nothing.
                                        if ((data.citeUserChat.msgType != null) && data.citeUserChat.msgType.equals("text") || data.citeUserChat.msgType == null) {
                                            Intent intent = new Intent(context, TextShowActivity.class);
                                            intent.putExtra("text", data.citeUserChat.content);
                                            context.startActivity(intent);
                                        }
                                    }
                                }
                            });
                            // Text quotes are shown only when content is non-empty; otherwise the
                            // quote text keeps the visibility and text it had before this point.
                            if (!TextUtils.isEmpty(data.citeUserChat.content)) {
                                if ((data.citeUserChat.msgType != null) && data.citeUserChat.msgType.equals("text") || data.citeUserChat.msgType == null) {
                                    viewHolder.tv_right_yinyong.setVisibility(View.VISIBLE);

                                    // Three renderings: content containing "wechat-emoji" is
                                    // parsed as HTML with images loaded by URLImageParser; content
                                    // containing "/:" uses getExpressionString2; anything else
                                    // uses getExpressionString.
                                    if (data.citeUserChat.content.contains("wechat-emoji")) {
                                        // A new parser per bind, tied to this TextView, so each
                                        // image callback re-sets the text of the view it was
                                        // created for.
                                        URLImageParser p = new URLImageParser(viewHolder.tv_right_yinyong);

                                        viewHolder.tv_right_yinyong.setText(Html.fromHtml(data.citeUserChat.formUserName + ":" + data.citeUserChat.content, p, null));

                                    } else if (data.citeUserChat.content.contains("/:")) {

                                        viewHolder.tv_right_yinyong.setText(EmojiConversionUtils.INSTANCE.getExpressionString2(context, data.citeUserChat.formUserName + ":" + data.citeUserChat.content));

                                    } else {
                                        viewHolder.tv_right_yinyong.setText(EmojiConversionUtils.INSTANCE.getExpressionString(context, data.citeUserChat.formUserName + ":" + data.citeUserChat.content));
                                    }

                                    // Only content that RegexUtils accepts as a URL turns blue and
                                    // gets a tap that forwards the raw content to
                                    // urlClickListener; other text is reset to the grey colour, so
                                    // a recycled blue view does not stay blue.
                                    if (RegexUtils.isURL(data.citeUserChat.content)) {
                                        viewHolder.tv_right_yinyong.setTextColor(context.getResources().getColor(R.color.blue));
                                        viewHolder.tv_right_yinyong.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                urlClickListener.urlclick(data.citeUserChat.content);
                                            }
                                        });
                                    } else {
                                        viewHolder.tv_right_yinyong.setTextColor(context.getResources().getColor(R.color.six));
                                    }
                                }
                            }

                            // Video wins over image: the text is cut down to the sender name, the
                            // thumbnail and play icon appear, and either tap plays the video.
                            if (!TextUtils.isEmpty(data.citeUserChat.video)) {
                                viewHolder.iv_right_pic_yinyong.setVisibility(View.VISIBLE);
                                viewHolder.iv_right_play_yinyong.setVisibility(View.VISIBLE);
                                viewHolder.tv_right_yinyong.setText(data.citeUserChat.formUserName + ":");

                                Utils.showImage(this.context, data.citeUserChat.videoThumb, R.mipmap.ic_img_default, viewHolder.iv_right_pic_yinyong);
                                viewHolder.iv_right_play_yinyong.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        VideoPlayActivity.startAct(context, data.citeUserChat.video);
                                    }
                                });
                                viewHolder.iv_right_pic_yinyong.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        VideoPlayActivity.startAct(context, data.citeUserChat.video);
                                    }
                                });
                            } else if (!TextUtils.isEmpty(data.citeUserChat.imgContent)) {
                                viewHolder.iv_right_pic_yinyong.setVisibility(View.VISIBLE);
                                viewHolder.iv_right_play_yinyong.setVisibility(View.GONE);
                                viewHolder.tv_right_yinyong.setText(data.citeUserChat.formUserName + ":");
                                String url = data.citeUserChat.imgContent;
                                // Images whose address contains the given host and no resize
                                // parameter get a query suffix asking for width 800; the full
                                // unsuffixed address is still what the viewer receives on tap.
                                if (!TextUtils.isEmpty(data.citeUserChat.imgContent) && data.citeUserChat.imgContent.contains("files.media-cdn.example")) {
                                    if (!data.citeUserChat.imgContent.contains("x-oss-process=image")) {
                                        url = data.citeUserChat.imgContent + "?x-oss-process=image/resize,w_800";
                                    }
                                }
                                Utils.showImage(this.context, url, R.mipmap.ic_img_default, viewHolder.iv_right_pic_yinyong);
                                viewHolder.iv_right_pic_yinyong.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Const.listPics is the static list ImageCheckActivity
                                        // reads; clearing it first means the viewer gets exactly
                                        // this one image, opened at index 0.
                                        Const.listPics.clear();
                                        Const.listPics.add(data.citeUserChat.imgContent);
                                        context.startActivity(new Intent(context, ImageCheckActivity.class)
                                                .putExtra("index", 0));
                                    }
                                });
                            } else {
                                viewHolder.iv_right_pic_yinyong.setVisibility(View.GONE);
                                viewHolder.iv_right_play_yinyong.setVisibility(View.GONE);
                            }

                            // A voice quote is checked last, so its text and click handlers
                            // overwrite those set by the text, video or image steps above.
                            if (!TextUtils.isEmpty(data.citeUserChat.voice)) {
                                viewHolder.tv_right_yinyong.setVisibility(View.VISIBLE);
                                viewHolder.tv_right_yinyong.setText(data.citeUserChat.formUserName + ":" + "  " + data.citeUserChat.voiceLen + "  ''");
                                viewHolder.iv_right_voice_yinyong.setVisibility(View.VISIBLE);
                                // The anonymous onClick parameter is also named v and shadows the
                                // row view, so the row is copied to another name to pass it to the
                                // callback.
                                View finalConvertView = v;
                                viewHolder.ll_right_yinyong.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The true flag tells the listener the tap came from the
                                        // quoted voice, not from this message's own voice.
                                        voiceClickListener.voice(finalConvertView, position, true);
                                    }
                                });
                                viewHolder.tv_right_yinyong.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        voiceClickListener.voice(finalConvertView, position, true);
                                    }
                                });
                            } else {
                                viewHolder.iv_right_voice_yinyong.setVisibility(View.GONE);
                            }
                        }

                    }
                    // Main content selection, by the same order as for quotes: link, richText,
                    // imageText, then the default text/image/video/voice layout.
                    if (!Utils.isEmpty(data.msgType) && data.msgType.equals("link")) {
                        // All five right-hand content containers are hidden first, and then only
                        // the one the link type needs is shown.
                        viewHolder.llRightShow.setVisibility(View.GONE);
                        viewHolder.llRightLinkShow.setVisibility(View.GONE);
                        viewHolder.fl_web_right.setVisibility(View.GONE);
                        viewHolder.ll_right_pinglun.setVisibility(View.GONE);
                        viewHolder.ll_can_right.setVisibility(View.GONE);
                        // Positive linkType uses the card layout with backdrop, corner logo, title
                        // and description; zero or negative uses the simpler link layout with
                        // cover image.
                        if (data.linkType > 0) {
                            viewHolder.ll_right_pinglun.setVisibility(View.VISIBLE);
                            viewHolder.tv_right_pingjia_title.setText(data.linkTitle);
                            viewHolder.tv_right_pingjia1.setText(data.linkDescription);
                            Utils.showImage(context, data.backdropUrl, R.drawable.link_default, viewHolder.iv_right_pingjia);
                            Utils.showImage(context, data.cornerUrl, R.drawable.link_default, viewHolder.iv_right_pingjia_logo);
                            viewHolder.ll_right_pinglun.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // As with quotes, cards of linkType 1 ignore a plain tap; any
                                    // other positive type opens the substituted link.
                                    if (data.linkType != 1) {
                                        String linkUrl = data.linkUrl;
                                        if (!Utils.isEmpty(linkUrl) && linkUrl.contains("#USERID#")) {
                                            linkUrl = linkUrl.replace("#USERID#", MyPreferences.getInstance(context).getUserId());
                                        }
                                        if (!Utils.isEmpty(linkUrl) && linkUrl.contains("#SOURCE#")) {
                                            linkUrl = linkUrl.replace("#SOURCE#", "app");
                                        }
                                        // This card opens the link through the two-argument
                                        // overload, while the simple link layout below passes an
                                        // empty first string to the three-argument one.
                                        WebviewActivity.startActivity(context, linkUrl);
                                    }

                                }
                            });
                            // Returning false leaves the long press unconsumed, so Android may
                            // also deliver the tap handler when the finger lifts.
                            viewHolder.ll_right_pinglun.setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View v) {
                                    myChatLongClickListener.longclick(v, position);
                                    return false;
                                }
                            });

                        } else {
                            // The simple link layout opens its link on every tap regardless of
                            // linkType, after the same placeholder substitution.
                            viewHolder.llRightShow.setVisibility(View.GONE);
                            viewHolder.llRightLinkShow.setVisibility(View.VISIBLE);
                            viewHolder.tvRightLinkTitle.setText(data.linkTitle);
                            viewHolder.tvRightLinkContent.setText(data.linkDescription);
                            Utils.showImage(context, data.linkCover, R.mipmap.ic_img_default, viewHolder.ivRightLinkImg);
                            viewHolder.llRightLinkShow.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String linkUrl = data.linkUrl;
                                    if (!Utils.isEmpty(linkUrl) && linkUrl.contains("#USERID#")) {
                                        linkUrl = linkUrl.replace("#USERID#", MyPreferences.getInstance(context).getUserId());
                                    }
                                    if (!Utils.isEmpty(linkUrl) && linkUrl.contains("#SOURCE#")) {
                                        linkUrl = linkUrl.replace("#SOURCE#", "app");
                                    }
                                    WebviewActivity.startActivity(context, "", linkUrl);
                                }
                            });
                        }
                    } else if (!Utils.isEmpty(data.msgType) && data.msgType.equals("richText")) {
                        // Rich text is rendered in the row's WebView; the other content containers
                        // are hidden.
                        viewHolder.llRightShow.setVisibility(View.GONE);
                        viewHolder.llRightLinkShow.setVisibility(View.GONE);
                        viewHolder.ll_right_pinglun.setVisibility(View.GONE);
                        viewHolder.ll_can_right.setVisibility(View.GONE);

                        viewHolder.fl_web_right.setVisibility(View.VISIBLE);

                        // Scrollbars are hidden and settings are reapplied on each bind because
                        // the WebView instance is shared by every message the recycled row shows.
                        viewHolder.arEditText_right.setVerticalScrollBarEnabled(false);
                        viewHolder.arEditText_right.setHorizontalScrollBarEnabled(false);
                        WebSettings settings = viewHolder.arEditText_right.getSettings();
                        // JavaScript and DOM storage are turned on and wide-viewport overview mode
                        // is used so the page fits the WebView width.
                        settings.setJavaScriptEnabled(true);
                        settings.setUseWideViewPort(true); // 设置此属性，可任意比例缩放。
                        settings.setLoadWithOverviewMode(true);
                        settings.setDomStorageEnabled(true);
                        // Non-empty rich text is wrapped by getHtmlData; empty rich text loads an
                        // empty document so the recycled WebView does not keep an earlier
                        // message's page.
                        if (!TextUtils.isEmpty(data.richTextMsg)) {
                            viewHolder.arEditText_right.loadDataWithBaseURL("", getHtmlData(data.richTextMsg), "text/HTML", "UTF-8", "");
                        } else {
                            viewHolder.arEditText_right.loadDataWithBaseURL("", "", "text/HTML", "UTF-8", "");
                        }

                        // Taps land on the surrounding frame, which opens the full HTML in
                        // HtmlTextActivity.
                        viewHolder.fl_web_right.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, HtmlTextActivity.class);
                                intent.putExtra("html", data.richTextMsg);
                                context.startActivity(intent);
                            }
                        });
                        viewHolder.fl_web_right.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                myChatLongClickListener.longclick(v, position);
                                return false;
                            }
                        });

                    } else if (!Utils.isEmpty(data.msgType) && data.msgType.equals("imageText")) {
                        // Meal-picture messages: hides the other containers, then shows the nested
                        // list only if foodImgVos has entries.
                        viewHolder.llRightShow.setVisibility(View.GONE);
                        viewHolder.llRightLinkShow.setVisibility(View.GONE);
                        viewHolder.ll_right_pinglun.setVisibility(View.GONE);
                        viewHolder.fl_web_right.setVisibility(View.GONE);

                        if (data.foodImgVos != null && !data.foodImgVos.isEmpty()) {
                            viewHolder.ll_can_right.setVisibility(View.VISIBLE);
                            // The heading uses the dateTime of the first entry only.
                            viewHolder.tv_can_title_right.setText("上传了" + data.foodImgVos.get(0).dateTime + "的餐图");
                            // Both nested adapters are created anew on every bind, so the inner
                            // lists always match the current entry.
                            viewHolder.recy_can_right.setLayoutManager(new LinearLayoutManager(context));
                            viewHolder.recy_can_right.setAdapter(new RecyclerAdapter<ChatHistoryResponse.ChatHistory.FoodImg>(context, data.foodImgVos, R.layout.item_can) {
                                @Override
                                public void convert(RecycleHolder holder, ChatHistoryResponse.ChatHistory.FoodImg item, int position) {
                                    // Type 1 to 4 each select a meal label placed before the time;
                                    // any other type gives no label, so only the time shows.
                                    holder.t(R.id.tv_can_time, (item.type == 1 ? "早餐" : item.type == 2 ? "中餐" : item.type == 3 ? "加餐" : item.type == 4 ? "晚餐" : "") + item.time);
                                    RecyclerView recy_can_pic = holder.getView(R.id.recy_can_pic);
                                    // Pictures of one entry sit in a three-column grid; a tap
                                    // loads that entry's full picture list into Const.listPics and
                                    // opens the viewer at the tapped index.
                                    recy_can_pic.setLayoutManager(new GridLayoutManager(context, 3));
                                    recy_can_pic.setAdapter(new RecyclerAdapter<String>(context, item.foodImageList, R.layout.item_can_pic) {
                                        @Override
                                        public void convert(RecycleHolder holder, String s, int position) {
                                            holder.imgNetR(R.id.iv_can_pic, s);
                                        }
                                    }.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
                                        @Override
                                        public void OnItemClickListener(View v, int position) {
                                            Const.listPics.clear();
                                            Const.listPics.addAll(item.foodImageList);
                                            context.startActivity(new Intent(context, ImageCheckActivity.class)
                                                    .putExtra("index", position));
                                        }
                                    }));

                                }
                            });
                            // A tap on the whole block opens CantuActivity with the full list.
                            viewHolder.ll_can_right.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context, CantuActivity.class);
                                    intent.putExtra("cantu", (Serializable) data.foodImgVos);
                                    context.startActivity(intent);
                                }
                            });
                            viewHolder.ll_can_right.setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View v) {
                                    myChatLongClickListener.longclick(v, position);
                                    return false;
                                }
                            });
                        } else {
                            // Empty or null foodImgVos shows nothing for this message, because the
                            // other containers were already hidden above.
                            viewHolder.ll_can_right.setVisibility(View.GONE);
                        }
                    } else {
                        // Default layout for text, image, video and voice messages, and for any
                        // msgType not matched above.
                        viewHolder.llRightShow.setVisibility(View.VISIBLE);
                        viewHolder.llRightLinkShow.setVisibility(View.GONE);
                        viewHolder.fl_web_right.setVisibility(View.GONE);
                        viewHolder.ll_right_pinglun.setVisibility(View.GONE);
                        viewHolder.ll_can_right.setVisibility(View.GONE);

                        // Text is shown only when content is non-empty and msgType is "text" or
                        // null; the && inside the parentheses binds first.
                        if (!TextUtils.isEmpty(data.content)
                                && ((data.msgType != null) && data.msgType.equals("text") || data.msgType == null)) {
                            viewHolder.tvRightContent.setVisibility(View.VISIBLE);

                            if (data.content.contains("wechat-emoji")) {
                                URLImageParser p = new URLImageParser(viewHolder.tvRightContent);
                                viewHolder.tvRightContent.setText(Html.fromHtml(data.content, p, null));
                            } else if (data.content.contains("/:")) {
                                viewHolder.tvRightContent.setText(EmojiConversionUtils.INSTANCE.getExpressionString2(context, data.content));

                            } else {
                                viewHolder.tvRightContent.setText(EmojiConversionUtils.INSTANCE.getExpressionString(context, data.content));
                            }

                            // URL content is coloured and forwards its raw text to
                            // urlClickListener on tap.
                            if (RegexUtils.isURL(data.content)) {
                                viewHolder.tvRightContent.setTextColor(context.getResources().getColor(R.color.blue));
                                viewHolder.tvRightContent.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        urlClickListener.urlclick(data.content);
                                    }
                                });
                            } else {
                                // Non-URL text is reset to black, so a recycled row that once held
                                // a link does not stay blue.
                                viewHolder.tvRightContent.setTextColor(context.getResources().getColor(R.color.black));
                            }
                        } else {
                            // Without text the content view is hidden, but picture, video or voice
                            // parts below can still fill the bubble.
                            viewHolder.tvRightContent.setVisibility(View.GONE);
                        }

                        // Video takes precedence over an image on the same entry; the thumbnail is
                        // shown with a play overlay.
                        if (!TextUtils.isEmpty(data.video)) {
                            viewHolder.ivRightPic.setVisibility(View.VISIBLE);
                            viewHolder.ivRightPlay.setVisibility(View.VISIBLE);
                            // Below Android 10 the thumbnail goes through Utils.showImage; from
                            // Android 10 on, Glide loads it into a custom target that also resizes
                            // the view.
                            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {
                                Utils.showImage(this.context, data.videoThumb, R.mipmap.ic_img_default, viewHolder.ivRightPic);
                            } else {
                                // SimpleTarget is not bound to the ImageView, so Glide does not
                                // cancel it when the row is reused; the result can arrive after
                                // the row shows a different message.
                                Glide.with(context).load(data.videoThumb)
                                        .apply(new RequestOptions().error(R.mipmap.ic_img_default))
                                        .into(new SimpleTarget<Drawable>() {
                                            @Override
                                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                                // Checks the stamp set at the top of getView; on a
                                                // mismatch the drawable is dropped and the view
                                                // keeps what the newer bind gave it.
                                                if (viewHolder.data != data) {//这一行已在显示别的消息
                                                    return;
                                                }
                                                // 获取原始宽高
                                                int originalWidth = resource.getIntrinsicWidth();
                                                int originalHeight = resource.getIntrinsicHeight();

                                                ViewGroup.LayoutParams layoutParams = viewHolder.ivRightPic.getLayoutParams();
                                                // Landscape or square images take a 120 dp width,
                                                // and portrait images take 90 dp; the height keeps
                                                // the aspect ratio.
                                                if (originalWidth >= originalHeight) {//横的图
                                                    // 计算比例
                                                    int newWidth = UIUtils.dip2px(context, 120);
                                                    // Multiplication happens before division to limit
                                                    // integer truncation. If dip2px gives 360 px for 120
                                                    // dp, a 1200x800 image becomes 360 by 360*800/1200 =
                                                    // 240 px.
                                                    int newHeight = UIUtils.dip2px(context, 120) * originalHeight / originalWidth;
                                                    layoutParams.width = newWidth;
                                                    layoutParams.height = newHeight;
                                                    viewHolder.ivRightPic.setLayoutParams(layoutParams);

                                                    viewHolder.ivRightPic.setScaleType(ImageView.ScaleType.FIT_XY);
                                                    viewHolder.ivRightPic.setImageDrawable(resource);
                                                } else {
                                                    // Portrait example: if dip2px gives 270 px for 90
                                                    // dp, a 600x900 image becomes 270 by 270*900/600 =
                                                    // 405 px.
                                                    int newWidth = UIUtils.dip2px(context, 90);
                                                    int newHeight = UIUtils.dip2px(context, 90) * originalHeight / originalWidth;
                                                    layoutParams.width = newWidth;
                                                    layoutParams.height = newHeight;
                                                    viewHolder.ivRightPic.setLayoutParams(layoutParams);
                                                    viewHolder.ivRightPic.setScaleType(ImageView.ScaleType.FIT_XY);
                                                    viewHolder.ivRightPic.setImageDrawable(resource);
                                                }
                                            }
                                        });
                            }

                            // Only the play icon starts playback.
                            viewHolder.ivRightPlay.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    VideoPlayActivity.startAct(context, data.video);
                                }
                            });

                            // An empty handler replaces any preview handler that a recycled row
                            // set when it last showed an image, so tapping a video thumbnail does
                            // nothing.
                            viewHolder.ivRightPic.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                            // A long press on the thumbnail still opens the message menu through
                            // the long-click callback.
                            viewHolder.ivRightPic.setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View v) {
                                    myChatLongClickListener.longclick(v, position);
                                    return false;
                                }
                            });
                        } else if (!TextUtils.isEmpty(data.imgContent)) {
                            // Image message: the picture is shown without a play icon.
                            viewHolder.ivRightPic.setVisibility(View.VISIBLE);
                            viewHolder.ivRightPlay.setVisibility(View.GONE);
                            // Same resize-suffix rule as for quoted images; the viewer later
                            // receives the unsuffixed imgContent values.
                            String url = data.imgContent;
                            if (!TextUtils.isEmpty(data.imgContent) && data.imgContent.contains("files.media-cdn.example")) {
                                if (!data.imgContent.contains("x-oss-process=image")) {
                                    url = data.imgContent + "?x-oss-process=image/resize,w_800";
                                }
                            }
                            Log.e("=====", "=======+++++++" + android.os.Build.VERSION.SDK_INT);
                            // The same SDK split and sizing target as for video thumbnails,
                            // applied to the possibly suffixed image address.
                            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {
                                Utils.showImage(this.context, url, R.mipmap.ic_img_default, viewHolder.ivRightPic);
                            } else {
                                Glide.with(context).load(url)
                                        .apply(new RequestOptions().error(R.mipmap.ic_img_default))
                                        .into(new SimpleTarget<Drawable>() {
                                            @Override
                                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                                // The result is discarded if the row was rebound
                                                // while Glide was loading.
                                                if (viewHolder.data != data) {//这一行已在显示别的消息
                                                    return;
                                                }
                                                // 获取原始宽高
                                                int originalWidth = resource.getIntrinsicWidth();
                                                int originalHeight = resource.getIntrinsicHeight();

                                                ViewGroup.LayoutParams layoutParams = viewHolder.ivRightPic.getLayoutParams();
                                                if (originalWidth >= originalHeight) {//横的图
                                                    // 计算比例
                                                    int newWidth = UIUtils.dip2px(context, 120);
                                                    int newHeight = UIUtils.dip2px(context, 120) * originalHeight / originalWidth;
                                                    layoutParams.width = newWidth;
                                                    layoutParams.height = newHeight;
                                                    viewHolder.ivRightPic.setLayoutParams(layoutParams);

                                                    viewHolder.ivRightPic.setScaleType(ImageView.ScaleType.FIT_XY);
                                                    viewHolder.ivRightPic.setImageDrawable(resource);
                                                } else {
                                                    int newWidth = UIUtils.dip2px(context, 90);
                                                    int newHeight = UIUtils.dip2px(context, 90) * originalHeight / originalWidth;
                                                    layoutParams.width = newWidth;
                                                    layoutParams.height = newHeight;
                                                    viewHolder.ivRightPic.setLayoutParams(layoutParams);
                                                    viewHolder.ivRightPic.setScaleType(ImageView.ScaleType.FIT_XY);
                                                    viewHolder.ivRightPic.setImageDrawable(resource);
                                                }
                                            }
                                        });
                            }
                            viewHolder.ivRightPic.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Const.listPics.clear();
                                    // The viewer shows every image in ChatActivity.ac.listPic in
                                    // order, starting at this entry's index in that list; indexOf
                                    // matches by equals, and an entry not in that list gives -1.
                                    int picindex = ChatActivity.ac.listPic.indexOf(data);
                                    for (ChatHistoryResponse.ChatHistory listdata : ChatActivity.ac.listPic) {
                                        Const.listPics.add(listdata.imgContent);
                                    }
                                    context.startActivity(new Intent(context, ImageCheckActivity.class)
                                            .putExtra("index", picindex));
                                }
                            });
                            // Registered in each image bind because a recycled row may have had
                            // its long-click handler replaced.
                            viewHolder.ivRightPic.setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View v) {
                                    myChatLongClickListener.longclick(v, position);
                                    return false;
                                }
                            });
                        } else {
                            viewHolder.ivRightPic.setVisibility(View.GONE);
                            viewHolder.ivRightPlay.setVisibility(View.GONE);
                        }

                        // A voice message hides any picture or play icon on the right side and
                        // shows the length followed by two apostrophes.
                        if (!TextUtils.isEmpty(data.voice)) {
                            viewHolder.ivRightPic.setVisibility(View.GONE);
                            viewHolder.ivRightPlay.setVisibility(View.GONE);
                            viewHolder.tvRightTime.setVisibility(View.VISIBLE);
                            viewHolder.ivRightVoice.setVisibility(View.VISIBLE);
                            viewHolder.tvRightTime.setText(data.voiceLen + "''");
                            // The icon is reset to this drawable on every bind, so a recycled row
                            // starts from the same image whatever was set on it earlier.
                            viewHolder.ivRightVoice.setImageResource(R.drawable.zfg_ic_yuyin_right_three);
                            // Copies the row view for the same shadowing reason as in the quote
                            // block.
                            View finalConvertView = v;
                            viewHolder.llRightVoice.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The false flag marks a tap on this message's own voice
                                    // rather than on a quoted one.
                                    voiceClickListener.voice(finalConvertView, position, false);
                                }
                            });
                            viewHolder.llRightVoice.setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View v) {
                                    myChatLongClickListener.longclick(v, position);
                                    return false;
                                }
                            });
                        } else {
                            viewHolder.tvRightTime.setVisibility(View.GONE);
                            viewHolder.ivRightVoice.setVisibility(View.GONE);
                        }
                    }

                    // isSend holds 0, 1 or another value; 0 hides the icon and stops any animation
                    // left from a previous bind.
                    if (data.isSend == 0) {//发送成功
                        viewHolder.ivSendStatus.clearAnimation();
                        viewHolder.ivSendStatus.setVisibility(View.GONE);
                    } else {
                        viewHolder.ivSendStatus.setVisibility(View.VISIBLE);
                        // While sending, the loading icon spins with the loaded animation; a
                        // linear interpolator keeps the rotation speed even.
                        if (data.isSend == 1) {//发送中
                            viewHolder.ivSendStatus.setImageResource(R.mipmap.ic_chat_load);
                            Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.img_animation);
                            LinearInterpolator lin = new LinearInterpolator();
                            operatingAnim.setInterpolator(lin);
                            // setAnimation only attaches the animation; clearAnimation in the
                            // other branches removes it when a recycled row shows a finished or
                            // failed message.
                            viewHolder.ivSendStatus.setAnimation(operatingAnim);
                        } else {//失败
                            // Any value other than 0 or 1 shows the failure icon without
                            // animation.
                            viewHolder.ivSendStatus.clearAnimation();
                            viewHolder.ivSendStatus.setImageResource(R.mipmap.ic_chat_fail);
                        }

                    }

                    // The resend handler is attached every bind but acts only when isSend is 2.
                    viewHolder.ivSendStatus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (data.isSend == 2) {//只有失败的消息可以重发
                                // Publishes the position on the "againChat" channel of
                                // LiveDataBus; a subscriber elsewhere looks up the message at that
                                // position and resends it.
                                LiveDataBus.get().with("againChat").setValue(position);
                            }
                        }
                    });

                    // These three long-click handlers are set on every right-hand bind, whichever
                    // content branch ran, so text, link and bubble views always open the menu.
                    viewHolder.tvRightContent.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            myChatLongClickListener.longclick(v, position);
                            return false;
                        }
                    });
                    viewHolder.llRightLinkShow.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            myChatLongClickListener.longclick(v, position);
                            return false;
                        }
                    });
                    viewHolder.llRightShow.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            myChatLongClickListener.longclick(v, position);
                            return false;
                        }
                    });

                } else {
                    // Message from another user: left layout shown and right layout hidden, with
                    // name and avatar filled in.
                    viewHolder.llLeft.setVisibility(View.VISIBLE);
                    viewHolder.llRight.setVisibility(View.GONE);
                    // The unread voice marker starts hidden and is shown again only by the voice
                    // branch below when read is "0".
                    viewHolder.iv_voice_read.setVisibility(View.GONE);
                    viewHolder.tvLeftName.setText(data.formUserName);
                    Utils.showImage(context, data.formUserHeadImg, R.mipmap.ic_default_user, viewHolder.ivLeftHead);

                    // Left-side quote block mirrors the right side, with the same type order and
                    // handlers.
                    if (data.citeUserChat == null) {
                        viewHolder.ll_left_yinyong.setVisibility(View.GONE);
                    } else {
                        viewHolder.ll_left_yinyong.setVisibility(View.VISIBLE);
                        viewHolder.iv_left_pic_yinyong.setVisibility(View.GONE);
                        viewHolder.iv_left_play_yinyong.setVisibility(View.GONE);
                        viewHolder.iv_left_voice_yinyong.setVisibility(View.GONE);

                        // Link quote on the left; the same linkType rules apply for the title and
                        // the tap.
                        if (!Utils.isEmpty(data.citeUserChat.msgType) && data.citeUserChat.msgType.equals("link")) {
                            viewHolder.tv_left_yinyong.setVisibility(View.VISIBLE);
                            if (data.citeUserChat.linkType > 0) {
                                viewHolder.tv_left_yinyong.setText(data.citeUserChat.formUserName + " : [链接消息]" + data.citeUserChat.linkTitle);
                            } else {
                                viewHolder.tv_left_yinyong.setText(data.citeUserChat.formUserName + " : [链接消息]");
                            }
                            viewHolder.tv_left_yinyong.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // linkType 1 quotes do nothing on tap; other types open the
                                    // link after placeholder substitution.
                                    if (data.citeUserChat.linkType != 1) {
                                        String linkUrl = data.citeUserChat.linkUrl;
                                        if (!Utils.isEmpty(linkUrl) && linkUrl.contains("#USERID#")) {
                                            linkUrl = linkUrl.replace("#USERID#", MyPreferences.getInstance(context).getUserId());
                                        }
                                        if (!Utils.isEmpty(linkUrl) && linkUrl.contains("#SOURCE#")) {
                                            linkUrl = linkUrl.replace("#SOURCE#", "app");
                                        }
                                        // Uses the three-argument overload with an empty first
                                        // string, as the right-side quote does.
                                        WebviewActivity.startActivity(context, "", linkUrl);
                                    }

                                }
                            });
                        } else if (!Utils.isEmpty(data.citeUserChat.msgType) && data.citeUserChat.msgType.equals("richText")) {
                            viewHolder.tv_left_yinyong.setVisibility(View.VISIBLE);
                            // Same double HTML flattening and removal of replacement characters as
                            // on the right, without the log call.
                            viewHolder.tv_left_yinyong.setText(data.citeUserChat.formUserName + " : [富文本]" + Html.fromHtml(Html.fromHtml(data.citeUserChat.richTextMsg).toString()).toString().replace("\ufffc", ""));
                            viewHolder.tv_left_yinyong.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context, HtmlTextActivity.class);
                                    intent.putExtra("html", data.citeUserChat.richTextMsg);
                                    context.startActivity(intent);
                                }
                            });
                        } else if (!Utils.isEmpty(data.citeUserChat.msgType) && data.citeUserChat.msgType.equals("imageText")) {
                            viewHolder.tv_left_yinyong.setVisibility(View.VISIBLE);
                            viewHolder.tv_left_yinyong.setText(data.citeUserChat.formUserName + " : [餐图]");
                            viewHolder.tv_left_yinyong.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context, CantuActivity.class);
                                    intent.putExtra("cantu", (Serializable) data.citeUserChat.foodImgVos);
                                    context.startActivity(intent);
                                }
                            });
                        } else {
                            // Fallback tap opens the text viewer only for non-empty content whose
                            // msgType is "text" or null; later branches may replace it.
                            viewHolder.tv_left_yinyong.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!TextUtils.isEmpty(data.citeUserChat.content)) {
                                        if ((data.citeUserChat.msgType != null) && data.citeUserChat.msgType.equals("text") || data.citeUserChat.msgType == null) {
                                            Intent intent = new Intent(context, TextShowActivity.class);
                                            intent.putExtra("text", data.citeUserChat.content);
                                            context.startActivity(intent);
                                        }
                                    }
                                }
                            });
                            // Text quote rendering follows the same three emoji paths and URL
                            // colouring as the right side.
                            if (!TextUtils.isEmpty(data.citeUserChat.content)) {
                                if ((data.citeUserChat.msgType != null) && data.citeUserChat.msgType.equals("text") || data.citeUserChat.msgType == null) {
                                    viewHolder.tv_left_yinyong.setVisibility(View.VISIBLE);
                                    if (data.citeUserChat.content.contains("wechat-emoji")) {
                                        URLImageParser p = new URLImageParser(viewHolder.tv_left_yinyong);
                                        viewHolder.tv_left_yinyong.setText(Html.fromHtml(data.citeUserChat.formUserName + ":" + data.citeUserChat.content, p, null));
                                    } else if (data.citeUserChat.content.contains("/:")) {
                                        viewHolder.tv_left_yinyong.setText(EmojiConversionUtils.INSTANCE.getExpressionString2(context, data.citeUserChat.formUserName + ":" + data.citeUserChat.content));
                                    } else {
                                        viewHolder.tv_left_yinyong.setText(EmojiConversionUtils.INSTANCE.getExpressionString(context, data.citeUserChat.formUserName + ":" + data.citeUserChat.content));
                                    }
                                    if (RegexUtils.isURL(data.citeUserChat.content)) {
                                        viewHolder.tv_left_yinyong.setTextColor(context.getResources().getColor(R.color.blue));
                                        viewHolder.tv_left_yinyong.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                urlClickListener.urlclick(data.citeUserChat.content);
                                            }
                                        });
                                    } else {
                                        viewHolder.tv_left_yinyong.setTextColor(context.getResources().getColor(R.color.six));
                                    }
                                }
                            }
                            // A video quote replaces the text with the sender name, shows
                            // thumbnail and play icon, and plays on either tap.
                            if (!TextUtils.isEmpty(data.citeUserChat.video)) {
                                viewHolder.iv_left_pic_yinyong.setVisibility(View.VISIBLE);
                                viewHolder.iv_left_play_yinyong.setVisibility(View.VISIBLE);
                                viewHolder.tv_left_yinyong.setText(data.citeUserChat.formUserName + ":");
                                Utils.showImage(this.context, data.citeUserChat.videoThumb, R.mipmap.ic_img_default, viewHolder.iv_left_pic_yinyong);
                                viewHolder.iv_left_play_yinyong.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        VideoPlayActivity.startAct(context, data.citeUserChat.video);
                                    }
                                });
                                viewHolder.iv_left_pic_yinyong.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        VideoPlayActivity.startAct(context, data.citeUserChat.video);
                                    }
                                });
                            } else if (!TextUtils.isEmpty(data.citeUserChat.imgContent)) {
                                viewHolder.iv_left_pic_yinyong.setVisibility(View.VISIBLE);
                                viewHolder.iv_left_play_yinyong.setVisibility(View.GONE);
                                viewHolder.tv_left_yinyong.setText(data.citeUserChat.formUserName + ":");
                                String url = data.citeUserChat.imgContent;
                                // Resize suffix added only for the named host and only when no
                                // resize parameter is present yet.
                                if (!TextUtils.isEmpty(data.citeUserChat.imgContent) && data.citeUserChat.imgContent.contains("files.media-cdn.example")) {
                                    if (!data.citeUserChat.imgContent.contains("x-oss-process=image")) {
                                        url = data.citeUserChat.imgContent + "?x-oss-process=image/resize,w_800";
                                    }
                                }
                                Utils.showImage(this.context, url, R.mipmap.ic_img_default, viewHolder.iv_left_pic_yinyong);
                                viewHolder.iv_left_pic_yinyong.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Const.listPics.clear();
                                        Const.listPics.add(data.citeUserChat.imgContent);
                                        context.startActivity(new Intent(context, ImageCheckActivity.class)
                                                .putExtra("index", 0));
                                    }
                                });
                            } else {
                                viewHolder.iv_left_pic_yinyong.setVisibility(View.GONE);
                                viewHolder.iv_left_play_yinyong.setVisibility(View.GONE);
                            }

                            // The voice quote is evaluated last, so its label and handlers
                            // override anything set for text, video or image.
                            if (!TextUtils.isEmpty(data.citeUserChat.voice)) {
                                viewHolder.tv_left_yinyong.setVisibility(View.VISIBLE);
                                viewHolder.tv_left_yinyong.setText(data.citeUserChat.formUserName + ":" + "  " + data.citeUserChat.voiceLen + "  ''");
                                viewHolder.iv_left_voice_yinyong.setVisibility(View.VISIBLE);
                                View finalConvertView = v;
                                viewHolder.ll_left_yinyong.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        voiceClickListener.voice(finalConvertView, position, true);
                                    }
                                });
                                viewHolder.tv_left_yinyong.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        voiceClickListener.voice(finalConvertView, position, true);
                                    }
                                });
                            } else {
                                viewHolder.iv_left_voice_yinyong.setVisibility(View.GONE);
                            }
                        }
                    }

                    // Left link message; every left content container is hidden before the
                    // matching one is shown.
                    if (!Utils.isEmpty(data.msgType) && data.msgType.equals("link")) {
                        viewHolder.llLeftShow.setVisibility(View.GONE);
                        viewHolder.llLeftLinkShow.setVisibility(View.GONE);
                        viewHolder.fl_web_left.setVisibility(View.GONE);
                        viewHolder.ll_left_pinglun.setVisibility(View.GONE);
                        viewHolder.ll_can_left.setVisibility(View.GONE);
                        if (data.linkType > 0) {
                            viewHolder.ll_left_pinglun.setVisibility(View.VISIBLE);
                            viewHolder.tv_left_pingjia_title.setText(data.linkTitle);
                            viewHolder.tv_left_pingjia1.setText(data.linkDescription);
                            Utils.showImage(context, data.backdropUrl, R.drawable.link_default, viewHolder.iv_left_pingjia);
                            Utils.showImage(context, data.cornerUrl, R.drawable.link_default, viewHolder.iv_left_pingjia_logo);
                            viewHolder.ll_left_pinglun.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (data.linkType != 1) {
                                        String linkUrl = data.linkUrl;
                                        if (!Utils.isEmpty(linkUrl) && linkUrl.contains("#USERID#")) {
                                            linkUrl = linkUrl.replace("#USERID#", MyPreferences.getInstance(context).getUserId());
                                        }
                                        if (!Utils.isEmpty(linkUrl) && linkUrl.contains("#SOURCE#")) {
                                            linkUrl = linkUrl.replace("#SOURCE#", "app");
                                        }
                                        // Card taps use the two-argument overload and are ignored
                                        // for linkType 1.
                                        WebviewActivity.startActivity(context, linkUrl);
                                    }

                                }
                            });
                            viewHolder.ll_left_pinglun.setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View v) {
                                    myChatLongClickListener.longclick(v, position);
                                    return false;
                                }
                            });

                        } else {
                            viewHolder.llLeftShow.setVisibility(View.GONE);
                            viewHolder.llLeftLinkShow.setVisibility(View.VISIBLE);
                            viewHolder.tvLinkTitle.setText(data.linkTitle);
                            viewHolder.tvLinkContent.setText(data.linkDescription);
                            Utils.showImage(context, data.linkCover, R.mipmap.ic_img_default, viewHolder.ivLinkImg);
                            viewHolder.llLeftLinkShow.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String linkUrl = data.linkUrl;
                                    if (!Utils.isEmpty(linkUrl) && linkUrl.contains("#USERID#")) {
                                        linkUrl = linkUrl.replace("#USERID#", MyPreferences.getInstance(context).getUserId());
                                    }
                                    if (!Utils.isEmpty(linkUrl) && linkUrl.contains("#SOURCE#")) {
                                        linkUrl = linkUrl.replace("#SOURCE#", "app");
                                    }
                                    // The left simple link also uses the two-argument overload
                                    // here, while the right side's equivalent passes an empty
                                    // first string.
                                    WebviewActivity.startActivity(context, linkUrl);
                                }
                            });
                        }
                    } else if (!Utils.isEmpty(data.msgType) && data.msgType.equals("richText")) {
                        // Left rich text goes through the left WebView with the same settings and
                        // empty-document reset as the right.
                        viewHolder.llLeftShow.setVisibility(View.GONE);
                        viewHolder.llLeftLinkShow.setVisibility(View.GONE);
                        viewHolder.ll_left_pinglun.setVisibility(View.GONE);
                        viewHolder.ll_can_left.setVisibility(View.GONE);

                        viewHolder.fl_web_left.setVisibility(View.VISIBLE);


                        viewHolder.arEditText_left.setVerticalScrollBarEnabled(false);
                        viewHolder.arEditText_left.setHorizontalScrollBarEnabled(false);
                        WebSettings settings = viewHolder.arEditText_left.getSettings();
                        settings.setJavaScriptEnabled(true);
                        settings.setUseWideViewPort(true); // 设置此属性，可任意比例缩放。
                        settings.setLoadWithOverviewMode(true);
                        settings.setDomStorageEnabled(true);
                        if (!TextUtils.isEmpty(data.richTextMsg)) {
                            viewHolder.arEditText_left.loadDataWithBaseURL("", getHtmlData(data.richTextMsg), "text/HTML", "UTF-8", "");
                        } else {
                            viewHolder.arEditText_left.loadDataWithBaseURL("", "", "text/HTML", "UTF-8", "");
                        }
                        viewHolder.fl_web_left.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, HtmlTextActivity.class);
                                intent.putExtra("html", data.richTextMsg);
                                context.startActivity(intent);
                            }
                        });
                        viewHolder.fl_web_left.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                myChatLongClickListener.longclick(v, position);
                                return false;
                            }
                        });

                    } else if (!Utils.isEmpty(data.msgType) && data.msgType.equals("imageText")) {
                        viewHolder.llLeftShow.setVisibility(View.GONE);
                        viewHolder.llLeftLinkShow.setVisibility(View.GONE);
                        viewHolder.ll_left_pinglun.setVisibility(View.GONE);
                        viewHolder.fl_web_left.setVisibility(View.GONE);
                        // Meal pictures on the left are built the same way: the heading from the
                        // first entry, a nested list per entry, and a three-column grid of
                        // pictures.
                        if (data.foodImgVos != null && !data.foodImgVos.isEmpty()) {
                            viewHolder.ll_can_left.setVisibility(View.VISIBLE);
                            viewHolder.tv_can_title_left.setText("上传了" + data.foodImgVos.get(0).dateTime + "的餐图");
                            viewHolder.recy_can_left.setLayoutManager(new LinearLayoutManager(context));
                            viewHolder.recy_can_left.setAdapter(new RecyclerAdapter<ChatHistoryResponse.ChatHistory.FoodImg>(context, data.foodImgVos, R.layout.item_can) {
                                @Override
                                public void convert(RecycleHolder holder, ChatHistoryResponse.ChatHistory.FoodImg item, int position) {
                                    holder.t(R.id.tv_can_time, (item.type == 1 ? "早餐" : item.type == 2 ? "中餐" : item.type == 3 ? "加餐" : item.type == 4 ? "晚餐" : "") + item.time);
                                    RecyclerView recy_can_pic = holder.getView(R.id.recy_can_pic);
                                    recy_can_pic.setLayoutManager(new GridLayoutManager(context, 3));
                                    recy_can_pic.setAdapter(new RecyclerAdapter<String>(context, item.foodImageList, R.layout.item_can_pic) {
                                        @Override
                                        public void convert(RecycleHolder holder, String s, int position) {
                                            holder.imgNetR(R.id.iv_can_pic, s);
                                        }
                                    }.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
                                        @Override
                                        public void OnItemClickListener(View v, int position) {
                                            Const.listPics.clear();
                                            Const.listPics.addAll(item.foodImageList);
                                            context.startActivity(new Intent(context, ImageCheckActivity.class)
                                                    .putExtra("index", position));
                                        }
                                    }));

                                }
                            });
                            viewHolder.ll_can_left.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context, CantuActivity.class);
                                    intent.putExtra("cantu", (Serializable) data.foodImgVos);
                                    context.startActivity(intent);
                                }
                            });
                            viewHolder.ll_can_left.setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View v) {
                                    myChatLongClickListener.longclick(v, position);
                                    return false;
                                }
                            });
                        } else {
                            viewHolder.ll_can_left.setVisibility(View.GONE);
                        }
                    } else {
                        // Default left layout for text, image, video and voice, mirroring the
                        // right side without send status.
                        viewHolder.llLeftShow.setVisibility(View.VISIBLE);
                        viewHolder.llLeftLinkShow.setVisibility(View.GONE);
                        viewHolder.fl_web_left.setVisibility(View.GONE);
                        viewHolder.ll_left_pinglun.setVisibility(View.GONE);
                        viewHolder.ll_can_left.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(data.content)
                                && ((data.msgType != null) && data.msgType.equals("text") || data.msgType == null)) {
                            viewHolder.tvLeftContent.setVisibility(View.VISIBLE);
                            if (data.content.contains("wechat-emoji")) {
                                URLImageParser p = new URLImageParser(viewHolder.tvLeftContent);
                                viewHolder.tvLeftContent.setText(Html.fromHtml(data.content, p, null));
                            } else if (data.content.contains("/:")) {
                                viewHolder.tvLeftContent.setText(EmojiConversionUtils.INSTANCE.getExpressionString2(context, data.content));
                            } else {
                                viewHolder.tvLeftContent.setText(EmojiConversionUtils.INSTANCE.getExpressionString(context, data.content));
                            }

                            if (RegexUtils.isURL(data.content)) {
                                viewHolder.tvLeftContent.setTextColor(context.getResources().getColor(R.color.blue));
                                viewHolder.tvLeftContent.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        urlClickListener.urlclick(data.content);
                                    }
                                });
                            } else {
                                viewHolder.tvLeftContent.setTextColor(context.getResources().getColor(R.color.black));
                            }


                        } else {
                            viewHolder.tvLeftContent.setVisibility(View.GONE);
                        }


                        // A left video thumbnail uses the same SDK split and Glide target as on
                        // the right.
                        if (!TextUtils.isEmpty(data.video)) {
                            viewHolder.ivLeftPic.setVisibility(View.VISIBLE);
                            viewHolder.ivLeftPlay.setVisibility(View.VISIBLE);
                            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {
                                Utils.showImage(this.context, data.videoThumb, R.mipmap.ic_img_default, viewHolder.ivLeftPic);
                            } else {
                                Glide.with(context).load(data.videoThumb)
                                        .apply(new RequestOptions().error(R.mipmap.ic_img_default))
                                        .into(new SimpleTarget<Drawable>() {

                                            @Override
                                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                                // Drops results meant for a message this row no
                                                // longer shows.
                                                if (viewHolder.data != data) {//这一行已在显示别的消息
                                                    return;
                                                }
                                                // 获取原始宽高
                                                int originalWidth = resource.getIntrinsicWidth();
                                                int originalHeight = resource.getIntrinsicHeight();
                                                // 计算比例
                                                if (originalWidth >= originalHeight) {
                                                    int newWidth = UIUtils.dip2px(context, 120);
                                                    int newHeight = UIUtils.dip2px(context, 120) * originalHeight / originalWidth;

                                                    ViewGroup.LayoutParams layoutParams = viewHolder.ivLeftPic.getLayoutParams();
                                                    layoutParams.width = newWidth;
                                                    layoutParams.height = newHeight;
                                                    viewHolder.ivLeftPic.setLayoutParams(layoutParams);

                                                    viewHolder.ivLeftPic.setScaleType(ImageView.ScaleType.FIT_XY);
                                                    viewHolder.ivLeftPic.setImageDrawable(resource);
                                                } else {
                                                    ViewGroup.LayoutParams layoutParams = viewHolder.ivLeftPic.getLayoutParams();
                                                    int newWidth = UIUtils.dip2px(context, 90);
                                                    int newHeight = UIUtils.dip2px(context, 90) * originalHeight / originalWidth;
                                                    layoutParams.width = newWidth;
                                                    layoutParams.height = newHeight;
                                                    viewHolder.ivLeftPic.setLayoutParams(layoutParams);
                                                    viewHolder.ivLeftPic.setScaleType(ImageView.ScaleType.FIT_XY);
                                                    viewHolder.ivLeftPic.setImageDrawable(resource);
                                                }
                                            }
                                        });
                            }
                            viewHolder.ivLeftPlay.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    VideoPlayActivity.startAct(context, data.video);
                                }
                            });

                            // The empty handler overrides an image preview handler kept from a
                            // previous bind of this row.
                            viewHolder.ivLeftPic.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                            viewHolder.ivLeftPic.setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View v) {
                                    myChatLongClickListener.longclick(v, position);
                                    return false;
                                }
                            });
                        } else if (!TextUtils.isEmpty(data.imgContent)) {
                            // Left image message; resize suffix and SDK split as on the right.
                            viewHolder.ivLeftPic.setVisibility(View.VISIBLE);
                            viewHolder.ivLeftPlay.setVisibility(View.GONE);
                            String url = data.imgContent;
                            if (!TextUtils.isEmpty(data.imgContent) && data.imgContent.contains("files.media-cdn.example")) {
                                if (!data.imgContent.contains("x-oss-process=image")) {
                                    url = data.imgContent + "?x-oss-process=image/resize,w_800";

                                }
                            }


                            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {
                                Utils.showImage(this.context, url, R.mipmap.ic_img_default, viewHolder.ivLeftPic);
                            } else {
                                Glide.with(context).load(url)
                                        .apply(new RequestOptions().error(R.mipmap.ic_img_default))
                                        .into(new SimpleTarget<Drawable>() {

                                            @Override
                                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                                if (viewHolder.data != data) {//这一行已在显示别的消息
                                                    return;
                                                }
                                                // 获取原始宽高
                                                int originalWidth = resource.getIntrinsicWidth();
                                                int originalHeight = resource.getIntrinsicHeight();
                                                // 计算比例
                                                if (originalWidth >= originalHeight) {
                                                    int newWidth = UIUtils.dip2px(context, 120);
                                                    int newHeight = UIUtils.dip2px(context, 120) * originalHeight / originalWidth;

                                                    ViewGroup.LayoutParams layoutParams = viewHolder.ivLeftPic.getLayoutParams();
                                                    layoutParams.width = newWidth;
                                                    layoutParams.height = newHeight;
                                                    viewHolder.ivLeftPic.setLayoutParams(layoutParams);

                                                    viewHolder.ivLeftPic.setScaleType(ImageView.ScaleType.FIT_XY);
                                                    viewHolder.ivLeftPic.setImageDrawable(resource);
                                                } else {
                                                    ViewGroup.LayoutParams layoutParams = viewHolder.ivLeftPic.getLayoutParams();
                                                    int newWidth = UIUtils.dip2px(context, 90);
                                                    int newHeight = UIUtils.dip2px(context, 90) * originalHeight / originalWidth;
                                                    layoutParams.width = newWidth;
                                                    layoutParams.height = newHeight;
                                                    viewHolder.ivLeftPic.setLayoutParams(layoutParams);
                                                    viewHolder.ivLeftPic.setScaleType(ImageView.ScaleType.FIT_XY);
                                                    viewHolder.ivLeftPic.setImageDrawable(resource);
                                                }
                                            }
                                        });
                            }
                            // Fills Const.listPics from ChatActivity.ac.listPic and opens the
                            // viewer at this entry's index in that list.
                            viewHolder.ivLeftPic.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Const.listPics.clear();
                                    int picindex = ChatActivity.ac.listPic.indexOf(data);
                                    for (ChatHistoryResponse.ChatHistory listdata : ChatActivity.ac.listPic) {
                                        Const.listPics.add(listdata.imgContent);
                                    }
                                    context.startActivity(new Intent(context, ImageCheckActivity.class)
                                            .putExtra("index", picindex));
                                }
                            });

                            viewHolder.ivLeftPic.setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View v) {
                                    myChatLongClickListener.longclick(v, position);
                                    return false;
                                }
                            });
                        } else {
                            viewHolder.ivLeftPic.setVisibility(View.GONE);
                            viewHolder.ivLeftPlay.setVisibility(View.GONE);
                        }

                        // Left voice: shows the length and a fixed icon; unlike the right side,
                        // picture views set above are not hidden here.
                        if (!TextUtils.isEmpty(data.voice)) {
                            viewHolder.tvLeftTime.setVisibility(View.VISIBLE);
                            viewHolder.ivLeftVoice.setVisibility(View.VISIBLE);
                            viewHolder.tvLeftTime.setText(data.voiceLen + "''");
                            viewHolder.ivLeftVoice.setImageResource(R.drawable.zfg_ic_yuyin_three);
                            View finalConvertView = v;
                            viewHolder.llLeftVoice.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    voiceClickListener.voice(finalConvertView, position, false);
                                }
                            });
                            viewHolder.llLeftVoice.setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View v) {
                                    myChatLongClickListener.longclick(v, position);
                                    return false;
                                }
                            });

                            // read "0" shows the unread marker; empty or "1" hides it, and any
                            // other value keeps the GONE set at the start of the left branch.
                            if (TextUtils.isEmpty(data.read)) {
                                viewHolder.iv_voice_read.setVisibility(View.GONE);
                            } else if (data.read.equals("1")) {
                                viewHolder.iv_voice_read.setVisibility(View.GONE);
                            } else if (data.read.equals("0")) {
                                viewHolder.iv_voice_read.setVisibility(View.VISIBLE);
                            }
                        } else {
                            viewHolder.tvLeftTime.setVisibility(View.GONE);
                            viewHolder.ivLeftVoice.setVisibility(View.GONE);
                            viewHolder.iv_voice_read.setVisibility(View.GONE);
                        }
                    }
                    // Long-click handlers for the text, link and bubble views are attached on
                    // every left bind, whatever the content type.
                    viewHolder.tvLeftContent.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            myChatLongClickListener.longclick(v, position);
                            return false;
                        }
                    });
                    viewHolder.llLeftLinkShow.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            myChatLongClickListener.longclick(v, position);
                            return false;
                        }
                    });
                    viewHolder.llLeftShow.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            myChatLongClickListener.longclick(v, position);
                            return false;
                        }
                    });
                }
            }

        }
        // Returns the same view object the holder was cached on, either newly inflated or
        // recycled.
        return v;
    }

    /**
     * Wraps a rich-text body into a full HTML document for the WebView.
     */
    private String getHtmlData(String bodyHTML) {
        // The viewport fixes the page to device width at 0.7 scale with zooming off, and the style
        // keeps images no wider than the page while preserving their aspect ratio.
        String head = "<head>" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=0.7, user-scalable=no\"> " +
                "<style>img{max-width: 100%; width:auto; height:auto;}</style>" +
                "</head>";
        // The body is inserted as-is, without escaping, so its markup is rendered.
        return "<html>" + head + "<body>" + bodyHTML + "</body></html>";
    }


    /**
     * Caches every child view of item_chart for one row, both left and right variants, plus the
     * entry currently bound.
     */
    class ViewHolder {

        LinearLayout llLeftShow;
        LinearLayout llLeftLinkShow;
        TextView tvLinkTitle;
        TextView tvLinkContent;
        ImageView ivLinkImg;
        LinearLayout llRightShow;
        LinearLayout llRightLinkShow;
        TextView tvRightLinkTitle;
        TextView tvRightLinkContent;
        ImageView ivRightLinkImg;
        /**
         * Right-side send status icon; its image, animation and visibility depend on isSend.
         */
        ImageView ivSendStatus;
        RoundImageView ivLeftHead;
        RoundImageView ivRightHead;
        LinearLayout llLeft;
        LinearLayout llRight;
        TextView tvLeftName;
        TextView tvLeftContent;
        TextView tvLeftTime;
        TextView tvRightName;
        TextView tvRightContent;
        TextView tvRightTime;
        /**
         * Picture views for images and video thumbnails; the Glide path changes their layout size
         * and scale type.
         */
        RoundImageView ivLeftPic;
        ImageView ivLeftVoice;
        ImageView iv_voice_read;
        RoundImageView ivRightPic;
        ImageView ivRightVoice;
        ImageView ivLeftPlay;
        ImageView ivRightPlay;
        TextView tvTime;
        TextView tvEditAgain;
        TextView tvChehui;
        LinearLayout llChehui;

        LinearLayout llLeftVoice;
        LinearLayout llRightVoice;

        LinearLayout ll_left_yinyong;
        LinearLayout ll_right_yinyong;
        TextView tv_left_yinyong;
        TextView tv_right_yinyong;
        ImageView iv_left_play_yinyong;
        ImageView iv_right_play_yinyong;
        RoundImageView iv_left_pic_yinyong;
        RoundImageView iv_right_pic_yinyong;
        ImageView iv_left_voice_yinyong;
        ImageView iv_right_voice_yinyong;
        LinearLayout ll_left_pinglun;
        LinearLayout ll_right_pinglun;
        TextView tv_left_pingjia_title;
        TextView tv_left_pingjia1;
        TextView tv_left_pingjia2;
        TextView tv_right_pingjia_title;
        TextView tv_right_pingjia1;
        TextView tv_right_pingjia2;

        ImageView iv_left_pingjia;
        ImageView iv_right_pingjia;
        CircleImageView iv_left_pingjia_logo;
        CircleImageView iv_right_pingjia_logo;


        /**
         * WebViews used for rich-text messages, reused across binds of the same row.
         */
        WebView arEditText_left;
        WebView arEditText_right;

        /**
         * Frames around the WebViews that receive the tap and long-press handlers for rich-text
         * messages.
         */
        ClickableFrameLayout fl_web_left;
        ClickableFrameLayout fl_web_right;

        /**
         * Containers for meal-picture messages; they carry the tap and long-press handlers.
         */
        ClickableLinearLayout ll_can_left;
        ClickableLinearLayout ll_can_right;

        TextView tv_can_title_left;
        TextView tv_can_title_right;

        RecyclerView recy_can_left;
        RecyclerView recy_can_right;



        /**
         * The entry last bound to this row; asynchronous image callbacks compare against it by
         * reference.
         */
        ChatHistoryResponse.ChatHistory data;

    }

    /**
     * Equivalent to assigning the public field; the newest listener replaces any earlier one.
     */
    public void setUrlClickListener(UrlClickListener urlClickListener) {
        this.urlClickListener = urlClickListener;
    }

    /**
     * Receives the raw text of a message or quote that RegexUtils accepted as a URL.
     */
    public interface UrlClickListener {
        void urlclick(String content);
    }

    public void setEditAgainListener(EditAgainListener editAgainListener) {
        this.editAgainListener = editAgainListener;
    }

    /**
     * Receives the adapter position of the sender's own recalled text message when edit-again is
     * tapped.
     */
    public interface EditAgainListener {
        void click(int position);
    }

    public void setVoiceClickListener(VoiceClickListener voiceClickListener) {
        this.voiceClickListener = voiceClickListener;
    }

    /**
     * Receives the row view, the adapter position, and isyinyong, which is true for taps on a
     * quoted voice and false for the message's own voice.
     */
    public interface VoiceClickListener {
        void voice(View convertView, int position, boolean isyinyong);
    }

    public void setMyChatLongClickListener(MyChatLongClickListener myChatLongClickListener) {
        this.myChatLongClickListener = myChatLongClickListener;
    }

    /**
     * Receives the long-pressed view and the adapter position; every long-press handler in this
     * adapter returns false after calling it.
     */
    public interface MyChatLongClickListener {
        void longclick(View view, int position);
    }

    /**
     * 解析图片
     */
    public class URLImageParser implements Html.ImageGetter {

        /**
         * The TextView whose text is re-set once each image loads, so Html image spans are
         * measured and drawn again.
         */
        TextView mTextView;


        /**
         * The parser is created per bind for one TextView, so each load refreshes only that view.
         */
        public URLImageParser(TextView t) {

            this.mTextView = t;

        }


        /**
         * Called by Html.fromHtml for each img source; it returns an empty placeholder at once and
         * fills it when loading completes.
         */
        @Override
        public Drawable getDrawable(String source) {

            //通过异步加载图片，每张图片用自己的 drawable
            final URLDrawable urlDrawable = new URLDrawable();

            // Loads through the singleton set up in the adapter constructor; onLoadingComplete
            // runs once the bitmap is available.
            ImageLoader.getInstance().loadImage(source, new SimpleImageLoadingListener() {
                @Override

                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                    // Source dimensions, used only to compute the scale factors below.
                    int mWidth = loadedImage.getWidth();//图片宽
                    int mHeight = loadedImage.getHeight();//图片高

                    Bitmap b = loadedImage;
                    // Every loaded image is forced to 50 by 50 pixels, whatever its original
                    // aspect ratio.
                    float newWidth = 50;//需要图片的宽
                    float newHeight = 50;//需要图片的高

                    //计算缩放比例

                    float scaleWidth = newWidth / mWidth;

                    // Example: a 100x200 source gives scale factors 0.5 and 0.25, and both produce
                    // a 50x50 bitmap, squeezing the image horizontally.
                    float scaleHeight = newHeight / mHeight;

                    //取得想要缩放的matrix参数

                    Matrix matrix = new Matrix();

                    // Applies both factors so createBitmap returns the resized copy with
                    // filtering.
                    matrix.postScale(scaleWidth, scaleHeight);

                    //得到新的图片

                    b = Bitmap.createBitmap(b, 0, 0, mWidth, mHeight, matrix, true);

                    // The bitmap is stored and the bounds are set to its size; a new Drawable
                    // starts with empty bounds. Invalidating and then setting the same text again
                    // makes the TextView lay out the span with the new size.
                    urlDrawable.bitmap = b;

                    //调整下要显示图片的大小，这样就可以在图文混排中显示图片了
                    urlDrawable.setBounds(0, 0, b.getWidth(), b.getHeight());

                    //重绘
                    mTextView.invalidate();

                    //重新设置图文混排内容
                    mTextView.setText(mTextView.getText());
                }

            });

            // Returned before the image loads, so the text first appears without the image and
            // updates when the callback runs.
            return urlDrawable;

        }

    }


    /**
     * Placeholder drawable whose bitmap field is filled later by URLImageParser.
     */
    public class URLDrawable extends BitmapDrawable {

        /**
         * Null until loading completes.
         */
        protected Bitmap bitmap;


        /**
         * Draws the stored bitmap instead of relying on BitmapDrawable's own bitmap, which is
         * never set here.
         */
        @Override

        public void draw(Canvas canvas) {

            // Before loading finishes nothing is drawn, and the empty bounds take no room.
            if (bitmap != null) {

                // Drawn at the canvas origin, using the drawable's paint, at its scaled 50x50
                // size.
                canvas.drawBitmap(bitmap, 0, 0, getPaint());

            }

        }

    }

}
