/*
 * Shows one contact row in the picker: the name with the search query highlighted, the avatar, and
 * a check mark when the user is tagged. ButterKnife looks up the views, and a click passes the
 * bound user to the activity's onNormalContactClicked.
 */
package com.peldavik.kiwari.appmaster.ui.creategroupparticipants;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.RequestOptions;
import com.peldavik.kiwari.appmaster.model.pojo.User;
import com.peldavik.kiwari.appmaster.util.AndroidUtil;
import com.peldavik.nirmana.Nirmana;
import com.peldavik.qisme.appmaster.R;

public class NormalContactViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.layout_header)
    LinearLayout layoutHeader;

    @BindView(R.id.iv_photo)
    ImageView ivPhoto;

    @BindView(R.id.iv_check)
    ImageView ivCheck;

    @BindView(R.id.tv_name)
    TextView tvName;

    @BindView(R.id.iv_favorite)
    ImageView ivFavorite;

    private CreateGroupAddParticipantsActivity activity;
    private View itemView;

    public NormalContactViewHolder(CreateGroupAddParticipantsActivity activity, View itemView) {
        super(itemView);
        this.activity = activity;
        this.itemView = itemView;
        ButterKnife.bind(this, itemView);
    }

    public void bind(User user, String query) {
        // Holders are reused, so the header and favorite icon are hidden on every bind rather than
        // once.
        layoutHeader.setVisibility(View.GONE);
        ivFavorite.setVisibility(View.GONE);

        tvName.setText(user.getFullname());

        AndroidUtil.setSpannableHighlightText(user.getFullname(), query, tvName);

        // Loads the avatar with a person icon as placeholder, no animation and a center crop.
        Nirmana.getInstance().get()
                .setDefaultRequestOptions(new RequestOptions()
                        .placeholder(R.drawable.ic_person_white_24dp)
                        .dontAnimate()
                        .centerCrop())
                .load(user.getAvatarUrl())
                .into(ivPhoto);

        // Both branches set visibility because a reused holder may still show the check of a
        // previous user.
        if (user.isTagged()) {
            ivCheck.setVisibility(View.VISIBLE);
        } else {
            ivCheck.setVisibility(View.GONE);
        }

        // Set again on each bind so the listener captures the user now shown, not the one the
        // holder first held.
        itemView.setOnClickListener(view -> activity.onNormalContactClicked(user));
    }
}
