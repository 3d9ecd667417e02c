/*
 * Customizes the SFT chat room screen with its own layout, a horizontal progress bar and its own
 * option and selection menus. When comments are selected, the inherited handling runs first. Then
 * the action mode title shows the count, and the reply and forward items are shown or hidden by
 * comment count, delivery state and SFT payloads.
 */
package com.peldavik.kiwari.custom.ui.chatroom;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.view.ActionMode;

import com.peldavik.kiwari.R;
import com.peldavik.kiwari.custom.utils.SFTUtils;
import com.peldavik.sdk.Peldavik;
import com.peldavik.sdk.chat.core.data.model.PeldavikComment;

import java.util.List;

public class ChatAjaChatRoomActivity extends SFTChatRoomActivity {


    protected ProgressBar progressBar;

    @Override
    protected int getResourceLayout() {
        return R.layout.chataja_activity_chatroom;
    }
    /**
     * Left empty, so the config step that the parent's onViewReady calls does nothing on this
     * screen.
     */
    @Override
    protected void applyChatConfig() {
    }
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // showProgress and hideProgress use this view; if the layout lacks it, findViewById
        // returns null and their catch blocks absorb the failure.
        progressBar = findViewById(R.id.progress_bar_horizontal);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.chataja_menu_chat_room, menu);
        return true;

    }

    @Override
    public void onChatCleared() {

        Log.e("RLOG", ChatAjaChatRoomActivity.this.getClass().getName()+" -> onChtCleared()");
        // Finishes the activity after logging, so a cleared chat closes the room rather than
        // showing an empty list.
        ChatAjaChatRoomActivity.this.finish();
    }
    public void showProgress(){
        try{
            progressBar.setVisibility(View.VISIBLE);
        }catch (Exception ex){
            ex.printStackTrace(); }
    }
    public void hideProgress(){
        try{
            progressBar.setVisibility(View.GONE);
        }catch (Exception ex){
            ex.printStackTrace(); }
    }
    @Override
    public void onSuccessClearChat() {
        // Hides the horizontal progress bar once clearing the chat succeeds.
        hideProgress();
    }

    @Override
    protected void onSetStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

        }else{
        }
    }
    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        MenuInflater menuInflater = mode.getMenuInflater();
        menuInflater.inflate(R.menu.menu_chatfragment, menu);
        return true;
    }
    @Override
    public void onCommentSelected(List<PeldavikComment> comments) {
        super.onCommentSelected(comments);

        Log.e("RLOG","RLOG ACTION "+ (comments.size()>0)+" "+actionMode);

        if (actionMode != null) {
            actionMode.setTitle(getString(R.string.peldavik_selected_comment, comments.size()));
            // Forward starts from the global chat config; the checks below can only hide it, never
            // show it again.
            actionMode.getMenu().findItem(R.id.action_forward).setVisible(Peldavik.getChatConfig().isEnableForwardComment());
            // Reply is offered only for a single comment whose state is at least STATE_ON_PELDAVIK.
            if (comments.size() == 1 && comments.get(0).getState() >= PeldavikComment.STATE_ON_PELDAVIK)  {
                PeldavikComment comment = comments.get(0);
                actionMode.getMenu().findItem(R.id.action_reply).setVisible(true);

                // A single custom comment with an SFT payload may be replied to but not forwarded.
                if (comment.getType() == PeldavikComment.Type.CUSTOM && SFTUtils.isSFTPayloadType(comment.getExtraPayload()))  {
                    actionMode.getMenu().findItem(R.id.action_forward).setVisible(false);
                }
            } else if (comments.size() >= 1) {
                for (PeldavikComment comment : comments) {
                    if (comment.getType() == PeldavikComment.Type.CUSTOM && SFTUtils.isSFTPayloadType(comment.getExtraPayload())) {
                        actionMode.getMenu().findItem(R.id.action_forward).setVisible(false);
                    }
                }
            }

        }
    }

}
