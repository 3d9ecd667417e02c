// Stand-in for the chat SDK's base chat-room activity (written from the app's ChatRoomActivity and its subclasses).
package com.peldavik.sdk.ui;

import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.peldavik.sdk.Peldavik;
import com.peldavik.sdk.PeldavikChatConfig;
import com.peldavik.sdk.R;
import com.peldavik.sdk.chat.core.data.model.PeldavikAccount;
import com.peldavik.sdk.chat.core.data.model.PeldavikChatRoom;
import com.peldavik.sdk.chat.core.data.model.PeldavikComment;
import com.peldavik.sdk.chat.core.data.model.PeldavikRoomMember;
import com.peldavik.sdk.chat.core.util.PeldavikDateUtil;
import com.peldavik.sdk.presenter.PeldavikUserStatusPresenter;
import com.peldavik.sdk.ui.fragment.PeldavikBaseChatFragment;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.io.File;
import java.util.Date;
import java.util.List;

/**
 * Hosts the chat fragment of one room in R.id.fragment_container, tagged with
 * PeldavikBaseChatFragment's class name. onCreate: status bar colour, presence presenter, the room
 * from the intent, setContentView(getResourceLayout()), onLoadView, onViewReady. onViewReady reads
 * the rest of the intent, binds the room, applies the chat config and adds the fragment.
 * It shows the selection of comments as an action mode (reply, copy, forward, info, delete).
 *
 * Intent extras: "chat_room_data", "extra_starting_message", "extra_share_files", "auto_send",
 * "extra_forward_comments", "extra_scroll_to_comment", "extra_has_joined".
 */
