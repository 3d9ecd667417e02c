/*
 * Renders one group-member row by inflating item_group_member into itself and filling the avatar,
 * name and description from either a User or an Admins object. User rows also show or hide the
 * admin and bot labels. Each constructor stores its data before calling injectViews and an init
 * method, because the init methods read those fields. The XML constructor only binds the child
 * views and fills nothing.
 */
package com.peldavik.kiwari.appmaster.ui.groupdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.peldavik.kiwari.appmaster.model.pojo.Admins;
import com.peldavik.kiwari.appmaster.model.pojo.User;
import com.peldavik.nirmana.Nirmana;
import com.peldavik.qisme.appmaster.R;
import com.peldavik.sdk.ui.view.PeldavikCircularImageView;

public class GroupMemberView extends FrameLayout {
    private PeldavikCircularImageView imageViewAvatar;
    private TextView textViewName;
    private TextView textViewStatus, tvIsAdmin, tvIsBot;
    private User user;
    private Admins admins;
    /**
     * Both default to false, so the labels stay hidden unless a constructor sets them.
     */
    private boolean isAdmin = false, isBot = false;

    public GroupMemberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        injectViews();
    }

    public GroupMemberView(Context context, Admins admins, OnClickListener listener) {
        super(context);
        this.admins = admins;
        injectViews();
        // Admins rows use initLayoutChannel, which leaves the admin and bot labels as the layout
        // defines them.
        initLayoutChannel();
        setOnClickListener(listener);
    }

    /**
     * Sets no click listener and leaves isBot false, so the bot label is hidden.
     */
    public GroupMemberView(Context context, User user, boolean isAdmin) {
        super(context);
        this.user = user;
        this.isAdmin = isAdmin;
        injectViews();
        initLayout();
    }

    public GroupMemberView(Context context, User user, boolean isAdmin, OnClickListener listener, boolean isBot) {
        super(context);
        this.user = user;
        this.isAdmin = isAdmin;
        this.isBot = isBot;
        injectViews();
        initLayout();
        setOnClickListener(listener);
    }

    protected void injectViews() {
        // Inflating with this as root attaches the layout's children to this FrameLayout, which is
        // why the following lookups find them.
        inflate(getContext(), R.layout.item_group_member, this);
        imageViewAvatar = (PeldavikCircularImageView) findViewById(R.id.profile_picture);
        textViewName = (TextView) findViewById(R.id.name);
        textViewStatus = (TextView) findViewById(R.id.status);
        tvIsAdmin = (TextView) findViewById(R.id.tvIsAdmin);
        tvIsBot = (TextView) findViewById(R.id.tvIsBot);
    }

    protected void initLayout() {
        // The request options show the person icon while the avatar loads and keep it if loading
        // fails.
        Nirmana.getInstance().get()
                .setDefaultRequestOptions(new RequestOptions()
                        .error(R.drawable.ic_person_white_24dp)
                        .placeholder(R.drawable.ic_person_white_24dp))
                .load(user.getAvatarUrl())
                .into(imageViewAvatar);
        textViewName.setText(user.getFullname());
        textViewStatus.setText(user.getDescription());
        tvIsAdmin.setVisibility(isAdmin ? VISIBLE : GONE);
        tvIsBot.setVisibility(isBot ? VISIBLE : GONE);
    }

    protected void initLayoutChannel() {
        Nirmana.getInstance().get()
                .setDefaultRequestOptions(new RequestOptions()
                        .error(R.drawable.ic_person_white_24dp)
                        .placeholder(R.drawable.ic_person_white_24dp))
                .load(admins.getAvatarUrl())
                .into(imageViewAvatar);
        textViewName.setText(admins.getFullname());
        textViewStatus.setText(admins.getDescription());
    }
}
