/*
 * Binds a chat system-message row about an SFT request to its views by filling one text view from
 * five variables: sender, response, c, fileName and accept. Each setter stores its value, raises
 * one dirty bit, notifies the property id and requests a rebind. executeBindings later takes and
 * clears those bits under the object's lock, derives branch bits from response and accept, and
 * formats one string resource. When response is false the text is the request string built from
 * sender and fileName; when it is true the text is the accept or reject string built from the
 * sender of c.
 */
package com.peldavik.kiwari.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.peldavik.kiwari.R;
import com.peldavik.sdk.chat.core.data.model.PeldavikComment;
import com.vanniktech.emoji.EmojiTextView;

public class ItemPeldavikChatSftSystemMessageBindingImpl extends ItemPeldavikChatSftSystemMessageBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots in the bindings array: date to 2, message to 3 and contents to 4.
        // Slot 0 is the root, and slot 1 is found by mapBindings through its binding tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.date, 2);
        sViewsWithIds.put(R.id.message, 3);
        sViewsWithIds.put(R.id.contents, 4);
    }
    @NonNull
    private final RelativeLayout mboundView0;

    public ItemPeldavikChatSftSystemMessageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 5 is the slot count, and it must exceed the largest slot used, which is 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemPeldavikChatSftSystemMessageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (EmojiTextView) bindings[4]
            , (EmojiTextView) bindings[1]
            , (TextView) bindings[2]
            , (LinearLayout) bindings[3]
            );
        // Clearing these tags removes the markers mapBindings used to locate the views, so the
        // views' tags are left free.
        this.contents2.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Lets DataBindingUtil look this binding up from the root view.
        setRootTag(root);
        // Needed so the first pass fills the text before any variable is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x20 lies inside the 0x3f mask tested in
                // executeBindings, so the next pass recomputes the text whatever the variables
                // hold, and the all-ones start value of mDirtyFlags is replaced here.
                mDirtyFlags = 0x20L;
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
        boolean variableSet = true;
        // These ids match the ones each setter passes to notifyPropertyChanged, and an unknown id
        // returns false. A null for response or accept throws NullPointerException when the
        // Boolean is unboxed, and a value of the wrong type throws ClassCastException.
        if (4 == variableId) {
            setSender((String) variable);
        }
        else if (5 == variableId) {
            setResponse((Boolean) variable);
        }
        else if (3 == variableId) {
            setC((PeldavikComment) variable);
        }
        else if (1 == variableId) {
            setFileName((String) variable);
        }
        else if (10 == variableId) {
            setAccept((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSender(@Nullable String Sender) {
        this.mSender = Sender;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public void setResponse(boolean Response) {
        this.mResponse = Response;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setC(@Nullable PeldavikComment C) {
        this.mC = C;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setFileName(@Nullable String FileName) {
        this.mFileName = FileName;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setAccept(boolean Accept) {
        this.mAccept = Accept;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor passes 0 local fields to super, so no observable field is tracked and no
        // change is reported.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are read and cleared under the lock, so a setter that runs during this pass
            // marks its bit for the next pass instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String sender = mSender;
        boolean response = mResponse;
        PeldavikComment c = mC;
        java.lang.String fileName = mFileName;
        boolean accept = mAccept;
        java.lang.String requestText = null;
        java.lang.String senderOfC = null;
        java.lang.String acceptText = null;
        java.lang.String rejectText = null;
        java.lang.String responseText = null;
        java.lang.String contentsText = null;

        // Any variable bit or 0x20 selects exactly one branch bit: 0x80 when response is true,
        // 0x40 otherwise.
        if ((dirtyFlags & 0x3fL) != 0) {
            if (response) {
                dirtyFlags |= 0x80L;
            }
            else {
                dirtyFlags |= 0x40L;
            }
        }

        if ((dirtyFlags & 0x40L) != 0) {
            // Formats the request string with sender, then fileName, as arguments; null values are
            // passed as they are.
            requestText = contents2.getResources().getString(R.string.request_onlock_sft, sender, fileName);
        }

        if ((dirtyFlags & 0x80L) != 0) {
            // Example: if only setResponse(true) was called with accept false, dirty goes from 0x2
            // to 0x82 to 0x182, so only rejectText is built.
            if (accept) {
                dirtyFlags |= 0x200L;
            }
            else {
                dirtyFlags |= 0x100L;
            }
        }

        if ((dirtyFlags & 0x300L) != 0) {
            // When c is null, senderOfC stays null and is still passed as the format argument.
            if (c != null) {
                senderOfC = c.getSender();
            }
            if ((dirtyFlags & 0x200L) != 0) {
                acceptText = contents2.getResources().getString(R.string.request_onlock_sft_accept, senderOfC);
            }
            if ((dirtyFlags & 0x100L) != 0) {
                rejectText = contents2.getResources().getString(R.string.request_onlock_sft_reject, senderOfC);
            }
        }

        if ((dirtyFlags & 0x80L) != 0) {
            responseText = accept ? acceptText : rejectText;
        }

        if ((dirtyFlags & 0x3fL) != 0) {
            contentsText = response ? responseText : requestText;
            // Runs only when at least one of the low six bits was set, so a pass with no changes
            // leaves the text alone.
            TextViewBindingAdapter.setText(this.contents2, contentsText);
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): sender
        flag 1 (0x2L): response
        flag 2 (0x4L): c
        flag 3 (0x8L): fileName
        flag 4 (0x10L): accept
        flag 5 (0x20L): invalidate all
        flag 6 (0x40L): !response, request text
        flag 7 (0x80L): response, accept or reject text
        flag 8 (0x100L): !accept, reject text
        flag 9 (0x200L): accept, accept text
    flag mapping end*/
}
