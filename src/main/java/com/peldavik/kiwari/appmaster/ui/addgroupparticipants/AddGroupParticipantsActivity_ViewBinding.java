/*
 * Connects AddGroupParticipantsActivity to its layout: each bound field is looked up by id and
 * assigned, and clicks on ivClear, ivBack and fab_next are routed to setClear, setBack and
 * addContacts. The views that carry listeners are kept so unbind can detach them and drop every
 * reference to the activity. A missing id or a view of the wrong type fails at bind time with the
 * description string passed in.
 */
package com.peldavik.kiwari.appmaster.ui.addgroupparticipants;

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

public class AddGroupParticipantsActivity_ViewBinding implements Unbinder {
  private AddGroupParticipantsActivity target;

  /**
   * Views holding click listeners; fab_next has no field on the activity, so viewNext is its only
   * reference here.
   */
  private View viewClear;
  private View viewCancel;
  private View viewNext;

  @UiThread
  public AddGroupParticipantsActivity_ViewBinding(AddGroupParticipantsActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddGroupParticipantsActivity_ViewBinding(final AddGroupParticipantsActivity target, View source) {
    this.target = target;

    View view;
    target.rvTaggedContacts =
        Utils.findRequiredViewAsType(source, R.id.rv_tagged_contacts, "field 'rvTaggedContacts'",
            RecyclerView.class);
    target.rvContacts =
        Utils.findRequiredViewAsType(source, R.id.rv_contacts, "field 'rvContacts'",
            RecyclerView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ivClear,
        "field 'ivClear' and method 'setClear'");
    target.ivClear = Utils.castView(view, R.id.ivClear,
        "field 'ivClear'",ImageView.class);
    viewClear = view;
    // Clear icon tap empties the search box through setClear.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setClear();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivBack,
            "field 'ivBack' and method 'setBack'");
    target.ivBack = Utils.castView(view, R.id.ivBack,
            "field 'ivBack'",ImageView.class);
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setBack();
      }
    });
    target.rlNoResults = Utils.findRequiredViewAsType(source, R.id.rlNoResults, "field 'rlNoResults'",
            RelativeLayout.class);
    target.tvNoResults = Utils.findRequiredViewAsType(source, R.id.tvNoResults, "field 'tvNoResults'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fab_next, "method 'addContacts'");
    viewNext = view;
    // The library's debouncing listener drops taps that follow another too closely, so a quick
    // double tap on next does not submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addContacts();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddGroupParticipantsActivity target = this.target;
    if (target == null) {
      // A second unbind is treated as a programming error.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.rvTaggedContacts = null;
    target.rvContacts = null;
    target.etSearch = null;
    target.ivClear = null;
    target.ivBack = null;
    target.rlNoResults = null;
    target.tvNoResults = null;

    // Removing the listeners breaks the chain from the views back to the unbound activity.
    viewClear.setOnClickListener(null);
    viewClear = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
  }
}
