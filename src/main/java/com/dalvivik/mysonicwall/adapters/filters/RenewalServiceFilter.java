/*
 * Filters a fixed copy of renewal services by a text constraint on a worker thread and passes the
 * matches to ServiceAdapter.showItems on the UI thread. A service matches when its friendly name,
 * serial number, service name, product ID or expiry date contains the constraint after lowercasing
 * and trimming. An empty constraint returns every service.
 */
package com.dalvivik.mysonicwall.adapters.filters;

import android.widget.Filter;

import com.dalvivik.mysonicwall.adapters.ServiceAdapter;
import com.dalvivik.mysonicwall.dataLayer.models.renewals.RenewalService;

import java.util.ArrayList;
import java.util.List;

public class RenewalServiceFilter extends Filter {

    private final List<RenewalService> originalList;
    private List<RenewalService> filteredList;
    private final ServiceAdapter adapter;

    public RenewalServiceFilter(ServiceAdapter adapter, List<RenewalService> originalList) {
        this.adapter = adapter;
        // Copied once; the adapter builds a new filter when the screen hands it new services.
        this.originalList = new ArrayList<>(originalList);
        this.filteredList = new ArrayList<>();
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        filteredList = new ArrayList<>();
        final FilterResults results = new FilterResults();

        // Only a zero-length constraint takes this branch. A constraint of spaces trims to ""
        // below and matches everything the same way.
        if (constraint.length() == 0) {
            filteredList.addAll(originalList);
        } else {
            // Example: " AB12 " becomes "ab12", which matches a serialNo of "XAB12Y" because that
            // lowercases to "xab12y".
            final String filterPattern = constraint.toString().toLowerCase().trim();

            for (final RenewalService renewalService : originalList) {
                if (renewalService.friendlyName.toLowerCase().contains(filterPattern)
                        || renewalService.serialNo.toLowerCase().contains(filterPattern)
                        || renewalService.serviceName.toLowerCase().contains(filterPattern)
                        || renewalService.prodID.toLowerCase().contains(filterPattern)
                        || renewalService.expDate.toLowerCase().contains(filterPattern)) {
                    filteredList.add(renewalService);
                }
            }
        }
        // The same list instance is handed to the adapter, which copies it into its own dataset
        // through showItems.
        results.values = filteredList;
        results.count = filteredList.size();
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // The unchecked cast holds because performFiltering always stores a List of RenewalService
        // in values.
        adapter.showItems((List<RenewalService>) results.values);
    }
}
