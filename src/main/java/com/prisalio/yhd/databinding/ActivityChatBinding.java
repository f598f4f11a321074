/*
 * Gives the chat screen typed access to the views of the activity_chat layout, including the input
 * bar, emoji pager, action lists and the message list. inflate builds the layout and passes its
 * root to bind. bind finds every required child by id in a fixed order, stores each in a final
 * field and builds the instance through the private constructor. chartView is the one exception:
 * it is the root itself rather than a looked-up child. A missing child aborts binding with a
 * NullPointerException that names the first absent id.
 */
package com.prisalio.yhd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.prisalio.yhd.R;
import com.prisalio.yhd.view.XListView;

/**
 * Instances come only from inflate or bind, and every field is set once in the constructor, so a
 * held binding always refers to the same view objects.
 */
public final class ActivityChatBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Despite the btn prefix this is declared as a TextView, and the lookup below casts to that
   * type, so a layout that uses a Button here still binds.
   */
  @NonNull
  public final TextView btnChatSend;

  @NonNull
  public final CheckBox cbChartType;

  /**
   * Holds the same object as getRoot(), because bind assigns the cast root view here instead of
   * searching for a child.
   */
  @NonNull
  public final LinearLayout chartView;

  @NonNull
  public final LinearLayout emojiCursor;

  @NonNull
  public final ViewPager emojiViewpage;

  @NonNull
  public final EditText etChat;

  @NonNull
  public final ImageView ivChatAdd;

  @NonNull
  public final ImageView ivReply;

  @NonNull
  public final ImageView ivYinyongClose;

  @NonNull
  public final LinearLayout llCaozuo;

  @NonNull
  public final LinearLayout llEmoji;

  @NonNull
  public final LinearLayout llPlan;

  @NonNull
  public final LinearLayout llYinyong;

  @NonNull
  public final LinearLayout llayoutChatInput;

  @NonNull
  public final LinearLayout llayoutChatPics;

  @NonNull
  public final RecyclerView recyCaozuo;

  @NonNull
  public final RecyclerView recyTag;

  @NonNull
  public final TextView tvCaozuoMore;

  @NonNull
  public final TextView tvChatCaozuoshouce;

  @NonNull
  public final TextView tvChatCollect;

  @NonNull
  public final TextView tvChatDanganlianjie;

  /**
   * The tv prefix does not match the type: this field and its lookup are typed ImageView, so the
   * layout view with this id must be an ImageView or a subclass.
   */
  @NonNull
  public final ImageView tvChatEmoji;

  @NonNull
  public final TextView tvChatPhone;

  @NonNull
  public final TextView tvChatPhotos;

  @NonNull
  public final TextView tvChatPingjialianjia;

  @NonNull
  public final TextView tvChatVideo;

  @NonNull
  public final TextView tvNameMore;

  @NonNull
  public final TextView tvPlan;

  @NonNull
  public final TextView tvScale;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvWeight;

  @NonNull
  public final TextView tvYinyong;

  @NonNull
  public final TextView tvYuyin;

  /**
   * Typed as the project's own XListView, so the layout view with id xlv_chat must be that class
   * or a subclass of it.
   */
  @NonNull
  public final XListView xlvChat;

  /**
   * Parameter order must match the argument list in bind exactly; many neighbours share a type, so
   * a swap would compile and silently bind the wrong view to a field.
   */
  private ActivityChatBinding(@NonNull LinearLayout rootView, @NonNull TextView btnChatSend,
      @NonNull CheckBox cbChartType, @NonNull LinearLayout chartView,
      @NonNull LinearLayout emojiCursor, @NonNull ViewPager emojiViewpage, @NonNull EditText etChat,
      @NonNull ImageView ivChatAdd, @NonNull ImageView ivReply, @NonNull ImageView ivYinyongClose,
      @NonNull LinearLayout llCaozuo, @NonNull LinearLayout llEmoji, @NonNull LinearLayout llPlan,
      @NonNull LinearLayout llYinyong, @NonNull LinearLayout llayoutChatInput,
      @NonNull LinearLayout llayoutChatPics, @NonNull RecyclerView recyCaozuo,
      @NonNull RecyclerView recyTag, @NonNull TextView tvCaozuoMore,
      @NonNull TextView tvChatCaozuoshouce, @NonNull TextView tvChatCollect,
      @NonNull TextView tvChatDanganlianjie, @NonNull ImageView tvChatEmoji,
      @NonNull TextView tvChatPhone, @NonNull TextView tvChatPhotos,
      @NonNull TextView tvChatPingjialianjia, @NonNull TextView tvChatVideo,
      @NonNull TextView tvNameMore, @NonNull TextView tvPlan, @NonNull TextView tvScale,
      @NonNull TextView tvStatus, @NonNull TextView tvWeight, @NonNull TextView tvYinyong,
      @NonNull TextView tvYuyin, @NonNull XListView xlvChat) {
    this.rootView = rootView;
    this.btnChatSend = btnChatSend;
    this.cbChartType = cbChartType;
    this.chartView = chartView;
    this.emojiCursor = emojiCursor;
    this.emojiViewpage = emojiViewpage;
    this.etChat = etChat;
    this.ivChatAdd = ivChatAdd;
    this.ivReply = ivReply;
    this.ivYinyongClose = ivYinyongClose;
    this.llCaozuo = llCaozuo;
    this.llEmoji = llEmoji;
    this.llPlan = llPlan;
    this.llYinyong = llYinyong;
    this.llayoutChatInput = llayoutChatInput;
    this.llayoutChatPics = llayoutChatPics;
    this.recyCaozuo = recyCaozuo;
    this.recyTag = recyTag;
    this.tvCaozuoMore = tvCaozuoMore;
    this.tvChatCaozuoshouce = tvChatCaozuoshouce;
    this.tvChatCollect = tvChatCollect;
    this.tvChatDanganlianjie = tvChatDanganlianjie;
    this.tvChatEmoji = tvChatEmoji;
    this.tvChatPhone = tvChatPhone;
    this.tvChatPhotos = tvChatPhotos;
    this.tvChatPingjialianjia = tvChatPingjialianjia;
    this.tvChatVideo = tvChatVideo;
    this.tvNameMore = tvNameMore;
    this.tvPlan = tvPlan;
    this.tvScale = tvScale;
    this.tvStatus = tvStatus;
    this.tvWeight = tvWeight;
    this.tvYinyong = tvYinyong;
    this.tvYuyin = tvYuyin;
    this.xlvChat = xlvChat;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout root, which is the same object stored in chartView.
    return rootView;
  }

  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container, so use the three-argument
    // form when the result will be placed inside one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are built for it, and attaching is
    // left to the next step; attachToParent set to true requires a non-null parent, since addView
    // is called on it.
    View root = inflater.inflate(R.layout.activity_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Lookups run in a fixed order and the first null ends the block, so if both et_chat and
    // xlv_chat are absent only et_chat, checked earlier, appears in the error.
    missingId: {
      id = R.id.btn_chat_send;
      TextView btnChatSend = ViewBindings.findChildViewById(rootView, id);
      if (btnChatSend == null) {
        break missingId;
      }

      id = R.id.cb_chart_type;
      CheckBox cbChartType = ViewBindings.findChildViewById(rootView, id);
      if (cbChartType == null) {
        break missingId;
      }

      // No lookup and no null check: the root view is cast and reused. This cast runs in the
      // middle of the lookups, so a root that is not a LinearLayout throws ClassCastException
      // here, before any of the later missing ids can be reported.
      LinearLayout chartView = (LinearLayout) rootView;

      id = R.id.emoji_cursor;
      LinearLayout emojiCursor = ViewBindings.findChildViewById(rootView, id);
      if (emojiCursor == null) {
        break missingId;
      }

      id = R.id.emoji_viewpage;
      ViewPager emojiViewpage = ViewBindings.findChildViewById(rootView, id);
      if (emojiViewpage == null) {
        break missingId;
      }

      id = R.id.et_chat;
      EditText etChat = ViewBindings.findChildViewById(rootView, id);
      if (etChat == null) {
        break missingId;
      }

      id = R.id.iv_chat_add;
      ImageView ivChatAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivChatAdd == null) {
        break missingId;
      }

      id = R.id.iv_reply;
      ImageView ivReply = ViewBindings.findChildViewById(rootView, id);
      if (ivReply == null) {
        break missingId;
      }

      id = R.id.iv_yinyong_close;
      ImageView ivYinyongClose = ViewBindings.findChildViewById(rootView, id);
      if (ivYinyongClose == null) {
        break missingId;
      }

      id = R.id.ll_caozuo;
      LinearLayout llCaozuo = ViewBindings.findChildViewById(rootView, id);
      if (llCaozuo == null) {
        break missingId;
      }

      id = R.id.ll_emoji;
      LinearLayout llEmoji = ViewBindings.findChildViewById(rootView, id);
      if (llEmoji == null) {
        break missingId;
      }

      id = R.id.ll_plan;
      LinearLayout llPlan = ViewBindings.findChildViewById(rootView, id);
      if (llPlan == null) {
        break missingId;
      }

      id = R.id.ll_yinyong;
      LinearLayout llYinyong = ViewBindings.findChildViewById(rootView, id);
      if (llYinyong == null) {
        break missingId;
      }

      id = R.id.llayout_chat_input;
      LinearLayout llayoutChatInput = ViewBindings.findChildViewById(rootView, id);
      if (llayoutChatInput == null) {
        break missingId;
      }

      id = R.id.llayout_chat_pics;
      LinearLayout llayoutChatPics = ViewBindings.findChildViewById(rootView, id);
      if (llayoutChatPics == null) {
        break missingId;
      }

      id = R.id.recy_caozuo;
      RecyclerView recyCaozuo = ViewBindings.findChildViewById(rootView, id);
      if (recyCaozuo == null) {
        break missingId;
      }

      id = R.id.recy_tag;
      RecyclerView recyTag = ViewBindings.findChildViewById(rootView, id);
      if (recyTag == null) {
        break missingId;
      }

      id = R.id.tv_caozuo_more;
      TextView tvCaozuoMore = ViewBindings.findChildViewById(rootView, id);
      if (tvCaozuoMore == null) {
        break missingId;
      }

      id = R.id.tv_chat_caozuoshouce;
      TextView tvChatCaozuoshouce = ViewBindings.findChildViewById(rootView, id);
      if (tvChatCaozuoshouce == null) {
        break missingId;
      }

      id = R.id.tv_chat_collect;
      TextView tvChatCollect = ViewBindings.findChildViewById(rootView, id);
      if (tvChatCollect == null) {
        break missingId;
      }

      id = R.id.tv_chat_danganlianjie;
      TextView tvChatDanganlianjie = ViewBindings.findChildViewById(rootView, id);
      if (tvChatDanganlianjie == null) {
        break missingId;
      }

      // The declared type decides the cast, so this id must resolve to an ImageView even though
      // the variable name starts with tv.
      id = R.id.tv_chat_emoji;
      ImageView tvChatEmoji = ViewBindings.findChildViewById(rootView, id);
      if (tvChatEmoji == null) {
        break missingId;
      }

      id = R.id.tv_chat_phone;
      TextView tvChatPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvChatPhone == null) {
        break missingId;
      }

      id = R.id.tv_chat_photos;
      TextView tvChatPhotos = ViewBindings.findChildViewById(rootView, id);
      if (tvChatPhotos == null) {
        break missingId;
      }

      id = R.id.tv_chat_pingjialianjia;
      TextView tvChatPingjialianjia = ViewBindings.findChildViewById(rootView, id);
      if (tvChatPingjialianjia == null) {
        break missingId;
      }

      id = R.id.tv_chat_video;
      TextView tvChatVideo = ViewBindings.findChildViewById(rootView, id);
      if (tvChatVideo == null) {
        break missingId;
      }

      id = R.id.tv_name_more;
      TextView tvNameMore = ViewBindings.findChildViewById(rootView, id);
      if (tvNameMore == null) {
        break missingId;
      }

      id = R.id.tv_plan;
      TextView tvPlan = ViewBindings.findChildViewById(rootView, id);
      if (tvPlan == null) {
        break missingId;
      }

      id = R.id.tv_scale;
      TextView tvScale = ViewBindings.findChildViewById(rootView, id);
      if (tvScale == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_weight;
      TextView tvWeight = ViewBindings.findChildViewById(rootView, id);
      if (tvWeight == null) {
        break missingId;
      }

      id = R.id.tv_yinyong;
      TextView tvYinyong = ViewBindings.findChildViewById(rootView, id);
      if (tvYinyong == null) {
        break missingId;
      }

      id = R.id.tv_yuyin;
      TextView tvYuyin = ViewBindings.findChildViewById(rootView, id);
      if (tvYuyin == null) {
        break missingId;
      }

      // This is the last lookup, so a missing xlv_chat is reported only when every earlier id was
      // found.
      id = R.id.xlv_chat;
      XListView xlvChat = ViewBindings.findChildViewById(rootView, id);
      if (xlvChat == null) {
        break missingId;
      }

      // The root is cast again here; this cast cannot fail, because the same cast on the same
      // object already succeeded when chartView was set.
      return new ActivityChatBinding((LinearLayout) rootView, btnChatSend, cbChartType, chartView,
          emojiCursor, emojiViewpage, etChat, ivChatAdd, ivReply, ivYinyongClose, llCaozuo, llEmoji,
          llPlan, llYinyong, llayoutChatInput, llayoutChatPics, recyCaozuo, recyTag, tvCaozuoMore,
          tvChatCaozuoshouce, tvChatCollect, tvChatDanganlianjie, tvChatEmoji, tvChatPhone,
          tvChatPhotos, tvChatPingjialianjia, tvChatVideo, tvNameMore, tvPlan, tvScale, tvStatus,
          tvWeight, tvYinyong, tvYuyin, xlvChat);
    }
    // getResourceName turns the numeric id kept in id back into its full package:type/entry name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
