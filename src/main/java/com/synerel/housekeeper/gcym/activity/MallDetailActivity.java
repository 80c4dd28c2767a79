/*
 * Shows the detail page of one mall item. It fetches the item by the goodsid intent extra and
 * fills the price, sales, points, banner pictures and HTML description. It also keeps the item's
 * color list, and the size list of the first color, in fields. A specs popup lets the user pick
 * color, size and quantity; it is built on first use and then reused. The click that opens it sets
 * popType, which decides which buttons the popup shows and what confirming does: opening
 * ConfirmationOrderActivity or posting to the cart. Items with no colors skip the popup in both
 * the buy and add-to-cart paths.
 */
package com.synerel.housekeeper.gcym.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.synerel.housekeeper.gcym.BaseActivity;
import com.synerel.housekeeper.gcym.R;
import com.synerel.housekeeper.gcym.adapter.ColorRvAdapter;
import com.synerel.housekeeper.gcym.adapter.GoodsDetailBannerAdapter;
import com.synerel.housekeeper.gcym.adapter.MallDetailAdapter;
import com.synerel.housekeeper.gcym.adapter.SizeRvAdapter;
import com.synerel.housekeeper.gcym.bean.MallDetailEntity;
import com.synerel.housekeeper.gcym.bean.URLData;
import com.synerel.housekeeper.gcym.utils.HelpClass;
import com.synerel.housekeeper.gcym.utils.ToastUtil;
import com.synerel.housekeeper.gcym.utils.okhttp.HttpUtilNew;
import com.synerel.housekeeper.gcym.utils.okhttp.RequestCallBack;
import com.synerel.housekeeper.gcym.utils.okhttp.RequestParams;
import com.synerel.housekeeper.gcym.utils.okhttp.UrlConfigManager;
import com.synerel.housekeeper.gcym.widgets.CustomPopWindow;
import com.synerel.housekeeper.gcym.widgets.recyclermanager.FlowLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//商城详情
public class MallDetailActivity extends BaseActivity {

