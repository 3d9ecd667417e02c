/*
 * Looks up the fragment's list, toolbar and progress bar in the inflated view and stores them on
 * the fragment. unbind sets those fields back to null and refuses a second call.
 */
package com.peldavik.kiwari.appmaster.ui.official;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peldavik.qisme.appmaster.R;

public class OfficialAccountFragment_ViewBinding implements Unbinder {
  private OfficialAccountFragment target;

  /**
   * Each typed lookup fails with an error naming the field if the id is missing or belongs to a
   * view of another class.
   */
  @UiThread
  public OfficialAccountFragment_ViewBinding(OfficialAccountFragment target, View source) {
    this.target = target;

    target.rvContacts = Utils.findRequiredViewAsType(source, R.id.rv_contacts, "field 'rvContacts'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.progressDiscover = Utils.findRequiredViewAsType(source, R.id.progressDiscover, "field 'progressDiscover'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OfficialAccountFragment target = this.target;
    // target is cleared just below, so calling unbind again throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvContacts = null;
    target.toolbar = null;
    target.progressDiscover = null;
  }
}
