/*
 * Wires InsuranceUploadActivity's layout to its fields and its click handler. bind looks up each
 * view by id in source, casts it to the field's type and stores it on target. Eight of the eleven
 * views also get a listener that forwards the click to target.onViewClicked, which tells them
 * apart by id. unbind clears the same eleven fields, so the fields are usable only between bind
 * and unbind.
 */
package com.pelvivel.schoolBus.home.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelvivel.schoolBus.R;

@SuppressWarnings("unchecked")
public class InsuranceUploadActivity$$ViewBinder<T extends InsuranceUploadActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails with an error naming the quoted field and method when the id is not
     * found in source. castView does the same when the view does not match the field's type. So
     * every id here must exist in the inflated layout.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // view is reused for each clickable view, so the listener can be attached to the same
        // object just stored in the field.
        View view;
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
        // All eight listeners call the same onViewClicked with the clicked view, and the
        // debouncing base class drops further clicks that come in right after one is accepted.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // tvTitle, tvNumCar and tvSchool are only bound, with no click handler.
        target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
        target.tvNumCar = finder.castView(finder.findRequiredView(source, R.id.tv_num_car, "field 'tvNumCar'"), R.id.tv_num_car, "field 'tvNumCar'");
        target.tvSchool = finder.castView(finder.findRequiredView(source, R.id.tv_school, "field 'tvSchool'"), R.id.tv_school, "field 'tvSchool'");
        view = finder.findRequiredView(source, R.id.iv_add_one, "field 'ivAddOne' and method 'onViewClicked'");
        target.ivAddOne = finder.castView(view, R.id.iv_add_one, "field 'ivAddOne'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_add_two, "field 'ivAddTwo' and method 'onViewClicked'");
        target.ivAddTwo = finder.castView(view, R.id.iv_add_two, "field 'ivAddTwo'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_add_three, "field 'ivAddThree' and method 'onViewClicked'");
        target.ivAddThree = finder.castView(view, R.id.iv_add_three, "field 'ivAddThree'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
        target.btnSubmit = finder.castView(view, R.id.btn_submit, "field 'btnSubmit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate' and method 'onViewClicked'");
        target.tvDate = finder.castView(view, R.id.tv_date, "field 'tvDate'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_date2, "field 'tvDate2' and method 'onViewClicked'");
        target.tvDate2 = finder.castView(view, R.id.tv_date2, "field 'tvDate2'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_date3, "field 'tvDate3' and method 'onViewClicked'");
        target.tvDate3 = finder.castView(view, R.id.tv_date3, "field 'tvDate3'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override public void unbind(T target) {
        // Only the field references are cleared; the click listeners set in bind stay on their
        // views.
        target.ivBack = null;
        target.tvTitle = null;
        target.tvNumCar = null;
        target.tvSchool = null;
        target.ivAddOne = null;
        target.ivAddTwo = null;
        target.ivAddThree = null;
        target.btnSubmit = null;
        target.tvDate = null;
        target.tvDate2 = null;
        target.tvDate3 = null;
    }
}
