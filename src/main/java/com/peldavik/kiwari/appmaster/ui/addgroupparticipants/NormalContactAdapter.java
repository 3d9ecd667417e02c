/*
 * Feeds the candidate list to the RecyclerView and narrows it by name search. usersListOriginal is
 * the full list and usersListFiltered the one drawn; the inner filter matches against the first on
 * a background thread and swaps in the second on the UI thread. The last published query is kept
 * so each row can highlight it.
 */
package com.peldavik.kiwari.appmaster.ui.addgroupparticipants;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;

import androidx.recyclerview.widget.RecyclerView;

import com.peldavik.kiwari.appmaster.model.pojo.User;
import com.peldavik.qisme.appmaster.R;

import java.util.ArrayList;
import java.util.List;

public class NormalContactAdapter extends RecyclerView.Adapter<NormalContactViewHolder> {

  private AddGroupParticipantsActivity activity;
  private List<User> usersListFiltered;
  private List<User> usersListOriginal;
  private NormalContactFilter filter;

  public NormalContactAdapter(AddGroupParticipantsActivity activity) {
    this.activity = activity;
    usersListFiltered = new ArrayList<>();
    usersListOriginal = new ArrayList<>();
    filter = new NormalContactFilter();
  }

  public void setUsersListFiltered(List<User> usersListFiltered) {
    this.usersListFiltered = usersListFiltered;
    // Both fields point at the same list, so new data clears any filter until filter is called
    // again.
    usersListOriginal = usersListFiltered;
  }

  @Override public NormalContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view =
        LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact, parent, false);
    return new NormalContactViewHolder(activity, view);
  }

  @Override public void onBindViewHolder(NormalContactViewHolder holder, int position) {
      // Passes the published query so the row highlights the same text that selected it.
      holder.bind(usersListFiltered.get(position), filter.getQueryText());
  }

  @Override public int getItemCount() {
    return usersListFiltered == null ? 0 : usersListFiltered.size();
  }

  public Filter getFilter() {
    return filter;
  }

  private class NormalContactFilter extends Filter {

    private String query = "";

    @Override protected FilterResults performFiltering(CharSequence charSequence) {
      // This local query shadows the field; the field changes only when results are published.
      String query = charSequence.toString().toLowerCase();
      FilterResults filterResults = new FilterResults();
      List<User> users = usersListOriginal;
      List<User> usersFiltered = new ArrayList<>();
      for (int i = 0; i < users.size(); i++) {
        final String name = users.get(i).getFullname();
        // Case-insensitive substring match on the full name; users without a name never match, and
        // an empty query keeps all others. For query "an", "Ana" and "Dian" stay and "Bob" is
        // dropped.
        if (name != null && name.toLowerCase().contains(query)) {
          usersFiltered.add(users.get(i));
        }
      }
      filterResults.values = usersFiltered;
      filterResults.count = usersFiltered.size();
      return filterResults;
    }

    @Override protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
      query = charSequence.toString().toLowerCase();
      // Replaces the displayed list with the new result, leaving the original list untouched.
      usersListFiltered = (List<User>) filterResults.values;
      notifyDataSetChanged();
    }

    public String getQueryText() {
      return query;
    }
  }
}
