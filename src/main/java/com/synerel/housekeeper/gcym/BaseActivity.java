/*
 * Gives each screen a shared shell: setContentView puts a common header layout in place and
 * inflates the requested layout into a frame under it. It then calls three hooks that subclasses
 * override, in the fixed order initVariables, initViews, loadData. The header's left area closes
 * the screen, and helper methods set the title, show the right button and toggle a loading view.
 */
package com.synerel.housekeeper.gcym;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import pub.devrel.easypermissions.EasyPermissions;

public class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    protected LinearLayout ll_head;
    protected LinearLayout ll_title_left;
    protected TextView head_btn_right;
    private TextView head_title;
    private View loading_view;
    /**
     * Stored by onCreate so setContentView can pass it to initViews; a subclass must call
     * super.onCreate before setContentView or initViews receives null.
     */
    private Bundle savedInstanceState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
    }

    /** Puts the screen's layout under the shared header, then sets the screen up. */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.activity_base);
        ll_head = (LinearLayout) findViewById(R.id.ll_head);
        ll_title_left = (LinearLayout) findViewById(R.id.ll_title_left);
        head_title = (TextView) findViewById(R.id.head_title);
        head_btn_right = (TextView) findViewById(R.id.head_btn_right);
        loading_view = findViewById(R.id.base_loading);
        ll_title_left.setOnClickListener(this);
        // attachToRoot is true, so the screen's views sit inside base_content and findViewById in
        // the hooks finds them; the header views are looked up first so the hooks can already use
        // them.
        getLayoutInflater().inflate(layoutResID, (FrameLayout) findViewById(R.id.base_content), true);
        initVariables();
        initViews(savedInstanceState);
        loadData();
    }

    protected void initVariables() {
    }

    protected void initViews(Bundle savedInstanceState) {
    }

    protected void loadData() {
    }

    public void setTitleShow(String title) {
        // Works only after setContentView has run, because head_title is null until then.
        head_title.setText(title);
    }

    public void setRightBtnShow(String text) {
        head_btn_right.setText(text);
        // Only this method makes the button visible, and nothing in this class hides it again.
        head_btn_right.setVisibility(View.VISIBLE);
    }

    public void showLoadingView(boolean show) {
        // GONE rather than INVISIBLE, so the hidden loading view takes no space in the layout.
        loading_view.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** Screens that take EasyPermissions callbacks get the system's answer without forwarding it themselves. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onClick(View v) {
        // Other ids fall through, so a subclass calls super.onClick first and then checks its own
        // ids.
        if (v.getId() == R.id.ll_title_left) {
            finish();
        }
    }
}
