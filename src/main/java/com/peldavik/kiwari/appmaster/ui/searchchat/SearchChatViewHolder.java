package com.peldavik.kiwari.appmaster.ui.searchchat;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.RequestOptions;
import com.peldavik.kiwari.appmaster.model.pojo.Chatroom;
import com.peldavik.kiwari.appmaster.util.AndroidUtil;
import com.peldavik.kiwari.appmaster.util.DateUtil;
import com.peldavik.kiwari.appmaster.util.PeldavikMessageUtil;
import com.peldavik.nirmana.Nirmana;
import com.peldavik.qisme.appmaster.R;
import com.peldavik.sdk.chat.core.data.model.PeldavikChatRoom;
import com.peldavik.sdk.chat.core.data.model.PeldavikComment;

/**
 * One row type serves both conversation results and message results; isMessage tells them apart.
 */
public class SearchChatViewHolder extends RecyclerView.ViewHolder {

    private final SearchChatActivity activity;
    @BindView(R.id.iv_photo)
    ImageView ivPhoto;
    @BindView(R.id.tv_chatroom_name)
    TextView tvChatroomName;
    @BindView(R.id.tv_last_message)
    TextView tvLastMessage;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.layout_unread_count)
    FrameLayout layoutUnreadCount;
    @BindView(R.id.tv_unread_count)
    TextView tvUnreadCount;
    @BindView(R.id.llChatroom)
    LinearLayout llChatroom;
    @BindView(R.id.layout_header)
    LinearLayout llHeader;
    @BindView(R.id.tv_header)
    TextView tvHeader;

    public SearchChatViewHolder(SearchChatActivity activity, View itemView) {
        super(itemView);
        this.activity = activity;
        ButterKnife.bind(this, itemView);
    }

    /**
     * chatroom supplies name, text, time and unread count. chatRoom supplies the channel flag and
     * last comment, so it must be non-null. key is the search text to highlight.
     */
    public void bind(Chatroom chatroom, PeldavikChatRoom chatRoom, SearchChatAdapter.SearchChatsListener listener, String key) {

        llChatroom.setOnClickListener(view -> listener.onClickLChatroom(chatroom, chatRoom));

        tvChatroomName.setText(chatroom.getChatName());

        PeldavikComment peldavikComment = chatroom.getPeldavikComment();
        PeldavikComment lastComment = chatRoom.getLastComment();

        // Channels show the room's last comment, hidden when absent or a system event. Other rooms
        // show the row's own comment, or empty text when it is null.
        if (chatRoom.isChannel()) {
            if (lastComment != null) {
                tvLastMessage.setVisibility(View.VISIBLE);
                tvLastMessage.setText(PeldavikMessageUtil.getReadableMessage(lastComment));
                if (lastComment.getType() == PeldavikComment.Type.SYSTEM_EVENT) {
                    tvLastMessage.setVisibility(View.GONE);
                }
            } else {
                tvLastMessage.setVisibility(View.GONE);
            }
        } else {
            tvLastMessage.setVisibility(View.VISIBLE);
            tvLastMessage.setText(peldavikComment != null ? PeldavikMessageUtil.getReadableMessage(chatroom.getPeldavikComment()) : "");
        }

        // Message rows grey the name and highlight the key in the message text. Conversation rows
        // highlight it in the name.
        if (chatroom.isMessage()) {

            tvChatroomName.setTextColor(Color.GRAY);
            AndroidUtil.setSpannableHighlightText(chatroom.getLastMessage(), key, tvLastMessage);

        } else {
            AndroidUtil.setSpannableHighlightText(chatroom.getChatName(), key, tvChatroomName);
        }

        tvTime.setText(DateUtil.getLastMessageTimestamp(chatroom.getLastMessageTimestamps()));

        tvUnreadCount.setText(String.format("%d", chatroom.getUnreadCount()));
        // The badge text is always set, but the badge is hidden at zero.
        if (chatroom.getUnreadCount() == 0) {
            layoutUnreadCount.setVisibility(View.GONE);
        } else {
            layoutUnreadCount.setVisibility(View.VISIBLE);
        }
        displayImage(chatroom);
    }

    private void displayImage(Chatroom chatroom) {
        // Message rows show no avatar. Conversation rows load one with a person placeholder.
        ivPhoto.setVisibility(chatroom.isMessage() ? View.GONE : View.VISIBLE);

        if (!chatroom.isMessage()) {
            Nirmana.getInstance()
                    .get()
                    .setDefaultRequestOptions(new RequestOptions()
                            .placeholder(R.drawable.ic_person_white_24dp)
                            .dontAnimate()
                            .centerCrop())
                    .load(chatroom.getChatAvatarUrl())
                    .into(ivPhoto);
        }
    }

    /**
     * The conversations header shows only at adapter position 0 with the first-category flag. The
     * messages header shows wherever the flag is set.
     */
    private void setHeader(Chatroom chatroom) {
        if (!chatroom.isMessage()) {
            boolean isVisible = getAdapterPosition() == 0 && chatroom.isFirstCategory();
            llHeader.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            tvHeader.setText(R.string.txt_conversations);
        } else {
            llHeader.setVisibility(chatroom.isFirstCategory() ? View.VISIBLE : View.GONE);
            tvHeader.setText(R.string.txt_messages);
        }
    }
}
