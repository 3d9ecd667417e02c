/*
 * Defines the callbacks SearchDiscoverPresenter uses to drive the search screen: showing contacts,
 * toggling the loading dialog, showing messages and handing over a fetched channel.
 */
package com.peldavik.kiwari.appmaster.ui.searchdiscover;

import com.peldavik.kiwari.appmaster.model.pojo.Channel;
import com.peldavik.kiwari.appmaster.model.pojo.User;
import com.peldavik.kiwari.appmaster.ui.base.MvpView;

import java.util.List;

public interface SearchDiscoverMvpView extends MvpView {
	void showContacts(List<User> contacts);

	void showEmptyContact();

	void showLoading();

	void dismissLoading();

	void showToast(String message);

	void getChannel(Channel channel);
}
