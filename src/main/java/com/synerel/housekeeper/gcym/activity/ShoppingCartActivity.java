/*
 * Shows the user's cart as a list with a totals bar and an empty-cart view, and sends one-step
 * quantity changes to the server. loadData requests the cart, and a reply with result 0 goes to
 * parserData, which rebuilds dataInfo and goodsinfo and then calls initData to bind a new adapter
 * and the totals. Each minus or plus tap posts the row's id to a change endpoint. On result 0 that
 * reply goes through the same parserData path, so the screen is redrawn from the server's reply
 * rather than edited locally. The checkout button opens ConfirmationOrderActivity with type 2.
 */
package com.synerel.housekeeper.gcym.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.synerel.housekeeper.gcym.BaseActivity;
import com.synerel.housekeeper.gcym.MyApplication;
import com.synerel.housekeeper.gcym.R;
import com.synerel.housekeeper.gcym.adapter.ShoppCartAdapter;
import com.synerel.housekeeper.gcym.bean.URLData;
import com.synerel.housekeeper.gcym.callback.OnClickAddCloseListenter;
import com.synerel.housekeeper.gcym.utils.HelpClass;
import com.synerel.housekeeper.gcym.utils.HelpInfo;
import com.synerel.housekeeper.gcym.utils.PreferencesUtils;
import com.synerel.housekeeper.gcym.utils.ToastUtil;
import com.synerel.housekeeper.gcym.utils.okhttp.HttpUtilNew;
import com.synerel.housekeeper.gcym.utils.okhttp.RequestCallBack;
import com.synerel.housekeeper.gcym.utils.okhttp.RequestParams;
import com.synerel.housekeeper.gcym.utils.okhttp.UrlConfigManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingCartActivity extends BaseActivity {

    private ListView listview_shoppcart;
    private Button cart_shopp_moular;
    private ShoppCartAdapter shoppCartAdapter;
    private LinearLayout li1, li_nodata;

    /**
     * Top-level fields of the last successful reply, flattened by HelpClass.getMap. initData reads
     * sumprice and cartnums from it. It is replaced on every parse that gets that far.
     */
    private HashMap<String, String> goodsinfo = new HashMap<>();
    /**
     * One map per entry of the reply's goods array, in server order. Adapter positions index into
     * it, and the plus/minus listener reads the row id from it at tap time.
     */
    private ArrayList<HashMap<String, String>> dataInfo = new ArrayList<>();
    private TextView cart_num, cart_money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeActivity in onDestroy, so the application's activity list holds this
        // screen only while it exists.
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_shopping_cart);
        setTitleShow("购物车");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        listview_shoppcart = (ListView) findViewById(R.id.listview_shoppcart);
        cart_num = (TextView) findViewById(R.id.cart_num);
        cart_money = (TextView) findViewById(R.id.cart_money);
        cart_shopp_moular = (Button) findViewById(R.id.cart_shopp_moular);
        li1 = (LinearLayout) findViewById(R.id.li1);
        li_nodata = (LinearLayout) findViewById(R.id.li_nodata);
        // Only the checkout button is routed to this activity's onClick. The plus and minus taps
        // come through the adapter's listener set in initData.
        cart_shopp_moular.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        super.loadData();

        // The endpoint is looked up by config key, and the request carries no parameters of its
        // own.
        URLData url = UrlConfigManager.getURLData(this, "getcart_list");
        RequestParams params = new RequestParams();
        HttpUtilNew.send(this, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String msg) {
                ToastUtil.showShort(ShoppingCartActivity.this,
                        "网络异常，请稍后尝试");
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Result 0 is success. Result 97 passes the stored cardno and cardpwd (empty
                    // strings if unset) to HelpInfo.tosumbitData with 2. Any other code shows the
                    // server's msg.
                    if (jsonObject.optInt("result") == 0) {
                        parserData(response);
                    } else if (jsonObject.optInt("result") == 97) {
                        String cardno = PreferencesUtils.getString(
                                ShoppingCartActivity.this, "cardno", "");
                        String cardpwd = PreferencesUtils.getString(
                                ShoppingCartActivity.this, "cardpwd", "");
                        HelpInfo.tosumbitData(ShoppingCartActivity.this, 2,
                                cardno, cardpwd);
                    } else {
                        // If msg is absent, getString throws and the catch below only prints the
                        // trace, so no toast appears.
                        ToastUtil.showShort(ShoppingCartActivity.this,
                                jsonObject.getString("msg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 解析数据
     * @param response
     */

    private void parserData(String response) {
        try {
            // A fresh list is started on each parse. If getJSONArray or a row fails, the exception
            // skips initData, so the screen keeps its previous display while dataInfo may hold
            // only part of the rows.
            dataInfo = new ArrayList<>();
            // 将最外层数据转为json
            JSONObject all = new JSONObject(response);
            goodsinfo = HelpClass.getMap(all);

            // The goods key is required: a reply without it throws, and nothing is redrawn.
            JSONArray jsonArray = all.getJSONArray("goods");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                HashMap<String, String> data = HelpClass.getMap(jsonObject);
                dataInfo.add(data);

            }

            initData();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 处理数据
     */

    private void initData() {

        // An empty goods array hides the list and totals bar (li1) and shows the no-data layout
        // instead.
        if (dataInfo.size() > 0) {

            li1.setVisibility(View.VISIBLE);
            li_nodata.setVisibility(View.GONE);
            // A new adapter and a new plus/minus listener are built on every refresh, including
            // after each quantity change.
            shoppCartAdapter = new ShoppCartAdapter();
            shoppCartAdapter.setData(dataInfo, ShoppingCartActivity.this);
            listview_shoppcart.setAdapter(shoppCartAdapter);
            // Totals come from the server's top-level fields, not from summing the rows. A missing
            // key shows as the text null, because string concatenation turns a null into "null".
            cart_money.setText("￥" + goodsinfo.get("sumprice"));
            cart_num.setText("共" + goodsinfo.get("cartnums") + "件商品");

            /**
             * 加减监听
             */

            shoppCartAdapter.setOnClickAddCloseListenter(new OnClickAddCloseListenter() {
                @Override
                public void onItemClick(View v, int type, int position, int cartnum) {
                    // type 1 为减 2为 加
                    if (type == 1) {
                        // Any type other than 1 is treated as an add. The cartnum argument is not
                        // sent; only the row's id goes to the server, and the reply decides the
                        // new quantity.
                        addANDdelect_shoppcart(dataInfo.get(position).get("id"), "delcart_list");
                    } else {
                        addANDdelect_shoppcart(dataInfo.get(position).get("id"), "addcar_list");
                    }
                }
            });
        } else {
            li1.setVisibility(View.GONE);
            li_nodata.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 添加或减少购物车
     * @param strID 添加或减少ID
     */

    private void addANDdelect_shoppcart(String strID, final String url) {
        // url is a config key, delcart_list or addcar_list. Only the cart row id is posted, as
        // cartid.
        URLData urldata = UrlConfigManager.getURLData(this, url);
        RequestParams params = new RequestParams();
        params.addBodyParameter("cartid", strID);

        HttpUtilNew.send(this, urldata, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String msg) {
                ToastUtil.showShort(ShoppingCartActivity.this,
                        "网络异常，请稍后尝试");
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A successful reply is fed straight to parserData, so it must carry the full
                    // cart with a goods array for the screen to redraw. The 97 and error branches
                    // match loadData.
                    if (jsonObject.optInt("result") == 0) {
                        parserData(response);
                    } else if (jsonObject.optInt("result") == 97) {
                        String cardno = PreferencesUtils.getString(
                                ShoppingCartActivity.this, "cardno", "");
                        String cardpwd = PreferencesUtils.getString(
                                ShoppingCartActivity.this, "cardpwd", "");
                        HelpInfo.tosumbitData(ShoppingCartActivity.this, 2,
                                cardno, cardpwd);
                    } else {
                        ToastUtil.showShort(ShoppingCartActivity.this,
                                jsonObject.getString("msg"));

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.cart_shopp_moular:
                Intent intent = new Intent(ShoppingCartActivity.this, ConfirmationOrderActivity.class);
                // Only type 2 is passed. No selected-item list goes from this screen to the order
                // page.
                intent.putExtra("type", 2);
                startActivity(intent);
                break;

            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().removeActivity(this);
    }

}
