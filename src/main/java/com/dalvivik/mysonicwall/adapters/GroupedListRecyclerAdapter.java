/*
 * Shows a flattened notification list in which each category header row carries a clear button.
 * The list passed to the constructor is held directly rather than copied. Item count, view type,
 * holder creation and binding all depend on each item's getType matching its concrete class,
 * CategoryItem or NotificationItem. Tapping a header's clear button removes that header and every
 * entry with the same category id from the shared list, then refreshes the view, and only then
 * hands the id to the listener.
 */
package com.dalvivik.mysonicwall.adapters;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvivik.mysonicwall.R;
import com.dalvivik.mysonicwall.dataLayer.models.notifiations.CategoryItem;
import com.dalvivik.mysonicwall.dataLayer.models.notifiations.ListItem;
import com.dalvivik.mysonicwall.dataLayer.models.notifiations.NotificationItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Flat list of category headers (TYPE_CATEGORY) each followed by their notification entries
 * (TYPE_GENERAL); the type taken from each item picks the layout and the cast used when binding.
 */
public class GroupedListRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemViewClickListener {
        void onItemViewClick(String categoryId);
    }


    /**
     * Replaced by the constructor's argument; getItemCount reports zero when that argument is
     * null.
     */
    private List<ListItem> consolidatedList = new ArrayList<ListItem>();

    /**
     * Receives a category id after that category's rows have been removed.
     */
    private final OnItemViewClickListener listener;


    public GroupedListRecyclerAdapter(List<ListItem> consolidatedList, OnItemViewClickListener listener) {
        this.consolidatedList = consolidatedList;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return consolidatedList.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return (consolidatedList != null ? consolidatedList.size() : 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;
        RecyclerView.ViewHolder viewHolder = null;

        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());

        switch (viewType) {
            case ListItem.TYPE_CATEGORY: // category header
                view = inflater.inflate(R.layout.notification_section, viewGroup, false);
                viewHolder = new HeaderViewHolder(view, listener);

                break;
            case ListItem.TYPE_GENERAL: // notification entry
                view = inflater.inflate(R.layout.notification_item, viewGroup, false);
                viewHolder = new NotificationViewHolder(view);

                break;
        }

        // Returns null for any view type other than TYPE_CATEGORY or TYPE_GENERAL.
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The holder's view type was set by RecyclerView from getItemViewType, so the cast of the
        // list item matches the holder being filled.
        switch (viewHolder.getItemViewType()) {
            case ListItem.TYPE_CATEGORY: {
                CategoryItem currCategory = (CategoryItem) consolidatedList.get(position);
                HeaderViewHolder itemController = (HeaderViewHolder) viewHolder;
                itemController.mNotificationHeader.setText(currCategory.getCategoryTile());
                itemController.onBindEvents(currCategory, listener);

                break;
            }
            case ListItem.TYPE_GENERAL: {
                NotificationItem currItem = (NotificationItem) consolidatedList.get(position);
                NotificationViewHolder itemController = (NotificationViewHolder) viewHolder;
                // An entry shows its message followed by the created date in parentheses; message
                // "Low space" with date "D" renders as "Low space(D)".
                itemController.mNotificationTitle.setText(currItem.message + "(" + currItem.createdDate + ")");
                // Entries without a hyperlink are drawn grey, while those with one use the
                // selected colour.
                if (TextUtils.isEmpty(currItem.hyperLink)) {
                    itemController.mNotificationTitle.setTextColor(
                            itemController.mNotificationTitle.getContext().getResources().getColor(R.color.LightGray));
                } else {
                    itemController.mNotificationTitle.setTextColor(
                            itemController.mNotificationTitle.getContext().getResources().getColor(R.color.selectedColor));
                }
                break;
            }
        }
    }

    public Object getItemAtPosition(int position) {
        if (position < consolidatedList.size()) {
            return consolidatedList.get(position);
        }
        return null;
    }

    class NotificationViewHolder extends RecyclerView.ViewHolder {
        TextView mNotificationTitle;

        public NotificationViewHolder(View itemView) {
            super(itemView);
            mNotificationTitle = (TextView) itemView.findViewById(R.id.notificationTitle);
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView mNotificationHeader;
        ImageView imgClear;

        public HeaderViewHolder(View itemView, OnItemViewClickListener listener) {
            super(itemView);
            mNotificationHeader = (TextView) itemView.findViewById(R.id.notificationHeader);
            imgClear = (ImageView) itemView.findViewById(R.id.imgClear);
        }

        /**
         * A fresh click handler is set on every bind, so a recycled header clears the category it
         * currently shows and not an earlier one.
         */
        public void onBindEvents(final ListItem item, final OnItemViewClickListener listener) {
            imgClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String categoryId = ((CategoryItem)item).getCategoryId();
                    // The list is pruned and redrawn before the listener is called, so the
                    // callback runs after the rows are already gone.
                    removeItemsWithCategoryId(categoryId);
                    listener.onItemViewClick(categoryId);
                }
            });
        }
    }

    /**
     * Walks the list once with an iterator so removal happens in place. Ids are compared ignoring
     * case, with headers and entries each matched by their own id field. For [header A, entry A,
     * header B, entry A], clearing "a" leaves [header B].
     */
    private void removeItemsWithCategoryId(String categoryId) {
        Iterator<ListItem> itr = consolidatedList.iterator();
        while (itr.hasNext()) {
            ListItem item = itr.next();
            if(item.getType() == ListItem.TYPE_CATEGORY && categoryId.equalsIgnoreCase(((CategoryItem)item).getCategoryId())) {
                itr.remove();
            } else if (ListItem.TYPE_GENERAL == item.getType() && categoryId.equalsIgnoreCase(((NotificationItem)item).categid)) {
                itr.remove();
            }
        }
        // A full refresh is used because the removed rows need not be contiguous.
        notifyDataSetChanged();
    }
}
