/*
 * Builds a typed holder for the activity_service_time layout. Either inflate overload creates the
 * view tree and passes its root to bind, which finds the RecyclerView and the title include among
 * the root's descendants and wraps the include with ViewTitleBinding.bind. Only then does it call
 * the private constructor, so an instance exists only when both required views were found. Callers
 * keep the returned object and reach views through its public final fields.
 */
package com.prisalio.yhd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisalio.yhd.R;

/**
 * Binding for the weekly clinic hours layout: the title include and the day list.
 */
public final class ActivityServiceTimeBinding implements ViewBinding {
  /**
   * The cast in bind requires the layout's top element to be a LinearLayout; any other root type
   * fails with ClassCastException instead of the missing-view message.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recy;

  @NonNull
  public final ViewTitleBinding viewTitle;

  private ActivityServiceTimeBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recy,
      @NonNull ViewTitleBinding viewTitle) {
    this.rootView = rootView;
    this.recy = recy;
    this.viewTitle = viewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityServiceTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityServiceTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets layout params generated for that parent, while false
    // stops the inflater from attaching it. Attaching happens just below, and needs a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_service_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityServiceTimeBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it.
    int id;
    missingId: {
      id = R.id.recy;
      RecyclerView recy = ViewBindings.findChildViewById(rootView, id);
      if (recy == null) {
        break missingId;
      }

      id = R.id.view_title;
      View viewTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewTitle == null) {
        break missingId;
      }
      // The include is wrapped only after both lookups succeeded, so a missing list is reported
      // before the title is touched.
      ViewTitleBinding binding_viewTitle = ViewTitleBinding.bind(viewTitle);

      return new ActivityServiceTimeBinding((LinearLayout) rootView, recy, binding_viewTitle);
    }
    // getResourceName yields the package:type/entry form, e.g. "Missing required view with ID:
    // com.prisalio.yhd:id/recy".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
