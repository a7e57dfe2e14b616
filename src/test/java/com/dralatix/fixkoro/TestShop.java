package com.dralatix.fixkoro;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dralatix.fixkoro.util.ConstantStuffs;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Starts the shop server stand-in (stubs/ShopServer.java) once for the test JVM and talks to it
 */

class TestShop {

    static void start() throws Exception {
        // a system property, as each Robolectric sandbox loads its own copy of this class
        if (System.getProperty("shop.started") == null) {
            Class.forName("ShopServer").getMethod("main", String[].class).invoke(null, (Object) new String[0]);
            System.setProperty("shop.started", "true");
        }
    }

    static String get(String path) throws Exception {
        try (InputStream in = new URL(ConstantStuffs.base_url + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Submits an order of the given item ids, such as "1,3", for the device; gives the id of its newest order */
    static String placeOrder(String device, String itemIds) throws Exception {
        get("submit_order?device_id=" + device + "&amount=5850.0&quantity=2&shipping_cost=250.0&ordered_items_ids=[" + itemIds + "]");
        JSONArray orders = new JSONObject(get("my_orders?deviceId=" + device)).getJSONArray("orders");
        return orders.getJSONObject(orders.length() - 1).getString("id_order");
    }

    /** Runs the main looper, where Volley answers, and its clock until done */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }
}
