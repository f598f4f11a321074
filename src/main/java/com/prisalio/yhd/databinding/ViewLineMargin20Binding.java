/*
 * Holds the inflated root of R.layout.view_line_margin20. The layout has no child views to look
 * up, so bind only rejects a null root and keeps it for getRoot.
 */
package com.prisalio.yhd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.prisalio.yhd.R;

public final class ViewLineMargin20Binding implements ViewBinding {
  private final View rootView;

  private ViewLineMargin20Binding(View rootView) {
    this.rootView = rootView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static ViewLineMargin20Binding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ViewLineMargin20Binding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the layout root itself; it joins the parent
    // only through the addView call below.
    View root = inflater.inflate(R.layout.view_line_margin20, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ViewLineMargin20Binding bind(View rootView) {
    // A null root fails here with the message rootView, before any binding object is built.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewLineMargin20Binding(rootView);
  }
}
