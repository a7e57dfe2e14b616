/*
 * Stand-in for the shop server, which can't be had: a small working replacement, JDK only, started with
 * `java stubs/ShopServer.java` on 127.0.0.1:8089 (util.ConstantStuffs.base_url). It keeps the orders in memory
 * and a small catalogue of items, whose pictures are plain placeholder PNGs it serves under /images/.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

public class ShopServer {

    static final int PORT = 8089;

    /** One item of the catalogue */
    record Item(String name, int price, Color colour) {}

    /** One order as submitted */
    record Order(int id, String deviceId, String date, String amount, String quantity, String shippingCost,
                 List<Integer> itemIds) {}

    static final Map<Integer, Item> CATALOGUE = Map.of(
            1, new Item("Screwdriver set", 450, new Color(0xC62828)),
            2, new Item("Electric drill", 2800, new Color(0x1565C0)),
            3, new Item("Tape measure", 150, new Color(0x2E7D32)),
            4, new Item("Hammer", 350, new Color(0xF9A825)),
            5, new Item("Wrench", 600, new Color(0x6A1B9A)));

    static final List<Order> ORDERS = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/submit_order", exchange -> json(exchange, submit(query(exchange))));
        server.createContext("/my_orders", exchange -> json(exchange, myOrders(query(exchange).get("deviceId"))));
        server.createContext("/ordered_items", exchange -> json(exchange, orderedItems(exchange)));
        server.createContext("/images/", ShopServer::image);
        server.start();
        System.out.println("Shop server stand-in on http://127.0.0.1:" + PORT + "/");
    }

    static synchronized String submit(Map<String, String> params) {
        List<Integer> itemIds = new ArrayList<>();
        String ids = params.getOrDefault("ordered_items_ids", "").replaceAll("[\\[\\]\\s]", "");
        for (String id : ids.split(",")) {
            try {
                itemIds.add(Integer.valueOf(id));
            } catch (NumberFormatException e) {
                return "{\"success\":\"false\"}";
            }
        }
        if (!CATALOGUE.keySet().containsAll(itemIds)) {
            return "{\"success\":\"false\"}";
        }
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        ORDERS.add(new Order(ORDERS.size() + 1, params.get("device_id"), date, params.get("amount"),
                params.get("quantity"), params.get("shipping_cost"), itemIds));
        return "{\"success\":\"true\"}";
    }

    static synchronized String myOrders(String deviceId) {
        List<String> orders = new ArrayList<>();
        for (Order o : ORDERS) {
            if (o.deviceId() != null && o.deviceId().equals(deviceId)) {
                orders.add("{\"id_order\":\"" + o.id() + "\",\"total_amount\":" + quote(o.amount())
                        + ",\"total_quantity\":" + quote(o.quantity()) + ",\"status\":\"Pending\""
                        + ",\"shipping_cost\":" + quote(o.shippingCost()) + ",\"order_date\":\"" + o.date() + "\"}");
            }
        }
        return orders.isEmpty() ? "{\"success\":\"0\"}" : "{\"success\":\"1\",\"orders\":[" + String.join(",", orders) + "]}";
    }

    static synchronized String orderedItems(HttpExchange exchange) {
        String orderId = query(exchange).get("id_order");
        Map<Integer, Integer> quantities = new LinkedHashMap<>();
        for (Order o : ORDERS) {
            if (String.valueOf(o.id()).equals(orderId)) {
                for (int id : o.itemIds()) {
                    quantities.merge(id, 1, Integer::sum);
                }
            }
        }
        String imageBase = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/images/";
        List<String> items = new ArrayList<>();
        quantities.forEach((id, quantity) -> {
            Item item = CATALOGUE.get(id);
            items.add("{\"name\":" + quote(item.name()) + ",\"price_value\":\"" + item.price()
                    + "\",\"quantity\":\"" + quantity + "\",\"item_wise_price\":\"" + item.price() * quantity
                    + "\",\"image\":\"" + imageBase + id + ".png\"}");
        });
        return "{\"items\":[" + String.join(",", items) + "]}";
    }

    /** A plain placeholder picture: one solid square in the item's colour */
    static void image(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().replaceAll("\\D", "");
        Item item = name.isEmpty() ? null : CATALOGUE.get(Integer.valueOf(name));
        if (item == null) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        BufferedImage picture = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics g = picture.getGraphics();
        g.setColor(item.colour());
        g.fillRect(0, 0, 64, 64);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", png);
        send(exchange, 200, "image/png", png.toByteArray());
    }

    static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> params = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return params;
    }

    static String quote(String value) {
        return value == null ? "null" : "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static void json(HttpExchange exchange, String body) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
