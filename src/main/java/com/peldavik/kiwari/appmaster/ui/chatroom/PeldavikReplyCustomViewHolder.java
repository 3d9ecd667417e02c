/*
 * Lets the SDK reply view holder draw the bubble first. It then replaces the quoted sender's name
 * with the full name of the local contact whose email matches the quoted comment's sender email.
 */
package com.peldavik.kiwari.appmaster.ui.chatroom;

import android.view.View;

import com.peldavik.kiwari.appmaster.model.local.RealmHelper;
import com.peldavik.kiwari.appmaster.model.pojo.User;
import com.peldavik.sdk.chat.core.data.model.PeldavikComment;
import com.peldavik.sdk.ui.adapter.OnItemClickListener;
import com.peldavik.sdk.ui.adapter.OnLongItemClickListener;
import com.peldavik.sdk.ui.adapter.OnReplyItemClickListener;
import com.peldavik.sdk.ui.adapter.viewholder.PeldavikReplyViewHolder;

/**
 * Reply bubble that names the quoted sender as saved in the local contacts, also for replies
 * that arrive while the room is open.
 */
public class PeldavikReplyCustomViewHolder extends PeldavikReplyViewHolder {

    public PeldavikReplyCustomViewHolder(View itemView, OnItemClickListener itemClickListener,
                                         OnLongItemClickListener longItemClickListener,
                                         OnReplyItemClickListener replyItemClickListener) {
        super(itemView, itemClickListener, longItemClickListener, replyItemClickListener);
    }

    @Override
    protected void showMessage(PeldavikComment comment) {
        // The base must bind first, because the name set below overwrites the one the base wrote.
        super.showMessage(comment);
        PeldavikComment origin = comment.getReplyTo();
        // A comment that replies to nothing, or a layout without a sender view, keeps the base
        // rendering.
        if (origin == null || originSenderView == null) {
            return;
        }
        User contact = RealmHelper.getInstance().getContactByPeldavikEmail(origin.getSenderEmail());
        // With no saved contact, or a contact without a name, the name the base wrote stays.
        if (contact != null && contact.getFullname() != null) {
            originSenderView.setText(contact.getFullname());
        }
    }
}
