/*
 * Wraps the views of the item_chart layout in one object so callers reach each child through a
 * typed public field instead of repeated findViewById calls. Control starts in one of the inflate
 * overloads, which inflate the layout and pass the root to bind; bind can also be called directly
 * on a view that was inflated elsewhere. bind looks up every required child in a fixed order,
 * stops at the first one that is absent and reports its resource name, and otherwise hands all the
 * found views to the private constructor. The resulting object only stores references, so every
 * field stays tied to the one inflated hierarchy for the object's lifetime.
 */
package com.prisalio.yhd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tencent.smtt.sdk.WebView;
import com.prisalio.yhd.R;
import com.prisalio.yhd.view.CircleImageView;
import com.prisalio.yhd.view.ClickableFrameLayout;
import com.prisalio.yhd.view.ClickableLinearLayout;
import com.prisalio.yhd.view.RoundImageView;

/**
 * Holds 66 child views of one inflated item_chart hierarchy plus its root; the fields are final
 * and are assigned only once by the private constructor.
 */
public final class ItemChartBinding implements ViewBinding {
  /**
   * The layout's top-level view, which bind casts to LinearLayout; it stays private because
   * getRoot is the only way it is exposed, as the ViewBinding interface requires.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as the WebView imported from com.tencent.smtt.sdk, not android.webkit.WebView, so code
   * that uses this field must use that package's API; the right-hand counterpart below has the
   * same type.
   */
  @NonNull
  public final WebView arEditTextLeft;

  @NonNull
  public final WebView arEditTextRight;

  /**
   * A ClickableFrameLayout from the app's own view package; bind fails unless a view with id
   * fl_web_left exists under the root, so renaming or removing that id in the layout breaks
   * binding at runtime rather than at compile time.
   */
  @NonNull
  public final ClickableFrameLayout flWebLeft;

  @NonNull
  public final ClickableFrameLayout flWebRight;

  /**
   * RoundImageView and CircleImageView fields are the app's custom image classes; the lookup in
   * bind is unchecked, so if the layout declares a different class for this id, a
   * ClassCastException is thrown.
   */
  @NonNull
  public final RoundImageView ivLeftHead;

  @NonNull
  public final ImageView ivLeftLinkImg;

  @NonNull
  public final RoundImageView ivLeftPic;

  @NonNull
  public final RoundImageView ivLeftPicYinyong;

  @NonNull
  public final ImageView ivLeftPingjia;

  @NonNull
  public final CircleImageView ivLeftPingjiaLogo;

  @NonNull
  public final ImageView ivLeftPlay;

  @NonNull
  public final ImageView ivLeftPlayYinyong;

  @NonNull
  public final ImageView ivLeftVoice;

  @NonNull
  public final ImageView ivLeftVoiceYinyong;

  @NonNull
  public final RoundImageView ivRightHead;

  @NonNull
  public final ImageView ivRightLinkImg;

  @NonNull
  public final RoundImageView ivRightPic;

  @NonNull
  public final RoundImageView ivRightPicYinyong;

  @NonNull
  public final ImageView ivRightPingjia;

  @NonNull
  public final CircleImageView ivRightPingjiaLogo;

  @NonNull
  public final ImageView ivRightPlay;

  @NonNull
  public final ImageView ivRightPlayYinyong;

  @NonNull
  public final ImageView ivRightVoice;

  @NonNull
  public final ImageView ivRightVoiceYinyong;

  /**
   * ivSendStatus, ivVoiceRead, llChehui, tvChehui, tvEditAgain and tvTime have no left or right
   * suffix, so each is bound once and is shared by whichever side a caller shows.
   */
  @NonNull
  public final ImageView ivSendStatus;

  @NonNull
  public final ImageView ivVoiceRead;

  @NonNull
  public final LinearLayout layoutLeftLinkShow;

  @NonNull
  public final LinearLayout layoutLeftShow;

  @NonNull
  public final LinearLayout layoutRightLinkShow;

  @NonNull
  public final LinearLayout layoutRightShow;

  /**
   * ClickableLinearLayout is another custom container; like every other field it is guaranteed
   * non-null only because bind throws before construction when the id is absent.
   */
  @NonNull
  public final ClickableLinearLayout llCanLeft;

  @NonNull
  public final ClickableLinearLayout llCanRight;

  @NonNull
  public final LinearLayout llChehui;

