/*
 * Binds a chat screen layout to two variables, a chat room fragment and a boolean flag, using the
 * Android data binding framework. The constructor maps the inflated views into a 45-slot array,
 * hands them to the base binding, creates two click callbacks and marks everything dirty. Setters
 * record in a bit mask which variable changed and request a rebind. executeBindings later reads
 * and clears that mask and updates only the affected views. Clicks route through
 * _internalCallbackOnClick, which reads the fragment at click time.
 */
package com.peldavik.kiwari.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.peldavik.kiwari.R;

public class SftFragmentPeldavikChatBindingImpl extends SftFragmentPeldavikChatBinding implements com.peldavik.kiwari.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps each view ID to its slot in the array that mapBindings fills; slots 0, 1 and 2 are
        // absent from this table.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.empty_chat, 3);
        sViewsWithIds.put(R.id.empty_chat_icon, 4);
        sViewsWithIds.put(R.id.empty_chat_title, 5);
        sViewsWithIds.put(R.id.empty_chat_desc, 6);
        sViewsWithIds.put(R.id.swipe_layout, 7);
        sViewsWithIds.put(R.id.list_message, 8);
        sViewsWithIds.put(R.id.button_new_message, 9);
        sViewsWithIds.put(R.id.button_go_bottom, 10);
        sViewsWithIds.put(R.id.mention_suggestion, 11);
        sViewsWithIds.put(R.id.reply_preview, 12);
        sViewsWithIds.put(R.id.box, 13);
        sViewsWithIds.put(R.id.field_message_container, 14);
        sViewsWithIds.put(R.id.button_add_emoticon, 15);
        sViewsWithIds.put(R.id.field_message, 16);
        sViewsWithIds.put(R.id.iv_panel_close, 17);
        sViewsWithIds.put(R.id.button_send, 18);
        sViewsWithIds.put(R.id.button_camera, 19);
        sViewsWithIds.put(R.id.text_channel_join, 20);
        sViewsWithIds.put(R.id.lin_channel_mute, 21);
        sViewsWithIds.put(R.id.lin_channel_unmute, 22);
        sViewsWithIds.put(R.id.add_panel, 23);
        sViewsWithIds.put(R.id.button_add_sft_text, 24);
        sViewsWithIds.put(R.id.pick_picture, 25);
        sViewsWithIds.put(R.id.button_pick_picture, 26);
        sViewsWithIds.put(R.id.button_pick_picture_text, 27);
        sViewsWithIds.put(R.id.add_image, 28);
        sViewsWithIds.put(R.id.button_add_image, 29);
        sViewsWithIds.put(R.id.button_add_image_text, 30);
        sViewsWithIds.put(R.id.add_file, 31);
        sViewsWithIds.put(R.id.button_add_file, 32);
        sViewsWithIds.put(R.id.button_add_file_text, 33);
        sViewsWithIds.put(R.id.add_contact, 34);
        sViewsWithIds.put(R.id.button_add_contact, 35);
        sViewsWithIds.put(R.id.button_add_contact_text, 36);
        sViewsWithIds.put(R.id.add_audio, 37);
        sViewsWithIds.put(R.id.button_add_audio, 38);
        sViewsWithIds.put(R.id.button_add_audio_text, 39);
        sViewsWithIds.put(R.id.add_location, 40);
        sViewsWithIds.put(R.id.button_add_location, 41);
        sViewsWithIds.put(R.id.button_add_location_text, 42);
        sViewsWithIds.put(R.id.record_panel, 43);
        sViewsWithIds.put(R.id.progressBar, 44);
    }
    /**
     * Bit mask of pending work: 0x1 means the fragment changed, 0x2 the flag changed and 0x4 a
     * full rebind. It starts with all bits set and is replaced by 0x4 when the constructor calls
     * invalidateAll. It is guarded by synchronized(this).
     */
    private long mDirtyFlags = -1L;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback2;
    /**
     * The two callbacks wrap this binding with source ids 2 and 1; they are created once and
     * attached only during a full rebind.
     */
    @Nullable
    private final View.OnClickListener mCallback1;
    public SftFragmentPeldavikChatBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 45 is the slot count, matching indexes 0 through 44 in the view table and in the private
        // constructor's casts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 45, sIncludes, sViewsWithIds));
    }
    private SftFragmentPeldavikChatBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast assumes that the view found for that slot has that type; if the layout
        // disagrees, a ClassCastException is thrown here.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[37]
            , (android.widget.LinearLayout) bindings[34]
            , (android.widget.LinearLayout) bindings[31]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.LinearLayout) bindings[40]
            , (android.widget.RelativeLayout) bindings[23]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.ImageView) bindings[38]
            , (android.widget.TextView) bindings[39]
            , (android.widget.ImageView) bindings[35]
            , (android.widget.TextView) bindings[36]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[32]
            , (android.widget.TextView) bindings[33]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.TextView) bindings[30]
            , (android.widget.ImageView) bindings[41]
            , (android.widget.TextView) bindings[42]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[24]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.TextView) bindings[27]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (com.peldavik.sdk.ui.view.PeldavikEditText) bindings[16]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.LinearLayout) bindings[22]
            , (com.peldavik.sdk.ui.view.PeldavikRecyclerView) bindings[8]
            , (com.peldavik.sdk.ui.view.PeldavikMentionSuggestionView) bindings[11]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.ProgressBar) bindings[44]
            , (com.peldavik.sdk.ui.view.PeldavikAudioRecorderView) bindings[43]
            , (com.peldavik.sdk.ui.view.PeldavikReplyPreviewView) bindings[12]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[7]
            , (android.widget.TextView) bindings[20]
            );
        this.addSft.setTag(null);
        this.buttonAddSft.setTag(null);
        this.rootView.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new com.peldavik.kiwari.generated.callback.OnClickListener(this, 2);
        mCallback1 = new com.peldavik.kiwari.generated.callback.OnClickListener(this, 1);
        // Marks a full rebind, so the first executeBindings sets the visibility and attaches both
        // listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs, because the 0x4 bit already makes executeBindings
                // run both update blocks.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while a setter or invalidateAll has marked work that executeBindings has not
            // yet taken.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 2 and 7 are the same ids the two setters pass to notifyPropertyChanged. Any other id
        // leaves state untouched and returns false.
        if (2 == variableId) {
            setFragment((com.peldavik.kiwari.custom.ui.chatroom.SFTChatRoomFragment) variable);
        }
        else if (7 == variableId) {
            // The object is unboxed to boolean, so it must be a non-null Boolean.
            setAllowSFT((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(@Nullable com.peldavik.kiwari.custom.ui.chatroom.SFTChatRoomFragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            // Sets only 0x1, which neither executeBindings block tests, so a new fragment changes
            // no view. Clicks pick it up by reading mFragment when they happen.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setAllowSFT(boolean AllowSFT) {
        this.mAllowSFT = AllowSFT;
        synchronized(this) {
            // 0x2 falls within the 0x6 mask, so the next executeBindings updates the visibility of
            // addSft but does not reattach the listeners.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the mask under the lock, so a setter called while the views update
        // marks fresh work instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.peldavik.kiwari.custom.ui.chatroom.SFTChatRoomFragment fragment = mFragment;
        boolean allowSFT = mAllowSFT;
        int fragmentIntegerSftViewVISIBLEIntegerSftViewGONEAllowSftIntegerSftViewVISIBLEIntegerSftViewGONE = 0;

        if ((dirtyFlags & 0x6L) != 0) {

            if ((dirtyFlags & 0x6L) != 0) {
                if(allowSFT) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            // Example: setAllowSFT(false) leaves the mask at 0x2. Since 0x2 & 0x6 is nonzero, the
            // value becomes View.GONE and addSft is hidden.
            fragmentIntegerSftViewVISIBLEIntegerSftViewGONEAllowSftIntegerSftViewVISIBLEIntegerSftViewGONE = (allowSFT ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.addSft.setVisibility(fragmentIntegerSftViewVISIBLEIntegerSftViewGONEAllowSftIntegerSftViewVISIBLEIntegerSftViewGONE);
        }
        // Only a full rebind (0x4) attaches the listeners; the callbacks never change, so they
        // need no reattaching on later variable changes.
        if ((dirtyFlags & 0x4L) != 0) {

            this.addSft.setOnClickListener(mCallback1);
            this.buttonAddSft.setOnClickListener(mCallback2);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // fragment
        com.peldavik.kiwari.custom.ui.chatroom.SFTChatRoomFragment fragment = mFragment;
        // fragment != null
        boolean fragmentJavaLangObjectNull = false;



        // Id 1 comes from the callback on addSft and id 2 from the one on buttonAddSft. Both call
        // addSFT, and a click before a fragment is set does nothing.
        switch(sourceId) {
            case 1: {
                // fragment != null
                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {



                    fragment.addSFT();
                }
                break;
            }
            case 2: {
                // fragment != null
                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {



                    fragment.addSFT();
                }
                break;
            }
        }
    }
}
