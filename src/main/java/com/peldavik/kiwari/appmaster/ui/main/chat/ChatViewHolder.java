package com.peldavik.kiwari.appmaster.ui.main.chat;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.request.RequestOptions;
import com.peldavik.kiwari.appmaster.ui.base.SortedRecyclerAdapter;
import com.peldavik.kiwari.appmaster.util.DateUtil;
import com.peldavik.kiwari.appmaster.util.PeldavikMessageUtil;
import com.peldavik.nirmana.Nirmana;
import com.peldavik.qisme.appmaster.R;
import com.peldavik.sdk.Peldavik;
import com.peldavik.sdk.chat.core.data.model.PeldavikChatRoom;
import com.peldavik.sdk.chat.core.data.model.PeldavikComment;

public class ChatViewHolder extends SortedRecyclerAdapter.ItemViewHolder<PeldavikChatRoom> {
    @BindView(R.id.iv_photo)
    ImageView ivPhoto;
    @BindView(R.id.iv_check)
    ImageView ivCheck;
    @BindView(R.id.tv_chatroom_name)
    TextView tvChatroomName;
    @BindView(R.id.tv_last_message)
    TextView tvLastMessage;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.layout_unread_count)
    FrameLayout layoutUnreadCount;
    @BindView(R.id.llChatroom)
    LinearLayout llChatroom;
    @BindView(R.id.tv_unread_count)
    TextView tvUnreadCount;

    private String currentEmail;

    private ChatAdapter.ChatListener chatListener;

    public ChatViewHolder(View itemView, SortedRecyclerAdapter.OnItemClickListener itemClickListener,
                          SortedRecyclerAdapter.OnLongItemClickListener longItemClickListener,
                          ChatAdapter.ChatListener chatListener) {
        super(itemView, itemClickListener, longItemClickListener);
        this.chatListener = chatListener;
        // When no user is set up, currentEmail stays null and the listener is told. bind() then
        // tells it again for every non-system message.
        if (Peldavik.hasSetupUser()) {
            currentEmail = Peldavik.getPeldavikAccount().getEmail();
        } else {
            chatListener.peldavikUserNotSet();
        }
    }

    @Override
    public void bind(PeldavikChatRoom data, Context context) {
        tvChatroomName.setText(data.getName());

        // A missing last comment, or one with id 0 or below, leaves both the message and the time
        // empty.
        if (data.getLastComment() != null && data.getLastComment().getId() > 0) {
            String lastMessage = "";
            PeldavikComment peldavikComment = data.getLastComment();
            // An empty message leaves lastMessage as "", so the row shows no text.
            if (!TextUtils.isEmpty(peldavikComment.getMessage())) {
                if (peldavikComment.getType() != PeldavikComment.Type.SYSTEM_EVENT) {
                    tvLastMessage.setVisibility(View.VISIBLE);
                    if (currentEmail != null) {
                        if (currentEmail.equals(peldavikComment.getSenderEmail())) {
                            lastMessage += "Anda: ";
                        } else if (data.isGroup()) {
                            // In groups, the sender's first space-separated word is the prefix. A
                            // sender "A B" gives "A: ".
                            lastMessage += peldavikComment.getSender().split(" ")[0] + ": ";
                        }
                    } else {
                        // This returns before the time, unread badge and avatar are set for this
                        // row.
                        chatListener.peldavikUserNotSet();
                        return;
                    }
                }

                // System events get no sender prefix, and in channels the preview line is hidden.
                if (peldavikComment.getType() == PeldavikComment.Type.SYSTEM_EVENT && data.isChannel()) {
                    tvLastMessage.setVisibility(View.GONE);
                }

                lastMessage += PeldavikMessageUtil.getReadableMessage(peldavikComment);
            }

            tvLastMessage.setText(lastMessage);
            tvTime.setText(DateUtil.getLastMessageTimestamp(data.getLastComment().getTime()));

            // Selection is stored on the last comment, so a room without one shows no selection
            // state here.
            ivCheck.setVisibility(peldavikComment.isSelected() ? View.VISIBLE : View.GONE);
            llChatroom.setBackgroundColor(peldavikComment.isSelected() ?
                    context.getResources().getColor(R.color.item_selected) : context.getResources().getColor(R.color.white));
        } else {
            tvLastMessage.setText("");
            tvTime.setText("");
        }


        // The count text is always set, but the badge is shown only when it is non-zero.
        tvUnreadCount.setText(String.format("%d", data.getUnreadCount()));

        if (data.getUnreadCount() == 0) {
            layoutUnreadCount.setVisibility(View.GONE);
        } else {
            layoutUnreadCount.setVisibility(View.VISIBLE);
        }

        // The placeholder shows until the avatar loads. dontAnimate avoids a fade when recycled
        // rows rebind.
        Nirmana.getInstance().get()
                .setDefaultRequestOptions(new RequestOptions()
                        .placeholder(R.drawable.ic_person_white_24dp)
                        .dontAnimate()
                        .centerCrop())
                .load(data.getAvatarUrl())
                .into(ivPhoto);
    }
}
