/*
 * Feeds a ListView one row per item of an order, reusing recycled ordered_items_row views. Each
 * row gets name, unit price, quantity and line total text, plus a picture that Volley fetches from
 * the item's image URL through the application's shared ImageLoader.
 */
package com.dralatix.fixkoro.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.dralatix.fixkoro.Model.OrderedItemsModel;
import com.dralatix.fixkoro.R;
import com.dralatix.fixkoro.util.AppController;

import java.util.List;

/**
 * Rows of the items of an order, each with its picture
 */

public class OrderedItemsAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Kept by reference; rows are read from it on every getView call.
     */
    private List<OrderedItemsModel> orderedItems;

    public OrderedItemsAdapter(Activity activity, List<OrderedItemsModel> orderedItems) {
        this.inflater = activity.getLayoutInflater();
        this.orderedItems = orderedItems;
    }

    @Override
    public int getCount() {
        return orderedItems.size();
    }

    @Override
    public Object getItem(int location) {
        return orderedItems.get(location);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when no recycled row is given; attachToRoot is false because the
            // ListView attaches the row.
            convertView = inflater.inflate(R.layout.ordered_items_row, parent, false);
        }
        // The line total is shown as given, not computed here, so item_wise_price "900" shows as
        // "Total: BDT 900". AppController.getInstance must already be set by its onCreate, or the
        // image line throws NullPointerException.
        OrderedItemsModel m = orderedItems.get(position);
        ((TextView) convertView.findViewById(R.id.name)).setText(m.getName());
        ((TextView) convertView.findViewById(R.id.price_value)).setText("Unit price: BDT " + m.getPrice_value());
        ((TextView) convertView.findViewById(R.id.quantity)).setText("Quantity: " + m.getQuantity());
        ((TextView) convertView.findViewById(R.id.item_wise_price)).setText("Total: BDT " + m.getItem_wise_price());
        ((NetworkImageView) convertView.findViewById(R.id.image))
                .setImageUrl(m.getImage(), AppController.getInstance().getImageLoader());
        return convertView;
    }
}