  @NonNull
  public final LinearLayout llLeft;

  @NonNull
  public final LinearLayout llLeftPinglun;

  @NonNull
  public final LinearLayout llLeftVoice;

  @NonNull
  public final LinearLayout llLeftYinyong;

  @NonNull
  public final LinearLayout llRight;

  @NonNull
  public final LinearLayout llRightPinglun;

  @NonNull
  public final LinearLayout llRightVoice;

  @NonNull
  public final LinearLayout llRightYinyong;

  /**
   * Only the RecyclerView reference is stored here; an adapter and layout manager must be attached
   * by the code that uses the binding before it can show items.
   */
  @NonNull
  public final RecyclerView recyCanLeft;

  @NonNull
  public final RecyclerView recyCanRight;

  /**
   * Most text fields come in left and right pairs with matching suffixes, such as tvLeftName and
   * tvRightName, so code that fills one side usually has a mirror on the other.
   */
  @NonNull
  public final TextView tvCanTitleLeft;

  @NonNull
  public final TextView tvCanTitleRight;

  @NonNull
  public final TextView tvChehui;

  @NonNull
  public final TextView tvEditAgain;

  @NonNull
  public final TextView tvLeftContent;

  @NonNull
  public final TextView tvLeftLinkContent;

  @NonNull
  public final TextView tvLeftLinkTitle;

  @NonNull
  public final TextView tvLeftName;

  @NonNull
  public final TextView tvLeftPingjia1;

  @NonNull
  public final TextView tvLeftPingjia2;

  @NonNull
  public final TextView tvLeftPingjiaTitle;

  @NonNull
  public final TextView tvLeftTime;

  @NonNull
  public final TextView tvLeftYinyong;

  @NonNull
  public final TextView tvRightContent;

  @NonNull
  public final TextView tvRightLinkContent;

  @NonNull
  public final TextView tvRightLinkTitle;

  @NonNull
  public final TextView tvRightName;

  @NonNull
  public final TextView tvRightPingjia1;

  @NonNull
  public final TextView tvRightPingjia2;

  @NonNull
  public final TextView tvRightPingjiaTitle;

  @NonNull
  public final TextView tvRightTime;

  @NonNull
  public final TextView tvRightYinyong;

  /**
   * The last field in the list and the last id checked in bind; adding a view means adding a
   * field, a constructor parameter, an assignment and a lookup in matching places.
   */
  @NonNull
  public final TextView tvTime;

