/*
 * Attaches the login screen's views to the matching fields of a LoginActivity and later clears
 * them. bind looks up each view by its resource id in the given source, casts it to the field's
 * declared type and stores it on the target. unbind sets the same eight fields back to null, so
 * the target stops holding references to those views. ButterKnife.bind(this) in LoginActivity
 * reaches bind, so the layout must already be set when it runs.
 */
package com.pelvivel.schoolBus.leftmenu.view;

import android.view.View;

import butterknife.ButterKnife;

import com.pelvivel.schoolBus.R;

public class LoginActivity$$ViewBinder<T extends com.pelvivel.schoolBus.leftmenu.view.LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the quoted field in its message, when the id is absent from
    // the layout. A renamed or removed id therefore breaks binding at runtime.
    view = finder.findRequiredView(source, R.id.edt_mobile, "field 'edtMobile'");
    target.edtMobile = finder.castView(view, R.id.edt_mobile, "field 'edtMobile'");
    view = finder.findRequiredView(source, R.id.edt_pwd, "field 'edtPwd'");
    target.edtPwd = finder.castView(view, R.id.edt_pwd, "field 'edtPwd'");
    view = finder.findRequiredView(source, R.id.tv_job, "field 'tvJob'");
    target.tvJob = finder.castView(view, R.id.tv_job, "field 'tvJob'");
    view = finder.findRequiredView(source, R.id.checkbox, "field 'checkbox'");
    target.checkbox = finder.castView(view, R.id.checkbox, "field 'checkbox'");
    view = finder.findRequiredView(source, R.id.tv_remind_pwd, "field 'tvRemindPwd'");
    target.tvRemindPwd = finder.castView(view, R.id.tv_remind_pwd, "field 'tvRemindPwd'");
    view = finder.findRequiredView(source, R.id.tv_forget_pwd, "field 'tvForgetPwd'");
    target.tvForgetPwd = finder.castView(view, R.id.tv_forget_pwd, "field 'tvForgetPwd'");
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin'");
    target.btnLogin = finder.castView(view, R.id.btn_login, "field 'btnLogin'");
    view = finder.findRequiredView(source, R.id.tv_register, "field 'tvRegister'");
    target.tvRegister = finder.castView(view, R.id.tv_register, "field 'tvRegister'");
  }

  /**
   * Nulls exactly the fields that bind sets, so the two lists must change together when a view is
   * added.
   */
  @Override public void unbind(T target) {
    target.edtMobile = null;
    target.edtPwd = null;
    target.tvJob = null;
    target.checkbox = null;
    target.tvRemindPwd = null;
    target.tvForgetPwd = null;
    target.btnLogin = null;
    target.tvRegister = null;
  }
}
