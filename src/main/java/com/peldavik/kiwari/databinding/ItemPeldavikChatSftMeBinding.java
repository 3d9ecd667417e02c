/*
 * Exposes the views of a chat file item that carries a read icon and binds no values, so callers
 * fill the views themselves through these fields. The inflate and bind overloads hand the layout
 * to DataBindingUtil, which builds the concrete subclass. That subclass casts the mapped views
 * into the constructor, and overloads without a component use the default one.
 */
package com.peldavik.kiwari.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.peldavik.kiwari.R;
import com.peldavik.sdk.ui.view.PeldavikCircleProgress;

/**
 * Binding for the item_peldavik_chat_sft_me layout. It declares no bindable variables, only the
 * views with ids as final, non-null fields.
 */
public abstract class ItemPeldavikChatSftMeBinding extends ViewDataBinding {
    @NonNull
    public final ImageView bubble;

    @NonNull
    public final TextView date;

    @NonNull
    public final RelativeLayout file;

    @NonNull
    public final TextView fileName;

    @NonNull
    public final TextView fileType;

    @NonNull
    public final ImageView icFile;

    /**
     * iconRead is the one view here that the locked file item lacks; that item has avatar and name
     * instead.
     */
    @NonNull
    public final ImageView iconRead;

    @NonNull
    public final ImageView ivDownload;

    @NonNull
    public final RelativeLayout message;

    @NonNull
    public final PeldavikCircleProgress progress;

    @NonNull
    public final TextView time;

    /**
     * Assigns each view as received; the subclass passes them in this parameter order from its
     * mapped bindings array, with 0 observed local fields.
     */
    protected ItemPeldavikChatSftMeBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
        ImageView bubble, TextView date, RelativeLayout file, TextView fileName, TextView fileType,
        ImageView icFile, ImageView iconRead, ImageView ivDownload, RelativeLayout message,
        PeldavikCircleProgress progress, TextView time) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bubble = bubble;
        this.date = date;
        this.file = file;
        this.fileName = fileName;
        this.fileType = fileType;
        this.icFile = icFile;
        this.iconRead = iconRead;
        this.ivDownload = ivDownload;
        this.message = message;
        this.progress = progress;
        this.time = time;
    }



    @NonNull
    public static ItemPeldavikChatSftMeBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component; with attachToRoot false, root only provides layout params
        // and the caller must add the view itself.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemPeldavikChatSftMeBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        return DataBindingUtil.<ItemPeldavikChatSftMeBinding>inflate(inflater, R.layout.item_peldavik_chat_sft_me, root, attachToRoot, component);
    }
    @NonNull
    public static ItemPeldavikChatSftMeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemPeldavikChatSftMeBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable DataBindingComponent component) {
        // Passes a null root and false, so the view is neither attached nor given layout params
        // from a parent.
        return DataBindingUtil.<ItemPeldavikChatSftMeBinding>inflate(inflater, R.layout.item_peldavik_chat_sft_me, null, false, component);
    }
    public static ItemPeldavikChatSftMeBinding bind(@NonNull View view) {
        // Delegates with the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * The view must be the root of item_peldavik_chat_sft_me. The result is cast to this type.
     */
    public static ItemPeldavikChatSftMeBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // The base bind is typed as ViewDataBinding, hence the cast.
        return (ItemPeldavikChatSftMeBinding)bind(component, view, R.layout.item_peldavik_chat_sft_me);
    }
}
