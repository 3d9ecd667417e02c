/*
 * Loads contacts and toggles favorites for a ContactsMvpView, then rebuilds the list shown on
 * screen. Requests go through DataManager and deliver on the Android main thread. Lists pass
 * through arrangeContacts, which drops channels, official accounts and non-contacts, splits the
 * rest into favorites and regular contacts, and puts the logged-in user first. Results and errors
 * reach the view only while it is attached, and detachView unsubscribes the three stored
 * subscriptions.
 */
package com.peldavik.kiwari.appmaster.ui.main.contact;

import com.peldavik.kiwari.appmaster.model.DataManager;
import com.peldavik.kiwari.appmaster.model.pojo.ContactCategory;
import com.peldavik.kiwari.appmaster.model.pojo.User;
import com.peldavik.kiwari.appmaster.ui.base.BasePresenter;
import com.peldavik.kiwari.appmaster.util.RxUtil;
import com.peldavik.tracker.Tracker;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

public class ContactsPresenter extends BasePresenter<ContactsMvpView> {
    private final DataManager dataManager;

    private Subscription getContactsSubscription;
    private Subscription addFavoriteSubscription;
    private Subscription deleteFavoriteSubscription;

    public ContactsPresenter(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    public void getLocalContacts() {
        checkViewAttached();

        // Reads local storage synchronously, so the list reaches the view before this method
        // returns.
        List<User> contacts = dataManager.getRealmHelper().getAllNonOfficialContacts();
        List<User> resultContacts = arrangeContacts(contacts);

        getMvpView().showContacts(resultContacts);
    }

    public void getContacts() {
        checkViewAttached();
        // Cancels an earlier fetch that is still in flight, so two responses cannot race to
        // replace the list.
        RxUtil.unsubscribe(getContactsSubscription);
        getContactsSubscription = dataManager.getContacts()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(users -> {
                    Tracker.track("load-list-contact");
                    // The view may have detached while the request ran, and this check keeps the
                    // callback away from a destroyed fragment.
                    if (isViewAttached()) {
                        getMvpView().showContacts(arrangeContacts(users));
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    if (isViewAttached()) {
                        getMvpView().showToast(throwable.getMessage());
                    }
                });
    }

    public void addFavoriteContact(long userId) {
        checkViewAttached();
        getMvpView().showLoading();
        addFavoriteSubscription = dataManager.addFavoriteContact(userId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(user -> {
                    // The list is rebuilt from locally stored non-official contacts, not from the
                    // emitted user, so it shows the new state only if storage already holds it.
                    List<User> contacts = dataManager.getRealmHelper().getAllNonOfficialContacts();
                    List<User> resultContacts = arrangeContacts(contacts);

                    if (isViewAttached()) {
                        getMvpView().showContacts(resultContacts);
                        // The loading dialog shown before the request is closed on success here
                        // and on error below.
                        getMvpView().dismissLoading();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    if (isViewAttached()) {
                        getMvpView().showToast(throwable.getMessage());
                        getMvpView().dismissLoading();
                    }
                });
    }

    public void removeFavoriteContact(long userId) {
        checkViewAttached();
        getMvpView().showLoading();
        // Same flow as addFavoriteContact, with only the DataManager call changed.
        deleteFavoriteSubscription = dataManager.deleteFavoriteContact(userId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(user -> {
                    List<User> contacts = dataManager.getRealmHelper().getAllNonOfficialContacts();
                    List<User> resultContacts = arrangeContacts(contacts);

                    if (isViewAttached()) {
                        getMvpView().showContacts(resultContacts);
                        getMvpView().dismissLoading();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    if (isViewAttached()) {
                        getMvpView().showToast(throwable.getMessage());
                        getMvpView().dismissLoading();
                    }
                });
    }

    // Builds the list: own profile (1), then favorites (2), then regular contacts (4)
    private List<User> arrangeContacts(List<User> contactsFromNetwork) {
        List<User> resultContacts = new ArrayList<>();
        List<User> favoriteContacts = new ArrayList<>();
        List<User> otherContacts = new ArrayList<>();
        for (User user : contactsFromNetwork) {
            // Skipped users go into neither group, so they never appear in the result.
            if (user.isChannel()) {
                continue;
            }
            if (user.isOfficial()) {
                continue;
            }
            if (!user.isContact()) {
                continue;
            }
            // Favorites are added as clones tagged FAVORITE. If cloning throws, the error is
            // printed and that user is left out of the favorites.
            if (user.isFavored()) {
                try {
                    User favoriteContact = user.clone();
                    favoriteContact.setContactCategory(ContactCategory.FAVORITE);
                    // Only the first entry of each group gets firstInCategory, which makes the
                    // holder show that group's header once. For example, favored A and B followed
                    // by plain C gives headers on A and C only.
                    if (favoriteContacts.isEmpty()) {
                        favoriteContact.setFirstInCategory(true);
                    }
                    favoriteContacts.add(favoriteContact);
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
            if (user.isOfficial()) {
                continue;
            }
            // Favored users were handled above, so only non-favored users are tagged regular here,
            // and no user lands in both groups.
            if (!user.isFavored()) {
                user.setContactCategory(ContactCategory.NON_OFFICIAL);
                if (otherContacts.isEmpty()) {
                    user.setFirstInCategory(true);
                }
                otherContacts.add(user);
            }
        }

        // The logged-in user from preferences heads the list as its own one-row section.
        User profile = dataManager.getPreferencesHelper().getLoggedInUser();
        profile.setContactCategory(ContactCategory.PROFILE);
        profile.setFirstInCategory(true);

        User officialHeader = new User();
        officialHeader.setFullname("DISCOVER");
        officialHeader.setDescription("");
        officialHeader.setContactCategory(ContactCategory.OFFICIAL);
        officialHeader.setFirstInCategory(true);

        // The final order is profile, favorites, regular contacts. An empty input still gives a
        // one-row list holding only the profile.
        resultContacts.add(profile);
        resultContacts.addAll(favoriteContacts);
        resultContacts.addAll(otherContacts);
        return resultContacts;
    }

    @Override
    public void detachView() {
        super.detachView();
        // Stops pending requests so that their callbacks cannot reach a view that has gone.
        RxUtil.unsubscribe(getContactsSubscription);
        RxUtil.unsubscribe(addFavoriteSubscription);
        RxUtil.unsubscribe(deleteFavoriteSubscription);
    }

    /**
     * Sends an incoming-call event in the callee role and only logs the outcome. The subscription
     * is not stored, so detachView does not cancel it.
     */
    public void systemEventMessege(String userEmail, String callRoomId, boolean isVideo) {
        dataManager.systemEventMessege(userEmail, "callee", callRoomId, isVideo, "incoming")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> {
                    Timber.d("success send system event");
                }, throwable -> {
                    Timber.e(throwable, "failed send system event");
                });
    }
}
