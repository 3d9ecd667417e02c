/*
 * Renders one contact row: the name with the query highlighted, a status line, an avatar, and a
 * click handler that reports the user to the listener. A holder is created once per row view, and
 * bind runs again each time the view is reused. Every widget is therefore set on each call, so no
 * state from a previous row remains.
 */
package com.peldavik.kiwari.appmaster.ui.searchdiscover;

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

public class SearchDiscoverViewHolder extends RecyclerView.ViewHolder {
	@BindView(R.id.tv_name) TextView tvName;
	@BindView(R.id.tv_status) TextView tvStatus;
	@BindView(R.id.iv_photo) ImageView ivPhoto;
	@BindView(R.id.tv_header) TextView tvHeader;
	@BindView(R.id.layout_header) LinearLayout layoutHeader;
	@BindView(R.id.iv_header_icon) ImageView ivHeaderIcon;
	private SearchDiscoverActivity activity;
	private User user;
	private View itemView;

	public SearchDiscoverViewHolder(SearchDiscoverActivity activity, View itemView) {
		super(itemView);
		this.activity = activity;
		this.itemView = itemView;
		ButterKnife.bind(this, itemView);
	}

	public void bind(User user, SearchDiscoverAdapter.SearchDiscoverListener onClickUser, String query) {
		this.user = user;
		tvName.setText(user.getFullname());
		// The plain name is set first, then the helper applies the highlight for the query to the
		// same text view.
		AndroidUtil.setSpannableHighlightText(user.getFullname(), query, tvName);
		showOrHideStatus(user);
		showAvatar(user);

		// The header section is hidden for every row in this list.
		layoutHeader.setVisibility(View.GONE);

		// The lambda captures the user from this bind call, so a reused holder reports the row it
		// currently shows.
		itemView.setOnClickListener(v -> onClickUser.onClickLDiscover(user));
	}

	private void showOrHideStatus(User user) {
		// Channels show their subscriber count followed by a label and hide the line when the
		// count is null. Other users show their description and hide the line when it is null.
		if (user.isChannel()) {

			tvStatus.setVisibility(
					user.getAdditionalInfos().getSubscriber() == null ? View.GONE : View.VISIBLE);
			tvStatus.setText(user.getAdditionalInfos().getSubscriber() + " Pengikut");
		} else {
			tvStatus.setVisibility(user.getDescription() == null ? View.GONE : View.VISIBLE);
			tvStatus.setText(user.getDescription());
		}
	}

	private void showAvatar(User user) {
		// Official contacts always get the bundled icon instead of their avatar URL. Everyone else
		// loads avatarUrl, with a person icon shown as placeholder.
		if (user.getContactCategory() == ContactCategory.OFFICIAL) {
			Nirmana.getInstance().get()
					.setDefaultRequestOptions(new RequestOptions().placeholder(
							R.drawable.ic_official_account).centerCrop())
					.load(R.drawable.ic_official_account)
					.into(ivPhoto);
		} else {
			Nirmana.getInstance().get()
					.setDefaultRequestOptions(new RequestOptions().placeholder(
							R.drawable.ic_person_white_24dp).dontAnimate().centerCrop())
					.load(user.getAvatarUrl())
					.into(ivPhoto);
		}
	}
}
