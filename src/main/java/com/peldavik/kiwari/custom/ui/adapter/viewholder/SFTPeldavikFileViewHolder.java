/*
 * Shows another user's SFT file in the chat as a locked item. It keeps the SDK file holder's
 * views, replaces the download icon setup with a locked flag on its data binding, and takes the
 * shown file name from content.file_name in the comment's JSON extra payload.
 */
package com.peldavik.kiwari.custom.ui.adapter.viewholder;

import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.peldavik.kiwari.R;
import com.peldavik.kiwari.databinding.ItemPeldavikChatFileLockedBinding;
import com.peldavik.sdk.Peldavik;
import com.peldavik.sdk.chat.core.data.model.PeldavikComment;
import com.peldavik.sdk.ui.adapter.OnItemClickListener;
import com.peldavik.sdk.ui.adapter.OnLongItemClickListener;
import com.peldavik.sdk.ui.adapter.OnUploadIconClickListener;
import com.peldavik.sdk.ui.adapter.viewholder.PeldavikFileViewHolder;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class SFTPeldavikFileViewHolder extends PeldavikFileViewHolder {

    /**
     * Binding for the locked layout, created from the item view in both constructors.
     */
    ItemPeldavikChatFileLockedBinding mBinding;

    public SFTPeldavikFileViewHolder(View itemView, OnItemClickListener onItemClickListener, OnLongItemClickListener onLongItemClickListener) {
        super(itemView, onItemClickListener, onLongItemClickListener);
        mBinding = DataBindingUtil.bind(itemView);
    }

    public SFTPeldavikFileViewHolder(View itemView,
                          OnItemClickListener onItemClickListener,
                          OnLongItemClickListener onLongItemClickListener,
                          OnUploadIconClickListener onUploadIconClickListener) {
        super(itemView, onItemClickListener, onLongItemClickListener, onUploadIconClickListener);
        mBinding = DataBindingUtil.bind(itemView);
    }

    @Override
    protected void setUpDownloadIcon(PeldavikComment peldavikComment) {
        // Replaces the SDK icon setup with the locked flag alone, set for every bound item.
        mBinding.setLocked(true);

    }

    @Override
    protected void showMessage(PeldavikComment peldavikComment) {
        // The download icon shows only when no local copy is found. The data store path for the
        // comment id is checked first, then the attachment URI is read as a file path and kept if
        // that file exists. For example, a URI naming a file already on disk hides the icon.
        if (downloadIconView != null) {
            File saveFile = Peldavik.getDataStore().getLocalPath(peldavikComment.getId());
            if (saveFile == null && peldavikComment.getAttachmentUri() != null) {
                File file = new File(peldavikComment.getAttachmentUri().toString());
                if (file.exists()) {
                    saveFile = file;
                }
            }

            downloadIconView.setVisibility(saveFile == null ? View.VISIBLE : View.GONE);
        }

        try
        {
            JSONObject payload = new JSONObject(peldavikComment.getExtraPayload());
            JSONObject content = payload.getJSONObject("content");
            fileNameView.setText(content.getString("file_name"));
            // The type label is always the fixed SFT file string.
            fileTypeView.setText(R.string.sft_file);
        }
        catch (JSONException e) {
            // If the payload lacks content or file_name, the views not yet set keep the text they
            // had before.
            e.printStackTrace();
        }
    }


}
