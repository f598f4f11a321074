/*
 * Binds the about screen layout to typed view fields: inflate loads the layout, and bind looks up
 * each required child by id and returns one object holding them all. If any child is absent, bind
 * throws instead of returning a partial object. The title bar is an include, so its view is
 * wrapped by ViewTitleBinding.bind, which checks its own children the same way.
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

public final class ActivityAboutBinding implements ViewBinding {
  /**
   * Top view of the layout, returned by getRoot; the constructor is private, so instances come
   * only from bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutAboutVersion;

  @NonNull
  public final TextView tvAboutC;

  @NonNull
  public final TextView tvAboutRule;

  @NonNull
  public final TextView tvAboutSecret;

  @NonNull
  public final TextView tvAboutUpdate;

  @NonNull
  public final TextView tvAboutV;

  @NonNull
  public final TextView tvAboutVersion;

  @NonNull
  public final TextView tvAboutVersion2;

  @NonNull
  public final TextView tvAboutX;

  /**
   * A nested binding rather than a raw view, so the title bar's children are reached through it.
   */
  @NonNull
  public final ViewTitleBinding viewTitle;

  private ActivityAboutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutAboutVersion, @NonNull TextView tvAboutC,
      @NonNull TextView tvAboutRule, @NonNull TextView tvAboutSecret, @NonNull TextView tvAboutUpdate,
      @NonNull TextView tvAboutV, @NonNull TextView tvAboutVersion, @NonNull TextView tvAboutVersion2,
      @NonNull TextView tvAboutX, @NonNull ViewTitleBinding viewTitle) {
    this.rootView = rootView;
    this.layoutAboutVersion = layoutAboutVersion;
    this.tvAboutC = tvAboutC;
    this.tvAboutRule = tvAboutRule;
    this.tvAboutSecret = tvAboutSecret;
    this.tvAboutUpdate = tvAboutUpdate;
    this.tvAboutV = tvAboutV;
    this.tvAboutVersion = tvAboutVersion;
    this.tvAboutVersion2 = tvAboutVersion2;
    this.tvAboutX = tvAboutX;
    this.viewTitle = viewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so any layout params on the root element have
    // no parent to resolve against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attachToParent is true: the parent is given only so layout params are
    // built, and attaching happens below by hand. With attachToParent true, parent must be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Labeled block: each failed lookup breaks out with id still holding that view's id. For
    // example, if tv_about_rule is absent, the block ends with id = R.id.tv_about_rule, the error
    // below names it, and the later views are not searched.
    missingId: {
      id = R.id.layout_about_version;
      LinearLayout layoutAboutVersion = ViewBindings.findChildViewById(rootView, id);
      if (layoutAboutVersion == null) {
        break missingId;
      }

      id = R.id.tv_about_c;
      TextView tvAboutC = ViewBindings.findChildViewById(rootView, id);
      if (tvAboutC == null) {
        break missingId;
      }

      id = R.id.tv_about_rule;
      TextView tvAboutRule = ViewBindings.findChildViewById(rootView, id);
      if (tvAboutRule == null) {
        break missingId;
      }

      id = R.id.tv_about_secret;
      TextView tvAboutSecret = ViewBindings.findChildViewById(rootView, id);
      if (tvAboutSecret == null) {
        break missingId;
      }

      id = R.id.tv_about_update;
      TextView tvAboutUpdate = ViewBindings.findChildViewById(rootView, id);
      if (tvAboutUpdate == null) {
        break missingId;
      }

      id = R.id.tv_about_v;
      TextView tvAboutV = ViewBindings.findChildViewById(rootView, id);
      if (tvAboutV == null) {
        break missingId;
      }

      id = R.id.tv_about_version;
      TextView tvAboutVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvAboutVersion == null) {
        break missingId;
      }

      id = R.id.tv_about_version2;
      TextView tvAboutVersion2 = ViewBindings.findChildViewById(rootView, id);
      if (tvAboutVersion2 == null) {
        break missingId;
      }

      id = R.id.tv_about_x;
      TextView tvAboutX = ViewBindings.findChildViewById(rootView, id);
      if (tvAboutX == null) {
        break missingId;
      }

      id = R.id.view_title;
      // Fetched as a plain View because it is an include; ViewTitleBinding.bind then checks its
      // children and may throw too.
      View viewTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewTitle == null) {
        break missingId;
      }
      ViewTitleBinding binding_viewTitle = ViewTitleBinding.bind(viewTitle);

      // The cast assumes the layout's root is a LinearLayout; any other root type fails here with
      // ClassCastException.
      return new ActivityAboutBinding((LinearLayout) rootView, layoutAboutVersion, tvAboutC,
          tvAboutRule, tvAboutSecret, tvAboutUpdate, tvAboutV, tvAboutVersion, tvAboutVersion2,
          tvAboutX, binding_viewTitle);
    }
    // Reached only through a break; turns the numeric id into its resource name for a readable
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
