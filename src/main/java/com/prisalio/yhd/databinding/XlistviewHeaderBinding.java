/*
 * Maps the xlistview_header layout to fields, all under a LinearLayout root: an arrow ImageView, a
 * RelativeLayout content area, a hint TextView, a ProgressBar and a LinearLayout text container.
 * Either inflate overload inflates the layout unattached, adds it to the parent on request, and
 * passes it to bind. bind requires all five children, searched in a fixed order. It reports the
 * first one it cannot find by resource name in a NullPointerException.
 */
package com.prisalio.yhd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisalio.yhd.R;

public final class XlistviewHeaderBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView xlistviewHeaderArrow;

  public final RelativeLayout xlistviewHeaderContent;

  public final TextView xlistviewHeaderHintTextview;

  public final ProgressBar xlistviewHeaderProgressbar;

  /**
   * Looked up by ID like the other children, unlike the root, which is only cast.
   */
  public final LinearLayout xlistviewHeaderText;

  private XlistviewHeaderBinding(LinearLayout rootView, ImageView xlistviewHeaderArrow,
      RelativeLayout xlistviewHeaderContent, TextView xlistviewHeaderHintTextview,
      ProgressBar xlistviewHeaderProgressbar, LinearLayout xlistviewHeaderText) {
    this.rootView = rootView;
    this.xlistviewHeaderArrow = xlistviewHeaderArrow;
    this.xlistviewHeaderContent = xlistviewHeaderContent;
    this.xlistviewHeaderHintTextview = xlistviewHeaderHintTextview;
    this.xlistviewHeaderProgressbar = xlistviewHeaderProgressbar;
    this.xlistviewHeaderText = xlistviewHeaderText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static XlistviewHeaderBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static XlistviewHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false, so the inflater returns the header root itself. addView runs only
    // when attachToParent is true, and then it needs a non-null parent.
    View root = inflater.inflate(R.layout.xlistview_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static XlistviewHeaderBinding bind(View rootView) {
    int id;
    // The labeled block gives every failure a single exit: each null result breaks out with id
    // holding that child's ID. For example, if the progress bar is absent, id is
    // xlistview_header_progressbar when the error is built.
    missingId: {
      id = R.id.xlistview_header_arrow;
      ImageView xlistviewHeaderArrow = ViewBindings.findChildViewById(rootView, id);
      if (xlistviewHeaderArrow == null) {
        break missingId;
      }

      id = R.id.xlistview_header_content;
      RelativeLayout xlistviewHeaderContent = ViewBindings.findChildViewById(rootView, id);
      if (xlistviewHeaderContent == null) {
        break missingId;
      }

      id = R.id.xlistview_header_hint_textview;
      TextView xlistviewHeaderHintTextview = ViewBindings.findChildViewById(rootView, id);
      if (xlistviewHeaderHintTextview == null) {
        break missingId;
      }

      id = R.id.xlistview_header_progressbar;
      ProgressBar xlistviewHeaderProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (xlistviewHeaderProgressbar == null) {
        break missingId;
      }

      id = R.id.xlistview_header_text;
      LinearLayout xlistviewHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (xlistviewHeaderText == null) {
        break missingId;
      }

      return new XlistviewHeaderBinding((LinearLayout) rootView, xlistviewHeaderArrow,
          xlistviewHeaderContent, xlistviewHeaderHintTextview, xlistviewHeaderProgressbar,
          xlistviewHeaderText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
