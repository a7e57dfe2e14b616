/*
 * Collects customer details for the cart, shows the price breakdown and submits the order as one
 * GET request. onCreate reads the item total and count from the intent, prefills the contact
 * fields from the "CustomerDetailsEC" preferences and sets a default shipping cost of 100. The
 * spinner listener then recomputes shippingCost and grandTotal, and insertCustomerDetails sends
 * those values. Submitting checks four required fields, saves them back to preferences, and builds
 * the URL from the fields, the device id and a JSON list of cart item ids from
 * CartItemDBOperatios. On a "true" reply the local cart table is deleted and MainActivity is
 * brought back with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.dralatix.fixkoro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.dralatix.fixkoro.util.AppController;
import com.dralatix.fixkoro.util.ConstantStuffs;
import com.dralatix.fixkoro.util.InputChecker;

import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PlaceOrder extends Activity implements View.OnClickListener {

    private static String url_insert_customer_order = "";
    EditText customerNameField, customerMailField, customerMobileField, shippingAddressField,
             messageField, townField, zipField, lastNameField, dobField, promoCodeField;
    TextView itemPriceText, taxText, grandTotalText, shippingCostText, customerHeaderText, paymentHeaderText,itemHeaderText;
    Button confirmOrderButton;
    ProgressDialog progressDialog;
    Spinner areaSelector;
    /**
     * Totals are floats. Each time shippingCost is set, grandTotal is recomputed as itemTotalPrice
     * + taxAmount + shippingCost, and this sum is what gets submitted.
     */
    float itemTotalPrice, taxAmount, grandTotal;
    double shippingCost = 0.0;
    final Context context = this;

    // for date picker dialog
    private int mYear, mMonth, mDay;

    String itemPriceValue = "", nameValue = "", emailValue = "", phoneValue = "",
           addressValue = "", messageValue = "", itemCount = "", customerId = "", deviceId = "";

    // shared preferences to store customer information
    SharedPreferences prefs;
    /**
     * Keys within the preferences files. This class writes only the name, email, phone and
     * ship-address keys, and reads id_customer from "UserDetailsFixkoro".
     */
    public static final String SP_NAME = "name";
    public static final String SP_LASTNAME = "customer_last_name";
    public static final String SP_EMAIL = "email";
    public static final String SP_PHONE = "phone";
    public static final String SP_SHIP_ADDRESS = "ship_address";
    public static final String SP_ZIP = "zip_et";
    public static final String SP_TOWN = "town_et";
    public static final String SP_DOB = "dob_et";
    public static final String SP_ID_CUSTOMER = "id_customer";

    /**
     * Opens "CustomerDetailsEC" and copies the four stored contact values into their fields, using
     * an empty string for any key never saved. It leaves prefs pointing at this file, which
     * insertCustomerDetails later relies on.
     */
    private void getCustomerInfoFromSharedPref() {
        prefs = getSharedPreferences("CustomerDetailsEC", MODE_PRIVATE);
        String nameSp = prefs.getString(SP_NAME, "");
        String emailSp = prefs.getString(SP_EMAIL, "");
        String phoneSp = prefs.getString(SP_PHONE, "");
        String shipAddressSp = prefs.getString(SP_SHIP_ADDRESS, "");
        if (!nameSp.equals("") || !nameSp.equals(null)) {
            customerNameField.setText(nameSp);
        }
        if (!emailSp.equals("") || !emailSp.equals(null)) {
            customerMailField.setText(emailSp);
        }
        if (!phoneSp.equals("") || !phoneSp.equals(null)) {
            customerMobileField.setText(phoneSp);
        }
        if (!shipAddressSp.equals("") || !shipAddressSp.equals(null)) {
            shippingAddressField.setText(shipAddressSp);
        }
    }

    /**
     * Writes the four contact values with commit, which saves synchronously before the order
     * request is built.
     */
    private void storeCustomerInfoInSharedPref(String name, String email, String phn, String shipAddr) {
        prefs = getSharedPreferences("CustomerDetailsEC", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(SP_NAME, name);
        editor.putString(SP_EMAIL, email);
        editor.putString(SP_PHONE, phn);
        editor.putString(SP_SHIP_ADDRESS, shipAddr);
        editor.commit();
    }

    /**
     * Checks the fields in the order name, email, phone, address and reports only the first empty
     * one; the message may be empty. Only when all four are filled does it save them, show the
     * dialog and send the order.
     */
    public void insertCustomerDetails()
    {
        nameValue = customerNameField.getText().toString();
        emailValue = customerMailField.getText().toString();
        phoneValue = customerMobileField.getText().toString();
        addressValue = shippingAddressField.getText().toString();
        messageValue = messageField.getText().toString();

        if (nameValue.equals("")) {
            showToast("First name required");
        } else if (emailValue.equals("")) {
            showToast("Email id required");
        } else if (phoneValue.equals("")) {
            showToast("Phone no. required");
        } else if (addressValue.equals("")) {
            showToast("Shipping address required");
        } else {
            // store customer details in CustomerDetailsEC shared pref
            prefs.edit().clear().commit();
            // prefs here is the "CustomerDetailsEC" file assigned by getCustomerInfoFromSharedPref
            // in onCreate. The clear just before this line wipes that file, and then the four
            // values are rewritten.
            storeCustomerInfoInSharedPref(nameValue, emailValue, phoneValue, addressValue);

            // submit order
            progressDialog.show();

            // taking object of cartItemDBOperatios class to fetch all cart-item ids from local database
            final CartItemDBOperatios cartDb = new CartItemDBOperatios(PlaceOrder.this);

            // exporting ordered items ids in a list for sending table as json string to server
            List orderedItemIds = cartDb.cartItemsForOnlineSubmit();

            // converting table as json string
            Gson gson = new Gson();
            // Gson serialises the id list as JSON array text, which is percent-encoded with the
            // other values as the ordered_items_ids parameter.
            String jsonTableAsString = gson.toJson(orderedItemIds);
            // Every value passes through Uri.encode. amount and shipping_cost are the float and
            // the double as text: for an item total of 1200.5 with standard delivery they are
            // 1300.5 and 100.0.
            url_insert_customer_order = ConstantStuffs.base_url + ConstantStuffs.url_submit_order +
                                        "?name=" + Uri.encode(nameValue) +
                                        "&email=" + Uri.encode(emailValue) +
                                        "&phone=" + Uri.encode(phoneValue) +
                                        "&device_id=" + Uri.encode(deviceId) +
                                        "&shipping_address=" + Uri.encode(addressValue) +
                                        "&message=" + Uri.encode(messageValue) +
                                        "&amount=" + Uri.encode(String.valueOf(grandTotal)) +
                                        "&quantity=" + Uri.encode(itemCount) +
                                        "&shipping_cost=" + Uri.encode(String.valueOf(shippingCost)) +
                                        "&ordered_items_ids=" + Uri.encode(jsonTableAsString);
            // Sent as a GET with no retry policy set here, so Volley's default applies, unlike the
            // 15-second single attempt on the order list screens.
            JsonObjectRequest jsonReq = new JsonObjectRequest(Request.Method.GET, url_insert_customer_order,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                // Only the exact strings "true" and "false" are handled. Any other
                                // value, or a missing "success" key that throws JSONException,
                                // leaves the progress dialog showing.
                                if (response.getString("success").equals("true")) {
                                    Toast.makeText(context, "Successfully order placed. We will contact with you very shortly.", Toast.LENGTH_LONG).show();
                                    progressDialog.dismiss();
                                    // The cart is cleared only after the server confirms, so a
                                    // failed submit keeps the items for another try.
                                    cartDb.deleteTable(); // if order successfully placed, cart item list is deleted from local database
                                    Intent i = new Intent(getApplicationContext(), MainActivity.class);
                                    // CLEAR_TOP closes the activities above an existing
                                    // MainActivity, so back navigation does not return to this
                                    // form.
                                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(i);
                                }
                                else if (response.getString("success").equals("false")) {
                                    Toast.makeText(context, "Sorry order submission failed", Toast.LENGTH_SHORT).show();
                                    progressDialog.dismiss();
                                }
                            }
                            catch (JSONException e) {
                                e.printStackTrace();
                            }
                            catch(NumberFormatException nFE) {
                                nFE.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(context, "Please try again. Probably an error occurred due to slow internet connection", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
            });
            AppController.getInstance().addToRequestQueue(jsonReq);
        }
    }

    @Override
    public void onClick(View view) {
        // Only dobField is routed here; the confirm button has its own listener.
        if (view == dobField) {

            // Process to get Current Date, month and year
            final Calendar c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);


            // Launch Date Picker Dialog
            DatePickerDialog dpd = new DatePickerDialog(this,
                    new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                            // Display Selected date in textbox
                            dobField.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);

                        }
                    }, mYear, mMonth, mDay);
            dpd.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.place_order);

        areaSelector = findViewById(R.id.area_selector);

        // Reads the customer id from a different file, "UserDetailsFixkoro". prefs is reassigned
        // to "CustomerDetailsEC" later in onCreate.
        prefs = getSharedPreferences("UserDetailsFixkoro", MODE_PRIVATE);
        customerId = prefs.getString(SP_ID_CUSTOMER, "");

        InputChecker checker = new InputChecker();
        // Kept for the device_id parameter of the order URL.
        deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        progressDialog = new ProgressDialog(this, AlertDialog.THEME_HOLO_LIGHT);
        progressDialog.setMessage("Placing order...");

        // receiving bundle
        Bundle extras = getIntent().getExtras();
        // Both extras are required. A missing or non-numeric total_item_price makes Float.valueOf
        // throw below, so the activity fails to start. total_item_count is sent unchanged as the
        // quantity parameter.
        itemPriceValue = extras.getString("total_item_price");
        itemCount = extras.getString("total_item_count");

        // user input fields
        townField = findViewById(R.id.town_et);
        zipField = findViewById(R.id.zip_et);
        lastNameField = findViewById(R.id.customer_last_name);
        dobField = findViewById(R.id.dob_et);
        promoCodeField = findViewById(R.id.promo_code);

        // calculated fields
        itemPriceText = findViewById(R.id.total_item_price);
        taxText = findViewById(R.id.tax_tv_calculated);
        grandTotalText = findViewById(R.id.grand_total_tv);
        shippingCostText = findViewById(R.id.shipping_cost_tv);

        customerHeaderText = findViewById(R.id.customer_header_text);
        paymentHeaderText = findViewById(R.id.payment_header_text);
        itemHeaderText = findViewById(R.id.itmHeader);

        // set item price and tax values
        itemPriceText.setText(Float.valueOf(itemPriceValue).toString());
        itemTotalPrice = Float.valueOf(itemPriceValue);
        // Tax is fixed at zero, so the grand total is the item price plus shipping.
        taxAmount = 0;
        taxText.setText(String.valueOf(taxAmount));

        dobField.setOnClickListener(this);

        // customer detail input fields
        customerNameField = findViewById(R.id.customer_name);
        customerMailField = findViewById(R.id.customer_mail);
        customerMobileField = findViewById(R.id.customer_mobile);
        shippingAddressField = findViewById(R.id.shipping_address);
        messageField = findViewById(R.id.message);

        // apply input filters
        customerNameField.setFilters(new InputFilter[]{checker.filter});
        customerMailField.setFilters(new InputFilter[]{checker.filter});
        customerMobileField.setFilters(new InputFilter[]{checker.filter});
        shippingAddressField.setFilters(new InputFilter[]{checker.filter});
        messageField.setFilters(new InputFilter[]{checker.filter});

        // set predefined value of editTexts
        getCustomerInfoFromSharedPref();

        // order confirmation button
        confirmOrderButton = findViewById(R.id.confirmOrderBtn);
        confirmOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                insertCustomerDetails();
            }
        });

        // This default matches the standard delivery option, so the total is correct before the
        // spinner reports a selection. For example, an item total of 1200.5 gives 1300.5.
        shippingCost = 100;
        grandTotal = itemTotalPrice + taxAmount + (float) shippingCost;
        grandTotalText.setText(String.valueOf(grandTotal));

        areaSelector.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Options are matched by their exact label text. A label that matches none of
                // these leaves the shipping cost and total unchanged.
                String areaName = areaSelector.getSelectedItem().toString();
                if (areaName.equals("Standard Delivery (2-3days): BDT 100")) {
                    shippingCost = 100;
                    shippingCostText.setText("100.0");
                    grandTotal = itemTotalPrice + taxAmount + (float) shippingCost;
                    grandTotalText.setText(String.valueOf(grandTotal));
                } else if (areaName.equals("Express delivery (1 Day): BDT 250")) {
                    shippingCost = 250;
                    shippingCostText.setText("250.0");
                    grandTotal = itemTotalPrice + taxAmount + (float) shippingCost;
                    grandTotalText.setText(String.valueOf(grandTotal));
                } else if (areaName.equals("Order over 3000 Taka and get free delivery")) {
                    // Below the threshold the choice is refused with a toast. The spinner keeps
                    // the free option selected while shippingCost and the total keep the previous
                    // option's values, so 2500 with a prior cost of 100 still totals 2600.
                    if (itemTotalPrice < 3000) {
                        Toast.makeText(context, "This method is not applicable for you.", Toast.LENGTH_SHORT).show();
                    } else {
                        shippingCost = 0;
                        shippingCostText.setText("0.0");
                        grandTotal = itemTotalPrice + taxAmount + (float) shippingCost;
                        grandTotalText.setText(String.valueOf(grandTotal));
                    }
                } else if (areaName.equals("Standard Delivery (Outside Dhaka): BDT 250")) {
                    shippingCost = 250;
                    shippingCostText.setText("250.0");
                    grandTotal = itemTotalPrice + taxAmount + (float) shippingCost;
                    grandTotalText.setText(String.valueOf(grandTotal));
                } else if (areaName.equals("Outside Dhaka: Order over BDT 4000 and get free delivery")) {
                    // The same rule with a 4000 threshold: 3999 keeps the previous cost, while
                    // 4000 gets zero shipping.
                    if (itemTotalPrice < 4000) {
                        Toast.makeText(context, "This method is not applicable for you.", Toast.LENGTH_SHORT).show();
                    } else {
                        shippingCost = 0;
                        shippingCostText.setText("0.0");
                        grandTotal = itemTotalPrice + taxAmount + (float) shippingCost;
                        grandTotalText.setText(String.valueOf(grandTotal));
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Shows a short toast with the given message.
     */

    public void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
