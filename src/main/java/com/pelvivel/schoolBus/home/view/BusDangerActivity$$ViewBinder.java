/*
 * Connects BusDangerActivity's view fields to the views in its layout and sends their clicks to
 * one handler. bind looks each id up in source, casts the view into the matching field and, for
 * eight of the ten views, attaches a listener that calls target.onViewClicked with the clicked
 * view. The title text and the content edit box get no listener. unbind clears all ten fields so
 * the activity no longer refers to its views.
 */
package com.pelvivel.schoolBus.home.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelvivel.schoolBus.R;

public class BusDangerActivity$$ViewBinder<T extends BusDangerActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field and method when the id is not
    // in the layout, so a layout missing any of these ids stops binding at once.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    // DebouncingOnClickListener ignores a second click that comes before the first one has been
    // handled, so a double tap cannot run the same action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The title is only written to by the activity, so it gets no click listener. The content box
    // below is handled the same way.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_school, "field 'tvSchool' and method 'onViewClicked'");
    target.tvSchool = finder.castView(view, R.id.tv_school, "field 'tvSchool'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_num_car, "field 'tvNumCar' and method 'onViewClicked'");
    target.tvNumCar = finder.castView(view, R.id.tv_num_car, "field 'tvNumCar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.edt_content, "field 'edtContent'");
    target.edtContent = finder.castView(view, R.id.edt_content, "field 'edtContent'");
    view = finder.findRequiredView(source, R.id.iv_add_one, "field 'ivAddOne' and method 'onViewClicked'");
    target.ivAddOne = finder.castView(view, R.id.iv_add_one, "field 'ivAddOne'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_add_two, "field 'ivAddTwo' and method 'onViewClicked'");
    target.ivAddTwo = finder.castView(view, R.id.iv_add_two, "field 'ivAddTwo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_add_three, "field 'ivAddThree' and method 'onViewClicked'");
    target.ivAddThree = finder.castView(view, R.id.iv_add_three, "field 'ivAddThree'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = finder.castView(view, R.id.btn_submit, "field 'btnSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_district, "field 'tvDistrict' and method 'onViewClicked'");
    target.tvDistrict = finder.castView(view, R.id.tv_district, "field 'tvDistrict'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Every field set in bind is nulled here, but the listeners stay on the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.tvSchool = null;
    target.tvNumCar = null;
    target.edtContent = null;
    target.ivAddOne = null;
    target.ivAddTwo = null;
    target.ivAddThree = null;
    target.btnSubmit = null;
    target.tvDistrict = null;
  }
}
