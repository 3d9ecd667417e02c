/*
 * Declares typed, final references to the views of the sft_fragment_peldavik_chat layout, plus two
 * bindable variables, mAllowSFT and mFragment, whose setters a subclass supplies. Instances are
 * obtained through the static inflate and bind methods, which go through DataBindingUtil with that
 * layout resource and cast the result. The concrete subclass passes each view into the protected
 * constructor, which copies it to its field once. The getters read back whatever the subclass
 * setter stored, so they return false and null until setAllowSFT and setFragment are called.
 */
package com.peldavik.kiwari.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.peldavik.kiwari.R;
import com.peldavik.kiwari.custom.ui.chatroom.SFTChatRoomFragment;
import com.peldavik.sdk.ui.view.PeldavikAudioRecorderView;
import com.peldavik.sdk.ui.view.PeldavikEditText;
import com.peldavik.sdk.ui.view.PeldavikMentionSuggestionView;
import com.peldavik.sdk.ui.view.PeldavikRecyclerView;
import com.peldavik.sdk.ui.view.PeldavikReplyPreviewView;

/**
 * Binding for sft_fragment_peldavik_chat. Every view field is non-null and final, set once in the
 * constructor. Subclasses must implement the two variable setters, which are expected to store the
 * value and request a rebind.
 */
public abstract class SftFragmentPeldavikChatBinding extends ViewDataBinding {
  /**
   * Callers read these view fields directly rather than looking views up by id and casting them;
   * each declared type fixes which widget methods are available without a cast.
   */
  @NonNull
  public final LinearLayout addAudio;

  @NonNull
  public final LinearLayout addContact;

  @NonNull
  public final LinearLayout addFile;

  @NonNull
  public final LinearLayout addImage;

  @NonNull
  public final LinearLayout addLocation;

  @NonNull
  public final RelativeLayout addPanel;

  @NonNull
  public final LinearLayout addSft;

  @NonNull
  public final LinearLayout box;

  @NonNull
  public final ImageView buttonAddAudio;

  @NonNull
  public final TextView buttonAddAudioText;

  @NonNull
  public final ImageView buttonAddContact;

  @NonNull
  public final TextView buttonAddContactText;

  @NonNull
  public final ImageView buttonAddEmoticon;

  @NonNull
  public final ImageView buttonAddFile;

  @NonNull
  public final TextView buttonAddFileText;

  @NonNull
  public final ImageView buttonAddImage;

  @NonNull
  public final TextView buttonAddImageText;

  @NonNull
  public final ImageView buttonAddLocation;

  @NonNull
  public final TextView buttonAddLocationText;

  @NonNull
  public final ImageView buttonAddSft;

  @NonNull
  public final TextView buttonAddSftText;

  @NonNull
  public final ImageView buttonCamera;

  @NonNull
  public final ImageView buttonGoBottom;

  @NonNull
  public final TextView buttonNewMessage;

  @NonNull
  public final ImageView buttonPickPicture;

  @NonNull
  public final TextView buttonPickPictureText;

  @NonNull
  public final ImageView buttonSend;

  @NonNull
  public final LinearLayout emptyChat;

  @NonNull
  public final TextView emptyChatDesc;

  @NonNull
  public final ImageView emptyChatIcon;

  @NonNull
  public final TextView emptyChatTitle;

  @NonNull
  public final PeldavikEditText fieldMessage;

  @NonNull
  public final LinearLayout fieldMessageContainer;

  @NonNull
  public final ImageView ivPanelClose;

  @NonNull
  public final LinearLayout linChannelMute;

  @NonNull
  public final LinearLayout linChannelUnmute;

  @NonNull
  public final PeldavikRecyclerView listMessage;

  @NonNull
  public final PeldavikMentionSuggestionView mentionSuggestion;

  @NonNull
  public final LinearLayout pickPicture;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final PeldavikAudioRecorderView recordPanel;

  @NonNull
  public final PeldavikReplyPreviewView replyPreview;

  /**
   * Kept in its own field and set from its own constructor argument, apart from the _root view
   * passed to super, which getRoot returns.
   */
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final SwipeRefreshLayout swipeLayout;

  @NonNull
  public final TextView textChannelJoin;

  @Bindable
  protected boolean mAllowSFT;

  /**
   * Null until setFragment stores a fragment, and it may be set back to null.
   */
  @Bindable
  protected SFTChatRoomFragment mFragment;

