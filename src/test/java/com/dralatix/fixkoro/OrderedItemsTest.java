/*
 * Robolectric test that OrderedItems, started with an order id, lists the order's items grouped
 * with their quantities.
 */
package com.dralatix.fixkoro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OrderedItemsTest {

    @Test
    public void listsTheItemsOfAnOrderWithTheirLineTotals() throws Exception {
        TestShop.start();
        // Ids "1,3,1" hold item 1 twice and item 3 once, hence two rows.
        String orderId = TestShop.placeOrder("items-" + System.nanoTime(), "1,3,1");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderedItems.class).putExtra("id_order", orderId);
        ListView list = Robolectric.buildActivity(OrderedItems.class, intent).setup().get().findViewById(R.id.list);
        TestShop.idleUntil(() -> list.getAdapter().getCount() == 2);

        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Screwdriver set", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("Quantity: 2", ((TextView) row.findViewById(R.id.quantity)).getText().toString());
        // Item 1 costs 450, so its line total is 2 × 450 = 900.
        assertEquals("Total: BDT 900", ((TextView) row.findViewById(R.id.item_wise_price)).getText().toString());
        // Only the end of the URL is checked, as its host part comes from the request's Host
        // header.
        assertTrue(((NetworkImageView) row.findViewById(R.id.image)).getImageURL().endsWith("/images/1.png"));
    }
}
