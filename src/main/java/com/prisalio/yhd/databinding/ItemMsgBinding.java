/*
 * Binds the item_msg layout, whose root is a SwipeMenuLayout, to a holder exposing nine child
 * views: a button, two images, a LinearLayout and five TextViews. inflate creates the hierarchy
 * from the layout resource and passes it to bind. bind resolves the children one by one and
 * constructs the holder only when all nine are present. The fields are final and filled once, so
 * callers can read them repeatedly without new tree searches. Because of the root's type, getRoot
 * returns the SwipeMenuLayout directly.
 */
package com.prisalio.yhd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.prisalio.yhd.R;
import com.prisalio.yhd.view.RoundImageView;

public final class ItemMsgBinding implements ViewBinding {
  @NonNull
  private final SwipeMenuLayout rootView;

  @NonNull
  public final Button btnTop;

  @NonNull
  public final RoundImageView ivHeader;

  @NonNull
  public final ImageView ivIstop;

  @NonNull
  public final LinearLayout llMsg;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvNew;

  @NonNull
  public final TextView tvTag;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  private ItemMsgBinding(@NonNull SwipeMenuLayout rootView, @NonNull Button btnTop,
      @NonNull RoundImageView ivHeader, @NonNull ImageView ivIstop, @NonNull LinearLayout llMsg,
      @NonNull TextView tvContent, @NonNull TextView tvNew, @NonNull TextView tvTag,
      @NonNull TextView tvTime, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnTop = btnTop;
    this.ivHeader = ivHeader;
    this.ivIstop = ivIstop;
    this.llMsg = llMsg;
    this.tvContent = tvContent;
    this.tvNew = tvNew;
    this.tvTag = tvTag;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public SwipeMenuLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, no parent-based layout params are generated for the root, and the root is not
   * attached anywhere.
   */
  @NonNull
  public static ItemMsgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to generate layout params. Attaching is done separately below, so bind
    // receives the inflated root rather than the parent an attaching inflate would return.
    View root = inflater.inflate(R.layout.item_msg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMsgBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    // Lookups follow declaration order. If, say, ll_msg is absent, the block is left with id equal
    // to R.id.ll_msg, the four later views are not searched, and the exception names ll_msg's
    // resource.
    missingId: {
      id = R.id.btnTop;
      Button btnTop = ViewBindings.findChildViewById(rootView, id);
      if (btnTop == null) {
        break missingId;
      }

      id = R.id.iv_header;
      RoundImageView ivHeader = ViewBindings.findChildViewById(rootView, id);
      if (ivHeader == null) {
        break missingId;
      }

      id = R.id.iv_istop;
      ImageView ivIstop = ViewBindings.findChildViewById(rootView, id);
      if (ivIstop == null) {
        break missingId;
      }

      id = R.id.ll_msg;
      LinearLayout llMsg = ViewBindings.findChildViewById(rootView, id);
      if (llMsg == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_new;
      TextView tvNew = ViewBindings.findChildViewById(rootView, id);
      if (tvNew == null) {
        break missingId;
      }

      id = R.id.tv_tag;
      TextView tvTag = ViewBindings.findChildViewById(rootView, id);
      if (tvTag == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The SwipeMenuLayout cast throws ClassCastException if bind is given a root of another
      // type.
      return new ItemMsgBinding((SwipeMenuLayout) rootView, btnTop, ivHeader, ivIstop, llMsg,
          tvContent, tvNew, tvTag, tvTime, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
