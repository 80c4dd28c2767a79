/*
 * Phone-number sign-in screen built on BaseActivity. initViews finds the phone and code fields,
 * and the button passes their trimmed text, with the code 1, to HelpInfo.tosumbitData. The screen
 * listens on EventBus from onCreate to onDestroy. MainActivity opens it through actionStart when
 * the Logged flag is false.
 */
package com.synerel.housekeeper.gcym;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.synerel.housekeeper.gcym.bean.RefreshEvent;
import com.synerel.housekeeper.gcym.utils.HelpInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhoneNumberLoginActivity extends BaseActivity {
    private EditText login_phone;
    private EditText login_code;

    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, PhoneNumberLoginActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // BaseActivity.setContentView runs initViews, so the fields exist once this returns;
        // setTitleShow has to come after it.
        setContentView(R.layout.activity_phone_login);
        setTitleShow("手机号登录");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        login_phone = (EditText) findViewById(R.id.login_phone);
        login_code = (EditText) findViewById(R.id.login_code);
        findViewById(R.id.login_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Calling super keeps the header's back action.
        super.onClick(v);
        if (v.getId() == R.id.login_btn) {
            HelpInfo.tosumbitData(this, 1, login_phone.getText().toString().trim(), login_code.getText().toString().trim());
        }
    }

    /** The card screen above has bound the card (RefreshEvent 1): the member is signed in, so this screen goes too. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshEvent event) {
        if (event.getType() == 1) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
