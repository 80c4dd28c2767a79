/*
 * Builds a shop home screen from one network request: a banner carousel, a five-column menu grid,
 * a three-column grid of recommended goods, and a tabbed pager with one child fragment per goods
 * category. getTbkData sends the request and parses the reply into an OptimizationEntity. A result
 * of 0 goes to setData, which refills lists that the adapters already hold and then notifies them.
 * Loading starts the first time the fragment becomes visible before any reply has arrived, on
 * pull-to-refresh, and on a RefreshDataEvent of type 7 delivered through EventBus. The banner,
 * menu and goods lists use one click rule, which routes each item by its act field.
 */
package com.synerel.housekeeper.gcym.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jude.rollviewpager.OnItemClickListener;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.synerel.housekeeper.gcym.BaseFragment;
import com.synerel.housekeeper.gcym.R;
import com.synerel.housekeeper.gcym.activity.GoodsListActivity;
import com.synerel.housekeeper.gcym.activity.HtmlActivity_RightShow1;
import com.synerel.housekeeper.gcym.activity.SearchListActivity;
import com.synerel.housekeeper.gcym.activity.MallDetailActivity;
import com.synerel.housekeeper.gcym.adapter.OptimazationGoodAdapter;
import com.synerel.housekeeper.gcym.adapter.OptimizationAdapter1;
import com.synerel.housekeeper.gcym.adapter.OptimizationBannerAdapter;
import com.synerel.housekeeper.gcym.adapter.OptimizationMuenAdapter;
import com.synerel.housekeeper.gcym.bean.OptimizationEntity;
import com.synerel.housekeeper.gcym.bean.RefreshDataEvent;
import com.synerel.housekeeper.gcym.bean.RefreshEvent;
import com.synerel.housekeeper.gcym.bean.URLData;
import com.synerel.housekeeper.gcym.utils.HelpClass;
import com.synerel.housekeeper.gcym.utils.HelpInfo;
import com.synerel.housekeeper.gcym.utils.PreferencesUtils;
import com.synerel.housekeeper.gcym.utils.ToastUtil;
import com.synerel.housekeeper.gcym.utils.okhttp.HttpUtilNew;
import com.synerel.housekeeper.gcym.utils.okhttp.RequestCallBack;
import com.synerel.housekeeper.gcym.utils.okhttp.RequestParams;
import com.synerel.housekeeper.gcym.utils.okhttp.UrlConfigManager;
import com.synerel.housekeeper.gcym.widgets.GridDividerItemDecoration1;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OptimizationFragment1 extends BaseFragment implements View.OnClickListener {

    private static final String STATE_SAVE_IS_HIDDEN = "CCB_IS_HIDDEN";
    private SwipeRefreshLayout refreshLayout;
    private AppBarLayout appbarLayout;
    private LinearLayout colorLayout;
    private RollPagerView bannerVp;
    private RecyclerView muenRv;
    private LinearLayout titleColorBar;
    private Toolbar toolbar;
    private LinearLayout titleBar;
    private TextView cityTxt;
    private TextView addressTxt;
    private TextView liSearch;
    private TabLayout tablayoutOptimlist;
    private ViewPager viewpagerOptimlist;
    private ImageView loadingIv;
    private RecyclerView shopRv;

    private OptimizationBannerAdapter optimizationBannerAdapter;
    private ColorPointHintView hintView;
    private List<OptimizationEntity.BannerBean> bannerInfos;
    private List<OptimizationEntity.NavcateBean> muenInfo;
    private OptimizationMuenAdapter muenAdapter;
    private OptimazationGoodAdapter goodAdapter;
    private List<OptimizationEntity.RecgoodsBean> recgoodsBeanList;
    /**
     * fragmentList and goodsInfo are handed to OptimizationAdapter1 and rebuilt together in
     * setData, one fragment per category, so index i of one list always matches index i of the
     * other.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private OptimizationAdapter1 adapter;
    private List<OptimizationEntity.GoodscateBean> goodsInfo = new ArrayList<>();
    /**
     * Set to true only by pull-to-refresh and the EventBus refresh, and cleared once a reply is
     * handled; setData reads it to decide whether to post RefreshEvent(6).
     */
    private boolean isRefresh = false;
    /**
     * Holds the last parsed reply, or null when the reply could not be parsed.
     */
    private OptimizationEntity entity;

    /**
     * Root view kept across view recreation so onCreateView can return it instead of inflating
     * again.
     */
    private View mView;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // mHasLoadedOnce and mIsVisible are inherited; mIsVisible becomes true only while the
        // fragment is visible and not yet loaded, so it is false for a visible fragment that has
        // already loaded. A failed request leaves mHasLoadedOnce false, so the next visibility
        // change tries again.
        if (getUserVisibleHint() && !mHasLoadedOnce) {
            mIsVisible = true;
            getTbkData();
        } else {
            mIsVisible = false;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // unregistered only in onDestroy, so a view created again finds this fragment registered
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // A view can have only one parent, so the cached view is detached from its old container
        // before it is returned for the new one.
        if (null != mView) {
            //判断当前的mView的父控件 不为空
            ViewGroup parent = (ViewGroup) mView.getParent();
            //判断父控件不为空，则删除掉当前mView
            if (null != parent) {
                parent.removeView(mView);
            }
            return mView;
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mView = inflater.inflate(R.layout.fragment_optimization1, container, false);
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        appbarLayout = (AppBarLayout) view.findViewById(R.id.appbar_layout);
        colorLayout = (LinearLayout) view.findViewById(R.id.color_layout);
        bannerVp = (RollPagerView) view.findViewById(R.id.banner_vp);
        muenRv = (RecyclerView) view.findViewById(R.id.muen_rv);
        titleColorBar = (LinearLayout) view.findViewById(R.id.title_color_bar);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        titleBar = (LinearLayout) view.findViewById(R.id.title_bar);
        cityTxt = (TextView) view.findViewById(R.id.city_txt);
        addressTxt = (TextView) view.findViewById(R.id.address_txt);
        liSearch = (TextView) view.findViewById(R.id.li_search);
        tablayoutOptimlist = (TabLayout) view.findViewById(R.id.tablayout_optimlist);
        viewpagerOptimlist = (ViewPager) view.findViewById(R.id.viewpager_optimlist);
        loadingIv = (ImageView) view.findViewById(R.id.loading_iv);
        shopRv = (RecyclerView) view.findViewById(R.id.shop_rv);

        liSearch.setOnClickListener(this);

        bannerInfos = new ArrayList<>();
        optimizationBannerAdapter = new OptimizationBannerAdapter(getActivity(),bannerInfos,bannerVp);
        hintView = new ColorPointHintView(getActivity(), Color.parseColor("#F08300"),Color.parseColor("#ffffff"));
        // A null hint view shows no page indicator under the banner.
        bannerVp.setHintView(null);
        // A 100-pixel gap between pages, with clipping turned off and the 25dp side margins set
        // below, shapes how neighbouring banner pages sit beside the current one.
        bannerVp.getViewPager().setPageMargin(100);
        bannerVp.getViewPager().setClipChildren(false);
        //设置广告条的尺寸比例
        FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams) bannerVp.getLayoutParams(); //取广告条当前的布局参数
        // For example, a screen 1080 pixels wide gives 1080 * 0.378 = 408.24, which the cast
        // truncates to 408. The cast above requires the banner's parent to be a FrameLayout.
        linearParams.height = (int) (HelpClass.getPhoneWidth(getActivity())*0.378);// 高度设为屏幕宽度的0.378
        bannerVp.setLayoutParams(linearParams);

        //设置两边的边距
        RelativeLayout.LayoutParams linearParams1 = (RelativeLayout.LayoutParams) bannerVp.getViewPager().getLayoutParams(); //取ViewPager当前的布局参数
        linearParams1.leftMargin = HelpClass.dip2px(getActivity(),25);// 左边距25dp
        linearParams1.rightMargin = HelpClass.dip2px(getActivity(),25);// 右边距25dp
        bannerVp.getViewPager().setLayoutParams(linearParams1);
        bannerVp.setAdapter(optimizationBannerAdapter);

        // The routing rule is shared by all three lists. "cate" opens GoodsListActivity with
        // actvar as "id". "goods" opens MallDetailActivity with actvar as "goodsid". "link" opens
        // the web page activity with the stored ssid appended. Any other act does nothing.
        bannerVp.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                OptimizationEntity.BannerBean bannerBean = bannerInfos.get(position);
                if("cate".equals(bannerBean.getAct())){
                    Intent intent = new Intent(getActivity(), GoodsListActivity.class);
                    intent.putExtra("id",bannerBean.getActvar());
                    startActivity(intent);
                }else if("goods".equals(bannerBean.getAct())){
                    Intent intent = new Intent(getContext(), MallDetailActivity.class);
                    intent.putExtra("goodsid", bannerBean.getActvar());
                    startActivity(intent);
                }else if("link".equals(bannerBean.getAct())){
                    Intent intent = new Intent(getActivity(), HtmlActivity_RightShow1.class);
                    String ssid = PreferencesUtils.getString(getActivity(), "ssid");
                    String actvar = bannerBean.getActvar();
                    // The ssid is joined with "&" when the link already has a query and with "?"
                    // otherwise. For example, "page?a=1" becomes "page?a=1&ssid=abc", and "page"
                    // becomes "page?ssid=abc".
                    if(actvar.contains("?")){
                        intent.putExtra("webUrl", actvar + "&ssid=" + ssid);
                    }else{
                        intent.putExtra("webUrl", actvar + "?ssid=" + ssid);
                    }
                    intent.putExtra("title", "");
                    startActivity(intent);
                }

            }
        });

        // Five menu entries per row.
        muenRv.setLayoutManager(new GridLayoutManager(getActivity(),5));
        muenInfo = new ArrayList<>();
        muenAdapter = new OptimizationMuenAdapter(getActivity(),muenInfo);
        muenRv.setAdapter(muenAdapter);
        muenAdapter.setOnItemClickListener(new OptimizationMuenAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                OptimizationEntity.NavcateBean navcateBean = muenInfo.get(position);
                if("cate".equals(navcateBean.getAct())){
                    Intent intent = new Intent(getActivity(), GoodsListActivity.class);
                    intent.putExtra("id",navcateBean.getActvar());
                    startActivity(intent);
                }else if("goods".equals(navcateBean.getAct())){
                    Intent intent = new Intent(getContext(), MallDetailActivity.class);
                    intent.putExtra("goodsid", navcateBean.getActvar());
                    startActivity(intent);
                }else if("link".equals(navcateBean.getAct())){
                    Intent intent = new Intent(getActivity(), HtmlActivity_RightShow1.class);
                    String ssid = PreferencesUtils.getString(getActivity(), "ssid");
                    String actvar = navcateBean.getActvar();
                    if(actvar.contains("?")){
                        intent.putExtra("webUrl", actvar + "&ssid=" + ssid);
                    }else{
                        intent.putExtra("webUrl", actvar + "?ssid=" + ssid);
                    }
                    intent.putExtra("title", "");
                    startActivity(intent);
                }
            }
        });

        recgoodsBeanList = new ArrayList<>();
        goodAdapter = new OptimazationGoodAdapter(getActivity(),recgoodsBeanList);
        // Recommended goods are laid out three per row, with a 14dp divider drawn between cells.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        shopRv.setLayoutManager(layoutManager);
        GridDividerItemDecoration1 itemDecoration = new GridDividerItemDecoration1(HelpClass.dip2px(getActivity(),14), getResources().getColor(R.color.black_20));
        shopRv.addItemDecoration(itemDecoration);
        shopRv.setAdapter(goodAdapter);
        goodAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is read from the adapter's own data. That data is recgoodsBeanList,
                // because setData refills this same list in place.
                OptimizationEntity.RecgoodsBean recgoodsBean = goodAdapter.getData().get(position);
                if("cate".equals(recgoodsBean.getAct())){
                    Intent intent = new Intent(getActivity(), GoodsListActivity.class);
                    intent.putExtra("id",recgoodsBean.getActvar());
                    startActivity(intent);
                }else if("goods".equals(recgoodsBean.getAct())){
                    Intent intent = new Intent(getContext(), MallDetailActivity.class);
                    intent.putExtra("goodsid", recgoodsBean.getActvar());
                    startActivity(intent);
                }else if("link".equals(recgoodsBean.getAct())){
                    Intent intent = new Intent(getActivity(), HtmlActivity_RightShow1.class);
                    String ssid = PreferencesUtils.getString(getActivity(), "ssid");
                    String actvar = recgoodsBean.getActvar();
                    if(actvar.contains("?")){
                        intent.putExtra("webUrl", actvar + "&ssid=" + ssid);
                    }else{
                        intent.putExtra("webUrl", actvar + "?ssid=" + ssid);
                    }
                    intent.putExtra("title", "");
                    startActivity(intent);
                }
            }
        });
        // Scrollable tab mode lets the row of category tabs grow wider than the screen.
        tablayoutOptimlist.setupWithViewPager(viewpagerOptimlist);
        adapter = new OptimizationAdapter1(getChildFragmentManager(), fragmentList, goodsInfo);
        viewpagerOptimlist.setAdapter(adapter);
        tablayoutOptimlist.setTabMode(TabLayout.MODE_SCROLLABLE);

        // verticalOffset is 0 when the app bar is fully expanded and negative once it starts to
        // collapse. Swipe-to-refresh is enabled only at full expansion, so a downward drag in a
        // collapsed state scrolls the bar back instead of refreshing. While a refresh is running
        // it is left enabled so the spinner is not cut off.
        appbarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if(verticalOffset>=0){
                    refreshLayout.setEnabled(true);
                }else {
                    if (!refreshLayout.isRefreshing()) {
                        refreshLayout.setEnabled(false);
                        refreshLayout.setRefreshing(false);
                    }
                }
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Marking the load as a refresh makes setData post RefreshEvent(6) after the
                // category pages are rebuilt.
                isRefresh = true;
                refreshLayout.setRefreshing(true);
                getTbkData();
            }
        });
        //搜索
        liSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchListActivity.class);
                startActivity(intent);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(RefreshDataEvent event){
        // Only type 7 reloads. The same 7 is passed to HelpInfo.tosumbitData when the server
        // answers 97.
        if(7==event.getType()){
            isRefresh = true;
            refreshLayout.setRefreshing(true);
            getTbkData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in onCreateView. A recreated view therefore finds the
        // fragment still registered and does not register it twice.
        EventBus.getDefault().unregister(this);
    }

    private void getTbkData() {
        // The endpoint is looked up by the key "tbknew" and sent with no parameters.
        URLData customData = UrlConfigManager.getURLData(getActivity(), "tbknew");
        RequestParams params = new RequestParams();
        HttpUtilNew.send(getActivity(),customData,params , new RequestCallBack<String>() {

            @Override
            public void onFailure(Exception e, String error) {
                // A failure stops the spinner but leaves isRefresh and mHasLoadedOnce unchanged. A
                // pending refresh flag therefore carries over to the next successful reply.
                ToastUtil.showShort(getActivity(),"网络异常，请稍后尝试");
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                // an unreadable answer is taken as none
                try {
                    entity = gson.fromJson(response, OptimizationEntity.class);
                } catch (JsonSyntaxException e) {
                    entity = null;
                }
                if(entity!=null ){
                    // Only result 0 updates the screen. For 97, the stored card number and
                    // password (empty strings when missing) are passed with type 7 to
                    // HelpInfo.tosumbitData. Any other result changes nothing on screen.
                    if(entity.getResult()==0){
                        setData(entity);
                    }else if(entity.getResult()==97){
                        String cardno = PreferencesUtils.getString(getActivity(), "cardno", "");
                        String cardpwd = PreferencesUtils.getString(getActivity(), "cardpwd", "");
                        HelpInfo.tosumbitData(getActivity(),7,cardno,cardpwd);
                    }
                }else{
                    ToastUtil.showShort(getActivity(),"网络异常，请稍后尝试");
                }
                // This runs for every reply, including unparsable ones and nonzero results. The
                // spinner stops and the fragment counts as loaded either way.
                refreshLayout.setRefreshing(false);
                isRefresh = false;
                mHasLoadedOnce=true;
            }
        });

    }

    /**
     * Each section is replaced only when the reply contains it, so a null section keeps what is
     * already shown. The lists are cleared and refilled in place rather than reassigned, because
     * the adapters built in initView hold these same instances.
     */
    private void setData(OptimizationEntity entity) {
        //banner数据
        if(entity.getBanner()!=null){
            bannerInfos.clear();
            bannerInfos.addAll(entity.getBanner());
            optimizationBannerAdapter.notifyDataSetChanged();
        }
        //菜单数据
        if(entity.getNavcate()!=null){
            muenInfo.clear();
            muenInfo.addAll(entity.getNavcate());
            muenAdapter.notifyDataSetChanged();
        }

        //推荐数据
        if(entity.getRecgoods()!=null){
            recgoodsBeanList.clear();
            recgoodsBeanList.addAll(entity.getRecgoods());
            goodAdapter.notifyDataSetChanged();
        }

        if(entity.getGoodscate()!=null ){
            goodsInfo.clear();
            goodsInfo.addAll(entity.getGoodscate());
            fragmentList.clear();
            // Each category becomes one FragmentFuYong1 built from that category's actvar. For
            // example, a reply with four categories produces four tabs and four pages.
            for(int i=0;i<goodsInfo.size();i++){
                Fragment fragment =  FragmentFuYong1.newInstance(goodsInfo.get(i).getActvar());
                fragmentList.add(fragment);
            }
            adapter.notifyDataSetChanged();
            if (isRefresh){
                // Only refreshes post this event, and only after the new child fragments are in
                // place. A first load does not post it.
                EventBus.getDefault().post(new RefreshEvent(6));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the search view is handled here. Other ids fall through and do nothing.
        switch (v.getId()){
            case R.id.li_search:
                Intent intent = new Intent(getActivity(), SearchListActivity.class);
                startActivity(intent);
                break;
        }
    }
}
