/*
 * Adapter for the message-info list. It holds one flat list with read rows first and delivered
 * rows after them, plus optional placeholder rows that have a null user and carry only a state.
 * Each row decides from its neighbours whether it opens a section header and whether it shows a
 * remaining-count footer. The setters run after the list is filled, because the remaining setters
 * add placeholders at its edges.
 */
package com.peldavik.kiwari.appmaster.ui.messageinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.peldavik.qisme.appmaster.R;

import java.util.ArrayList;
import java.util.List;

public class UserStateAdapter extends RecyclerView.Adapter<UserStateViewHolder> {

  private Context context;
  private List<UserStateViewModel> data;
  private int readRemaining;
  private int deliveredRemaining;
  private int readCount;
  private int deliveredCount;

  UserStateAdapter(Context context) {
    this.context = context;
    data = new ArrayList<>();
  }

  @Override
  public UserStateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new UserStateViewHolder(LayoutInflater.from(context).inflate(R.layout.item_message_info, parent, false));
  }

  @Override
  public void onBindViewHolder(UserStateViewHolder holder, int position) {
    holder.bind(data.get(position), readCount, deliveredCount);
    // A row opens a section when it is first or its state differs from the previous row's, so each
    // group gets one header.
    if (position == 0 || data.get(position).getState() != data.get(position - 1).getState()) {
      holder.showSection(true);
    } else {
      holder.showSection(false);
    }
    // Only a last row in the delivered state passes showSpace true, so only it can show
    // deliveredRemaining. A last read row, or the read row just before the switch to delivered,
    // passes false, which hides its footer.
    if (position == data.size() - 1) {
      if (data.get(position).getState() == UserStateViewModel.State.READ) {
        holder.showRemaining(false, readRemaining);
      } else {
        holder.showRemaining(true, deliveredRemaining);
      }
    } else if (data.get(position).getState() != data.get(position + 1).getState()) {
      holder.showRemaining(false, readRemaining);
    } else {
      holder.showRemaining(false, 0);
    }
  }

  @Override public int getItemCount() {
    return data.size();
  }

  public List<UserStateViewModel> getData() {
    return data;
  }

  void setReadRemaining(int readRemaining) {
    this.readRemaining = readRemaining;
    if (readRemaining != 0) {
      // When readRemaining is non-zero, a null-user READ row goes first, so the list opens with a
      // read header even if no read contact was found. The view holder hides the user part of such
      // a row.
      data.add(0, new UserStateViewModel(null, UserStateViewModel.State.READ));
    }
    // This value may be replaced by a later setDeliveredCountTitle call.
    deliveredCount = readRemaining;
  }

  void setDeliveredRemaining(int deliveredRemaining) {
    this.deliveredRemaining = deliveredRemaining;
    if (deliveredRemaining != 0) {
      // Appending a null-user DELIVERED row makes the list end on a delivered row, the one footer
      // position that shows deliveredRemaining.
      data.add(new UserStateViewModel(null, UserStateViewModel.State.DELIVERED));
    }
  }

  void setReadCountTitle(int readCount) {
    this.readCount = readCount;
  }

  void setDeliveredCountTitle(int deliveredCount) {
    this.deliveredCount = deliveredCount;
  }
}
