/*
 * Renders one forward target row for either a Chatroom or a User. bind first hides the header,
 * status and favorite views, then fills in the name, highlights the search query in it, and loads
 * the avatar. It also sets a click listener that passes the item to the matching onItemClicked
 * overload on the activity. Avatars are loaded into the photo view with a person placeholder shown
 * while loading, no animation, and a center crop.
 */
package com.peldavik.kiwari.appmaster.ui.forward;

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

public class ForwardViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.iv_favorite)
    ImageView ivFavorite;
    @BindView(R.id.iv_photo)
    ImageView ivPhoto;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.iv_header_icon)
    ImageView ivHeaderIcon;
    @BindView(R.id.tv_header)
    TextView tvHeader;
    @BindView(R.id.layout_header)
    LinearLayout layoutHeader;

    private ForwardActivity activity;
    private View itemView;

    public ForwardViewHolder(ForwardActivity activity, View itemView) {
        super(itemView);
        this.activity = activity;
        this.itemView = itemView;
        ButterKnife.bind(this, itemView);
    }

    public void bind(RealmObject realmObject, String queryText) {
        // Holders are recycled, so the views this row type never uses are hidden on every bind,
        // whatever the previous item showed.
        layoutHeader.setVisibility(View.GONE);
        tvStatus.setVisibility(View.GONE);
        ivFavorite.setVisibility(View.GONE);
        if (realmObject instanceof Chatroom) {
            Chatroom chatroom = (Chatroom) realmObject;
            tvName.setText(chatroom.getChatName());
            // The plain name is set first, and the helper then receives the same name, the query
            // and the view for highlighting.
            AndroidUtil.setSpannableHighlightText(chatroom.getChatName(), queryText, tvName);
            showAvatar(chatroom.getChatAvatarUrl());
            // The listener is replaced on each bind, so a recycled holder reports its current item
            // rather than the one it showed before.
            itemView.setOnClickListener(view -> {
                activity.onItemClicked(chatroom);
            });

        } else if (realmObject instanceof User) {
            User user = (User) realmObject;
            tvName.setText(user.getFullname());
            AndroidUtil.setSpannableHighlightText(user.getFullname(), queryText, tvName);
            showAvatar(user.getAvatarUrl());
            itemView.setOnClickListener(view -> {
                activity.onItemClicked(user);
            });
        }
    }

    private void showAvatar(String avatarUrl) {
        // Each call sets the default options again on the shared instance before loading the URL
        // into the photo view.
        Nirmana.getInstance().get()
                .setDefaultRequestOptions(new RequestOptions()
                        .placeholder(R.drawable.ic_person_white_24dp)
                        .dontAnimate()
                        .centerCrop())
                .load(avatarUrl)
                .into(ivPhoto);
    }
}
