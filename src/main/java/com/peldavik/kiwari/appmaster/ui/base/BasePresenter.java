package com.peldavik.kiwari.appmaster.ui.base;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.peldavik.kiwari.appmaster.KiwariMasterApp;

/**
 * Base class that implements the Presenter interface and provides a base implementation for
 * attachView() and detachView(). It also handles keeping a reference to the mvpView that
 * can be accessed from the children classes by calling getMvpView().
 */
public class BasePresenter<V extends MvpView> implements Presenter<V> {

    private V mvpView;

    @Override
    public void attachView(V mvpView) {
        this.mvpView = mvpView;
    }

    @Override
    public void detachView() {
        mvpView = null;
    }

    public boolean isViewAttached() {
        return mvpView != null;
    }

    public V getMvpView() {
        return mvpView;
    }

    public void checkViewAttached() {
        if (!isViewAttached()) {
            throw new MvpViewNotAttachedException();
        }
    }

    /**
     * The attached view when it is an Activity (or a Fragment that is added), else the app.
     */
    protected Context getContext() {
        if (mvpView instanceof Context) {
            return (Context) mvpView;
        }
        if (mvpView instanceof Fragment && ((Fragment) mvpView).getContext() != null) {
            return ((Fragment) mvpView).getContext();
        }
        return KiwariMasterApp.getInstance();
    }

    public static class MvpViewNotAttachedException extends RuntimeException {
        public MvpViewNotAttachedException() {
            super("Please call Presenter.attachView(MvpView) before" +
                    " requesting data to the Presenter");
        }
    }
}
