package com.peldavik.kiwari.appmaster.ui.main.contact;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peldavik.kiwari.appmaster.model.pojo.User;
import com.peldavik.qisme.appmaster.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Contact rows (own profile, favourites, contacts) for ContactsFragment.
 */
public class ContactAdapter extends RecyclerView.Adapter<ContactViewHolder> {

    private final ContactAdapterListener listener;
    private List<User> users = new ArrayList<>();

    public ContactAdapter(ContactAdapterListener listener) {
        this.listener = listener;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }

    @NonNull
    @Override
    public ContactViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact, parent, false);
        return new ContactViewHolder(listener, view);
    }

    @Override
    public void onBindViewHolder(@NonNull ContactViewHolder holder, int position) {
        holder.bind(users.get(position));
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    public interface ContactAdapterListener {
        void onItemClicked(User user);

        void onPhotoClicked(User user, View view);

        void onFavoriteButtonClicked(User user);
    }
}
