/*
 * Recycler adapter that lists knowledge-base titles, one text row per item showing its display
 * name. The adapter owns its list. The add, clear-and-add and delete methods change that list and
 * then send the matching change notification, so the view stays in step with the data.
 */
package com.dalvivik.mysonicwall.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvivik.mysonicwall.R;
import com.dalvivik.mysonicwall.dataLayer.models.knowledgebase.KBTitleData;

import java.util.ArrayList;
import java.util.List;

public class KBPortalAdapter extends RecyclerView.Adapter<KBPortalAdapter.DataObjectHolder> {

    /**
     * Starts empty, so no rows show until items are added.
     */
    private ArrayList<KBTitleData> mDataset = new ArrayList<>();

    public static class DataObjectHolder extends RecyclerView.ViewHolder {
        TextView kbTitleDisplayName;

        public DataObjectHolder(View itemView) {
            super(itemView);

            kbTitleDisplayName = (TextView) itemView.findViewById(R.id.kbTitleDisplayName);
        }
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.kb_portal_item, parent, false);

        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, int position) {
        holder.kbTitleDisplayName.setText(mDataset.get(position).displayName);
    }

    public void addItem(KBTitleData dataObj, int index) {
        mDataset.add(dataObj);
        notifyItemInserted(index);
    }

    public void addItems(List<KBTitleData> listItems) {
        mDataset.addAll(listItems);
        notifyDataSetChanged();
    }

    /**
     * Replaces the whole content; the elements are copied into the adapter's own list, so later
     * changes to listItems itself are not seen.
     */
    public void clearAndAddItems(List<KBTitleData> listItems) {
        mDataset.clear();
        mDataset.addAll(listItems);
        notifyDataSetChanged();
    }

    /**
     * Removes by position; ArrayList.remove throws for an index outside the list.
     */
    public void deleteItem(int index) {
        mDataset.remove(index);
        notifyItemRemoved(index);
    }

    /**
     * Returns null for a position at or past the end instead of throwing.
     */
    public KBTitleData getItemAtPosition(int position) {
        if (position < mDataset.size()) {
            return mDataset.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}
