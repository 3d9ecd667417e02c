/*
 * Draws one candidate row: hides the header and favourite icon, shows the name with the search
 * query highlighted, loads the avatar with a placeholder, and shows a tick when the user is
 * tagged. Each bind replaces the row's click listener, so a recycled view always reports its
 * current user to onNormalContactClicked.
 */
package com.peldavik.kiwari.appmaster.ui.addgroupparticipants;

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
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.iv_favorite)
    ImageView ivFavorite;
    @BindView(R.id.iv_check)
    ImageView ivCheck;
    private AddGroupParticipantsActivity activity;
    private View itemView;

    public NormalContactViewHolder(AddGroupParticipantsActivity activity, View itemView) {
        super(itemView);
        this.activity = activity;
        this.itemView = itemView;
        ButterKnife.bind(this, itemView);
    }

    public void bind(User user, String query) {
        // These parts of the shared item layout are not used on this screen, and a recycled row
        // must hide them on each bind.
        layoutHeader.setVisibility(View.GONE);
        ivFavorite.setVisibility(View.GONE);

        tvName.setText(user.getFullname());

        // Receives the lowercased query published by the adapter's filter.
        AndroidUtil.setSpannableHighlightText(user.getFullname(), query, tvName);
        // Glide request options: a person placeholder while the image loads, no animation, centred
        // crop.
        Nirmana.getInstance()
                .get()
                .setDefaultRequestOptions(
                      new RequestOptions().placeholder(R.drawable.ic_person_white_24dp)
                                .dontAnimate()
                                .centerCrop())
                .load(user.getAvatarUrl())
                .into(ivPhoto);
        ivCheck.setVisibility(user.isTagged() ? View.VISIBLE : View.GONE);
        itemView.setOnClickListener(v -> activity.onNormalContactClicked(user));
    }
}