public abstract class PeldavikBaseChatActivity extends RxAppCompatActivity implements ActionMode.Callback,
        PeldavikBaseChatFragment.UserTypingListener, PeldavikBaseChatFragment.CommentSelectedListener,
        PeldavikUserStatusPresenter.View {
    protected PeldavikChatRoom peldavikChatRoom;
    protected String startingMessage;
    protected List<File> shareFiles;
    protected boolean autoSendExtra;
    protected List<PeldavikComment> forwardCommentsData;
    protected PeldavikComment scrollToComment;
    protected boolean hasJoined;
    protected ActionMode actionMode;
    protected PeldavikUserStatusPresenter userStatusPresenter;
    protected PeldavikChatConfig chatConfig;

    protected abstract int getResourceLayout();

    protected abstract PeldavikBaseChatFragment onCreateChatFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        chatConfig = Peldavik.getChatConfig();
        onSetStatusBarColor();
        userStatusPresenter = new PeldavikUserStatusPresenter(this);
        resolveChatRoom(savedInstanceState);
        setContentView(getResourceLayout());
        onLoadView();
        onViewReady(savedInstanceState);
    }

    protected void onSetStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, chatConfig.getStatusBarColor()));
        }
    }

    /**
     * Uses the layout's R.id.toolbar, when it has one, as the action bar titled with the room.
     */
    protected void onLoadView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        setTitle(peldavikChatRoom.getName());
    }

    protected void onViewReady(Bundle savedInstanceState) {
        resolveChatRoom(savedInstanceState);
        resolveStartingMessage();
        resolveStartingJoined();
        resolveShareFiles();
        resolveAutoSendExtra();
        resolveForwardComments();
        resolveScrollToComment();
        binRoomData();
        applyChatConfig();
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, onCreateChatFragment(), PeldavikBaseChatFragment.class.getName())
                    .commit();
        }
    }

    protected void resolveChatRoom(Bundle savedInstanceState) {
        peldavikChatRoom = getIntent().getParcelableExtra("chat_room_data");
        if (peldavikChatRoom == null && savedInstanceState != null) {
            peldavikChatRoom = savedInstanceState.getParcelable("chat_room_data");
        }
        if (peldavikChatRoom == null) {
            throw new RuntimeException("The chat activity needs a room under \"chat_room_data\".");
        }
    }

    protected void resolveStartingMessage() {
        startingMessage = getIntent().getStringExtra("extra_starting_message");
    }

    protected void resolveStartingJoined() {
        hasJoined = getIntent().getBooleanExtra("extra_has_joined", false);
    }

    @SuppressWarnings("unchecked")
    protected void resolveShareFiles() {
        shareFiles = (List<File>) getIntent().getSerializableExtra("extra_share_files");
    }

    protected void resolveAutoSendExtra() {
        autoSendExtra = getIntent().getBooleanExtra("auto_send", false);
    }

    protected void resolveForwardComments() {
        forwardCommentsData = getIntent().getParcelableArrayListExtra("extra_forward_comments");
    }

    protected void resolveScrollToComment() {
        scrollToComment = getIntent().getParcelableExtra("extra_scroll_to_comment");
    }

    /**
     * Listens to the presence of every other member.
     */
    protected void binRoomData() {
        PeldavikAccount account = Peldavik.getPeldavikAccount();
        for (PeldavikRoomMember member : peldavikChatRoom.getMember()) {
            if (account == null || !member.getEmail().equalsIgnoreCase(account.getEmail())) {
                userStatusPresenter.listenUser(member.getEmail());
            }
        }
    }

    protected void applyChatConfig() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(
                    ContextCompat.getColor(this, chatConfig.getAppBarColor())));
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("chat_room_data", peldavikChatRoom);
    }

    /**
     * Binds the room's header again once the subclass has set the room up: a subclass may bind
     * only part of it while it does so.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        binRoomData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        userStatusPresenter.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        userStatusPresenter.stop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onUserTyping(String user, boolean typing) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setSubtitle(typing ? getString(R.string.peldavik_typing) : null);
        }
    }

    @Override
    public void onUserStatusChanged(String user, boolean online, Date lastActive) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null && !peldavikChatRoom.isGroup()) {
            actionBar.setSubtitle(online ? getString(R.string.peldavik_online)
                    : getString(R.string.peldavik_last_seen, PeldavikDateUtil.getRelativeTimeDiff(lastActive)));
        }
    }

    protected PeldavikBaseChatFragment getChatFragment() {
        return (PeldavikBaseChatFragment) getSupportFragmentManager()
                .findFragmentByTag(PeldavikBaseChatFragment.class.getName());
    }

    /**
     * Starts the selection action mode for the first selected comment, updates it for the
     * following ones, and ends it when none is left.
     */
    @Override
    public void onCommentSelected(List<PeldavikComment> comments) {
        if (comments.isEmpty()) {
            if (actionMode != null) {
                actionMode.finish();
            }
            return;
        }
        if (actionMode == null) {
            actionMode = startSupportActionMode(this);
        } else {
            actionMode.invalidate();
        }
        if (actionMode != null) {
            actionMode.setTitle(getString(R.string.peldavik_selected_comment, comments.size()));
        }
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.peldavik_comment_selection, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        PeldavikBaseChatFragment fragment = getChatFragment();
        if (fragment == null) {
            return false;
        }
        List<PeldavikComment> selected = fragment.getSelectedComments();
        boolean single = selected.size() == 1;
        boolean allSent = true;
        boolean allMine = true;
        PeldavikAccount account = Peldavik.getPeldavikAccount();
        for (PeldavikComment comment : selected) {
            allSent &= comment.getState() >= PeldavikComment.STATE_ON_PELDAVIK;
            allMine &= account != null && account.getEmail().equalsIgnoreCase(comment.getSenderEmail());
        }
        setVisible(menu, R.id.action_reply, single && allSent);
        setVisible(menu, R.id.action_forward, chatConfig.isEnableForwardComment() && allSent);
        setVisible(menu, R.id.action_info, chatConfig.isEnableCommentInfo() && single && allSent && allMine
                && peldavikChatRoom.isGroup());
        setVisible(menu, R.id.action_delete, chatConfig.getDeleteCommentConfig().isEnableDeleteComment() && allMine);
        return true;
    }

    private static void setVisible(Menu menu, int id, boolean visible) {
        MenuItem item = menu.findItem(id);
        if (item != null) {
            item.setVisible(visible);
        }
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        PeldavikBaseChatFragment fragment = getChatFragment();
        if (fragment == null) {
            return false;
        }
        List<PeldavikComment> selected = fragment.getSelectedComments();
        int id = item.getItemId();
        if (id == R.id.action_reply) {
            fragment.replyComment(selected.get(0));
        } else if (id == R.id.action_copy) {
            fragment.copySelectedComments();
        } else if (id == R.id.action_forward) {
            if (chatConfig.getForwardCommentHandler() != null) {
                chatConfig.getForwardCommentHandler().forward(selected);
            }
        } else if (id == R.id.action_info) {
            if (chatConfig.getCommentInfoHandler() != null) {
                chatConfig.getCommentInfoHandler().showInfo(selected.get(0));
            }
        } else if (id == R.id.action_delete) {
            new AlertDialog.Builder(this)
                    .setMessage(getResources().getQuantityString(R.plurals.peldavik_delete_comments_confirmation,
                            selected.size(), selected.size()))
                    .setPositiveButton(R.string.peldavik_delete, (dialog, which) -> fragment.deleteComments(selected))
                    .setNegativeButton(R.string.peldavik_cancel, null)
                    .show();
        } else {
            return false;
        }
        mode.finish();
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        actionMode = null;
        PeldavikBaseChatFragment fragment = getChatFragment();
        if (fragment != null) {
            fragment.clearSelectedComments();
        }
    }
}
