/*
 * Shows the contact list screen and acts as both the presenter's view and the adapter's listener.
 * onCreateView binds views and builds a ContactsPresenter over a new DataManager. onViewCreated
 * then sets up the RecyclerView and asks the presenter for contacts, which return through
 * showContacts. Row taps are routed by category to the profile screen, the official account
 * screen, a contact dialog or a chat, and star taps become add or remove favorite requests.
 * onDestroyView releases the bindings, detaches the presenter and dismisses any progress dialog.
 */
package com.peldavik.kiwari.appmaster.ui.main.contact;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.peldavik.kiwari.appmaster.KiwariMasterApp;
import com.peldavik.kiwari.appmaster.model.DataManager;
import com.peldavik.kiwari.appmaster.model.local.PreferencesHelper;
import com.peldavik.kiwari.appmaster.model.local.RealmHelper;
import com.peldavik.kiwari.appmaster.model.pojo.ContactCategory;
import com.peldavik.kiwari.appmaster.model.pojo.User;
import com.peldavik.kiwari.appmaster.model.remote.RetrofitService;
import com.peldavik.kiwari.appmaster.ui.contactsearch.ContactSearchActivity;
import com.peldavik.kiwari.appmaster.ui.creategroupparticipants.CreateGroupAddParticipantsActivity;
import com.peldavik.kiwari.appmaster.ui.official.OfficialAccountActivity;
import com.peldavik.kiwari.appmaster.ui.profile.ProfileActivity;
import com.peldavik.kiwari.appmaster.util.ChatRoomNavigator;
import com.peldavik.kiwari.appmaster.util.SpaceLastItemDecoration;
import com.peldavik.qisme.appmaster.R;
import com.peldavik.tracker.Tracker;

import java.util.List;

import timber.log.Timber;

public class ContactsFragment extends Fragment implements ContactsMvpView, ContactAdapter.ContactAdapterListener {
    @BindView(R.id.rv_contacts)
    RecyclerView rvContacts;

    private ContactsPresenter presenter;
    private ContactAdapter adapter;
    private ProgressDialog progressDialog;
    private Unbinder unbinder;
    /**
     * Allows one chat to open per resume. onItemClicked clears it after starting a chat and
     * onResume sets it again, so repeated taps before leaving the screen start only one chat.
     */
    private boolean firstClick = true;

    @BindString(R.string.transition_photo_contact)
    String strTransitionPhotoContact;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Timber.d("ContacsFragment->onCreateView...");

        View view = inflater.inflate(R.layout.fragment_contacts, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The presenter must exist before onViewCreated calls getContacts on it.
        initPresenter();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter must exist before any result reaches showContacts, which hands the list to
        // adapter.setUsers.
        initAdapter();
        // getContacts checks that a view is attached, so this attach has to come first.
        presenter.attachView(this);
        presenter.getContacts();

        Timber.d("ContacsFragment->onActivityCreated...");
    }

    private void initPresenter() {
        DataManager dataManager = new DataManager(RetrofitService.Creator.getInstance(),
                PreferencesHelper.getInstance(), RealmHelper.getInstance());
        presenter = new ContactsPresenter(dataManager);
        presenter.attachView(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    private void initAdapter() {
        LinearLayoutManager layoutManager =
                new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvContacts.addItemDecoration(new SpaceLastItemDecoration());
        rvContacts.setLayoutManager(layoutManager);
        adapter = new ContactAdapter(this);
        rvContacts.setAdapter(adapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        Timber.d("ContacsFragment->onStart...");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lets a tap open a chat again after the user returns from an earlier one.
        firstClick = true;
        Timber.d("ContacsFragment->onResume...");
    }

    @Override
    public void onPause() {
        super.onPause();
        Timber.d("ContacsFragment->onPause...");
    }

    @Override
    public void onStop() {
        super.onStop();
        Timber.d("ContacsFragment->onStop...");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Bound fields such as rvContacts are null after this call. Detaching the presenter also
        // unsubscribes its pending requests, so their callbacks do not reach this fragment.
        unbinder.unbind();
        presenter.detachView();
        // Closes a dialog that a favorite request, cut short by the detach, might have left open.
        dismissLoading();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Timber.d("ContacsFragment->onDetach...");
    }

    @Override
    public void showEmptyContact() {

    }

    @Override
    public void showContacts(List<User> contacts) {
        Log.e("XLOG", "SHOW CONTACT " + contacts.size());
        // The adapter gets the whole rearranged list each time and redraws every row without
        // diffing.
        adapter.setUsers(contacts);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFavoriteButtonClicked(User user) {
        // The request is chosen from the user's flag at tap time. The list changes only when the
        // presenter reports back.
        if (user.isFavored()) {
            presenter.removeFavoriteContact(user.getId());
        } else {
            presenter.addFavoriteContact(user.getId());
        }
    }

    @OnClick(R.id.rl_new_group)
    public void newGroupClicked() {
        startActivity(new Intent(getActivity(), CreateGroupAddParticipantsActivity.class));
        // As the new-chat menu does, the new group starts without the last one's name and avatar.
        PreferencesHelper.getInstance().putGroupNameTemp("");
        PreferencesHelper.getInstance().putGroupAvatarTemp("");
    }

    @OnClick(R.id.rl_new_contact)
    public void newContactClicked() {
        startActivity(new Intent(getActivity(), ContactSearchActivity.class));
    }

    @Override
    public void showLoading() {
        // One dialog is created on first use and then reused for later calls.
        if (progressDialog != null) {
            progressDialog.show();
        } else {
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setMessage(getString(R.string.txt_pd_please_wait));
            progressDialog.show();
        }
    }

    @Override
    public void dismissLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPhotoClicked(User user, View view) {
        // Only regular and favorite contacts (not official, not own profile) open the dialog
        if (user.getContactCategory() != ContactCategory.OFFICIAL && user.getContactCategory() != ContactCategory.PROFILE) {
            ContactDialog.newInstance(user).show(getFragmentManager(), "contact_dialog");
        }
    }

    @Override
    public void onItemClicked(User user) {
        if (user.getContactCategory() == ContactCategory.PROFILE) {
            Tracker.track("click-own-profile");
            Intent intent = new Intent(getContext(), ProfileActivity.class);
            startActivity(intent);
        } else if (user.getContactCategory() == ContactCategory.OFFICIAL) {

            Intent intent = new Intent(getContext(), OfficialAccountActivity.class);
            startActivity(intent);

        } else {
            // Runs on every regular-contact tap, including taps that firstClick then ignores. The
            // stored preference limits the event to the first such tap.
            trackFirstTime();
            if (firstClick) {
                ChatRoomNavigator.startChatWith(getActivity(), user)
                        .withParentClass(KiwariMasterApp.mainActivityClass)
                        .start();
                firstClick = false;
            }
        }
    }

    private void trackFirstTime() {
        // The flag is kept in preferences, so it survives this fragment and the event is sent only
        // while the stored flag is still set.
        if (PreferencesHelper.getInstance().isFirstimeClickContact()) {
            Tracker.track("click-contact-first-time");
            PreferencesHelper.getInstance().setFirstimeClickContact(false);
        }
    }
}
