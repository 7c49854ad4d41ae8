/*
 * Binds the road-hazard screen's views to the fields of a RoadDangerActivity. For each view id,
 * bind looks the view up in source and casts it into the matching field. Most of the views also
 * get a debounced click listener that forwards to the one shared handler, target.onViewClicked.
 * tvTitle and edtContent get no listener. unbind sets every bound field back to null, so bind must
 * run before the activity reads any of these fields.
 */
package com.pelvivel.schoolBus.home.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelvivel.schoolBus.R;

/**
 * Generic over T so the same binder can fill a subclass of RoadDangerActivity, since only the
 * fields and onViewClicked declared there are touched.
 */
public class RoadDangerActivity$$ViewBinder<T extends RoadDangerActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup is "required": if an id is absent from source, ButterKnife fails at bind time
     * and uses the quoted description in its error, instead of leaving a null field to fail later.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for each view that needs both a field and a listener, so the
        // listener is attached to the same instance that was stored in the field.
        View view;
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
        // DebouncingOnClickListener drops a second click that arrives before it re-enables itself
        // on the main thread, so a quick double tap runs onViewClicked only once; the handler then
        // switches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The title is display-only, so it is looked up and cast in one expression with no
        // listener.
        target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.tv_route, "field 'tvRoute' and method 'onViewClicked'");
        target.tvRoute = finder.castView(view, R.id.tv_route, "field 'tvRoute'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The content box is read only at submit time, so like the title it gets a field but no
        // click handler.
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
        view = finder.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
        target.btnSubmit = finder.castView(view, R.id.btn_submit, "field 'btnSubmit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_school, "field 'tvSchool' and method 'onViewClicked'");
        target.tvSchool = finder.castView(view, R.id.tv_school, "field 'tvSchool'");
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
        view = finder.findRequiredView(source, R.id.tv_org, "field 'tvOrg' and method 'onViewClicked'");
        target.tvOrg = finder.castView(view, R.id.tv_org, "field 'tvOrg'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Clears exactly the fields that bind filled. Listeners stay on the views themselves, so a
     * click after unbind would still reach onViewClicked with these fields null.
     */
    @Override
    public void unbind(T target) {
        target.ivBack = null;
        target.tvTitle = null;
        target.tvRoute = null;
        target.edtContent = null;
        target.ivAddOne = null;
        target.ivAddTwo = null;
        target.ivAddThree = null;
        target.btnSubmit = null;
        target.tvSchool = null;
        target.tvNumCar = null;
        target.tvOrg = null;
    }
}
