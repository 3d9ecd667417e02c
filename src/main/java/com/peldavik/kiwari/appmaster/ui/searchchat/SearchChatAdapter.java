/*
 * Holds the search results shown in the list: chat rooms, each paired with the PeldavikChatRoom of
 * the same id, with message hits appended after the rooms. Each filter pass rebuilds the visible
 * list from the original rooms by name and appends the current messages. It then re-pairs every
 * visible item with its room by id, so onBindViewHolder can index both lists by position. The item
 * type follows isMessage to choose the message or chatroom layout, and each holder gets the
 * current query text.
 */
package com.peldavik.kiwari.appmaster.ui.searchchat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peldavik.kiwari.appmaster.model.pojo.Chatroom;
import com.peldavik.qisme.appmaster.R;
import com.peldavik.sdk.chat.core.data.model.PeldavikChatRoom;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists chat rooms paired by position with PeldavikChatRoom entries. The filter narrows the list by
 * chat name.
 */
public class SearchChatAdapter extends RecyclerView.Adapter<SearchChatViewHolder> implements Filterable {

    /**
     * Passed to every view holder it creates.
     */
    private SearchChatActivity activity;
    private SearchChatAdapter.SearchChatsListener listener;
    private SeachFilter filter;
    /**
     * The full list from setChatrooms, which every filter pass reads from.
     */
    private List<Chatroom> chatroomsOriginal;
    /**
     * The visible list: the caller's own list after setChatrooms, then a new list from each
     * published filter.
     */
    private List<Chatroom> chatroomsFilter;
    private List<PeldavikChatRoom> peldavikChatroomsOriginal;
    private List<PeldavikChatRoom> peldavikChatroomsFilter;
    /**
     * Message hits from the last addAsMessages call, appended to every filter result.
     */
    private List<Chatroom> messages = new ArrayList<>();

    /**
     * Starts with empty lists, so counting and filtering work before setChatrooms is called.
     */
    public SearchChatAdapter(SearchChatActivity activity, SearchChatAdapter.SearchChatsListener listener) {
        this.activity = activity;
        filter = new SeachFilter();
        chatroomsOriginal = new ArrayList<>();
        chatroomsFilter = new ArrayList<>();
        peldavikChatroomsOriginal = new ArrayList<>();
        peldavikChatroomsFilter = new ArrayList<>();
        this.listener = listener;
    }

  public interface SearchChatsListener {
    void onClickLChatroom(Chatroom chatroom, PeldavikChatRoom peldavikChatroom);
  }

    /**
     * Stores the given lists themselves and does not notify, so the caller must refresh the view.
     */
    public void setChatrooms(List<Chatroom> chatrooms,List<PeldavikChatRoom> qChatroom) {
        chatroomsOriginal = chatrooms;
        chatroomsFilter = chatrooms;
        peldavikChatroomsOriginal = qChatroom;
        peldavikChatroomsFilter = qChatroom;
    }

