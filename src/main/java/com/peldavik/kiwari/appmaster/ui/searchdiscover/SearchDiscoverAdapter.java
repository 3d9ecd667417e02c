/*
 * Backs the contact list with two lists: usersOriginal holds everything passed to setUsers, and
 * usersFilter holds what is shown. The inner filter builds a new list of users whose full name
 * contains the lowercased query. publishResults then swaps that list into usersFilter, stores the
 * query for highlighting, and refreshes the list. Row taps go to the listener passed to the
 * constructor.
 */
package com.peldavik.kiwari.appmaster.ui.searchdiscover;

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

public class SearchDiscoverAdapter extends RecyclerView.Adapter<SearchDiscoverViewHolder>
		implements Filterable {

	private SearchDiscoverActivity activity;

	private List<User> usersOriginal = new ArrayList<>();
	private List<User> usersFilter = new ArrayList<>();
	private SearchDiscoverListener listener;
	private SeachFilter filter;

	public SearchDiscoverAdapter(SearchDiscoverActivity activity, SearchDiscoverListener listener) {
		this.activity = activity;
		filter = new SeachFilter();
		this.listener = listener;
	}

	public void setUsers(List<User> users) {
		// Both fields point to the same list until the first filter result replaces usersFilter.
		// Callers must notify the adapter themselves afterwards.
		this.usersOriginal = users;
		this.usersFilter = users;
	}

	@Override public SearchDiscoverViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.item_official_contact, parent, false);
		return new SearchDiscoverViewHolder(activity, view);
	}

	@Override public void onBindViewHolder(SearchDiscoverViewHolder holder, int position) {
		// Passes the last published query so the row can highlight the matching part of the name.
		holder.bind(usersFilter.get(position), listener, filter.getQueryText());
	}

	@Override public int getItemCount() {
		return usersFilter == null ? 0 : usersFilter.size();
	}

	@Override public Filter getFilter() {
		return filter;
	}

	private class SeachFilter extends Filter {
		private String query = "";

		@Override protected FilterResults performFiltering(CharSequence charSequence) {
			// Matching is a case-insensitive substring test. For example, "ani" matches "Daniel",
			// and an empty query matches every user with a non-null name; a null name never
			// matches.
			String query = charSequence.toString().toLowerCase();
			FilterResults results = new FilterResults();
			// Copying the reference into a local keeps the whole loop on one list, even if
			// setUsers swaps the field meanwhile.
			List<User> listOriginal = usersOriginal;
			List<User> filter = new ArrayList<>();
			for (int i = 0; i < listOriginal.size(); i++) {
				String fullname = listOriginal.get(i).getFullname();
				if (fullname != null && fullname.toLowerCase().contains(query)) {
					filter.add(listOriginal.get(i));
				}
			}

			results.values = filter;
			results.count = filter.size();

			return results;
		}

		@Override protected void publishResults(CharSequence charSequence, FilterResults results) {
			// This runs on the UI thread, so query and usersFilter only change there.
			query = charSequence.toString().toLowerCase();

			usersFilter = (List<User>) results.values;
			notifyDataSetChanged();

		}

		public String getQueryText() {
			return query;
		}
	}

	public interface SearchDiscoverListener {
		void onClickLDiscover(User user);
	}
}
