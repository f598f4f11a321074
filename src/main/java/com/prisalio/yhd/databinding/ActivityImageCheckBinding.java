/*
 * Binds the activity_image_check layout, whose only tracked child is a ViewPager, under a
 * LinearLayout root. The inflate overloads build the tree and pass it to bind. bind looks up that
 * one id and throws a NullPointerException naming it if absent.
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
import androidx.viewpager.widget.ViewPager;

import com.prisalio.yhd.R;

public final class ActivityImageCheckBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager vpImageCheckViewpager;

  /**
   * Only bind calls this, after the ViewPager lookup succeeds.
   */
  private ActivityImageCheckBinding(@NonNull LinearLayout rootView,
      @NonNull ViewPager vpImageCheckViewpager) {
    this.rootView = rootView;
    this.vpImageCheckViewpager = vpImageCheckViewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImageCheckBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so the returned view is the layout root that bind casts; parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.activity_image_check, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImageCheckBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id and report it.
    int id;
    missingId: {
      id = R.id.vp_image_check_viewpager;
      ViewPager vpImageCheckViewpager = ViewBindings.findChildViewById(rootView, id);
      if (vpImageCheckViewpager == null) {
        break missingId;
      }

      // The root must be a LinearLayout; a root of another type throws ClassCastException here.
      return new ActivityImageCheckBinding((LinearLayout) rootView, vpImageCheckViewpager);
    }
    // The only id checked is vp_image_check_viewpager, so the message always ends with
    // ":id/vp_image_check_viewpager".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
