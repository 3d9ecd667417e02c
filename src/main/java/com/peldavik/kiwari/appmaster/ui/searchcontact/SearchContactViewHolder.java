/*
 * Draws one row of the contact search and sends its clicks to the adapter's listener. The holder
 * is recycled across users, so bind sets every view that varies by row each time: name, status,
 * header text and icon, star, avatar and click handlers. Nothing is left from an earlier user. The
 * adapter decides whether the header shows and passes the active search query for the name.
 */
package com.peldavik.kiwari.appmaster.ui.searchcontact;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.RequestOptions;
import com.peldavik.kiwari.appmaster.model.pojo.ContactCategory;
import com.peldavik.kiwari.appmaster.model.pojo.User;
import com.peldavik.kiwari.appmaster.util.AndroidUtil;
import com.peldavik.nirmana.Nirmana;
import com.peldavik.qisme.appmaster.R;

/**
 * One contact row of the search: header, avatar, highlighted name, status and favorite star.
 * Categories: 1 = own profile, 2 = favorite, 4 = regular contact.
 */
public class SearchContactViewHolder extends RecyclerView.ViewHolder {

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

    private SearchContactAdapter.SearchContactListener listener;

    public SearchContactViewHolder(SearchContactAdapter.SearchContactListener listener, View itemView) {
        super(itemView);
        this.listener = listener;
        ButterKnife.bind(this, itemView);
    }

    public void bind(User user, String query, boolean firstInCategory) {
        tvName.setText(user.getFullname());
        // The query arrives lower-cased from the adapter's filter, and it is "" when there is no
        // search text.
        AndroidUtil.setSpannableHighlightText(user.getFullname(), query, tvName);
        // A null description hides the status line, and setText(null) leaves it empty.
        tvStatus.setVisibility(user.getDescription() == null ? View.GONE : View.VISIBLE);
        tvStatus.setText(user.getDescription());

        // Every branch sets the header text, header icon and star visibility, so a recycled row
        // never keeps another category's header or star.
        switch (user.getContactCategory()) {
            case ContactCategory.PROFILE:
                tvHeader.setText(R.string.txt_profile);
                ivHeaderIcon.setImageResource(R.drawable.ic_person_dark_24dp);
                ivFavorite.setVisibility(View.GONE);
                break;
            // In the favorites group the star is always filled, since the presenter puts only
            // favored users there.
            case ContactCategory.FAVORITE:
                tvHeader.setText(R.string.txt_favorite);
                ivHeaderIcon.setImageResource(R.drawable.ic_star_white_24dp);
                ivFavorite.setImageResource(R.drawable.ic_star_white_24dp);
                ivFavorite.setVisibility(View.VISIBLE);
                break;
            // The default case covers regular contacts and any other category; the star is filled
            // or outlined according to isFavored.
            default:
                tvHeader.setText(R.string.txt_contact);
                ivHeaderIcon.setImageResource(R.drawable.ic_person_dark_24dp);
                ivFavorite.setImageResource(user.isFavored()
                        ? R.drawable.ic_star_white_24dp : R.drawable.ic_star_border_white_24dp);
                ivFavorite.setVisibility(View.VISIBLE);
                break;
        }
        layoutHeader.setVisibility(firstInCategory ? View.VISIBLE : View.GONE);

        // The options are set again on each bind: a person placeholder while loading, no fade, and
        // a centre crop into ivPhoto.
        Nirmana.getInstance().get()
                .setDefaultRequestOptions(new RequestOptions()
                        .placeholder(R.drawable.ic_person_white_24dp)
                        .dontAnimate()
                        .centerCrop())
                .load(user.getAvatarUrl())
                .into(ivPhoto);

        // The listeners are replaced on each bind, so they capture this row's current user rather
        // than a previous one.
        itemView.setOnClickListener(v -> listener.onClickLContact(user));
        ivPhoto.setOnClickListener(v -> listener.onPhotoClicked(user));
        ivFavorite.setOnClickListener(v -> listener.onClickFavorite(user));
    }
}
