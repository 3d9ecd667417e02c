/*
 * Loads the combined list of group chatrooms and contacts from DataManager. It hands a non-empty
 * list to the view, reports an empty one through showEmptyShareableObjects, and shows any error
 * message as a toast. The subscription is kept so detachView can cancel it.
 */
package com.peldavik.kiwari.appmaster.ui.share;

import com.peldavik.kiwari.appmaster.model.DataManager;
import com.peldavik.kiwari.appmaster.ui.base.BasePresenter;
import com.peldavik.kiwari.appmaster.util.RxUtil;

import rx.Subscription;

public class SharePresenter extends BasePresenter<ShareMvpView> {

    private final DataManager dataManager;
    private Subscription groupChatroomsContactsSubscription;

    public SharePresenter(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    public void getChatrooms() {
        // ShareActivity attaches the view in initPresenter, before onStart first calls this
        // method.
        checkViewAttached();
        groupChatroomsContactsSubscription = dataManager.getGroupChatroomsAndContactsV2()
                .subscribe(chatroomsAndContacts -> {
                    // The view may detach before a result arrives, so both callbacks check again
                    // before using it.
                    if (isViewAttached()) {
                        if (!chatroomsAndContacts.isEmpty()) {
                            getMvpView().showShareableObjects(chatroomsAndContacts);
                        } else {
                            getMvpView().showEmptyShareableObjects();
                        }
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    if (isViewAttached()) {
                        getMvpView().showToast(throwable.getMessage());
                    }
                });
    }

    @Override
    public void detachView() {
        super.detachView();
        RxUtil.unsubscribe(groupChatroomsContactsSubscription);
    }
}
