package com.peldavik.kiwari.appmaster.ui.creategroupparticipants;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.peldavik.kiwari.appmaster.model.pojo.User;
import com.peldavik.qisme.appmaster.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Feeds the horizontal strip of tagged contacts; one chip per tagged user.
 */
public class TaggedContactAdapter extends RecyclerView.Adapter<TaggedContactViewHolder> {

    private CreateGroupAddParticipantsActivity activity;
    private List<User> users;

    public TaggedContactAdapter(CreateGroupAddParticipantsActivity activity) {
        this.activity = activity;
        this.users = new ArrayList<>();
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }

    @Override
    public TaggedContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_tagged_contact, parent, false);
        return new TaggedContactViewHolder(activity, view);
    }

    @Override
    public void onBindViewHolder(TaggedContactViewHolder holder, int position) {
        holder.bind(users.get(position));
    }

    @Override
    public int getItemCount() {
        return users == null ? 0 : users.size();
    }
}
