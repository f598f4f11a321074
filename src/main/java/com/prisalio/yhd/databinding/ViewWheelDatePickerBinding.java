/*
 * Connects the view_wheel_date_picker layout to fields: cancel and done text views and three
 * WheelView instances for day, month and year. Both inflate overloads lead into bind, which
 * resolves the five children in order and casts the root to LinearLayout. If a child cannot be
 * found, bind throws a NullPointerException with the resource name of the first missing one.
 */
package com.prisalio.yhd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisalio.yhd.R;
import com.prisalio.yhd.view.wheeltime.WheelView;

public final class ViewWheelDatePickerBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView tvWheelDateCancel;

  public final TextView tvWheelDateDone;

  public final WheelView wheelDay;

  public final WheelView wheelMonth;

  public final WheelView wheelYear;

  private ViewWheelDatePickerBinding(LinearLayout rootView, TextView tvWheelDateCancel,
      TextView tvWheelDateDone, WheelView wheelDay, WheelView wheelMonth, WheelView wheelYear) {
    this.rootView = rootView;
    this.tvWheelDateCancel = tvWheelDateCancel;
    this.tvWheelDateDone = tvWheelDateDone;
    this.wheelDay = wheelDay;
    this.wheelMonth = wheelMonth;
    this.wheelYear = wheelYear;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ViewWheelDatePickerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ViewWheelDatePickerBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // parent only supplies layout params here. The root joins it through addView when
    // attachToParent is true, so that flag needs a non-null parent.
    View root = inflater.inflate(R.layout.view_wheel_date_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ViewWheelDatePickerBinding bind(View rootView) {
    int id;
    // Order matters for error reporting: if both wheel_day and wheel_year are missing, the break
    // after wheel_day leaves id at wheel_day, so only that name appears in the message.
    missingId: {
      id = R.id.tv_wheel_date_cancel;
      TextView tvWheelDateCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvWheelDateCancel == null) {
        break missingId;
      }

      id = R.id.tv_wheel_date_done;
      TextView tvWheelDateDone = ViewBindings.findChildViewById(rootView, id);
      if (tvWheelDateDone == null) {
        break missingId;
      }

      id = R.id.wheel_day;
      WheelView wheelDay = ViewBindings.findChildViewById(rootView, id);
      if (wheelDay == null) {
        break missingId;
      }

      id = R.id.wheel_month;
      WheelView wheelMonth = ViewBindings.findChildViewById(rootView, id);
      if (wheelMonth == null) {
        break missingId;
      }

      id = R.id.wheel_year;
      WheelView wheelYear = ViewBindings.findChildViewById(rootView, id);
      if (wheelYear == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null; the cast requires a LinearLayout
      // root.
      return new ViewWheelDatePickerBinding((LinearLayout) rootView, tvWheelDateCancel,
          tvWheelDateDone, wheelDay, wheelMonth, wheelYear);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
