/*
 * Renders one row of the contact list and passes taps on it to the listener that the adapter
 * supplies. bind fills the row in a fixed order: name, status, per-category header and star,
 * avatar, header visibility, then click handlers, all driven by the User's contact category and
 * flags. Holders are reused for different users, so bind sets content and visibility again on each
 * call. The user field keeps the last bound user for the star's click, which is wired through
 * ContactViewHolder_ViewBinding rather than in handleClick.
 */
package com.peldavik.kiwari.appmaster.ui.main.contact;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.peldavik.kiwari.appmaster.model.pojo.ContactCategory;
import com.peldavik.kiwari.appmaster.model.pojo.User;
import com.peldavik.nirmana.Nirmana;
import com.peldavik.qisme.appmaster.R;

public class ContactViewHolder extends RecyclerView.ViewHolder {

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

    /**
     * Receives row, photo and star taps. The constructor sets it and nothing in this class
     * reassigns it.
     */
    private ContactAdapter.ContactAdapterListener mListener;
    private User user;
    /**
     * Holds the same view that is passed to super, and it hides the inherited itemView field;
     * handleClick uses this copy for the row click and as the view argument of onPhotoClicked.
     */
    private View itemView;

    public ContactViewHolder(ContactAdapter.ContactAdapterListener mListener,
                             View itemView) {
        super(itemView);
        this.mListener = mListener;
        this.itemView = itemView;
        // Fills the @BindView fields and wires the star's click handler, so bind must not run
        // before the constructor finishes.
        ButterKnife.bind(this, itemView);
    }

    public void bind(User user) {
        this.user = user;
        tvName.setText(user.getFullname());
        showOrHideStatus(user);
        filterAssetsForSpecificCategory(user);
        showAvatar(user);
        showOrHideHeader(user);
        // Listeners are set again on every bind so the lambdas capture the current user, not a
        // user from an earlier reuse of this holder.
        handleClick(user);
    }

    private void handleClick(User user) {
        itemView.setOnClickListener(v -> mListener.onItemClicked(user));
        ivPhoto.setOnClickListener(v -> mListener.onPhotoClicked(user, itemView));
    }

    private boolean isProfile(User user) {
        return user.getContactCategory() == ContactCategory.PROFILE;
    }

    private boolean isOfficial(User user) {
        return user.getContactCategory() == ContactCategory.OFFICIAL;
    }

    private void showOrHideStatus(User user) {
        // Only null hides the status. An empty string leaves the view visible but blank.
        tvStatus.setVisibility(user.getDescription() == null ? View.GONE : View.VISIBLE);
        tvStatus.setText(user.getDescription());
    }

    private void showAvatar(User user) {
        // Official rows load a bundled icon into a custom target so the icon can be drawn over a
        // white backing layer instead of going straight into the view.
        if (user.getContactCategory() == ContactCategory.OFFICIAL) {
            // Cancels any avatar-URL load still pending from an earlier bind of this reused
            // holder, which could otherwise finish later and replace the icon.
            Nirmana.getInstance().get().clear(ivPhoto);
            Nirmana.getInstance().get()
                    .setDefaultRequestOptions(
                            new RequestOptions()
                                    .placeholder(R.drawable.channel_icon)
                                    .centerCrop()
                    )
                    .load(R.drawable.channel_icon)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            // A ShapeDrawable with no shape fills its whole bounds, so layer 0
                            // paints the full image area in opaque ARGB white.
                            ShapeDrawable background = new ShapeDrawable();
                            background.getPaint().setColor(0xffffffff);
                            Drawable iconDrawable = resource;

                            Drawable[] layers = new Drawable[2];
                            layers[0] = background;
                            layers[1] = iconDrawable;

                            // Layers draw in array order, so the icon sits on top of the white
                            // fill.
                            LayerDrawable layerDrawable = new LayerDrawable(layers);

                            ivPhoto.setImageDrawable(layerDrawable);
                        }
                    });
        } else {
            // Other categories load the avatar URL directly into the view and show the person
            // placeholder until it arrives. dontAnimate skips the transition when recycled rows
            // swap images.
            Nirmana.getInstance().get()
                    .setDefaultRequestOptions(
                            new RequestOptions()
                                    .placeholder(R.drawable.ic_person_white_24dp)
                                    .dontAnimate()
                                    .centerCrop()
                    )
                    .load(user.getAvatarUrl())
                    .into(ivPhoto);
        }
    }

    // Categories: 1 = own profile, 2 = favorite, 3 = official, 4 = regular contact
    private void filterAssetsForSpecificCategory(User user) {
        // Each branch sets the header label and icon for its category and decides whether the star
        // shows. The default branch changes nothing, so such a row keeps the values from the
        // holder's previous bind.
        switch (user.getContactCategory()) {
            case ContactCategory.PROFILE:
                tvHeader.setText(R.string.txt_profile);
                ivHeaderIcon.setImageResource(R.drawable.ic_person_dark_24dp);
                ivFavorite.setVisibility(View.GONE);
                break;

            case ContactCategory.OFFICIAL:
                tvHeader.setText(R.string.txt_discover);
                ivHeaderIcon.setImageResource(R.drawable.ic_official_account);
                ivFavorite.setVisibility(View.GONE);
                break;

            case ContactCategory.FAVORITE:
                tvHeader.setText(R.string.txt_favorite);
                ivHeaderIcon.setImageResource(R.drawable.ic_star_white_24dp);
                ivFavorite.setImageResource(R.drawable.ic_star_white_24dp);
                ivFavorite.setVisibility(View.VISIBLE);
                break;

            case ContactCategory.NON_OFFICIAL:
                tvHeader.setText(R.string.txt_contact);
                ivHeaderIcon.setImageResource(R.drawable.ic_person_dark_24dp);
                // The star's image and its selected state both follow isFavored, so a regular
                // contact shows an outline star until it is favored.
                ivFavorite.setImageResource(user.isFavored() ?
                        R.drawable.ic_star_white_24dp : R.drawable.ic_star_border_white_24dp);
                ivFavorite.setSelected(user.isFavored());
                ivFavorite.setVisibility(user.getContactCategory() ==
                        ContactCategory.OFFICIAL ? View.GONE : View.VISIBLE);
                break;

            default:
                break;
        }
    }

    private void showOrHideHeader(User user) {
        // The presenter sets firstInCategory only on the first user it adds to each group, so each
        // section shows its header once.
        if (user.isFirstInCategory()) {
            layoutHeader.setVisibility(View.VISIBLE);
        } else {
            layoutHeader.setVisibility(View.GONE);
        }
    }

    /**
     * A debounced listener in ContactViewHolder_ViewBinding calls this. It reports the user from
     * the most recent bind.
     */
    @OnClick(R.id.iv_favorite)
    public void tagContactAsFavorite() {
        mListener.onFavoriteButtonClicked(user);
    }
}
