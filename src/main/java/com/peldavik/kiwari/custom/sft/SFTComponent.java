/*
 * Abstract injector: subclasses fill an SFTChatRoomFragment through inject.
 */
package com.peldavik.kiwari.custom.sft;

import com.peldavik.kiwari.custom.ui.chatroom.SFTChatRoomFragment;

public abstract class SFTComponent {
    public abstract void inject(SFTChatRoomFragment fragment);
}
