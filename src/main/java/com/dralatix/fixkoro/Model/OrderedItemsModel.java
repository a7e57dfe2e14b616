/*
 * Plain holder for one item of an order as five strings, each getter returning what its setter
 * stored or null. Prices and quantity stay text and are never multiplied here, and image is a full
 * picture URL handed unchanged to NetworkImageView.
 */
package com.dralatix.fixkoro.Model;

/**
 * One item of an order, as the shop server lists it
 */

public class OrderedItemsModel {

    private String name, price_value, quantity, item_wise_price, image;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice_value() {
        return price_value;
    }

    public void setPrice_value(String price_value) {
        this.price_value = price_value;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getItem_wise_price() {
        return item_wise_price;
    }

    public void setItem_wise_price(String item_wise_price) {
        this.item_wise_price = item_wise_price;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
