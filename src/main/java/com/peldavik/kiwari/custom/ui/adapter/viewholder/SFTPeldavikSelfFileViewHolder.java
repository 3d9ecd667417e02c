/*
 * Chooses the download icon from any local copy of the file and fills the name and type views from
 * the JSON extra payload, using the SDK file holder's views.
 */
package com.peldavik.kiwari.custom.ui.adapter.viewholder;

import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.peldavik.kiwari.R;
import com.peldavik.kiwari.databinding.ItemPeldavikChatSftMeBinding;
import com.peldavik.sdk.Peldavik;
import com.peldavik.sdk.chat.core.data.model.PeldavikComment;
import com.peldavik.sdk.ui.adapter.OnItemClickListener;
import com.peldavik.sdk.ui.adapter.OnLongItemClickListener;
import com.peldavik.sdk.ui.adapter.OnUploadIconClickListener;
import com.peldavik.sdk.ui.adapter.viewholder.PeldavikFileViewHolder;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the user's own SFT file with the payload name. Unlike SFTPeldavikFileViewHolder it sets no
 * locked flag.
 */
public class SFTPeldavikSelfFileViewHolder extends PeldavikFileViewHolder {

    /**
     * Binding for the sft_me layout, created from the item view in both constructors.
     */
    ItemPeldavikChatSftMeBinding mBinding;

    public SFTPeldavikSelfFileViewHolder(View itemView, OnItemClickListener onItemClickListener, OnLongItemClickListener onLongItemClickListener) {
        super(itemView, onItemClickListener, onLongItemClickListener);
        mBinding = DataBindingUtil.bind(itemView);
    }

    public SFTPeldavikSelfFileViewHolder(View itemView,
                          OnItemClickListener onItemClickListener,
                          OnLongItemClickListener onLongItemClickListener,
                          OnUploadIconClickListener onUploadIconClickListener) {
        super(itemView, onItemClickListener, onLongItemClickListener, onUploadIconClickListener);
        mBinding = DataBindingUtil.bind(itemView);
    }

    /**
     * Empty, so the SDK's own download icon setup is skipped for own files.
     */
    @Override
    protected void setUpDownloadIcon(PeldavikComment peldavikComment) {
    }

    @Override
    protected void showMessage(PeldavikComment peldavikComment) {
        if (downloadIconView != null) {
            File saveFile = Peldavik.getDataStore().getLocalPath(peldavikComment.getId());
            // Unlike the other-user holder, this does not test the attachment URI for null first.
            // The exception that follows, or any other, is swallowed, leaving saveFile null so the
            // icon shows.
            if (saveFile == null) {
                try {
                    File file = new File(peldavikComment.getAttachmentUri().toString());
                    if (file.exists()) {
                        saveFile = file;
                    }
                }
                catch (Exception ignored) {

                }
            }

            downloadIconView.setVisibility(saveFile == null ? View.VISIBLE : View.GONE);
        }

        try
        {
            // Same payload shape as SFTPeldavikFileViewHolder: content.file_name gives the shown
            // name.
            JSONObject payload = new JSONObject(peldavikComment.getExtraPayload());
            JSONObject content = payload.getJSONObject("content");
            fileNameView.setText(content.getString("file_name"));
            fileTypeView.setText(R.string.sft_file);
        }
        catch (JSONException e) {
            // If parsing fails, the name and type views keep whatever they showed before.
            e.printStackTrace();
        }
    }



}
