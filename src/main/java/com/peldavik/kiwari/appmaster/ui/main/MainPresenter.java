/*
 * Presenter for the main tabbed screen that forwards view requests to a DataManager and passes
 * results back to the MainMvpView. Each remote operation is an Rx stream observed on the Android
 * main thread, so view callbacks run on the UI thread, and most handlers check isViewAttached
 * because the view can detach while a request is pending. Only the force-update check keeps its
 * subscription in a field; it is cancelled on each re-check and on detachView. signOut followed by
 * startSignInActivity is the exit path when no user is stored, and a forced update also signs out.
 */
package com.peldavik.kiwari.appmaster.ui.main;

import android.util.Log;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.peldavik.kiwari.appmaster.model.DataManager;
import com.peldavik.kiwari.appmaster.model.local.PreferencesHelper;
import com.peldavik.kiwari.appmaster.model.local.RealmHelper;
import com.peldavik.kiwari.appmaster.model.pojo.PhoneContact;
import com.peldavik.kiwari.appmaster.model.pojo.User;
import com.peldavik.kiwari.appmaster.model.remote.RetrofitService;
import com.peldavik.kiwari.appmaster.ui.base.BasePresenter;
import com.peldavik.kiwari.appmaster.util.AndroidUtil;
import com.peldavik.kiwari.appmaster.util.RxUtil;
import com.peldavik.sdk.call.wrapper.PeldavikRtc;
import com.peldavik.sdk.chat.core.data.model.PeldavikChatRoom;
import com.peldavik.sdk.chat.core.data.remote.PeldavikApi;
import com.peldavik.tracker.Tracker;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MainPresenter extends BasePresenter<MainMvpView> {

    private final DataManager dataManager;
    /**
     * Kept so a repeated checkForMustUpdateApp call or detachView can cancel the previous update
     * check instead of leaving it running.
     */
    private Subscription checkUpdateSubscription;
    private static final String TAG = MainPresenter.class.getSimpleName();

    public MainPresenter(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    /**
     * Sends the stored user's profile to the analytics tracker and, when the call flag is set,
     * registers the user with the call SDK and then clears the flag.
     */
    public void checkLoggedInUser() {
        final User user = dataManager.getPreferencesHelper().getLoggedInUser();

        // With no stored user the presenter signs out and routes to sign-in, and none of the
        // tracking or call registration below runs.
        if (user == null){
            logout();
            return;
        }

        MixpanelAPI mixpanel = Tracker.getMixpanel();
        // The numeric id is concatenated with an empty string so that identify receives a string
        // key.
        mixpanel.getPeople().identify(user.getId()+"");
        mixpanel.getPeople().set("name", user.getFullname());
        mixpanel.getPeople().set("email", user.getEmail());
        mixpanel.getPeople().set("phone_number", user.getPhoneNumber());
        mixpanel.getPeople().set("avatar_url", user.getAvatarUrl());

        if (PreferencesHelper.getInstance().isCall()){
            if (PreferencesHelper.getInstance().isCall()){
                PeldavikRtc.register(user.getPeldavikEmail(), user.getFullname(), user.getAvatarUrl());
                // Clearing the flag after registering means registration runs again only after
                // something sets the flag once more.
                PreferencesHelper.getInstance().setCall(false);
            }
        }
    }

    public void setLoggedInStatusTrue() {
        dataManager.getPreferencesHelper().setLoggedInStatus(true);
    }

    public void checkForMustUpdateApp() {
        checkViewAttached();
        // Drops any earlier pending check so that only one update subscription is live and the
        // field always refers to the newest one.
        RxUtil.unsubscribe(checkUpdateSubscription);
        checkUpdateSubscription = dataManager.checkForMustUpdateApp()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mustUpdate -> {
                    if (isViewAttached() && mustUpdate) {
                        dataManager.signOut();
                        // The must-update flag is stored after signing out and before the
                        // force-update screen opens.
                        dataManager.getPreferencesHelper().setMustUpdateApp(true);
                        getMvpView().startForceUpdateActivity();
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * Background sync with no view feedback; errors are only printed.
     */
    public void syncContacts(List<PhoneContact> phoneContacts) {
        checkViewAttached();
        dataManager.syncContacts(phoneContacts)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(user -> {
                }, Throwable::printStackTrace);
    }

    /**
     * Shows a loading indicator, then either syncs and reports success, or dismisses the indicator
     * at once for an empty list without making a request.
     */
    public void syncContactsManual(List<PhoneContact> phoneContacts) {
        checkViewAttached();
        getMvpView().showLoading();
        if (!phoneContacts.isEmpty()) {
            dataManager.syncContacts(phoneContacts)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(user -> {
                        getMvpView().dismissLoadingSyncContact();
                        getMvpView().successSyncContact();
                    }, throwable -> {
                        throwable.printStackTrace();
                        // On failure the error message is shown as a toast only while the view is
                        // still attached.
                        if (isViewAttached()) {
                            getMvpView().dismissLoadingSyncContact();
                            getMvpView().showToast(throwable.getMessage());
                        }
                    });
        } else {
            getMvpView().dismissLoadingSyncContact();
        }
    }

    public void addOrUpdateContacts(List<PhoneContact> phoneContacts){
        checkViewAttached();
        dataManager.addOrUpdateContacts(phoneContacts)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(user -> {
                }, Throwable::printStackTrace);
    }

    /**
     * Syncs only when the device now has more contacts than the stored count. For example, a
     * stored 120 and a device count of 125 saves 125 and syncs, while a device count of 118 just
     * stores 118, so a drop lowers the baseline and later growth is measured from it.
     */
    public void syncNonContacts(MainTabbedActivity activity, List<PhoneContact> phoneContacts) {
        int oldContactCount = PreferencesHelper.getInstance().getContactCount();
        int newContactCount = AndroidUtil.getContactCount(activity);

        if (newContactCount > oldContactCount) {
            Log.d(TAG, "oldContactCount : " + oldContactCount);
            Log.d(TAG, "newContactCount : " + newContactCount);

            // save new contact count
            PreferencesHelper.getInstance().saveContactCount(newContactCount);

            if (phoneContacts.size() > 0) {
                DataManager dataManager = new DataManager(RetrofitService.Creator.getInstance(), PreferencesHelper.getInstance(), RealmHelper.getInstance());
                dataManager.syncContacts(phoneContacts)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(user -> {
                        }, Throwable::printStackTrace);
            }
        } else {
            // set contact count
            PreferencesHelper.getInstance().saveContactCount(AndroidUtil.getContactCount(activity));
        }
    }

    /**
     * Signs out first and opens the sign-in screen only when a view is attached, so calling this
     * while detached still runs signOut.
     */
    public void logout() {
        dataManager.signOut();
        if (isViewAttached()) {
            getMvpView().startSignInActivity();
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        // Runs after the base detach so the pending update stream stops once the view is gone.
        RxUtil.unsubscribe(checkUpdateSubscription);
    }

    public void getLastAnnouncement(){
        checkViewAttached();
        dataManager.getLastAnnouncement()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(announcement -> {
                    // An announcement is shown only when one arrives, it is active and the view is
                    // still attached; null or inactive ones are ignored.
                    if (isViewAttached()  && announcement != null && announcement.getIsActive()){
                        getMvpView().showAnnouncement(announcement);
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * Fetches the channel for the given room value and hands it to the view, or shows the error
     * message as a toast, in both cases only while attached.
     */
    public void getChannel(String mPeldavikChatRoom){
        checkViewAttached();
        dataManager.getChannelChatroom(mPeldavikChatRoom)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(channel -> {
                    if (isViewAttached())getMvpView().getChannel(channel);
                }, error -> {
                    error.printStackTrace();
                    if(isViewAttached()) getMvpView().showToast(error.getMessage());
                });
    }

    public void getMeFeatures(){
        checkViewAttached();
        // The result is discarded here; errors are only printed.
        dataManager.getMeFeatures()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(meFeatures -> {
                }, Throwable::printStackTrace);
    }

    public void contactCount(int count){
        dataManager.getPreferencesHelper().saveContactCount(count);
    }

    public void getContactCount(){
        dataManager.getPreferencesHelper().getContactCount();
    }

    public boolean isEmptyContacts() {
        // True when the local store holds no non-official contacts.
        return dataManager.getRealmHelper().getAllNonOfficialContacts().isEmpty();
    }

    public void clearchat(List<PeldavikChatRoom> chatRooms){
        checkViewAttached();
        getMvpView().showLoading();
        // Collects the ids of the given rooms in order so their comments can be cleared in one
        // request on the IO scheduler.
        List<Long> peldavikRoomId = new ArrayList<>();
        for (PeldavikChatRoom chatRoom: chatRooms) {
            peldavikRoomId.add(chatRoom.getId());
        }
        PeldavikApi.getInstance().clearCommentsByRoomIds(peldavikRoomId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(aVoid -> {

                })
                .subscribe(aVoid -> {
                    // The loading indicator is dismissed on both outcomes before success is
                    // reported or the error message is shown.
                    getMvpView().dismissLoading();
                    getMvpView().successClearChat();
                }, throwable -> {
                    getMvpView().dismissLoading();
                    getMvpView().showToast(throwable.getMessage());
                });
    }
}
