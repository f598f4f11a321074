/*
 * Binds the code-entry layout, made of an EditText, a hint TextView and an included title bar,
 * into one typed object. inflate loads the layout and calls bind, which checks the three children
 * in order and either builds the object or throws naming the first one missing.
 */
package com.prisalio.yhd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisalio.yhd.R;

public final class ActivityChangeDocterCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etCode;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final ViewTitleBinding viewTitle;

  /**
   * Private: within this class only bind calls it, after every view has been found non-null.
   */
  private ActivityChangeDocterCodeBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etCode, @NonNull TextView tvHint, @NonNull ViewTitleBinding viewTitle) {
    this.rootView = rootView;
    this.etCode = etCode;
    this.tvHint = tvHint;
    this.viewTitle = viewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangeDocterCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangeDocterCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflate; when attachToParent is true, parent must be non-null for the addView
    // below.
    View root = inflater.inflate(R.layout.activity_change_docter_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangeDocterCodeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // If et_code is present but tv_hint is missing, id is R.id.tv_hint when the block exits, and
    // view_title is not checked.
    missingId: {
      id = R.id.et_code;
      EditText etCode = ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.view_title;
      View viewTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewTitle == null) {
        break missingId;
      }
      ViewTitleBinding binding_viewTitle = ViewTitleBinding.bind(viewTitle);

      // The cast requires the layout's root to be a LinearLayout.
      return new ActivityChangeDocterCodeBinding((LinearLayout) rootView, etCode, tvHint,
          binding_viewTitle);
    }
    // getResourceName turns the int id into a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
