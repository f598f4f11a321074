package com.prisalio.yhd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisalio.yhd.R;

/**
 * Binding for the login layout: the password form, the SMS-code form and the links below them.
 */
public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btLogin;

  @NonNull
  public final Button btLoginCodeGet;

  @NonNull
  public final CheckBox cbLoginPwdRule;

  @NonNull
  public final EditText etLoginCodePhone;

  @NonNull
  public final EditText etLoginCodePwd;

  @NonNull
  public final EditText etLoginPwdPhone;

  @NonNull
  public final EditText etLoginPwdPwd;

  @NonNull
  public final LinearLayout llCode;

  @NonNull
  public final LinearLayout llPwd;

  @NonNull
  public final TextView tvLoginPwdForget;

  @NonNull
  public final TextView tvLoginPwdSecret;

  @NonNull
  public final TextView tvLoginPwdUser;

  @NonNull
  public final TextView tvLoginWay;

  @NonNull
  public final TextView tvRegister;

  private ActivityLoginBinding(@NonNull LinearLayout rootView, @NonNull Button btLogin,
      @NonNull Button btLoginCodeGet, @NonNull CheckBox cbLoginPwdRule,
      @NonNull EditText etLoginCodePhone, @NonNull EditText etLoginCodePwd,
      @NonNull EditText etLoginPwdPhone, @NonNull EditText etLoginPwdPwd,
      @NonNull LinearLayout llCode, @NonNull LinearLayout llPwd, @NonNull TextView tvLoginPwdForget,
      @NonNull TextView tvLoginPwdSecret, @NonNull TextView tvLoginPwdUser,
      @NonNull TextView tvLoginWay, @NonNull TextView tvRegister) {
    this.rootView = rootView;
    this.btLogin = btLogin;
    this.btLoginCodeGet = btLoginCodeGet;
    this.cbLoginPwdRule = cbLoginPwdRule;
    this.etLoginCodePhone = etLoginCodePhone;
    this.etLoginCodePwd = etLoginCodePwd;
    this.etLoginPwdPhone = etLoginPwdPhone;
    this.etLoginPwdPwd = etLoginPwdPwd;
    this.llCode = llCode;
    this.llPwd = llPwd;
    this.tvLoginPwdForget = tvLoginPwdForget;
    this.tvLoginPwdSecret = tvLoginPwdSecret;
    this.tvLoginPwdUser = tvLoginPwdUser;
    this.tvLoginWay = tvLoginWay;
    this.tvRegister = tvRegister;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; the explicit add below handles attachment.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it.
    int id;
    missingId: {
      id = R.id.bt_login;
      Button btLogin = ViewBindings.findChildViewById(rootView, id);
      if (btLogin == null) {
        break missingId;
      }

      id = R.id.bt_login_code_get;
      Button btLoginCodeGet = ViewBindings.findChildViewById(rootView, id);
      if (btLoginCodeGet == null) {
        break missingId;
      }

      id = R.id.cb_login_pwd_rule;
      CheckBox cbLoginPwdRule = ViewBindings.findChildViewById(rootView, id);
      if (cbLoginPwdRule == null) {
        break missingId;
      }

      id = R.id.et_login_code_phone;
      EditText etLoginCodePhone = ViewBindings.findChildViewById(rootView, id);
      if (etLoginCodePhone == null) {
        break missingId;
      }

      id = R.id.et_login_code_pwd;
      EditText etLoginCodePwd = ViewBindings.findChildViewById(rootView, id);
      if (etLoginCodePwd == null) {
        break missingId;
      }

      id = R.id.et_login_pwd_phone;
      EditText etLoginPwdPhone = ViewBindings.findChildViewById(rootView, id);
      if (etLoginPwdPhone == null) {
        break missingId;
      }

      id = R.id.et_login_pwd_pwd;
      EditText etLoginPwdPwd = ViewBindings.findChildViewById(rootView, id);
      if (etLoginPwdPwd == null) {
        break missingId;
      }

      id = R.id.ll_code;
      LinearLayout llCode = ViewBindings.findChildViewById(rootView, id);
      if (llCode == null) {
        break missingId;
      }

      id = R.id.ll_pwd;
      LinearLayout llPwd = ViewBindings.findChildViewById(rootView, id);
      if (llPwd == null) {
        break missingId;
      }

      id = R.id.tv_login_pwd_forget;
      TextView tvLoginPwdForget = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginPwdForget == null) {
        break missingId;
      }

      id = R.id.tv_login_pwd_secret;
      TextView tvLoginPwdSecret = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginPwdSecret == null) {
        break missingId;
      }

      id = R.id.tv_login_pwd_user;
      TextView tvLoginPwdUser = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginPwdUser == null) {
        break missingId;
      }

      id = R.id.tv_login_way;
      TextView tvLoginWay = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginWay == null) {
        break missingId;
      }

      id = R.id.tv_register;
      TextView tvRegister = ViewBindings.findChildViewById(rootView, id);
      if (tvRegister == null) {
        break missingId;
      }

      return new ActivityLoginBinding((LinearLayout) rootView, btLogin, btLoginCodeGet,
          cbLoginPwdRule, etLoginCodePhone, etLoginCodePwd, etLoginPwdPhone, etLoginPwdPwd, llCode,
          llPwd, tvLoginPwdForget, tvLoginPwdSecret, tvLoginPwdUser, tvLoginWay, tvRegister);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