  /**
   * Private so that bind, which has already rejected null views, is the only caller; the
   * parameters are positional, so swapping two of the same type, for example two TextViews, would
   * still compile but wire fields to the wrong views.
   */
  private ItemChartBinding(@NonNull LinearLayout rootView, @NonNull WebView arEditTextLeft,
      @NonNull WebView arEditTextRight, @NonNull ClickableFrameLayout flWebLeft,
      @NonNull ClickableFrameLayout flWebRight, @NonNull RoundImageView ivLeftHead,
      @NonNull ImageView ivLeftLinkImg, @NonNull RoundImageView ivLeftPic,
      @NonNull RoundImageView ivLeftPicYinyong, @NonNull ImageView ivLeftPingjia,
      @NonNull CircleImageView ivLeftPingjiaLogo, @NonNull ImageView ivLeftPlay,
      @NonNull ImageView ivLeftPlayYinyong, @NonNull ImageView ivLeftVoice,
      @NonNull ImageView ivLeftVoiceYinyong, @NonNull RoundImageView ivRightHead,
      @NonNull ImageView ivRightLinkImg, @NonNull RoundImageView ivRightPic,
      @NonNull RoundImageView ivRightPicYinyong, @NonNull ImageView ivRightPingjia,
      @NonNull CircleImageView ivRightPingjiaLogo, @NonNull ImageView ivRightPlay,
      @NonNull ImageView ivRightPlayYinyong, @NonNull ImageView ivRightVoice,
      @NonNull ImageView ivRightVoiceYinyong, @NonNull ImageView ivSendStatus,
      @NonNull ImageView ivVoiceRead, @NonNull LinearLayout layoutLeftLinkShow,
      @NonNull LinearLayout layoutLeftShow, @NonNull LinearLayout layoutRightLinkShow,
      @NonNull LinearLayout layoutRightShow, @NonNull ClickableLinearLayout llCanLeft,
      @NonNull ClickableLinearLayout llCanRight, @NonNull LinearLayout llChehui,
      @NonNull LinearLayout llLeft, @NonNull LinearLayout llLeftPinglun,
      @NonNull LinearLayout llLeftVoice, @NonNull LinearLayout llLeftYinyong,
      @NonNull LinearLayout llRight, @NonNull LinearLayout llRightPinglun,
      @NonNull LinearLayout llRightVoice, @NonNull LinearLayout llRightYinyong,
      @NonNull RecyclerView recyCanLeft, @NonNull RecyclerView recyCanRight,
      @NonNull TextView tvCanTitleLeft, @NonNull TextView tvCanTitleRight, @NonNull TextView tvChehui,
      @NonNull TextView tvEditAgain, @NonNull TextView tvLeftContent,
      @NonNull TextView tvLeftLinkContent, @NonNull TextView tvLeftLinkTitle,
      @NonNull TextView tvLeftName, @NonNull TextView tvLeftPingjia1,
      @NonNull TextView tvLeftPingjia2, @NonNull TextView tvLeftPingjiaTitle,
      @NonNull TextView tvLeftTime, @NonNull TextView tvLeftYinyong,
      @NonNull TextView tvRightContent, @NonNull TextView tvRightLinkContent,
      @NonNull TextView tvRightLinkTitle, @NonNull TextView tvRightName,
      @NonNull TextView tvRightPingjia1, @NonNull TextView tvRightPingjia2,
      @NonNull TextView tvRightPingjiaTitle, @NonNull TextView tvRightTime,
      @NonNull TextView tvRightYinyong, @NonNull TextView tvTime) {
    // Plain assignments with no null checks; the @NonNull promise on each field rests entirely on
    // the checks already done in bind.
    this.rootView = rootView;
    this.arEditTextLeft = arEditTextLeft;
    this.arEditTextRight = arEditTextRight;
    this.flWebLeft = flWebLeft;
    this.flWebRight = flWebRight;
    this.ivLeftHead = ivLeftHead;
    this.ivLeftLinkImg = ivLeftLinkImg;
    this.ivLeftPic = ivLeftPic;
    this.ivLeftPicYinyong = ivLeftPicYinyong;
    this.ivLeftPingjia = ivLeftPingjia;
    this.ivLeftPingjiaLogo = ivLeftPingjiaLogo;
    this.ivLeftPlay = ivLeftPlay;
    this.ivLeftPlayYinyong = ivLeftPlayYinyong;
    this.ivLeftVoice = ivLeftVoice;
    this.ivLeftVoiceYinyong = ivLeftVoiceYinyong;
    this.ivRightHead = ivRightHead;
    this.ivRightLinkImg = ivRightLinkImg;
    this.ivRightPic = ivRightPic;
    this.ivRightPicYinyong = ivRightPicYinyong;
    this.ivRightPingjia = ivRightPingjia;
    this.ivRightPingjiaLogo = ivRightPingjiaLogo;
    this.ivRightPlay = ivRightPlay;
    this.ivRightPlayYinyong = ivRightPlayYinyong;
    this.ivRightVoice = ivRightVoice;
    this.ivRightVoiceYinyong = ivRightVoiceYinyong;
    this.ivSendStatus = ivSendStatus;
    this.ivVoiceRead = ivVoiceRead;
    this.layoutLeftLinkShow = layoutLeftLinkShow;
    this.layoutLeftShow = layoutLeftShow;
    this.layoutRightLinkShow = layoutRightLinkShow;
    this.layoutRightShow = layoutRightShow;
    this.llCanLeft = llCanLeft;
    this.llCanRight = llCanRight;
    this.llChehui = llChehui;
    this.llLeft = llLeft;
    this.llLeftPinglun = llLeftPinglun;
    this.llLeftVoice = llLeftVoice;
    this.llLeftYinyong = llLeftYinyong;
    this.llRight = llRight;
    this.llRightPinglun = llRightPinglun;
    this.llRightVoice = llRightVoice;
    this.llRightYinyong = llRightYinyong;
    this.recyCanLeft = recyCanLeft;
    this.recyCanRight = recyCanRight;
    this.tvCanTitleLeft = tvCanTitleLeft;
    this.tvCanTitleRight = tvCanTitleRight;
    this.tvChehui = tvChehui;
    this.tvEditAgain = tvEditAgain;
    this.tvLeftContent = tvLeftContent;
    this.tvLeftLinkContent = tvLeftLinkContent;
    this.tvLeftLinkTitle = tvLeftLinkTitle;
    this.tvLeftName = tvLeftName;
    this.tvLeftPingjia1 = tvLeftPingjia1;
    this.tvLeftPingjia2 = tvLeftPingjia2;
    this.tvLeftPingjiaTitle = tvLeftPingjiaTitle;
    this.tvLeftTime = tvLeftTime;
    this.tvLeftYinyong = tvLeftYinyong;
    this.tvRightContent = tvRightContent;
    this.tvRightLinkContent = tvRightLinkContent;
    this.tvRightLinkTitle = tvRightLinkTitle;
    this.tvRightName = tvRightName;
    this.tvRightPingjia1 = tvRightPingjia1;
    this.tvRightPingjia2 = tvRightPingjia2;
    this.tvRightPingjiaTitle = tvRightPingjiaTitle;
    this.tvRightTime = tvRightTime;
    this.tvRightYinyong = tvRightYinyong;
    this.tvTime = tvTime;
  }

