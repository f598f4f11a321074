/*
 * Binds the item_chat_can_time layout, a LinearLayout root with one TextView whose id is
 * tv_time_item. inflate creates the tree and bind fetches the text view. bind then builds the
 * immutable binding, or throws a NullPointerException naming the missing id.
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

public final class ItemChatCanTimeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTimeItem;

  private ItemChatCanTimeBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTimeItem) {
    this.rootView = rootView;
    this.tvTimeItem = tvTimeItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatCanTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatCanTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the layout's own root and not the parent is what bind
    // receives; a null parent with attachToParent set to true throws at addView.
    View root = inflater.inflate(R.layout.item_chat_can_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatCanTimeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.tv_time_item;
      TextView tvTimeItem = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeItem == null) {
        break missingId;
      }

      // Only reached once tv_time_item has been found; the root must be a LinearLayout for the
      // cast to succeed.
      return new ItemChatCanTimeBinding((LinearLayout) rootView, tvTimeItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
