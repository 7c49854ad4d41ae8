/*
 * Connects the repair screen's layout views to the activity's fields and sends their clicks to it.
 * bind looks up each view id in source, casts the view to the field's type and stores it. Eight of
 * the eleven views also get a click listener that forwards to the activity's single onViewClicked,
 * which branches on the view id. unbind clears the same eleven fields.
 */
package com.pelvivel.schoolBus.home.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelvivel.schoolBus.R;

/**
 * T is bounded by the activity type, so the binder can assign that activity's package-visible
 * fields directly without reflection.
 */
public class DeviceRepairActivity$$ViewBinder<T extends DeviceRepairActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent from source, so every
    // bound id must exist in the inflated layout. The single variable view is reused for each
    // lookup.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    // DebouncingOnClickListener drops repeated clicks until it re-enables itself on a later
    // main-thread post, so a quick double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed on so onViewClicked can tell the shared handler's sources
        // apart by their ids.
        target.onViewClicked(v);
      }
    });
    // tvTitle, edtTel and edtContent are bound as fields only and get no click listener.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.iv_right, "field 'ivRight' and method 'onViewClicked'");
    target.ivRight = finder.castView(view, R.id.iv_right, "field 'ivRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_num_car, "field 'tvNumCar' and method 'onViewClicked'");
    target.tvNumCar = finder.castView(view, R.id.tv_num_car, "field 'tvNumCar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.edt_tel, "field 'edtTel'");
    target.edtTel = finder.castView(view, R.id.edt_tel, "field 'edtTel'");
    view = finder.findRequiredView(source, R.id.edt_content, "field 'edtContent'");
    target.edtContent = finder.castView(view, R.id.edt_content, "field 'edtContent'");
    view = finder.findRequiredView(source, R.id.iv_add_one, "field 'ivAddOne' and method 'onViewClicked'");
    target.ivAddOne = finder.castView(view, R.id.iv_add_one, "field 'ivAddOne'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_add_two, "field 'ivAddTwo' and method 'onViewClicked'");
    target.ivAddTwo = finder.castView(view, R.id.iv_add_two, "field 'ivAddTwo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_add_three, "field 'ivAddThree' and method 'onViewClicked'");
    target.ivAddThree = finder.castView(view, R.id.iv_add_three, "field 'ivAddThree'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = finder.castView(view, R.id.btn_submit, "field 'btnSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_district, "field 'tvDistrict' and method 'onViewClicked'");
    target.tvDistrict = finder.castView(view, R.id.tv_district, "field 'tvDistrict'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared here; the listeners attached in bind stay on the views
    // themselves.
    target.ivBack = null;
    target.tvTitle = null;
    target.ivRight = null;
    target.tvNumCar = null;
    target.edtTel = null;
    target.edtContent = null;
    target.ivAddOne = null;
    target.ivAddTwo = null;
    target.ivAddThree = null;
    target.btnSubmit = null;
    target.tvDistrict = null;
  }
}
