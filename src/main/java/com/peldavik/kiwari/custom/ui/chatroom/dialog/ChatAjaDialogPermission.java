/*
 * Declares an empty public class with no fields or methods.
 */
package com.peldavik.kiwari.custom.ui.chatroom.dialog;

public class ChatAjaDialogPermission{
}
