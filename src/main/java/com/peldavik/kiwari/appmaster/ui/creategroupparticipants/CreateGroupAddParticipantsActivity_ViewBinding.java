/*
 * Connects CreateGroupAddParticipantsActivity to its layout. It finds nine views by id and stores
 * them in the activity's fields. Debouncing click listeners send the clear icon to setClear, the
 * back icon to setBack and the next button to the no-argument goToAddSubjects. Every view that
 * gets a listener is also kept here, so unbind can detach it. A missing required id throws, with a
 * message naming the field or method. unbind nulls every field and listener, and throws if called
 * a second time.
 */
package com.peldavik.kiwari.appmaster.ui.creategroupparticipants;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peldavik.qisme.appmaster.R;

public class CreateGroupAddParticipantsActivity_ViewBinding implements Unbinder {
  private CreateGroupAddParticipantsActivity target;

  private View view2131493278;

  private View view2131493275;

  /**
   * The next button is kept only for its listener, because the activity has no field for it.
   */
  private View view2131493202;

  @UiThread
  public CreateGroupAddParticipantsActivity_ViewBinding(CreateGroupAddParticipantsActivity target) {
    // The decor view root works only once setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateGroupAddParticipantsActivity_ViewBinding(final CreateGroupAddParticipantsActivity target,
      View source) {
    this.target = target;

    View view;
    target.rvTaggedContacts = Utils.findRequiredViewAsType(source, R.id.rv_tagged_contacts, "field 'rvTaggedContacts'", RecyclerView.class);
    target.rvContacts = Utils.findRequiredViewAsType(source, R.id.rv_contacts, "field 'rvContacts'", RecyclerView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", EditText.class);
    // One lookup serves both the field and the click binding, which is why the error text names
    // both.
    view = Utils.findRequiredView(source, R.id.ivClear, "field 'ivClear' and method 'setClear'");
    target.ivClear = Utils.castView(view, R.id.ivClear, "field 'ivClear'", ImageView.class);
    view2131493278 = view;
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
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.tvParticipantsCountValue = Utils.findRequiredViewAsType(source, R.id.tv_participant_count_value, "field 'tvParticipantsCountValue'", TextView.class);
    // The button is looked up only for its click, which calls goToAddSubjects() with no arguments,
    // not the list version.
    view = Utils.findRequiredView(source, R.id.fab_next, "method 'goToAddSubjects'");
    view2131493202 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToAddSubjects();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateGroupAddParticipantsActivity target = this.target;
    // A second unbind fails here, before anything else is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvTaggedContacts = null;
    target.rvContacts = null;
    target.etSearch = null;
    target.ivClear = null;
    target.ivBack = null;
    target.rlNoResults = null;
    target.tvNoResults = null;
    target.coordinatorLayout = null;
    target.tvParticipantsCountValue = null;

    // Listeners are removed through the views held in this class, because the activity's fields
    // have just been nulled.
    view2131493278.setOnClickListener(null);
    view2131493278 = null;
    view2131493275.setOnClickListener(null);
    view2131493275 = null;
    view2131493202.setOnClickListener(null);
    view2131493202 = null;
  }
}
