/*
 * Binds the activity_html_edit layout, whose root is a RelativeLayout, to an AREditText, an
 * ARE_ToolbarDefault from the com.chinalwb.are library, a LinearLayout and a TextView. The inflate
 * overloads build the tree and pass it to bind, which looks up the four ids in order. A missing id
 * ends the search with a NullPointerException naming it. Unlike the other layouts here, no title
 * include is bound.
 */
package com.prisalio.yhd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chinalwb.are.AREditText;
import com.chinalwb.are.styles.toolbar.ARE_ToolbarDefault;
import com.prisalio.yhd.R;

public final class ActivityHtmlEditBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout, which is also the type getRoot returns.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AREditText arEditText;

  @NonNull
  public final ARE_ToolbarDefault areToolbar;

  @NonNull
  public final LinearLayout bottombar;

  @NonNull
  public final TextView tvSure;

  /**
   * Only bind calls this, after all four lookups succeed.
   */
  private ActivityHtmlEditBinding(@NonNull RelativeLayout rootView,
      @NonNull AREditText arEditText, @NonNull ARE_ToolbarDefault areToolbar,
      @NonNull LinearLayout bottombar, @NonNull TextView tvSure) {
    this.rootView = rootView;
    this.arEditText = arEditText;
    this.areToolbar = areToolbar;
    this.bottombar = bottombar;
    this.tvSure = tvSure;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHtmlEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHtmlEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so the returned view is the layout root that bind expects; parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.activity_html_edit, parent, false);
    if (attachToParent) {
      // With attachToParent true, a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHtmlEditBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it.
    int id;
    missingId: {
      // arEditText and areToolbar are camel-case ids while bottombar and tv_sure are not; each
      // must match the layout exactly or the lookup returns null.
      id = R.id.arEditText;
      AREditText arEditText = ViewBindings.findChildViewById(rootView, id);
      if (arEditText == null) {
        break missingId;
      }

      id = R.id.areToolbar;
      ARE_ToolbarDefault areToolbar = ViewBindings.findChildViewById(rootView, id);
      if (areToolbar == null) {
        break missingId;
      }

      id = R.id.bottombar;
      LinearLayout bottombar = ViewBindings.findChildViewById(rootView, id);
      if (bottombar == null) {
        break missingId;
      }

      id = R.id.tv_sure;
      TextView tvSure = ViewBindings.findChildViewById(rootView, id);
      if (tvSure == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; a root of another type throws ClassCastException here.
      return new ActivityHtmlEditBinding((RelativeLayout) rootView, arEditText, areToolbar,
          bottombar, tvSure);
    }
    // For a missing tv_sure, the message ends with ":id/tv_sure" after the app package.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
