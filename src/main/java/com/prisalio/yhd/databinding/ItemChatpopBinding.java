/*
 * Wraps the item_chatpop layout, whose top-level view is itself a TextView, so there are no
 * children to search. bind checks for null and casts the root. It returns a holder where rootView
 * and tvChatpop refer to the same object.
 */
package com.prisalio.yhd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prisalio.yhd.R;

public final class ItemChatpopBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvChatpop;

  private ItemChatpopBinding(@NonNull TextView rootView, @NonNull TextView tvChatpop) {
    this.rootView = rootView;
    this.tvChatpop = tvChatpop;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatpopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatpopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_chatpop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatpopBinding bind(@NonNull View rootView) {
    // A null can still reach this method despite the annotation, and this check reports it by
    // parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView fails here with ClassCastException.
    TextView tvChatpop = (TextView) rootView;

    return new ItemChatpopBinding((TextView) rootView, tvChatpop);
  }
}
