/*
 * Adds a call system event row type and a custom reply row to the SDK chat adapter. A comment that
 * is a valid call, and whose embedded payload has a call_event other than incoming, gets
 * SYSTEM_EVENT_TYPE, which maps to item_system_event and ChatRoomViewHolder. Other comments get
 * the base adapter's type. The two reply types get PeldavikReplyCustomViewHolder, and all
 * remaining types go to the base adapter.
 */
package com.peldavik.kiwari.appmaster.ui.chatroom;

import android.content.Context;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.peldavik.kiwari.appmaster.util.CallHandler;
import com.peldavik.kiwari.appmaster.util.SystemEventUtil;
import com.peldavik.qisme.appmaster.R;
import com.peldavik.sdk.chat.core.data.model.PeldavikComment;
import com.peldavik.sdk.ui.adapter.PeldavikChatAdapter;
import com.peldavik.sdk.ui.adapter.viewholder.PeldavikBaseMessageViewHolder;

public class ChatRoomAdapter extends PeldavikChatAdapter {

    /**
     * Must not match any view type the base adapter returns, because the same switches handle
     * both.
     */
    private final int SYSTEM_EVENT_TYPE = 2001;

    /**
     * These must equal the base adapter's reply view types, or PeldavikReplyCustomViewHolder is
     * never created.
     */
    private static final int TYPE_MESSAGE_REPLY_ME = 17;
    private static final int TYPE_MESSAGE_REPLY_OTHER = 18;

    public ChatRoomAdapter(Context context, boolean showAvatar) {
        super(context, showAvatar);
    }

    @Override
    protected int getItemViewTypeMyMessage(PeldavikComment peldavikComment, int position) {
        return determineSystemEventCall(peldavikComment, position, false);
    }

    @Override
    protected int getItemViewTypeOthersMessage(PeldavikComment peldavikComment, int position) {
        return determineSystemEventCall(peldavikComment, position, true);
    }

    /**
     * Shared by the user's own messages and others' messages; isOthers only chooses which base
     * method to fall back to. Example: a valid call with call_event "incoming" gets the base type,
     * while any other value returns 2001. The payload of a valid call must contain call_event, or
     * getAsString is called on null.
     */
    private int determineSystemEventCall(PeldavikComment peldavikComment, int position, boolean isOthers) {
        if (CallHandler.isValidCall(peldavikComment)) {
            JsonObject payload = SystemEventUtil.getPayloadInsideExtraPayload(peldavikComment);
            String callEvent = payload.get("call_event").getAsString();
            if (!callEvent.equals("incoming")) {
                return SYSTEM_EVENT_TYPE;
            }
        }
        return isOthers ? super.getItemViewTypeOthersMessage(peldavikComment, position) :
                super.getItemViewTypeMyMessage(peldavikComment, position);
    }


    @Override
    protected int getItemResourceLayout(int viewType) {
        switch (viewType) {
            case SYSTEM_EVENT_TYPE:
                return R.layout.item_system_event;
            default:
                return super.getItemResourceLayout(viewType);
        }
    }

    @Override
    public PeldavikBaseMessageViewHolder<PeldavikComment> onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case SYSTEM_EVENT_TYPE:
                // itemClickListener and longItemClickListener come from the base adapter. The
                // reply holder also receives replyItemClickListener.
                return new ChatRoomViewHolder(getView(parent, viewType), itemClickListener, longItemClickListener);
            case TYPE_MESSAGE_REPLY_ME:
            case TYPE_MESSAGE_REPLY_OTHER:
                return new PeldavikReplyCustomViewHolder(getView(parent, viewType), itemClickListener,
                        longItemClickListener, replyItemClickListener);
            default:
                return super.onCreateViewHolder(parent, viewType);
        }
    }


}
