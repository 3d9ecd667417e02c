/*
 * Shows one share-list row as a chatroom or a contact: the name with the search query highlighted,
 * the avatar image, and a click listener that passes the item back to ShareActivity. The header,
 * status and favourite views of the row layout stay hidden.
 */
package com.peldavik.kiwari.appmaster.ui.share;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.RequestOptions;
import com.peldavik.kiwari.appmaster.model.pojo.Chatroom;
import com.peldavik.kiwari.appmaster.model.pojo.User;
import com.peldavik.kiwari.appmaster.util.AndroidUtil;
import com.peldavik.nirmana.Nirmana;
import com.peldavik.qisme.appmaster.R;

import io.realm.RealmObject;

public class ShareViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.layout_header)
    LinearLayout layoutHeader;
    @BindView(R.id.iv_header_icon)
    ImageView ivHeaderIcon;
    @BindView(R.id.tv_header)
    TextView tvHeader;
    @BindView(R.id.iv_photo)
    ImageView ivPhoto;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.iv_favorite)
    ImageView ivFavorite;

    private ShareActivity activity;
    private View itemView;

    public ShareViewHolder(ShareActivity activity, View itemView) {
        super(itemView);
        this.activity = activity;
        this.itemView = itemView;
        ButterKnife.bind(this, itemView);
    }

    public void bind(RealmObject realmObject, String str) {
        // Rows are recycled, so these views are hidden again on every bind.
        layoutHeader.setVisibility(View.GONE);
        tvStatus.setVisibility(View.GONE);
        ivFavorite.setVisibility(View.GONE);

        if (realmObject instanceof Chatroom) {
            Chatroom chatroom = (Chatroom) realmObject;
            tvName.setText(chatroom.getChatName());
            // setText first shows the plain name; the helper then receives the same name, the
            // query and the view for highlighting.
            AndroidUtil.setSpannableHighlightText(chatroom.getChatName(), str, tvName);
            showAvatar(chatroom.getChatAvatarUrl());

            // The listener is replaced on every bind, so a recycled row opens the item it
            // currently shows.
            itemView.setOnClickListener(view -> activity.onItemClicked(chatroom));

        } else if (realmObject instanceof User) {
            User contact = (User) realmObject;
            tvName.setText(contact.getFullname());
            AndroidUtil.setSpannableHighlightText(contact.getFullname(), str, tvName);
            showAvatar(contact.getAvatarUrl());

            itemView.setOnClickListener(view -> activity.onItemClicked(contact));

        }
    }

    /**
     * Loads the URL into the photo view, using the person icon as placeholder, centre-cropped and
     * without animation.
     */
    private void showAvatar(String url) {
        Nirmana.getInstance()
                .get()
                .setDefaultRequestOptions(new RequestOptions()
                        .placeholder(R.drawable.ic_person_white_24dp)
                        .dontAnimate()
                        .centerCrop())
                .load(url)
                .into(ivPhoto);
    }
}
