/*
 * Shows the cart in a RecyclerView with a check box on each row, a select-all box, money and point
 * totals computed on the device, and a manage mode for deleting checked rows. loadData fetches the
 * cart and deserializes it with Gson into ShoppingCartEntity, and setData copies its goods into
 * infos, the list the adapter was built on. Quantity taps post to a change endpoint and, on
 * success, adjust that row's nums locally instead of reloading. Check state lives on each
 * GoodsBean, and sumGoods recomputes both totals after each single check tap, a select-all check,
 * or a successful quantity change. Checkout and delete each gather the checked ids into a
 * comma-terminated string.
 */
package com.synerel.housekeeper.gcym.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.synerel.housekeeper.gcym.BaseActivity;
import com.synerel.housekeeper.gcym.MyApplication;
import com.synerel.housekeeper.gcym.R;
import com.synerel.housekeeper.gcym.adapter.ShoppCartAdapter1;
import com.synerel.housekeeper.gcym.bean.ShoppingCartEntity;
import com.synerel.housekeeper.gcym.bean.URLData;
import com.synerel.housekeeper.gcym.utils.Logger;
import com.synerel.housekeeper.gcym.utils.ToastUtil;
import com.synerel.housekeeper.gcym.utils.okhttp.HttpUtilNew;
import com.synerel.housekeeper.gcym.utils.okhttp.RequestCallBack;
import com.synerel.housekeeper.gcym.utils.okhttp.RequestParams;
import com.synerel.housekeeper.gcym.utils.okhttp.UrlConfigManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingCartActivity1 extends BaseActivity {

    private TextView mBackBtn;
    private TextView mTitleTv;
    private TextView mManngerTv;
    private LinearLayout mLi1;
    private RecyclerView mShopCarRv;
    private CheckBox mAllCheckBox;
    private TextView mCartMoney;
    private TextView mCartPoint;
    private Button mCartShoppMoular;
    private Button mDelBtn;
    private TextView hintTxt;
    private ShoppCartAdapter1 shoppCartAdapter;
    /**
     * The list handed to the adapter at construction and again through setNewData. setData and
     * delShopcar edit it in place, and onClick and sumGoods read it.
     */
    private List<ShoppingCartEntity.GoodsBean> infos;

    /**
     * 1 is checkout mode and 2 is manage (delete) mode. Only a tap on mannger_tv toggles it.
     */
    private int editTag = 1;
    /**
     * Filled afresh by each tap of the delete button and emptied after a successful delete.
     */
    private List<ShoppingCartEntity.GoodsBean> selectInfos;
    /**
     * These hold the last sums from sumGoods. They are not reset when select-all is cleared or
     * rows are deleted; in those cases only the displayed text is set to zero.
     */
    private double totalScore = 0;
    private double totalMoney = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_shopping_cart1);
        // The base layout's shared header is hidden because this layout has its own back_btn and
        // title_tv.
        ll_head.setVisibility(View.GONE);

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        mBackBtn = findViewById(R.id.back_btn);
        mTitleTv = findViewById(R.id.title_tv);
        mManngerTv = findViewById(R.id.mannger_tv);
        mLi1 = findViewById(R.id.li1);
        mShopCarRv = findViewById(R.id.shop_car_Rv);
        mAllCheckBox = findViewById(R.id.all_check_box);
        mCartMoney = findViewById(R.id.cart_money);
        mCartPoint = findViewById(R.id.cart_point);
        mCartShoppMoular = findViewById(R.id.cart_shopp_moular);
        mDelBtn = findViewById(R.id.del_btn);
        hintTxt = findViewById(R.id.text_hint);
        mCartShoppMoular.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);
        mManngerTv.setOnClickListener(this);
        mDelBtn.setOnClickListener(this);
        // This is a click listener, so isChecked already holds the state the tap switched to, and
        // setChecked only restates it. Checking all recomputes the totals from every row, while
        // clearing all writes zero totals directly without calling sumGoods.
        mAllCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d("deledd", mAllCheckBox.isChecked() + "     ");
                if (mAllCheckBox.isChecked()) {
                    mAllCheckBox.setChecked(true);
                    for (ShoppingCartEntity.GoodsBean bean : shoppCartAdapter.getData()) {
                        bean.setCheck(true);
                    }
                    shoppCartAdapter.notifyDataSetChanged();
                    sumGoods();
                } else {
                    mAllCheckBox.setChecked(false);
                    for (ShoppingCartEntity.GoodsBean bean : shoppCartAdapter.getData()) {
                        bean.setCheck(false);
                    }
                    shoppCartAdapter.notifyDataSetChanged();
                    mCartMoney.setText("¥0");
                    mCartPoint.setText("+0积分");
                }
            }
        });
        selectInfos = new ArrayList<>();
        infos = new ArrayList<>();
        // Built on the still-empty infos list, so setData can fill that same list later.
        shoppCartAdapter = new ShoppCartAdapter1(this, infos);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mShopCarRv.setLayoutManager(linearLayoutManager);
        mShopCarRv.setAdapter(shoppCartAdapter);
        shoppCartAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ShoppingCartEntity.GoodsBean bean = shoppCartAdapter.getData().get(position);
                // Unchecking a row also clears the select-all box. Checking the last unchecked row
                // does not set it.
                if (view.getId() == R.id.check_iv) {
                    if (!bean.isCheck()) {
                        bean.setCheck(true);
                        shoppCartAdapter.notifyItemChanged(position);
                    } else {
                        bean.setCheck(false);
                        shoppCartAdapter.notifyItemChanged(position);
                        mAllCheckBox.setChecked(false);
                    }
                    sumGoods();

                } else if (view.getId() == R.id.sub_iv) {
                    Logger.d("deledd", totalScore + "    sub_iv ");
                    // The row's id is posted as cartid. The position is passed so the reply can
                    // update the bean that was tapped.
                    addANDdelect_shoppcart(shoppCartAdapter.getData().get(position).getId(), "delcart_list", position);
                } else if (view.getId() == R.id.add_iv) {
                    Logger.d("deledd", totalScore + "    add_iv ");
                    addANDdelect_shoppcart(shoppCartAdapter.getData().get(position).getId(), "addcar_list", position);
                }

            }
        });


    }

    @Override
    protected void loadData() {
        URLData url = UrlConfigManager.getURLData(this, "getcart_list");
        RequestParams params = new RequestParams();
        HttpUtilNew.send(this, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String msg) {
                ToastUtil.showShort(ShoppingCartActivity1.this,
                        "网络异常，请稍后尝试");
            }

            @Override
            public void onResponse(String response) {
                // fromJson returns null for an empty body, which the else branch reports as a
                // network error.
                ShoppingCartEntity shoppingCartEntity = new Gson().fromJson(response, ShoppingCartEntity.class);
                if (shoppingCartEntity != null) {
                    if (shoppingCartEntity.getResult() == 0) {
                        setData(shoppingCartEntity);
                    } else {
                        ToastUtil.showShort(ShoppingCartActivity1.this,
                                shoppingCartEntity.getMsg());
                    }

                } else {
                    ToastUtil.showShort(ShoppingCartActivity1.this,
                            "网络异常，请稍后尝试");

                }

            }
        });
    }

    private void setData(ShoppingCartEntity shoppingCartEntity) {

        // A reply with no goods leaves the current rows untouched. infos is refilled in place
        // rather than replaced, because the adapter was created with it.
        if (shoppingCartEntity.getGoods() != null) {
            infos.clear();
            infos.addAll(shoppingCartEntity.getGoods());
            shoppCartAdapter.setNewData(infos);
            //将这些数据交给适配器并刷新
        }

    }

    /**
     * shopcarNo is the comma-terminated id list built by the delete button; for example, checked
     * ids 5 and 8 give "5,8,".
     */
    private void delShopcar(String shopcarNo) {
        URLData urldata = UrlConfigManager.getURLData(this, "delcartnew");
        RequestParams params = new RequestParams();
        params.addBodyParameter("cart_str", shopcarNo);

        HttpUtilNew.send(this, urldata, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String msg) {
                ToastUtil.showShort(ShoppingCartActivity1.this,
                        "网络异常，请稍后尝试");
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Logger.d("deledd", jsonObject.getString("result") + "    === " + jsonObject.optInt("result"));

                    // result is compared as a string; getString turns a numeric 0 into "0".
                    if ("0".equals(jsonObject.getString("result"))) {
                        // Only the beans gathered in selectInfos are removed. The totals are then
                        // shown as zero because those were the checked rows.
                        infos.removeAll(selectInfos);
                        shoppCartAdapter.notifyDataSetChanged();
                        selectInfos.clear();
                        mCartMoney.setText("¥0");
                        mCartPoint.setText("+0积分");
                        // The select-all box is cleared only when the cart is now empty; otherwise
                        // it keeps its state.
                        if (infos.size() == 0) {
                            mAllCheckBox.setChecked(false);
                        }
                    } else {
                        ToastUtil.showShort(ShoppingCartActivity1.this,
                                jsonObject.getString("msg"));

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 添加或减少购物车
     *
     * @param strID 添加或减少ID
     */

    private void addANDdelect_shoppcart(String strID, final String url, final int pos) {
        // The row itself is kept for the reply, as a delete may move or drop it before then.
        final ShoppingCartEntity.GoodsBean bean = shoppCartAdapter.getData().get(pos);
        // url is a config key, addcar_list or delcart_list, and it also picks the local change
        // made in the reply.
        URLData urldata = UrlConfigManager.getURLData(this, url);
        RequestParams params = new RequestParams();
        params.addBodyParameter("cartid", strID);

        HttpUtilNew.send(this, urldata, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String msg) {
                ToastUtil.showShort(ShoppingCartActivity1.this,
                        "网络异常，请稍后尝试");
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optInt("result") == 0) {

                        // On success, add raises nums by one. Delete lowers nums only while it is
                        // above 1, so the shown count stops at 1.
                        if ("addcar_list".equals(url)) {
                            bean.setNums(bean.getNums() + 1);
                            shoppCartAdapter.notifyDataSetChanged();
                        } else {
                            if (bean.getNums() > 1) {
                                bean.setNums(bean.getNums() - 1);
                                shoppCartAdapter.notifyDataSetChanged();
                            }
                        }
                        // Totals are recomputed whenever the server reports success, even if the
                        // local count did not change.
                        sumGoods();

                    } else {
                        ToastUtil.showShort(ShoppingCartActivity1.this,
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
            case R.id.back_btn:
                finish();
                break;
            case R.id.cart_shopp_moular:
                // The checked ids are taken in list order, each followed by a comma. If none are
                // checked, the string is empty and checkout still opens.
                StringBuilder neededCartStr = new StringBuilder();
                for (int i = 0; i < infos.size(); i++) {
                    if (infos.get(i).isCheck()) {
                        neededCartStr.append(infos.get(i).getId()).append(",");
                    }
                }
                Intent intent = new Intent(ShoppingCartActivity1.this, ConfirmationOrderActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("goodsid", neededCartStr.toString());
                startActivity(intent);
                break;
            case R.id.mannger_tv:
                // Manage mode hides the hint, the totals and the checkout button, and shows
                // delete. The point text uses INVISIBLE, so it keeps its space while the other
                // views collapse.
                if (editTag == 1) {
                    mManngerTv.setText("完成");
                    editTag = 2;
                    hintTxt.setVisibility(View.GONE);
                    mCartMoney.setVisibility(View.GONE);
                    mCartPoint.setVisibility(View.INVISIBLE);
                    mCartShoppMoular.setVisibility(View.GONE);
                    mDelBtn.setVisibility(View.VISIBLE);

                } else {
                    mManngerTv.setText("管理");
                    hintTxt.setVisibility(View.VISIBLE);
                    mCartMoney.setVisibility(View.VISIBLE);
                    mCartPoint.setVisibility(View.VISIBLE);
                    mCartShoppMoular.setVisibility(View.VISIBLE);
                    mDelBtn.setVisibility(View.GONE);
                    editTag = 1;

                }

                break;
            case R.id.del_btn:
                StringBuilder shopcarNo = new StringBuilder();
                // One loop builds both the bean list and the id string, so the rows removed on
                // success match the ids sent.
                selectInfos.clear();
                for (int i = 0; i < infos.size(); i++) {
                    if (infos.get(i).isCheck()) {
                        Logger.d("deledd", i + "   check=" + infos.get(i).isCheck());
                        selectInfos.add(infos.get(i));
                        shopcarNo.append(infos.get(i).getId()).append(",");
                    }
                }
                Logger.d("deledd", infos.size() + "     " + shopcarNo.toString());

                // This is sent even when nothing is checked, in which case the id string is empty.
                delShopcar(shopcarNo.toString());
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

    /**
     * Sums nums times price and nums times score over the checked rows, parsing price and score
     * from strings on each call. For example, two items at price 12.5 and score 3 plus one item at
     * price 4 and score 1 give ¥29.0 and +7.0积分.
     */
    private void sumGoods() {
        totalScore = 0;
        totalMoney = 0;
        for (int i = 0; i < infos.size(); i++) {
            if (infos.get(i).isCheck()) {
                totalScore += infos.get(i).getNums() * Double.parseDouble(infos.get(i).getScore());
                totalMoney += infos.get(i).getNums() * Double.parseDouble(infos.get(i).getPrice());
            }
        }
        // Shown to the cent, e.g. three pieces at 0.1 give 0.3, not 0.30000000000000004.
        mCartMoney.setText("¥" + Math.round(totalMoney * 100) / 100.0);
        mCartPoint.setText("+" + Math.round(totalScore * 100) / 100.0 + "积分");
    }
}
