/*
 * Binds one tagged-member row by showing the user's full name and loading the avatar with a person
 * placeholder, center-cropped and without animation. Tapping the row passes that user back to the
 * owning activity's onTaggedContactClicked.
 */
package com.peldavik.kiwari.appmaster.ui.groupaddsubjects;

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

public class CreateGroupAddSubjectsViewHolder extends RecyclerView.ViewHolder {
    private View itemView;
    private CreateGroupAddSubjectsActivity activity;

    @BindView(R.id.iv_photo)
    ImageView ivPhoto;
    @BindView(R.id.tv_name)
    TextView tvName;

    public CreateGroupAddSubjectsViewHolder(CreateGroupAddSubjectsActivity activity, View itemView) {
        super(itemView);
        this.activity = activity;
        this.itemView = itemView;
        // Fills the @BindView fields, so this must run before bind() touches ivPhoto or tvName.
        ButterKnife.bind(this, itemView);
    }

    public void bind(User user) {
        tvName.setText(user.getFullname());
        Nirmana.getInstance().get()
                .setDefaultRequestOptions(new RequestOptions()
                        .placeholder(R.drawable.ic_person_white_24dp)
                        .dontAnimate()
                        .centerCrop())
                .load(user.getAvatarUrl())
                .into(ivPhoto);
        // The listener is set again on every bind, so a recycled row always reports the user it
        // currently shows.
        itemView.setOnClickListener(view -> activity.onTaggedContactClicked(user));
    }

}
