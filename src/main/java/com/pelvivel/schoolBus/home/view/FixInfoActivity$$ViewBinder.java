/*
 * Binds the fifteen view fields of FixInfoActivity from an inflated layout, and routes taps on
 * thirteen of them to the activity's single onViewClicked method, which tells them apart by view
 * id. tvTitle and edtMileage are bound as fields only and get no click listener. bind must run
 * before the activity reads any of these fields. unbind clears the same fifteen fields afterwards.
 */
package com.pelvivel.schoolBus.home.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelvivel.schoolBus.R;

public class FixInfoActivity$$ViewBinder<T extends FixInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView looks each id up in source and fails at bind time if the layout lacks it; the
   * quoted text names the field and method that needed the view, for use in that failure message.
   * castView then casts the found view to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local holds each found view long enough to both store it in its field and attach its
    // listener.
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // dispatched, so a double tap on a button such as submit reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The title is only written by the activity, so it is looked up and cast in one step with no
    // listener.
    target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_school, "field 'tvSchool' and method 'onViewClicked'");
    target.tvSchool = finder.castView(view, R.id.tv_school, "field 'tvSchool'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_num_car, "field 'tvNumCar' and method 'onViewClicked'");
    target.tvNumCar = finder.castView(view, R.id.tv_num_car, "field 'tvNumCar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The content field also forwards clicks, but onViewClicked has no branch for edt_content, so
    // its switch matches nothing and typing goes on as normal.
    view = finder.findRequiredView(source, R.id.edt_content, "field 'edtContent' and method 'onViewClicked'");
    target.edtContent = finder.castView(view, R.id.edt_content, "field 'edtContent'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_add_one, "field 'ivAddOne' and method 'onViewClicked'");
    target.ivAddOne = finder.castView(view, R.id.iv_add_one, "field 'ivAddOne'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_add_two, "field 'ivAddTwo' and method 'onViewClicked'");
    target.ivAddTwo = finder.castView(view, R.id.iv_add_two, "field 'ivAddTwo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_add_three, "field 'ivAddThree' and method 'onViewClicked'");
    target.ivAddThree = finder.castView(view, R.id.iv_add_three, "field 'ivAddThree'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = finder.castView(view, R.id.btn_submit, "field 'btnSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_right, "field 'ivRight' and method 'onViewClicked'");
    target.ivRight = finder.castView(view, R.id.iv_right, "field 'ivRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_fix_type, "field 'tvFixType' and method 'onViewClicked'");
    target.tvFixType = finder.castView(view, R.id.tv_fix_type, "field 'tvFixType'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The mileage field gets no click listener, so taps on it only edit its text.
    target.edtMileage = finder.castView(finder.findRequiredView(source, R.id.edt_mileage, "field 'edtMileage'"), R.id.edt_mileage, "field 'edtMileage'");
    view = finder.findRequiredView(source, R.id.tv_district, "field 'tvDistrict' and method 'onViewClicked'");
    target.tvDistrict = finder.castView(view, R.id.tv_district, "field 'tvDistrict'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate' and method 'onViewClicked'");
    target.tvDate = finder.castView(view, R.id.tv_date, "field 'tvDate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_date_next, "field 'tvDateNext' and method 'onViewClicked'");
    target.tvDateNext = finder.castView(view, R.id.tv_date_next, "field 'tvDateNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Each field set in bind is nulled here, so the activity object no longer refers to the views
   * once it is unbound. Listeners already attached to the views are not removed.
   */
  @Override public void unbind(T target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.tvSchool = null;
    target.tvNumCar = null;
    target.edtContent = null;
    target.ivAddOne = null;
    target.ivAddTwo = null;
    target.ivAddThree = null;
    target.btnSubmit = null;
    target.ivRight = null;
    target.tvFixType = null;
    target.edtMileage = null;
    target.tvDistrict = null;
    target.tvDate = null;
    target.tvDateNext = null;
  }
}
