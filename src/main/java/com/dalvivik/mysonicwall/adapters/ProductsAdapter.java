/*
 * Lists products with their name, serial number and registration date, and supports search and
 * multi-selection. Rows are drawn from an adapter-owned list that showItems refills. A
 * SparseBooleanArray records which positions are selected, and each change redraws every row so
 * the colours match. getSelectedProducts turns the selected positions into fresh ProductOptions
 * for the options screen. getFilter creates a ProductFilter on first use, and clearAddItems
 * discards it.
 */
package com.dalvivik.mysonicwall.adapters;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvivik.mysonicwall.R;
import com.dalvivik.mysonicwall.adapters.filters.ProductFilter;
import com.dalvivik.mysonicwall.dataLayer.models.products.Product;
import com.dalvivik.mysonicwall.dataLayer.models.products.ProductOptions;

import java.util.ArrayList;
import java.util.List;

public class ProductsAdapter extends RecyclerView.Adapter<ProductsAdapter.ViewHolder> implements Filterable {


    private List<Product> mDataset = new ArrayList<>();
    private boolean isActionMode = true;
    private ProductFilter mFilter;
    /**
     * Keys are positions in the current mDataset, and only selected positions are stored, so
     * size() is the selection count.
     */
    private SparseBooleanArray mSelectedItemsIds = new SparseBooleanArray();

    @Override
    public ProductsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_product, parent, false);
        return new ViewHolder(v);

    }

    @Override
    public void onBindViewHolder(final ProductsAdapter.ViewHolder holder, int position) {
        // - get element from your dataset at this position
        holder.tvProdFriendlyName.setText(mDataset.get(position).friendlyName);
        holder.tvProdSerialNo.setText("# " + mDataset.get(position).serialNumber);
        holder.tvProdRegDate.setText("Registered on: " + mDataset.get(position).regDate);

        if (isActionMode && "1".equals(mDataset.get(position).isowner)) {
            holder.container.setBackgroundColor(holder.container.getResources().getColor(R.color.DarkGray));
        }
        // An unselected row gets a fully transparent colour.
        holder.container.setBackgroundColor(mSelectedItemsIds.get(position) ? holder.container.getResources().getColor(R.color.selectedColor) : Color.TRANSPARENT );

    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    @Override
    public Filter getFilter() {
        // Created lazily and reused by later searches until clearAddItems resets it.
        if (mFilter == null){
            // The filter searches a copy of the list shown now; clearAddItems drops it, so the
            // next search copies the new data.
            mFilter = new ProductFilter(this, mDataset);
        }
        return mFilter;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvProdFriendlyName)
        TextView tvProdFriendlyName;
        @BindView(R.id.tvProdSerialNo)
        TextView tvProdSerialNo;
        @BindView(R.id.tvProdRegDate)
        TextView tvProdRegDate;
        @BindView(R.id.container)
        RelativeLayout container;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }

    /**
     * Shows new data from the screen; the next search looks through it.
     */
    public void clearAddItems(List<Product> products) {
        mFilter = null;
        showItems(products);
    }

    /**
     * Shows a search's results; the filter keeps its own copy of the whole list.
     */
    public void showItems(List<Product> products) {

        // Copies the given items into the adapter's own list, so later changes to the caller's
        // list do not affect the rows.
        mDataset.clear();
        mDataset.addAll(products);
        this.notifyDataSetChanged();
    }

    public Product getItemAt(int position) {

        return mDataset.get(position);
    }

    public void toggleSelection(int position) {
        // A missing key reads as false, so the first toggle at position 2 selects it and a second
        // toggle deletes the key.
        selectView(position, !mSelectedItemsIds.get(position));
    }

    public void selectView(int position, boolean value) {
        // A deselect removes the key rather than storing false, which keeps getSelectedCount equal
        // to the number of highlighted rows.
        if (value)
            mSelectedItemsIds.put(position, value);
        else
            mSelectedItemsIds.delete(position);
        notifyDataSetChanged();
    }

    public List<ProductOptions> getSelectedProducts() {

        List<ProductOptions> selectedProducts = new ArrayList<>();

        // SparseBooleanArray keys come in ascending order, so selecting positions 3 and 0 yields
        // options for item 0 and then item 3.
        for (int i = 0; i < mSelectedItemsIds.size(); i++) {

            ProductOptions productOptions = new ProductOptions();

            Product product = mDataset.get(mSelectedItemsIds.keyAt(i));

            productOptions.serno = product.serialNumber;
            productOptions.productName = product.friendlyName;
            // value starts empty; the other ProductOptions fields keep their defaults.
            productOptions.value = "";
            selectedProducts.add(productOptions);
        }

        return selectedProducts;
    }


    public void removeSelection() {
        mSelectedItemsIds.clear();
        notifyDataSetChanged();
    }

    public int getSelectedCount() {
        return mSelectedItemsIds.size();
    }


}
