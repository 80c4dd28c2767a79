/*
 * Shows the plain layout under the shared header with its title. actionStart builds the intent and
 * starts the screen in one call, putting the given int under the key type.
 */
package com.synerel.housekeeper.gcym.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.synerel.housekeeper.gcym.BaseActivity;
import com.synerel.housekeeper.gcym.R;

public class OrderListActivity extends BaseActivity {
    public static void actionStart(Context context, int type) {
        Intent intent = new Intent(context, OrderListActivity.class);
        // Stored as an int extra, so code that reads it needs getIntExtra, not getStringExtra.
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
        setTitleShow("我的订单");
    }
}
