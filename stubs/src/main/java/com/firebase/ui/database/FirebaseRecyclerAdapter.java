// Stand-in for FirebaseUI-Database's FirebaseRecyclerAdapter, listing the children of a stand-in Query/DatabaseReference.
package com.firebase.ui.database;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the query's children as the adapter's items: each change re-reads all children and calls
 * notifyDataSetChanged. Rows are bound through populateViewHolder.
 */
public abstract class FirebaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected Class<T> mModelClass;
    protected int mModelLayout;
    protected Class<VH> mViewHolderClass;

    private final Query mQuery;
    private final List<DataSnapshot> mSnapshots = new ArrayList<>();
    private final List<RecyclerView> mAttached = new ArrayList<>();
    private final ValueEventListener mListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot snapshot) {
            List<DataSnapshot> children = new ArrayList<>();
            for (DataSnapshot child : snapshot.getChildren()) children.add(child);
            replaceItems(children);
        }

        @Override
        public void onCancelled(DatabaseError error) {
            FirebaseRecyclerAdapter.this.onCancelled(error);
        }
    };

    public FirebaseRecyclerAdapter(Class<T> modelClass, int modelLayout, Class<VH> viewHolderClass, Query ref) {
        mModelClass = modelClass;
        mModelLayout = modelLayout;
        mViewHolderClass = viewHolderClass;
        mQuery = ref;
        mQuery.addValueEventListener(mListener);
    }

    private void replaceItems(final List<DataSnapshot> children) {
        for (RecyclerView rv : mAttached) {
            if (rv.isComputingLayout()) {
                // A write made while rows are being bound: swap the items once the layout pass is over.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        replaceItems(children);
                    }
                });
                return;
            }
        }
        mSnapshots.clear();
        mSnapshots.addAll(children);
        notifyDataSetChanged();
        onDataChanged();
    }

    /** Stops listening to the query. */
    public void cleanup() {
        mQuery.removeEventListener(mListener);
    }

    @Override
    public int getItemCount() {
        return mSnapshots.size();
    }

    public T getItem(int position) {
        return parseSnapshot(mSnapshots.get(position));
    }

    protected T parseSnapshot(DataSnapshot snapshot) {
        return snapshot.getValue(mModelClass);
    }

    public DatabaseReference getRef(int position) {
        return mSnapshots.get(position).getRef();
    }

    @Override
    public long getItemId(int position) {
        return mSnapshots.get(position).getKey().hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        return mModelLayout;
    }

    /** Inflates the model layout and builds the holder through its (View) constructor. */
    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(mModelLayout, parent, false);
        try {
            // Because this uses getDeclaredConstructor and setAccessible, a holder whose (View)
            // constructor is not public still works here; FirebaseUI uses getConstructor, which
            // finds only a public constructor.
            Constructor<VH> ctor = mViewHolderClass.getDeclaredConstructor(View.class);
            ctor.setAccessible(true);
            return ctor.newInstance(view);
        } catch (Exception e) {
            throw new RuntimeException("Cannot create " + mViewHolderClass.getName()
                    + " (it needs a (View) constructor; inner classes must be static)", e);
        }
    }

    @Override
    public void onBindViewHolder(VH viewHolder, int position) {
        populateViewHolder(viewHolder, getItem(position), position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mAttached.add(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        mAttached.remove(recyclerView);
    }

    protected abstract void populateViewHolder(VH viewHolder, T model, int position);

    /** Called after the items were re-read. */
    protected void onDataChanged() {
    }

    protected void onCancelled(DatabaseError error) {
    }
}
