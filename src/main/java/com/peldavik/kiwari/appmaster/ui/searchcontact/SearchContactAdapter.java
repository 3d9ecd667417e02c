/*
 * Shows the search results in a RecyclerView and narrows them by full name through an Android
 * Filter. setUsers stores the full list and runs the filter again. performFiltering builds the
 * matching list from usersOriginal off the main thread, and publishResults puts that list into
 * usersFilter and the query field on the main thread, then redraws. onBindViewHolder reads both
 * usersFilter and the last published query, and hands the query to the row for drawing the name.
 */
package com.peldavik.kiwari.appmaster.ui.searchcontact;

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

/**
 * Filters the arranged contacts by full name. A row shows its category header when it is the
 * first shown row of that category.
 */
public class SearchContactAdapter extends RecyclerView.Adapter<SearchContactViewHolder> implements Filterable {

    public interface SearchContactListener {
        void onClickLContact(User user);

        void onPhotoClicked(User user);

        void onClickFavorite(User user);
    }

    private SearchContactActivity activity;
    private SearchContactListener listener;
    private List<User> usersOriginal;
    private List<User> usersFilter;
    private SearchFilter filter;

    public SearchContactAdapter(SearchContactActivity activity, SearchContactListener listener) {
        this.activity = activity;
        this.listener = listener;
        usersOriginal = new ArrayList<>();
        usersFilter = new ArrayList<>();
        filter = new SearchFilter();
    }

    /**
     * The new list is filtered with the current query right away, so a reload keeps the search.
     */
    public void setUsers(List<User> users) {
        // Until the filter publishes, the new list is shown unfiltered; publishResults then
        // replaces usersFilter with the filter's own list.
        usersOriginal = users;
        usersFilter = users;
        // query is the last published, lower-cased text, so a reload filters by it. On the first
        // load it is "", and every non-null name matches.
        filter.filter(filter.query);
    }

    @Override
    public SearchContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_contact, parent, false);
        return new SearchContactViewHolder(listener, view);
    }

    @Override
    public void onBindViewHolder(SearchContactViewHolder holder, int position) {
        User user = usersFilter.get(position);
        // A header shows when the category differs from the row above. For example, categories 1,
        // 2, 2, 4 give headers at positions 0, 1 and 3. This relies on the list being grouped by
        // category, as the presenter arranges it.
        boolean firstInCategory = position == 0
                || usersFilter.get(position - 1).getContactCategory() != user.getContactCategory();
        holder.bind(user, filter.query, firstInCategory);
    }

    @Override
    public int getItemCount() {
        return usersFilter == null ? 0 : usersFilter.size();
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    private class SearchFilter extends Filter {
        /**
         * Written only in publishResults, together with usersFilter, so the rows and the query
         * they highlight change at the same moment.
         */
        private String query = "";

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Matching ignores case because both sides are lower-cased. A null constraint becomes
            // "", which every non-null name contains. A user whose full name is null never
            // matches, even for an empty query.
            String query = constraint == null ? "" : constraint.toString().toLowerCase();
            List<User> allUsers = usersOriginal;
            List<User> result = new ArrayList<>();
            for (User user : allUsers) {
                String fullname = user.getFullname();
                if (fullname != null && fullname.toLowerCase().contains(query)) {
                    result.add(user);
                }
            }
            FilterResults results = new FilterResults();
            results.values = result;
            results.count = result.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            query = constraint == null ? "" : constraint.toString().toLowerCase();
            // Filter calls publishResults on the main thread, so the list swap and
            // notifyDataSetChanged happen where RecyclerView needs them.
            usersFilter = (List<User>) results.values;
            notifyDataSetChanged();
        }
    }
}
