/*
 * Feeds the contact list to a RecyclerView and narrows it by a case-insensitive name search.
 * usersOriginal holds the full list and usersFilter holds the rows on screen. SeachFilter builds a
 * new list from usersOriginal and swaps it into usersFilter, and each bound row gets the last
 * published query so it can highlight it.
 */
package com.peldavik.kiwari.appmaster.ui.creategroupparticipants;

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

public class NormalContactAdapter extends RecyclerView.Adapter<NormalContactViewHolder> implements Filterable {

    private CreateGroupAddParticipantsActivity activity;
    private List<User> usersOriginal;
    private List<User> usersFilter;
    private SeachFilter filter;

    public NormalContactAdapter(CreateGroupAddParticipantsActivity activity) {
        this.activity = activity;
        this.filter = new SeachFilter();
        this.usersOriginal = new ArrayList<>();
        this.usersFilter = new ArrayList<>();
    }

    public void setUsersFilter(List<User> allContacts) {
        // Both fields point at the same given list, which drops any active filter; this method
        // does not notify the adapter itself.
        this.usersOriginal = allContacts;
        this.usersFilter = allContacts;
    }

    @Override
    public NormalContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact, parent, false);
        return new NormalContactViewHolder(activity, itemView);
    }

    @Override
    public void onBindViewHolder(NormalContactViewHolder holder, int position) {
        // Row positions index usersFilter, not usersOriginal.
        holder.bind(usersFilter.get(position), filter.getQueryText());
    }

    @Override
    public int getItemCount() {
        return usersFilter.size();
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    private class SeachFilter extends Filter {

        private String query = "";

        /**
         * Android's Filter runs this off the UI thread. A user matches when the lowercased full
         * name contains the lowercased query, so "AN" matches any name with "an" anywhere in it,
         * and an empty query matches every user.
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            String query = constraint.toString().toLowerCase();
            FilterResults filterResults = new FilterResults();
            List<User> originalList = usersOriginal;
            List<User> resultList = new ArrayList<>(originalList.size());

            for (int i = 0; i < originalList.size(); i++) {
                if (originalList.get(i).getFullname().toLowerCase().contains(query)) {
                    resultList.add(originalList.get(i));
                }
            }

            filterResults.values = resultList;
            filterResults.count = resultList.size();
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            query = charSequence.toString().toLowerCase();
            usersFilter = (List<User>) filterResults.values;
            notifyDataSetChanged();
        }

        public String getQueryText() {
            return query;
        }
    }
}