    @NonNull
    @Override
    public SearchChatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SearchChatViewHolder(activity, inflateItemLayout(parent, viewType));
    }

    private View inflateItemLayout(ViewGroup parent, int viewType) {
        int layout = getItemLayoutByType(viewType);
        return LayoutInflater.from(parent.getContext())
                .inflate(layout, parent, false);
    }

    @LayoutRes private int getItemLayoutByType(int viewType) {
        // Unknown view types fall through the default case to the message layout.
        switch (viewType) {
            default:
            case VIEW_TYPE.MESSAGE:
                return R.layout.item_message;
            case VIEW_TYPE.CHATROOM:
                return R.layout.item_chatroom;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull SearchChatViewHolder holder, int position) {
    // peldavikChatroomsFilter must be at least as long as chatroomsFilter at every position.
    holder.bind(chatroomsFilter.get(position),
        peldavikChatroomsFilter.get(position),
        listener,
        filter.getQueryText());
    }

    @Override
    public int getItemViewType(int position) {
        // Reads the visible list, so item types change with each filter result.
        return chatroomsFilter.get(position).isMessage() ? VIEW_TYPE.MESSAGE : VIEW_TYPE.CHATROOM;
    }

    @Override
    public int getItemCount() {
        // Returns 0 when setChatrooms has stored a null list.
        return chatroomsFilter == null ? 0 : chatroomsFilter.size();
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    public static final class VIEW_TYPE {
        /**
         * The two values only need to differ from each other, and getItemLayoutByType maps them to
         * layouts.
         */
        public static final int MESSAGE = 123;
        public static final int CHATROOM = 797;
    }

  /**
   * The messages found for the query, kept for the rooms listed here, shown after the rooms shown
   * now and after those of each later filter result.
   */
  public void addAsMessages(List<Chatroom> chatrooms) {
    // Rebuilt on each call, so earlier message hits are dropped.
    messages = new ArrayList<>();
    for (Chatroom message : chatrooms) {
      // Keeps a message only if its room id string equals a known room's id, for example room 42
      // and "42". A message matching two rooms is added twice.
      for (PeldavikChatRoom qChatroom : peldavikChatroomsOriginal) {
        if (message.getPeldavikRoomId().equals(Long.toString(qChatroom.getId()))) messages.add(message);
      }
    }
    List<Chatroom> rooms = new ArrayList<>();
    // Drops message items already visible, so they are not shown twice when show appends messages
    // again.
    for (Chatroom chatroom : chatroomsFilter) {
      if (!chatroom.isMessage()) rooms.add(chatroom);
    }
    // Republishes without a query, so the last query text is kept for the holders.
    filter.show(rooms);
  }

  private class SeachFilter extends Filter {

        /**
         * The last published query, lower-cased, and left unchanged when show passes a null
         * constraint.
         */
        private String query = "";

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Runs on the Filter's worker thread. Example: "Fam" becomes "fam" and matches "My
            // Family". An empty query matches every named room, and rooms without a name never
            // match.
            String query = constraint.toString().toLowerCase();
            final FilterResults oReturn = new FilterResults();
            final List<Chatroom> results = new ArrayList<>();
            for (int i = 0; i < chatroomsOriginal.size(); i++) {
                Chatroom chatroom = chatroomsOriginal.get(i);
                String name = chatroom.getChatName();
                if (name != null && name.toLowerCase().contains(query)) {
                    results.add(chatroom);
                }
            }
            oReturn.values = results;
            oReturn.count = results.size();
            return oReturn;
        }

        @SuppressWarnings("unchecked") @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
          if (constraint != null) {
            query = constraint.toString().toLowerCase();
          }
          // The result list itself becomes the visible list and is extended below.
          chatroomsFilter = (List<Chatroom>) results.values;
          // Only the first match is marked as starting a category.
          for (Chatroom chatroom : chatroomsOriginal) {
            chatroom.setFirstCategory(false);
          }
          if (!chatroomsFilter.isEmpty()) {
            chatroomsFilter.get(0).setFirstCategory(true);
          }
          // Messages go after the rooms on every publish, whatever the query.
          chatroomsFilter.addAll(messages);
          // Keep the Peldavik rooms aligned with the filtered chatrooms by room id
          peldavikChatroomsFilter = new ArrayList<>();
          // Example: visible room ids 7 and 3 plus a message in room 7 produce rooms 7, 3, 7,
          // matching the visible positions one to one.
          for (Chatroom chatroom: chatroomsFilter){
            for (PeldavikChatRoom qChatroom: peldavikChatroomsOriginal){
              if (chatroom.getPeldavikRoomId().equals(Long.toString(qChatroom.getId())))
              peldavikChatroomsFilter.add(qChatroom);
            }
          }
          // Notifies here, so callers of filter or show need no refresh of their own.
          notifyDataSetChanged();
        }

        public String getQueryText() {
            return query;
        }

        /** Shows these rooms, and the messages after them, as a filter result would. */
        void show(List<Chatroom> rooms) {
            FilterResults results = new FilterResults();
            results.values = rooms;
            // A null constraint leaves the stored query as it was.
            publishResults(null, results);
        }
    }
}
