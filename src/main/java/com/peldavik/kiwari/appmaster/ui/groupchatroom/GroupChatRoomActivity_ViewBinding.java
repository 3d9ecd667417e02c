/*
 * ButterKnife view binding for the group chat screen. It extends the base chat-room binding, so
 * the parent binds the shared views first and this class then adds the four call and invite
 * buttons. unbind() clears these four fields before handing over to the parent.
 */
package com.peldavik.kiwari.appmaster.ui.groupchatroom;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.peldavik.kiwari.appmaster.ui.chatroom.ChatRoomActivity_ViewBinding;
import com.peldavik.qisme.appmaster.R;

public class GroupChatRoomActivity_ViewBinding extends ChatRoomActivity_ViewBinding {
  private GroupChatRoomActivity target;

  @UiThread
  public GroupChatRoomActivity_ViewBinding(GroupChatRoomActivity target) {
    // Uses the window's decor view as the search root, so the buttons can be anywhere in the
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupChatRoomActivity_ViewBinding(GroupChatRoomActivity target, View source) {
    // The parent binding must run first, so the inherited chat views are bound before this class
    // adds its own.
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing or the view is not an ImageView.
    target.buttonVoiceCall = Utils.findRequiredViewAsType(source, R.id.button_call_voice, "field 'buttonVoiceCall'", ImageView.class);
    target.buttonVoiceCallGroup = Utils.findRequiredViewAsType(source, R.id.button_call_voice_group, "field 'buttonVoiceCallGroup'", ImageView.class);
    target.buttonVideoCalll = Utils.findRequiredViewAsType(source, R.id.button_call_video, "field 'buttonVideoCalll'", ImageView.class);
    target.buttonInviteMember = Utils.findRequiredViewAsType(source, R.id.button_invite_member, "field 'buttonInviteMember'", ImageView.class);
  }

  @Override
  public void unbind() {
    GroupChatRoomActivity target = this.target;
    // A second unbind() fails here, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonVoiceCall = null;
    target.buttonVoiceCallGroup = null;
    target.buttonVideoCalll = null;
    target.buttonInviteMember = null;

    // Own fields are cleared first, then the parent clears the inherited ones.
    super.unbind();
  }
}
