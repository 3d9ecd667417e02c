/*
 * Connects ChatRoomActivity's annotated view fields and click handlers to the views in its layout.
 * The one-argument constructor searches the window's decor view. The two-argument one looks up
 * each required view, casts it to the field's type, and adds debouncing click listeners that call
 * the activity's handler methods. unbind undoes all of this: it nulls each bound field, removes
 * each listener it set and drops its own references, and it can succeed only once.
 */
package com.peldavik.kiwari.appmaster.ui.chatroom;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peldavik.qisme.appmaster.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ChatRoomActivity_ViewBinding implements Unbinder {
  private ChatRoomActivity target;

  private View view90c;

  private View view167;

  private View view166;

  private View view151;

  private View viewff;

  @UiThread
  public ChatRoomActivity_ViewBinding(ChatRoomActivity target) {
    // The decor view spans the whole window, so views inside the toolbar are found too.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatRoomActivity_ViewBinding(final ChatRoomActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the layout, and the quoted text names
    // the field or method in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.profile_picture, "field 'image' and method 'onProfilePictureClick'");
    target.image = Utils.castView(view, R.id.profile_picture, "field 'image'", CircleImageView.class);
    // The view is kept so that unbind can remove the listener set next.
    view90c = view;
    // The debounce stops quick repeated taps from calling the handler more than once in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProfilePictureClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tvSubtitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_call_video, "field 'buttonVideoCalll' and method 'startVideoCall'");
    target.buttonVideoCalll = Utils.castView(view, R.id.button_call_video, "field 'buttonVideoCalll'", ImageView.class);
    view167 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startVideoCall();
      }
    });
    target.buttonCallVoiceGroup = Utils.findRequiredViewAsType(source, R.id.button_call_voice_group, "field 'buttonCallVoiceGroup'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.button_call_voice, "field 'buttonCallVoice' and method 'startVoiceCall'");
    target.buttonCallVoice = Utils.castView(view, R.id.button_call_voice, "field 'buttonCallVoice'", ImageView.class);
    view166 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startVoiceCall();
      }
    });
    target.buttonInviteMember = Utils.findRequiredViewAsType(source, R.id.button_invite_member, "field 'buttonInviteMember'", ImageView.class);
    // llToolbar has a click handler but no field, so it is looked up without a cast.
    view = Utils.findRequiredView(source, R.id.llToolbar, "method 'openProfile'");
    view151 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openProfile(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    viewff = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatRoomActivity target = this.target;
    // A second unbind throws because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.image = null;
    target.tvTitle = null;
    target.tvSubtitle = null;
    target.buttonVideoCalll = null;
    target.buttonCallVoiceGroup = null;
    target.buttonCallVoice = null;
    target.buttonInviteMember = null;

    // Listeners are removed before the view references are dropped, so the views no longer hold
    // listeners that point at target.
    view90c.setOnClickListener(null);
    view90c = null;
    view167.setOnClickListener(null);
    view167 = null;
    view166.setOnClickListener(null);
    view166 = null;
    view151.setOnClickListener(null);
    view151 = null;
    viewff.setOnClickListener(null);
    viewff = null;
  }
}
