/*
 * Robolectric tests of the order form: shipping cost and grand total per delivery method, input
 * filtering and the birth date picker, and the required-field check. They also cover a confirmed
 * or a refused submission, seen on screen, on the server and in the local cart. Each test uses its
 * own ANDROID_ID and fills cart.db directly before starting the activity with the totals as intent
 * extras.
 */
package com.dralatix.fixkoro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PlaceOrderTest {

    /**
     * New per test instance, so the server's orders for this device are only this test's.
     */
    private final String device = "place-" + System.nanoTime();
    private CartItemDBOperatios cart;

    @Before
    public void setUp() throws Exception {
        TestShop.start();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, device);
        // Opens the cart.db database by name, so the test can fill the cart and read it back.
        cart = new CartItemDBOperatios(RuntimeEnvironment.getApplication());
    }

    /**
     * Totals travel as strings; idling the main looper lets posted work, such as the spinner's
     * first selection, run before the caller asserts.
     */
    private PlaceOrder startPlaceOrder(String price, String count) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaceOrder.class)
                .putExtra("total_item_price", price).putExtra("total_item_count", count);
        PlaceOrder activity = Robolectric.buildActivity(PlaceOrder.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * One row per unit, so putInCart(3, 3, 5) means two of item 3 and one of item 5.
     */
    private void putInCart(int... itemIds) {
        for (int id : itemIds) {
            ContentValues row = new ContentValues();
            row.put(CartItemDBOperatios.COLUMN_ITEM_ID, id);
            cart.getWritableDatabase().insert(CartItemDBOperatios.TABLE_CART, null, row);
        }
    }

    /**
     * None of these values holds a character InputChecker blocks, so each arrives as written.
     */
    private void fillRequiredFields(PlaceOrder activity) {
        ((EditText) activity.findViewById(R.id.customer_name)).setText("Rahim");
        ((EditText) activity.findViewById(R.id.customer_mail)).setText("rahim@example.com");
        ((EditText) activity.findViewById(R.id.customer_mobile)).setText("+880 1711-000000");
        ((EditText) activity.findViewById(R.id.shipping_address)).setText("House #12, Road 5, Dhanmondi");
    }

    private String text(PlaceOrder activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Idling runs the spinner's selection callback, which updates the totals.
     */
    private void selectDeliveryMethod(PlaceOrder activity, int position) {
        ((Spinner) activity.findViewById(R.id.area_selector)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deliveryMethodSetsShippingCostAndTotalWithinItsThreshold() {
        // Method 0 adds 100: 3500 + 100 = 3600.0.
        PlaceOrder activity = startPlaceOrder("3500", "4");
        assertEquals("100.0", text(activity, R.id.shipping_cost_tv));
        assertEquals("3600.0", text(activity, R.id.grand_total_tv));

        // Method 1 adds 250: 3500 + 250 = 3750.0.
        selectDeliveryMethod(activity, 1);
        assertEquals("3750.0", text(activity, R.id.grand_total_tv));

        // Method 2 ships free, so the total is the item price alone.
        selectDeliveryMethod(activity, 2);
        assertEquals("0.0", text(activity, R.id.shipping_cost_tv));
        assertEquals("3500.0", text(activity, R.id.grand_total_tv));

        // Method 4 is refused for this order with a toast, and the total keeps its last accepted
        // value.
        selectDeliveryMethod(activity, 4);
        assertEquals("This method is not applicable for you.", ShadowToast.getTextOfLatestToast());
        assertEquals("3500.0", text(activity, R.id.grand_total_tv));
    }

    @Test
    public void customerFieldsFilterSpecialCharactersAndTakeThePickedBirthDate() {
        PlaceOrder activity = startPlaceOrder("1000", "1");
        EditText name = activity.findViewById(R.id.customer_name);
        // setText passes through the field's filters, so $ and ! are dropped.
        name.setText("Ra$him!");
        assertEquals("Rahim", name.getText().toString());

        activity.findViewById(R.id.dob_et).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based in DatePickerDialog, so month 4 is May, and the field shows
        // day-month-year unpadded: 17-5-1990.
        picker.updateDate(1990, 4, 17);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("17-5-1990", text(activity, R.id.dob_et));
    }

    @Test
    public void anEmptyRequiredFieldGivesItsToastAndSendsNothing() throws Exception {
        putInCart(3);
        PlaceOrder activity = startPlaceOrder("150", "1");
        fillRequiredFields(activity);
        ((EditText) activity.findViewById(R.id.customer_mobile)).setText("");
        activity.findViewById(R.id.confirmOrderBtn).performClick();

        assertEquals("Phone no. required", ShadowToast.getTextOfLatestToast());
        // success "0" means the server holds no order for this device, so nothing was sent.
        assertEquals("0", new JSONObject(TestShop.get("my_orders?deviceId=" + device)).getString("success"));
        assertEquals(Arrays.asList(3), cart.cartItemsForOnlineSubmit());
    }

    @Test
    public void aConfirmedOrderReachesTheServerEmptiesTheCartAndReturnsToMain() throws Exception {
        // Cart 3, 3, 5 is three units; the form is told price 900 and count 3.
        putInCart(3, 3, 5);
        PlaceOrder activity = startPlaceOrder("900", "3");
        fillRequiredFields(activity);
        activity.findViewById(R.id.confirmOrderBtn).performClick();
        TestShop.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("Successfully order placed. We will contact with you very shortly.", ShadowToast.getTextOfLatestToast());
        assertTrue(cart.cartItemsForOnlineSubmit().isEmpty());
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        JSONObject order = new JSONObject(TestShop.get("my_orders?deviceId=" + device)).getJSONArray("orders").getJSONObject(0);
        // Default shipping of 100 on top of 900 gives 1000.0.
        assertEquals("1000.0", order.getString("total_amount"));
        assertEquals("3", order.getString("total_quantity"));
        JSONArray items = new JSONObject(TestShop.get("ordered_items?id_order=" + order.getString("id_order"))).getJSONArray("items");
        // Items come grouped by id in cart order: item 3 twice, then item 5 once.
        assertEquals("2", items.getJSONObject(0).getString("quantity"));
        assertEquals("1", items.getJSONObject(1).getString("quantity"));

        // the next order starts with the details saved with this one
        assertEquals("House #12, Road 5, Dhanmondi", text(startPlaceOrder("100", "1"), R.id.shipping_address));
    }

    @Test
    public void aRefusedOrderGivesItsToastAndKeepsTheCart() throws Exception {
        // Item 99 is not in the server's catalogue, so it answers success "false".
        putInCart(99);
        PlaceOrder activity = startPlaceOrder("100", "1");
        fillRequiredFields(activity);
        activity.findViewById(R.id.confirmOrderBtn).performClick();
        TestShop.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("Sorry order submission failed", ShadowToast.getTextOfLatestToast());
        // A refused order leaves the cart untouched.
        assertEquals(Arrays.asList(99), cart.cartItemsForOnlineSubmit());
    }
}
