/*
 * Shows one contact row: the full name with the current query highlighted, the avatar loaded
 * through Nirmana's image loader with a person placeholder, and a click that opens a chat through
 * the activity. The header and the favorite icon are always hidden in this list.
 */
package com.peldavik.kiwari.appmaster.ui.selectcontact;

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

public class SelectContactViewHolder extends RecyclerView.ViewHolder {
    private SelectContactActivity activity;
    private View itemView;

    @BindView(R.id.layout_header)
    LinearLayout layoutHeader;
    @BindView(R.id.iv_photo)
    ImageView ivPhoto;
    @BindView(R.id.iv_favorite)
    ImageView ivFavorite;
    @BindView(R.id.tv_name)
    TextView tvName;

    public SelectContactViewHolder(SelectContactActivity activity, View itemView) {
        super(itemView);
        this.activity = activity;
        this.itemView = itemView;

        ButterKnife.bind(this, itemView);
    }

    public void bind(User user, String query) {
        // Both are hidden again on every bind because holders are recycled and may have shown them
        // elsewhere.
        layoutHeader.setVisibility(View.GONE);
        ivFavorite.setVisibility(View.GONE);
        tvName.setText(user.getFullname());
        AndroidUtil.setSpannableHighlightText(user.getFullname(), query, tvName);

        // dontAnimate keeps a recycled row from fading in its new avatar, and the placeholder
        // fills the row until loading finishes or when the URL gives nothing.
        Nirmana.getInstance().get()
                .setDefaultRequestOptions(new RequestOptions()
                .placeholder(R.drawable.ic_person_white_24dp)
                .dontAnimate().centerCrop())
                .load(user.getAvatarUrl())
                .into(ivPhoto);

        // A new listener is set on each bind, so a recycled row opens the user it shows now, not
        // the one it first held.
        itemView.setOnClickListener(v -> activity.onItemClicked(user));
    }
}
