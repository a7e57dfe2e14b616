package com.dralatix.fixkoro.util;

/**
 * Addresses of the shop server; base_url points at the shop server stand-in (stubs/ShopServer.java) on this machine
 */

public class ConstantStuffs {

    public static final String base_url = "http://127.0.0.1:8089/";
    public static final String url_my_order = "my_orders";
    public static final String url_submit_order = "submit_order";
    public static final String url_ordered_items = "ordered_items?id_order=";
}
