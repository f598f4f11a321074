/*
 * Gives the password-change screen typed access to its views. inflate builds the
 * activity_change_pwd layout and passes the root to bind, which finds each required child by id
 * and stores it in a final field. The included title layout is wrapped in its own ViewTitleBinding
 * rather than kept as a plain View. A missing child aborts binding with an exception that names
 * its resource id.
 */
package com.prisalio.yhd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisalio.yhd.R;

public final class ActivityChangePwdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btChange;

  @NonNull
  public final EditText etPwdNew1;

  @NonNull
  public final EditText etPwdNew2;

  @NonNull
  public final EditText etPwdOld;

  @NonNull
  public final TextView tvForget;

  @NonNull
  public final ViewTitleBinding viewTitle;

  private ActivityChangePwdBinding(@NonNull LinearLayout rootView, @NonNull Button btChange,
      @NonNull EditText etPwdNew1, @NonNull EditText etPwdNew2, @NonNull EditText etPwdOld,
      @NonNull TextView tvForget, @NonNull ViewTitleBinding viewTitle) {
    this.rootView = rootView;
    this.btChange = btChange;
    this.etPwdNew1 = etPwdNew1;
    this.etPwdNew2 = etPwdNew2;
    this.etPwdOld = etPwdOld;
    this.tvForget = tvForget;
    this.viewTitle = viewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangePwdBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container, so use the three-argument
    // form when the result will be placed inside one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangePwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are built for it, and attaching is
    // left to the next step; attachToParent set to true requires a non-null parent, since addView
    // is called on it.
    View root = inflater.inflate(R.layout.activity_change_pwd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangePwdBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Lookups run in a fixed order and the first null ends the block, so if both bt_change and
    // et_pwd_new1 are absent only bt_change appears in the error.
    missingId: {
      id = R.id.bt_change;
      Button btChange = ViewBindings.findChildViewById(rootView, id);
      if (btChange == null) {
        break missingId;
      }

      id = R.id.et_pwd_new1;
      EditText etPwdNew1 = ViewBindings.findChildViewById(rootView, id);
      if (etPwdNew1 == null) {
        break missingId;
      }

      id = R.id.et_pwd_new2;
      EditText etPwdNew2 = ViewBindings.findChildViewById(rootView, id);
      if (etPwdNew2 == null) {
        break missingId;
      }

      id = R.id.et_pwd_old;
      EditText etPwdOld = ViewBindings.findChildViewById(rootView, id);
      if (etPwdOld == null) {
        break missingId;
      }

      id = R.id.tv_forget;
      TextView tvForget = ViewBindings.findChildViewById(rootView, id);
      if (tvForget == null) {
        break missingId;
      }

      id = R.id.view_title;
      View viewTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewTitle == null) {
        break missingId;
      }
      // Only the included layout's root is found here; its inner views are resolved by
      // ViewTitleBinding.bind, and that result is what the field keeps.
      ViewTitleBinding binding_viewTitle = ViewTitleBinding.bind(viewTitle);

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here, after every lookup has already succeeded.
      return new ActivityChangePwdBinding((LinearLayout) rootView, btChange, etPwdNew1, etPwdNew2,
          etPwdOld, tvForget, binding_viewTitle);
    }
    // getResourceName turns the numeric id kept in id back into its full package:type/entry name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
