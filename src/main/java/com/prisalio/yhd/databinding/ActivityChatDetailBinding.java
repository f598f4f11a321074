/*
 * Gives the chat detail screen typed access to the views of the activity_chat_detail layout: a
 * round header image, a list, several text fields and a title bar. inflate builds the layout and
 * passes its root to bind. bind finds each required child by id, wraps the included title layout
 * in a ViewTitleTranBinding and builds the instance through the private constructor. A missing
 * child aborts binding with a NullPointerException that names its resource id.
 */
package com.prisalio.yhd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisalio.yhd.R;
import com.prisalio.yhd.view.CircleImageView;

public final class ActivityChatDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as the project's CircleImageView, so the view with id iv_header must be that class or a
   * subclass of it.
   */
  @NonNull
  public final CircleImageView ivHeader;

  @NonNull
  public final LinearLayout llSzbz;

  @NonNull
  public final RecyclerView recy;

  @NonNull
  public final TextView tvBeizhu;

  @NonNull
  public final TextView tvBz;

  @NonNull
  public final TextView tvDianhua;

  @NonNull
  public final TextView tvHzxq;

  @NonNull
  public final TextView tvLtjl;

  @NonNull
  public final TextView tvNameSex;

  @NonNull
  public final TextView tvYiyuan;

  @NonNull
  public final TextView tvZdlt;

  /**
   * Holds a ViewTitleTranBinding, not the ViewTitleBinding used by the password-change screen,
   * even though both bind a view with id view_title.
   */
  @NonNull
  public final ViewTitleTranBinding viewTitle;

  private ActivityChatDetailBinding(@NonNull LinearLayout rootView,
      @NonNull CircleImageView ivHeader, @NonNull LinearLayout llSzbz, @NonNull RecyclerView recy,
      @NonNull TextView tvBeizhu, @NonNull TextView tvBz, @NonNull TextView tvDianhua,
      @NonNull TextView tvHzxq, @NonNull TextView tvLtjl, @NonNull TextView tvNameSex,
      @NonNull TextView tvYiyuan, @NonNull TextView tvZdlt, @NonNull ViewTitleTranBinding viewTitle) {
    this.rootView = rootView;
    this.ivHeader = ivHeader;
    this.llSzbz = llSzbz;
    this.recy = recy;
    this.tvBeizhu = tvBeizhu;
    this.tvBz = tvBz;
    this.tvDianhua = tvDianhua;
    this.tvHzxq = tvHzxq;
    this.tvLtjl = tvLtjl;
    this.tvNameSex = tvNameSex;
    this.tvYiyuan = tvYiyuan;
    this.tvZdlt = tvZdlt;
    this.viewTitle = viewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChatDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container, so use the three-argument
    // form when the result will be placed inside one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are built for it, and attaching is
    // left to the next step; attachToParent set to true requires a non-null parent, since addView
    // is called on it.
    View root = inflater.inflate(R.layout.activity_chat_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatDetailBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Lookups run in a fixed order and the first null ends the block, so if both iv_header and
    // recy are absent only iv_header appears in the error.
    missingId: {
      id = R.id.iv_header;
      CircleImageView ivHeader = ViewBindings.findChildViewById(rootView, id);
      if (ivHeader == null) {
        break missingId;
      }

      id = R.id.ll_szbz;
      LinearLayout llSzbz = ViewBindings.findChildViewById(rootView, id);
      if (llSzbz == null) {
        break missingId;
      }

      id = R.id.recy;
      RecyclerView recy = ViewBindings.findChildViewById(rootView, id);
      if (recy == null) {
        break missingId;
      }

      id = R.id.tv_beizhu;
      TextView tvBeizhu = ViewBindings.findChildViewById(rootView, id);
      if (tvBeizhu == null) {
        break missingId;
      }

      id = R.id.tv_bz;
      TextView tvBz = ViewBindings.findChildViewById(rootView, id);
      if (tvBz == null) {
        break missingId;
      }

      id = R.id.tv_dianhua;
      TextView tvDianhua = ViewBindings.findChildViewById(rootView, id);
      if (tvDianhua == null) {
        break missingId;
      }

      id = R.id.tv_hzxq;
      TextView tvHzxq = ViewBindings.findChildViewById(rootView, id);
      if (tvHzxq == null) {
        break missingId;
      }

      id = R.id.tv_ltjl;
      TextView tvLtjl = ViewBindings.findChildViewById(rootView, id);
      if (tvLtjl == null) {
        break missingId;
      }

      id = R.id.tv_name_sex;
      TextView tvNameSex = ViewBindings.findChildViewById(rootView, id);
      if (tvNameSex == null) {
        break missingId;
      }

      id = R.id.tv_yiyuan;
      TextView tvYiyuan = ViewBindings.findChildViewById(rootView, id);
      if (tvYiyuan == null) {
        break missingId;
      }

      id = R.id.tv_zdlt;
      TextView tvZdlt = ViewBindings.findChildViewById(rootView, id);
      if (tvZdlt == null) {
        break missingId;
      }

      id = R.id.view_title;
      View viewTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewTitle == null) {
        break missingId;
      }
      // Only the included layout's root is found here; its inner views are resolved by
      // ViewTitleTranBinding.bind, and that result is what the field keeps.
      ViewTitleTranBinding binding_viewTitle = ViewTitleTranBinding.bind(viewTitle);

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here, after every lookup has already succeeded.
      return new ActivityChatDetailBinding((LinearLayout) rootView, ivHeader, llSzbz, recy,
          tvBeizhu, tvBz, tvDianhua, tvHzxq, tvLtjl, tvNameSex, tvYiyuan, tvZdlt, binding_viewTitle);
    }
    // getResourceName turns the numeric id kept in id back into its full package:type/entry name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
