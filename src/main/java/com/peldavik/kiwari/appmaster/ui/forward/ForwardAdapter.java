/*
 * Shows forward targets in a RecyclerView and filters them by a search query. Two lists are kept:
 * the original list from setForwardableObjectsFilter and the filtered list that is actually
 * displayed. The filter always matches against the original, comparing a chatroom's name or a
 * user's full name, lowercased, by substring. When results are published, the filtered list is
 * replaced and the query is saved so each bound row can highlight it.
 */
package com.peldavik.kiwari.appmaster.ui.forward;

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

public class ForwardAdapter extends RecyclerView.Adapter<ForwardViewHolder> {

    /**
     * The list that is displayed; publishResults replaces it with each filter result.
     */
    private List<RealmObject> forwardableObjectsFilter;
    /**
     * The full list every filter pass searches; filtering only builds new lists and never changes
     * this one.
     */
    private List<RealmObject> forwardableObjectsOriginal;
    private ForwardActivity activity;
    private ForwardFilter filter;

    public ForwardAdapter(ForwardActivity activity) {
        this.activity = activity;
        forwardableObjectsFilter = new ArrayList<>();
        forwardableObjectsOriginal = new ArrayList<>();
        filter = new ForwardFilter();
    }

    public void setForwardableObjectsFilter(List<RealmObject> forwardableObjectsFilter) {
        // Both fields point to the same list, so every item shows until a filter runs.
        this.forwardableObjectsFilter = forwardableObjectsFilter;
        this.forwardableObjectsOriginal = forwardableObjectsFilter;
    }

    @Override
    public ForwardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact, parent, false);
        return new ForwardViewHolder(activity, view);
    }

    @Override
    public void onBindViewHolder(ForwardViewHolder holder, int position) {
        // The last published query is passed along so the row can highlight the part that matched.
        holder.bind(forwardableObjectsFilter.get(position), filter.getQueryText());
    }

    @Override
    public int getItemCount() {
        // Null is treated as an empty list.
        return forwardableObjectsFilter == null? 0: forwardableObjectsFilter.size();
    }

    public Filter getFilter() {
        return filter;
    }

    private class ForwardFilter extends Filter {
        /**
         * Empty at first, so rows bound before any filter has run highlight nothing.
         */
        private String query = "";

        @Override
        protected Filter.FilterResults performFiltering(CharSequence constraint) {
            // Runs on a worker thread; bind reads the published query on the UI thread. Lowercasing makes
            // the match case-insensitive; "CHAT" matches "Group Chat".
            String query = constraint.toString().toLowerCase();
            FilterResults filterResults = new FilterResults();
            // The field is read once, so the loop walks a single list even if
            // setForwardableObjectsFilter replaces it in the meantime.
            List<RealmObject> original = forwardableObjectsOriginal;
            List<RealmObject> filteredList = new ArrayList<>();
            for (int i = 0; i < original.size(); i++) {
                RealmObject object = original.get(i);
                // An object that is neither a Chatroom nor a User keeps "", which contains only
                // the empty query, so it shows only when the search box is empty.
                String name = "";
                if (object instanceof Chatroom) {
                    name = ((Chatroom) object).getChatName();
                } else if (object instanceof User) {
                    name = ((User) object).getFullname();
                }

                // Items with a null name are left out of every result, even for an empty query.
                if (name != null) {
                    if (name.toLowerCase().contains(query)) {
                        filteredList.add(original.get(i));
                    }
                }
            }

            filterResults.values = filteredList;
            filterResults.count = filteredList.size();

            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread; the query is stored lowercased, so "CHAT" is kept as "chat"
            // for highlighting.
            query = constraint.toString().toLowerCase();
            // performFiltering always stores a List in values, so this cast holds.
            forwardableObjectsFilter = (List<RealmObject>) results.values;
            notifyDataSetChanged();
        }

        public String getQueryText() {
            return query;
        }
    }
}
