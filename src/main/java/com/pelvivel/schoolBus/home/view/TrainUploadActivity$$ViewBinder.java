/*
 * Connects the upload form's views to its fields for ButterKnife: bind finds each of the twelve
 * views by id in source and casts it into target. Seven of them also get a click listener: back,
 * the three photo slots, the video thumbnail, submit and the date text. Every listener passes the
 * clicked view to the single onViewClicked(View), which tells them apart by id, so a new clickable
 * view needs both a listener here and a case there. unbind clears the same twelve fields.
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

public class TrainUploadActivity$$ViewBinder<T extends com.pelvivel.schoolBus.home.view.TrainUploadActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The view variable is reused: each clickable view is found once, stored in its field, and
    // then given its listener.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passing p0 lets onViewClicked switch on its id, and the debouncing listener drops quick
        // repeat taps.
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
    // Fields with no click handling are found and cast in one step, and a missing id or a wrong
    // view type fails binding.
    target.edtPlace = finder.castView(finder.findRequiredView(source, R.id.edt_place, "field 'edtPlace'"), R.id.edt_place, "field 'edtPlace'");
    target.edtAim = finder.castView(finder.findRequiredView(source, R.id.edt_aim, "field 'edtAim'"), R.id.edt_aim, "field 'edtAim'");
    target.edtParticipate = finder.castView(finder.findRequiredView(source, R.id.edt_participate, "field 'edtParticipate'"), R.id.edt_participate, "field 'edtParticipate'");
    target.edtContent = finder.castView(finder.findRequiredView(source, R.id.edt_content, "field 'edtContent'"), R.id.edt_content, "field 'edtContent'");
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
    // The video thumbnail goes to the same handler, whose case for this id opens the video
    // chooser.
    view = finder.findRequiredView(source, R.id.iv_add_video, "field 'ivAddVideo' and method 'onViewClicked'");
    target.ivAddVideo = finder.castView(view, R.id.iv_add_video, "field 'ivAddVideo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tv_date is a plain TextView, yet it is clickable here, and the shared handler opens the date
    // picker from it.
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate' and method 'onViewClicked'");
    target.tvDate = finder.castView(view, R.id.tv_date, "field 'tvDate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clearing every bound field drops the view references, so these fields must not be read after
    // unbind.
    target.ivBack = null;
    target.tvTitle = null;
    target.edtPlace = null;
    target.edtAim = null;
    target.edtParticipate = null;
    target.edtContent = null;
    target.ivAddOne = null;
    target.ivAddTwo = null;
    target.ivAddThree = null;
    target.btnSubmit = null;
    target.ivAddVideo = null;
    target.tvDate = null;
  }
}
