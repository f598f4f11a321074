/*
 * Holds typed references to the 37 child views of the fragment_home layout plus its LinearLayout
 * root. inflate creates the tree and hands its root to bind, which looks up each child by id among
 * the root's descendants in a fixed order. Only after every lookup succeeds does bind pass all
 * views to the private constructor, so each public field is non-null for the life of the binding.
 * The first id that cannot be found stops bind with an exception naming that resource, and no
 * partial binding is returned. Calling code reads and updates the screen only through these fields
 * and getRoot.
 */
package com.prisalio.yhd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisalio.yhd.R;
import com.prisalio.yhd.view.CircleImageView;

/**
 * Binding for the home tab: the doctor and nurse panels, the statistics tiles, the shortcuts and
 * the follow-up list.
 */
public final class FragmentHomeBinding implements ViewBinding {
  /**
   * The root must be a LinearLayout, since bind casts the view it receives to this type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found under fl_gyfwhz by its own lookup; bind does not check that tvGyfwhz or tvGyfwhzAdd sit
   * inside this frame.
   */
  @NonNull
  public final FrameLayout flGyfwhz;

  @NonNull
  public final FrameLayout flJdhz;

  @NonNull
  public final FrameLayout flKyglhz;

  /**
   * Bound as a plain FrameLayout, not as an include, so no ViewTitleBinding is created for this
   * screen's title area.
   */
  @NonNull
  public final FrameLayout flTitle;

  /**
   * Like the other frames, found from the root rather than from any parent panel, so moving it
   * within the layout does not affect bind.
   */
  @NonNull
  public final FrameLayout flWdhz;

  @NonNull
  public final FrameLayout flZrxz;

  @NonNull
  public final FrameLayout flZxys;

  @NonNull
  public final FrameLayout flZzhz;

  @NonNull
  public final ImageView ivGz;

  /**
   * The lookup's result is assigned to CircleImageView, so iv_header must be declared with that
   * class or bind fails with ClassCastException instead of the missing-view exception.
   */
  @NonNull
  public final CircleImageView ivHeader;

  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final ImageView ivRight;

  /**
   * llDocter and llNurse are both required; findViewById-style lookups also find hidden views, so
   * a GONE container still counts as present.
   */
  @NonNull
  public final LinearLayout llDocter;

  @NonNull
  public final LinearLayout llNurse;

  /**
   * recyHint and recyTop are separate lists with separate ids; the binding only finds them and
   * sets nothing on either.
   */
  @NonNull
  public final RecyclerView recyHint;

  @NonNull
  public final RecyclerView recyTop;

  @NonNull
  public final TextView tvCard;

  @NonNull
  public final TextView tvDbsx;

  @NonNull
  public final TextView tvDzyz;

  @NonNull
  public final TextView tvGyfwhz;

  @NonNull
  public final TextView tvGyfwhzAdd;

  /**
   * Required even though the layout may keep it hidden; bind checks only presence, not visibility.
   */
  @NonNull
  public final TextView tvHintNull;

  @NonNull
  public final TextView tvHospital;

  @NonNull
  public final TextView tvJdhz;

  @NonNull
  public final TextView tvJdhzAdd;

  @NonNull
  public final TextView tvKyglhz;

  @NonNull
  public final TextView tvKyglhzAdd;

  @NonNull
  public final TextView tvLevel;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvQfxx;

  @NonNull
  public final TextView tvSfgl;

  @NonNull
  public final TextView tvWdhz;

  @NonNull
  public final TextView tvWdhzAdd;

  @NonNull
  public final TextView tvYygl;

  @NonNull
  public final TextView tvZrxz;

  @NonNull
  public final TextView tvZxys;

  @NonNull
  public final TextView tvZzhz;

