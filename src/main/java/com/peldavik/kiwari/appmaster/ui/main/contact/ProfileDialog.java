/*
 * Shows a small dialog with one user's photo and full name, plus two tappable rows. newInstance
 * stores the User as JSON in the fragment arguments. onCreateDialog parses that JSON back and
 * binds the views, onStart fills them, and onDestroyView releases the bindings. Because the user
 * lives in the arguments, the dialog can rebuild it when the system recreates the fragment.
 */
package com.peldavik.kiwari.appmaster.ui.main.contact;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.peldavik.kiwari.appmaster.model.pojo.User;
import com.peldavik.kiwari.appmaster.ui.profile.ProfileActivity;
import com.peldavik.nirmana.Nirmana;
import com.peldavik.qisme.appmaster.R;

public class ProfileDialog extends DialogFragment {

    @BindView(R.id.iv_photo)
    ImageView ivPhoto;
    @BindView(R.id.tv_name)
    TextView tvName;

    private Unbinder unbinder;
    private User user;

    public static ProfileDialog newInstance(User user) {
        ProfileDialog accountDialog = new ProfileDialog();
        Bundle args = new Bundle();
        // The "user" key must match the one read back in onCreateDialog.
        args.putString("user", new Gson().toJson(user));
        accountDialog.setArguments(args);
        return accountDialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Precondition: the arguments exist only when the dialog was built through newInstance.
        String sUser = getArguments().getString("user");
        user = new Gson().fromJson(sUser, User.class);

        View view = View.inflate(getContext(), R.layout.dialog_profile, null);
        // Binding must happen before onStart, which writes into ivPhoto and tvName; the Unbinder
        // is kept so onDestroyView can release it.
        unbinder = ButterKnife.bind(this, view);

        return new AlertDialog.Builder(getContext()).setView(view).create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the avatar and name are reloaded each time the dialog becomes
        // visible again. The placeholder shows until the image arrives, and centerCrop fills the
        // image view.
        Nirmana.getInstance().get()
                .setDefaultRequestOptions(new RequestOptions()
                        .placeholder(R.drawable.ic_person_white_24dp)
                        .dontAnimate().centerCrop())
                .load(user.getAvatarUrl())
                .into(ivPhoto);

        tvName.setText(user.getFullname());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view references and click listeners so the fragment does not keep the
        // destroyed view.
        unbinder.unbind();
    }

    @OnClick(R.id.layout_profile)
    public void goToProfile() {
        startActivity(new Intent(getContext(), ProfileActivity.class));
        // Dismissed after launching, so the dialog is not still open when the user comes back.
        dismiss();
    }

    @OnClick(R.id.layout_home)
    public void goToHome() {
        Toast.makeText(getContext(), "Home...", Toast.LENGTH_SHORT).show();
    }
}
