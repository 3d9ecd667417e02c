/*
 * Runs two requests through DataManager. Each shows the loading state first, then, on the main
 * thread, hands the result or the parsed error message back to the attached view. A result that
 * arrives after the view has detached is dropped.
 */
package com.peldavik.kiwari.appmaster.ui.botsearch;

import com.peldavik.kiwari.appmaster.model.DataManager;
import com.peldavik.kiwari.appmaster.ui.base.BasePresenter;
import com.peldavik.kiwari.appmaster.util.ChatajaCommonUtil;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Looks a bot up by username and adds the found bot as a contact with its password.
 */
public class BotSearchPresenter extends BasePresenter<BotSearchMvpView> {

    private final DataManager dataManager;

    public BotSearchPresenter(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    public void searchBotName(String username) {
        // Throws MvpViewNotAttachedException when no view is attached, before any request starts.
        checkViewAttached();
        getMvpView().showLoading();
        dataManager.searchBot(username)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(user -> {
                    // The request can finish after detachView, so each callback checks the view
                    // again before touching it.
                    if (isViewAttached()) {
                        getMvpView().showBot(user);
                        getMvpView().dismissLoading();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    if (isViewAttached()) {
                        getMvpView().showBotNotFound();
                        // findErrorMessageFromResponse turns the failure into the shown text. The
                        // not-found state appears first, then the toast, and then loading ends.
                        getMvpView().showToast(ChatajaCommonUtil.findErrorMessageFromResponse(throwable));
                        getMvpView().dismissLoading();
                    }
                });
    }

    public void addBot(int contactId, String password) {
        checkViewAttached();
        getMvpView().showLoading();
        dataManager.addBot(contactId, password)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(user -> {
                    if (isViewAttached()) {
                        getMvpView().dismissLoading();
                        // Loading ends before navigating, so the dialog is gone before the next
                        // screen starts.
                        getMvpView().startMainActivity();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    if (isViewAttached()) {
                        getMvpView().dismissLoading();
                        getMvpView().passwordFailed();
                        getMvpView().showToast(ChatajaCommonUtil.findErrorMessageFromResponse(throwable));
                    }
                });
    }
}
