/*
 * Gives typed, ready-made access to the views of the fragment_kanban layout: a line chart, several
 * LinearLayouts, many TextViews and a nested binding for the view_title child. Both inflate
 * overloads inflate the layout and end in bind. bind looks up every required child by id in a
 * fixed order, wraps view_title in a ViewTitleBinding, and builds the holder through the private
 * constructor. If any child is absent, bind throws instead, naming the first id it could not find.
 * Every field is final and set once, so each reference stays tied to the view tree it was bound
 * to.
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

import com.github.mikephil.charting.charts.LineChart;
import com.prisalio.yhd.R;

public final class FragmentKanbanBinding implements ViewBinding {
  /**
   * Holds the same view that was handed to bind, reachable only through getRoot; bind casts it to
   * LinearLayout, so a layout whose root is another class fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LineChart chart;

  @NonNull
  public final LinearLayout llDdpg;

  @NonNull
  public final LinearLayout llDfxpg;

  @NonNull
  public final LinearLayout llDspdz;

  @NonNull
  public final LinearLayout llHzqk;

  @NonNull
  public final LinearLayout llRwgl;

  @NonNull
  public final LinearLayout llSpgl;

  @NonNull
  public final LinearLayout llTop;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tv3;

  @NonNull
  public final TextView tv4;

  @NonNull
  public final TextView tvDdpg;

  @NonNull
  public final TextView tvDfxpg;

  @NonNull
  public final TextView tvDspdz;

  @NonNull
  public final TextView tvFinish;

  @NonNull
  public final TextView tvHzqk;

  @NonNull
  public final TextView tvRebound;

  @NonNull
  public final TextView tvRwgl;

  @NonNull
  public final TextView tvSpgl;

  @NonNull
  public final TextView tvStandard;

  @NonNull
  public final TextView tvTime30;

  @NonNull
  public final TextView tvTime7;

  /**
   * Holds a binding over the view_title child rather than the child view itself, so the title's
   * contents are reached through this object.
   */
  @NonNull
  public final ViewTitleBinding viewTitle;

  /**
   * Private, so an instance can only come from bind, and only after every argument has been found
   * non-null.
   */
  private FragmentKanbanBinding(@NonNull LinearLayout rootView, @NonNull LineChart chart,
      @NonNull LinearLayout llDdpg, @NonNull LinearLayout llDfxpg, @NonNull LinearLayout llDspdz,
      @NonNull LinearLayout llHzqk, @NonNull LinearLayout llRwgl, @NonNull LinearLayout llSpgl,
      @NonNull LinearLayout llTop, @NonNull TextView tv1, @NonNull TextView tv2,
      @NonNull TextView tv3, @NonNull TextView tv4, @NonNull TextView tvDdpg,
      @NonNull TextView tvDfxpg, @NonNull TextView tvDspdz, @NonNull TextView tvFinish,
      @NonNull TextView tvHzqk, @NonNull TextView tvRebound, @NonNull TextView tvRwgl,
      @NonNull TextView tvSpgl, @NonNull TextView tvStandard, @NonNull TextView tvTime30,
      @NonNull TextView tvTime7, @NonNull ViewTitleBinding viewTitle) {
    this.rootView = rootView;
    this.chart = chart;
    this.llDdpg = llDdpg;
    this.llDfxpg = llDfxpg;
    this.llDspdz = llDspdz;
    this.llHzqk = llHzqk;
    this.llRwgl = llRwgl;
    this.llSpgl = llSpgl;
    this.llTop = llTop;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tv3 = tv3;
    this.tv4 = tv4;
    this.tvDdpg = tvDdpg;
    this.tvDfxpg = tvDfxpg;
    this.tvDspdz = tvDspdz;
    this.tvFinish = tvFinish;
    this.tvHzqk = tvHzqk;
    this.tvRebound = tvRebound;
    this.tvRwgl = tvRwgl;
    this.tvSpgl = tvSpgl;
    this.tvStandard = tvStandard;
    this.tvTime30 = tvTime30;
    this.tvTime7 = tvTime7;
    this.viewTitle = viewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentKanbanBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentKanbanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent, even with attach set to false, lets the inflater build the root's layout
    // params for that parent. Attaching is left to addView below, because inflating with attach
    // set to true would return the parent rather than the layout root that bind needs.
    View root = inflater.inflate(R.layout.fragment_kanban, parent, false);
    if (attachToParent) {
      // The root is added before bind runs, so if a child is missing the exception is thrown after
      // the root is already in the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentKanbanBinding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Lookups run in this order, so when several ids are absent only the earliest is reported:
      // with both tv_finish and tv_rebound missing, the message names tv_finish.
      id = R.id.chart;
      // The generic return type is taken from the variable, so a view with this id but of another
      // class throws ClassCastException on assignment rather than being treated as missing.
      LineChart chart = ViewBindings.findChildViewById(rootView, id);
      if (chart == null) {
        break missingId;
      }

      id = R.id.ll_ddpg;
      LinearLayout llDdpg = ViewBindings.findChildViewById(rootView, id);
      if (llDdpg == null) {
        break missingId;
      }

      id = R.id.ll_dfxpg;
      LinearLayout llDfxpg = ViewBindings.findChildViewById(rootView, id);
      if (llDfxpg == null) {
        break missingId;
      }

      id = R.id.ll_dspdz;
      LinearLayout llDspdz = ViewBindings.findChildViewById(rootView, id);
      if (llDspdz == null) {
        break missingId;
      }

      id = R.id.ll_hzqk;
      LinearLayout llHzqk = ViewBindings.findChildViewById(rootView, id);
      if (llHzqk == null) {
        break missingId;
      }

      id = R.id.ll_rwgl;
      LinearLayout llRwgl = ViewBindings.findChildViewById(rootView, id);
      if (llRwgl == null) {
        break missingId;
      }

      id = R.id.ll_spgl;
      LinearLayout llSpgl = ViewBindings.findChildViewById(rootView, id);
      if (llSpgl == null) {
        break missingId;
      }

      id = R.id.ll_top;
      LinearLayout llTop = ViewBindings.findChildViewById(rootView, id);
      if (llTop == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv2;
      TextView tv2 = ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.tv3;
      TextView tv3 = ViewBindings.findChildViewById(rootView, id);
      if (tv3 == null) {
        break missingId;
      }

      id = R.id.tv4;
      TextView tv4 = ViewBindings.findChildViewById(rootView, id);
      if (tv4 == null) {
        break missingId;
      }

      id = R.id.tv_ddpg;
      TextView tvDdpg = ViewBindings.findChildViewById(rootView, id);
      if (tvDdpg == null) {
        break missingId;
      }

      id = R.id.tv_dfxpg;
      TextView tvDfxpg = ViewBindings.findChildViewById(rootView, id);
      if (tvDfxpg == null) {
        break missingId;
      }

      id = R.id.tv_dspdz;
      TextView tvDspdz = ViewBindings.findChildViewById(rootView, id);
      if (tvDspdz == null) {
        break missingId;
      }

      id = R.id.tv_finish;
      TextView tvFinish = ViewBindings.findChildViewById(rootView, id);
      if (tvFinish == null) {
        break missingId;
      }

      id = R.id.tv_hzqk;
      TextView tvHzqk = ViewBindings.findChildViewById(rootView, id);
      if (tvHzqk == null) {
        break missingId;
      }

      id = R.id.tv_rebound;
      TextView tvRebound = ViewBindings.findChildViewById(rootView, id);
      if (tvRebound == null) {
        break missingId;
      }

      id = R.id.tv_rwgl;
      TextView tvRwgl = ViewBindings.findChildViewById(rootView, id);
      if (tvRwgl == null) {
        break missingId;
      }

      id = R.id.tv_spgl;
      TextView tvSpgl = ViewBindings.findChildViewById(rootView, id);
      if (tvSpgl == null) {
        break missingId;
      }

      id = R.id.tv_standard;
      TextView tvStandard = ViewBindings.findChildViewById(rootView, id);
      if (tvStandard == null) {
        break missingId;
      }

      id = R.id.tv_time30;
      TextView tvTime30 = ViewBindings.findChildViewById(rootView, id);
      if (tvTime30 == null) {
        break missingId;
      }

      id = R.id.tv_time7;
      TextView tvTime7 = ViewBindings.findChildViewById(rootView, id);
      if (tvTime7 == null) {
        break missingId;
      }

      id = R.id.view_title;
      // Looked up only as a View because it is passed straight to ViewTitleBinding.bind below
      // rather than stored.
      View viewTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewTitle == null) {
        break missingId;
      }
      // Nothing here catches exceptions, so anything thrown while binding the title propagates out
      // of bind unchanged.
      ViewTitleBinding binding_viewTitle = ViewTitleBinding.bind(viewTitle);

      // Reached only when every lookup returned a view.
      return new FragmentKanbanBinding((LinearLayout) rootView, chart, llDdpg, llDfxpg, llDspdz,
          llHzqk, llRwgl, llSpgl, llTop, tv1, tv2, tv3, tv4, tvDdpg, tvDfxpg, tvDspdz, tvFinish,
          tvHzqk, tvRebound, tvRwgl, tvSpgl, tvStandard, tvTime30, tvTime7, binding_viewTitle);
    }
    // Only a break reaches this line, so id still holds the id whose lookup returned null;
    // getResourceName turns it into a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a layout lacking tv_time7 produces a message that ends in id/tv_time7.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
