/*
 * Binds a layout with a text field, a RecyclerView, a SmartRefreshLayout, two text views and an
 * included white title bar into one typed object. bind checks these children in a fixed order,
 * stops at the first one absent and reports it by resource name; inflate just loads the layout and
 * calls bind.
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

public final class ActivityCenterDoctorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etDocter;

  @NonNull
  public final RecyclerView recy;

  /**
   * A third-party refresh container, found by id like any other child with no extra setup.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TextView tvNull;

  @NonNull
  public final TextView tvSearch;

  /**
   * Uses ViewTitleWhiteBinding, not ViewTitleBinding, so the include must carry that title
   * layout's ids.
   */
  @NonNull
  public final ViewTitleWhiteBinding viewTitle;

  private ActivityCenterDoctorBinding(@NonNull LinearLayout rootView, @NonNull EditText etDocter,
      @NonNull RecyclerView recy, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull TextView tvNull, @NonNull TextView tvSearch,
      @NonNull ViewTitleWhiteBinding viewTitle) {
    this.rootView = rootView;
    this.etDocter = etDocter;
    this.recy = recy;
    this.refreshLayout = refreshLayout;
    this.tvNull = tvNull;
    this.tvSearch = tvSearch;
    this.viewTitle = viewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCenterDoctorBinding inflate(@NonNull LayoutInflater inflater) {
    // Short form: no parent, nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCenterDoctorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; the manual addView below needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_center_doctor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCenterDoctorBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookup order is et_docter, recy, refreshLayout, tv_null, tv_search, view_title. The first
    // null breaks out with id set to it, so if tv_null is absent the message names tv_null even
    // when tv_search is missing too.
    missingId: {
      id = R.id.et_docter;
      EditText etDocter = ViewBindings.findChildViewById(rootView, id);
      if (etDocter == null) {
        break missingId;
      }

      id = R.id.recy;
      RecyclerView recy = ViewBindings.findChildViewById(rootView, id);
      if (recy == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.tv_null;
      TextView tvNull = ViewBindings.findChildViewById(rootView, id);
      if (tvNull == null) {
        break missingId;
      }

      id = R.id.tv_search;
      TextView tvSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvSearch == null) {
        break missingId;
      }

      id = R.id.view_title;
      View viewTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewTitle == null) {
        break missingId;
      }
      // The nested bind checks the white title bar's own children and can throw the same kind of
      // error.
      ViewTitleWhiteBinding binding_viewTitle = ViewTitleWhiteBinding.bind(viewTitle);

      return new ActivityCenterDoctorBinding((LinearLayout) rootView, etDocter, recy, refreshLayout,
          tvNull, tvSearch, binding_viewTitle);
    }
    // Only reached after a break, when id is the first required view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
