/*
 * Gives typed access to the views of the fragment_mine layout: a button, a CircleImageView, a
 * LinearLayout, a set of TextViews and six plain View fields. Both inflate overloads inflate the
 * layout and hand the root to bind. bind looks up each child by id in a fixed order. It builds the
 * holder only when all are present, and otherwise throws with the name of the first missing id.
 */
package com.prisalio.yhd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisalio.yhd.R;
import com.prisalio.yhd.view.CircleImageView;

/**
 * Its fields are final, and instances are created only by bind.
 */
public final class FragmentMineBinding implements ViewBinding {
  /**
   * This is the view handed to bind, cast to LinearLayout; getRoot returns it unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btLoginout;

  @NonNull
  public final CircleImageView ivHeader;

  @NonNull
  public final LinearLayout llUser;

  @NonNull
  public final TextView tvCpsm;

  @NonNull
  public final TextView tvGy;

  @NonNull
  public final TextView tvMzsj;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvWdsc;

  @NonNull
  public final TextView tvXgmm;

  @NonNull
  public final TextView tvXgysm;

  @NonNull
  public final TextView tvZxzh;

  /**
   * Typed as plain View, so bind only needs some view with this id to exist, whatever its class;
   * the same holds for vLine2 through vLine6.
   */
  @NonNull
  public final View vLine1;

  @NonNull
  public final View vLine2;

  @NonNull
  public final View vLine3;

  @NonNull
  public final View vLine4;

  @NonNull
  public final View vLine5;

  @NonNull
  public final View vLine6;

  /**
   * Private, so callers go through inflate or bind and never see a holder with a missing view.
   */
  private FragmentMineBinding(@NonNull LinearLayout rootView, @NonNull Button btLoginout,
      @NonNull CircleImageView ivHeader, @NonNull LinearLayout llUser, @NonNull TextView tvCpsm,
      @NonNull TextView tvGy, @NonNull TextView tvMzsj, @NonNull TextView tvName,
      @NonNull TextView tvWdsc, @NonNull TextView tvXgmm, @NonNull TextView tvXgysm,
      @NonNull TextView tvZxzh, @NonNull View vLine1, @NonNull View vLine2, @NonNull View vLine3,
      @NonNull View vLine4, @NonNull View vLine5, @NonNull View vLine6) {
    this.rootView = rootView;
    this.btLoginout = btLoginout;
    this.ivHeader = ivHeader;
    this.llUser = llUser;
    this.tvCpsm = tvCpsm;
    this.tvGy = tvGy;
    this.tvMzsj = tvMzsj;
    this.tvName = tvName;
    this.tvWdsc = tvWdsc;
    this.tvXgmm = tvXgmm;
    this.tvXgysm = tvXgysm;
    this.tvZxzh = tvZxzh;
    this.vLine1 = vLine1;
    this.vLine2 = vLine2;
    this.vLine3 = vLine3;
    this.vLine4 = vLine4;
    this.vLine5 = vLine5;
    this.vLine6 = vLine6;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so root layout params from the XML have no container to apply to
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params, with attach set to false, so the call returns
    // the layout root; the optional addView then attaches it before binding.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      // The order of these checks decides which id is reported: if bt_loginout and tv_name are
      // both absent, the error names bt_loginout.
      id = R.id.bt_loginout;
      Button btLoginout = ViewBindings.findChildViewById(rootView, id);
      if (btLoginout == null) {
        break missingId;
      }

      id = R.id.iv_header;
      // The variable's type fixes the expected class, so a view with this id of an unrelated class
      // fails with ClassCastException here rather than with the missing-view error.
      CircleImageView ivHeader = ViewBindings.findChildViewById(rootView, id);
      if (ivHeader == null) {
        break missingId;
      }

      id = R.id.ll_user;
      LinearLayout llUser = ViewBindings.findChildViewById(rootView, id);
      if (llUser == null) {
        break missingId;
      }

      id = R.id.tv_cpsm;
      TextView tvCpsm = ViewBindings.findChildViewById(rootView, id);
      if (tvCpsm == null) {
        break missingId;
      }

      id = R.id.tv_gy;
      TextView tvGy = ViewBindings.findChildViewById(rootView, id);
      if (tvGy == null) {
        break missingId;
      }

      id = R.id.tv_mzsj;
      TextView tvMzsj = ViewBindings.findChildViewById(rootView, id);
      if (tvMzsj == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_wdsc;
      TextView tvWdsc = ViewBindings.findChildViewById(rootView, id);
      if (tvWdsc == null) {
        break missingId;
      }

      id = R.id.tv_xgmm;
      TextView tvXgmm = ViewBindings.findChildViewById(rootView, id);
      if (tvXgmm == null) {
        break missingId;
      }

      id = R.id.tv_xgysm;
      TextView tvXgysm = ViewBindings.findChildViewById(rootView, id);
      if (tvXgysm == null) {
        break missingId;
      }

      id = R.id.tv_zxzh;
      TextView tvZxzh = ViewBindings.findChildViewById(rootView, id);
      if (tvZxzh == null) {
        break missingId;
      }

      id = R.id.v_line1;
      View vLine1 = ViewBindings.findChildViewById(rootView, id);
      if (vLine1 == null) {
        break missingId;
      }

      id = R.id.v_line2;
      View vLine2 = ViewBindings.findChildViewById(rootView, id);
      if (vLine2 == null) {
        break missingId;
      }

      id = R.id.v_line3;
      View vLine3 = ViewBindings.findChildViewById(rootView, id);
      if (vLine3 == null) {
        break missingId;
      }

      id = R.id.v_line4;
      View vLine4 = ViewBindings.findChildViewById(rootView, id);
      if (vLine4 == null) {
        break missingId;
      }

      id = R.id.v_line5;
      View vLine5 = ViewBindings.findChildViewById(rootView, id);
      if (vLine5 == null) {
        break missingId;
      }

      id = R.id.v_line6;
      View vLine6 = ViewBindings.findChildViewById(rootView, id);
      if (vLine6 == null) {
        break missingId;
      }

      // All lookups succeeded by this point; the root itself must be a LinearLayout for the cast
      // to pass.
      return new FragmentMineBinding((LinearLayout) rootView, btLoginout, ivHeader, llUser, tvCpsm,
          tvGy, tvMzsj, tvName, tvWdsc, tvXgmm, tvXgysm, tvZxzh, vLine1, vLine2, vLine3, vLine4,
          vLine5, vLine6);
    }
    // Only a break leads here, so id is the id whose lookup failed, and getResourceName turns it
    // into a name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
