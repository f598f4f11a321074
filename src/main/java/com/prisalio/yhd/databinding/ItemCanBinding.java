/*
 * Gives typed access to the two views of the item_can layout: a RecyclerView with id recy_can_pic
 * and a TextView with id tv_can_time, under a LinearLayout root. inflate builds the layout and
 * delegates to bind. bind finds both children in that order and builds the instance through the
 * private constructor, or throws if either one is absent.
 */
package com.prisalio.yhd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisalio.yhd.R;

public final class ItemCanBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyCanPic;

  @NonNull
  public final TextView tvCanTime;

  private ItemCanBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyCanPic,
      @NonNull TextView tvCanTime) {
    this.rootView = rootView;
    this.recyCanPic = recyCanPic;
    this.tvCanTime = tvCanTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached even when attachToParent is true, so the returned root is this layout's
    // root; a true flag with a null parent throws at addView.
    View root = inflater.inflate(R.layout.item_can, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCanBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is assigned before each search so the error path below can name whichever view was
      // missing first; recy_can_pic is checked before tv_can_time.
      id = R.id.recy_can_pic;
      RecyclerView recyCanPic = ViewBindings.findChildViewById(rootView, id);
      if (recyCanPic == null) {
        break missingId;
      }

      id = R.id.tv_can_time;
      TextView tvCanTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCanTime == null) {
        break missingId;
      }

      // Both views were found by this point; the root passed in must be a LinearLayout or this
      // cast throws.
      return new ItemCanBinding((LinearLayout) rootView, recyCanPic, tvCanTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
