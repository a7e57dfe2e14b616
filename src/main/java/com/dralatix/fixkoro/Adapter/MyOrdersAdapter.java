/*
 * Feeds a ListView one row per order. It inflates my_orders_row only when the list has no recycled
 * row to hand back, then fills six TextViews of that row from the order at the same position.
 */
package com.dralatix.fixkoro.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dralatix.fixkoro.Model.MyOrdersModel;
import com.dralatix.fixkoro.R;

import java.util.List;

/**
 * Rows of the orders list; the TextView id_order holds the bare order id
 */

public class MyOrdersAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * The caller's list itself, not a copy; getCount and getView read it again on every call.
     */
    private List<MyOrdersModel> orderItems;

    public MyOrdersAdapter(Activity activity, List<MyOrdersModel> orderItems) {
        this.inflater = activity.getLayoutInflater();
        this.orderItems = orderItems;
    }

    @Override
    public int getCount() {
        return orderItems.size();
    }

    @Override
    public Object getItem(int location) {
        return orderItems.get(location);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just row positions; the order's own id is not used here.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A non-null convertView is an earlier row of this same layout; attachToRoot is false
        // because the ListView attaches the row itself.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.my_orders_row, parent, false);
        }
        // Every field is set on each call, so a recycled row keeps nothing of the order it showed
        // before; an amount "5850.0" shows as "Amount: BDT 5850.0".
        MyOrdersModel m = orderItems.get(position);
        ((TextView) convertView.findViewById(R.id.id_order)).setText(m.getId_order());
        ((TextView) convertView.findViewById(R.id.order_date)).setText(m.getOrder_date());
        ((TextView) convertView.findViewById(R.id.total_amount)).setText("Amount: BDT " + m.getTotal_amount());
        ((TextView) convertView.findViewById(R.id.total_quantity)).setText("Quantity: " + m.getTotal_quantity());
        ((TextView) convertView.findViewById(R.id.status)).setText("Status: " + m.getStatus());
        ((TextView) convertView.findViewById(R.id.shipping_cost)).setText("Shipping cost: BDT " + m.getAdmin_message());
        return convertView;
    }
}
