/*
 * Gives typed access to the views of a chat file item that shows a lock icon, and carries the one
 * flag that picks that icon. A caller gets an instance through inflate or bind, and each hands the
 * layout to DataBindingUtil, which builds the concrete subclass. That subclass maps the inflated
 * views into these fields and reacts to setLocked. The overloads that take no component fall back
 * to DataBindingUtil.getDefaultComponent.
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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.peldavik.kiwari.R;
import com.peldavik.sdk.ui.view.PeldavikCircleProgress;
import com.peldavik.sdk.ui.view.PeldavikCircularImageView;

/**
 * Binding for the item_peldavik_chat_file_locked layout. Each view with an id is exposed as a final,
 * non-null field, and the locked flag is the one bindable variable.
 */
public abstract class ItemPeldavikChatFileLockedBinding extends ViewDataBinding {
    @NonNull
    public final PeldavikCircularImageView avatar;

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

    @NonNull
    public final ImageView ivDownload;

    @NonNull
    public final RelativeLayout message;

    @NonNull
    public final TextView name;

    @NonNull
    public final PeldavikCircleProgress progress;

    @NonNull
    public final TextView time;

    /**
     * Holds the value that getLocked reports; it is false until setLocked runs, and setLocked in
     * the subclass writes it together with a dirty bit that schedules the icon update.
     */
    @Bindable
    protected boolean mLocked;

    /**
     * Stores each view in its field exactly as received; the subclass casts them out of its mapped
     * bindings array and passes 0 as the local field count, because it observes no fields.
     */
    protected ItemPeldavikChatFileLockedBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
        PeldavikCircularImageView avatar, ImageView bubble, TextView date, RelativeLayout file,
        TextView fileName, TextView fileType, ImageView icFile, ImageView ivDownload,
        RelativeLayout message, TextView name, PeldavikCircleProgress progress, TextView time) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatar = avatar;
        this.bubble = bubble;
        this.date = date;
        this.file = file;
        this.fileName = fileName;
        this.fileType = fileType;
        this.icFile = icFile;
        this.ivDownload = ivDownload;
        this.message = message;
        this.name = name;
        this.progress = progress;
        this.time = time;
    }

    /**
     * The implementation writes mLocked, marks it dirty, notifies property observers and requests
     * a rebind, so the icon changes on the next binding pass rather than at once.
     */
    public abstract void setLocked(boolean locked);

    public boolean getLocked() {
        return mLocked;
    }

    @NonNull
    public static ItemPeldavikChatFileLockedBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component; with attachToRoot false, root only supplies layout
        // params and the caller adds the view itself.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemPeldavikChatFileLockedBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        return DataBindingUtil.<ItemPeldavikChatFileLockedBinding>inflate(inflater, R.layout.item_peldavik_chat_file_locked, root, attachToRoot, component);
    }
    @NonNull
    public static ItemPeldavikChatFileLockedBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with a null root and no attaching, so the root's layout params are not resolved
        // against any parent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemPeldavikChatFileLockedBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable DataBindingComponent component) {
        return DataBindingUtil.<ItemPeldavikChatFileLockedBinding>inflate(inflater, R.layout.item_peldavik_chat_file_locked, null, false, component);
    }
    public static ItemPeldavikChatFileLockedBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * The view must be the root of item_peldavik_chat_file_locked. The result is cast to this type.
     */
    public static ItemPeldavikChatFileLockedBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // The base bind is typed as ViewDataBinding, hence the cast.
        return (ItemPeldavikChatFileLockedBinding)bind(component, view, R.layout.item_peldavik_chat_file_locked);
    }
}
