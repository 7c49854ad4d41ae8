/*
 * Binds the complaint screen's twelve view fields to views in the inflated layout and routes taps
 * on ten of them to one shared click handler. bind looks up each view by its resource id through
 * the finder, casts it to the field's type and stores it on the target. For every view except
 * tvTitle and edtTitle it also attaches a listener that forwards the tapped view to
 * target.onViewClicked, which tells the views apart by id. unbind clears the twelve field
 * references again, so bind has to run before any field is read and unbind after the last use.
 */
package com.pelvivel.schoolBus.home.view;

import android.view.View;

import butterknife.ButterKnife;

import com.pelvivel.schoolBus.R;

public class ComplaintActivity$$ViewBinder<T extends ComplaintActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for each view that needs both a field and a click listener, so every
        // listener is attached to the view fetched just before it.
        View view;
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
        // ButterKnife's debouncing listener drops a repeated tap that arrives before the previous
        // one has been handled, so a double tap on submit does not fire twice through this path.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every forwarded click lands in the same method, so adding a clickable view here
                // also needs a matching case in the activity's switch.
                target.onViewClicked(v);
            }
        });
        // The title label is bound without a listener because it is only written to, never tapped.
        target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.tv_school, "field 'tvSchool' and method 'onViewClicked'");
        target.tvSchool = finder.castView(view, R.id.tv_school, "field 'tvSchool'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_num_car, "field 'tvNumCar' and method 'onViewClicked'");
        target.tvNumCar = finder.castView(view, R.id.tv_num_car, "field 'tvNumCar'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.edt_content, "field 'edtContent' and method 'onViewClicked'");
        target.edtContent = finder.castView(view, R.id.edt_content, "field 'edtContent'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_add_one, "field 'ivAddOne' and method 'onViewClicked'");
        target.ivAddOne = finder.castView(view, R.id.iv_add_one, "field 'ivAddOne'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_add_two, "field 'ivAddTwo' and method 'onViewClicked'");
        target.ivAddTwo = finder.castView(view, R.id.iv_add_two, "field 'ivAddTwo'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_add_three, "field 'ivAddThree' and method 'onViewClicked'");
        target.ivAddThree = finder.castView(view, R.id.iv_add_three, "field 'ivAddThree'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
        target.btnSubmit = finder.castView(view, R.id.btn_submit, "field 'btnSubmit'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.checkbox_hide, "field 'checkboxHide' and method 'onViewClicked'");
        target.checkboxHide = finder.castView(view, R.id.checkbox_hide, "field 'checkboxHide'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The title input is bound without a listener, so taps on it go to the EditText's own
        // handling only.
        target.edtTitle = finder.castView(finder.findRequiredView(source, R.id.edt_title, "field 'edtTitle'"), R.id.edt_title, "field 'edtTitle'");
        view = finder.findRequiredView(source, R.id.tv_district, "field 'tvDistrict' and method 'onViewClicked'");
        target.tvDistrict = finder.castView(view, R.id.tv_district, "field 'tvDistrict'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Clears only the field references on the target. The views themselves and the listeners
     * attached in bind are not touched.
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
        target.checkboxHide = null;
        target.edtTitle = null;
        target.tvDistrict = null;
    }
}