    private TextView mPushTv,mPriceTxt,mSoldNumsTxt,mBpriceTxt,mNamteTxt,mContentTxt,pointsTxt;
    private RollPagerView mRollpageviewCommoditydetail;
    private RecyclerView detailRv;
    private WebView detailWv;
    private ImageView imageBack;
    private TextView shopCarTv;
    private TextView addCarTv;
    /**
     * Overwritten in initVariables by the "goodsid" extra, which is null if the starting intent
     * did not include it; loadDataList and both purchase paths send this value.
     */
    private String goodsid = "";
    private RelativeLayout specsRl;
    private TextView sizeTv;
    private GoodsDetailBannerAdapter goodsDetailAdapter;
    /**
     * The same list instance is handed to the banner adapter, so setData only needs addAll plus
     * notifyDataSetChanged to refresh the carousel.
     */
    private List<String> picinfo;
    /**
     * Shared by reference with MallDetailAdapter in initData.
     */
    private List<String> infos;
    private MallDetailAdapter adapter;
    //颜色尺码
    private ImageView mCancleIv,mHintIv;
    private TextView mPriceTv,mStockTv,mHintTv,mTagTv,mTagTv1;
    private RecyclerView mColorRv,mSizeRv;
    private ImageView mAddIv,mSubIv;
    private TextView mNumsTv,mOkTv;
    private View mLineV,mLineV1;
    private CustomPopWindow specsPop;
    private ColorRvAdapter colorRvAdapter;
    private SizeRvAdapter sizeRvAdapter;
    /**
     * Holds the sizes of the currently chosen color; the list is shared with SizeRvAdapter and
     * refilled in place whenever the color changes.
     */
    private List<MallDetailEntity.SizeBean.SizeListBean> sizeInfos = new ArrayList<>();
    /**
     * Filled from the response in setData and shared with ColorRvAdapter; its emptiness decides
     * whether buy and add-to-cart open the popup at all.
     */
    private List<MallDetailEntity.SizeBean> colorInfos = new ArrayList<>();
    private View specsView;
    /**
     * Index of the checked size, so the next valid tap can uncheck it before checking the new one;
     * reset to 0 on a color change.
     */
    private int sizePos = 0;
    private int colorPos = 0;
    /**
     * Quantity sent as "nums" when adding to the cart; the minus button never lowers it below 1.
     */
    private int nums = 1;
    //弹出框附带的功能：1、仅仅选择尺码  2、点击购买跳转  3、点击添加购物车
    private int popType = 1;
    /**
     * sid is the chosen size's id, sent as size_id and passed as the "sid" extra; color and size
     * are display names joined into the specs row text; size also works as the "a size is chosen"
     * flag.
     */
    private String sid,color,size,cid;
    private LinearLayout buyLy;
    private TextView addCarBtn,buyBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_detail);
        // The header is hidden, but ll_head is still used as the anchor for the specs popup in
        // showAsDropDown.
        ll_head.setVisibility(View.GONE);
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        // goodsid must be set before loadDataList reads it at the end of initViews.
        goodsid = getIntent().getStringExtra("goodsid");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        mPushTv = (TextView) findViewById(R.id.push_tv);
        mRollpageviewCommoditydetail = (RollPagerView) findViewById(R.id.rollpageview_commoditydetail);
        mPriceTxt = (TextView) findViewById(R.id.price_txt);
        mSoldNumsTxt = (TextView) findViewById(R.id.sold_nums_txt);
        mBpriceTxt = (TextView) findViewById(R.id.bprice_txt);
        mNamteTxt = (TextView) findViewById(R.id.namte_txt);
        mContentTxt = (TextView) findViewById(R.id.content_txt);
        pointsTxt = (TextView) findViewById(R.id.points_txt);

        detailRv = (RecyclerView) findViewById(R.id.metarial_detail_rv);
        imageBack = (ImageView) findViewById(R.id.image_back);
        detailWv = (WebView) findViewById(R.id.detail_wv);
        shopCarTv = (TextView) findViewById(R.id.shop_car_tv);
        addCarTv = (TextView) findViewById(R.id.add_car_tv);

        specsRl = (RelativeLayout) findViewById(R.id.specs_rl);
        sizeTv = (TextView) findViewById(R.id.size_tv);

        //原价加删除线
        mBpriceTxt.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        mPushTv.setOnClickListener(this);
        imageBack.setOnClickListener(this);
        shopCarTv.setOnClickListener(this);
        addCarTv.setOnClickListener(this);
        specsRl.setOnClickListener(this);

        initData();

        initWebView();

        loadDataList();

    }

    /**
     * Creates the banner and detail-list adapters over empty lists, which later responses fill in
     * place.
     */
    private void initData(){
        picinfo = new ArrayList<>();
        goodsDetailAdapter = new GoodsDetailBannerAdapter(mRollpageviewCommoditydetail,picinfo,this);
        mRollpageviewCommoditydetail.setAdapter(goodsDetailAdapter);
        // Makes the banner square: its height is set to the screen width, so a 1080 px wide phone
        // gets a 1080 px tall banner. The cast needs the banner's parent to be a LinearLayout.
        int width = HelpClass.getPhoneWidth(this);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mRollpageviewCommoditydetail.getLayoutParams();
        params.height = width;
        mRollpageviewCommoditydetail.setLayoutParams(params);

        //设置动画时长
        mRollpageviewCommoditydetail.setAnimationDurtion(500);
        //设置指示器
        ColorPointHintView colorPointHintView = new ColorPointHintView(this, Color.parseColor("#f6ab00"), Color.parseColor("#fffbcc"));
        mRollpageviewCommoditydetail.setHintView(colorPointHintView);
        mRollpageviewCommoditydetail.setHintView(null);

        infos = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        detailRv.setLayoutManager(manager);
        adapter = new MallDetailAdapter(this,infos);
        detailRv.setAdapter(adapter);
    }



    /**
     * Sets up the WebView that renders the item's HTML description from setData, with JavaScript,
     * DOM storage and automatic image loading on, and scrollbars hidden.
     */
    private void initWebView(){
        WebSettings webSettings = detailWv.getSettings();
        webSettings.setSupportZoom(false);//设置不支持缩放
        webSettings.setBlockNetworkImage(false);

        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);//设置不显示缩放按钮
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        //设置是否开启本地DOM存储
        webSettings.setDomStorageEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        // The mixed-content setting is applied only on API levels above 21.
        if (android.os.Build.VERSION.SDK_INT > 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        detailWv.setVerticalScrollBarEnabled(false);
        detailWv.setVerticalScrollbarOverlay(false);
        detailWv.setHorizontalScrollBarEnabled(false); //隐藏滚动条水平
        detailWv.setHorizontalScrollbarOverlay(false);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.push_tv:
                // With colors, popType 2 makes the popup's confirm button open the order page.
                // Without colors, the order page gets only goodsid and type 1, no sid.
                if(colorInfos != null && colorInfos.size() > 0){
                    popType = 2;
                    showSpecsPop();
                }else{
                    Intent intent = new Intent(this,ConfirmationOrderActivity.class);
                    intent.putExtra("goodsid",goodsid);
                    intent.putExtra("type",1);
                    startActivity(intent);
                }
                break;
            case R.id.image_back:
                finish();
                break;
            case R.id.shop_car_tv:
                startActivity(new Intent(this,ShoppingCartActivity1.class));
                break;
            case R.id.add_car_tv:
                // Without colors, Addshopcart runs at once and sends whatever sid holds, which
                // stays null until a size is tapped in the popup.
                if(colorInfos != null && colorInfos.size() > 0){
                    popType = 3;
                    showSpecsPop();
                }else {
                    Addshopcart();
                }
                break;
            case R.id.specs_rl:
                // The specs row is only visible when colors exist, so popType 1 always has data;
                // it shows the buy and add-to-cart pair instead of a single confirm button.
                popType = 1;
                showSpecsPop();
                break;
        }
    }

    /**
     * Posts goodsid and app=1 to the "getgoodsinfo" endpoint from UrlConfigManager. A result of 0
     * means success and hands the entity to setData; any other result shows the server's msg, and
     * a null entity shows the network-error toast.
     */
    private void loadDataList(){
        //网络请求
        URLData urlData = UrlConfigManager.getURLData(this, "getgoodsinfo");
        RequestParams params = new RequestParams();
        params.addBodyParameter("goodsid",goodsid);
        params.addBodyParameter("app","1");
        HttpUtilNew.send(this, urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String errMsg) {
                ToastUtil.showShort(MallDetailActivity.this,"网络异常，请稍后尝试");
            }

            @Override
            public void onResponse(String result) {

                MallDetailEntity entity = new Gson().fromJson(result,MallDetailEntity.class);
                if(entity != null){
                    if(entity.getResult() == 0){
                        setData(entity);
                    }else{
                        ToastUtil.showShort(MallDetailActivity.this,entity.getMsg());
                    }
                }else{
                    ToastUtil.showShort(MallDetailActivity.this,"网络异常，请稍后尝试");
                }
            }
        });
    }

    /**
     * Fills the page from a successful response and prepares the popup's data, checking the first
     * color and copying its sizes into sizeInfos. The specs row is shown only when the size list
     * is non-null and non-empty.
     */
    protected void setData(MallDetailEntity entity){
        if(entity.getGoodsinfo() != null){
            MallDetailEntity.GoodsinfoBean goodsinfoBean = entity.getGoodsinfo();
            //价钱
            mPriceTxt.setText("￥" + goodsinfoBean.getPrice());
            mBpriceTxt.setText("￥" + goodsinfoBean.getBprice());
            mNamteTxt.setText(goodsinfoBean.getName());
            mContentTxt.setText(goodsinfoBean.getDes());
            mSoldNumsTxt.setText("已售" + goodsinfoBean.getSale() + "份");
            pointsTxt.setText("+" + goodsinfoBean.getScore() + "积分");
            //轮播图
            if(goodsinfoBean.getPiclist() != null){
                // Appends to the list the banner adapter already holds, so the carousel shows the
                // new pictures after the notify.
                picinfo.addAll(goodsinfoBean.getPiclist());
                goodsDetailAdapter.notifyDataSetChanged();
            }
            //商品详情
            detailWv.loadDataWithBaseURL(null, entity.getGoodsinfo().getInfo(), "text/html", "utf-8", null);
        }
        if(entity.getSize() != null){
            colorInfos.clear();
            colorInfos.addAll(entity.getSize());
            if(colorInfos.size() > 0){
                // Marks color 0 as checked to match colorPos's starting value of 0, so the first
                // color tap unchecks the right item.
                colorInfos.get(0).setCheck(true);
                sizeInfos.clear();
                sizeInfos.addAll(colorInfos.get(0).getSizeList());
                specsRl.setVisibility(View.VISIBLE);
            }else{
                specsRl.setVisibility(View.GONE);
            }
        }else{
            specsRl.setVisibility(View.GONE);
        }
    }

    /**
     * Posts goodsid, nums and size_id to the "addcart" endpoint. Both result branches show the
     * server's msg, so success and rejection differ only in the text; a body that is not JSON is
     * only printed.
     */
    private void Addshopcart(){
        URLData urlData = UrlConfigManager.getURLData(MallDetailActivity.this, "addcart");
        RequestParams params = new RequestParams();
        params.addBodyParameter("goodsid",goodsid);
        params.addBodyParameter("nums",nums+"");
        params.addBodyParameter("size_id",sid);
        HttpUtilNew.send(MallDetailActivity.this, urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String errMsg) {
                ToastUtil.showShort(MallDetailActivity.this,"网络异常，请稍后尝试");
            }

            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    if(jsonObj.optInt("result") == 0){
                        ToastUtil.showShort(MallDetailActivity.this,jsonObj.getString("msg"));
                    }else{
                        ToastUtil.showShort(MallDetailActivity.this,jsonObj.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * On the first call, inflates the popup, binds its views, wires every listener and creates the
     * window. Later calls only switch the button row for the current popType and show the same
     * window again, so selections, quantity and listeners carry over between openings.
     */
    private void showSpecsPop(){
        if(specsPop == null){
            specsView = LayoutInflater.from(this).inflate(R.layout.specs_pop_layout,null);
            mCancleIv = (ImageView) specsView.findViewById(R.id.cancle_iv);
            mHintIv = (ImageView) specsView.findViewById(R.id.hint_iv);
            mPriceTv = (TextView) specsView.findViewById(R.id.price_tv);
            mStockTv = (TextView) specsView.findViewById(R.id.stock_tv);
            mHintTv = (TextView) specsView.findViewById(R.id.hint_tv);
            mTagTv = (TextView) specsView.findViewById(R.id.tag_tv);
            mColorRv = (RecyclerView) specsView.findViewById(R.id.color_rv);
            mLineV = specsView.findViewById(R.id.line_v);
            mTagTv1 = (TextView) specsView.findViewById(R.id.tag_tv1);
            mSizeRv = (RecyclerView) specsView.findViewById(R.id.size_rv);
            mLineV1 = specsView.findViewById(R.id.line_v1);
            mAddIv = (ImageView) specsView.findViewById(R.id.add_iv);
            mNumsTv = (TextView) specsView.findViewById(R.id.nums_tv);
            mSubIv = (ImageView) specsView.findViewById(R.id.sub_iv);
            mOkTv = (TextView) specsView.findViewById(R.id.ok_tv);
            buyLy = (LinearLayout) specsView.findViewById(R.id.buy_ly);
            addCarBtn = (TextView) specsView.findViewById(R.id.add_car_btn);
            buyBtn = (TextView) specsView.findViewById(R.id.buy_btn);

            // popType 1 shows buy and add-to-cart together; types 2 and 3 show a single OK button
            // whose action depends on popType.
            if(popType == 1){
                buyLy.setVisibility(View.VISIBLE);
                mOkTv.setVisibility(View.GONE);
            }else{
                buyLy.setVisibility(View.GONE);
                mOkTv.setVisibility(View.VISIBLE);
            }
            // The header starts with color 0, the one setData checked: its picture, name, cid,
            // sale price and total stock.
            if(colorInfos.size() > 0){
                MallDetailEntity.SizeBean bean = colorInfos.get(0);
                Glide.with(this).load(bean.getPic()).asBitmap().into(mHintIv);
                color = bean.getName();
                cid = bean.getCid();
                mPriceTv.setText("¥" + bean.getSalePrice());
                mStockTv.setText("库存" + bean.getTotal() + "件");
            }
            mNumsTv.setText(nums+"");
            sizeRvAdapter = new SizeRvAdapter(this,sizeInfos);
            FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
            mSizeRv.setLayoutManager(flowLayoutManager);
            mSizeRv.setAdapter(sizeRvAdapter);
            sizeRvAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Only sizes with status 1 can be selected; any other tap just redraws the
                    // list. For example, with sizePos 0, tapping position 2 (status 1) unchecks
                    // item 0, checks item 2, sets sizePos to 2, shows item 2's nums as stock and
                    // records its size and id.
                    MallDetailEntity.SizeBean.SizeListBean bean = sizeRvAdapter.getData().get(position);
                    if(bean.getStatus() == 1){
                        sizeRvAdapter.getData().get(sizePos).setCheck(false);
                        sizeRvAdapter.getData().get(position).setCheck(true);
                        sizePos = position;

                        mStockTv.setText("库存" + sizeRvAdapter.getData().get(position).getNums() + "件");
                        size = sizeRvAdapter.getData().get(position).getSize();
                        sid = sizeRvAdapter.getData().get(position).getId();
                    }
                    sizeRvAdapter.notifyDataSetChanged();
                }
            });
            colorRvAdapter = new ColorRvAdapter(this,colorInfos);
            // Colors are laid out six per row.
            GridLayoutManager manager = new GridLayoutManager(this,6);
            mColorRv.setLayoutManager(manager);
            mColorRv.setAdapter(colorRvAdapter);
            colorRvAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Switches the checked color, then swaps in that color's sizes, all unchecked,
                    // and clears size. Confirming now needs a fresh size tap. The header then
                    // shows this color's price, total stock and picture.
                    colorRvAdapter.getData().get(colorPos).setCheck(false);
                    colorRvAdapter.getData().get(position).setCheck(true);
                    colorPos = position;
                    color = colorRvAdapter.getData().get(position).getName();
                    cid = colorRvAdapter.getData().get(position).getCid();
                    sizeInfos.clear();
                    sizePos = 0;
                    sizeInfos.addAll(colorRvAdapter.getData().get(position).getSizeList());
                    for (MallDetailEntity.SizeBean.SizeListBean bean : sizeInfos){
                        bean.setCheck(false);
                    }
                    size = "";
                    // setNewData gets the same list object the adapter already holds, after it was
                    // refilled above.
                    sizeRvAdapter.setNewData(sizeInfos);
                    colorRvAdapter.notifyDataSetChanged();
                    mPriceTv.setText("¥" + colorRvAdapter.getData().get(position).getSalePrice());
                    mStockTv.setText("库存" + colorRvAdapter.getData().get(position).getTotal() + "件");
                    Glide.with(MallDetailActivity.this).load(colorRvAdapter.getData().get(position).getPic()).asBitmap().into(mHintIv);
                }
            });
            mCancleIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(specsPop != null){
                        specsPop.dissmiss();
                    }
                }
            });

            mAddIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Raising the quantity has no upper bound here; the stock figure is shown but
                    // not checked.
                    nums++;
                    mNumsTv.setText(nums+"");
                }
            });
            mSubIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(nums > 1){
                        nums--;
                        mNumsTv.setText(nums+"");
                    }
                }
            });
            mOkTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Acts only once a size is chosen. It writes e.g. "Red,L" into the specs row,
                    // then popType 2 opens the order page with sid and popType 3 adds to the cart.
                    // Since this button is hidden for popType 1, that type does nothing here.
                    if(!TextUtils.isEmpty(size)){
                        sizeTv.setText(color + "," + size);
                        if(popType == 2){
                            Intent intent = new Intent(MallDetailActivity.this,ConfirmationOrderActivity.class);
                            intent.putExtra("goodsid",goodsid);
                            intent.putExtra("sid",sid);
                            intent.putExtra("type",1);
                            startActivity(intent);
                        }else if(popType == 3){
                            Addshopcart();
                        }
                        if(specsPop != null){
                            specsPop.dissmiss();
                        }
                    }else{
                        ToastUtil.showShort(MallDetailActivity.this,"请选择尺码!");
                    }
                }
            });
            // Same size check as OK; on success it updates the specs row, opens the order page
            // with goodsid, sid and type 1, and closes the popup.
            buyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(!TextUtils.isEmpty(size)){
                        sizeTv.setText(color + "," + size);
                        Intent intent = new Intent(MallDetailActivity.this,ConfirmationOrderActivity.class);
                        intent.putExtra("goodsid",goodsid);
                        intent.putExtra("sid",sid);
                        intent.putExtra("type",1);
                        startActivity(intent);
                        if(specsPop != null){
                            specsPop.dissmiss();
                        }
                    }else{
                        ToastUtil.showShort(MallDetailActivity.this,"请选择尺码!");
                    }
                }
            });
            // Same size check; on success it updates the specs row, posts the cart request with
            // the current nums and sid, and closes the popup.
            addCarBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(!TextUtils.isEmpty(size)){
                        sizeTv.setText(color + "," + size);
                        Addshopcart();
                        if(specsPop != null){
                            specsPop.dissmiss();
                        }
                    }else{
                        ToastUtil.showShort(MallDetailActivity.this,"请选择尺码!");
                    }
                }
            });
            // Builds a full-width, content-height popup that closes on outside touches and drops
            // down under the hidden header. Storing the result makes later calls take the reuse
            // branch.
            specsPop = new CustomPopWindow.PopupWindowBuilder(this)
                    .setView(specsView)
                    .setAnimationStyle(R.style.popwin_anim_style)
                    .setTouchable(true)
                    .setFocusable(true)
                    .enableOutsideTouchableDissmiss(true)//设置点击屏幕其它地方弹出框消失
                    .size(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT)
                    .create()
                    .showAsDropDown(ll_head);
        }else{
            // The reused popup still needs its buttons switched, because popType may differ from
            // the one it was built with.
            if(popType == 1){
                buyLy.setVisibility(View.VISIBLE);
                mOkTv.setVisibility(View.GONE);
            }else{
                buyLy.setVisibility(View.GONE);
                mOkTv.setVisibility(View.VISIBLE);
            }
            specsPop.showAsDropDown(ll_head);
        }
    }

}
