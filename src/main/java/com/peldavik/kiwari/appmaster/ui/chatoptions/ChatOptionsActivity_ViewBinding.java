/*
 * Binds ChatOptionsActivity's two switches and its light and ringtone rows to views found under a
 * root view. Row clicks are wired to showLightDialog and chooseRingtone through
 * DebouncingOnClickListener. The target and both row views are kept so unbind can null the switch
 * fields and detach the click listeners. unbind works once; a second call throws.
 */
package com.peldavik.kiwari.appmaster.ui.chatoptions;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peldavik.qisme.appmaster.R;

public class ChatOptionsActivity_ViewBinding implements Unbinder {
  private ChatOptionsActivity target;

  private View view7f0c01e7;

  private View view7f0c01ea;

  @UiThread
  public ChatOptionsActivity_ViewBinding(ChatOptionsActivity target) {
    // Uses the activity window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatOptionsActivity_ViewBinding(final ChatOptionsActivity target, View source) {
    this.target = target;

    View view;
    target.scNotification = Utils.findRequiredViewAsType(source, R.id.sc_notification, "field 'scNotification'", SwitchCompat.class);
    target.scVibrate = Utils.findRequiredViewAsType(source, R.id.sc_vibrate, "field 'scVibrate'", SwitchCompat.class);
    view = Utils.findRequiredView(source, R.id.ll_light, "method 'showLightDialog'");
    // Kept so unbind can remove this row's click listener.
    view7f0c01e7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.showLightDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ringtone, "method 'chooseRingtone'");
    // Kept so unbind can remove the ringtone row's click listener.
    view7f0c01ea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.chooseRingtone();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatOptionsActivity target = this.target;
    // A null target means unbind already ran. Clearing the target next is what makes any repeat
    // call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scNotification = null;
    target.scVibrate = null;

    view7f0c01e7.setOnClickListener(null);
    view7f0c01e7 = null;
    view7f0c01ea.setOnClickListener(null);
    view7f0c01ea = null;
  }
}
