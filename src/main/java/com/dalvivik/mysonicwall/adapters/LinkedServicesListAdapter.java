/*
 * ListView adapter for linked product services, where each row shows the service name as the
 * headline and its expiry date on the second line. getView reuses the recycled row when one is
 * given and otherwise inflates a new one. It reads each item from the list handed to the
 * three-argument constructor.
 */
package com.dalvivik.mysonicwall.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dalvivik.mysonicwall.R;
import com.dalvivik.mysonicwall.dataLayer.models.products.ProductService;

import java.util.List;

public class LinkedServicesListAdapter extends ArrayAdapter<ProductService> {

    private List<ProductService> items;

    public LinkedServicesListAdapter(Context context, int resource) {
        super(context, resource);
    }

    public LinkedServicesListAdapter(Context context, int resource, List<ProductService> items) {
        super(context, resource, items);
        this.items = items;
    }

    @Override
    public View getView(final int postition, View convertView, ViewGroup parent) {
        View view = convertView;

        if (convertView == null) {
            LayoutInflater controlsInflater = LayoutInflater.from(getContext());
            view = controlsInflater.inflate(R.layout.list_item_linked_service, null);
        }

        // When the entry is null the row is returned unchanged, so a recycled view keeps the text
        // it last showed.
        ProductService item = items.get(postition);
        if (item != null) {
            TextView headline = (TextView) view.findViewById(R.id.headline);
            TextView supportingText = (TextView) view.findViewById(R.id.second_line);

            // The null checks let a row layout lack either text view.
            if (headline != null) {
                headline.setText(item.serName);
                // Marking the text as selected is what lets a TextView set to marquee start
                // scrolling.
                headline.setSelected(true);
            }

            if (supportingText != null) {
                supportingText.setText(item.expDate);
                supportingText.setSelected(true);
            }
        }
        return view;
    }
}
