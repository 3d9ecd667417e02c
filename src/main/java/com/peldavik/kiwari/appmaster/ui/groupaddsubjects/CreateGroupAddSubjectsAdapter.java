package com.peldavik.kiwari.appmaster.ui.groupaddsubjects;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.peldavik.kiwari.appmaster.model.pojo.User;
import com.peldavik.qisme.appmaster.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the participants chosen for the new group, one tile each.
 */
public class CreateGroupAddSubjectsAdapter extends RecyclerView.Adapter<CreateGroupAddSubjectsViewHolder> {

    private CreateGroupAddSubjectsActivity activity;
    private List<User> users;

    public CreateGroupAddSubjectsAdapter(CreateGroupAddSubjectsActivity activity) {
        this.activity = activity;
        this.users = new ArrayList<>();
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }

    @Override
    public CreateGroupAddSubjectsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_tagged_contact, parent, false);
        return new CreateGroupAddSubjectsViewHolder(activity, view);
    }

    @Override
    public void onBindViewHolder(CreateGroupAddSubjectsViewHolder holder, int position) {
        holder.bind(users.get(position));
    }

    @Override
    public int getItemCount() {
        return users == null ? 0 : users.size();
    }
}
