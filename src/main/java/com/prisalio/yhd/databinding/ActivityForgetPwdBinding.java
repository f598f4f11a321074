/*
 * Resolves the activity_forget_pwd layout's two buttons, four EditTexts and view_title include
 * into public final fields. Both inflate overloads build the tree and funnel it through bind,
 * which looks each id up under the root in a fixed order. The first absent id stops the search and
 * becomes the text of a NullPointerException, so no binding with a missing view is ever built.
 */
package com.prisalio.yhd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisalio.yhd.R;

public final class ActivityForgetPwdBinding implements ViewBinding {
  /**
   * Private; callers get it through getRoot, which returns it typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btForgetCode;

  @NonNull
  public final Button btForgetSubmit;

  @NonNull
  public final EditText etForgetCode;

  @NonNull
  public final EditText etForgetPhone;

  @NonNull
  public final EditText etForgetPwd;

  @NonNull
  public final EditText etForgetPwdConfirm;

  @NonNull
  public final ViewTitleBinding viewTitle;

  /**
   * Reached only from bind, after all seven lookups have passed their null checks.
   */
  private ActivityForgetPwdBinding(@NonNull LinearLayout rootView, @NonNull Button btForgetCode,
      @NonNull Button btForgetSubmit, @NonNull EditText etForgetCode, @NonNull EditText etForgetPhone,
      @NonNull EditText etForgetPwd, @NonNull EditText etForgetPwdConfirm,
      @NonNull ViewTitleBinding viewTitle) {
    this.rootView = rootView;
    this.btForgetCode = btForgetCode;
    this.btForgetSubmit = btForgetSubmit;
    this.etForgetCode = etForgetCode;
    this.etForgetPhone = etForgetPhone;
    this.etForgetPwd = etForgetPwd;
    this.etForgetPwdConfirm = etForgetPwdConfirm;
    this.viewTitle = viewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForgetPwdBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the root comes back detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForgetPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attach false keeps the return value the layout's root, which bind needs; parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.activity_forget_pwd, parent, false);
    if (attachToParent) {
      // A null parent here throws NullPointerException, so attachToParent true needs a real
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForgetPwdBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it.
    int id;
    missingId: {
      // Checks run in the order bt_forget_code, bt_forget_submit, et_forget_code, et_forget_phone,
      // et_forget_pwd, et_forget_pwd_confirm, view_title; the first absent one decides the
      // message.
      id = R.id.bt_forget_code;
      Button btForgetCode = ViewBindings.findChildViewById(rootView, id);
      if (btForgetCode == null) {
        break missingId;
      }

      id = R.id.bt_forget_submit;
      Button btForgetSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btForgetSubmit == null) {
        break missingId;
      }

      id = R.id.et_forget_code;
      EditText etForgetCode = ViewBindings.findChildViewById(rootView, id);
      if (etForgetCode == null) {
        break missingId;
      }

      id = R.id.et_forget_phone;
      EditText etForgetPhone = ViewBindings.findChildViewById(rootView, id);
      if (etForgetPhone == null) {
        break missingId;
      }

      id = R.id.et_forget_pwd;
      EditText etForgetPwd = ViewBindings.findChildViewById(rootView, id);
      if (etForgetPwd == null) {
        break missingId;
      }

      // If only et_forget_pwd_confirm is absent, the six earlier lookups pass and the error names
      // ":id/et_forget_pwd_confirm".
      id = R.id.et_forget_pwd_confirm;
      EditText etForgetPwdConfirm = ViewBindings.findChildViewById(rootView, id);
      if (etForgetPwdConfirm == null) {
        break missingId;
      }

      id = R.id.view_title;
      View viewTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewTitle == null) {
        break missingId;
      }
      // The include is wrapped only after its null check, so ViewTitleBinding.bind never sees a
      // null view.
      ViewTitleBinding binding_viewTitle = ViewTitleBinding.bind(viewTitle);

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityForgetPwdBinding((LinearLayout) rootView, btForgetCode, btForgetSubmit,
          etForgetCode, etForgetPhone, etForgetPwd, etForgetPwdConfirm, binding_viewTitle);
    }
    // id holds whatever was set just before the failed lookup, giving the full package:id/name
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
