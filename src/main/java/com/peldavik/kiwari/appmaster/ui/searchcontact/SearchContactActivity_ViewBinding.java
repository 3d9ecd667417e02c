/*
 * Attaches SearchContactActivity's views to its fields and sends the clear and back icon clicks to
 * setClear and setBack, and unbind undoes both. The constructor finds each view under a root,
 * casts it to the field's type and stores it on the activity, so those fields can be used only
 * after construction and until unbind. The two clickable views are also kept in this object's own
 * fields, because unbind still needs them to remove their listeners after the activity's fields
 * are nulled.
 */
package com.peldavik.kiwari.appmaster.ui.searchcontact;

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

/**
 * Binds the SearchContactActivity views and wires the clear and back clicks.
 */
public class SearchContactActivity_ViewBinding implements Unbinder {
  private SearchContactActivity target;

  private View viewClear;

  private View viewBack;

  /**
   * With only the activity given, the root is its window's decor view, so each id is searched in
   * the whole window.
   */
  @UiThread
  public SearchContactActivity_ViewBinding(SearchContactActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchContactActivity_ViewBinding(final SearchContactActivity target, View source) {
    this.target = target;

    View view;
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    // findRequiredView throws an exception quoting this description when the id is missing, so a
    // renamed layout id fails at bind time rather than later.
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'ivClear' and method 'setClear'");
    target.ivClear = Utils.castView(view, R.id.iv_clear, "field 'ivClear'", ImageView.class);
    viewClear = view;
    // DebouncingOnClickListener ignores a click that follows another in quick succession, so a
    // double tap runs setClear once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setClear();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'setBack'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setBack();
      }
    });
    target.rvContacts = Utils.findRequiredViewAsType(source, R.id.rv_contacts, "field 'rvContacts'", RecyclerView.class);
    target.rlNoResults = Utils.findRequiredViewAsType(source, R.id.rl_no_results, "field 'rlNoResults'", RelativeLayout.class);
    target.rlSearchContact = Utils.findRequiredViewAsType(source, R.id.rl_search_contact, "field 'rlSearchContact'", RelativeLayout.class);
    target.tvNoResults = Utils.findRequiredViewAsType(source, R.id.tv_no_results, "field 'tvNoResults'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchContactActivity target = this.target;
    // A second unbind throws here, because the first one sets this.target to null before it clears
    // anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.ivClear = null;
    target.ivBack = null;
    target.rvContacts = null;
    target.rlNoResults = null;
    target.rlSearchContact = null;
    target.tvNoResults = null;

    // Removing the listeners drops the anonymous classes, which hold the activity, so the views no
    // longer keep it reachable.
    viewClear.setOnClickListener(null);
    viewClear = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
