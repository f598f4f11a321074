/*
 * Exposes the three views of the xlistview_footer layout, under a LinearLayout root: a
 * RelativeLayout content area, a hint TextView and a ProgressBar. inflate builds the tree,
 * attaches it if asked, then calls bind. bind looks up the three children in order and either
 * returns a binding holding them or throws a NullPointerException naming the first missing ID.
 */
package com.prisalio.yhd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisalio.yhd.R;

public final class XlistviewFooterBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final RelativeLayout xlistviewFooterContent;

  public final TextView xlistviewFooterHintTextview;

  public final ProgressBar xlistviewFooterProgressbar;

  private XlistviewFooterBinding(LinearLayout rootView, RelativeLayout xlistviewFooterContent,
      TextView xlistviewFooterHintTextview, ProgressBar xlistviewFooterProgressbar) {
    this.rootView = rootView;
    this.xlistviewFooterContent = xlistviewFooterContent;
    this.xlistviewFooterHintTextview = xlistviewFooterHintTextview;
    this.xlistviewFooterProgressbar = xlistviewFooterProgressbar;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static XlistviewFooterBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static XlistviewFooterBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Using the parent only for layout params keeps the returned view as the layout root, which
    // bind needs. Attaching happens next and requires parent to be non-null.
    View root = inflater.inflate(R.layout.xlistview_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static XlistviewFooterBinding bind(View rootView) {
    int id;
    // id is set before each search, so after a break it names the missing child. For example, a
    // layout lacking the hint text view breaks after the second lookup and reports
    // xlistview_footer_hint_textview.
    missingId: {
      id = R.id.xlistview_footer_content;
      RelativeLayout xlistviewFooterContent = ViewBindings.findChildViewById(rootView, id);
      if (xlistviewFooterContent == null) {
        break missingId;
      }

      id = R.id.xlistview_footer_hint_textview;
      TextView xlistviewFooterHintTextview = ViewBindings.findChildViewById(rootView, id);
      if (xlistviewFooterHintTextview == null) {
        break missingId;
      }

      id = R.id.xlistview_footer_progressbar;
      ProgressBar xlistviewFooterProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (xlistviewFooterProgressbar == null) {
        break missingId;
      }

      return new XlistviewFooterBinding((LinearLayout) rootView, xlistviewFooterContent,
          xlistviewFooterHintTextview, xlistviewFooterProgressbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