  /**
   * Returns the LinearLayout that was passed to bind, so callers such as a RecyclerView ViewHolder
   * can use it as the item view.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout params from a
   * parent; use the three-argument form when a parent is known.
   */
  @NonNull
  public static ItemChartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates item_chart and binds it in one step; when attachToParent is true, parent must be
   * non-null because parent.addView is called on it.
   */
  @NonNull
  public static ItemChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag passed to the inflater is always false; a non-null parent still lets the
    // inflater build layout params for the root, while attaching is done by hand below so the
    // returned root is always the item view itself rather than the parent.
    View root = inflater.inflate(R.layout.item_chart, parent, false);
    // Attaching happens before bind, so if bind then throws for a missing id, the root has already
    // been added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Inflation output goes through the same checks as any externally inflated view, so both entry
    // points fail the same way.
    return bind(root);
  }

  /**
   * Looks up each required child under rootView in a fixed order and returns a binding only if all
   * 66 are found; otherwise it throws, naming the first id that was missing.
   */
  @NonNull
  public static ItemChartBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, the code below the block can
    // still read which id failed.
    int id;
    // A labeled block used as an early exit: any failed lookup breaks out to the error path, and
    // only a full pass reaches the return inside it; the label shares its name with a later local
    // variable, which Java allows because labels and variables are separate namespaces.
    missingId: {
      // The id is stored before each lookup, so at any break it holds exactly the id whose lookup
      // just returned null.
      id = R.id.arEditText_left;
      // findChildViewById returns null when no view with this id exists under rootView; the result
      // is assigned to the declared type without a runtime type check at this point.
      WebView arEditTextLeft = ViewBindings.findChildViewById(rootView, id);
      if (arEditTextLeft == null) {
        break missingId;
      }

      // Left and right lookups for the same role are not checked together; if both were missing,
      // only the left one, which comes first, is reported.
      id = R.id.arEditText_right;
      WebView arEditTextRight = ViewBindings.findChildViewById(rootView, id);
      if (arEditTextRight == null) {
        break missingId;
      }

      id = R.id.fl_web_left;
      ClickableFrameLayout flWebLeft = ViewBindings.findChildViewById(rootView, id);
      if (flWebLeft == null) {
        break missingId;
      }

      id = R.id.fl_web_right;
      ClickableFrameLayout flWebRight = ViewBindings.findChildViewById(rootView, id);
      if (flWebRight == null) {
        break missingId;
      }

      id = R.id.iv_left_head;
      RoundImageView ivLeftHead = ViewBindings.findChildViewById(rootView, id);
      if (ivLeftHead == null) {
        break missingId;
      }

      id = R.id.iv_left_link_img;
      ImageView ivLeftLinkImg = ViewBindings.findChildViewById(rootView, id);
      if (ivLeftLinkImg == null) {
        break missingId;
      }

      id = R.id.iv_left_pic;
      RoundImageView ivLeftPic = ViewBindings.findChildViewById(rootView, id);
      if (ivLeftPic == null) {
        break missingId;
      }

      id = R.id.iv_left_pic_yinyong;
      RoundImageView ivLeftPicYinyong = ViewBindings.findChildViewById(rootView, id);
      if (ivLeftPicYinyong == null) {
        break missingId;
      }

      id = R.id.iv_left_pingjia;
      ImageView ivLeftPingjia = ViewBindings.findChildViewById(rootView, id);
      if (ivLeftPingjia == null) {
        break missingId;
      }

      id = R.id.iv_left_pingjia_logo;
      CircleImageView ivLeftPingjiaLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLeftPingjiaLogo == null) {
        break missingId;
      }

      id = R.id.iv_left_play;
      ImageView ivLeftPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivLeftPlay == null) {
        break missingId;
      }

      id = R.id.iv_left_play_yinyong;
      ImageView ivLeftPlayYinyong = ViewBindings.findChildViewById(rootView, id);
      if (ivLeftPlayYinyong == null) {
        break missingId;
      }

      id = R.id.iv_left_voice;
      ImageView ivLeftVoice = ViewBindings.findChildViewById(rootView, id);
      if (ivLeftVoice == null) {
        break missingId;
      }

      id = R.id.iv_left_voice_yinyong;
      ImageView ivLeftVoiceYinyong = ViewBindings.findChildViewById(rootView, id);
      if (ivLeftVoiceYinyong == null) {
        break missingId;
      }

      // From here the right-hand views follow, in the same order of roles as the left-hand block
      // above.
      id = R.id.iv_right_head;
      RoundImageView ivRightHead = ViewBindings.findChildViewById(rootView, id);
      if (ivRightHead == null) {
        break missingId;
      }

      id = R.id.iv_right_link_img;
      ImageView ivRightLinkImg = ViewBindings.findChildViewById(rootView, id);
      if (ivRightLinkImg == null) {
        break missingId;
      }

      id = R.id.iv_right_pic;
      RoundImageView ivRightPic = ViewBindings.findChildViewById(rootView, id);
      if (ivRightPic == null) {
        break missingId;
      }

      id = R.id.iv_right_pic_yinyong;
      RoundImageView ivRightPicYinyong = ViewBindings.findChildViewById(rootView, id);
      if (ivRightPicYinyong == null) {
        break missingId;
      }

      id = R.id.iv_right_pingjia;
      ImageView ivRightPingjia = ViewBindings.findChildViewById(rootView, id);
      if (ivRightPingjia == null) {
        break missingId;
      }

      id = R.id.iv_right_pingjia_logo;
      CircleImageView ivRightPingjiaLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivRightPingjiaLogo == null) {
        break missingId;
      }

      id = R.id.iv_right_play;
      ImageView ivRightPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivRightPlay == null) {
        break missingId;
      }

      id = R.id.iv_right_play_yinyong;
      ImageView ivRightPlayYinyong = ViewBindings.findChildViewById(rootView, id);
      if (ivRightPlayYinyong == null) {
        break missingId;
      }

      id = R.id.iv_right_voice;
      ImageView ivRightVoice = ViewBindings.findChildViewById(rootView, id);
      if (ivRightVoice == null) {
        break missingId;
      }

      id = R.id.iv_right_voice_yinyong;
      ImageView ivRightVoiceYinyong = ViewBindings.findChildViewById(rootView, id);
      if (ivRightVoiceYinyong == null) {
        break missingId;
      }

      // Side-independent views are checked between the image and layout groups; the order here
      // matters only for which id is named when several are missing.
      id = R.id.iv_send_status;
      ImageView ivSendStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivSendStatus == null) {
        break missingId;
      }

      id = R.id.iv_voice_read;
      ImageView ivVoiceRead = ViewBindings.findChildViewById(rootView, id);
      if (ivVoiceRead == null) {
        break missingId;
      }

      id = R.id.layout_left_link_show;
      LinearLayout layoutLeftLinkShow = ViewBindings.findChildViewById(rootView, id);
      if (layoutLeftLinkShow == null) {
        break missingId;
      }

      id = R.id.layout_left_show;
      LinearLayout layoutLeftShow = ViewBindings.findChildViewById(rootView, id);
      if (layoutLeftShow == null) {
        break missingId;
      }

      id = R.id.layout_right_link_show;
      LinearLayout layoutRightLinkShow = ViewBindings.findChildViewById(rootView, id);
      if (layoutRightLinkShow == null) {
        break missingId;
      }

      id = R.id.layout_right_show;
      LinearLayout layoutRightShow = ViewBindings.findChildViewById(rootView, id);
      if (layoutRightShow == null) {
        break missingId;
      }

      id = R.id.ll_can_left;
      ClickableLinearLayout llCanLeft = ViewBindings.findChildViewById(rootView, id);
      if (llCanLeft == null) {
        break missingId;
      }

      id = R.id.ll_can_right;
      ClickableLinearLayout llCanRight = ViewBindings.findChildViewById(rootView, id);
      if (llCanRight == null) {
        break missingId;
      }

      id = R.id.ll_chehui;
      LinearLayout llChehui = ViewBindings.findChildViewById(rootView, id);
      if (llChehui == null) {
        break missingId;
      }

      id = R.id.ll_left;
      LinearLayout llLeft = ViewBindings.findChildViewById(rootView, id);
      if (llLeft == null) {
        break missingId;
      }

      id = R.id.ll_left_pinglun;
      LinearLayout llLeftPinglun = ViewBindings.findChildViewById(rootView, id);
      if (llLeftPinglun == null) {
        break missingId;
      }

      id = R.id.ll_left_voice;
      LinearLayout llLeftVoice = ViewBindings.findChildViewById(rootView, id);
      if (llLeftVoice == null) {
        break missingId;
      }

      id = R.id.ll_left_yinyong;
      LinearLayout llLeftYinyong = ViewBindings.findChildViewById(rootView, id);
      if (llLeftYinyong == null) {
        break missingId;
      }

      id = R.id.ll_right;
      LinearLayout llRight = ViewBindings.findChildViewById(rootView, id);
      if (llRight == null) {
        break missingId;
      }

      id = R.id.ll_right_pinglun;
      LinearLayout llRightPinglun = ViewBindings.findChildViewById(rootView, id);
      if (llRightPinglun == null) {
        break missingId;
      }

      id = R.id.ll_right_voice;
      LinearLayout llRightVoice = ViewBindings.findChildViewById(rootView, id);
      if (llRightVoice == null) {
        break missingId;
      }

      id = R.id.ll_right_yinyong;
      LinearLayout llRightYinyong = ViewBindings.findChildViewById(rootView, id);
      if (llRightYinyong == null) {
        break missingId;
      }

      // Both RecyclerViews are required even if a given message only uses one side, so a layout
      // variant without one of them cannot be bound.
      id = R.id.recy_can_left;
      RecyclerView recyCanLeft = ViewBindings.findChildViewById(rootView, id);
      if (recyCanLeft == null) {
        break missingId;
      }

      id = R.id.recy_can_right;
      RecyclerView recyCanRight = ViewBindings.findChildViewById(rootView, id);
      if (recyCanRight == null) {
        break missingId;
      }

      id = R.id.tv_can_title_left;
      TextView tvCanTitleLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvCanTitleLeft == null) {
        break missingId;
      }

      id = R.id.tv_can_title_right;
      TextView tvCanTitleRight = ViewBindings.findChildViewById(rootView, id);
      if (tvCanTitleRight == null) {
        break missingId;
      }

      id = R.id.tv_chehui;
      TextView tvChehui = ViewBindings.findChildViewById(rootView, id);
      if (tvChehui == null) {
        break missingId;
      }

      id = R.id.tv_edit_again;
      TextView tvEditAgain = ViewBindings.findChildViewById(rootView, id);
      if (tvEditAgain == null) {
        break missingId;
      }

      id = R.id.tv_left_content;
      TextView tvLeftContent = ViewBindings.findChildViewById(rootView, id);
      if (tvLeftContent == null) {
        break missingId;
      }

      id = R.id.tv_left_link_content;
      TextView tvLeftLinkContent = ViewBindings.findChildViewById(rootView, id);
      if (tvLeftLinkContent == null) {
        break missingId;
      }

      id = R.id.tv_left_link_title;
      TextView tvLeftLinkTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLeftLinkTitle == null) {
        break missingId;
      }

      id = R.id.tv_left_name;
      TextView tvLeftName = ViewBindings.findChildViewById(rootView, id);
      if (tvLeftName == null) {
        break missingId;
      }

      id = R.id.tv_left_pingjia1;
      TextView tvLeftPingjia1 = ViewBindings.findChildViewById(rootView, id);
      if (tvLeftPingjia1 == null) {
        break missingId;
      }

      id = R.id.tv_left_pingjia2;
      TextView tvLeftPingjia2 = ViewBindings.findChildViewById(rootView, id);
      if (tvLeftPingjia2 == null) {
        break missingId;
      }

      id = R.id.tv_left_pingjia_title;
      TextView tvLeftPingjiaTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLeftPingjiaTitle == null) {
        break missingId;
      }

      id = R.id.tv_left_time;
      TextView tvLeftTime = ViewBindings.findChildViewById(rootView, id);
      if (tvLeftTime == null) {
        break missingId;
      }

      id = R.id.tv_left_yinyong;
      TextView tvLeftYinyong = ViewBindings.findChildViewById(rootView, id);
      if (tvLeftYinyong == null) {
        break missingId;
      }

      id = R.id.tv_right_content;
      TextView tvRightContent = ViewBindings.findChildViewById(rootView, id);
      if (tvRightContent == null) {
        break missingId;
      }

      id = R.id.tv_right_link_content;
      TextView tvRightLinkContent = ViewBindings.findChildViewById(rootView, id);
      if (tvRightLinkContent == null) {
        break missingId;
      }

      id = R.id.tv_right_link_title;
      TextView tvRightLinkTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRightLinkTitle == null) {
        break missingId;
      }

      id = R.id.tv_right_name;
      TextView tvRightName = ViewBindings.findChildViewById(rootView, id);
      if (tvRightName == null) {
        break missingId;
      }

      id = R.id.tv_right_pingjia1;
      TextView tvRightPingjia1 = ViewBindings.findChildViewById(rootView, id);
      if (tvRightPingjia1 == null) {
        break missingId;
      }

      id = R.id.tv_right_pingjia2;
      TextView tvRightPingjia2 = ViewBindings.findChildViewById(rootView, id);
      if (tvRightPingjia2 == null) {
        break missingId;
      }

      id = R.id.tv_right_pingjia_title;
      TextView tvRightPingjiaTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRightPingjiaTitle == null) {
        break missingId;
      }

      id = R.id.tv_right_time;
      TextView tvRightTime = ViewBindings.findChildViewById(rootView, id);
      if (tvRightTime == null) {
        break missingId;
      }

      id = R.id.tv_right_yinyong;
      TextView tvRightYinyong = ViewBindings.findChildViewById(rootView, id);
      if (tvRightYinyong == null) {
        break missingId;
      }

      // The final lookup; passing it means every required view was found and the constructor can
      // be called.
      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException if the layout's top-level
      // element is any other class, even when every child id was found.
      return new ItemChartBinding((LinearLayout) rootView, arEditTextLeft, arEditTextRight,
          flWebLeft, flWebRight, ivLeftHead, ivLeftLinkImg, ivLeftPic, ivLeftPicYinyong,
          ivLeftPingjia, ivLeftPingjiaLogo, ivLeftPlay, ivLeftPlayYinyong, ivLeftVoice,
          ivLeftVoiceYinyong, ivRightHead, ivRightLinkImg, ivRightPic, ivRightPicYinyong,
          ivRightPingjia, ivRightPingjiaLogo, ivRightPlay, ivRightPlayYinyong, ivRightVoice,
          ivRightVoiceYinyong, ivSendStatus, ivVoiceRead, layoutLeftLinkShow, layoutLeftShow,
          layoutRightLinkShow, layoutRightShow, llCanLeft, llCanRight, llChehui, llLeft,
          llLeftPinglun, llLeftVoice, llLeftYinyong, llRight, llRightPinglun, llRightVoice,
          llRightYinyong, recyCanLeft, recyCanRight, tvCanTitleLeft, tvCanTitleRight, tvChehui,
          tvEditAgain, tvLeftContent, tvLeftLinkContent, tvLeftLinkTitle, tvLeftName,
          tvLeftPingjia1, tvLeftPingjia2, tvLeftPingjiaTitle, tvLeftTime, tvLeftYinyong,
          tvRightContent, tvRightLinkContent, tvRightLinkTitle, tvRightName, tvRightPingjia1,
          tvRightPingjia2, tvRightPingjiaTitle, tvRightTime, tvRightYinyong, tvTime);
    }
    // Reached only through a break, with id holding the failed id; for example, if tv_time were
    // absent, getResourceName would give a name of the form package:id/tv_time.
    String missingId = rootView.getResources().getResourceName(id);
    // The missing view is reported as a NullPointerException with the resource name appended, and
    // the binding is not created.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
