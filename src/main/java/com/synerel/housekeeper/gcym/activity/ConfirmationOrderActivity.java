/*
 * Puts the plain layout under the shared header and sets the title; none of the initVariables,
 * initViews or loadData hooks is overridden.
 */
package com.synerel.housekeeper.gcym.activity;

import android.os.Bundle;

import com.synerel.housekeeper.gcym.BaseActivity;
import com.synerel.housekeeper.gcym.R;

public class ConfirmationOrderActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
        setTitleShow("确认订单");
    }
}
