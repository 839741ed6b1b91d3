/*
 * Shows products as simple rows of name, serial number and registration date in a RecyclerView.
 * The adapter owns its list; clearAddItems refills it and redraws every row, and getItemAt lets
 * callers map a position back to its product. The rows have no selection or filtering.
 */
package com.dalvivik.mysonicwall.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvivik.mysonicwall.R;
import com.dalvivik.mysonicwall.dataLayer.models.products.Product;

import java.util.ArrayList;
import java.util.List;

public class SecureTradeAdapter extends RecyclerView.Adapter<SecureTradeAdapter.ViewHolder> {

    private List<Product> mDataset = new ArrayList<>();

    @Override
    public SecureTradeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_secure_upgrade, parent, false);
        return new ViewHolder(v);

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        holder.tvSUServiceFriendlyName.setText(mDataset.get(position).friendlyName);
        // Unlike the product list, the serial number and date are shown without a prefix or label.
        holder.tvSUServiceNo.setText(mDataset.get(position).serialNumber);
        holder.tvSUServiceRegDate.setText(mDataset.get(position).regDate);
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvSUServiceFriendlyName)
        TextView tvSUServiceFriendlyName;
        @BindView(R.id.tvSUServiceNo)
        TextView tvSUServiceNo;
        @BindView(R.id.tvSUServiceRegDate)
        TextView tvSUServiceRegDate;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }

    public void clearAddItems(List<Product> products) {

        // Copies the given products into the adapter's own list, so the caller's list can change
        // afterwards without affecting the rows.
        mDataset.clear();
        mDataset.addAll(products);
        this.notifyDataSetChanged();
    }

    public Product getItemAt(int position) {

        return mDataset.get(position);
    }
}
