/*
 * Wraps the item_can_pic_act layout, whose LinearLayout root holds a single RoundImageView with id
 * iv_can_pic. Both inflate overloads inflate the layout and pass its root to bind. bind looks up
 * the image view and returns the binding, or throws a NullPointerException naming iv_can_pic when
 * that view is absent.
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

public final class ItemCanPicActBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundImageView ivCanPic;

  private ItemCanPicActBinding(@NonNull LinearLayout rootView, @NonNull RoundImageView ivCanPic) {
    this.rootView = rootView;
    this.ivCanPic = ivCanPic;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCanPicActBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCanPicActBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout parameters here; attaching is done separately,
    // and a null parent with attachToParent set to true fails at addView.
    View root = inflater.inflate(R.layout.item_can_pic_act, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCanPicActBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.iv_can_pic;
      RoundImageView ivCanPic = ViewBindings.findChildViewById(rootView, id);
      if (ivCanPic == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new ItemCanPicActBinding((LinearLayout) rootView, ivCanPic);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
