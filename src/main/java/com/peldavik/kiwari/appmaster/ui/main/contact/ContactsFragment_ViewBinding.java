/*
 * Connects ContactsFragment's list field and transition string to the inflated layout, and sends
 * the new-group and new-contact rows to their click methods through debounced listeners. The
 * string is read from the resources of the source view's context at bind time. unbind nulls the
 * list field and detaches both click listeners, and it throws if it is called twice.
 */
package com.peldavik.kiwari.appmaster.ui.main.contact;

import android.content.Context;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peldavik.qisme.appmaster.R;

public class ContactsFragment_ViewBinding implements Unbinder {
  private ContactsFragment target;

  /**
   * Kept, like the field below, only so that unbind can remove the click listener set on it.
   */
  private View view2131493486;

  private View view2131493485;

  @UiThread
  public ContactsFragment_ViewBinding(final ContactsFragment target, View source) {
    this.target = target;

    View view;
    target.rvContacts = Utils.findRequiredViewAsType(source, R.id.rv_contacts, "field 'rvContacts'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rl_new_group, "method 'newGroupClicked'");
    view2131493486 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.newGroupClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_new_contact, "method 'newContactClicked'");
    view2131493485 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.newContactClicked();
      }
    });
    Context context = source.getContext();
    // Unlike the view fields, this string stays set after unbind.
    target.strTransitionPhotoContact = context.getResources().getString(R.string.transition_photo_contact);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactsFragment target = this.target;
    // Clearing target first makes a repeated unbind fail loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvContacts = null;

    view2131493486.setOnClickListener(null);
    view2131493486 = null;
    view2131493485.setOnClickListener(null);
    view2131493485 = null;
  }
}
