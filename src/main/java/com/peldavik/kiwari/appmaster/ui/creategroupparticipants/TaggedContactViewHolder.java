/*
 * Shows one tagged contact as a name and an avatar, and passes the user to the activity's
 * onTaggedContactClicked on click. It binds fewer views than NormalContactViewHolder and has no
 * check mark, header or search highlight.
 */
package com.peldavik.kiwari.appmaster.ui.creategroupparticipants;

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

    private CreateGroupAddParticipantsActivity activity;
    private View itemView;

    public TaggedContactViewHolder(CreateGroupAddParticipantsActivity activity, View itemView) {
        super(itemView);
        this.activity = activity;
        this.itemView = itemView;
        ButterKnife.bind(this, itemView);
    }

    public void bind(User user) {
        tvName.setText(user.getFullname());

        // Uses the same avatar loading as the normal row: a person placeholder, no animation and a
        // center crop.
        Nirmana.getInstance().get()
                .setDefaultRequestOptions(new RequestOptions()
                        .placeholder(R.drawable.ic_person_white_24dp)
                        .dontAnimate()
                        .centerCrop())
                .load(user.getAvatarUrl())
                .into(ivPhoto);

        // Set on each bind so a reused holder reports its current user.
        itemView.setOnClickListener(view -> activity.onTaggedContactClicked(user));
    }
}
