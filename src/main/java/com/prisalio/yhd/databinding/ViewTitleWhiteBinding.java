/*
 * Gives typed access to the view_title_white layout: a FrameLayout container and text views for
 * title, back, cha, menu and menu number. The constructor is private, so bind is the only way to
 * get an instance, reached directly or through either inflate overload. bind checks the six
 * children in a fixed order and casts the root to LinearLayout for both rootView and viewTitle. If
 * a child is absent, it throws a NullPointerException naming the first missing ID.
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

public final class ViewTitleWhiteBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final FrameLayout flayoutViewTitle;

  public final TextView tvViewTitle;

  public final TextView tvViewTitleBack;

  public final TextView tvViewTitleCha;

  public final TextView tvViewTitleMenu;

  public final TextView tvViewTitleMenuNum;

  /**
   * Always the same LinearLayout as rootView.
   */
  public final LinearLayout viewTitle;

  private ViewTitleWhiteBinding(LinearLayout rootView, FrameLayout flayoutViewTitle,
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

  public static ViewTitleWhiteBinding inflate(LayoutInflater inflater) {
    // Inflates detached: there is no parent to take layout params from, and nothing is added.
    return inflate(inflater, null, false);
  }

  public static ViewTitleWhiteBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_title_white, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ViewTitleWhiteBinding bind(View rootView) {
    int id;
    // Each step stores the ID before searching for it, so breaking out of the block carries the
    // missing ID to the error below. A found child moves the search on to the next ID.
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

      // The root must be a LinearLayout; any other root type throws ClassCastException here rather
      // than the missing-view error.
      LinearLayout viewTitle = (LinearLayout) rootView;

      return new ViewTitleWhiteBinding((LinearLayout) rootView, flayoutViewTitle, tvViewTitle,
          tvViewTitleBack, tvViewTitleCha, tvViewTitleMenu, tvViewTitleMenuNum, viewTitle);
    }
    // Reached only through a break, with id naming the absent child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
