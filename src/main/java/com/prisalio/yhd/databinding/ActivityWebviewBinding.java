/*
 * Gives typed access to the activity_webview layout's views. inflate creates the tree and calls
 * bind, which looks up the frame, the title include and the WebView below the root, then reuses
 * the root itself as llRoot. The private constructor receives the root twice, once as rootView and
 * once as llRoot. If any lookup fails, bind throws with the resource name of the first missing
 * view and returns nothing.
 */
package com.prisalio.yhd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisalio.yhd.R;

/**
 * Binding for the web page layout; llRoot and rootView refer to the same LinearLayout.
 */
public final class ActivityWebviewBinding implements ViewBinding {
  /**
   * A ClassCastException follows in bind if the layout's outer element is not a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout framelayout;

  /**
   * Always the same object as rootView, because bind casts the root instead of searching for it.
   */
  @NonNull
  public final LinearLayout llRoot;

  @NonNull
  public final ViewTitleBinding viewTitle;

  /**
   * Required like the others; a layout without a WebView under webView cannot be bound at all.
   */
  @NonNull
  public final WebView webView;

  private ActivityWebviewBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout framelayout,
      @NonNull LinearLayout llRoot, @NonNull ViewTitleBinding viewTitle, @NonNull WebView webView) {
    this.rootView = rootView;
    this.framelayout = framelayout;
    this.llRoot = llRoot;
    this.viewTitle = viewTitle;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here; addView below attaches it, and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebviewBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it.
    int id;
    missingId: {
      // Lookups run in the order framelayout, view_title, webView, and the first absent one is
      // reported; with both framelayout and webView missing the message names framelayout.
      id = R.id.framelayout;
      FrameLayout framelayout = ViewBindings.findChildViewById(rootView, id);
      if (framelayout == null) {
        break missingId;
      }

      id = R.id.view_title;
      View viewTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewTitle == null) {
        break missingId;
      }
      // The include is bound as soon as it is found, before the WebView lookup.
      ViewTitleBinding binding_viewTitle = ViewTitleBinding.bind(viewTitle);

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root view itself carries the llRoot ID, so it is cast rather than looked up among
      // children.
      LinearLayout llRoot = (LinearLayout) rootView;

      return new ActivityWebviewBinding((LinearLayout) rootView, framelayout, llRoot,
          binding_viewTitle, webView);
    }
    // id still holds the failed lookup's id, so the message reads e.g. "Missing required view with
    // ID: com.prisalio.yhd:id/webView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
