package com.synerel.housekeeper.gcym;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.synerel.housekeeper.gcym.utils.HelpInfo;

public class PhoneNumberLoginActivity extends BaseActivity {
    private EditText login_phone;
    private EditText login_code;

    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, PhoneNumberLoginActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        super.onClick(v);
        if (v.getId() == R.id.login_btn) {
            HelpInfo.tosumbitData(this, 1, login_phone.getText().toString().trim(), login_code.getText().toString().trim());
        }
    }
}
