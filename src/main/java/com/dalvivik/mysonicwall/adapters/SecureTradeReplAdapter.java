/*
 * Feeds a spinner with products, drawing each one on the same list_item_secure_upgrade layout that
 * the trade list uses. getView reads the product at the position and fills the name, serial number
 * and registration-date texts. BaseAdapter's getDropDownView falls back to getView, so open-list
 * rows look the same as the closed spinner.
 */
package com.dalvivik.mysonicwall.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.dalvivik.mysonicwall.R;
import com.dalvivik.mysonicwall.dataLayer.models.products.Product;

import java.util.List;

public class SecureTradeReplAdapter extends BaseAdapter implements SpinnerAdapter {


    private List<Product> replProductsProductList;
    LayoutInflater inflter;

    public SecureTradeReplAdapter(Context applicationContext, List<Product> replProductsProductList) {
        this.replProductsProductList = replProductsProductList;

        inflter = LayoutInflater.from(applicationContext);
    }

    @Override
    public int getCount() {
        return replProductsProductList.size();
    }

    @Override
    public Object getItem(int i) {
        return replProductsProductList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        Product prod = replProductsProductList.get(i);


        // A fresh row is inflated on every call, with no parent, ignoring the recycled view passed
        // in.
        view = inflter.inflate(R.layout.list_item_secure_upgrade, null);
        ((TextView)view.findViewById(R.id.tvSUServiceFriendlyName)).setText(prod.friendlyName);
        ((TextView)view.findViewById(R.id.tvSUServiceNo)).setText(prod.serialNumber);
        ((TextView)view.findViewById(R.id.tvSUServiceRegDate)).setText(prod.regDate);
        return view;
    }

}
