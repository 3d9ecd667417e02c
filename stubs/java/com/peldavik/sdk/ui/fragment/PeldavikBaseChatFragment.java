// Stand-in for the chat SDK's chat-room fragment (written from the app's ChatRoomFragment, SFTChatRoomFragment and chat activities).
package com.peldavik.sdk.ui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.peldavik.sdk.Peldavik;
import com.peldavik.sdk.PeldavikChatConfig;
import com.peldavik.sdk.R;
import com.peldavik.sdk.chat.core.data.local.PeldavikCacheManager;
import com.peldavik.sdk.chat.core.data.model.PeldavikChatRoom;
import com.peldavik.sdk.chat.core.data.model.PeldavikComment;
import com.peldavik.sdk.chat.core.data.model.PeldavikContact;
import com.peldavik.sdk.chat.core.data.model.PeldavikLocation;
import com.peldavik.sdk.emoji.ChatAjaEmojiPopupFix;
import com.peldavik.sdk.presenter.PeldavikChatPresenter;
import com.peldavik.sdk.ui.PeldavikFilePickerActivity;
import com.peldavik.sdk.ui.adapter.PeldavikChatAdapter;
import com.peldavik.sdk.ui.view.PeldavikAudioRecorderView;
import com.peldavik.sdk.ui.view.PeldavikMentionSuggestionView;
import com.peldavik.sdk.ui.view.PeldavikRecyclerView;
import com.peldavik.sdk.ui.view.PeldavikReplyPreviewView;
import com.peldavik.sdk.util.PeldavikImageUtil;
import com.vanniktech.emoji.EmojiEditText;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * The chat screen of one room: the message list (pull down for older comments), the composer
 * with send, emoji, reply preview and @mentions, the attachment panel (gallery, camera, file,
 * contact, voice note, location) and comment selection, which it reports to the host activity.
 *
 * Arguments: "chat_room_data" (the room), "extra_starting_message", "extra_share_files",
 * "extra_auto_send", "extra_forward_comments", "extra_scroll_to_comment", "extra_has_joined".
 * Order: onCreateView inflates getResourceLayout and calls onLoadView; onActivityCreated calls
 * onCreateChatComponents, which resolves the arguments, builds the adapter and the presenter,
 * sets up the emoji popup, asks for permissions, loads the comments, forwards and sends what it
 * was started with.
 */
