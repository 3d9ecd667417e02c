/*
 * Fills one list row with a user's name, a status line and an avatar, and routes taps on the row
 * to the adapter's listener. The header and the favorite icon are hidden on every bind. Channels
 * show a subscriber count and other users show their description.
 */
package com.peldavik.kiwari.appmaster.ui.official;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.RequestOptions;
import com.peldavik.kiwari.appmaster.model.pojo.User;
import com.peldavik.nirmana.Nirmana;
import com.peldavik.qisme.appmaster.R;

public class OfficialAccountViewHolder extends RecyclerView.ViewHolder {

  @BindView(R.id.layout_header)
  LinearLayout layoutHeader;

  @BindView(R.id.iv_photo)
  ImageView ivPhoto;

  @BindView(R.id.tv_name)
  TextView tvName;

  @BindView(R.id.tv_status)
  TextView tvStatus;

  @BindView(R.id.iv_favorite)
  ImageView ivFavorite;

  private final OfficialAccountAdapter.OfficialListener listener;
  /**
   * Kept so bind can put the click listener on the whole row.
   */
  private View itemView;
  private Context context;

  public OfficialAccountViewHolder(OfficialAccountAdapter.OfficialListener listener, View view) {
    super(view);
    this.listener = listener;
    this.itemView = view;
    ButterKnife.bind(this, view);
  }

  public void bind(User user, Context context) {
    this.context = context;
    // Set on each bind because a recycled holder keeps whatever visibility it had before.
    layoutHeader.setVisibility(View.GONE);
    ivFavorite.setVisibility(View.GONE);
    tvName.setText(user.getFullname());

    if (user.isChannel()) {
      // Channels need non-null additional infos; a subscriber value of 120 shows "120 Pengikut",
      // while a null value leaves the text as "null Pengikut" but hidden.
      tvStatus.setVisibility(user.getAdditionalInfos().getSubscriber() != null ? View.VISIBLE : View.GONE);
      tvStatus.setText(user.getAdditionalInfos().getSubscriber() + " Pengikut");
    } else {
      tvStatus.setVisibility(user.getDescription() != null ? View.VISIBLE : View.GONE);
      tvStatus.setText(user.getDescription());
    }

    // The default options (placeholder, no animation, center crop) are set again each bind before
    // the avatar URL is loaded into the photo view.
    Nirmana.getInstance()
        .get()
        .setDefaultRequestOptions(new RequestOptions()
            .placeholder(R.drawable.ic_person_white_24dp)
            .dontAnimate()
            .centerCrop())
        .load(user.getAvatarUrl())
        .into(ivPhoto);

    // Replaces the listener from any earlier bind, so a tap always reports the user bound last.
    itemView.setOnClickListener(v -> listener.officialClick(user));
  }
}
