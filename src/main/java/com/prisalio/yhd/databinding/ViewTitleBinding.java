/*
 * Maps the view_title layout onto fields: a FrameLayout, four text views and the root
 * LinearLayout. inflate creates the view tree and hands it to bind, which fetches the five
 * children in order and fails on the first absent one, naming its resource. The root itself is
 * exposed both through getRoot and as viewTitle.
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

public final class ViewTitleBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final FrameLayout flayoutViewTitle;

  public final TextView tvViewTitle;

  public final TextView tvViewTitleBack;

  public final TextView tvViewTitleMenu;

  public final TextView tvViewTitleMenuNum;

  /**
   * Same object as rootView: bind fills it by casting the root, not by searching for it.
   */
  public final LinearLayout viewTitle;

  private ViewTitleBinding(LinearLayout rootView, FrameLayout flayoutViewTitle,
      TextView tvViewTitle, TextView tvViewTitleBack, TextView tvViewTitleMenu,
      TextView tvViewTitleMenuNum, LinearLayout viewTitle) {
    this.rootView = rootView;
    this.flayoutViewTitle = flayoutViewTitle;
    this.tvViewTitle = tvViewTitle;
    this.tvViewTitleBack = tvViewTitleBack;
    this.tvViewTitleMenu = tvViewTitleMenu;
    this.tvViewTitleMenuNum = tvViewTitleMenuNum;
    this.viewTitle = viewTitle;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ViewTitleBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ViewTitleBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false here, so the inflater returns the inflated root and bind receives that
    // root. Attaching is a separate addView call, so a true attachToParent with a null parent
    // fails there.
    View root = inflater.inflate(R.layout.view_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ViewTitleBinding bind(View rootView) {
    int id;
    // On a break, id still names the child that was last sought and not found, because each
    // assignment comes before its lookup.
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

      // viewTitle is taken from the root rather than looked up, so the layout's root must be a
      // LinearLayout or this cast throws ClassCastException.
      LinearLayout viewTitle = (LinearLayout) rootView;

      return new ViewTitleBinding((LinearLayout) rootView, flayoutViewTitle, tvViewTitle,
          tvViewTitleBack, tvViewTitleMenu, tvViewTitleMenuNum, viewTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
