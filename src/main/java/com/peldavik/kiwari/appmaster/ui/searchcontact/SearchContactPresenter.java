/*
 * Builds the list the contact search shows and handles the favorite star. getContacts reads the
 * non-official contacts through the Realm helper, arranges them as profile, favorites and others,
 * and gives the result to the view. toggleFavorite sends an add or delete request for the favorite
 * mark; on success it calls getContacts again, so the list is rebuilt from local data. Only the
 * latest favorite request is followed: it is held in favoriteSubscription and cancelled on a new
 * request or on detach.
 */
package com.peldavik.kiwari.appmaster.ui.searchcontact;

import com.peldavik.kiwari.appmaster.model.DataManager;
import com.peldavik.kiwari.appmaster.model.pojo.ContactCategory;
import com.peldavik.kiwari.appmaster.model.pojo.User;
import com.peldavik.kiwari.appmaster.ui.base.BasePresenter;
import com.peldavik.kiwari.appmaster.util.RxUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Loads the local contacts for searching, arranged as own profile (1), favorites (2) and the
 * other contacts (4), and toggles a contact's favorite mark.
 */
public class SearchContactPresenter extends BasePresenter<SearchContactMvpView> {

    private final DataManager dataManager;
    private Subscription favoriteSubscription;

    public SearchContactPresenter(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    public void getContacts() {
        checkViewAttached();
        // Arranging runs on the calling thread each time, and it sets contactCategory on the User
        // objects it keeps.
        List<User> contacts = arrangeContacts(dataManager.getRealmHelper().getAllNonOfficialContacts());
        if (contacts.isEmpty()) {
            getMvpView().showEmptyContact();
        }
        // showContacts is called even for an empty list, so the adapter still receives it.
        getMvpView().showContacts(contacts);
    }

    public void toggleFavorite(User user) {
        checkViewAttached();
        getMvpView().showLoading();
        // The current mark picks the request: a favored user is removed from favorites, and any
        // other user is added.
        Observable<User> request = user.isFavored()
                ? dataManager.deleteFavoriteContact(user.getId())
                : dataManager.addFavoriteContact(user.getId());
        // Dropping the earlier subscription means that after a quick second tap, the first
        // request's result is ignored.
        RxUtil.unsubscribe(favoriteSubscription);
        favoriteSubscription = request
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // The result can arrive after the screen detached; the check keeps it from
                    // touching a missing view, and getContacts would otherwise fail its own attach
                    // check.
                    if (isViewAttached()) {
                        getMvpView().dismissLoading();
                        getContacts();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    if (isViewAttached()) {
                        getMvpView().dismissLoading();
                        getMvpView().showToast(throwable.getMessage());
                    }
                });
    }

    private List<User> arrangeContacts(List<User> contacts) {
        List<User> favoriteContacts = new ArrayList<>();
        List<User> otherContacts = new ArrayList<>();
        for (User user : contacts) {
            // Channels, official accounts and users not marked as contacts are left out entirely.
            if (user.isChannel() || user.isOfficial() || !user.isContact()) {
                continue;
            }
            if (user.isFavored()) {
                try {
                    // A favored user goes in only as a copy tagged FAVORITE, never in the other
                    // group; if the copy fails, that contact is missing from the list. For
                    // example, [A favored, B, C channel] becomes [profile, copy of A, B].
                    User favoriteContact = user.clone();
                    favoriteContact.setContactCategory(ContactCategory.FAVORITE);
                    favoriteContacts.add(favoriteContact);
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            } else {
                user.setContactCategory(ContactCategory.NON_OFFICIAL);
                otherContacts.add(user);
            }
        }

        List<User> result = new ArrayList<>();
        // The logged-in user from preferences goes first, tagged PROFILE; without one, the list
        // starts with the favorites.
        User profile = dataManager.getPreferencesHelper().getLoggedInUser();
        if (profile != null) {
            profile.setContactCategory(ContactCategory.PROFILE);
            result.add(profile);
        }
        result.addAll(favoriteContacts);
        result.addAll(otherContacts);
        return result;
    }

    @Override
    public void detachView() {
        super.detachView();
        RxUtil.unsubscribe(favoriteSubscription);
    }
}
