package com.dalvivik.mysonicwall.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvivik.mysonicwall.R;
import com.dalvivik.mysonicwall.adapters.filters.RenewalServiceFilter;
import com.dalvivik.mysonicwall.dataLayer.models.renewals.RenewalService;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over renewal services that can also be narrowed by a text filter; the
 * filter snapshots the list on first use after new data.
 */
public class ServiceAdapter extends RecyclerView.Adapter<ServiceAdapter.ViewHolder> implements Filterable {
    private List<RenewalService> mDataset = new ArrayList<>();

    public ServiceAdapter() {
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_renewal_service, parent, false);

        return new ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        viewHolder.tvRenewalServiceFriendlyName.setText(mDataset.get(i).friendlyName);
        viewHolder.tvRenewalServiceSerialName.setText(mDataset.get(i).serviceName);
        // Shows the raw expDate string with a fixed prefix; no date formatting is applied here.
        viewHolder.tvRenewalServiceRegDate.setText("Expires on: " + mDataset.get(i).expDate);
    }



    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    private RenewalServiceFilter mFilter;
    @Override
    public Filter getFilter() {
        if (mFilter == null) {
            // The filter copies mDataset when it is created; clearAddItems drops it, so the next
            // search copies the new data.
            mFilter = new RenewalServiceFilter(this, mDataset);
        }
        return mFilter;
    }

    /**
     * Clears the list and adds a new list
     *
     * @param renewalServices the new services list
     */
    public void clearAddItems(List<RenewalService> renewalServices) {
        mFilter = null;
        showItems(renewalServices);
    }

    /**
     * Shows a search's results; the filter keeps its own copy of the whole list.
     *
     * @param renewalServices the services found
     */
    public void showItems(List<RenewalService> renewalServices) {
        mDataset.clear();
        mDataset.addAll(renewalServices);
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvRenewalServiceFriendlyName)
        TextView tvRenewalServiceFriendlyName;
        @BindView(R.id.tvRenewalServiceSerialName)
        TextView tvRenewalServiceSerialName;
        @BindView(R.id.tvRenewalServiceRegDate)
        TextView tvRenewalServiceRegDate;

        public ViewHolder(View itemView) {
            super(itemView);
            // ButterKnife init
            ButterKnife.bind(this, itemView);

        }
    }
}
