/*
 * Connects MainActivity's five bound fields to their views. Clicks on the four menu text views go
 * to onViewClicked through ButterKnife's DebouncingOnClickListener, which filters out rapid repeat
 * clicks. unbind nulls the same five fields.
 */
package com.pelvivel.schoolBus;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelvivel.schoolBus.view.CircleImageView;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // ivHead is only assigned; this binder gives it no click listener.
    view = finder.findRequiredView(source, R.id.iv_head, "field 'ivHead'");
    target.ivHead = finder.castView(view, R.id.iv_head, "field 'ivHead'");
    // Each required lookup fails with a message naming the field and method when the id is missing
    // from the inflated layout.
    view = finder.findRequiredView(source, R.id.tv_personal, "field 'tvPersonal' and method 'onViewClicked'");
    target.tvPersonal = finder.castView(view, R.id.tv_personal, "field 'tvPersonal'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_pwd, "field 'tvPwd' and method 'onViewClicked'");
    target.tvPwd = finder.castView(view, R.id.tv_pwd, "field 'tvPwd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_about, "field 'tvAbout' and method 'onViewClicked'");
    target.tvAbout = finder.castView(view, R.id.tv_about, "field 'tvAbout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_exit, "field 'tvExit' and method 'onViewClicked'");
    target.tvExit = finder.castView(view, R.id.tv_exit, "field 'tvExit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listeners set in bind stay on the views.
    target.ivHead = null;
    target.tvPersonal = null;
    target.tvPwd = null;
    target.tvAbout = null;
    target.tvExit = null;
  }
}
