/*
 * Caches the views of the item_home_nurse layout, a LinearLayout root with a CircleImageView and
 * two TextViews, in final fields. Both inflate overloads produce a fresh hierarchy and route it
 * through bind. bind can also wrap a root inflated elsewhere. Lookups run in the order header
 * image, hospital text, name text, and the holder is built only after all three are found.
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
import com.prisalio.yhd.view.CircleImageView;

public final class ItemHomeNurseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleImageView ivHeader;

  @NonNull
  public final TextView tvHospital;

  @NonNull
  public final TextView tvName;

  private ItemHomeNurseBinding(@NonNull LinearLayout rootView, @NonNull CircleImageView ivHeader,
      @NonNull TextView tvHospital, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivHeader = ivHeader;
    this.tvHospital = tvHospital;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeNurseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeNurseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. When attachToParent is true, addView below adds the root,
    // so a null parent combined with true throws NullPointerException.
    View root = inflater.inflate(R.layout.item_home_nurse, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeNurseBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.iv_header;
      CircleImageView ivHeader = ViewBindings.findChildViewById(rootView, id);
      if (ivHeader == null) {
        break missingId;
      }

      id = R.id.tv_hospital;
      TextView tvHospital = ViewBindings.findChildViewById(rootView, id);
      if (tvHospital == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // Getting here means all three lookups returned non-null views. The cast throws
      // ClassCastException if the root is not a LinearLayout.
      return new ItemHomeNurseBinding((LinearLayout) rootView, ivHeader, tvHospital, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
