/*
 * Binds HomeActivity's four view fields to the views with matching ids once the parent binder has
 * bound its own fields, sends clicks on the position label to onViewClicked, and clears the same
 * four fields on unbind.
 */
package com.pelvivel.schoolBus.home.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelvivel.schoolBus.MainActivity$$ViewBinder;
import com.pelvivel.schoolBus.R;

public class HomeActivity$$ViewBinder<T extends HomeActivity> extends MainActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The parent bind runs first, so the fields of the base class are set before these four.
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.tv_position, "field 'tvPosition' and method 'onViewClicked'");
        target.tvPosition = finder.castView(view, R.id.tv_position, "field 'tvPosition'");
        // A debouncing listener drops a click that comes right after one it has just handled, so a
        // double tap opens the position screen once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.mainviewPager = finder.castView(finder.findRequiredView(source, R.id.mainviewPager, "field 'mainviewPager'"), R.id.mainviewPager, "field 'mainviewPager'");
        target.llDot = finder.castView(finder.findRequiredView(source, R.id.ll_dot, "field 'llDot'"), R.id.ll_dot, "field 'llDot'");
        target.mygridview = finder.castView(finder.findRequiredView(source, R.id.mygridview, "field 'mygridview'"), R.id.mygridview, "field 'mygridview'");
    }

    @Override
    public void unbind(T target) {
        // Each field bound in bind is set back to null here, so the activity no longer holds its
        // views.
        super.unbind(target);

        target.tvPosition = null;
        target.mainviewPager = null;
        target.llDot = null;
        target.mygridview = null;
    }
}
