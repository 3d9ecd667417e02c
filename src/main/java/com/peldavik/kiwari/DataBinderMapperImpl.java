/*
 * Turns a layout id and its inflated root view into the matching generated binding, and answers
 * the reverse lookups the data-binding runtime makes: a layout id from a root tag, and a variable
 * name from a BR id. LAYOUTS and TAGS are parallel arrays, so an index found in one names the
 * entry in the other and also picks the case in getDataBinder. collectDependencies returns the
 * base-adapters mapper so that the merged mapper consults it too.
 */
package com.peldavik.kiwari;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.peldavik.kiwari.databinding.DialogWaitingOtpBindingImpl;
import com.peldavik.kiwari.databinding.ItemPeldavikChatFileLockedBindingImpl;
import com.peldavik.kiwari.databinding.ItemPeldavikChatSftMeBindingImpl;
import com.peldavik.kiwari.databinding.ItemPeldavikChatSftSystemMessageBindingImpl;
import com.peldavik.kiwari.databinding.SftFragmentPeldavikChatBindingImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps the app's binding layouts to their binding classes. A layout's root view carries the tag
 * "layout/<name>_0", which is checked before the binding is made.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Each position here is the index that the switch in getDataBinder uses, and it must line up
     * with TAGS. A new layout goes at the same position in both arrays and needs a new case.
     */
    private static final int[] LAYOUTS = {
            R.layout.dialog_waiting_otp,
            R.layout.item_peldavik_chat_file_locked,
            R.layout.item_peldavik_chat_sft_me,
            R.layout.item_peldavik_chat_sft_system_message,
            R.layout.sft_fragment_peldavik_chat,
    };
    private static final String[] TAGS = {
            "layout/dialog_waiting_otp_0",
            "layout/item_peldavik_chat_file_locked_0",
            "layout/item_peldavik_chat_sft_me_0",
            "layout/item_peldavik_chat_sft_system_message_0",
            "layout/sft_fragment_peldavik_chat_0",
    };

    /**
     * Filled once by the static block below; an id not put here reads back as null from
     * convertBrIdToString.
     */
    private static final SparseArray<String> BR_NAMES = new SparseArray<>();

    static {
        BR_NAMES.put(BR._all, "_all");
        BR_NAMES.put(BR.fileName, "fileName");
        BR_NAMES.put(BR.fragment, "fragment");
        BR_NAMES.put(BR.c, "c");
        BR_NAMES.put(BR.sender, "sender");
        BR_NAMES.put(BR.response, "response");
        BR_NAMES.put(BR.progress, "progress");
        BR_NAMES.put(BR.allowSFT, "allowSFT");
        BR_NAMES.put(BR.state, "state");
        BR_NAMES.put(BR.locked, "locked");
        BR_NAMES.put(BR.accept, "accept");
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // For example, the id of item_peldavik_chat_sft_me gives index 2. The tag must then be
        // "layout/item_peldavik_chat_sft_me_0", and case 2 builds
        // ItemPeldavikChatSftMeBindingImpl.
        int index = indexOf(layoutId);
        // A layout missing from LAYOUTS does not belong to this mapper, and null lets the merged
        // mapper try the others.
        if (index < 0) {
            return null;
        }
        Object tag = view.getTag();
        // equals is called on the expected string, so a missing (null) tag also lands here: a root
        // with any other tag fails loudly instead of getting the wrong binding class.
        if (!TAGS[index].equals(tag)) {
            throw new IllegalArgumentException("The tag for " + TAGS[index] + " is invalid. Received: " + tag);
        }
        switch (index) {
            case 0:
                return new DialogWaitingOtpBindingImpl(component, view);
            case 1:
                return new ItemPeldavikChatFileLockedBindingImpl(component, view);
            case 2:
                return new ItemPeldavikChatSftMeBindingImpl(component, view);
            case 3:
                return new ItemPeldavikChatSftSystemMessageBindingImpl(component, view);
            case 4:
                return new SftFragmentPeldavikChatBindingImpl(component, view);
            default:
                return null;
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // No binding layout has a <merge> root.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Linear scan over TAGS; the matching index picks the id from LAYOUTS, and an unknown or
        // null tag gives 0.
        for (int i = 0; i < TAGS.length; i++) {
            if (TAGS[i].equals(tag)) {
                return LAYOUTS[i];
            }
        }
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return BR_NAMES.get(id);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        List<DataBinderMapper> result = new ArrayList<>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    private static int indexOf(int layoutId) {
        for (int i = 0; i < LAYOUTS.length; i++) {
            if (LAYOUTS[i] == layoutId) {
                return i;
            }
        }
        return -1;
    }
}
