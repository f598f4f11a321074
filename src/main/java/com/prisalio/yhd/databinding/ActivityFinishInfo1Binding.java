/*
 * Resolves the views of the activity_finish_info1 layout into typed public fields, including a
 * nested ViewTitleBinding for the view_title include. Both inflate overloads build the tree and
 * delegate to bind, which checks each id in a fixed order. The first absent id ends the search
 * with a NullPointerException that names it, so a returned binding never lacks a view.
 */
package com.prisalio.yhd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisalio.yhd.R;
import com.prisalio.yhd.view.RoundImageView;

public final class ActivityFinishInfo1Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btNext;

  @NonNull
  public final EditText etName;

  @NonNull
  public final RoundImageView ivHeader;

  @NonNull
  public final TextView tvDept;

  @NonNull
  public final TextView tvHospital;

  @NonNull
  public final TextView tvLevel;

  @NonNull
  public final ViewTitleBinding viewTitle;

  /**
   * Private, so bind is the only way in and every view argument has already passed its null check.
   */
  private ActivityFinishInfo1Binding(@NonNull LinearLayout rootView, @NonNull Button btNext,
      @NonNull EditText etName, @NonNull RoundImageView ivHeader, @NonNull TextView tvDept,
      @NonNull TextView tvHospital, @NonNull TextView tvLevel,
      @NonNull ViewTitleBinding viewTitle) {
    this.rootView = rootView;
    this.btNext = btNext;
    this.etName = etName;
    this.ivHeader = ivHeader;
    this.tvDept = tvDept;
    this.tvHospital = tvHospital;
    this.tvLevel = tvLevel;
    this.viewTitle = viewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFinishInfo1Binding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFinishInfo1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses attach false even when a parent is given, so the layout root itself is returned and
    // bound; parent only shapes layout params.
    View root = inflater.inflate(R.layout.activity_finish_info1, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFinishInfo1Binding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it.
    int id;
    missingId: {
      id = R.id.bt_next;
      Button btNext = ViewBindings.findChildViewById(rootView, id);
      if (btNext == null) {
        break missingId;
      }

      id = R.id.et_name;
      EditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.iv_header;
      // The lookup's generic result is cast on assignment, so a view of another type under
      // iv_header throws ClassCastException here instead of taking the missing-view path.
      RoundImageView ivHeader = ViewBindings.findChildViewById(rootView, id);
      if (ivHeader == null) {
        break missingId;
      }

      id = R.id.tv_dept;
      TextView tvDept = ViewBindings.findChildViewById(rootView, id);
      if (tvDept == null) {
        break missingId;
      }

      id = R.id.tv_hospital;
      TextView tvHospital = ViewBindings.findChildViewById(rootView, id);
      if (tvHospital == null) {
        break missingId;
      }

      id = R.id.tv_level;
      TextView tvLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvLevel == null) {
        break missingId;
      }

      id = R.id.view_title;
      View viewTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewTitle == null) {
        break missingId;
      }
      // The include is bound before the constructor runs, so any exception it raises surfaces
      // after all outer lookups have passed.
      ViewTitleBinding binding_viewTitle = ViewTitleBinding.bind(viewTitle);

      return new ActivityFinishInfo1Binding((LinearLayout) rootView, btNext, etName, ivHeader,
          tvDept, tvHospital, tvLevel, binding_viewTitle);
    }
    // For a missing et_name, id still holds that value and the message ends with ":id/et_name".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
