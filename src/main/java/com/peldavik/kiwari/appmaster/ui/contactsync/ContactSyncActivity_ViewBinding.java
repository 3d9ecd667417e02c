/*
 * Finds ContactSyncActivity's description text, progress bar and retry button in the given root
 * view and stores them in the activity's fields. A debouncing listener on the retry button calls
 * continueRetrySync. unbind clears the fields and the listener, and a second unbind throws because
 * the target is already null.
 */
package com.peldavik.kiwari.appmaster.ui.contactsync;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peldavik.qisme.appmaster.R;

public class ContactSyncActivity_ViewBinding implements Unbinder {
  private ContactSyncActivity target;

  /**
   * Holds the retry button so unbind can remove its click listener.
   */
  private View view2131493030;

  @UiThread
  public ContactSyncActivity_ViewBinding(ContactSyncActivity target) {
    // Uses the window's decor view as the root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContactSyncActivity_ViewBinding(final ContactSyncActivity target, View source) {
    this.target = target;

    View view;
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    // A single lookup serves both the field and the click binding. It throws if the id is missing,
    // with this text naming both.
    view = Utils.findRequiredView(source, R.id.btn_retry, "field 'btnRetry' and method 'continueRetrySync'");
    target.btnRetry = Utils.castView(view, R.id.btn_retry, "field 'btnRetry'", Button.class);
    view2131493030 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.continueRetrySync();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactSyncActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDescription = null;
    target.progressBar = null;
    target.btnRetry = null;

    view2131493030.setOnClickListener(null);
    view2131493030 = null;
  }
}
