/*
 * Exposes the views of a system message chat item and stores five bindable values: a comment, a
 * sender, a file name, and accept and response flags. Each setter is abstract, so a concrete
 * subclass writes the protected field and drives the display; the getters here only read those
 * fields back. Instances come from the inflate and bind overloads, which hand the layout to
 * DataBindingUtil and fall back to the default component when none is given.
 */
package com.peldavik.kiwari.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.peldavik.kiwari.R;
import com.peldavik.sdk.chat.core.data.model.PeldavikComment;
import com.vanniktech.emoji.EmojiTextView;

public abstract class ItemPeldavikChatSftSystemMessageBinding extends ViewDataBinding {
    /**
     * Both content fields are EmojiTextView from the vanniktech emoji library, unlike the plain
     * TextView used for date.
     */
    @NonNull
    public final EmojiTextView contents;

    @NonNull
    public final EmojiTextView contents2;

    @NonNull
    public final TextView date;

    @NonNull
    public final LinearLayout message;

    /**
     * The bindable fields hold whatever the subclass setters last stored: false for the two flags
     * and null for the three references until they are set.
     */
    @Bindable
    protected boolean mAccept;

    @Bindable
    protected PeldavikComment mC;

    @Bindable
    protected String mFileName;

    @Bindable
    protected boolean mResponse;

    @Bindable
    protected String mSender;

    /**
     * Only the four views with ids are passed; the five variables are not part of construction and
     * start at their defaults.
     */
    protected ItemPeldavikChatSftSystemMessageBinding(DataBindingComponent _bindingComponent, View _root,
        int _localFieldCount, EmojiTextView contents, EmojiTextView contents2, TextView date,
        LinearLayout message) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contents = contents;
        this.contents2 = contents2;
        this.date = date;
        this.message = message;
    }

    /**
     * Accepts null, which getC then returns as is.
     */
    public abstract void setC(@Nullable PeldavikComment c);

    public abstract void setSender(@Nullable String sender);

    public abstract void setFileName(@Nullable String fileName);

    public abstract void setResponse(boolean response);

    public abstract void setAccept(boolean accept);

    /**
     * Reads the field directly, with no lookup through the views.
     */
    public @Nullable PeldavikComment getC() {
        return mC;
    }

    public @Nullable String getSender() {
        return mSender;
    }

    public @Nullable String getFileName() {
        return mFileName;
    }

    public boolean getResponse() {
        return mResponse;
    }

    public boolean getAccept() {
        return mAccept;
    }

    @NonNull
    public static ItemPeldavikChatSftSystemMessageBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemPeldavikChatSftSystemMessageBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        // DataBindingUtil builds the concrete subclass for this layout and returns it typed as
        // this class.
        return DataBindingUtil.<ItemPeldavikChatSftSystemMessageBinding>inflate(inflater, R.layout.item_peldavik_chat_sft_system_message, root, attachToRoot, component);
    }
    @NonNull
    public static ItemPeldavikChatSftSystemMessageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemPeldavikChatSftSystemMessageBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable DataBindingComponent component) {
        return DataBindingUtil.<ItemPeldavikChatSftSystemMessageBinding>inflate(inflater, R.layout.item_peldavik_chat_sft_system_message, null, false, component);
    }
    public static ItemPeldavikChatSftSystemMessageBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * The view must be the root of item_peldavik_chat_sft_system_message. The result is cast to this
     * type.
     */
    public static ItemPeldavikChatSftSystemMessageBinding bind(@NonNull View view,
        @Nullable DataBindingComponent component) {
        // The base bind is typed as ViewDataBinding, hence the cast.
        return (ItemPeldavikChatSftSystemMessageBinding)bind(component, view, R.layout.item_peldavik_chat_sft_system_message);
    }
}
