/*
 * Connects a ClearDangerActivity's widget fields and its click handler to the views of its layout.
 * bind looks up eleven views by id and stores each in the matching field. For the seven that also
 * appear in the activity's @OnClick list, it attaches a listener that forwards the click to
 * onViewClicked. unbind later nulls all eleven fields. ButterKnife.bind(this) in the activity's
 * initView finds this class by name and runs bind, so the layout must already be set.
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

public class ClearDangerActivity$$ViewBinder<T extends ClearDangerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is not in source, so a layout
    // without iv_back stops binding here instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    // castView receives the same view that was just found, so the field and the click listener
    // refer to one object.
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    // Each listener is a DebouncingOnClickListener, which drops rapid repeated clicks before they
    // reach doClick; all seven call the one handler, which branches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The title and the three edit fields take no click handler, so they are found and cast in a
    // single expression.
    target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
    target.edtUnit = finder.castView(finder.findRequiredView(source, R.id.edt_unit, "field 'edtUnit'"), R.id.edt_unit, "field 'edtUnit'");
    target.edtPerson = finder.castView(finder.findRequiredView(source, R.id.edt_person, "field 'edtPerson'"), R.id.edt_person, "field 'edtPerson'");
    view = finder.findRequiredView(source, R.id.tv_result, "field 'tvResult' and method 'onViewClicked'");
    target.tvResult = finder.castView(view, R.id.tv_result, "field 'tvResult'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.edtContent = finder.castView(finder.findRequiredView(source, R.id.edt_content, "field 'edtContent'"), R.id.edt_content, "field 'edtContent'");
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
    view = finder.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onViewClicked'");
    target.btnSave = finder.castView(view, R.id.btn_save, "field 'btnSave'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate' and method 'onViewClicked'");
    target.tvDate = finder.castView(view, R.id.tv_date, "field 'tvDate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Clearing every field releases the views so the target holds no references after unbinding; a
   * field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.edtUnit = null;
    target.edtPerson = null;
    target.tvResult = null;
    target.edtContent = null;
    target.ivAddOne = null;
    target.ivAddTwo = null;
    target.ivAddThree = null;
    target.btnSave = null;
    target.tvDate = null;
  }
}
