/*
 * Keeps rows in a SortedList ordered by the subclass's compare, and finds existing rows by a
 * linear equals scan, so order and identity come from two separate rules. Each public change (add,
 * addOrUpdate, remove) edits the list and then calls notifyDataSetChanged, because the SortedList
 * callbacks here forward nothing to the RecyclerView. Rows bind through ItemViewHolder, which
 * reports clicks to listeners that the subclass passes in.
 */
package com.peldavik.kiwari.appmaster.ui.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import java.util.List;

import butterknife.ButterKnife;

/**
 * RecyclerView adapter backed by a SortedList: subclasses give the item class, the order
 * (compare) and the row layout, and create their view holders with getView().
 * Two items are the same item when equals() says so.
 */
public abstract class SortedRecyclerAdapter<T, VH extends SortedRecyclerAdapter.ItemViewHolder<T>>
        extends RecyclerView.Adapter<VH> {

    protected Context context;
    protected SortedList<T> data;
    protected OnItemClickListener itemClickListener;
    protected OnLongItemClickListener longItemClickListener;

    public SortedRecyclerAdapter(Context context) {
        this.context = context;
        // getItemClass is called here, during construction, before any subclass field is assigned.
        // Its result must not depend on those fields.
        data = new SortedList<>(getItemClass(), new SortedList.Callback<T>() {
            @Override
            public int compare(T o1, T o2) {
                return SortedRecyclerAdapter.this.compare(o1, o2);
            }

            @Override
            public void onChanged(int position, int count) {
            }

            @Override
            public boolean areContentsTheSame(T oldItem, T newItem) {
                // Always false, so SortedList counts every updateItemAt as a content change. That
                // change reaches onChanged, which does nothing, and notifyDataSetChanged refreshes
                // the view instead.
                return false;
            }

            @Override
            public boolean areItemsTheSame(T item1, T item2) {
                // SortedList.add consults this among neighbours that compare equal, and replaces
                // such an item instead of keeping a second copy.
                return item1.equals(item2);
            }

            @Override
            public void onInserted(int position, int count) {
            }

            @Override
            public void onRemoved(int position, int count) {
            }

            @Override
            public void onMoved(int fromPosition, int toPosition) {
            }
        });
    }

    protected abstract Class<T> getItemClass();

    protected abstract int compare(T item1, T item2);

    protected abstract int getItemResourceLayout(int viewType);

    protected View getView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(context).inflate(getItemResourceLayout(viewType), parent, false);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        holder.bind(data.get(position), context);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public SortedList<T> getData() {
        return data;
    }

    /**
     * Position of the item equal to the given one, or -1 when it is not in the list.
     */
    protected int findPosition(T item) {
        // Scans with equals, not compare, so it finds the item even after its sort key has changed
        // since it was added.
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).equals(item)) {
                return i;
            }
        }
        return -1;
    }

    public void add(T item) {
        data.add(item);
        notifyDataSetChanged();
    }

    public void addOrUpdate(T item) {
        int position = findPosition(item);
        if (position >= 0) {
            // updateItemAt replaces the row and moves it if the new value sorts elsewhere.
            data.updateItemAt(position, item);
        } else {
            data.add(item);
        }
        notifyDataSetChanged();
    }

    public void addOrUpdate(List<T> items) {
        for (T item : items) {
            // Each item is looked up before the next is added, so a duplicate within one batch
            // updates the copy added earlier instead of adding a second row.
            int position = findPosition(item);
            if (position >= 0) {
                data.updateItemAt(position, item);
            } else {
                data.add(item);
            }
        }
        // One full refresh for the whole batch rather than one per item.
        notifyDataSetChanged();
    }

    public void remove(T item) {
        int position = findPosition(item);
        // Removing an item that is not in the list changes nothing and triggers no refresh.
        if (position >= 0) {
            data.removeItemAt(position);
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnLongItemClickListener(OnLongItemClickListener longItemClickListener) {
        this.longItemClickListener = longItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnLongItemClickListener {
        void onLongItemClick(View view, int position);
    }

    /**
     * Binds its @BindView fields on creation and hands row clicks to the adapter's listeners.
     */
    public abstract static class ItemViewHolder<T> extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener {
        private OnItemClickListener itemClickListener;
        private OnLongItemClickListener longItemClickListener;

        public ItemViewHolder(View itemView, OnItemClickListener itemClickListener,
                              OnLongItemClickListener longItemClickListener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.itemClickListener = itemClickListener;
            this.longItemClickListener = longItemClickListener;
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        public abstract void bind(T item, Context context);

        @Override
        public void onClick(View v) {
            // NO_POSITION means the row is being removed or has not been laid out yet. Skipping it
            // keeps listeners from getting -1 as a position.
            if (itemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                itemClickListener.onItemClick(v, getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (longItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                longItemClickListener.onLongItemClick(v, getAdapterPosition());
                // Returning true consumes the long press, so no ordinary click follows. With no
                // listener, the event is left to the view.
                return true;
            }
            return false;
        }
    }
}
