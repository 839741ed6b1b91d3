/*
 * Recycler adapter for knowledge-base search results. Each row shows the record's title, a view
 * count label, a rating count label and a star rating. The context given to the constructor
 * supplies the format strings used to build the two count labels at bind time. Records live in the
 * adapter's own list; they are appended with addItem or addItems and removed with deleteItem, and
 * each change is followed by a notification.
 */
package com.dalvivik.mysonicwall.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dalvivik.mysonicwall.R;
import com.dalvivik.mysonicwall.dataLayer.models.knowledgebase.KBSearchRecord;

import java.util.ArrayList;
import java.util.List;

public class KBSearchAdapter extends RecyclerView.Adapter<KBSearchAdapter.DataObjectHolder> {

    /**
     * Held for the resource lookups made on every bind.
     */
    private Context mContext;
    private ArrayList<KBSearchRecord> mDataset = new ArrayList<>();

    public KBSearchAdapter(Context context) {
        mContext = context;
    }
    public static class DataObjectHolder extends RecyclerView.ViewHolder {
        TextView kbTitleDisplayName;
        TextView kbViewCount;
        TextView kbRatingLabel;
        RatingBar kbRating;

        public DataObjectHolder(View itemView) {
            super(itemView);

            kbTitleDisplayName = (TextView) itemView.findViewById(R.id.kbTitleDisplayName);
            kbViewCount = (TextView) itemView.findViewById(R.id.recordViewCountLabel);
            kbRatingLabel = (TextView) itemView.findViewById(R.id.recordRatingLabel);
            kbRating = (RatingBar) itemView.findViewById(R.id.recordRating);
        }
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.kb_search_item, parent, false);

        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, int position) {
        holder.kbTitleDisplayName.setText(mDataset.get(position).title);
        // Each string resource is a format pattern; hitCount and ratingCount are substituted into
        // it with String.format. The pattern's placeholder must accept the field's type, or
        // String.format throws.
        holder.kbViewCount.setText(String.format(mContext.getResources().getString(R.string.kb_views_count), mDataset.get(position).hitCount));
        holder.kbRatingLabel.setText(String.format(mContext.getResources().getString(R.string.kb_rating), mDataset.get(position).ratingCount));
        // The numeric rating is handed straight to the RatingBar, which draws it on its own star
        // scale.
        holder.kbRating.setRating(mDataset.get(position).rating);
    }

    public void addItem(KBSearchRecord dataObj, int index) {
        mDataset.add(dataObj);
        notifyItemInserted(index);
    }

    /**
     * Appends after any records already present; nothing is cleared here.
     */
    public void addItems(List<KBSearchRecord> listItems) {
        mDataset.addAll(listItems);
        notifyDataSetChanged();
    }

    public void deleteItem(int index) {
        mDataset.remove(index);
        notifyItemRemoved(index);
    }

    /**
     * Returns the record typed as Object, or null for a position at or past the end.
     */
    public Object getItemAtPosition(int position) {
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
