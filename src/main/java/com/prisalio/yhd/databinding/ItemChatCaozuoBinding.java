/*
 * Gives typed access to the item_chat_caozuo layout, whose LinearLayout root contains one TextView
 * with id tv_caozuo. Both inflate overloads inflate that layout and pass its root to bind. bind
 * finds the text view or throws a NullPointerException naming the missing id.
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

public final class ItemChatCaozuoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCaozuo;

  private ItemChatCaozuoBinding(@NonNull LinearLayout rootView, @NonNull TextView tvCaozuo) {
    this.rootView = rootView;
    this.tvCaozuo = tvCaozuo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatCaozuoBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the three-argument overload with no parent and no attachment, leaving the caller to
    // place the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatCaozuoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_chat_caozuo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatCaozuoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The search covers only the descendants of rootView, so the id must sit on a child within
      // the layout, not on the root itself.
      id = R.id.tv_caozuo;
      TextView tvCaozuo = ViewBindings.findChildViewById(rootView, id);
      if (tvCaozuo == null) {
        break missingId;
      }

      return new ItemChatCaozuoBinding((LinearLayout) rootView, tvCaozuo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
