/*
 * Supplies the search screen's data. Contacts and existing official chatrooms are read
 * synchronously through RealmHelper, while a channel is fetched through DataManager as an Rx
 * stream observed on the main thread. Each public method first checks that a view is attached, and
 * the asynchronous callbacks check again before touching it.
 */
package com.peldavik.kiwari.appmaster.ui.searchdiscover;

import android.util.Log;

import com.peldavik.kiwari.appmaster.model.DataManager;
import com.peldavik.kiwari.appmaster.model.local.RealmHelper;
import com.peldavik.kiwari.appmaster.model.pojo.Chatroom;
import com.peldavik.kiwari.appmaster.model.pojo.User;
import com.peldavik.kiwari.appmaster.ui.base.BasePresenter;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class SearchDiscoverPresenter extends BasePresenter<SearchDiscoverMvpView> {

	private final DataManager dataManager;

	public SearchDiscoverPresenter(DataManager dataManager) {
		this.dataManager = dataManager;
	}

	public void getContacts() {
		checkViewAttached();
		RealmHelper realmHelper = dataManager.getRealmHelper();
		// The query runs on the caller's thread, and its list goes straight to the view.
		List<User> users = realmHelper.getAllOfficialContacts();
		getMvpView().showContacts(users);
	}

	public void getChannel(String channelName, User user) {
		checkViewAttached();
		dataManager.getChannelChatroom(channelName)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(channel -> {
							// The view may detach while the request is in flight; in that case the
							// result is dropped.
							if (isViewAttached()) {
								// The tapped user's name and avatar overwrite the fetched
								// chatroom's fields before it reaches the view.
								channel.getChatRoomChannel().setChatName(user.getFullname());
								channel.getChatRoomChannel().setPeldavikRoomName(user.getFullname());
								channel.getChatRoomChannel().setGroup_avatar_url(user.getAvatarUrl());
								SearchDiscoverPresenter.this.getMvpView().getChannel(channel);
							}
						}

						, throwable -> {
							throwable.printStackTrace();
							if (isViewAttached()) {
								getMvpView().showToast(throwable.getMessage());
							}
						});
	}

	public Chatroom getOfficialChatroom(User official) {
		checkViewAttached();
		Log.e("RLOG", "populate discover 1");
		// A null result sends the activity down the channel or description path instead of opening
		// a chatroom.
		return dataManager.getRealmHelper().getOfficialChatroom(official);
	}
}
