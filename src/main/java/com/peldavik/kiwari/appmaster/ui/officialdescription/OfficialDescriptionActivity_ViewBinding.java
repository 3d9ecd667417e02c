/*
 * Wires the activity's three bound views and two click handlers: a tap on the photo calls
 * fullViewAvatar and a tap on the start button calls startChat, both through
 * DebouncingOnClickListener. The clicked views are kept in fields so that unbind can remove their
 * listeners. unbind clears everything once and throws if called again.
 */
package com.peldavik.kiwari.appmaster.ui.officialdescription;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peldavik.qisme.appmaster.R;

public class OfficialDescriptionActivity_ViewBinding implements Unbinder {
  private OfficialDescriptionActivity target;

  /**
   * Photo view kept so unbind can detach its click listener.
   */
  private View view2131493298;

  /**
   * Start button kept so unbind can detach its click listener.
   */
  private View view2131493032;

  @UiThread
  public OfficialDescriptionActivity_ViewBinding(OfficialDescriptionActivity target) {
    // Uses the window's decor view as root, so ids are searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OfficialDescriptionActivity_ViewBinding(final OfficialDescriptionActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the ivPhoto field and its click handler; castView then checks that
    // the view is an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_photo, "field 'ivPhoto' and method 'fullViewAvatar'");
    target.ivPhoto = Utils.castView(view, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
    view2131493298 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fullViewAvatar();
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
    // The start button is only looked up for its click handler and gets no field on the activity.
    view = Utils.findRequiredView(source, R.id.btn_start, "method 'startChat'");
    view2131493032 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startChat();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OfficialDescriptionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPhoto = null;
    target.tvName = null;
    target.tvDescription = null;

    // Removing the listeners drops their references to the activity held by the views.
    view2131493298.setOnClickListener(null);
    view2131493298 = null;
    view2131493032.setOnClickListener(null);
    view2131493032 = null;
  }
}
