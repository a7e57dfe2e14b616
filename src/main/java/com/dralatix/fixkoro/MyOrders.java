/*
 * Lists the orders tied to this device. onCreate builds a progress dialog and binds an adapter to
 * the shared orderList, then getMyOrders queues a Volley GET keyed by the device's ANDROID_ID. The
 * response listener fills orderList from the "orders" array and notifies the adapter, so the list
 * view redraws from the same list object it was given. Tapping a row opens OrderedItems with that
 * row's order id as the "id_order" extra. The progress dialog is shown before the request and
 * hidden once, on response, error or destruction.
 */
package com.dralatix.fixkoro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dralatix.fixkoro.Adapter.MyOrdersAdapter;
import com.dralatix.fixkoro.Model.MyOrdersModel;
import com.dralatix.fixkoro.util.AppController;
import com.dralatix.fixkoro.util.ConstantStuffs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is applicable to show all orders of a user who owns the device
 */

public class MyOrders extends Activity {

    private static String url_complain_list = "";
    private ProgressDialog progressDialog;
    /**
     * Shared with the adapter by reference. The response listener appends to this list and then
     * calls notifyDataSetChanged; it never hands the adapter a new list.
     */
    private List<MyOrdersModel> orderList = new ArrayList<>();
    private ListView listView;
    private MyOrdersAdapter adapter;
    final Context context = this;
    /**
     * Request timeout in milliseconds. The retry policy below pairs it with zero retries, so each
     * load is one 15-second attempt.
     */
    private int MY_SOCKET_TIMEOUT_MS = 15000;
    public String phone_no = "";

    /**
     * This is a function is to make a network call, get all orders, process them and put them in a list
     */
    private void getMyOrders() {

        // Needs the dialog built in onCreate, so this must not run before that point or
        // progressDialog is null.
        progressDialog.show();

        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // The ANDROID_ID is the only key sent with the request.
        String url = ConstantStuffs.base_url + ConstantStuffs.url_my_order + "?deviceId=" + deviceId;

        JsonObjectRequest jsonReq = new JsonObjectRequest(Request.Method.GET, url,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A "success" of "0" only shows a toast. A value other than "0" or "1"
                            // adds nothing and falls through to the refresh below.
                            if (response.getString("success").equals("0")) {
                                Toast.makeText(getBaseContext(), "You didn't place any order yet", Toast.LENGTH_SHORT).show();
                            } else if (response.getString("success").equals("1")) {
                                JSONArray array = response.getJSONArray("orders");
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject jObj = array.getJSONObject(i);
                                    MyOrdersModel model = new MyOrdersModel();

                                    // contents of each order
                                    model.setId_order(jObj.getString("id_order"));
                                    model.setTotal_amount(jObj.getString("total_amount"));
                                    model.setTotal_quantity(jObj.getString("total_quantity"));
                                    model.setStatus(jObj.getString("status"));
                                    model.setAdmin_message(jObj.getString("shipping_cost"));
                                    // Keeps the text before the first space, so "D T" becomes "D".
                                    // A value without a space is kept whole.
                                    model.setOrder_date(jObj.getString("order_date").split(" ")[0]);

                                    orderList.add(model);
                                }
                                Toast.makeText(context, "Click to see ordered items", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch(NumberFormatException nFE) {
                            nFE.printStackTrace();
                        }
                        // Runs after the try block, so if a JSONException stops the loop part way,
                        // the orders added so far are still shown and the dialog is dismissed.
                        adapter.notifyDataSetChanged();
                        hidePDialog();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                hidePDialog();
            }
        });
        jsonReq.setRetryPolicy(new DefaultRetryPolicy(
                MY_SOCKET_TIMEOUT_MS,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonReq);
    }

    /**
     * Nulls the dialog after dismissing it, so a later call from onDestroy or a second callback
     * does nothing.
     */
    private void hidePDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_orders);

        progressDialog = new ProgressDialog(this, AlertDialog.THEME_HOLO_LIGHT);
        progressDialog.setMessage("Loading your orders...");

        listView = findViewById(R.id.list);
        // The adapter is bound before getMyOrders queues the request, so the response listener has
        // an adapter to notify.
        adapter = new MyOrdersAdapter(this, orderList);
        listView.setAdapter(adapter);

        getMyOrders();

        listView.setTextFilterEnabled(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The order id is read back from the tapped row's id_order TextView, not from
                // orderList. OrderedItems reads it under the same "id_order" key.
                String id_order = ((TextView) view.findViewById(R.id.id_order)).getText().toString();
                Intent intent = new Intent(getBaseContext(), OrderedItems.class);
                intent.putExtra("id_order", id_order);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hidePDialog();
    }
}
