/*
 * Contract for presenters that serve one MVP view between attachView and detachView.
 */
package com.peldavik.kiwari.appmaster.ui.base;

public interface Presenter<V extends MvpView> {

    void attachView(V mvpView);

    void detachView();
}
