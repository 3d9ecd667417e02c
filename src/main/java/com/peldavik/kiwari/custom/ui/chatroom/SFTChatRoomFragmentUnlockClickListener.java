/*
 * Connects an Android dialog button to the chat room fragment's unlock handler. The constructor
 * stores the request values, and the handler later receives exactly those values together with the
 * dialog and button that fired.
 */
package com.peldavik.kiwari.custom.ui.chatroom;

import android.content.DialogInterface;

/**
 * Dialog click listener that forwards each click, with the fragment and values captured at
 * construction, to SFTChatRoomFragment.onUnlockAccepted.
 */
public final class SFTChatRoomFragmentUnlockClickListener implements DialogInterface.OnClickListener {
  /**
   * All five fields are final and set once in the constructor, so every click passes the same
   * values.
   */
  private final SFTChatRoomFragment fragment;
  private final String fileName;
  private final String myNumber;
  private final long sftId;
  private final String from;

  public SFTChatRoomFragmentUnlockClickListener(SFTChatRoomFragment fragment, String fileName, String myNumber, long sftId, String from) {
    this.fragment = fragment;
    this.fileName = fileName;
    this.myNumber = myNumber;
    this.sftId = sftId;
    this.from = from;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // The handler is a static method that takes the fragment explicitly, and the click's dialog
    // and which are appended after the stored values.
    SFTChatRoomFragment.onUnlockAccepted(this.fragment, this.fileName, this.myNumber, this.sftId, this.from, dialog, which);
  }
}
