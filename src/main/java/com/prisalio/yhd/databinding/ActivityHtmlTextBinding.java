/*
 * Binds the activity_html_text layout's AreTextView and view_title include under a LinearLayout
 * root. The inflate overloads build the tree and defer to bind, which looks up both ids in order.
 * bind wraps the include in a ViewTitleBinding and throws a NullPointerException naming the first
 * id it cannot find.
 */
package com.prisalio.yhd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chinalwb.are.render.AreTextView;
import com.prisalio.yhd.R;

public final class ActivityHtmlTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as the library's AreTextView, so the view under areTextView must be that class or a
   * subclass.
   */
  @NonNull
  public final AreTextView areTextView;

  @NonNull
  public final ViewTitleBinding viewTitle;

  /**
   * Only bind calls this, once both lookups have passed.
   */
  private ActivityHtmlTextBinding(@NonNull LinearLayout rootView,
      @NonNull AreTextView areTextView, @NonNull ViewTitleBinding viewTitle) {
    this.rootView = rootView;
    this.areTextView = areTextView;
    this.viewTitle = viewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHtmlTextBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHtmlTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false so the layout root, not the parent, is bound; parent only shapes layout
    // params.
    View root = inflater.inflate(R.layout.activity_html_text, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHtmlTextBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it.
    int id;
    missingId: {
      id = R.id.areTextView;
      AreTextView areTextView = ViewBindings.findChildViewById(rootView, id);
      if (areTextView == null) {
        break missingId;
      }

      id = R.id.view_title;
      View viewTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewTitle == null) {
        break missingId;
      }
      // Runs only after the include passed its null check, so a null view never reaches
      // ViewTitleBinding.bind.
      ViewTitleBinding binding_viewTitle = ViewTitleBinding.bind(viewTitle);

      // The cast requires a LinearLayout root, or it throws ClassCastException.
      return new ActivityHtmlTextBinding((LinearLayout) rootView, areTextView, binding_viewTitle);
    }
    // If areTextView is absent, view_title is never checked and the message names
    // ":id/areTextView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
