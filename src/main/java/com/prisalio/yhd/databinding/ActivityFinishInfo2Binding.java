/*
 * Resolves the activity_finish_info2 layout's Button, ImageView and view_title include into a
 * binding whose root is a LinearLayout. The inflate overloads build the tree and defer to bind,
 * which checks the three ids in order and throws a NullPointerException naming the first one
 * absent.
 */
package com.prisalio.yhd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisalio.yhd.R;

public final class ActivityFinishInfo2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btNext;

  @NonNull
  public final ImageView ivHeader;

  @NonNull
  public final ViewTitleBinding viewTitle;

  private ActivityFinishInfo2Binding(@NonNull LinearLayout rootView, @NonNull Button btNext,
      @NonNull ImageView ivHeader, @NonNull ViewTitleBinding viewTitle) {
    this.rootView = rootView;
    this.btNext = btNext;
    this.ivHeader = ivHeader;
    this.viewTitle = viewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFinishInfo2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFinishInfo2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false so the layout's root, not the parent, is what gets bound; attaching
    // is done afterwards if asked.
    View root = inflater.inflate(R.layout.activity_finish_info2, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFinishInfo2Binding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it.
    int id;
    missingId: {
      id = R.id.bt_next;
      Button btNext = ViewBindings.findChildViewById(rootView, id);
      if (btNext == null) {
        break missingId;
      }

      id = R.id.iv_header;
      ImageView ivHeader = ViewBindings.findChildViewById(rootView, id);
      if (ivHeader == null) {
        break missingId;
      }

      id = R.id.view_title;
      View viewTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewTitle == null) {
        break missingId;
      }
      // The resulting ViewTitleBinding, not the raw include view, is what the viewTitle field
      // holds.
      ViewTitleBinding binding_viewTitle = ViewTitleBinding.bind(viewTitle);

      // The root must be a LinearLayout; bind on a view of another type fails here with
      // ClassCastException.
      return new ActivityFinishInfo2Binding((LinearLayout) rootView, btNext, ivHeader,
          binding_viewTitle);
    }
    // If only iv_header is absent, bt_next passes, id is left at iv_header, and the message names
    // ":id/iv_header".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
