/*
 * Shows the chat room list with a custom layout and opens rooms through ChatAjaChatRoomNavigator.
 * The list loads more pages as it scrolls. While any room is tagged, a click toggles the room's
 * selection instead of opening it. The tagged rooms are saved to ChatAjaRealmHelper in onPause and
 * restored in onCreate, so a selection survives the fragment being recreated.
 */
package com.peldavik.kiwari.custom.ui.main.chat;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.ButterKnife;

import com.peldavik.kiwari.R;
import com.peldavik.kiwari.appmaster.model.pojo.Chatroom;
import com.peldavik.kiwari.appmaster.ui.main.chat.ChatAdapter;
import com.peldavik.kiwari.appmaster.ui.main.chat.ChatsFragment;
import com.peldavik.kiwari.appmaster.util.EndlessRecyclerViewScrollListener;
import com.peldavik.kiwari.custom.data.ChatAjaRealmHelper;
import com.peldavik.sdk.chat.core.data.model.PeldavikChatRoom;

import java.util.ArrayList;
import java.util.List;

public class ChatAjaChatFragment extends ChatsFragment {

  @Override
  public void onChatSelected(List<PeldavikChatRoom> selectedPeldavikChatRoom){
    super.onChatSelected(selectedPeldavikChatRoom);
    // Keeps the list received from the base handler in this subclass's own field.
    this.selectedPeldavikChatRoomList = selectedPeldavikChatRoom;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Log.e("XLOGSAVE2", " "+ ChatAjaRealmHelper.getInstance().getSavedSelectedChatList().size());
    // Saved rooms are added and then deleted from storage, so they are restored only once. For
    // example, 3 rooms saved on pause become 3 tagged rooms here, and the store is then empty.
    taggedChatRoom.addAll(ChatAjaRealmHelper.getInstance().getSavedSelectedChatList());
    ChatAjaRealmHelper.getInstance().deleteSelectedChats();
  }

  @Override
  protected void openChatRoom(Chatroom chatroom) {
    ChatAjaChatRoomNavigator.openChatRoom(getContext(), chatroom)
      .start();
  }

  @Override
  protected void openChatRoom(PeldavikChatRoom chatRoom) {
    ChatAjaChatRoomNavigator.openChatRoom(getContext(), chatRoom)
            .start();
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.chataja_fragment_chats, container, false);
    // The binding is kept in the inherited unbinder field, and the views bound here are the
    // rvChatrooms that initAdapter uses.
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override
  protected void initAdapter() {
    layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
    rvChatrooms.setLayoutManager(layoutManager);
    rvChatrooms.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
      @Override
      public void onLoadMore(int page) {
        // The page reported by the listener is shifted by one, so page 1 asks the presenter for
        // page 2.
        presenter.getChatrooms(page + 1);
      }
    });
    adapter = new ChatAdapter(getActivity(), this::forceSignOut);
    ChatAjaChatFragment fragment = this;
    // The room is looked up by position in the adapter's current data at click time, not when the
    // listener is set.
    adapter.setOnItemClickListener((view, position) -> fragment.onItemClicked(adapter.getData().get(position)));
    adapter.setOnLongItemClickListener((view, position) -> fragment.onItemLongClicked(adapter.getData().get(position)));
    rvChatrooms.setAdapter(adapter);
  }

  @Override
  public void onItemClicked(PeldavikChatRoom item) {
    // Selection mode lasts only while at least one room is tagged. Untagging the last one makes
    // the next click open a room.
    if (taggedChatRoom.size() > 0) {
      // contains and remove use PeldavikChatRoom equality. The last comment's selected flag is set
      // to match, so the adapter can redraw the row.
      if (!taggedChatRoom.contains(item)) {
        item.getLastComment().setSelected(true);
        taggedChatRoom.add(item);
      } else {
        item.getLastComment().setSelected(false);
        taggedChatRoom.remove(item);
      }
      adapter.addOrUpdate(item);
      // The listener always receives the whole tagged list, not just the room that changed.
      chatSelectedListener.onChatSelected(taggedChatRoom);
    } else {
      // The status update is broadcast before either path. Channels go through
      // presenter.getChannel, and other rooms open directly.
      broadcastStatusUpdate(item);
      if (item.isChannel()) {
        Log.e("XLOGF", "TS1");
        presenter.getChannel(item);
      } else {
        Log.e("XLOGF", "TS2");
        openChatRoom(item);
      }

    }

  }

  @Override
  public void forceSignOut() {
    // initPresenter runs first, so presenter is set up before forceSignout is called on it.
    initPresenter();
    presenter.forceSignout();
  }

  @Override
  public void onPause() {
    super.onPause();
    Log.e("XLOGSAVE", " "+ taggedChatRoom.size());
    // This pairs with the restore in onCreate, and the list is written every time the fragment
    // pauses.
    ChatAjaRealmHelper.getInstance().saveSelectedChats(taggedChatRoom);
  }

  /**
   * Starts empty and is replaced, not merged, on each onChatSelected call.
   */
  protected List<PeldavikChatRoom> selectedPeldavikChatRoomList = new ArrayList<>();


}
