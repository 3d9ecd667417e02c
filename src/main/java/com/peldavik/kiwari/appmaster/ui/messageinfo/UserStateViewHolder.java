/*
 * Renders one row of the message-info list, which may carry a section header, a user line and a
 * remaining-count footer. bind sets the header text and icon colour from the row's state. It then
 * either shows the user or, for a placeholder row, hides the user part. The adapter then toggles
 * the header with showSection and the footer with showRemaining. Both colours are resolved once
 * per holder and reused on every rebind.
 */
package com.peldavik.kiwari.appmaster.ui.messageinfo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.RequestOptions;
import com.peldavik.kiwari.appmaster.model.pojo.User;
import com.peldavik.nirmana.Nirmana;
import com.peldavik.qisme.appmaster.R;
import com.peldavik.sdk.chat.core.util.PeldavikTextUtil;

class UserStateViewHolder extends RecyclerView.ViewHolder {

  @BindView(R.id.section)
  View section;
  @BindView(R.id.divider)
  View divider;
  @BindView(R.id.section_title)
  TextView sectionTitle;
  @BindView(R.id.section_icon)
  ImageView sectionIcon;
  @BindView(R.id.user_container)
  View userContainer;
  @BindView(R.id.profile_picture)
  ImageView profilePicture;
  @BindView(R.id.name)
  TextView name;
  @BindView(R.id.status)
  TextView status;
  @BindView(R.id.remaining)
  TextView remaining;

  private int readColor;
  private int deliveredColor;

  UserStateViewHolder(View itemView) {
    super(itemView);
    // Fills the annotated fields before any bind call uses them.
    ButterKnife.bind(this, itemView);
    readColor = ContextCompat.getColor(itemView.getContext(), R.color.camat_blue_ios);
    deliveredColor = ContextCompat.getColor(itemView.getContext(), R.color.camat_black_60);
  }

  void bind(UserStateViewModel userState, int readCountTitle, int deliveredCountTitle) {
    // The header text is set on every row, even when showSection later hides it. The count is
    // formatted into the read or the delivered string, depending on the state.
    sectionTitle.setText(userState.getState() == UserStateViewModel.State.READ ?
        String.format(PeldavikTextUtil.getString(R.string.txt_viewed_by), readCountTitle) :
        String.format(PeldavikTextUtil.getString(R.string.txt_delivered_to), deliveredCountTitle));
    sectionIcon.setColorFilter(userState.getState() == UserStateViewModel.State.READ ? readColor :
        deliveredColor);
    // A null user marks a placeholder row from the adapter, which keeps only its header or footer.
    if (userState.getUser() != null) {
      showUserState(userState.getUser());
    } else {
      showEmptyState();
    }
  }

  private void showUserState(User user) {
    // dontAnimate prevents a fade when a recycled row switches images, and the same icon serves
    // while loading and on failure.
    Nirmana.getInstance().get()
        .setDefaultRequestOptions(new RequestOptions()
            .dontAnimate()
            .placeholder(R.drawable.ic_person_white_24dp)
            .error(R.drawable.ic_person_white_24dp))
        .load(user.getAvatarUrl())
        .into(profilePicture);
    name.setText(user.getFullname());
    status.setText(user.getDescription());
    // Set explicitly because a recycled holder may last have shown a placeholder row with the
    // container gone.
    userContainer.setVisibility(View.VISIBLE);
  }

  private void showEmptyState() {
    userContainer.setVisibility(View.GONE);
  }

  /**
   * The header and its divider are always shown or hidden together.
   */
  void showSection(boolean show) {
    if (show) {
      section.setVisibility(View.VISIBLE);
      divider.setVisibility(View.VISIBLE);
    } else {
      section.setVisibility(View.GONE);
      divider.setVisibility(View.GONE);
    }
  }

  void showRemaining(boolean showSpace, int remaining) {
    // The footer appears only when asked for and the count is positive, so a zero or negative
    // remaining never shows.
    if (showSpace && remaining > 0) {
      this.remaining.setVisibility(View.VISIBLE);
      this.remaining.setText(String.format(PeldavikTextUtil.getString(R.string.txt_and_remaining),
          remaining));
    } else {
      this.remaining.setVisibility(View.GONE);
    }
  }
}
