/*
 * Holds the chatrooms and contacts for the share list and narrows them by a case-insensitive
 * substring match on name. The activity passes in the full list. The inner filter builds a
 * matching subset from the original list, and publishing swaps the shown list and records the
 * query so each row can highlight it. ShareViewHolder builds the rows and calls back into the
 * activity on a tap.
 */
package com.peldavik.kiwari.appmaster.ui.share;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;

import androidx.recyclerview.widget.RecyclerView;

import com.peldavik.kiwari.appmaster.model.pojo.Chatroom;
import com.peldavik.kiwari.appmaster.model.pojo.User;
import com.peldavik.qisme.appmaster.R;

import io.realm.RealmObject;

import java.util.ArrayList;
import java.util.List;

public class ShareAdapter extends RecyclerView.Adapter<ShareViewHolder> {

    private ShareActivity activity;
    /**
     * This is the list currently shown; its size is the item count.
     */
    private List<RealmObject> shareableObjectsFiltered;
    /**
     * Every filter run starts from this list, so narrowing a query and then widening it brings
     * dropped rows back.
     */
    private List<RealmObject> shareableObjectsOriginal;
    private ShareFilter filter;

    public ShareAdapter(ShareActivity activity) {
        this.activity = activity;
        shareableObjectsFiltered = new ArrayList<>();
        shareableObjectsOriginal = new ArrayList<>();
        filter = new ShareFilter();
    }

    public void setShareableObjectsFiltered(List<RealmObject> shareableObjects) {
        // Both fields point at the same list object. Filtering builds new lists and does not
        // modify this one.
        shareableObjectsFiltered = shareableObjects;
        shareableObjectsOriginal = shareableObjects;
    }

    @Override
    public ShareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.item_contact, parent, false);
        return new ShareViewHolder(activity, itemView);
    }

    @Override
    public void onBindViewHolder(ShareViewHolder holder, int position) {
        RealmObject realmObject = shareableObjectsFiltered.get(position);
        // The query is the one of the list that was published last.
        holder.bind(realmObject,filter.getQueryText());
    }

    @Override
    public int getItemCount() {
        return shareableObjectsFiltered == null ? 0 : shareableObjectsFiltered.size();
    }

    public Filter getFilter() {
        return filter;
    }

    private class ShareFilter extends Filter {

        /**
         * The lowercased query behind the last published result; it is empty until a filter has
         * run.
         */
        private String query;

        public ShareFilter() {
            query = "";
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // For example, the constraint "Ann" becomes "ann" and matches a chatroom named
            // "Joanna", because "joanna" contains "ann". An empty query matches every object whose
            // name is not null.
            String query = constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();
            final List<RealmObject> list = shareableObjectsOriginal;

            int count = list.size();
            final List<RealmObject> nlist = new ArrayList<>();
            RealmObject obj;

            for (int i = 0; i < count; i++) {
                obj = list.get(i);
                String filterableString = "";
                // Chatrooms match on chat name and contacts on full name. Any other type keeps the
                // empty string and so matches only an empty query; a null name never matches.
                if (obj instanceof Chatroom) {
                    Chatroom chatroom = (Chatroom) obj;
                    filterableString = chatroom.getChatName();
                } else if (obj instanceof User) {
                    User contact = (User) obj;
                    filterableString = contact.getFullname();
                }
                if (filterableString != null) {
                    if (filterableString.toLowerCase().contains(query)) {
                        nlist.add(list.get(i));
                    }
                }
            }

            results.values = nlist;
            results.count = nlist.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread after performFiltering. The query and the list are set
            // together, so rows bound afterwards highlight the query that produced them.
            query = constraint.toString().toLowerCase();
            shareableObjectsFiltered = (List<RealmObject>) results.values;
            notifyDataSetChanged();
        }

        public String getQueryText() {
            return query;
        }
    }
}
