/*
 * ButterKnife view binding for SettingsFragment. The constructor looks up each required view in
 * the inflated layout, assigns the fragment's seven bound fields, and attaches debounced click
 * listeners that call its nine click handlers. The clicked views are kept so that unbind can
 * detach their listeners and clear them together with the fragment's fields. unbind may run only
 * once; a second call throws.
 */
package com.peldavik.kiwari.appmaster.ui.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peldavik.qisme.appmaster.R;

public class SettingsFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which lets a repeated unbind be detected.
   */
  private SettingsFragment target;

  /**
   * Each click target is held in a field like this, including those with no fragment field, so
   * that unbind can remove its listener.
   */
  private View tvInviteFriendView;

  private View ivPhotoView;

  private View tvAboutView;

  private View btnProfileView;

  private View tvTermView;

  private View tvBugReportView;

  private View ivInputPhotoView;

  private View tvRingtoneView;

  private View rlSignOutView;

  @UiThread
  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted description if the id is missing or the view
    // has a different type.
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
    // A view that is both a field and a click target is found once, cast to the field's type, and
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_invite_a_friend, "field 'tvInviteFriend' and method 'inviteFriend'");
    target.tvInviteFriend = Utils.castView(view, R.id.tv_invite_a_friend, "field 'tvInviteFriend'", TextView.class);
    tvInviteFriendView = view;
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so a fast
    // double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inviteFriend();
      }
    });
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_photo, "field 'ivPhoto' and method 'startPhotoViewer'");
    target.ivPhoto = Utils.castView(view, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
    ivPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startPhotoViewer();
      }
    });
    target.scNotification = Utils.findRequiredViewAsType(source, R.id.sc_notification, "field 'scNotification'", SwitchCompat.class);
    view = Utils.findRequiredView(source, R.id.tv_about, "field 'tvAbout' and method 'openAbout'");
    target.tvAbout = Utils.castView(view, R.id.tv_about, "field 'tvAbout'", TextView.class);
    tvAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openAbout();
      }
    });
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator, "field 'coordinatorLayout'", CoordinatorLayout.class);
    // This and the click targets that follow have no fragment field; only the listener and the
    // view reference are stored.
    view = Utils.findRequiredView(source, R.id.btn_profile, "method 'onProfileClicked'");
    btnProfileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProfileClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_term, "method 'openTermsAndConditions'");
    tvTermView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openTermsAndConditions();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bug_report, "method 'openReport'");
    tvBugReportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openReport();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_input_photo, "method 'inputPhoto'");
    ivInputPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inputPhoto();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ringtone, "method 'chooseRingtone'");
    tvRingtoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseRingtone();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_sign_out, "method 'signOut'");
    rlSignOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signOut();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsFragment target = this.target;
    // Because target is cleared first, any second unbind fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the fragment's view fields so that the fragment no longer holds the views; any later
    // access to them in the fragment gets null.
    target.tvUsername = null;
    target.tvInviteFriend = null;
    target.tvPhone = null;
    target.ivPhoto = null;
    target.scNotification = null;
    target.tvAbout = null;
    target.coordinatorLayout = null;

    // Removes each listener before dropping the view reference, so the views can no longer call
    // back into the fragment.
    tvInviteFriendView.setOnClickListener(null);
    tvInviteFriendView = null;
    ivPhotoView.setOnClickListener(null);
    ivPhotoView = null;
    tvAboutView.setOnClickListener(null);
    tvAboutView = null;
    btnProfileView.setOnClickListener(null);
    btnProfileView = null;
    tvTermView.setOnClickListener(null);
    tvTermView = null;
    tvBugReportView.setOnClickListener(null);
    tvBugReportView = null;
    ivInputPhotoView.setOnClickListener(null);
    ivInputPhotoView = null;
    tvRingtoneView.setOnClickListener(null);
    tvRingtoneView = null;
    rlSignOutView.setOnClickListener(null);
    rlSignOutView = null;
  }
}
