/*
 * Wraps the activity_text_show layout in a typed holder. inflate builds the tree and passes it to
 * bind, which looks up the text view and then the title include, binding the include through
 * ViewTitleBinding.bind. The private constructor runs only after both lookups succeed, so the
 * public fields are never null. A layout missing either view makes bind throw before any instance
 * is returned.
 */
package com.prisalio.yhd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisalio.yhd.R;

/**
 * Binding for the plain text page: the title include and the text view.
 */
public final class ActivityTextShowBinding implements ViewBinding {
  /**
   * Must be a LinearLayout, because bind casts the root view it is given to this type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvShow;

  @NonNull
  public final ViewTitleBinding viewTitle;

  private ActivityTextShowBinding(@NonNull LinearLayout rootView, @NonNull TextView tvShow,
      @NonNull ViewTitleBinding viewTitle) {
    this.rootView = rootView;
    this.tvShow = tvShow;
    this.viewTitle = viewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTextShowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTextShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here keeps the inflater from attaching; the manual addView below needs a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_text_show, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTextShowBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it.
    int id;
    missingId: {
      // tv_show is searched first; if both views are absent, the error names tv_show.
      id = R.id.tv_show;
      TextView tvShow = ViewBindings.findChildViewById(rootView, id);
      if (tvShow == null) {
        break missingId;
      }

      id = R.id.view_title;
      View viewTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewTitle == null) {
        break missingId;
      }
      ViewTitleBinding binding_viewTitle = ViewTitleBinding.bind(viewTitle);

      return new ActivityTextShowBinding((LinearLayout) rootView, tvShow, binding_viewTitle);
    }
    // The id left in id is the one that failed, e.g. com.prisalio.yhd:id/view_title when only the
    // include is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
