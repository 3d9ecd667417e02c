/*
 * Binds the activity's toolbar, app bar layout and progress bar fields to views found inside a
 * source view, and nulls those fields again on unbind. The one-argument constructor searches from
 * the window's decor view, and unbind may run only once because a second call throws.
 */
package com.peldavik.kiwari.appmaster.ui.main;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.peldavik.qisme.appmaster.R;

public class MainTabbedActivity_ViewBinding implements Unbinder {
  private MainTabbedActivity target;

  @UiThread
  public MainTabbedActivity_ViewBinding(MainTabbedActivity target) {
    // Searching from the decor view means every required id must already be in the window's
    // inflated layout, or the lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainTabbedActivity_ViewBinding(MainTabbedActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainTabbedActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first is what makes any later unbind call reach the exception above.
    this.target = null;

    target.toolbar = null;
    target.appBarLayout = null;
    target.progress = null;
  }
}
