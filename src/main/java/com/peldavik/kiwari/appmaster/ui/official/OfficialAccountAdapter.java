/*
 * Feeds a list of users to a RecyclerView, one item_official_contact row each. It passes the
 * listener to every row holder, so taps on a row reach the screen. The list starts empty, so the
 * count is zero until setUsers supplies users. After setUsers the caller must call
 * notifyDataSetChanged, as both screens do.
 */
package com.peldavik.kiwari.appmaster.ui.official;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.peldavik.kiwari.appmaster.model.pojo.User;
import com.peldavik.qisme.appmaster.R;

import java.util.ArrayList;
import java.util.List;

public class OfficialAccountAdapter extends RecyclerView.Adapter<OfficialAccountViewHolder> {
  private List<User> users;
  private OfficialListener listener;
  private FragmentActivity fragment;
  private OfficialAccountActivity activity;
  private Context context;

  /**
   * Used by the activity; this form also stores the context that each row's bind receives.
   */
  public OfficialAccountAdapter(OfficialAccountActivity activity, OfficialListener listener, Context context) {
    this.listener = listener;
    this.activity = activity;
    this.context = context;
    this.users = new ArrayList<>();
  }

  /**
   * Used by the fragment; it stores no context, so bind receives null for every row.
   */
  public OfficialAccountAdapter(FragmentActivity fragment, OfficialListener listener) {
    this.fragment = fragment;
    this.listener = listener;
    this.users = new ArrayList<>();
  }

  public void setUsers(List<User> users) {
    // Keeps the caller's list itself rather than a copy, so later changes to that list show after
    // the next notify.
    this.users = users;
  }

  @Override public OfficialAccountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View officialStoriesLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_official_contact, parent, false);
    return new OfficialAccountViewHolder(listener, officialStoriesLayout);
  }

  @Override public void onBindViewHolder(OfficialAccountViewHolder holder, int position) {
    holder.bind(users.get(position), context);
  }

  @Override public int getItemCount() {
    return users.size();
  }

  public interface OfficialListener {
    void officialClick(User user);
  }
}
