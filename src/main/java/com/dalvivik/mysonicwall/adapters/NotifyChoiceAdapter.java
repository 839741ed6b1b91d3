/*
 * Recycler adapter for notification categories, where each row is a title and a switch that is on
 * when the item's status equals "ENABLED", ignoring case. When the user flips a switch, the
 * listener receives the bound item; the adapter does not change the item's status itself. Rows and
 * their count come straight from the list passed in by the caller.
 */
package com.dalvivik.mysonicwall.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.dalvivik.mysonicwall.R;
import com.dalvivik.mysonicwall.dataLayer.models.notifiations.NotifyChoiceItem;

import java.util.List;

public class NotifyChoiceAdapter extends RecyclerView.Adapter<NotifyChoiceAdapter.DataObjectHolder> {

    public interface OnNotifyItemChanged {
        void onNotifyOptionChanged(NotifyChoiceItem item);
    }

    private List<NotifyChoiceItem> mDataset;
    private final OnNotifyItemChanged listener;

    public NotifyChoiceAdapter(List<NotifyChoiceItem> list, OnNotifyItemChanged listener) {
        mDataset = list;
        this.listener = listener;
    }

    public static class DataObjectHolder extends RecyclerView.ViewHolder {
        TextView ncTitle;
        Switch ncSwitch;

        public DataObjectHolder(View itemView) {
            super(itemView);


            ncTitle = (TextView) itemView.findViewById(R.id.ncTitle);
            ncSwitch = (Switch) itemView.findViewById(R.id.ncSwitch);
        }

        /**
         * Replaces any earlier listener on the switch, so a flip reports the item currently bound
         * to this row.
         */
        public void onBindEvents(final NotifyChoiceItem item, final OnNotifyItemChanged listener) {
            ncSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only the item is passed on; the new checked state is not forwarded.
                    listener.onNotifyOptionChanged(item);
                }
            });
        }
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.notify_choice_item, parent, false);

        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, int position) {
        NotifyChoiceItem item = mDataset.get(position);
        holder.ncTitle.setText(item.categorytext);
        holder.ncSwitch.setOnCheckedChangeListener(null);
        // Any other status, including null, shows the switch off.
        holder.ncSwitch.setChecked("ENABLED".equalsIgnoreCase(item.status));
        // The previous item's listener is cleared before setChecked and this item's attached after
        // it, so binding a recycled row does not report a change to the previous item.
        holder.onBindEvents(item, listener);
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}
