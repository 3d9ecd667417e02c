// Stand-in for the chat SDK's message click listener (written from the app's adapter and view holders).
package com.peldavik.sdk.ui.adapter;

/**
 * Called when a message row is tapped, with its adapter position.
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
