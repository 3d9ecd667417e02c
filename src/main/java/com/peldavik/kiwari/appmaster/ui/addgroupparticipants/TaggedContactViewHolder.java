/*
 * Draws one chip in the horizontal strip of tagged contacts, with the name and an avatar loaded
 * through the shared image loader. Tapping it calls onTaggedContactClicked, which untags that
 * user; the listener is set anew on every bind so recycled chips report the right user.
 */
package com.peldavik.kiwari.appmaster.ui.addgroupparticipants;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.RequestOptions;
import com.peldavik.kiwari.appmaster.model.pojo.User;
import com.peldavik.nirmana.Nirmana;
import com.peldavik.qisme.appmaster.R;

public class TaggedContactViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.iv_photo)
    ImageView ivPhoto;
    @BindView(R.id.tv_name)
    TextView tvName;
    private AddGroupParticipantsActivity activity;
    private View itemView;

    public TaggedContactViewHolder(AddGroupParticipantsActivity activity, View itemView) {
        super(itemView);
        this.activity = activity;
        this.itemView = itemView;
        ButterKnife.bind(this, itemView);
    }

    public void bind(User user) {
        tvName.setText(user.getFullname());
        // Same placeholder and crop as the candidate rows, so both lists show avatars alike.
        Nirmana.getInstance()
                .get()
                .setDefaultRequestOptions(
                       new RequestOptions().placeholder(R.drawable.ic_person_white_24dp)
                                .dontAnimate()
                                .centerCrop())
                .load(user.getAvatarUrl())
                .into(ivPhoto);
        itemView.setOnClickListener(v -> activity.onTaggedContactClicked(user));
    }
}
