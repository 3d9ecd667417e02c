package com.peldavik.kiwari.appmaster.ui.share;

import com.peldavik.kiwari.appmaster.ui.base.MvpView;

import io.realm.RealmObject;

import java.util.List;

/**
 * View contract for the share screen. The presenter calls it only while a view is attached.
 */
public interface ShareMvpView extends MvpView {
  /**
   * Show list of shareable objects (chatrooms only or chatrooms + contacts)
   *
   * @param shareableObjects objects to show
   */
  void showShareableObjects(List<RealmObject> shareableObjects);

  /**
   * Show loading dialog
   */
  void showLoading();

  /**
   * Dismiss loading dialog
   */
  void dismissLoading();

  /**
   * Show toast message
   *
   * @param msg message
   */
  void showToast(String msg);

  /**
   * Show empty share objects
   */
  void showEmptyShareableObjects();
}
