/*
 * Searches a fixed copy of products for a text constraint on a worker thread and hands the matches
 * to ProductsAdapter.showItems on the UI thread. A product matches when its friendly name, serial
 * number, product name or registration date contains the lowercased, trimmed constraint. All are
 * compared in lowercase, and an empty constraint returns every product.
 */
package com.dalvivik.mysonicwall.adapters.filters;

import android.widget.Filter;

import com.dalvivik.mysonicwall.adapters.ProductsAdapter;
import com.dalvivik.mysonicwall.dataLayer.models.products.Product;

import java.util.ArrayList;
import java.util.List;

public class ProductFilter extends Filter {

    private final List<Product> originalList;
    private List<Product> filteredList;
    private final ProductsAdapter adapter;

    public ProductFilter(ProductsAdapter adapter, List<Product> originalList) {
        this.adapter = adapter;
        // The snapshot is fixed; the adapter builds a new filter when the screen hands it new data.
        this.originalList = new ArrayList<>(originalList);
        this.filteredList = new ArrayList<>();
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        filteredList = new ArrayList<>();
        final FilterResults results = new FilterResults();

        // The emptiness check is made before trimming. For a constraint of only spaces, the
        // pattern trims to "", which every string contains, so all products match as well.
        if (constraint.length() == 0) {
            filteredList.addAll(originalList);
        } else {
            final String filterPattern = constraint.toString().toLowerCase().trim();

            for (final Product product : originalList) {
                if (product.friendlyName.toLowerCase().contains(filterPattern)
                        || product.serialNumber.toLowerCase().contains(filterPattern)
                        || product.prodName.toLowerCase().contains(filterPattern)
                        || product.regDate.toLowerCase().contains(filterPattern)) {
                    filteredList.add(product);
                }
            }
        }
        // Each pass builds a new filteredList, so the next pass leaves a published list as it is.
        results.values = filteredList;
        results.count = filteredList.size();
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // The unchecked cast holds because performFiltering always stores a List of Product in
        // values.
        adapter.showItems((List<Product>) results.values);
    }
}
