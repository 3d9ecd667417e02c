// Stand-in for the chat SDK's message list adapter (written from the app's ChatRoomAdapter, SFTPeldavikChatAdapter and fragments).
package com.peldavik.sdk.ui.adapter;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;
import androidx.recyclerview.widget.SortedListAdapterCallback;

import com.peldavik.sdk.Peldavik;
import com.peldavik.sdk.R;
import com.peldavik.sdk.chat.core.data.model.PeldavikAccount;
import com.peldavik.sdk.chat.core.data.model.PeldavikComment;
import com.peldavik.sdk.ui.adapter.viewholder.PeldavikBaseMessageViewHolder;
import com.peldavik.sdk.ui.adapter.viewholder.PeldavikFileViewHolder;
import com.peldavik.sdk.ui.adapter.viewholder.PeldavikReplyViewHolder;
import com.peldavik.sdk.ui.adapter.viewholder.PeldavikTextViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * The comments of one room, newest first (position 0 sits at the bottom of the bottom-up list).
 * A comment is identified by its unique id, so adding one that is already listed updates it.
 * View types: 1/2 own/others' text, 15/16 the same with several lines, 3 system event, 5/6
 * own/others' attachment, 17/18 own/others' reply; the app keeps 27, 28 and 2001 for its own.
 */
public class PeldavikChatAdapter extends RecyclerView.Adapter<PeldavikBaseMessageViewHolder<PeldavikComment>> {
    protected static final int TYPE_MESSAGE_ME = 1;
    protected static final int TYPE_MESSAGE_OTHER = 2;
    protected static final int TYPE_SYSTEM_EVENT = 3;
    protected static final int TYPE_FILE_ME = 5;
    protected static final int TYPE_FILE_OTHER = 6;
    protected static final int TYPE_MULTILINE_MESSAGE_ME = 15;
    protected static final int TYPE_MULTILINE_MESSAGE_OTHER = 16;
    protected static final int TYPE_REPLY_ME = 17;
    protected static final int TYPE_REPLY_OTHER = 18;

    protected final Context context;
    protected final boolean groupChat;
    protected final boolean channel;
    protected final SortedList<PeldavikComment> data;
    protected PeldavikAccount peldavikAccount;
    protected OnItemClickListener itemClickListener;
    protected OnLongItemClickListener longItemClickListener;
    protected OnUploadIconClickListener uploadIconClickListener;
    protected OnReplyItemClickListener replyItemClickListener;

    public PeldavikChatAdapter(Context context, boolean groupChat) {
        this(context, groupChat, false);
    }

    public PeldavikChatAdapter(Context context, boolean groupChat, boolean channel) {
        this.context = context;
        this.groupChat = groupChat;
        this.channel = channel;
        this.peldavikAccount = Peldavik.getPeldavikAccount();
        this.data = new SortedList<>(PeldavikComment.class, new SortedListAdapterCallback<PeldavikComment>(this) {
            @Override
            public int compare(PeldavikComment o1, PeldavikComment o2) {
                int byTime = o2.getTime().compareTo(o1.getTime());
                if (byTime != 0) {
                    return byTime;
                }
                int byId = Long.compare(o2.getId(), o1.getId());
                return byId != 0 ? byId : String.valueOf(o2.getUniqueId()).compareTo(String.valueOf(o1.getUniqueId()));
            }

            @Override
            public boolean areContentsTheSame(PeldavikComment oldItem, PeldavikComment newItem) {
                return false;
            }

            @Override
            public boolean areItemsTheSame(PeldavikComment item1, PeldavikComment item2) {
                return item1.equals(item2);
            }
        });
    }

