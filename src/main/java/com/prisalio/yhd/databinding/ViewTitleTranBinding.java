/*
 * Binds the view_title_tran layout: a FrameLayout, five text views including tvViewTitleCha, and
 * the root LinearLayout, which is kept twice, as rootView and viewTitle. inflate builds the tree
 * without attaching it, adds it to the parent if asked, then calls bind. bind finds the six
 * children one by one and returns a binding only when every one exists. Otherwise it throws with
 * the name of the first missing ID.
 */
package com.prisalio.yhd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisalio.yhd.R;

public final class ViewTitleTranBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final FrameLayout flayoutViewTitle;

  public final TextView tvViewTitle;

  public final TextView tvViewTitleBack;

  public final TextView tvViewTitleCha;

  public final TextView tvViewTitleMenu;

  public final TextView tvViewTitleMenuNum;

  /**
   * Refers to the root view itself; getRoot returns the same object.
   */
  public final LinearLayout viewTitle;

  private ViewTitleTranBinding(LinearLayout rootView, FrameLayout flayoutViewTitle,
      TextView tvViewTitle, TextView tvViewTitleBack, TextView tvViewTitleCha,
      TextView tvViewTitleMenu, TextView tvViewTitleMenuNum, LinearLayout viewTitle) {
    this.rootView = rootView;
    this.flayoutViewTitle = flayoutViewTitle;
    this.tvViewTitle = tvViewTitle;
    this.tvViewTitleBack = tvViewTitleBack;
    this.tvViewTitleCha = tvViewTitleCha;
    this.tvViewTitleMenu = tvViewTitleMenu;
    this.tvViewTitleMenuNum = tvViewTitleMenuNum;
    this.viewTitle = viewTitle;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ViewTitleTranBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ViewTitleTranBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than the parent,
    // which is what bind expects. A null parent combined with attachToParent true fails at
    // addView.
    View root = inflater.inflate(R.layout.view_title_tran, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ViewTitleTranBinding bind(View rootView) {
    int id;
    // Lookups run in declaration order, so the first missing child is the one reported. If
    // tv_view_title_cha and tv_view_title_menu were both absent, the break after the cha lookup
    // leaves id at tv_view_title_cha, and that name goes into the message.
    missingId: {
      id = R.id.flayout_view_title;
      FrameLayout flayoutViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (flayoutViewTitle == null) {
        break missingId;
      }

      id = R.id.tv_view_title;
      TextView tvViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvViewTitle == null) {
        break missingId;
      }

      id = R.id.tv_view_title_back;
      TextView tvViewTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (tvViewTitleBack == null) {
        break missingId;
      }

      id = R.id.tv_view_title_cha;
      TextView tvViewTitleCha = ViewBindings.findChildViewById(rootView, id);
      if (tvViewTitleCha == null) {
        break missingId;
      }

      id = R.id.tv_view_title_menu;
      TextView tvViewTitleMenu = ViewBindings.findChildViewById(rootView, id);
      if (tvViewTitleMenu == null) {
        break missingId;
      }

      id = R.id.tv_view_title_menu_num;
      TextView tvViewTitleMenuNum = ViewBindings.findChildViewById(rootView, id);
      if (tvViewTitleMenuNum == null) {
        break missingId;
      }

      LinearLayout viewTitle = (LinearLayout) rootView;

      return new ViewTitleTranBinding((LinearLayout) rootView, flayoutViewTitle, tvViewTitle,
          tvViewTitleBack, tvViewTitleCha, tvViewTitleMenu, tvViewTitleMenuNum, viewTitle);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
