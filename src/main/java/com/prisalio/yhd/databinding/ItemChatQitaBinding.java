/*
 * Holds typed references to the item_chat_qita layout: a LinearLayout root containing a
 * RecyclerView and a TextView. The inflate overloads build the hierarchy and pass it to bind. bind
 * can also wrap a root that was inflated elsewhere. Both paths end in the private constructor, so
 * an instance exists only when every required child was found.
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

public final class ItemChatQitaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyQitaItem;

  @NonNull
  public final TextView tvTitleItem;

  private ItemChatQitaBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyQitaItem, @NonNull TextView tvTitleItem) {
    this.rootView = rootView;
    this.recyQitaItem = recyQitaItem;
    this.tvTitleItem = tvTitleItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatQitaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatQitaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed here only so the inflater can generate layout params for the root, while
    // the literal false keeps it from being attached. Attaching happens in the next line, and only
    // on request. A null parent with attachToParent true throws NullPointerException there.
    View root = inflater.inflate(R.layout.item_chat_qita, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatQitaBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.recy_qita_item;
      RecyclerView recyQitaItem = ViewBindings.findChildViewById(rootView, id);
      if (recyQitaItem == null) {
        break missingId;
      }

      id = R.id.tv_title_item;
      TextView tvTitleItem = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleItem == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new ItemChatQitaBinding((LinearLayout) rootView, recyQitaItem, tvTitleItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
