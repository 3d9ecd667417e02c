// Stand-in for the chat SDK's base message row holder (written from the app's adapters and view holders).
package com.peldavik.sdk.ui.adapter.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.peldavik.nirmana.Nirmana;
import com.peldavik.sdk.Peldavik;
import com.peldavik.sdk.PeldavikChatConfig;
import com.peldavik.sdk.R;
import com.peldavik.sdk.chat.core.data.model.PeldavikAccount;
import com.peldavik.sdk.chat.core.data.model.PeldavikComment;
import com.peldavik.sdk.ui.adapter.OnItemClickListener;
import com.peldavik.sdk.ui.adapter.OnLongItemClickListener;

/**
 * A message row. It forwards taps and long presses with the row's position, and for comments
 * fills the parts every row shares, each only when the layout has it: the day header ("date"),
 * the time ("time"), the sender's name and avatar in groups ("name", "avatar"), the delivery state
 * of own comments ("icon_read") and the selection highlight. showMessage fills the rest.
 */
public abstract class PeldavikBaseMessageViewHolder<E> extends RecyclerView.ViewHolder {
    protected final OnItemClickListener itemClickListener;
    protected final OnLongItemClickListener longItemClickListener;
    protected PeldavikChatConfig chatConfig;
    protected TextView dateView;
    protected TextView timeView;
    protected TextView senderNameView;
    protected ImageView avatarView;
    protected ImageView stateView;
    protected View messageBubbleView;
    protected boolean showDate;
    protected boolean groupChat;
    protected int rightBubbleColor;
    protected int leftBubbleColor;
    protected int rightTextColor;
    protected int leftTextColor;
    protected int readIconColor;
    protected int selectedBackgroundColor;
    protected int systemBubbleColor;
    protected Drawable avatarPlaceholder;
    private boolean chatConfigLoaded;

    public PeldavikBaseMessageViewHolder(View itemView, OnItemClickListener itemClickListener,
                                         OnLongItemClickListener longItemClickListener) {
        super(itemView);
        this.itemClickListener = itemClickListener;
        this.longItemClickListener = longItemClickListener;
        dateView = itemView.findViewById(R.id.date);
        timeView = itemView.findViewById(R.id.time);
        senderNameView = itemView.findViewById(R.id.name);
        avatarView = itemView.findViewById(R.id.avatar);
        stateView = itemView.findViewById(R.id.icon_read);
        messageBubbleView = itemView.findViewById(R.id.message);
        itemView.setOnClickListener(v -> {
            if (this.itemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                this.itemClickListener.onItemClick(getAdapterPosition());
            }
        });
        itemView.setOnLongClickListener(v -> {
            if (this.longItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                this.longItemClickListener.onLongItemClick(getAdapterPosition());
                return true;
            }
            return false;
        });
    }

    public void setNeedToShowDate(boolean showDate) {
        this.showDate = showDate;
    }

    public void setGroupChat(boolean groupChat) {
        this.groupChat = groupChat;
    }

    public void bind(E item) {
        if (!chatConfigLoaded) {
            chatConfig = Peldavik.getChatConfig();
            loadChatConfig();
            chatConfigLoaded = true;
        }
        if (item instanceof PeldavikComment) {
            bindComment((PeldavikComment) item);
        }
        showMessage(item);
    }

    /**
     * Reads the colours of the chat config once, before the first row is bound.
     */
    protected void loadChatConfig() {
        Context context = itemView.getContext();
        rightBubbleColor = ContextCompat.getColor(context, chatConfig.getRightBubbleColor());
        leftBubbleColor = ContextCompat.getColor(context, chatConfig.getLeftBubbleColor());
        rightTextColor = ContextCompat.getColor(context, chatConfig.getRightBubbleTextColor());
        leftTextColor = ContextCompat.getColor(context, chatConfig.getLeftBubbleTextColor());
        readIconColor = ContextCompat.getColor(context, chatConfig.getReadIconColor());
        selectedBackgroundColor = ContextCompat.getColor(context, chatConfig.getSelectedBubbleBackgroundColor());
        systemBubbleColor = ContextCompat.getColor(context, chatConfig.getSystemMessageBubbleColor());
        avatarPlaceholder = ContextCompat.getDrawable(context, R.drawable.peldavik_ic_avatar);
    }

    protected boolean isMine(PeldavikComment comment) {
        PeldavikAccount account = Peldavik.getPeldavikAccount();
        return account != null && account.getEmail().equalsIgnoreCase(comment.getSenderEmail());
    }

    protected void bindComment(PeldavikComment comment) {
        boolean mine = isMine(comment);
        if (dateView != null) {
            dateView.setVisibility(showDate ? View.VISIBLE : View.GONE);
            dateView.setText(DateUtils.isToday(comment.getTime().getTime())
                    ? itemView.getContext().getString(R.string.peldavik_today)
                    : DateFormat.getMediumDateFormat(itemView.getContext()).format(comment.getTime()));
        }
        if (timeView != null) {
            timeView.setText(DateFormat.getTimeFormat(itemView.getContext()).format(comment.getTime()));
        }
        if (senderNameView != null) {
            senderNameView.setVisibility(groupChat && !mine ? View.VISIBLE : View.GONE);
            senderNameView.setText(comment.getSender());
        }
        if (avatarView != null) {
            avatarView.setVisibility(groupChat && !mine ? View.VISIBLE : View.GONE);
            if (groupChat && !mine) {
                Nirmana.getInstance().get().load(comment.getSenderAvatar())
                        .apply(new RequestOptions().placeholder(avatarPlaceholder).error(avatarPlaceholder).dontAnimate())
                        .into(avatarView);
            }
        }
        if (stateView != null) {
            stateView.setVisibility(mine ? View.VISIBLE : View.GONE);
            stateView.setColorFilter(stateColor(comment.getState()));
        }
        if (messageBubbleView != null && messageBubbleView.getBackground() != null) {
            messageBubbleView.getBackground().mutate().setTint(
                    comment.getType() == PeldavikComment.Type.SYSTEM_EVENT ? systemBubbleColor
                            : mine ? rightBubbleColor : leftBubbleColor);
        }
        itemView.setBackgroundColor(comment.isSelected() ? (selectedBackgroundColor & 0x00FFFFFF) | 0x55000000
                : Color.TRANSPARENT);
    }

    private int stateColor(int state) {
        switch (state) {
            case PeldavikComment.STATE_FAILED:
                return Color.RED;
            case PeldavikComment.STATE_PENDING:
            case PeldavikComment.STATE_SENDING:
                return Color.LTGRAY;
            case PeldavikComment.STATE_ON_PELDAVIK:
                return Color.GRAY;
            case PeldavikComment.STATE_DELIVERED:
                return Color.DKGRAY;
            default:
                return readIconColor;
        }
    }

    protected abstract void showMessage(E item);
}
