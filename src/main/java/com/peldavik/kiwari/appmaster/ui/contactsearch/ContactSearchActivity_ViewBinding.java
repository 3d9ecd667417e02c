/*
 * Connects ContactSearchActivity's annotated fields and click methods to views found inside a
 * source view, and undoes all of it in unbind. The one-argument constructor uses the activity
 * window's decor view as the source. The description strings name the field or method involved, so
 * a failed required lookup can report which binding broke.
 */
package com.peldavik.kiwari.appmaster.ui.contactsearch;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peldavik.qisme.appmaster.R;

public class ContactSearchActivity_ViewBinding implements Unbinder {
  private ContactSearchActivity target;

  /**
   * These fields keep the clickable views so unbind can remove their listeners.
   */
  private View view2131493630;
  private View view2131493301;
  private View view2131493028;

  @UiThread
  public ContactSearchActivity_ViewBinding(ContactSearchActivity target) {
    // The decor view only holds the layout after setContentView, which is why onCreate calls it
    // before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContactSearchActivity_ViewBinding(final ContactSearchActivity target, View source) {
    this.target = target;

    View view;
    target.layoutCountryCode = Utils.findRequiredViewAsType(source, R.id.layout_country_code, "field 'layoutCountryCode'", LinearLayout.class);
    // One lookup serves both the field and the click method on the same view.
    view = Utils.findRequiredView(source, R.id.tv_country_code, "field 'tvCountryCode' and method 'selectCountryCode'");
    target.tvCountryCode = Utils.castView(view, R.id.tv_country_code, "field 'tvCountryCode'", TextView.class);
    view2131493630 = view;
    // DebouncingOnClickListener collapses rapid repeated clicks into one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectCountryCode();
      }
    });
    target.etContactInput = Utils.findRequiredViewAsType(source, R.id.et_contact_input, "field 'etContactInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_search, "field 'ivSearch' and method 'searchContact'");
    target.ivSearch = Utils.castView(view, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    view2131493301 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.searchContact();
      }
    });
    target.layoutNotFound = Utils.findRequiredViewAsType(source, R.id.layout_not_found, "field 'layoutNotFound'", LinearLayout.class);
    target.layoutContact = Utils.findRequiredViewAsType(source, R.id.layout_contact, "field 'layoutContact'", LinearLayout.class);
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // btn_add has no field, only a click method, so it is held only in view2131493028.
    view = Utils.findRequiredView(source, R.id.btn_add, "method 'addContact'");
    view2131493028 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addContact();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactSearchActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from holding views after unbind.
    target.layoutCountryCode = null;
    target.tvCountryCode = null;
    target.etContactInput = null;
    target.ivSearch = null;
    target.layoutNotFound = null;
    target.layoutContact = null;
    target.ivPhoto = null;
    target.tvName = null;
    target.toolbar = null;

    // Removing the listeners drops the views' references back to the activity.
    view2131493630.setOnClickListener(null);
    view2131493630 = null;
    view2131493301.setOnClickListener(null);
    view2131493301 = null;
    view2131493028.setOnClickListener(null);
    view2131493028 = null;
  }
}
