/*
 * Robolectric check that a click on my_orders_button in a fully set-up MainActivity starts
 * MyOrders. The check reads the intent the activity's shadow recorded, since nothing is really
 * launched.
 */
package com.dralatix.fixkoro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void myOrdersButtonOpensMyOrders() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.my_orders_button).performClick();
        assertEquals(MyOrders.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