  /**
   * Takes the views as positional parameters in the same order as the fields. Because many share a
   * type, swapping two LinearLayout or ImageView arguments still compiles but wires the wrong view
   * into a field, so callers must keep this order exactly.
   */
  protected SftFragmentPeldavikChatBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      LinearLayout addAudio, LinearLayout addContact, LinearLayout addFile, LinearLayout addImage,
      LinearLayout addLocation, RelativeLayout addPanel, LinearLayout addSft, LinearLayout box,
      ImageView buttonAddAudio, TextView buttonAddAudioText, ImageView buttonAddContact,
      TextView buttonAddContactText, ImageView buttonAddEmoticon, ImageView buttonAddFile,
      TextView buttonAddFileText, ImageView buttonAddImage, TextView buttonAddImageText,
      ImageView buttonAddLocation, TextView buttonAddLocationText, ImageView buttonAddSft,
      TextView buttonAddSftText, ImageView buttonCamera, ImageView buttonGoBottom,
      TextView buttonNewMessage, ImageView buttonPickPicture, TextView buttonPickPictureText,
      ImageView buttonSend, LinearLayout emptyChat, TextView emptyChatDesc, ImageView emptyChatIcon,
      TextView emptyChatTitle, PeldavikEditText fieldMessage, LinearLayout fieldMessageContainer,
      ImageView ivPanelClose, LinearLayout linChannelMute, LinearLayout linChannelUnmute,
      PeldavikRecyclerView listMessage, PeldavikMentionSuggestionView mentionSuggestion,
      LinearLayout pickPicture, ProgressBar progressBar, PeldavikAudioRecorderView recordPanel,
      PeldavikReplyPreviewView replyPreview, CoordinatorLayout rootView,
      SwipeRefreshLayout swipeLayout, TextView textChannelJoin) {
    // _localFieldCount tells the base class how many observable fields the subclass tracks for
    // change listening.
    super(_bindingComponent, _root, _localFieldCount);
    this.addAudio = addAudio;
    this.addContact = addContact;
    this.addFile = addFile;
    this.addImage = addImage;
    this.addLocation = addLocation;
    this.addPanel = addPanel;
    this.addSft = addSft;
    this.box = box;
    this.buttonAddAudio = buttonAddAudio;
    this.buttonAddAudioText = buttonAddAudioText;
    this.buttonAddContact = buttonAddContact;
    this.buttonAddContactText = buttonAddContactText;
    this.buttonAddEmoticon = buttonAddEmoticon;
    this.buttonAddFile = buttonAddFile;
    this.buttonAddFileText = buttonAddFileText;
    this.buttonAddImage = buttonAddImage;
    this.buttonAddImageText = buttonAddImageText;
    this.buttonAddLocation = buttonAddLocation;
    this.buttonAddLocationText = buttonAddLocationText;
    this.buttonAddSft = buttonAddSft;
    this.buttonAddSftText = buttonAddSftText;
    this.buttonCamera = buttonCamera;
    this.buttonGoBottom = buttonGoBottom;
    this.buttonNewMessage = buttonNewMessage;
    this.buttonPickPicture = buttonPickPicture;
    this.buttonPickPictureText = buttonPickPictureText;
    this.buttonSend = buttonSend;
    this.emptyChat = emptyChat;
    this.emptyChatDesc = emptyChatDesc;
    this.emptyChatIcon = emptyChatIcon;
    this.emptyChatTitle = emptyChatTitle;
    this.fieldMessage = fieldMessage;
    this.fieldMessageContainer = fieldMessageContainer;
    this.ivPanelClose = ivPanelClose;
    this.linChannelMute = linChannelMute;
    this.linChannelUnmute = linChannelUnmute;
    this.listMessage = listMessage;
    this.mentionSuggestion = mentionSuggestion;
    this.pickPicture = pickPicture;
    this.progressBar = progressBar;
    this.recordPanel = recordPanel;
    this.replyPreview = replyPreview;
    this.rootView = rootView;
    this.swipeLayout = swipeLayout;
    this.textChannelJoin = textChannelJoin;
  }

  /**
   * getAllowSFT reads mAllowSFT directly, so it reflects a new value only if the implementation
   * writes that field.
   */
  public abstract void setAllowSFT(boolean AllowSFT);

  public boolean getAllowSFT() {
    return mAllowSFT;
  }

  /**
   * The parameter is nullable, and storing null makes getFragment return null.
   */
  public abstract void setFragment(@Nullable SFTChatRoomFragment Fragment);

  @Nullable
  public SFTChatRoomFragment getFragment() {
    return mFragment;
  }

  @NonNull
  public static SftFragmentPeldavikChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default component, which stays null unless one was set through
    // DataBindingUtil.setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SftFragmentPeldavikChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // The cast depends on DataBindingUtil returning this layout's binding class for the resource.
    // With attachToRoot true the inflated view is added to root, and the binding still refers to
    // the inflated layout.
    return (SftFragmentPeldavikChatBinding)DataBindingUtil.inflate(inflater, R.layout.sft_fragment_peldavik_chat, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static SftFragmentPeldavikChatBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default component and no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SftFragmentPeldavikChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates with a null parent and attachToRoot false, so the root's layout params from the XML
    // are not resolved against any parent, and the caller must add the returned root view to a
    // container itself.
    return (SftFragmentPeldavikChatBinding)DataBindingUtil.<SftFragmentPeldavikChatBinding>inflate(inflater, R.layout.sft_fragment_peldavik_chat, null, false, bindingComponent);
  }

  public static SftFragmentPeldavikChatBinding bind(@NonNull View view) {
    // Delegates with the default component, so the result is the same as passing
    // DataBindingUtil.getDefaultComponent explicitly.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static SftFragmentPeldavikChatBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The view must be the root inflated from sft_fragment_peldavik_chat. A view from another layout
    // cannot be bound as this type.
    return (SftFragmentPeldavikChatBinding)bind(bindingComponent, view, R.layout.sft_fragment_peldavik_chat);
  }
}
