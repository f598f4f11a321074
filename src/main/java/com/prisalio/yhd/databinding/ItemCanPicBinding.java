/*
 * Binds the item_can_pic layout: a LinearLayout root holding one RoundImageView with id
 * iv_can_pic. It has the same shape as the item_can_pic_act binding but inflates a different
 * layout resource, so the two are not interchangeable. bind performs one lookup and either returns
 * the binding or throws.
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

import com.prisalio.yhd.R;
import com.prisalio.yhd.view.RoundImageView;

public final class ItemCanPicBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundImageView ivCanPic;

  private ItemCanPicBinding(@NonNull LinearLayout rootView, @NonNull RoundImageView ivCanPic) {
    this.rootView = rootView;
    this.ivCanPic = ivCanPic;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCanPicBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached to a container nor given layout parameters from
    // one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCanPicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_can_pic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCanPicBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.iv_can_pic;
      RoundImageView ivCanPic = ViewBindings.findChildViewById(rootView, id);
      if (ivCanPic == null) {
        break missingId;
      }

      return new ItemCanPicBinding((LinearLayout) rootView, ivCanPic);
    }
    // Reached only through the break above, so id is always iv_can_pic here; its resource name
    // goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
