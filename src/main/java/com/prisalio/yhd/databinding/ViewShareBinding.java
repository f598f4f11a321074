/*
 * Ties the view_share layout to typed fields for its cancel button and four text views. Both
 * inflate paths end in bind, which looks up each required child by ID in a fixed order and builds
 * the binding only if all five are found. The root is cast to LinearLayout. A missing child stops
 * the lookup and is reported by its resource name in a NullPointerException.
 */
package com.prisalio.yhd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisalio.yhd.R;

public final class ViewShareBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final Button btnViewShareCancel;

  public final TextView tvViewShareCircle;

  public final TextView tvViewShareQq;

  public final TextView tvViewShareWechat;

  public final TextView tvViewShareZone;

  private ViewShareBinding(LinearLayout rootView, Button btnViewShareCancel,
      TextView tvViewShareCircle, TextView tvViewShareQq, TextView tvViewShareWechat,
      TextView tvViewShareZone) {
    this.rootView = rootView;
    this.btnViewShareCancel = btnViewShareCancel;
    this.tvViewShareCircle = tvViewShareCircle;
    this.tvViewShareQq = tvViewShareQq;
    this.tvViewShareWechat = tvViewShareWechat;
    this.tvViewShareZone = tvViewShareZone;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ViewShareBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ViewShareBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed with attachToRoot false, so the root can take layout params from it
    // without being added. It is added below only when attachToParent is true, and then parent
    // must not be null.
    View root = inflater.inflate(R.layout.view_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ViewShareBinding bind(View rootView) {
    int id;
    // id is assigned before each lookup, so when a break leaves this block it still holds the
    // first ID that was not found. For example, if the QQ text view is absent, the cancel and
    // circle lookups pass and the error names tv_view_share_qq.
    missingId: {
      id = R.id.btn_view_share_cancel;
      Button btnViewShareCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnViewShareCancel == null) {
        break missingId;
      }

      id = R.id.tv_view_share_circle;
      TextView tvViewShareCircle = ViewBindings.findChildViewById(rootView, id);
      if (tvViewShareCircle == null) {
        break missingId;
      }

      id = R.id.tv_view_share_qq;
      TextView tvViewShareQq = ViewBindings.findChildViewById(rootView, id);
      if (tvViewShareQq == null) {
        break missingId;
      }

      id = R.id.tv_view_share_wechat;
      TextView tvViewShareWechat = ViewBindings.findChildViewById(rootView, id);
      if (tvViewShareWechat == null) {
        break missingId;
      }

      id = R.id.tv_view_share_zone;
      TextView tvViewShareZone = ViewBindings.findChildViewById(rootView, id);
      if (tvViewShareZone == null) {
        break missingId;
      }

      return new ViewShareBinding((LinearLayout) rootView, btnViewShareCancel, tvViewShareCircle,
          tvViewShareQq, tvViewShareWechat, tvViewShareZone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
