/*
 * Extends the SDK chat adapter so that SFT file comments get their own layouts and view holders
 * and unlock request comments stay hidden. A comment whose extra payload is of the SFT type gets
 * one of two custom view types, chosen by whether the signed-in account sent it. That view type
 * then picks both the layout and the view holder. The single-comment add methods and the list
 * addOrUpdate drop request-unlock comments before they reach the SDK list.
 */
package com.peldavik.kiwari.custom.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.peldavik.kiwari.R;
import com.peldavik.kiwari.custom.ui.adapter.viewholder.SFTPeldavikFileViewHolder;
import com.peldavik.kiwari.custom.ui.adapter.viewholder.SFTPeldavikSelfFileViewHolder;
import com.peldavik.kiwari.custom.utils.SFTUtils;
import com.peldavik.sdk.chat.core.data.model.PeldavikComment;
import com.peldavik.sdk.ui.adapter.PeldavikChatAdapter;
import com.peldavik.sdk.ui.adapter.viewholder.PeldavikBaseMessageViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SFTPeldavikChatAdapter extends PeldavikChatAdapter {

    /**
     * Custom view type numbers, kept apart from the SDK numbers 1, 2, 15 and 16 returned below.
     */
    private static final int TYPE_FILE_OTHER_SECURE = 27;
    private static final int TYPE_FILE_ME_SECURE = 28;

    public SFTPeldavikChatAdapter(Context context, boolean isGroup) {
        super(context, isGroup);
    }

    public SFTPeldavikChatAdapter(Context context, boolean isGroup, boolean begin) {
        super(context, isGroup, begin);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * A comment is the user's own when its sender email equals the account email. The SFT payload
     * check runs first. Otherwise a message that contains the platform line separator, such as hi,
     * a line break, then there, gets the multi-line type 15 or 16, and a single line gets 1 or 2.
     */
    @Override
    protected int getItemViewTypeCustomMessage(PeldavikComment peldavikComment, int position) {
        if (peldavikComment.getSenderEmail().equals(peldavikAccount.getEmail())) {
            if(SFTUtils.isSFTPayloadType(peldavikComment.getExtraPayload())) {
                return TYPE_FILE_ME_SECURE;
            }

            // SDK view types for own multi-line / single-line messages
            return peldavikComment.getMessage().contains(System.getProperty("line.separator"))
                    ? 15
                    : 1;
        } else {
            if(SFTUtils.isSFTPayloadType(peldavikComment.getExtraPayload())) {
                return TYPE_FILE_OTHER_SECURE;
            }

            // SDK view types for others' multi-line / single-line messages
            return peldavikComment.getMessage().contains(System.getProperty("line.separator"))
                    ? 16
                    : 2;
        }
    }

    /**
     * Others' secure files use the locked layout and own ones the sft_me layout; each must match
     * the binding class its view holder casts to. Every other type falls back to the SDK.
     */
    @Override
    protected int getItemResourceLayout(int viewType) {
        switch (viewType) {
            case TYPE_FILE_OTHER_SECURE:
                return R.layout.item_peldavik_chat_file_locked;
            case TYPE_FILE_ME_SECURE:
                return R.layout.item_peldavik_chat_sft_me;
            default:
                return super.getItemResourceLayout(viewType);
        }
    }

    /**
     * Only own secure files receive the upload icon click listener.
     */
    @Override
    public PeldavikBaseMessageViewHolder<PeldavikComment> onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Log.e("XLOG", " VTYPE = " + viewType + " ");
        switch (viewType) {
            case TYPE_FILE_OTHER_SECURE:
                return new SFTPeldavikFileViewHolder(getView(viewGroup, viewType), itemClickListener, longItemClickListener);
            case TYPE_FILE_ME_SECURE:
                return new SFTPeldavikSelfFileViewHolder(getView(viewGroup, viewType), itemClickListener, longItemClickListener, uploadIconClickListener);
            default:
                return super.onCreateViewHolder(viewGroup, viewType);
        }
    }

    @Override
    public void addOrUpdate(PeldavikComment peldavikComment) {

        // The log is wrapped so an exception from reading the types cannot stop the add.
        try {
            Log.e("XLOGF", " " + peldavikComment.getType() + " " + peldavikComment.getRawType());
        } catch (Exception e) {

        }

        // Request-unlock comments are dropped silently; every other comment is added or updated by
        // the SDK.
        if (!SFTUtils.isSFTRequestUnlockType(peldavikComment.getExtraPayload())) {
            super.addOrUpdate(peldavikComment);
        }

        Log.e("XFLOW", "1");
    }

    @Override
    public int add(PeldavikComment peldavikComment) {

        Log.e("XFLOW", "2");


        if (!SFTUtils.isSFTRequestUnlockType(peldavikComment.getExtraPayload())) {
            return super.add(peldavikComment);
        }
        // A dropped comment inserts nothing, and the current list size is returned in place of a
        // position.
        return data.size();
    }

    @Override
    public void add(List<PeldavikComment> comments) {
        Log.e("XFLOW", "3");
        // Passes the list through without the request-unlock filter that the other add methods
        // apply.
        super.add(comments);
    }

    @Override
    public void addOrUpdate(List<PeldavikComment> comments) {
        Log.e("XFLOW", "4");

        // Builds a filtered copy and leaves the caller's list unchanged; if every comment is a
        // request-unlock one, the SDK receives an empty list.
        List<PeldavikComment> updateableData = new ArrayList<>();
        for (PeldavikComment peldavikComment : comments) {

            if (!SFTUtils.isSFTRequestUnlockType(peldavikComment.getExtraPayload())) {
                updateableData.add(peldavikComment);
            }
        }
        super.addOrUpdate(updateableData);
    }

    @Override
    public void update(List<PeldavikComment> comments) {
        Log.e("XFLOW", "5");
        // Unfiltered, like add of a list.
        super.update(comments);
    }
}
