/*
 * Shows a pop-up card for one contact, with actions to chat, place a voice or video call, open the
 * profile or view the avatar full screen. newInstance stores the User as JSON in the fragment
 * arguments, and onCreateDialog parses it back and binds the layout views. onStart plays a
 * scale-and-fade entrance, creates a ContactsPresenter and fills in the avatar and the name. The
 * call actions open the SDK call screen and then ask the presenter for a system-event message
 * about the call. The bindings are released in onDestroyView.
 */
package com.peldavik.kiwari.appmaster.ui.main.contact;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.peldavik.kiwari.appmaster.KiwariMasterApp;
import com.peldavik.kiwari.appmaster.config.SpecificAppConfig;
import com.peldavik.kiwari.appmaster.model.DataManager;
import com.peldavik.kiwari.appmaster.model.local.PreferencesHelper;
import com.peldavik.kiwari.appmaster.model.local.RealmHelper;
import com.peldavik.kiwari.appmaster.model.pojo.User;
import com.peldavik.kiwari.appmaster.model.remote.RetrofitService;
import com.peldavik.kiwari.appmaster.ui.contactprofile.ContactProfileActivity;
import com.peldavik.kiwari.appmaster.ui.fullscreenimage.FullscreenActivity;
import com.peldavik.kiwari.appmaster.util.AndroidUtil;
import com.peldavik.kiwari.appmaster.util.ChatRoomNavigator;
import com.peldavik.nirmana.Nirmana;
import com.peldavik.qisme.appmaster.R;
import com.peldavik.sdk.call.wrapper.PeldavikRtc;

public class ContactDialog extends DialogFragment {

    @BindView(R.id.iv_photo)
    ImageView ivPhoto;
    @BindView(R.id.tv_name)
    TextView tvName;

    private User user;
    private ContactsPresenter presenter;
    private long mLastClickTime = 0;
    private Unbinder unbinder;

    /**
     * Lets goToChat open a chat only on the first tap. It is never set back to true, so only a new
     * dialog can open a chat again.
     */
    private boolean firstClick = true;

    /**
     * The user is stored as a JSON string because fragment arguments must fit in a Bundle and
     * survive recreation. onCreateDialog parses it with the same Gson mapping.
     */
    public static ContactDialog newInstance(User user) {
        ContactDialog contactDialog = new ContactDialog();
        Bundle args = new Bundle();
        args.putString("user", new Gson().toJson(user));
        contactDialog.setArguments(args);
        return contactDialog;
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String jsonUser = getArguments().getString("user");
        user = new Gson().fromJson(jsonUser, User.class);
        View view = View.inflate(getContext(), R.layout.dialog_contact, null);
        // Fills ivPhoto and tvName and wires the click handlers before the dialog is built. The
        // returned Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);

        return new AlertDialog.Builder(getContext())
                .setView(view)
                .create();
    }

    /**
     * Builds a new DataManager and presenter each time onStart runs.
     */
    private void initPresenter() {
        DataManager dataManager = new DataManager(RetrofitService.Creator.getInstance(), PreferencesHelper.getInstance(),
                RealmHelper.getInstance());
        presenter = new ContactsPresenter(dataManager);
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() returns the dialog only after onCreateDialog has returned, so the window
        // animation starts here.
        setupAnimationTransition();
        initPresenter();

        //Show user avatar
        Nirmana.getInstance().get()
                .setDefaultRequestOptions(new RequestOptions()
                        .placeholder(R.drawable.ic_person_white_24dp)
                        .dontAnimate()
                        .centerCrop())
                .load(user.getAvatarUrl())
                .into(ivPhoto);

        //Show user name
        tvName.setText(user.getFullname());
    }

    /**
     * Grows the dialog's window from zero to full size while fading it in, animating scaleX,
     * scaleY and alpha together over 500 ms.
     */
    private void setupAnimationTransition() {
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 0.0f, 1.0f);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 0.0f, 1.0f);
        PropertyValuesHolder pvhA = PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f);
        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(getDialog().getWindow().getDecorView(), pvhX, pvhY, pvhA);
        anim.setDuration(500);
        anim.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.layout_chat)
    public void goToChat() {
        if (firstClick) {
            mLastClickTime = SystemClock.elapsedRealtime();
            // Opens a chat with this user, passing the app's main activity class as its parent,
            // and then closes the dialog.
            ChatRoomNavigator
                    .startChatWith(getActivity(), user)
                    .withParentClass(KiwariMasterApp.mainActivityClass)
                    .start();
            firstClick = false;
            dismiss();
        }
    }

    @OnClick(R.id.layout_call)
    public void goToCall() {
        // When CALL_FEATURE is off, a coming-soon toast is shown instead. Either way the dialog
        // closes afterwards.
        if (SpecificAppConfig.CALL_FEATURE) {
            // The room name is generated from the contact. The caller is the logged-in user's
            // email and the callee is the contact's email.
            String roomCall = AndroidUtil.generateRoomCall(user);

            PeldavikRtc.buildCallWith(roomCall)
                    .setCallAs(PeldavikRtc.CallAs.CALLER)
                    .setCallType(PeldavikRtc.CallType.VOICE)
                    .setCallerUsername(PreferencesHelper.getInstance().getLoggedInUser().getPeldavikEmail())
                    .setCalleeUsername(user.getPeldavikEmail())
                    .setCalleeDisplayName(user.getFullname())
                    .setCalleeDisplayAvatar(user.getAvatarUrl())
                    .show(getActivity());

            // The last argument tells the presenter this is a voice call (false); goToVideo passes
            // true.
            presenter.systemEventMessege(user.getPeldavikEmail(), roomCall, false);
        } else {
            Toast.makeText(getContext(), R.string.text_comming_soon, Toast.LENGTH_SHORT).show();
        }
        dismiss();
    }

    @OnClick(R.id.layout_video)
    public void goToVideo() {
        if (SpecificAppConfig.CALL_FEATURE) {
            String roomCall = AndroidUtil.generateRoomCall(user);

            PeldavikRtc.buildCallWith(roomCall)
                    .setCallAs(PeldavikRtc.CallAs.CALLER)
                    .setCallType(PeldavikRtc.CallType.VIDEO)
                    .setCallerUsername(PreferencesHelper.getInstance().getLoggedInUser().getPeldavikEmail())
                    .setCalleeUsername(user.getPeldavikEmail())
                    .setCalleeDisplayName(user.getFullname())
                    .setCalleeDisplayAvatar(user.getAvatarUrl())
                    .show(getActivity());

            presenter.systemEventMessege(user.getPeldavikEmail(), roomCall, true);
        } else {
            Toast.makeText(getContext(), R.string.text_comming_soon, Toast.LENGTH_SHORT).show();
        }
        dismiss();
    }

    @OnClick(R.id.layout_profile)
    public void goToContactProfile() {
        // Starts the profile with request code 24. onActivityResult only calls super.
        startActivityForResult(ContactProfileActivity.generateIntent(getContext(), user), 24);
        dismiss();
    }

    @OnClick(R.id.iv_photo)
    public void fullViewAvatar() {
        new FullscreenActivity();
        // Opens the avatar URL full screen under the contact's name; this dialog stays open.
        startActivity(FullscreenActivity.generateIntent(getContext(), user.getAvatarUrl(), user.getFullname()));

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
}
