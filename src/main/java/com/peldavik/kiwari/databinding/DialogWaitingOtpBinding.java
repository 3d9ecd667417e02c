/*
 * Declares the values the waiting-for-OTP dialog binds to as bindable fields with plain getters.
 * The setters stay abstract, so the implementation can mark each change dirty and schedule a
 * rebind. pinView is handed in by the constructor and is final.
 */
package com.peldavik.kiwari.databinding;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the dialog_waiting_otp layout: the unlock request's state ("requesting", "accepting"
 * or "rejecting"), the download progress (0..100) and the 4-digit OTP field.
 */
public abstract class DialogWaitingOtpBinding extends ViewDataBinding {
    @NonNull
    public final EditText pinView;

    @Bindable
    protected String mState;

    @Bindable
    protected int mProgress;

    protected DialogWaitingOtpBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
        EditText pinView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.pinView = pinView;
    }

    public abstract void setState(@Nullable String state);

    @Nullable
    public String getState() {
        return mState;
    }

    /**
     * In the implementation, a value of 0 or below hides the progress bar instead of showing it.
     */
    public abstract void setProgress(int progress);

    public int getProgress() {
        return mProgress;
    }
}
