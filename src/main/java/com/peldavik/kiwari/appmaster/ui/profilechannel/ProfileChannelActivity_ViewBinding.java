/*
 * Connects a ProfileChannelActivity to the views of its layout. The constructor looks up each
 * required view by id and stores it in the activity's field. Four of these views also get a
 * debounced click listener that calls an activity method. unbind reverses this: it nulls the
 * activity fields and detaches the listeners from the four retained views, and it may run only
 * once per binding.
 */
package com.peldavik.kiwari.appmaster.ui.profilechannel;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peldavik.qisme.appmaster.R;

public class ProfileChannelActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, and null afterwards marks the binding as released, so a second unbind
   * throws.
   */
  private ProfileChannelActivity target;

  /**
   * Kept only so unbind can remove the click listener, since target.ivPhoto is nulled before the
   * listeners are detached.
   */
  private View ivPhotoView;

  private View txtInviteLinkView;

  private View txtValueInviteLinkView;

  private View buttonLeaveChannelView;

  @UiThread
  public ProfileChannelActivity_ViewBinding(ProfileChannelActivity target) {
    // Uses the window's decor view as the root, so every id is searched in the whole activity view
    // tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfileChannelActivity_ViewBinding(final ProfileChannelActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the quoted description names both the
    // field and the click method for that error.
    view = Utils.findRequiredView(source, R.id.iv_photo, "field 'ivPhoto' and method 'fullViewAvatar'");
    target.ivPhoto = Utils.castView(view, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
    ivPhotoView = view;
    // DebouncingOnClickListener ignores a repeat click that arrives before the first one has been
    // handled, so a quick double tap calls fullViewAvatar once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fullViewAvatar();
      }
    });
    // Views without click handlers are looked up and cast in one step, and a view of the wrong
    // type fails with the quoted field name.
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
    target.tv_subscribers = Utils.findRequiredViewAsType(source, R.id.tv_subscribers, "field 'tv_subscribers'", TextView.class);
    target.scNotification = Utils.findRequiredViewAsType(source, R.id.sc_notification, "field 'scNotification'", SwitchCompat.class);
    target.txtDesc = Utils.findRequiredViewAsType(source, R.id.txt_desc, "field 'txtDesc'", TextView.class);
    target.txtValueDesc = Utils.findRequiredViewAsType(source, R.id.txt_value_desc, "field 'txtValueDesc'", TextView.class);
    target.rlDescription = Utils.findRequiredViewAsType(source, R.id.rl_description, "field 'rlDescription'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.txt_invite_link, "field 'txtInviteLink' and method 'onTxtInviteLinkClickedInvite'");
    target.txtInviteLink = Utils.castView(view, R.id.txt_invite_link, "field 'txtInviteLink'", TextView.class);
    txtInviteLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTxtInviteLinkClickedInvite();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_value_invite_link, "field 'txtValueInviteLink' and method 'onTxtValueInviteLinkClicked'");
    target.txtValueInviteLink = Utils.castView(view, R.id.txt_value_invite_link, "field 'txtValueInviteLink'", TextView.class);
    txtValueInviteLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTxtValueInviteLinkClicked();
      }
    });
    target.rlInvite = Utils.findRequiredViewAsType(source, R.id.rl_invite, "field 'rlInvite'", RelativeLayout.class);
    target.memberContainer = Utils.findRequiredViewAsType(source, R.id.member_container, "field 'memberContainer'", LinearLayout.class);
    // The leave control is a LinearLayout rather than a Button, because any view can take the
    // click listener.
    view = Utils.findRequiredView(source, R.id.button_leave_channel, "field 'buttonLeaveChannel' and method 'onViewClicked'");
    target.buttonLeaveChannel = Utils.castView(view, R.id.button_leave_channel, "field 'buttonLeaveChannel'", LinearLayout.class);
    buttonLeaveChannelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileChannelActivity target = this.target;
    // Reading this.target first and then clearing it makes a second unbind fail at once, instead
    // of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field, so the activity keeps no reference to its views after unbinding.
    target.ivPhoto = null;
    target.tvUsername = null;
    target.tv_subscribers = null;
    target.scNotification = null;
    target.txtDesc = null;
    target.txtValueDesc = null;
    target.rlDescription = null;
    target.txtInviteLink = null;
    target.txtValueInviteLink = null;
    target.rlInvite = null;
    target.memberContainer = null;
    target.buttonLeaveChannel = null;

    // Each listener captures the final target from the constructor, so it is detached here before
    // the retained view is released.
    ivPhotoView.setOnClickListener(null);
    ivPhotoView = null;
    txtInviteLinkView.setOnClickListener(null);
    txtInviteLinkView = null;
    txtValueInviteLinkView.setOnClickListener(null);
    txtValueInviteLinkView = null;
    buttonLeaveChannelView.setOnClickListener(null);
    buttonLeaveChannelView = null;
  }
}
