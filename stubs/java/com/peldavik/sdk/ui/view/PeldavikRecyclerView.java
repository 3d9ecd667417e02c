// Stand-in for the chat SDK's message list view (written from the app's layouts).
package com.peldavik.sdk.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView laid out bottom-up: position 0 is the newest message at the bottom, older
 * messages stack above it.
 */
public class PeldavikRecyclerView extends RecyclerView {

    public PeldavikRecyclerView(Context context) {
        this(context, null);
    }

    public PeldavikRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, true));
        setHasFixedSize(true);
    }

    /**
     * True when the newest message (position 0) is on screen.
     */
    public boolean isAtBottom() {
        LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();
        return manager == null || manager.findFirstVisibleItemPosition() <= 0;
    }

    public void scrollToBottom() {
        scrollToPosition(0);
    }
}