  /**
   * Private, so bind is the only creator. The 37 view arguments are positional and 21 of them are
   * TextViews, so swapping two names in bind's call would still compile and bind the wrong views.
   */
  private FragmentHomeBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flGyfwhz,
      @NonNull FrameLayout flJdhz, @NonNull FrameLayout flKyglhz, @NonNull FrameLayout flTitle,
      @NonNull FrameLayout flWdhz, @NonNull FrameLayout flZrxz, @NonNull FrameLayout flZxys,
      @NonNull FrameLayout flZzhz, @NonNull ImageView ivGz, @NonNull CircleImageView ivHeader,
      @NonNull ImageView ivLeft, @NonNull ImageView ivRight, @NonNull LinearLayout llDocter,
      @NonNull LinearLayout llNurse, @NonNull RecyclerView recyHint, @NonNull RecyclerView recyTop,
      @NonNull TextView tvCard, @NonNull TextView tvDbsx, @NonNull TextView tvDzyz,
      @NonNull TextView tvGyfwhz, @NonNull TextView tvGyfwhzAdd, @NonNull TextView tvHintNull,
      @NonNull TextView tvHospital, @NonNull TextView tvJdhz, @NonNull TextView tvJdhzAdd,
      @NonNull TextView tvKyglhz, @NonNull TextView tvKyglhzAdd, @NonNull TextView tvLevel,
      @NonNull TextView tvName, @NonNull TextView tvQfxx, @NonNull TextView tvSfgl,
      @NonNull TextView tvWdhz, @NonNull TextView tvWdhzAdd, @NonNull TextView tvYygl,
      @NonNull TextView tvZrxz, @NonNull TextView tvZxys, @NonNull TextView tvZzhz) {
    this.rootView = rootView;
    this.flGyfwhz = flGyfwhz;
    this.flJdhz = flJdhz;
    this.flKyglhz = flKyglhz;
    this.flTitle = flTitle;
    this.flWdhz = flWdhz;
    this.flZrxz = flZrxz;
    this.flZxys = flZxys;
    this.flZzhz = flZzhz;
    this.ivGz = ivGz;
    this.ivHeader = ivHeader;
    this.ivLeft = ivLeft;
    this.ivRight = ivRight;
    this.llDocter = llDocter;
    this.llNurse = llNurse;
    this.recyHint = recyHint;
    this.recyTop = recyTop;
    this.tvCard = tvCard;
    this.tvDbsx = tvDbsx;
    this.tvDzyz = tvDzyz;
    this.tvGyfwhz = tvGyfwhz;
    this.tvGyfwhzAdd = tvGyfwhzAdd;
    this.tvHintNull = tvHintNull;
    this.tvHospital = tvHospital;
    this.tvJdhz = tvJdhz;
    this.tvJdhzAdd = tvJdhzAdd;
    this.tvKyglhz = tvKyglhz;
    this.tvKyglhzAdd = tvKyglhzAdd;
    this.tvLevel = tvLevel;
    this.tvName = tvName;
    this.tvQfxx = tvQfxx;
    this.tvSfgl = tvSfgl;
    this.tvWdhz = tvWdhz;
    this.tvWdhzAdd = tvWdhzAdd;
    this.tvYygl = tvYygl;
    this.tvZrxz = tvZrxz;
    this.tvZxys = tvZxys;
    this.tvZzhz = tvZzhz;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Hosting code uses this root as the fragment's or activity's content view; it is the same
    // object bind received.
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes the root's layout params, but false defers attaching; the addView below
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in alphabetical order of the ids, and the first missing one in that order is
   * reported: if both fl_title and tv_name are absent, the message names fl_title because its
   * lookup runs first.
   */
  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it.
    int id;
    missingId: {
      // Each lookup first sets id, so at every break id names exactly the view that failed.
      id = R.id.fl_gyfwhz;
      FrameLayout flGyfwhz = ViewBindings.findChildViewById(rootView, id);
      if (flGyfwhz == null) {
        break missingId;
      }

      id = R.id.fl_jdhz;
      FrameLayout flJdhz = ViewBindings.findChildViewById(rootView, id);
      if (flJdhz == null) {
        break missingId;
      }

      id = R.id.fl_kyglhz;
      FrameLayout flKyglhz = ViewBindings.findChildViewById(rootView, id);
      if (flKyglhz == null) {
        break missingId;
      }

      id = R.id.fl_title;
      FrameLayout flTitle = ViewBindings.findChildViewById(rootView, id);
      if (flTitle == null) {
        break missingId;
      }

      id = R.id.fl_wdhz;
      FrameLayout flWdhz = ViewBindings.findChildViewById(rootView, id);
      if (flWdhz == null) {
        break missingId;
      }

      id = R.id.fl_zrxz;
      FrameLayout flZrxz = ViewBindings.findChildViewById(rootView, id);
      if (flZrxz == null) {
        break missingId;
      }

      id = R.id.fl_zxys;
      FrameLayout flZxys = ViewBindings.findChildViewById(rootView, id);
      if (flZxys == null) {
        break missingId;
      }

      id = R.id.fl_zzhz;
      FrameLayout flZzhz = ViewBindings.findChildViewById(rootView, id);
      if (flZzhz == null) {
        break missingId;
      }

      id = R.id.iv_gz;
      ImageView ivGz = ViewBindings.findChildViewById(rootView, id);
      if (ivGz == null) {
        break missingId;
      }

      // The assignment casts to CircleImageView; a plain ImageView at this id passes the null
      // check only to fail on that cast.
      id = R.id.iv_header;
      CircleImageView ivHeader = ViewBindings.findChildViewById(rootView, id);
      if (ivHeader == null) {
        break missingId;
      }

      id = R.id.iv_left;
      ImageView ivLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivLeft == null) {
        break missingId;
      }

      id = R.id.iv_right;
      ImageView ivRight = ViewBindings.findChildViewById(rootView, id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.ll_docter;
      LinearLayout llDocter = ViewBindings.findChildViewById(rootView, id);
      if (llDocter == null) {
        break missingId;
      }

      id = R.id.ll_nurse;
      LinearLayout llNurse = ViewBindings.findChildViewById(rootView, id);
      if (llNurse == null) {
        break missingId;
      }

      // Both lists are checked before any TextView; a layout without them fails here regardless of
      // the later ids.
      id = R.id.recy_hint;
      RecyclerView recyHint = ViewBindings.findChildViewById(rootView, id);
      if (recyHint == null) {
        break missingId;
      }

      id = R.id.recy_top;
      RecyclerView recyTop = ViewBindings.findChildViewById(rootView, id);
      if (recyTop == null) {
        break missingId;
      }

      id = R.id.tv_card;
      TextView tvCard = ViewBindings.findChildViewById(rootView, id);
      if (tvCard == null) {
        break missingId;
      }

      id = R.id.tv_dbsx;
      TextView tvDbsx = ViewBindings.findChildViewById(rootView, id);
      if (tvDbsx == null) {
        break missingId;
      }

      id = R.id.tv_dzyz;
      TextView tvDzyz = ViewBindings.findChildViewById(rootView, id);
      if (tvDzyz == null) {
        break missingId;
      }

      id = R.id.tv_gyfwhz;
      TextView tvGyfwhz = ViewBindings.findChildViewById(rootView, id);
      if (tvGyfwhz == null) {
        break missingId;
      }

      id = R.id.tv_gyfwhz_add;
      TextView tvGyfwhzAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvGyfwhzAdd == null) {
        break missingId;
      }

      id = R.id.tv_hint_null;
      TextView tvHintNull = ViewBindings.findChildViewById(rootView, id);
      if (tvHintNull == null) {
        break missingId;
      }

      id = R.id.tv_hospital;
      TextView tvHospital = ViewBindings.findChildViewById(rootView, id);
      if (tvHospital == null) {
        break missingId;
      }

      id = R.id.tv_jdhz;
      TextView tvJdhz = ViewBindings.findChildViewById(rootView, id);
      if (tvJdhz == null) {
        break missingId;
      }

      id = R.id.tv_jdhz_add;
      TextView tvJdhzAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvJdhzAdd == null) {
        break missingId;
      }

      id = R.id.tv_kyglhz;
      TextView tvKyglhz = ViewBindings.findChildViewById(rootView, id);
      if (tvKyglhz == null) {
        break missingId;
      }

      id = R.id.tv_kyglhz_add;
      TextView tvKyglhzAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvKyglhzAdd == null) {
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

      id = R.id.tv_qfxx;
      TextView tvQfxx = ViewBindings.findChildViewById(rootView, id);
      if (tvQfxx == null) {
        break missingId;
      }

      id = R.id.tv_sfgl;
      TextView tvSfgl = ViewBindings.findChildViewById(rootView, id);
      if (tvSfgl == null) {
        break missingId;
      }

      id = R.id.tv_wdhz;
      TextView tvWdhz = ViewBindings.findChildViewById(rootView, id);
      if (tvWdhz == null) {
        break missingId;
      }

      id = R.id.tv_wdhz_add;
      TextView tvWdhzAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvWdhzAdd == null) {
        break missingId;
      }

      id = R.id.tv_yygl;
      TextView tvYygl = ViewBindings.findChildViewById(rootView, id);
      if (tvYygl == null) {
        break missingId;
      }

      id = R.id.tv_zrxz;
      TextView tvZrxz = ViewBindings.findChildViewById(rootView, id);
      if (tvZrxz == null) {
        break missingId;
      }

      id = R.id.tv_zxys;
      TextView tvZxys = ViewBindings.findChildViewById(rootView, id);
      if (tvZxys == null) {
        break missingId;
      }

      // Last of the 37 lookups; reaching the return below means every field has a view.
      id = R.id.tv_zzhz;
      TextView tvZzhz = ViewBindings.findChildViewById(rootView, id);
      if (tvZzhz == null) {
        break missingId;
      }

      // The root cast happens only after all children were found, so a wrong root type surfaces
      // after the missing-view checks.
      return new FragmentHomeBinding((LinearLayout) rootView, flGyfwhz, flJdhz, flKyglhz, flTitle,
          flWdhz, flZrxz, flZxys, flZzhz, ivGz, ivHeader, ivLeft, ivRight, llDocter, llNurse,
          recyHint, recyTop, tvCard, tvDbsx, tvDzyz, tvGyfwhz, tvGyfwhzAdd, tvHintNull, tvHospital,
          tvJdhz, tvJdhzAdd, tvKyglhz, tvKyglhzAdd, tvLevel, tvName, tvQfxx, tvSfgl, tvWdhz,
          tvWdhzAdd, tvYygl, tvZrxz, tvZxys, tvZzhz);
    }
    // For example, a missing tv_name gives "Missing required view with ID:
    // com.prisalio.yhd:id/tv_name".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
