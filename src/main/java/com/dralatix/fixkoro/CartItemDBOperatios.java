package com.dralatix.fixkoro;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The cart in a local database: one row per unit put in the cart, holding the item's id
 */

public class CartItemDBOperatios extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "cart.db";
    private static final int DATABASE_VERSION = 1;
    public static final String TABLE_CART = "cart_items";
    public static final String COLUMN_ITEM_ID = "item_id";

    public CartItemDBOperatios(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_CART + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_ITEM_ID + " INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CART);
        onCreate(db);
    }

    /**
     * The ids of the items in the cart, one per unit, as numbers
     */
    public List<Integer> cartItemsForOnlineSubmit() {
        List<Integer> itemIds = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE_CART, new String[]{COLUMN_ITEM_ID},
                null, null, null, null, "_id");
        while (cursor.moveToNext()) {
            itemIds.add(cursor.getInt(0));
        }
        cursor.close();
        return itemIds;
    }

    /**
     * Empties the cart
     */
    public void deleteTable() {
        getWritableDatabase().delete(TABLE_CART, null, null);
    }
}
