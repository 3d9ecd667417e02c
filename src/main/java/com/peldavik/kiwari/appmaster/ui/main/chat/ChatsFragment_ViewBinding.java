/*
 * Fills ChatsFragment's three view fields from the inflated layout when it is constructed, and
 * nulls them again on unbind. findRequiredViewAsType throws if an id is missing or the view has a
 * different type.
 */
package com.peldavik.kiwari.appmaster.ui.main.chat;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peldavik.qisme.appmaster.R;

public class ChatsFragment_ViewBinding implements Unbinder {
    private ChatsFragment target;

    @UiThread
    public ChatsFragment_ViewBinding(ChatsFragment target, View source) {
        this.target = target;

        target.layoutEmptyState = Utils.findRequiredViewAsType(source, R.id.layout_empty_state, "field 'layoutEmptyState'",
                LinearLayout.class);
        target.rvChatrooms = Utils.findRequiredViewAsType(source, R.id.rv_chatrooms, "field 'rvChatrooms'",
                RecyclerView.class);
        target.progressChatList = Utils.findRequiredViewAsType(source, R.id.progressChatList, "field 'progressChatList'",
                ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChatsFragment target = this.target;
        // target is nulled before the fields are cleared, so a second unbind call throws instead
        // of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layoutEmptyState = null;
        target.rvChatrooms = null;
        target.progressChatList = null;
    }
}
