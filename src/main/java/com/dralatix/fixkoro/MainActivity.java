/*
 * Start screen whose only action is my_orders_button, which starts MyOrders; the main layout must
 * contain that id, or findViewById returns null and onCreate throws.
 */
package com.dralatix.fixkoro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The start screen: opens the orders placed from this device
 */

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        findViewById(R.id.my_orders_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, MyOrders.class));
            }
        });
    }
}
