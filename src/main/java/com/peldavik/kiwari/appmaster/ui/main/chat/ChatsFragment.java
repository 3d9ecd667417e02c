/*
 * Shows the user's chat rooms as a paged, scrolling list and lets the user open a room or tag
 * several rooms for a bulk action. The presenter is created in onActivityCreated and attached in
 * onStart, which asks for page 1. Later pages are requested by the scroll listener. The presenter
 * answers through the ChatsMvpView callbacks, which feed the adapter and toggle the empty-state
 * layout. Selection lives in taggedChatRoom and in each room's last-comment selected flag. When
 * the hosting activity implements ChatSelectedListener, it gets the tagged list after each toggle.
 * A long press starts tagging, and while any room is tagged a tap toggles the room instead of
 * opening it.
 */
package com.peldavik.kiwari.appmaster.ui.main.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.peldavik.kiwari.appmaster.model.DataManager;
import com.peldavik.kiwari.appmaster.model.local.PreferencesHelper;
import com.peldavik.kiwari.appmaster.model.local.RealmHelper;
import com.peldavik.kiwari.appmaster.model.pojo.Chatroom;
import com.peldavik.kiwari.appmaster.model.pojo.User;
import com.peldavik.kiwari.appmaster.model.remote.RetrofitService;
import com.peldavik.kiwari.appmaster.ui.chatroom.ChatRoomFragment;
import com.peldavik.kiwari.appmaster.ui.main.MainPresenter;
import com.peldavik.kiwari.appmaster.ui.main.MainTabbedActivity;
import com.peldavik.kiwari.appmaster.util.BroadcastStatisticUpdaterUtil;
import com.peldavik.kiwari.appmaster.util.ChatRoomNavigator;
import com.peldavik.kiwari.appmaster.util.EndlessRecyclerViewScrollListener;
import com.peldavik.kiwari.appmaster.util.SpaceLastItemDecoration;
import com.peldavik.qisme.appmaster.R;
import com.peldavik.sdk.chat.core.data.model.PeldavikChatRoom;
import com.peldavik.sdk.ui.fragment.PeldavikBaseChatFragment;
import com.peldavik.sdk.ui.fragment.PeldavikBaseChatFragment.ChatSelectedListener;
import com.peldavik.tracker.Tracker;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class ChatsFragment extends Fragment implements ChatsMvpView, PeldavikBaseChatFragment.ChatSelectedListener {

    /**
     * Rooms the user has tagged. While this list is non-empty, taps select rooms instead of
     * opening them, and showChatrooms re-marks matching rooms on each incoming page by id.
     */
    protected List<PeldavikChatRoom> taggedChatRoom = new ArrayList<>();
    protected LinearLayoutManager layoutManager;
    protected ChatAdapter adapter;
    /**
     * Every room delivered by showChatrooms, accumulated across pages. updateChatroom and
     * removeChatroom do not touch it. clearChatSelected hands it to the adapter to reset
     * selection.
     */
    protected List<PeldavikChatRoom> peldavikChatRooms = new ArrayList<>();
    /**
     * Set in onAttach only when the activity implements the listener, otherwise it stays null.
     */
    protected PeldavikBaseChatFragment.ChatSelectedListener chatSelectedListener;
    @BindView(R.id.layout_empty_state)
    protected LinearLayout layoutEmptyState;
    @BindView(R.id.rv_chatrooms)
    protected RecyclerView rvChatrooms;
    @BindView(R.id.progressChatList)
    protected ProgressBar progressChatList;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView, which clears the
     * three bound views.
     */
    protected Unbinder unbinder;
    protected ChatsPresenter presenter;
    protected MainPresenter mainPresenter;
    /**
     * Set true on a long press and false by clearSelectionActionMode; nothing else in this class
     * reads it.
     */
    protected boolean isSelected = false;
    MainTabbedActivity mainActivity;

    public ChatsFragment() {

    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Timber.d("onCreateView...");
        View view = inflater.inflate(R.layout.fragment_chats, container, false);
        // Fills the three @BindView fields. initAdapter uses rvChatrooms, so this must run before
        // onActivityCreated, and onCreateView does run first.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter must exist before checkPeldavikUser here and before onStart, which attaches
        // the view and loads page 1. onActivityCreated runs before onStart.
        initPresenter();
        presenter.checkPeldavikUser();
        initAdapter();
        Timber.d("onActivityCreated...");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        FragmentActivity activity = getActivity();
        if (activity instanceof ChatSelectedListener) {
            chatSelectedListener = (ChatSelectedListener) activity;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Timber.d("onStart...");
        // The view is attached before page 1 is requested so the presenter's callbacks reach this
        // fragment. This runs on every start, so page 1 is asked for again each time the fragment
        // becomes visible.
        presenter.attachView(this);
        presenter.getChatrooms(1);
    }

    protected void initAdapter() {
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,
                false);
        rvChatrooms.setLayoutManager(layoutManager);
        // The page number the listener reports is raised by one before it goes to the presenter,
        // so onLoadMore(1) requests page 2 (page 1 came from onStart).
        rvChatrooms.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page) {
                presenter.getChatrooms(page + 1);
            }
        });
        rvChatrooms.addItemDecoration(new SpaceLastItemDecoration());
        setAdapter();

    }

    public void setAdapter() {
        // The adapter gets forceSignOut as a callback to invoke when it needs to sign the user
        // out.
        adapter = new ChatAdapter(getActivity(), ChatsFragment.this::forceSignOut);
        // Both listeners look up the room by position in the adapter's own data, not in
        // peldavikChatRooms, so the position always indexes what is on screen.
        adapter.setOnItemClickListener((view, position) -> onItemClicked(adapter.getData().get(position)));

        adapter.setOnLongItemClickListener((view, position) -> onItemLongClicked(adapter.getData().get(position)));
        rvChatrooms.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are unbound and the presenter detached together, so no callback touches a cleared
        // view after this point.
        unbinder.unbind();
        presenter.detachView();
        Tracker.getMixpanel().flush();
        Timber.d("onDestroyView...");
    }


    protected void initPresenter() {
        // The guard keeps one presenter and one DataManager however often this is called from
        // onActivityCreated or forceSignOut.
        if (presenter == null) {
            DataManager dataManager = new DataManager(RetrofitService.Creator.getInstance(), PreferencesHelper.getInstance(),
                    RealmHelper.getInstance());
            presenter = new ChatsPresenter(dataManager);
            mainActivity = new MainTabbedActivity();
        }
    }

    /**
     * initPresenter runs first so sign-out works even if the adapter triggers it before the
     * presenter exists.
     */
    public void forceSignOut() {
        initPresenter();
        presenter.forceSignout();
    }

    @Override
    public void showChatrooms(List<PeldavikChatRoom> peldavikChatRooms) {
        // Rooms are matched with == on getId(), and only rooms that have a last comment can carry
        // the selected mark.
        for (PeldavikChatRoom taggedRoom : taggedChatRoom) {
            for (PeldavikChatRoom updatedRoom : peldavikChatRooms) {
                if (taggedRoom.getId() == updatedRoom.getId() && updatedRoom.getLastComment() != null) {
                    updatedRoom.getLastComment().setSelected(true);
                }
            }
        }
        this.peldavikChatRooms.addAll(peldavikChatRooms);
        adapter.addOrUpdate(peldavikChatRooms);
        setEmptyState();
    }

    @Override
    public void updateChatroom(PeldavikChatRoom chatRoom) {
        adapter.addOrUpdate(chatRoom);

        // Scrolls to the top only when the first visible position is 0, 1 or 2. With position 2
        // visible the list jumps to 0; with position 5 it stays put, so a user reading further
        // down is not pulled back.
        if (layoutManager.findFirstVisibleItemPosition() < 3) {
            rvChatrooms.smoothScrollToPosition(0);
        }
        setEmptyState();
    }

    @Override
    public void removeChatroom(PeldavikChatRoom chatRoom) {
        adapter.remove(chatRoom);
        setEmptyState();
    }

    private void setEmptyState() {
        // The empty-state layout shows only when the adapter holds zero rooms.
        layoutEmptyState.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onChatSelected(List<PeldavikChatRoom> list) {

    }

    public void clearChatSelected() {
        Log.d(ChatRoomFragment.class.getSimpleName(), "" + peldavikChatRooms.size());
        // Assigns a new list instead of clearing the old one, so a list already handed to the
        // listener keeps its contents.
        taggedChatRoom = new ArrayList<>();
        adapter.clearSelectedChat(peldavikChatRooms);
    }


    @Override
    public void showLoading() {
        progressChatList.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissLoading() {
        progressChatList.setVisibility(View.GONE);
    }

    @Override
    public void showChannelDetail(Chatroom chatroom) {
        openChatRoom(chatroom);
    }

    protected void openChatRoom(Chatroom chatroom) {
        ChatRoomNavigator.openChatRoom(getContext(), chatroom).start();
    }

    protected void openChatRoom(PeldavikChatRoom peldavikChatRoom) {
        ChatRoomNavigator.openChatRoom(getContext(), peldavikChatRoom);
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void finish() {
        try {
            // Any exception is swallowed, including the one thrown when the fragment is detached
            // and getActivity() returns null.
            getActivity().finish();
        } catch (Exception e) {

        }
    }

    public void onItemClicked(PeldavikChatRoom peldavikChatRoom) {
        // While rooms are tagged, a click toggles the selection instead of opening the room
        if (taggedChatRoom.size() > 0) {
            // Toggling depends on list membership, which uses PeldavikChatRoom's equals. Removing
            // the last tagged room empties the list, so the next tap opens a room again. Each
            // toggle redraws that room and sends the whole tagged list to the listener.
            if (!taggedChatRoom.contains(peldavikChatRoom)) {
                if (peldavikChatRoom.getLastComment() != null) {
                    peldavikChatRoom.getLastComment().setSelected(true);
                }
                taggedChatRoom.add(peldavikChatRoom);
            } else {
                if (peldavikChatRoom.getLastComment() != null) {
                    peldavikChatRoom.getLastComment().setSelected(false);
                }
                taggedChatRoom.remove(peldavikChatRoom);
            }
            adapter.addOrUpdate(peldavikChatRoom);
            chatSelectedListener.onChatSelected(taggedChatRoom);
        } else {
            // The broadcast read statistic is recorded before any room is opened.
            broadcastStatusUpdate(peldavikChatRoom);

            if (peldavikChatRoom.isChannel()) {
                // Channels open from the local Realm record, keyed by the Peldavik id as a string.
                // Without a record, the channel is requested through the presenter.
                Chatroom room = RealmHelper.getInstance().getChatroomByPeldavikId(Long.toString(peldavikChatRoom.getId()));
                if (room != null) {
                    // The stored record gets the current name and avatar from the SDK room before
                    // it is opened.
                    room.setChatName(peldavikChatRoom.getName());
                    room.setPeldavikRoomName(peldavikChatRoom.getName());
                    room.setGroup_avatar_url(peldavikChatRoom.getAvatarUrl());
                    openChatRoom(room);
                } else {
                    presenter.getChannel(peldavikChatRoom);
                }
            } else {
                openChatRoom(peldavikChatRoom);
                ChatRoomNavigator.openChatRoom(getActivity(), peldavikChatRoom).start();
            }
        }
    }

    public void onItemLongClicked(PeldavikChatRoom selectedChatroom) {
        // Uses the same toggle as a tap in selection mode, but it also works when nothing is
        // tagged, so it is how selection mode begins.
        isSelected = true;
        if (!taggedChatRoom.contains(selectedChatroom)) {
            if (selectedChatroom.getLastComment() != null) {
                selectedChatroom.getLastComment().setSelected(true);
            }
            taggedChatRoom.add(selectedChatroom);
        } else {
            if (selectedChatroom.getLastComment() != null) {
                selectedChatroom.getLastComment().setSelected(false);
            }
            taggedChatRoom.remove(selectedChatroom);
        }
        adapter.addOrUpdate(selectedChatroom);
        chatSelectedListener.onChatSelected(taggedChatRoom);
    }

    protected void broadcastStatusUpdate(PeldavikChatRoom peldavikChatRoom) {
        // Group rooms are skipped by the SDK flag. Non-group rooms with no local Realm record are
        // skipped as well.
        if (!peldavikChatRoom.isGroup()) {
            Chatroom chatroom = RealmHelper.getInstance().getChatroomByPeldavikId(peldavikChatRoom.getId() + "");
            if (chatroom == null) {
                return;
            }
            List<User> user = chatroom.getUsers();
            // Only private chats with an official account count towards broadcast statistics
            if (user.size() > 1) {
                // The local record's own group flag is checked too, and only the first two users
                // are tested for the official flag.
                if (!chatroom.isGroupChat()) {
                    if (user.get(0).isOfficial() || user.get(1).isOfficial()) {
                        BroadcastStatisticUpdaterUtil.getInstance().updateByRoom(peldavikChatRoom.getId(), "read");
                    }
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void clearSelectionActionMode() {
        // Each tagged room is removed from the adapter. The tagged list is cleared only after the
        // loop, because removing from it while iterating would throw
        // ConcurrentModificationException.
        for (PeldavikChatRoom chatToBeDeleted : taggedChatRoom) {
            if (chatToBeDeleted.getLastComment() != null) {
                chatToBeDeleted.getLastComment().setSelected(true);
            }
            adapter.remove(chatToBeDeleted);
        }
        taggedChatRoom.clear();
        isSelected = false;
    }
}
