/*
 * Connects the detail screen's views to its fields for ButterKnife: bind looks up each view by id
 * in source, casts it into the matching field of target, and routes back-arrow taps to
 * target.onViewClicked. unbind clears the same eleven fields, so a field added to one method must
 * be added to the other.
 */
package com.pelvivel.schoolBus.home.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelvivel.schoolBus.R;

public class TrainDetailActivity$$ViewBinder<T extends com.pelvivel.schoolBus.home.view.TrainDetailActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string goes into ButterKnife's error message, because findRequiredView fails
    // instead of returning null when the id is not in the layout.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    // The debouncing listener drops repeat taps that come in quick succession, so a double tap on
    // back calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // Each of these lines fails binding if the id is absent or the view cannot be cast to the
    // field's type; for example, videoView needs a VideoView.
    target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
    target.tvPlace = finder.castView(finder.findRequiredView(source, R.id.tv_place, "field 'tvPlace'"), R.id.tv_place, "field 'tvPlace'");
    target.tvDate = finder.castView(finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'"), R.id.tv_date, "field 'tvDate'");
    target.tvAim = finder.castView(finder.findRequiredView(source, R.id.tv_aim, "field 'tvAim'"), R.id.tv_aim, "field 'tvAim'");
    target.tvParticipate = finder.castView(finder.findRequiredView(source, R.id.tv_participate, "field 'tvParticipate'"), R.id.tv_participate, "field 'tvParticipate'");
    target.tvContent = finder.castView(finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'"), R.id.tv_content, "field 'tvContent'");
    target.ivAddOne = finder.castView(finder.findRequiredView(source, R.id.iv_add_one, "field 'ivAddOne'"), R.id.iv_add_one, "field 'ivAddOne'");
    target.ivAddTwo = finder.castView(finder.findRequiredView(source, R.id.iv_add_two, "field 'ivAddTwo'"), R.id.iv_add_two, "field 'ivAddTwo'");
    target.ivAddThree = finder.castView(finder.findRequiredView(source, R.id.iv_add_three, "field 'ivAddThree'"), R.id.iv_add_three, "field 'ivAddThree'");
    target.videoView = finder.castView(finder.findRequiredView(source, R.id.videoView, "field 'videoView'"), R.id.videoView, "field 'videoView'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every bound field drops the view references, so none of these fields may be read
    // after unbind.
    target.ivBack = null;
    target.tvTitle = null;
    target.tvPlace = null;
    target.tvDate = null;
    target.tvAim = null;
    target.tvParticipate = null;
    target.tvContent = null;
    target.ivAddOne = null;
    target.ivAddTwo = null;
    target.ivAddThree = null;
    target.videoView = null;
  }
}
