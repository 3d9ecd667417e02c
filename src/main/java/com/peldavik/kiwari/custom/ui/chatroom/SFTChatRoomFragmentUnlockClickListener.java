package com.peldavik.kiwari.custom.ui.chatroom;

import android.content.DialogInterface;

/**
 * Dialog click listener that forwards each click, with the fragment and values captured at
 * construction, to SFTChatRoomFragment._lambda$showDialogUnlockFile$1.
 */
public final class SFTChatRoomFragmentUnlockClickListener implements DialogInterface.OnClickListener {
  private final SFTChatRoomFragment fragment;
  private final String stringOne;
  private final String stringTwo;
  private final long longValue;
  private final String stringThree;

  public SFTChatRoomFragmentUnlockClickListener(SFTChatRoomFragment fragment, String stringOne, String stringTwo, long longValue, String stringThree) {
    this.fragment = fragment;
    this.stringOne = stringOne;
    this.stringTwo = stringTwo;
    this.longValue = longValue;
    this.stringThree = stringThree;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    SFTChatRoomFragment._lambda$showDialogUnlockFile$1(this.fragment, this.stringOne, this.stringTwo, this.longValue, this.stringThree, dialog, which);
  }
}