public abstract class PeldavikBaseChatFragment extends Fragment implements PeldavikChatPresenter.View,
        SwipeRefreshLayout.OnRefreshListener, EasyPermissions.PermissionCallbacks {
    protected static final int RC_CAMERA = 1;
    protected static final int RC_GALLERY = 2;
    protected static final int RC_CONTACT = 3;
    protected static final int RC_ADD_FILE = 234;
    protected static final int RC_PERMISSIONS = 128;
    private static final String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
    };

    /**
     * Implemented by the host of the room list to hear which rooms are selected.
     */
    public interface ChatSelectedListener {
        void onChatSelected(List<PeldavikChatRoom> selectedChatRooms);
    }

    /**
     * Implemented by the host activity to hear when another member starts or stops typing.
     */
    public interface UserTypingListener {
        void onUserTyping(String user, boolean typing);
    }

    /**
     * Implemented by the host activity to hear which comments are selected (empty: none).
     */
    public interface CommentSelectedListener {
        void onCommentSelected(List<PeldavikComment> selectedComments);
    }

    protected PeldavikChatRoom peldavikChatRoom;
    protected String startingMessage;
    protected List<File> shareFiles;
    protected boolean autoSendExtra;
    protected List<PeldavikComment> forwardComments;
    protected PeldavikComment scrollToComment;
    protected boolean hasJoined;
    protected PeldavikChatConfig chatConfig;
    protected PeldavikChatAdapter chatAdapter;
    protected PeldavikChatPresenter peldavikChatPresenter;

    protected View rootView;
    protected View emptyChatHolder;
    protected ImageView emptyChatImageView;
    protected TextView emptyChatTitleView;
    protected TextView emptyChatDescView;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected PeldavikRecyclerView messageRecyclerView;
    protected TextView newMessageButton;
    protected View goToBottomButton;
    protected PeldavikMentionSuggestionView mentionSuggestionView;
    protected PeldavikReplyPreviewView replyPreviewView;
    protected View messageInputPanel;
    protected View messageEditTextContainer;
    protected ImageView toggleEmojiButton;
    protected EditText messageEditText;
    protected View attachmentPanelButton;
    protected View sendButton;
    protected View takeImageButton;
    protected View joinChannelTextView;
    protected View channelMuteView;
    protected View channelUnMuteView;
    protected View addPanel;
    protected PeldavikAudioRecorderView recordPanel;

    private UserTypingListener typingListener;
    private CommentSelectedListener commentSelectedListener;
    private ChatAjaEmojiPopupFix emojiPopup;
    private Runnable actionWaitingForPermission;
    private boolean scrolledToComment;

    protected abstract int getResourceLayout();

    protected abstract PeldavikChatAdapter onCreateChatAdapter();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof UserTypingListener) {
            typingListener = (UserTypingListener) context;
        }
        if (context instanceof CommentSelectedListener) {
            commentSelectedListener = (CommentSelectedListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        typingListener = null;
        commentSelectedListener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getResourceLayout(), container, false);
        onLoadView(view);
        return view;
    }

    protected void onLoadView(View view) {
        rootView = view.findViewById(R.id.root_view) != null ? view.findViewById(R.id.root_view) : view;
        emptyChatHolder = view.findViewById(R.id.empty_chat);
        emptyChatImageView = view.findViewById(R.id.empty_chat_icon);
        emptyChatTitleView = view.findViewById(R.id.empty_chat_title);
        emptyChatDescView = view.findViewById(R.id.empty_chat_desc);
        swipeRefreshLayout = view.findViewById(R.id.swipe_layout);
        messageRecyclerView = view.findViewById(R.id.list_message);
        newMessageButton = view.findViewById(R.id.button_new_message);
        goToBottomButton = view.findViewById(R.id.button_go_bottom);
        mentionSuggestionView = view.findViewById(R.id.mention_suggestion);
        replyPreviewView = view.findViewById(R.id.reply_preview);
        messageInputPanel = view.findViewById(R.id.box);
        messageEditTextContainer = view.findViewById(R.id.field_message_container);
        toggleEmojiButton = view.findViewById(R.id.button_add_emoticon);
        messageEditText = view.findViewById(R.id.field_message);
        attachmentPanelButton = view.findViewById(R.id.iv_panel_close);
        sendButton = view.findViewById(R.id.button_send);
        takeImageButton = view.findViewById(R.id.button_camera);
        joinChannelTextView = view.findViewById(R.id.text_channel_join);
        channelMuteView = view.findViewById(R.id.lin_channel_mute);
        channelUnMuteView = view.findViewById(R.id.lin_channel_unmute);
        addPanel = view.findViewById(R.id.add_panel);
        recordPanel = view.findViewById(R.id.record_panel);

        swipeRefreshLayout.setOnRefreshListener(this);
        sendButton.setOnClickListener(v -> sendMessage());
        toggleEmojiButton.setOnClickListener(v -> toggleEmoji());
        messageEditText.setOnClickListener(v -> safeToggleEmoji());
        messageEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (peldavikChatPresenter != null) {
                    peldavikChatPresenter.publishTyping(s.toString().trim().length() > 0);
                }
            }
        });
        if (attachmentPanelButton != null) {
            attachmentPanelButton.setOnClickListener(v -> {
                if (addPanel.getVisibility() == View.VISIBLE) {
                    hideAttachmentPanel();
                } else {
                    showAttachmentPanel();
                }
            });
        }
        if (takeImageButton != null) {
            takeImageButton.setOnClickListener(v -> takeImage());
        }
        onClick(view, R.id.pick_picture, this::pickImage);
        onClick(view, R.id.add_image, this::takeImage);
        onClick(view, R.id.add_file, this::addFile);
        onClick(view, R.id.add_contact, this::addContact);
        onClick(view, R.id.add_audio, this::recordAudio);
        onClick(view, R.id.add_location, this::addLocation);
        View.OnClickListener toBottom = v -> {
            messageRecyclerView.scrollToBottom();
            newMessageButton.setVisibility(View.GONE);
        };
        if (goToBottomButton != null) {
            goToBottomButton.setOnClickListener(toBottom);
        }
        if (newMessageButton != null) {
            newMessageButton.setOnClickListener(toBottom);
        }
        messageRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                boolean atBottom = messageRecyclerView.isAtBottom();
                if (goToBottomButton != null) {
                    goToBottomButton.setVisibility(atBottom ? View.GONE : View.VISIBLE);
                }
                if (atBottom && newMessageButton != null) {
                    newMessageButton.setVisibility(View.GONE);
                }
            }
        });
        if (mentionSuggestionView != null) {
            mentionSuggestionView.bindEditText(messageEditText);
        }
        if (recordPanel != null) {
            recordPanel.setRecordListener(new PeldavikAudioRecorderView.RecordListener() {
                @Override
                public void onRecordFinished(File audioFile) {
                    peldavikChatPresenter.sendFile(audioFile);
                }

                @Override
                public void onRecordCanceled() {
                    messageInputPanel.setVisibility(View.VISIBLE);
                }

                @Override
                public void onRecordFailed(Exception e) {
                    messageInputPanel.setVisibility(View.VISIBLE);
                    showError(getString(R.string.peldavik_failed_record_audio));
                }
            });
        }
    }

    private static void onClick(View root, int id, Runnable action) {
        View view = root.findViewById(id);
        if (view != null) {
            view.setOnClickListener(v -> action.run());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onCreateChatComponents(savedInstanceState);
    }

    protected void onCreateChatComponents(Bundle savedInstanceState) {
        Bundle arguments = getArguments() == null ? new Bundle() : getArguments();
        peldavikChatRoom = arguments.getParcelable("chat_room_data");
        if (peldavikChatRoom == null) {
            throw new RuntimeException("The chat fragment needs a room under \"chat_room_data\".");
        }
        startingMessage = arguments.getString("extra_starting_message");
        //noinspection unchecked
        shareFiles = (List<File>) arguments.getSerializable("extra_share_files");
        autoSendExtra = arguments.getBoolean("extra_auto_send", false);
        forwardComments = arguments.getParcelableArrayList("extra_forward_comments");
        scrollToComment = arguments.getParcelable("extra_scroll_to_comment");
        hasJoined = arguments.getBoolean("extra_has_joined", false);
        chatConfig = Peldavik.getChatConfig();
        applyChatConfig();

        chatAdapter = onCreateChatAdapter();
        chatAdapter.setOnItemClickListener(position -> onItemCommentClick(chatAdapter.getData().get(position)));
        chatAdapter.setOnLongItemClickListener(position -> onItemCommentLongClick(chatAdapter.getData().get(position)));
        chatAdapter.setOnUploadIconClickListener((view, position) -> onUploadIconClick(chatAdapter.getData().get(position)));
        chatAdapter.setReplyItemClickListener(this::onReplyItemClick);
        chatAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                updateEmptyState();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                updateEmptyState();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                updateEmptyState();
            }
        });
        messageRecyclerView.setAdapter(chatAdapter);
        if (mentionSuggestionView != null) {
            mentionSuggestionView.setRoomMembers(peldavikChatRoom.getMember());
        }

        peldavikChatPresenter = new PeldavikChatPresenter(this, peldavikChatRoom);
        peldavikChatPresenter.attachView();
        setupEmojiPopup();
        requestPermissions();
        swipeRefreshLayout.setRefreshing(true);
        peldavikChatPresenter.loadComments();
        handleForward();
        handleStartingMessageAndFiles();
    }

    /**
     * Colours, icons and texts of the chat config.
     */
    protected void applyChatConfig() {
        int[] colors = chatConfig.getSwipeRefreshColorScheme();
        if (colors != null && colors.length > 0) {
            swipeRefreshLayout.setColorSchemeResources(colors);
        }
        if (emptyChatImageView != null) {
            emptyChatImageView.setImageResource(chatConfig.getEmptyRoomImageResource());
        }
        if (emptyChatTitleView != null && chatConfig.getEmptyRoomTitle() != null) {
            emptyChatTitleView.setText(chatConfig.getEmptyRoomTitle());
        }
        if (emptyChatDescView != null && chatConfig.getEmptyRoomSubtitle() != null) {
            emptyChatDescView.setText(chatConfig.getEmptyRoomSubtitle());
        }
        if (takeImageButton != null) {
            takeImageButton.setVisibility(chatConfig.isEnableTakePicture() ? View.VISIBLE : View.GONE);
        }
        toggleEmojiButton.setImageResource(chatConfig.getShowEmojiIcon());
        if (replyPreviewView != null) {
            replyPreviewView.setBarColor(getResources().getColor(chatConfig.getReplyBarColor()));
            replyPreviewView.setSenderColor(getResources().getColor(chatConfig.getReplySenderColor()));
        }
        if (recordPanel != null) {
            recordPanel.setCancelIcon(chatConfig.getCancelRecordIcon());
        }
    }

    private void updateEmptyState() {
        if (emptyChatHolder != null && chatAdapter != null) {
            emptyChatHolder.setVisibility(chatAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    protected void handleForward() {
        if (forwardComments != null) {
            peldavikChatPresenter.forward(forwardComments);
        }
    }

    private void handleStartingMessageAndFiles() {
        if (startingMessage != null && !startingMessage.trim().isEmpty()) {
            if (autoSendExtra) {
                peldavikChatPresenter.sendComment(startingMessage);
            } else {
                messageEditText.setText(startingMessage);
                messageEditText.setSelection(messageEditText.getText().length());
            }
        }
        if (shareFiles != null && !shareFiles.isEmpty()) {
            List<File> files = new ArrayList<>(shareFiles);
            if (autoSendExtra) {
                sendFiles(files);
            } else {
                new AlertDialog.Builder(getActivity())
                        .setMessage(getResources().getQuantityString(R.plurals.peldavik_send_files_confirmation,
                                files.size(), files.size()))
                        .setPositiveButton(R.string.peldavik_send, (dialog, which) -> sendFiles(files))
                        .setNegativeButton(R.string.peldavik_cancel, null)
                        .show();
            }
        }
    }

    private void sendFiles(List<File> files) {
        for (File file : files) {
            peldavikChatPresenter.sendFile(file);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        PeldavikCacheManager.getInstance().setLastChatActivity(true, peldavikChatRoom.getId());
    }

    @Override
    public void onPause() {
        super.onPause();
        PeldavikCacheManager.getInstance().setLastChatActivity(false, peldavikChatRoom.getId());
        if (peldavikChatPresenter != null) {
            peldavikChatPresenter.publishTyping(false);
        }
    }

    @Override
    public void onDestroyView() {
        if (recordPanel != null && recordPanel.isRecording()) {
            recordPanel.cancelRecord();
        }
        if (peldavikChatPresenter != null) {
            peldavikChatPresenter.detachView();
        }
        super.onDestroyView();
    }

    // ---- composer ----

    protected void sendMessage() {
        String text = messageEditText.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        PeldavikComment origin = replyPreviewView == null ? null : replyPreviewView.getOriginComment();
        if (origin != null) {
            peldavikChatPresenter.sendReplyComment(text, origin);
            replyPreviewView.close();
        } else {
            peldavikChatPresenter.sendComment(text);
        }
        messageEditText.setText("");
    }

    /**
     * Shows the comment above the composer; the next message sent answers it.
     */
    public void replyComment(PeldavikComment comment) {
        if (replyPreviewView != null) {
            replyPreviewView.bind(comment);
            focusEditText();
        }
    }

    protected void focusEditText() {
        messageEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(messageEditText, InputMethodManager.SHOW_IMPLICIT);
    }

    protected void setupEmojiPopup() {
        if (messageEditText instanceof EmojiEditText) {
            emojiPopup = ChatAjaEmojiPopupFix.Builder.fromRootView(rootView)
                    .setOnSoftKeyboardCloseListener(this::dismissEmoji)
                    .setOnEmojiPopupShownListener(() -> toggleEmojiButton.setImageResource(chatConfig.getShowKeyboardIcon()))
                    .setOnEmojiPopupDismissListener(() -> toggleEmojiButton.setImageResource(chatConfig.getShowEmojiIcon()))
                    .build((EmojiEditText) messageEditText);
        }
    }

    protected void toggleEmoji() {
        if (emojiPopup != null) {
            emojiPopup.toggle(messageEditText);
        }
        hideAttachmentPanel();
    }

    protected void dismissEmoji() {
        if (emojiPopup != null && emojiPopup.isShowing()) {
            emojiPopup.dismiss();
        }
    }

    /**
     * Closes the emoji popup when it is open; never opens it.
     */
    protected void safeToggleEmoji() {
        if (emojiPopup != null && emojiPopup.isShowing()) {
            toggleEmoji();
        }
    }

    protected void showAttachmentPanel() {
        dismissEmoji();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(messageEditText.getWindowToken(), 0);
        addPanel.setVisibility(View.VISIBLE);
    }

    protected void hideAttachmentPanel() {
        if (addPanel != null) {
            addPanel.setVisibility(View.GONE);
        }
    }

    // ---- attachments ----

    private void runWithPermissions(Runnable action, String... permissions) {
        if (EasyPermissions.hasPermissions(getActivity(), permissions)) {
            action.run();
        } else {
            actionWaitingForPermission = action;
            EasyPermissions.requestPermissions(this, getString(R.string.peldavik_permission_request_title),
                    RC_PERMISSIONS, permissions);
        }
    }

    protected void pickImage() {
        hideAttachmentPanel();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(Intent.createChooser(intent, getString(R.string.peldavik_pick_picture)), RC_GALLERY);
    }

    protected void takeImage() {
        hideAttachmentPanel();
        runWithPermissions(() -> {
            try {
                File imageFile = PeldavikImageUtil.createImageFile();
                Uri output = FileProvider.getUriForFile(getActivity(), Peldavik.getProviderAuthorities(), imageFile);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        .putExtra(MediaStore.EXTRA_OUTPUT, output)
                        .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(intent, RC_CAMERA);
            } catch (IOException | RuntimeException e) {
                showError(getString(R.string.peldavik_chat_error_failed_open_file));
            }
        }, Manifest.permission.CAMERA);
    }

    protected void addFile() {
        hideAttachmentPanel();
        startActivityForResult(new Intent(getActivity(), PeldavikFilePickerActivity.class), RC_ADD_FILE);
    }

    protected void addContact() {
        hideAttachmentPanel();
        startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI), RC_CONTACT);
    }

    protected void recordAudio() {
        hideAttachmentPanel();
        if (recordPanel == null) {
            return;
        }
        runWithPermissions(() -> {
            messageInputPanel.setVisibility(View.GONE);
            recordPanel.startRecord();
        }, Manifest.permission.RECORD_AUDIO);
    }

    @SuppressLint("MissingPermission")
    protected void addLocation() {
        hideAttachmentPanel();
        runWithPermissions(() -> {
            LocationManager manager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            Location location = null;
            for (String provider : manager.getProviders(true)) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (location == null || last.getTime() > location.getTime())) {
                    location = last;
                }
            }
            if (location == null) {
                showError(getString(R.string.peldavik_location_unavailable));
                return;
            }
            String coordinates = location.getLatitude() + "," + location.getLongitude();
            peldavikChatPresenter.sendComment(PeldavikComment.generateLocationMessage(peldavikChatRoom.getId(),
                    new PeldavikLocation(getString(R.string.peldavik_my_location), coordinates,
                            location.getLatitude(), location.getLongitude(), "geo:" + coordinates)));
        }, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        try {
            if (requestCode == RC_ADD_FILE && data != null) {
                ArrayList<String> paths = data.getStringArrayListExtra(PeldavikFilePickerActivity.EXTRA_SELECTED_DOCS);
                if (paths != null) {
                    for (String path : paths) {
                        peldavikChatPresenter.sendFile(new File(path));
                    }
                }
            } else if (requestCode == RC_GALLERY && data != null && data.getData() != null) {
                peldavikChatPresenter.sendFile(PeldavikFilePickerActivity.copyToCache(getActivity(), data.getData()));
            } else if (requestCode == RC_CAMERA) {
                String path = PeldavikCacheManager.getInstance().getLastImagePath();
                peldavikChatPresenter.sendFile(new File(Uri.parse(path).getPath()));
            } else if (requestCode == RC_CONTACT && data != null && data.getData() != null) {
                sendContact(data.getData());
            }
        } catch (IOException e) {
            showError(getString(R.string.peldavik_chat_error_failed_open_file));
        }
    }

    private void sendContact(Uri uri) {
        try (Cursor cursor = getActivity().getContentResolver().query(uri, new String[]{
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                PeldavikContact contact = new PeldavikContact(cursor.getString(0), cursor.getString(1), "phone");
                peldavikChatPresenter.sendComment(PeldavikComment.generateContactMessage(peldavikChatRoom.getId(), contact));
            }
        }
    }

    // ---- permissions ----

    /**
     * Asks once for what the attachments need, when the chat config allows asking.
     */
    protected void requestPermissions() {
        if (chatConfig.isEnableRequestPermission() && !EasyPermissions.hasPermissions(getActivity(), PERMISSIONS)) {
            EasyPermissions.requestPermissions(this, getString(R.string.peldavik_permission_request_title),
                    RC_PERMISSIONS, PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (actionWaitingForPermission != null && getActivity() != null
                && EasyPermissions.hasPermissions(getActivity(), perms.toArray(new String[0]))) {
            Runnable action = actionWaitingForPermission;
            actionWaitingForPermission = null;
            action.run();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (actionWaitingForPermission != null) {
            actionWaitingForPermission = null;
            showError(getString(R.string.peldavik_no_permission_granted));
        }
    }

    // ---- list ----

    @Override
    public void onRefresh() {
        PeldavikComment oldest = null;
        for (int i = chatAdapter.getItemCount() - 1; i >= 0 && oldest == null; i--) {
            if (chatAdapter.getData().get(i).getId() > 0) {
                oldest = chatAdapter.getData().get(i);
            }
        }
        if (oldest == null) {
            swipeRefreshLayout.setRefreshing(false);
        } else {
            peldavikChatPresenter.loadOlderCommentThan(oldest);
        }
    }

    public void showComments(List<PeldavikComment> comments) {
        chatAdapter.addOrUpdate(comments);
        updateEmptyState();
        if (scrollToComment != null && !scrolledToComment) {
            int position = chatAdapter.findPosition(scrollToComment);
            if (position >= 0) {
                scrolledToComment = true;
                messageRecyclerView.scrollToPosition(position);
            }
        }
    }

    protected void onItemCommentClick(PeldavikComment comment) {
        if (!getSelectedComments().isEmpty()) {
            toggleSelectComment(comment);
        } else if (comment.getState() == PeldavikComment.STATE_FAILED) {
            showFailedCommentDialog(comment);
        } else if (comment.isAttachment()) {
            peldavikChatPresenter.downloadFile(comment);
        }
    }

    protected void onItemCommentLongClick(PeldavikComment comment) {
        if (comment.getType() != PeldavikComment.Type.SYSTEM_EVENT && !comment.isDeleted()) {
            toggleSelectComment(comment);
        }
    }

    private void onUploadIconClick(PeldavikComment comment) {
        if (comment.getState() == PeldavikComment.STATE_FAILED) {
            showFailedCommentDialog(comment);
        } else {
            peldavikChatPresenter.downloadFile(comment);
        }
    }

    private void onReplyItemClick(PeldavikComment comment) {
        PeldavikComment origin = comment.getReplyTo();
        int position = origin == null ? -1 : chatAdapter.findPosition(origin);
        if (position >= 0) {
            messageRecyclerView.smoothScrollToPosition(position);
        }
    }

    protected void toggleSelectComment(PeldavikComment comment) {
        comment.setSelected(!comment.isSelected());
        chatAdapter.addOrUpdate(comment);
        if (commentSelectedListener != null) {
            commentSelectedListener.onCommentSelected(getSelectedComments());
        }
    }

    public List<PeldavikComment> getSelectedComments() {
        return chatAdapter == null ? Collections.emptyList() : chatAdapter.getSelectedComments();
    }

    public void clearSelectedComments() {
        if (chatAdapter != null) {
            chatAdapter.clearSelectedComments();
        }
    }

    public void copySelectedComments() {
        StringBuilder text = new StringBuilder();
        for (PeldavikComment comment : getSelectedComments()) {
            text.append(text.length() > 0 ? "\n" : "").append(comment.isAttachment()
                    ? comment.getAttachmentName() : comment.getMessage());
        }
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(getString(R.string.peldavik_chat), text.toString()));
        Toast.makeText(getActivity(), R.string.peldavik_copied_message, Toast.LENGTH_SHORT).show();
    }

    public void deleteComments(List<PeldavikComment> comments) {
        peldavikChatPresenter.deleteComments(new ArrayList<>(comments));
    }

    protected void showFailedCommentDialog(PeldavikComment comment) {
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.peldavik_failed_send_message_dialog_title)
                .setItems(new CharSequence[]{getString(R.string.peldavik_resend), getString(R.string.peldavik_delete)},
                        (dialog, which) -> {
                            if (which == 0) {
                                peldavikChatPresenter.resendComment(comment);
                            } else {
                                peldavikChatPresenter.deleteComment(comment);
                            }
                        })
                .setCancelable(true)
                .show();
    }

    // ---- PeldavikChatPresenter.View ----

    @Override
    public void showError(String message) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void initRoomData(PeldavikChatRoom chatRoom, List<PeldavikComment> comments) {
        swipeRefreshLayout.setRefreshing(false);
        if (mentionSuggestionView != null) {
            mentionSuggestionView.setRoomMembers(chatRoom.getMember());
        }
    }

    @Override
    public void onLoadMore(List<PeldavikComment> comments) {
        swipeRefreshLayout.setRefreshing(false);
        chatAdapter.addOrUpdate(comments);
    }

    @Override
    public void dismissLoading() {
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onLoadCommentsError(Throwable throwable) {
        swipeRefreshLayout.setRefreshing(false);
        showError(getString(R.string.peldavik_failed_load_comments));
    }

    @Override
    public void onSendingComment(PeldavikComment comment) {
        chatAdapter.addOrUpdate(comment);
        messageRecyclerView.scrollToBottom();
    }

    @Override
    public void onSuccessSendComment(PeldavikComment comment) {
        chatAdapter.addOrUpdate(comment);
    }

    @Override
    public void onFailedSendComment(PeldavikComment comment) {
        chatAdapter.addOrUpdate(comment);
    }

    @Override
    public void onNewComment(PeldavikComment comment) {
        boolean atBottom = messageRecyclerView.isAtBottom();
        chatAdapter.addOrUpdate(comment);
        if (atBottom) {
            messageRecyclerView.scrollToBottom();
        } else if (newMessageButton != null) {
            newMessageButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCommentDeleted(PeldavikComment comment) {
        chatAdapter.remove(comment);
    }

    @Override
    public void refreshComment(PeldavikComment comment) {
        chatAdapter.update(Collections.singletonList(comment));
    }

    @Override
    public void notifyDataChanged() {
        chatAdapter.notifyDataSetChanged();
    }

    @Override
    public void onUserTyping(String user, boolean typing) {
        if (typingListener != null) {
            typingListener.onUserTyping(user, typing);
        }
    }

    @Override
    public void startPhotoViewer(PeldavikComment comment) {
        File file = Peldavik.getDataStore().getLocalPath(comment.getId());
        if (file != null) {
            openFile(file, "image/*");
        }
    }

    @Override
    public void onFileDownloaded(File file, String mimeType) {
        openFile(file, mimeType == null ? "*/*" : mimeType);
    }

    private void openFile(File file, String mimeType) {
        try {
            Uri uri = FileProvider.getUriForFile(getActivity(), Peldavik.getProviderAuthorities(), file);
            startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, mimeType)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
        } catch (RuntimeException e) {
            showError(getString(R.string.peldavik_chat_error_failed_open_file));
        }
    }
}
