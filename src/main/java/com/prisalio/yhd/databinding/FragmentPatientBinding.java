/*
 * Holds typed references to the views of the fragment_patient layout so callers can reach them
 * without repeated lookups. Both inflate overloads inflate the layout and hand its root to bind,
 * and a caller may also call bind directly on a view it inflated elsewhere. bind finds every
 * required child by id in a fixed order and passes them all to the private constructor. Every
 * field is final and set once there. A failed lookup stops bind with an exception naming the
 * missing id, so the constructor runs only after every lookup has found its view.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.prisalio.yhd.R;

public final class FragmentPatientBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etPatient;

  @NonNull
  public final LinearLayout llBq;

  @NonNull
  public final LinearLayout llDpg;

  @NonNull
  public final LinearLayout llDzx;

  @NonNull
  public final LinearLayout llFadzz;

  @NonNull
  public final LinearLayout llFt3j;

  @NonNull
  public final LinearLayout llFt5j;

  @NonNull
  public final LinearLayout llZtzx;

  @NonNull
  public final LinearLayout llZxjs;

  @NonNull
  public final LinearLayout llZxz;

  @NonNull
  public final RecyclerView recy;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TextView tvBq;

  @NonNull
  public final TextView tvDept;

  @NonNull
  public final TextView tvDocter;

  @NonNull
  public final TextView tvDpg;

  @NonNull
  public final TextView tvDzx;

  @NonNull
  public final TextView tvFadzz;

  @NonNull
  public final TextView tvFt3j;

  @NonNull
  public final TextView tvFt5j;

  @NonNull
  public final TextView tvNull;

  @NonNull
  public final TextView tvSearch;

  @NonNull
  public final TextView tvZtzx;

  @NonNull
  public final TextView tvZxjs;

  @NonNull
  public final TextView tvZxz;

  @NonNull
  public final ViewTitleTranBinding viewTitle;

  private FragmentPatientBinding(@NonNull LinearLayout rootView, @NonNull EditText etPatient,
      @NonNull LinearLayout llBq, @NonNull LinearLayout llDpg, @NonNull LinearLayout llDzx,
      @NonNull LinearLayout llFadzz, @NonNull LinearLayout llFt3j, @NonNull LinearLayout llFt5j,
      @NonNull LinearLayout llZtzx, @NonNull LinearLayout llZxjs, @NonNull LinearLayout llZxz,
      @NonNull RecyclerView recy, @NonNull SmartRefreshLayout refreshLayout, @NonNull TextView tvBq,
      @NonNull TextView tvDept, @NonNull TextView tvDocter, @NonNull TextView tvDpg,
      @NonNull TextView tvDzx, @NonNull TextView tvFadzz, @NonNull TextView tvFt3j,
      @NonNull TextView tvFt5j, @NonNull TextView tvNull, @NonNull TextView tvSearch,
      @NonNull TextView tvZtzx, @NonNull TextView tvZxjs, @NonNull TextView tvZxz,
      @NonNull ViewTitleTranBinding viewTitle) {
    // Only bind calls this constructor, and only after every lookup has succeeded; it just stores
    // each reference.
    this.rootView = rootView;
    this.etPatient = etPatient;
    this.llBq = llBq;
    this.llDpg = llDpg;
    this.llDzx = llDzx;
    this.llFadzz = llFadzz;
    this.llFt3j = llFt3j;
    this.llFt5j = llFt5j;
    this.llZtzx = llZtzx;
    this.llZxjs = llZxjs;
    this.llZxz = llZxz;
    this.recy = recy;
    this.refreshLayout = refreshLayout;
    this.tvBq = tvBq;
    this.tvDept = tvDept;
    this.tvDocter = tvDocter;
    this.tvDpg = tvDpg;
    this.tvDzx = tvDzx;
    this.tvFadzz = tvFadzz;
    this.tvFt3j = tvFt3j;
    this.tvFt5j = tvFt5j;
    this.tvNull = tvNull;
    this.tvSearch = tvSearch;
    this.tvZtzx = tvZtzx;
    this.tvZxjs = tvZxjs;
    this.tvZxz = tvZxz;
    this.viewTitle = viewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Satisfies ViewBinding by returning the same view that was passed into bind, which is the
    // view a fragment would use as its content.
    return rootView;
  }

  @NonNull
  public static FragmentPatientBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the inflated root gets no layout parameters from a container and is
    // attached nowhere; the caller must add it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPatientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, even when attachToParent is true: the parent only
    // supplies fitting layout parameters, and attaching is done by hand just below, so the view
    // passed to bind is this layout's own root and not the parent.
    View root = inflater.inflate(R.layout.fragment_patient, parent, false);
    // A true attachToParent with a null parent reaches addView on null and throws
    // NullPointerException, so callers that want attachment must pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPatientBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path after it; id is set
    // before each lookup, so after a break it holds the id that was not found.
    missingId: {
      id = R.id.et_patient;
      // findChildViewById searches the descendants of rootView, and its result is cast to the
      // local's type, so a view of another class at this id fails with ClassCastException rather
      // than returning null.
      EditText etPatient = ViewBindings.findChildViewById(rootView, id);
      if (etPatient == null) {
        break missingId;
      }

      id = R.id.ll_bq;
      LinearLayout llBq = ViewBindings.findChildViewById(rootView, id);
      if (llBq == null) {
        break missingId;
      }

      id = R.id.ll_dpg;
      LinearLayout llDpg = ViewBindings.findChildViewById(rootView, id);
      if (llDpg == null) {
        break missingId;
      }

      id = R.id.ll_dzx;
      LinearLayout llDzx = ViewBindings.findChildViewById(rootView, id);
      if (llDzx == null) {
        break missingId;
      }

      id = R.id.ll_fadzz;
      LinearLayout llFadzz = ViewBindings.findChildViewById(rootView, id);
      if (llFadzz == null) {
        break missingId;
      }

      id = R.id.ll_ft3j;
      LinearLayout llFt3j = ViewBindings.findChildViewById(rootView, id);
      if (llFt3j == null) {
        break missingId;
      }

      id = R.id.ll_ft5j;
      LinearLayout llFt5j = ViewBindings.findChildViewById(rootView, id);
      if (llFt5j == null) {
        break missingId;
      }

      id = R.id.ll_ztzx;
      LinearLayout llZtzx = ViewBindings.findChildViewById(rootView, id);
      if (llZtzx == null) {
        break missingId;
      }

      id = R.id.ll_zxjs;
      LinearLayout llZxjs = ViewBindings.findChildViewById(rootView, id);
      if (llZxjs == null) {
        break missingId;
      }

      id = R.id.ll_zxz;
      LinearLayout llZxz = ViewBindings.findChildViewById(rootView, id);
      if (llZxz == null) {
        break missingId;
      }

      id = R.id.recy;
      RecyclerView recy = ViewBindings.findChildViewById(rootView, id);
      if (recy == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.tv_bq;
      TextView tvBq = ViewBindings.findChildViewById(rootView, id);
      if (tvBq == null) {
        break missingId;
      }

      id = R.id.tv_dept;
      TextView tvDept = ViewBindings.findChildViewById(rootView, id);
      if (tvDept == null) {
        break missingId;
      }

      id = R.id.tv_docter;
      TextView tvDocter = ViewBindings.findChildViewById(rootView, id);
      if (tvDocter == null) {
        break missingId;
      }

      id = R.id.tv_dpg;
      TextView tvDpg = ViewBindings.findChildViewById(rootView, id);
      if (tvDpg == null) {
        break missingId;
      }

      id = R.id.tv_dzx;
      TextView tvDzx = ViewBindings.findChildViewById(rootView, id);
      if (tvDzx == null) {
        break missingId;
      }

      id = R.id.tv_fadzz;
      TextView tvFadzz = ViewBindings.findChildViewById(rootView, id);
      if (tvFadzz == null) {
        break missingId;
      }

      id = R.id.tv_ft3j;
      TextView tvFt3j = ViewBindings.findChildViewById(rootView, id);
      if (tvFt3j == null) {
        break missingId;
      }

      id = R.id.tv_ft5j;
      TextView tvFt5j = ViewBindings.findChildViewById(rootView, id);
      if (tvFt5j == null) {
        break missingId;
      }

      id = R.id.tv_null;
      TextView tvNull = ViewBindings.findChildViewById(rootView, id);
      if (tvNull == null) {
        break missingId;
      }

      id = R.id.tv_search;
      TextView tvSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvSearch == null) {
        break missingId;
      }

      id = R.id.tv_ztzx;
      TextView tvZtzx = ViewBindings.findChildViewById(rootView, id);
      if (tvZtzx == null) {
        break missingId;
      }

      id = R.id.tv_zxjs;
      TextView tvZxjs = ViewBindings.findChildViewById(rootView, id);
      if (tvZxjs == null) {
        break missingId;
      }

      id = R.id.tv_zxz;
      TextView tvZxz = ViewBindings.findChildViewById(rootView, id);
      if (tvZxz == null) {
        break missingId;
      }

      id = R.id.view_title;
      // Looked up as a plain View because it is the root of an included layout;
      // ViewTitleTranBinding.bind then resolves that layout's own children.
      View viewTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewTitle == null) {
        break missingId;
      }
      ViewTitleTranBinding binding_viewTitle = ViewTitleTranBinding.bind(viewTitle);

      // Reached only when all 26 lookups have succeeded; the cast assumes the layout root is a
      // LinearLayout.
      return new FragmentPatientBinding((LinearLayout) rootView, etPatient, llBq, llDpg, llDzx,
          llFadzz, llFt3j, llFt5j, llZtzx, llZxjs, llZxz, recy, refreshLayout, tvBq, tvDept,
          tvDocter, tvDpg, tvDzx, tvFadzz, tvFt3j, tvFt5j, tvNull, tvSearch, tvZtzx, tvZxjs, tvZxz,
          binding_viewTitle);
    }
    // Turns the numeric id into its resource name for the message; for example, if ll_bq is
    // absent, the text ends with that id's full name in package:id/entry form, ending in id/ll_bq.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown before any instance exists, so callers never get a partly bound object; it marks a
    // layout that lacks a required id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
