/*
 * Binds the views of the activity_docter_card layout to typed public fields so callers can reach
 * them without repeated lookups. Both inflate overloads build the view tree and then pass it to
 * bind, which is the only place the fields are resolved. bind looks up each id under the root in a
 * fixed order, wraps the view_title include in a ViewTitleBinding, and only then calls the private
 * constructor. A layout that lacks any required id fails with a NullPointerException naming that
 * id, so a partly filled binding is never returned.
 */
package com.prisalio.yhd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisalio.yhd.R;
import com.prisalio.yhd.view.CircleImageView;

public final class ActivityDocterCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleImageView ivHeader;

  @NonNull
  public final ImageView ivQrcode;

  @NonNull
  public final TextView tvCode;

  @NonNull
  public final TextView tvHospital;

  @NonNull
  public final TextView tvHospitalChuzhen;

  @NonNull
  public final TextView tvLevel;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvQrcode;

  @NonNull
  public final TextView tvShanchang;

  @NonNull
  public final TextView tvTimeChuzhen;

  @NonNull
  public final ViewTitleTranBinding viewTitle;

  @NonNull
  public final WebView webJianli;

  /**
   * Only bind calls this, so each view passed in has already passed its null check.
   */
  private ActivityDocterCardBinding(@NonNull LinearLayout rootView,
      @NonNull CircleImageView ivHeader, @NonNull ImageView ivQrcode, @NonNull TextView tvCode,
      @NonNull TextView tvHospital, @NonNull TextView tvHospitalChuzhen, @NonNull TextView tvLevel,
      @NonNull TextView tvName, @NonNull TextView tvQrcode, @NonNull TextView tvShanchang,
      @NonNull TextView tvTimeChuzhen, @NonNull ViewTitleTranBinding viewTitle,
      @NonNull WebView webJianli) {
    this.rootView = rootView;
    this.ivHeader = ivHeader;
    this.ivQrcode = ivQrcode;
    this.tvCode = tvCode;
    this.tvHospital = tvHospital;
    this.tvHospitalChuzhen = tvHospitalChuzhen;
    this.tvLevel = tvLevel;
    this.tvName = tvName;
    this.tvQrcode = tvQrcode;
    this.tvShanchang = tvShanchang;
    this.tvTimeChuzhen = tvTimeChuzhen;
    this.viewTitle = viewTitle;
    this.webJianli = webJianli;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDocterCardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached; placing
    // getRoot() is left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDocterCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here, so the inflater returns the layout's own root rather than the
    // parent, and that root is what gets bound; parent only supplies layout params.
    View root = inflater.inflate(R.layout.activity_docter_card, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDocterCardBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it.
    int id;
    // Each step stores the id before its lookup, so after a break id still holds the one that
    // failed; if both tv_code and tv_level are absent, only tv_code is reported because the search
    // stops at the first miss.
    missingId: {
      id = R.id.iv_header;
      CircleImageView ivHeader = ViewBindings.findChildViewById(rootView, id);
      if (ivHeader == null) {
        break missingId;
      }

      id = R.id.iv_qrcode;
      ImageView ivQrcode = ViewBindings.findChildViewById(rootView, id);
      if (ivQrcode == null) {
        break missingId;
      }

      id = R.id.tv_code;
      TextView tvCode = ViewBindings.findChildViewById(rootView, id);
      if (tvCode == null) {
        break missingId;
      }

      id = R.id.tv_hospital;
      TextView tvHospital = ViewBindings.findChildViewById(rootView, id);
      if (tvHospital == null) {
        break missingId;
      }

      id = R.id.tv_hospital_chuzhen;
      TextView tvHospitalChuzhen = ViewBindings.findChildViewById(rootView, id);
      if (tvHospitalChuzhen == null) {
        break missingId;
      }

      id = R.id.tv_level;
      TextView tvLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvLevel == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_qrcode;
      TextView tvQrcode = ViewBindings.findChildViewById(rootView, id);
      if (tvQrcode == null) {
        break missingId;
      }

      id = R.id.tv_shanchang;
      TextView tvShanchang = ViewBindings.findChildViewById(rootView, id);
      if (tvShanchang == null) {
        break missingId;
      }

      id = R.id.tv_time_chuzhen;
      TextView tvTimeChuzhen = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeChuzhen == null) {
        break missingId;
      }

      id = R.id.view_title;
      View viewTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewTitle == null) {
        break missingId;
      }
      // The include is wrapped right after its own check, so any exception from
      // ViewTitleBinding.bind propagates before web_jianli is looked up.
      ViewTitleTranBinding binding_viewTitle = ViewTitleTranBinding.bind(viewTitle);

      id = R.id.web_jianli;
      WebView webJianli = ViewBindings.findChildViewById(rootView, id);
      if (webJianli == null) {
        break missingId;
      }

      // The root passed to bind must be a LinearLayout; any other type throws ClassCastException
      // here, after every lookup has succeeded.
      return new ActivityDocterCardBinding((LinearLayout) rootView, ivHeader, ivQrcode, tvCode,
          tvHospital, tvHospitalChuzhen, tvLevel, tvName, tvQrcode, tvShanchang, tvTimeChuzhen,
          binding_viewTitle, webJianli);
    }
    // getResourceName returns the package:type/entry form, so a missing tv_name gives a message
    // ending in ":id/tv_name" with the app package in front.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
