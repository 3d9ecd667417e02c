/*
 * Keeps three dirty bits under its own lock. Each setter stores its value, sets its bit and
 * requests a rebind. executeBindings takes and clears the bits in one synchronized step, then
 * updates only the views whose inputs changed. invalidateAll sets the full-refresh bit, which both
 * view updates test, so the constructor's call draws the whole dialog once.
 */
package com.peldavik.kiwari.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.peldavik.kiwari.BR;
import com.peldavik.kiwari.R;

/**
 * Shows the text of the request state and, while a download runs, its progress.
 */
public class DialogWaitingOtpBindingImpl extends DialogWaitingOtpBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root; the state text (1) and the progress bar (2) are found by their tags.
        sViewsWithIds = new android.util.SparseIntArray();
        // pin_view goes to slot 3, the index the constructor reads the EditText from; mapBindings
        // fills 4 slots in all.
        sViewsWithIds.put(R.id.pin_view, 3);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.ProgressBar mboundView2;

    public DialogWaitingOtpBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private DialogWaitingOtpBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.ProgressBar) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x4 alone is enough because both tests in
                // executeBindings include it.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Unknown ids return false, telling the caller the variable is not in this layout. A null
        // passed for progress throws when unboxed.
        boolean variableSet = true;
        if (BR.state == variableId) {
            setState((String) variable);
        }
        else if (BR.progress == variableId) {
            setProgress((Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setState(@Nullable String State) {
        this.mState = State;
        synchronized(this) {
            // Bit 0x1 makes the next pass redo the state text but leave the progress bar alone.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.state);
        super.requestRebind();
    }

    @Override
    public void setProgress(int Progress) {
        this.mProgress = Progress;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.progress);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing together means a setter running during the view updates leaves
            // its bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String state = mState;
        int progress = mProgress;

        // 0x1 state, 0x2 progress, 0x4 full refresh.
        if ((dirtyFlags & 0x5L) != 0) {
            // Any other state, including null or "requesting", shows the requesting text. For
            // example, setState("rejecting") sets 0x1, and 0x1 & 0x5 is non-zero, so the text
            // becomes sft_state_rejecting.
            int stateText = "accepting".equals(state) ? R.string.sft_state_accepting
                    : "rejecting".equals(state) ? R.string.sft_state_rejecting
                    : R.string.sft_state_requesting;
            TextViewBindingAdapter.setText(this.mboundView1, mboundView1.getResources().getString(stateText));
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // Progress 0, the starting value, keeps the bar hidden. For example, setProgress(40)
            // sets 0x2, passes the 0x6 test and shows the bar at 40.
            this.mboundView2.setProgress(progress);
            this.mboundView2.setVisibility(progress > 0 ? View.VISIBLE : View.GONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): state
        flag 1 (0x2L): progress
        flag 2 (0x4L): null
    flag mapping end*/
}
