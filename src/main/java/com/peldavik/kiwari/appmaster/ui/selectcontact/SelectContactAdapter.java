/*
 * Feeds contact rows to the RecyclerView and narrows them by name as the user types. It keeps two
 * lists: usersOriginal, the full set last passed to setUsersFilter, and usersFilter, the rows
 * currently shown. SeachFilter builds a new list of matches from the full set on a worker thread.
 * It then publishes that list and the lowercased query on the main thread, where each bound row
 * reads the query for highlighting.
 */
package com.peldavik.kiwari.appmaster.ui.selectcontact;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.recyclerview.widget.RecyclerView;

import com.peldavik.kiwari.appmaster.model.pojo.User;
import com.peldavik.qisme.appmaster.R;

import java.util.ArrayList;
import java.util.List;

public class SelectContactAdapter extends RecyclerView.Adapter<SelectContactViewHolder> implements Filterable {
    private SelectContactActivity activity;
    /**
     * Filtering always reads from this full set, never from the shown rows, so deleting characters
     * widens the results again.
     */
    private List<User> usersOriginal;
    private List<User> usersFilter;
    private SeachFilter filter;

    public SelectContactAdapter(SelectContactActivity activity) {
        this.activity = activity;
        filter = new SeachFilter();
        usersOriginal = new ArrayList<>();
        usersFilter = new ArrayList<>();
    }

    public void setUsersFilter(List<User> usersFilter) {
        // Both fields point to the same list until the next publish replaces usersFilter with a
        // new one.
        this.usersOriginal = usersFilter;
        this.usersFilter = usersFilter;
    }

    @Override
    public SelectContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View contentView = inflater.inflate(R.layout.item_contact, parent, false);
        return new SelectContactViewHolder(activity, contentView);
    }

    @Override
    public void onBindViewHolder(SelectContactViewHolder holder, int position) {
        holder.bind(usersFilter.get(position), filter.getQueryText());
    }

    @Override
    public int getItemCount() {
        // The null check covers a null list passed to setUsersFilter, which shows no rows.
        return usersFilter == null ? 0 : usersFilter.size();
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    protected class SeachFilter extends Filter {
        /**
         * Holds the last published query, lowercased, and stays empty until the first publish.
         */
        private String query = "";

        protected String getQueryText() {
            return query;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Runs on a worker thread; the query field is only written on the main thread in publishResults.
            // Matching is a case-insensitive substring test, so "an" matches "Andi" and "Diana". A
            // user without a full name never matches.
            String query = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();
            // Read once into a local, so a setUsersFilter call on the main thread cannot switch
            // lists in the middle of the loop.
            List<User> allUsers = usersOriginal;

            List<User> usersList = new ArrayList<>();
            for (int i = 0; i < allUsers.size(); i++) {
                String fullname = allUsers.get(i).getFullname();
                if (fullname != null && fullname.toLowerCase().contains(query))
                    usersList.add(allUsers.get(i));
            }

            results.values = usersList;
            results.count = usersList.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // performFiltering always stores a List<User> here, so the unchecked cast holds.
            usersFilter = (List<User>) results.values;
            // The query changes together with the rows, so each rebind highlights the query that
            // produced them.
            query = constraint.toString().toLowerCase();
            notifyDataSetChanged();
        }
    }
}
