/*
 * Butter Knife view binding for the rename screen. The two-argument constructor finds the name
 * field and the save button under the given root, keeps the button so unbind can detach its
 * listener, and sends clicks to saveGroupName. unbind clears the activity's field and the
 * listener, and it can run only once.
 */
package com.peldavik.kiwari.appmaster.ui.changegroupname;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peldavik.qisme.appmaster.R;

/**
 * Binds the name field and wires the save click.
 */
public class ChangeGroupNameActivity_ViewBinding implements Unbinder {
  private ChangeGroupNameActivity target;

  private View viewSave;

  @UiThread
  public ChangeGroupNameActivity_ViewBinding(ChangeGroupNameActivity target) {
    // The activity form binds against the window's decor view, so the content view has to be set
    // before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeGroupNameActivity_ViewBinding(final ChangeGroupNameActivity target, View source) {
    this.target = target;

    View view;
    target.etGroupName = Utils.findRequiredViewAsType(source, R.id.et_group_name, "field 'etGroupName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'saveGroupName'");
    viewSave = view;
    // The debouncing listener drops further clicks until the first one has been handled, so a
    // double tap saves once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveGroupName();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeGroupNameActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etGroupName = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    viewSave.setOnClickListener(null);
    viewSave = null;
  }
}
