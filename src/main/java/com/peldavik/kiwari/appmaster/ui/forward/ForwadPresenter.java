/*
 * Loads group chatrooms and contacts, excluding channels, and hands them to the forward view. A
 * non-empty result goes to showForwardableObjects and an empty one to showEmptyForwardableObjects.
 * An error is printed and its message is toasted. The subscription is kept so detachView can
 * release it and stop late results from reaching a destroyed activity.
 */
package com.peldavik.kiwari.appmaster.ui.forward;

import com.peldavik.kiwari.appmaster.model.DataManager;
import com.peldavik.kiwari.appmaster.ui.base.BasePresenter;
import com.peldavik.kiwari.appmaster.util.RxUtil;

import rx.Subscription;

public class ForwadPresenter extends BasePresenter<ForwardMvpView> {

    private final DataManager dataManager;
    /**
     * Holds the most recent load so detachView can unsubscribe it; each getChatrooms call replaces
     * it.
     */
    private Subscription groupChatroomsContactsSubscription;

    public ForwadPresenter(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    public void getChatrooms() {
        checkViewAttached();
        // No scheduler is applied here, so results arrive on whatever thread the data manager's
        // observable emits on.
        groupChatroomsContactsSubscription = dataManager.getGroupChatroomsAndContactsWthoutChannel()
                .subscribe(forwardableObjects -> {
                    if (isViewAttached()) {
                        if (!forwardableObjects.isEmpty()) {
                            getMvpView().showForwardableObjects(forwardableObjects);
                        } else {
                            getMvpView().showEmptyForwardableObjects();
                        }
                    }
                }, error -> {
                    error.printStackTrace();
                    if (isViewAttached()) {
                        getMvpView().showToast(error.getMessage());
                    }
                });
    }

    @Override
    public void detachView() {
        super.detachView();
        // Runs after the base detach; even if a result is delivered in between, the isViewAttached
        // checks in the callbacks drop it.
        RxUtil.unsubscribe(groupChatroomsContactsSubscription);
    }
}
