/*
 * Robolectric tests of the orders screen against the shop server that TestShop starts. Orders are
 * placed over HTTP first, and Volley's answers are run on the main looper.
 */
package com.dralatix.fixkoro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {

    /**
     * A new value per test instance, so orders other tests placed on the shared, long-lived server
     * never show for this device.
     */
    private final String device = "orders-" + System.nanoTime();

    @Before
    public void setUp() throws Exception {
        TestShop.start();
        // Sets ANDROID_ID so the screen asks for this device's orders.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, device);
    }

    @Test
    public void listsTheDeviceOrdersAndATapOpensItsItems() throws Exception {
        String firstId = TestShop.placeOrder(device, "1,3");
        TestShop.placeOrder(device, "2,2");

        MyOrders activity = Robolectric.buildActivity(MyOrders.class).setup().get();
        ListView list = activity.findViewById(R.id.list);
        // Volley answers on the main looper, so the list fills only while idleUntil runs it.
        TestShop.idleUntil(() -> list.getAdapter().getCount() == 2);

        assertEquals(2, list.getAdapter().getCount());
        // Row 1 is the second order; placeOrder always sends amount 5850.0 and shipping cost
        // 250.0.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Amount: BDT 5850.0", ((TextView) row.findViewById(R.id.total_amount)).getText().toString());
        assertEquals("Status: Pending", ((TextView) row.findViewById(R.id.status)).getText().toString());
        assertEquals("Shipping cost: BDT 250.0", ((TextView) row.findViewById(R.id.shipping_cost)).getText().toString());

        // Tapping row 0 must pass the first order's id as extra id_order.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderedItems.class.getName(), next.getComponent().getClassName());
        assertEquals(firstId, next.getStringExtra("id_order"));
    }

    @Test
    public void aDeviceWithoutOrdersGetsTheToast() throws Exception {
        Robolectric.buildActivity(MyOrders.class).setup();
        // A fresh device id has no orders, so the server answers success "0".
        TestShop.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("You didn't place any order yet", ShadowToast.getTextOfLatestToast());
    }
}
