/*
 * Holds typed references for the views of activity_finish_info_hospital, among them a
 * RecyclerView, a SmartRefreshLayout from the scwang refresh library and a nested
 * ViewTitleBinding. Both inflate overloads build the tree and hand it to bind, the only path to
 * the private constructor. bind checks the five ids in a fixed order and throws a
 * NullPointerException naming the first one it cannot find.
 */
package com.prisalio.yhd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.prisalio.yhd.R;

public final class ActivityFinishInfoHospitalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final RecyclerView recy;

  /**
   * Typed as SmartRefreshLayout, so the view under the refresh id must be that class or a
   * subclass, or the lookup's cast throws ClassCastException.
   */
  @NonNull
  public final SmartRefreshLayout refresh;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final ViewTitleBinding viewTitle;

  /**
   * Only bind calls this, once every lookup has succeeded.
   */
  private ActivityFinishInfoHospitalBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etSearch, @NonNull RecyclerView recy, @NonNull SmartRefreshLayout refresh,
      @NonNull TextView tvEmpty, @NonNull ViewTitleBinding viewTitle) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.recy = recy;
    this.refresh = refresh;
    this.tvEmpty = tvEmpty;
    this.viewTitle = viewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFinishInfoHospitalBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent and no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFinishInfoHospitalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false so the returned view is the layout root; the optional parent only shapes
    // layout params.
    View root = inflater.inflate(R.layout.activity_finish_info_hospital, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFinishInfoHospitalBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it.
    int id;
    missingId: {
      id = R.id.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      // Lookups run in declaration order, so with both recy and tv_empty absent the error names
      // recy and tv_empty is never checked.
      id = R.id.recy;
      RecyclerView recy = ViewBindings.findChildViewById(rootView, id);
      if (recy == null) {
        break missingId;
      }

      id = R.id.refresh;
      SmartRefreshLayout refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.view_title;
      View viewTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewTitle == null) {
        break missingId;
      }
      // Built from the include view just found; any exception it raises propagates unchanged out
      // of bind.
      ViewTitleBinding binding_viewTitle = ViewTitleBinding.bind(viewTitle);

      return new ActivityFinishInfoHospitalBinding((LinearLayout) rootView, etSearch, recy, refresh,
          tvEmpty, binding_viewTitle);
    }
    // Turns the failed id into its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