    public SortedList<PeldavikComment> getData() {
        return data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    protected boolean isMine(PeldavikComment comment) {
        return peldavikAccount != null && peldavikAccount.getEmail().equalsIgnoreCase(comment.getSenderEmail());
    }

    @Override
    public int getItemViewType(int position) {
        PeldavikComment comment = data.get(position);
        if (comment.getType() == PeldavikComment.Type.CUSTOM) {
            return getItemViewTypeCustomMessage(comment, position);
        }
        return isMine(comment) ? getItemViewTypeMyMessage(comment, position)
                : getItemViewTypeOthersMessage(comment, position);
    }

    private boolean isMultiLine(PeldavikComment comment) {
        return comment.getMessage() != null && comment.getMessage().contains(System.getProperty("line.separator"));
    }

    protected int getItemViewTypeMyMessage(PeldavikComment comment, int position) {
        switch (comment.getType()) {
            case SYSTEM_EVENT:
                return TYPE_SYSTEM_EVENT;
            case REPLY:
                return TYPE_REPLY_ME;
            case IMAGE:
            case VIDEO:
            case AUDIO:
            case FILE:
                return TYPE_FILE_ME;
            default:
                return isMultiLine(comment) ? TYPE_MULTILINE_MESSAGE_ME : TYPE_MESSAGE_ME;
        }
    }

    protected int getItemViewTypeOthersMessage(PeldavikComment comment, int position) {
        switch (comment.getType()) {
            case SYSTEM_EVENT:
                return TYPE_SYSTEM_EVENT;
            case REPLY:
                return TYPE_REPLY_OTHER;
            case IMAGE:
            case VIDEO:
            case AUDIO:
            case FILE:
                return TYPE_FILE_OTHER;
            default:
                return isMultiLine(comment) ? TYPE_MULTILINE_MESSAGE_OTHER : TYPE_MESSAGE_OTHER;
        }
    }

    /**
     * Custom comments of either side; by default shown as text.
     */
    protected int getItemViewTypeCustomMessage(PeldavikComment comment, int position) {
        if (isMine(comment)) {
            return isMultiLine(comment) ? TYPE_MULTILINE_MESSAGE_ME : TYPE_MESSAGE_ME;
        }
        return isMultiLine(comment) ? TYPE_MULTILINE_MESSAGE_OTHER : TYPE_MESSAGE_OTHER;
    }

    protected int getItemResourceLayout(int viewType) {
        switch (viewType) {
            case TYPE_MESSAGE_ME:
            case TYPE_MULTILINE_MESSAGE_ME:
                return R.layout.item_peldavik_chat_text_me;
            case TYPE_SYSTEM_EVENT:
                return R.layout.item_peldavik_chat_system_event;
            case TYPE_FILE_ME:
                return R.layout.item_peldavik_chat_file_me;
            case TYPE_FILE_OTHER:
                return R.layout.item_peldavik_chat_file;
            case TYPE_REPLY_ME:
                return R.layout.item_peldavik_chat_reply_me;
            case TYPE_REPLY_OTHER:
                return R.layout.item_peldavik_chat_reply;
            default:
                return R.layout.item_peldavik_chat_text;
        }
    }

    protected View getView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(context).inflate(getItemResourceLayout(viewType), parent, false);
    }

    @Override
    public PeldavikBaseMessageViewHolder<PeldavikComment> onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_FILE_ME:
            case TYPE_FILE_OTHER:
                return new PeldavikFileViewHolder(getView(parent, viewType), itemClickListener,
                        longItemClickListener, uploadIconClickListener);
            case TYPE_REPLY_ME:
            case TYPE_REPLY_OTHER:
                return new PeldavikReplyViewHolder(getView(parent, viewType), itemClickListener,
                        longItemClickListener, replyItemClickListener);
            default:
                return new PeldavikTextViewHolder(getView(parent, viewType), itemClickListener, longItemClickListener);
        }
    }

    @Override
    public void onBindViewHolder(PeldavikBaseMessageViewHolder<PeldavikComment> holder, int position) {
        PeldavikComment comment = data.get(position);
        holder.setGroupChat(groupChat && !channel);
        holder.setNeedToShowDate(position == data.size() - 1
                || !isSameDay(comment, data.get(position + 1)));
        holder.bind(comment);
    }

    private static boolean isSameDay(PeldavikComment a, PeldavikComment b) {
        return localDay(a) == localDay(b);
    }

    private static long localDay(PeldavikComment comment) {
        long time = comment.getTime().getTime();
        return (time + TimeZone.getDefault().getOffset(time)) / DateUtils.DAY_IN_MILLIS;
    }

    /**
     * Position of the comment with the same unique id, or -1.
     */
    public int findPosition(PeldavikComment comment) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).equals(comment)) {
                return i;
            }
        }
        return -1;
    }

    public int add(PeldavikComment comment) {
        return data.add(comment);
    }

    public void add(List<PeldavikComment> comments) {
        data.addAll(comments);
    }

    public void addOrUpdate(PeldavikComment comment) {
        int position = findPosition(comment);
        if (position >= 0) {
            data.updateItemAt(position, comment);
        } else {
            add(comment);
        }
    }

    public void addOrUpdate(List<PeldavikComment> comments) {
        data.beginBatchedUpdates();
        for (PeldavikComment comment : comments) {
            addOrUpdate(comment);
        }
        data.endBatchedUpdates();
    }

    /**
     * Refreshes the listed comments that are shown; others are left out.
     */
    public void update(List<PeldavikComment> comments) {
        data.beginBatchedUpdates();
        for (PeldavikComment comment : comments) {
            int position = findPosition(comment);
            if (position >= 0) {
                data.updateItemAt(position, comment);
            }
        }
        data.endBatchedUpdates();
    }

    public void remove(PeldavikComment comment) {
        int position = findPosition(comment);
        if (position >= 0) {
            data.removeItemAt(position);
        }
    }

    public List<PeldavikComment> getSelectedComments() {
        List<PeldavikComment> selected = new ArrayList<>();
        for (int i = data.size() - 1; i >= 0; i--) {
            if (data.get(i).isSelected()) {
                selected.add(data.get(i));
            }
        }
        return selected;
    }

    public void clearSelectedComments() {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isSelected()) {
                data.get(i).setSelected(false);
                notifyItemChanged(i);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnLongItemClickListener(OnLongItemClickListener longItemClickListener) {
        this.longItemClickListener = longItemClickListener;
    }

    public void setOnUploadIconClickListener(OnUploadIconClickListener uploadIconClickListener) {
        this.uploadIconClickListener = uploadIconClickListener;
    }

    public void setReplyItemClickListener(OnReplyItemClickListener replyItemClickListener) {
        this.replyItemClickListener = replyItemClickListener;
    }
}
