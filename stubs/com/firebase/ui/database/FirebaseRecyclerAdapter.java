/*
 * Stand-in for FirebaseUI's database adapter: once listening, its rows are the children of the
 * options' reference in key order, each read as the options' class, and kept up to date until it
 * stops listening.
 */
package com.firebase.ui.database;

import android.support.v7.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public abstract class FirebaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final FirebaseRecyclerOptions<T> options;
    private final List<T> rows = new ArrayList<>();
    private ValueEventListener listener;

    public FirebaseRecyclerAdapter(FirebaseRecyclerOptions<T> options) {
        this.options = options;
    }

    public void startListening() {
        listener = options.query.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                rows.clear();
                for (DataSnapshot child : dataSnapshot.getChildren()) {
                    rows.add(child.getValue(options.modelClass));
                }
                notifyDataSetChanged();
                onDataChanged();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    /** Stops following the reference's changes. */
    public void stopListening() {
        options.query.removeEventListener(listener);
    }

    /** Called after each change of the rows. */
    public void onDataChanged() {
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        onBindViewHolder(holder, position, rows.get(position));
    }

    protected abstract void onBindViewHolder(VH holder, int position, T model);
}
