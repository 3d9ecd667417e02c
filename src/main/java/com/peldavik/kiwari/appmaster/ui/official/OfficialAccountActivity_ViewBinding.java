/*
 * Connects OfficialAccountActivity's fields to the views in its layout and wires the back and
 * search buttons to onBackClicked and newContactClicked. All binding happens in the constructor.
 * unbind reverses it by nulling the fields and removing both click listeners, and it throws on a
 * second call.
 */
package com.peldavik.kiwari.appmaster.ui.official;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.peldavik.qisme.appmaster.R;

public class OfficialAccountActivity_ViewBinding implements Unbinder {
  private OfficialAccountActivity target;

  /**
   * Kept so unbind can remove the listeners from the same views they were set on.
   */
  private View buttonSearchView;

  private View ivBackView;

  @UiThread
  public OfficialAccountActivity_ViewBinding(OfficialAccountActivity target) {
    // With only the activity given, lookups search its window's decor view, which holds the whole
    // content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OfficialAccountActivity_ViewBinding(final OfficialAccountActivity target, View source) {
    this.target = target;

    target.rvContacts = Utils.findRequiredViewAsType(source, R.id.rv_contacts, "field 'rvContacts'", RecyclerView.class);
    View view;
    // One lookup serves both the field and the click handler, so its error text names both.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onBackClicked'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener ignores a repeat click that arrives before the previous one has
    // been handled. A quick double tap therefore runs onBackClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_search, "field 'buttonSearch' and method 'newContactClicked'");
    target.buttonSearch = Utils.castView(view, R.id.button_search, "field 'buttonSearch'", ImageView.class);
    buttonSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.newContactClicked();
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OfficialAccountActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvContacts = null;
    target.ivBack = null;
    target.buttonSearch = null;
    target.toolbar = null;
    target.appbar = null;

    // Clearing the listeners lets the views stop holding the activity through these anonymous
    // classes.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    buttonSearchView.setOnClickListener(null);
    buttonSearchView = null;
  }
}
