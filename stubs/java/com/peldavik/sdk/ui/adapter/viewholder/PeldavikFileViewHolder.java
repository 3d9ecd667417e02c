// Stand-in for the chat SDK's file attachment row holder (written from the app's SFT file view holders).
package com.peldavik.sdk.ui.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import com.peldavik.sdk.Peldavik;
import com.peldavik.sdk.R;
import com.peldavik.sdk.chat.core.data.model.PeldavikComment;
import com.peldavik.sdk.ui.adapter.OnItemClickListener;
import com.peldavik.sdk.ui.adapter.OnLongItemClickListener;
import com.peldavik.sdk.ui.adapter.OnUploadIconClickListener;
import com.peldavik.sdk.ui.view.PeldavikCircleProgress;

import java.io.File;
import java.util.Locale;

/**
 * An attachment row: file name ("file_name"), its kind ("file_type"), a download or retry icon
 * ("iv_download") and the transfer progress ("progress"). The icon shows while there is no local
 * copy, or while an own upload has failed; tapping it reports to the upload-icon listener, or
 * to the item listener (download) when there is none.
 */
public class PeldavikFileViewHolder extends PeldavikBaseMessageViewHolder<PeldavikComment> {
    protected final OnUploadIconClickListener uploadIconClickListener;
    protected View downloadIconView;
    protected TextView fileNameView;
    protected TextView fileTypeView;
    protected PeldavikCircleProgress progressView;

    public PeldavikFileViewHolder(View itemView, OnItemClickListener itemClickListener,
                                  OnLongItemClickListener longItemClickListener) {
        this(itemView, itemClickListener, longItemClickListener, null);
    }

    public PeldavikFileViewHolder(View itemView, OnItemClickListener itemClickListener,
                                  OnLongItemClickListener longItemClickListener,
                                  OnUploadIconClickListener uploadIconClickListener) {
        super(itemView, itemClickListener, longItemClickListener);
        this.uploadIconClickListener = uploadIconClickListener;
        downloadIconView = itemView.findViewById(R.id.iv_download);
        fileNameView = itemView.findViewById(R.id.file_name);
        fileTypeView = itemView.findViewById(R.id.file_type);
        progressView = itemView.findViewById(R.id.progress);
        if (downloadIconView != null) {
            downloadIconView.setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (position < 0) {
                    return;
                }
                if (this.uploadIconClickListener != null) {
                    this.uploadIconClickListener.onUploadIconClick(v, position);
                } else if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            });
        }
    }

    @Override
    public void bind(PeldavikComment comment) {
        super.bind(comment);
        setUpDownloadIcon(comment);
        if (progressView != null) {
            boolean transferring = comment.isDownloading()
                    || comment.getState() == PeldavikComment.STATE_PENDING
                    || comment.getState() == PeldavikComment.STATE_SENDING;
            progressView.setVisibility(transferring ? View.VISIBLE : View.GONE);
            progressView.setProgress(comment.getProgress());
        }
    }

    protected void setUpDownloadIcon(PeldavikComment comment) {
        if (downloadIconView == null) {
            return;
        }
        boolean failed = comment.getState() == PeldavikComment.STATE_FAILED;
        File local = Peldavik.getDataStore().getLocalPath(comment.getId());
        if (local == null && comment.getAttachmentUri() != null) {
            File path = new File(comment.getAttachmentUri().toString());
            local = path.exists() ? path : null;
        }
        downloadIconView.setVisibility((failed || local == null) && !comment.isDownloading() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void showMessage(PeldavikComment comment) {
        if (fileNameView != null) {
            fileNameView.setText(comment.getAttachmentName());
        }
        if (fileTypeView != null) {
            String extension = comment.getExtension();
            if (extension.isEmpty()) {
                fileTypeView.setText(R.string.peldavik_unknown_type);
            } else {
                fileTypeView.setText(extension.toUpperCase(Locale.US));
            }
        }
    }
}
