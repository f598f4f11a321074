/*
 * Gives typed access to the views of the fragment_msg layout: an EditText, an ImageView, three
 * RecyclerViews, a SmartRefreshLayout, two TextViews and two LinearLayouts. inflate produces the
 * root and passes it to bind. bind resolves each child by id in a fixed order and returns the
 * holder only when all are found; otherwise it throws, naming the first missing id.
 */
package com.prisalio.yhd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.prisalio.yhd.R;

/**
 * Its fields are all final and set once, by bind through the private constructor.
 */
public final class FragmentMsgBinding implements ViewBinding {
  /**
   * The root handed to bind, which must be a LinearLayout; getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etMsg;

  @NonNull
  public final ImageView ivTopChange;

  @NonNull
  public final LinearLayout llTop;

  @NonNull
  public final RecyclerView recy;

  @NonNull
  public final RecyclerView recyTop1;

  @NonNull
  public final RecyclerView recyTop2;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TextView tvNull;

  @NonNull
  public final TextView tvViewTitle;

  /**
   * view_title is held as a plain LinearLayout here, with no nested binding, so its children are
   * reached only through the separate fields bind finds by id.
   */
  @NonNull
  public final LinearLayout viewTitle;

  /**
   * Private, so every instance comes from bind with all views already found.
   */
  private FragmentMsgBinding(@NonNull LinearLayout rootView, @NonNull EditText etMsg,
      @NonNull ImageView ivTopChange, @NonNull LinearLayout llTop, @NonNull RecyclerView recy,
      @NonNull RecyclerView recyTop1, @NonNull RecyclerView recyTop2,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull TextView tvNull,
      @NonNull TextView tvViewTitle, @NonNull LinearLayout viewTitle) {
    this.rootView = rootView;
    this.etMsg = etMsg;
    this.ivTopChange = ivTopChange;
    this.llTop = llTop;
    this.recy = recy;
    this.recyTop1 = recyTop1;
    this.recyTop2 = recyTop2;
    this.refreshLayout = refreshLayout;
    this.tvNull = tvNull;
    this.tvViewTitle = tvViewTitle;
    this.viewTitle = viewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMsgBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent but not attaching keeps the return value as the layout root, which bind
    // needs; addView attaches it before binding when asked.
    View root = inflater.inflate(R.layout.fragment_msg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMsgBinding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Each lookup sets id first, so a failed check leaves the missing id in place for the error;
      // with et_msg and recy both absent, et_msg is the one reported.
      id = R.id.et_msg;
      EditText etMsg = ViewBindings.findChildViewById(rootView, id);
      if (etMsg == null) {
        break missingId;
      }

      id = R.id.iv_top_change;
      ImageView ivTopChange = ViewBindings.findChildViewById(rootView, id);
      if (ivTopChange == null) {
        break missingId;
      }

      id = R.id.ll_top;
      LinearLayout llTop = ViewBindings.findChildViewById(rootView, id);
      if (llTop == null) {
        break missingId;
      }

      id = R.id.recy;
      RecyclerView recy = ViewBindings.findChildViewById(rootView, id);
      if (recy == null) {
        break missingId;
      }

      id = R.id.recy_top1;
      RecyclerView recyTop1 = ViewBindings.findChildViewById(rootView, id);
      if (recyTop1 == null) {
        break missingId;
      }

      id = R.id.recy_top2;
      RecyclerView recyTop2 = ViewBindings.findChildViewById(rootView, id);
      if (recyTop2 == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.tv_null;
      TextView tvNull = ViewBindings.findChildViewById(rootView, id);
      if (tvNull == null) {
        break missingId;
      }

      id = R.id.tv_view_title;
      TextView tvViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvViewTitle == null) {
        break missingId;
      }

      id = R.id.view_title;
      // A view with this id that is not a LinearLayout throws ClassCastException on assignment,
      // not the missing-view error.
      LinearLayout viewTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewTitle == null) {
        break missingId;
      }

      // Reached only after every lookup returned a view.
      return new FragmentMsgBinding((LinearLayout) rootView, etMsg, ivTopChange, llTop, recy,
          recyTop1, recyTop2, refreshLayout, tvNull, tvViewTitle, viewTitle);
    }
    // Only a break reaches here, and getResourceName turns the failing id into a readable name
    // such as one ending in id/tv_null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
