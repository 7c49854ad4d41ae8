/*
 * Binds the twelve views that SuperViseActivity uses to its fields by resource id, and wires ten
 * of them to the activity's single onViewClicked handler. bind runs once per layout and looks each
 * view up in source, casts it to the field's type, and for clickable views attaches a listener
 * that forwards the clicked view. tvTitle and edtTitle are only assigned and get no listener.
 * unbind clears all twelve field references and leaves the listeners on the views.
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

/**
 * Type parameter T lets subclasses of SuperViseActivity reuse the same binder, since every field
 * and the click handler are reached through T.
 */
public class SuperViseActivity$$ViewBinder<T extends SuperViseActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every clickable view, because the same found view both fills the
        // field and receives the listener.
        View view;
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
        // DebouncingOnClickListener drops a repeat click that arrives before the previous one has
        // been handled, so a double tap runs onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The view itself is passed on, and onViewClicked chooses its action by the view's
                // id.
                target.onViewClicked(p0);
            }
        });
        // Lookup and cast happen in one expression because this view needs no click listener.
        target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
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
        view = finder.findRequiredView(source, R.id.edt_content, "field 'edtContent' and method 'onViewClicked'");
        target.edtContent = finder.castView(view, R.id.edt_content, "field 'edtContent'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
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
        // edtTitle is read only as text at submit time, so like tvTitle it is bound without a
        // listener.
        target.edtTitle = finder.castView(finder.findRequiredView(source, R.id.edt_title, "field 'edtTitle'"), R.id.edt_title, "field 'edtTitle'");
        view = finder.findRequiredView(source, R.id.tv_org, "field 'tvOrg' and method 'onViewClicked'");
        target.tvOrg = finder.castView(view, R.id.tv_org, "field 'tvOrg'");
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
     * Only the field references are cleared here; after this the activity must not touch any bound
     * field.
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
        target.edtTitle = null;
        target.tvOrg = null;
        target.tvDistrict = null;
    }
}
