/*
 * Looks up a contact by phone or email and adds the found one, reporting to ContactSearchMvpView.
 * A successful search stores the user's id in contactId, and addContact sends that id, so adding
 * acts on the most recent successful search. Each request shows loading first, observes results on
 * the main thread, and touches the view only if it is still attached.
 */
package com.peldavik.kiwari.appmaster.ui.contactsearch;

import com.peldavik.kiwari.appmaster.model.DataManager;
import com.peldavik.kiwari.appmaster.ui.base.BasePresenter;

import rx.android.schedulers.AndroidSchedulers;

public class ContactSearchPresenter extends BasePresenter<ContactSearchMvpView> {

  private final DataManager dataManager;
  /**
   * Zero until a search succeeds; a failed search keeps the previous value.
   */
  private long contactId;

  public ContactSearchPresenter(DataManager dataManager) {
    this.dataManager = dataManager;
  }

  public void searchContactByPhone(String phoneNumber) {
    checkViewAttached();
    getMvpView().showLoading();
    dataManager.searchContactByPhone(phoneNumber)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            user -> {
              // The id is saved even if the view has already detached.
              this.contactId = user.getId();
              if (isViewAttached()) {
                getMvpView().showBot(user);
                getMvpView().dismissLoading();
              }
            }, throwable -> {
              throwable.printStackTrace();
              if (isViewAttached()) {
                // On failure the result area switches to not-found, and the throwable's message is
                // shown as a toast.
                getMvpView().showContactNotFound();
                getMvpView().showToast(throwable.getMessage());
                getMvpView().dismissLoading();
              }
            }
        );
  }

  public void searchContactByEmail(String email) {
    checkViewAttached();
    getMvpView().showLoading();
    dataManager.searchContactByEmail(email)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            user -> {
              this.contactId = user.getId();
              if (isViewAttached()) {
                getMvpView().showBot(user);
                getMvpView().dismissLoading();
              }
            }, throwable -> {
              throwable.printStackTrace();
              if (isViewAttached()) {
                getMvpView().showContactNotFound();
                getMvpView().showToast(throwable.getMessage());
                getMvpView().dismissLoading();
              }
            }
        );
  }

  public void addContact() {
    checkViewAttached();
    getMvpView().showLoading();
    // addContact sends contactId even when no search has succeeded yet, in which case it is zero.
    dataManager.addContact(contactId)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            user -> {
              if (isViewAttached()) {
                getMvpView().showToast("Successfully adding new contact");
                getMvpView().dismissLoading();
                // Navigation comes last, after the toast and after dismissing the dialog.
                getMvpView().startMainActivity();
              }
            }, throwable -> {
              throwable.printStackTrace();
              if (isViewAttached()) {
                getMvpView().showToast(throwable.getMessage());
                getMvpView().dismissLoading();
              }
            }
        );
  }
}
