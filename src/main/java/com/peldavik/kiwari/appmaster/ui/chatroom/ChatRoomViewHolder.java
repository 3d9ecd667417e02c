/*
 * Draws a call event comment as one line of text. It reads call_event and is_video from the
 * payload nested in the comment's extra payload and formats the event string with the kind of
 * call.
 */
package com.peldavik.kiwari.appmaster.ui.chatroom;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.peldavik.kiwari.appmaster.util.SystemEventUtil;
import com.peldavik.qisme.appmaster.R;
import com.peldavik.sdk.chat.core.data.model.PeldavikComment;
import com.peldavik.sdk.ui.adapter.OnItemClickListener;
import com.peldavik.sdk.ui.adapter.OnLongItemClickListener;
import com.peldavik.sdk.ui.adapter.viewholder.PeldavikBaseMessageViewHolder;

/**
 * A call event (cancelled, rejected or ended call) as a centred line in the conversation.
 */
public class ChatRoomViewHolder extends PeldavikBaseMessageViewHolder<PeldavikComment> {
    private final TextView tvCallEvent;

    public ChatRoomViewHolder(View itemView, OnItemClickListener itemClickListener,
                              OnLongItemClickListener longItemClickListener) {
        super(itemView, itemClickListener, longItemClickListener);
        tvCallEvent = itemView.findViewById(R.id.tv_call_event);
    }

    @Override
    protected void showMessage(PeldavikComment comment) {
        JsonObject payload = SystemEventUtil.getPayloadInsideExtraPayload(comment);
        // is_video may be absent. A missing value or false counts as a voice call.
        JsonElement isVideo = payload.get("is_video");
        String callEvent = payload.get("call_event").getAsString();
        int event;
        // Only "cancel" and "reject" have their own strings. Any other value, for example "end",
        // reads as an ended call.
        if (callEvent.equals("cancel")) {
            event = R.string.txt_call_cancelled;
        } else if (callEvent.equals("reject")) {
            event = R.string.txt_call_rejected;
        } else {
            event = R.string.txt_call_ended;
        }
        String call = itemView.getContext().getString(isVideo != null && isVideo.getAsBoolean()
                ? R.string.txt_video_call : R.string.txt_voice_call);
        // The event string takes the call kind as its argument. For example, "reject" with
        // is_video true gives txt_call_rejected formatted with the txt_video_call text.
        tvCallEvent.setText(itemView.getContext().getString(event, call));
    }
}
