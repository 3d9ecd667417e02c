/*
 * Keeps chat rooms sorted for a RecyclerView: rooms with a last comment come first, newest first,
 * and the rest follow by lowercased name. Adding or updating looks up an existing room and, when
 * the incoming copy has an empty member list, keeps the stored members before replacing the entry.
 * The base adapter's click listeners and the chat listener are handed to each view holder it
 * creates.
 */
package com.peldavik.kiwari.appmaster.ui.main.chat;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.peldavik.kiwari.appmaster.ui.base.SortedRecyclerAdapter;
import com.peldavik.qisme.appmaster.R;
import com.peldavik.sdk.chat.core.data.model.PeldavikChatRoom;

import java.util.List;

public class ChatAdapter extends SortedRecyclerAdapter<PeldavikChatRoom, ChatViewHolder> {
    private ChatListener listener;

    public ChatAdapter(Context activity, ChatListener listener) {
        super(activity);
        this.listener = listener;
    }

    @Override
    protected Class<PeldavikChatRoom> getItemClass() {
        return PeldavikChatRoom.class;
    }

    @Override
    protected int compare(PeldavikChatRoom o1, PeldavikChatRoom o2) {
        // Comparing o2's time to o1's puts the newest comment first: o1 at 10:00 and o2 at 09:00
        // gives a negative result, so o1 sorts ahead.
        if (o1.getLastComment() != null && o2.getLastComment() != null) {
            return o2.getLastComment().getTime().compareTo(o1.getLastComment().getTime());
        }
        // A room with a comment sorts ahead of a room without one.
        if (o1.getLastComment() != null && o2.getLastComment() == null) {
            return -1;
        }

        if (o1.getLastComment() == null && o2.getLastComment() != null) {
            return 1;
        }

        // Rooms without comments fall back to a case-insensitive name order.
        return o1.getName().toLowerCase().compareTo(o2.getName().toLowerCase());
    }

    @Override
    protected int getItemResourceLayout(int viewType) {
        return R.layout.item_chatroom;
    }

    @NonNull
    @Override
    public ChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChatViewHolder(getView(parent, viewType), itemClickListener, longItemClickListener, listener);
    }

    @Override
    public void addOrUpdate(PeldavikChatRoom chatRoom) {
        int position = findPosition(chatRoom);

        if (position >= 0) { // found chat room in data set
            // An empty member list on the incoming room is treated as missing, so the previously
            // stored members are copied over instead of being wiped.
            if (chatRoom.getMember().isEmpty()) {
                chatRoom.setMember(data.get(position).getMember());
            }

            data.updateItemAt(position, chatRoom);
            notifyItemChanged(position);
        } else {
            add(chatRoom);
        }
    }

    @Override
    public void addOrUpdate(List<PeldavikChatRoom> items) {
        for (PeldavikChatRoom item : items) {
            int position = findPosition(item);

            if (position >= 0) { // found chat room in data set
                if (item.getMember().isEmpty()) {
                    item.setMember(data.get(position).getMember());
                }

                data.updateItemAt(position, item);
            } else {
                data.add(item);
            }
        }

        // Per-item changes send no notifications, and one full refresh at the end covers the whole
        // batch.
        notifyDataSetChanged();
    }

    public interface ChatListener {
        void peldavikUserNotSet();
    }

    /**
     * Walks the list passed in rather than the adapter's own data, unselecting each room's last
     * comment, then redraws every row.
     */
    public void clearSelectedChat(List<PeldavikChatRoom> peldavikChatRooms) {
        for (int i = peldavikChatRooms.size() - 1; i >= 0; i--) {
            if (peldavikChatRooms.get(i).getLastComment() != null) {
                if (peldavikChatRooms.get(i).getLastComment().isSelected()) {
                    peldavikChatRooms.get(i).getLastComment().setSelected(false);
                }
            }
        }

        notifyDataSetChanged();
    }
}
