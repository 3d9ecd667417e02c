// Stand-in for the chat SDK's message long-click listener (written from the app's adapter and view holders).
package com.peldavik.sdk.ui.adapter;

/**
 * Called when a message row is long-pressed, with its adapter position.
 */
public interface OnLongItemClickListener {
    void onLongItemClick(int position);
}
