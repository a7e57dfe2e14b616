/*
 * Shows the line items of one order. onCreate builds the dialog and adapter, then getOrderedItems
 * takes the order id from the launching intent, appends it to the items URL and queues a Volley
 * GET. Each entry of the response's "items" array becomes an OrderedItemsModel in orderList, the
 * same list the adapter was given. After that the adapter is notified and the dialog hidden. Rows
 * do nothing when tapped.
 */
package com.dralatix.fixkoro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dralatix.fixkoro.Adapter.OrderedItemsAdapter;
import com.dralatix.fixkoro.Model.OrderedItemsModel;
import com.dralatix.fixkoro.util.AppController;
import com.dralatix.fixkoro.util.ConstantStuffs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderedItems extends Activity {

    private static String url_complain_list = "";
    private ProgressDialog progressDialog;
    /**
     * Passed to the adapter by reference in onCreate, so appending here and notifying is enough to
     * redraw.
     */
    private List<OrderedItemsModel> orderList = new ArrayList<>();
    private ListView listView;
    private OrderedItemsAdapter adapter;
    final Context context = this;
    private int MY_SOCKET_TIMEOUT_MS = 15000;
    public String phone_no = "";

    private void getOrderedItems() {

        progressDialog.show();

        // Requires an "id_order" extra, as MyOrders supplies. If the activity is started with no
        // extras, b is null and getString throws.
        Intent intent = getIntent();
        Bundle b = intent.getExtras();
        String orderId = b.getString("id_order");

        // The id is concatenated directly after url_ordered_items, with no encoding or parameter
        // name, so that constant must end where the id belongs.
        String url = ConstantStuffs.base_url + ConstantStuffs.url_ordered_items + orderId;

        JsonObjectRequest jsonReq = new JsonObjectRequest(Request.Method.GET, url,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // If "items" is missing, a JSONException is thrown here and the list
                            // stays empty; the refresh and dismissal below still run.
                            JSONArray array = response.getJSONArray("items");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jObj = array.getJSONObject(i);
                                OrderedItemsModel model = new OrderedItemsModel();

                                // contents of each ordered item
                                model.setName(jObj.getString("name"));
                                model.setPrice_value(jObj.getString("price_value"));
                                model.setQuantity(jObj.getString("quantity"));
                                model.setItem_wise_price(jObj.getString("item_wise_price"));
                                model.setImage(jObj.getString("image"));
                                orderList.add(model);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch(NumberFormatException nFE) {
                            nFE.printStackTrace();
                        }
                        // Sits outside the try, so items parsed before any bad entry still appear
                        // and the dialog closes.
                        adapter.notifyDataSetChanged();
                        hidePDialog();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                hidePDialog();
            }
        });
        // A 15-second timeout with zero retries gives a single attempt. After it fails, the error
        // listener only hides the dialog and the list stays empty.
        jsonReq.setRetryPolicy(new DefaultRetryPolicy(
                MY_SOCKET_TIMEOUT_MS,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonReq);
    }

    /**
     * Dismisses only once. Nulling the field makes the onDestroy call a no-op when the response
     * has already closed the dialog.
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
        setContentView(R.layout.ordered_items);

        progressDialog = new ProgressDialog(this, AlertDialog.THEME_HOLO_LIGHT);
        progressDialog.setMessage("Loading ordered items...");

        listView = findViewById(R.id.list);
        adapter = new OrderedItemsAdapter(this, orderList);
        listView.setAdapter(adapter);

        // Runs after the adapter is set, so the response can notify it.
        getOrderedItems();

        listView.setTextFilterEnabled(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // nothing happens on item click
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hidePDialog();
    }
}
