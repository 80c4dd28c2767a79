/*
 * Signs in with two field values: the button passes their trimmed text, with the code 4, to
 * HelpInfo.tosumbitData. The screen then waits on EventBus for a RefreshEvent. On type 1 it stores
 * the Logged flag as true, opens MainActivity and closes itself. Events reach it only between the
 * register in onCreate and the unregister in onDestroy.
 */
package com.synerel.housekeeper.gcym;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.synerel.housekeeper.gcym.bean.RefreshEvent;
import com.synerel.housekeeper.gcym.utils.HelpInfo;
import com.synerel.housekeeper.gcym.utils.PreferencesUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** Binds a membership card to a phone sign-in. */
public class CardLoginActivity extends BaseActivity {
    private EditText login_cardno;
    private EditText login_cardpwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; without that call the bus would keep delivering
        // events to a destroyed screen.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_card_login);
        setTitleShow("绑定会员卡");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        login_cardno = (EditText) findViewById(R.id.login_cardno);
        login_cardpwd = (EditText) findViewById(R.id.login_cardpwd);
        findViewById(R.id.login_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Calling super keeps the header's back area working.
        super.onClick(v);
        if (v.getId() == R.id.login_btn) {
            HelpInfo.tosumbitData(this, 4, login_cardno.getText().toString().trim(), login_cardpwd.getText().toString().trim());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshEvent event) {
        // Other event types are ignored.
        if (event.getType() == 1) {
            // MainActivity.onCreate reads this flag; without it, MainActivity would send the user
            // straight back to the phone login screen.
            PreferencesUtils.putBoolean(this, "Logged", true);
            MainActivity.actionStart(this);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
