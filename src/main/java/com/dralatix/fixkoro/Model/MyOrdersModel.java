/*
 * Plain holder for one order as six strings, kept exactly as set, so an amount such as "5850.0"
 * reaches the screen unparsed and unformatted. Each getter returns what its setter last stored, or
 * null when it was never set; MyOrdersAdapter reads all six when it fills a row.
 */
package com.dralatix.fixkoro.Model;

/**
 * One order of the device, as the shop server lists it
 */

public class MyOrdersModel {

    private String id_order, total_amount, total_quantity, status, admin_message, order_date;

    public String getId_order() {
        return id_order;
    }

    public void setId_order(String id_order) {
        this.id_order = id_order;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public String getTotal_quantity() {
        return total_quantity;
    }

    public void setTotal_quantity(String total_quantity) {
        this.total_quantity = total_quantity;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAdmin_message() {
        return admin_message;
    }

    public void setAdmin_message(String admin_message) {
        this.admin_message = admin_message;
    }

    public String getOrder_date() {
        return order_date;
    }

    public void setOrder_date(String order_date) {
        this.order_date = order_date;
    }
}
