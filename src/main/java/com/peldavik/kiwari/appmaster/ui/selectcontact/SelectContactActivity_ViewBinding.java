/*
 * Connects SelectContactActivity's annotated fields to views in its layout and sends clicks on the
 * clear icon, the back icon and the new-group layout to setClear, setBack and createNewGroup. The
 * one-argument constructor searches the window's decor view, and the two-argument one does the
 * lookups, throwing if a required view is missing or has another type. Each clickable view is kept
 * in a field so unbind can remove its listener. unbind nulls every reference and can run only
 * once.
 */
package com.peldavik.kiwari.appmaster.ui.selectcontact;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peldavik.qisme.appmaster.R;

public class SelectContactActivity_ViewBinding implements Unbinder {
  private SelectContactActivity target;

  /**
   * The clear icon, kept so unbind can remove its click listener.
   */
  private View view2131493278;

  /**
   * The back icon, kept for the same reason.
   */
  private View view2131493275;

  /**
   * The new-group layout, kept for the same reason.
   */
  private View view2131493323;

  @UiThread
  public SelectContactActivity_ViewBinding(SelectContactActivity target) {
    // The decor view holds the layout only after setContentView, so this must run after it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectContactActivity_ViewBinding(final SelectContactActivity target, View source) {
    this.target = target;

    View view;
    target.rvContacts = Utils.findRequiredViewAsType(source, R.id.rv_contacts, "field 'rvContacts'", RecyclerView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ivClear, "field 'ivClear' and method 'setClear'");
    target.ivClear = Utils.castView(view, R.id.ivClear, "field 'ivClear'", ImageView.class);
    view2131493278 = view;
    // DebouncingOnClickListener ignores a click that follows another before the main thread's next
    // pass, so a double tap calls setClear once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setClear();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'setBack'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    view2131493275 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setBack();
      }
    });
    target.rlNoResults = Utils.findRequiredViewAsType(source, R.id.rlNoResults, "field 'rlNoResults'", RelativeLayout.class);
    target.tvNoResults = Utils.findRequiredViewAsType(source, R.id.tvNoResults, "field 'tvNoResults'", TextView.class);
    // The new-group layout has no field on the activity; only its click is bound.
    view = Utils.findRequiredView(source, R.id.layout_new_group, "method 'createNewGroup'");
    view2131493323 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createNewGroup();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectContactActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvContacts = null;
    target.etSearch = null;
    target.ivClear = null;
    target.ivBack = null;
    target.rlNoResults = null;
    target.tvNoResults = null;

    view2131493278.setOnClickListener(null);
    view2131493278 = null;
    view2131493275.setOnClickListener(null);
    view2131493275 = null;
    view2131493323.setOnClickListener(null);
    view2131493323 = null;
  }
}
