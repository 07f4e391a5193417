/*
 * Shows a paged, pull-to-refresh list of organizations filtered by a top-level category, an
 * optional subcategory, a street and a sort order, along with the current city taken from the
 * shared application object. onActivityCreated reads the category list and the preselected index
 * from the hosting SelectOrgActivity, paints the header gradient and loads page one. The popups
 * change the filter fields (parentTypeId, typeId, street, sortType) and then call autoRefresh; its
 * onRefresh listener reloads page one through loadOrgList. EventBus registration in
 * onActivityCreated is paired with unregistration in onDestroy, so subcribeEvent only receives
 * city-change events while the fragment lives.
 */
package com.telnoro.children.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.telnoro.children.R;
import com.telnoro.children.adapter.HomeOrgListAdapter;
import com.telnoro.children.api.ApiListener;
import com.telnoro.children.api.ApiService;
import com.telnoro.children.api.resp.OrgListResp;
import com.telnoro.children.base.BFragment;
import com.telnoro.children.bean.ItemBean;
import com.telnoro.children.event.SelectOrgEvent;
import com.telnoro.children.popup.ChildOrgTypePopup;
import com.telnoro.children.popup.DistancePopup;
import com.telnoro.children.popup.LocationPopup;
import com.telnoro.children.popup.OrgTypePopup;
import com.telnoro.children.ui.activity.OrgDetailActivity;
import com.telnoro.children.ui.activity.SearchActivity;
import com.telnoro.children.ui.activity.SelectCityActivity;
import com.telnoro.children.ui.activity.SelectOrgActivity;
import com.telnoro.children.utils.Log;
import com.telnoro.children.utils.PageHelper;
import com.telnoro.children.view.CusRefreshLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 选择机构
 */

public class SelectOrgFragment extends BFragment {






    //////////////////////////////////机构列表部分

    private ListView lvOrg;
    private FrameLayout flSelect, flSearch;
    private LinearLayout llHead;
    private HomeOrgListAdapter homeOrgListAdapter;

    private TextView tvOrgTypeName, tvCity, tvBack, tvSort01, tvSort02, tvSort03;





    /**
     * Sort option index taken straight from the position clicked in DistancePopup and sent
     * unchanged to the list query; it is 0 until a choice is made.
     */
    private int sortType = 0;




    /**
     * Subcategory id; null means all subcategories of parentTypeId, and it is reset to null
     * whenever the parent category changes.
     */
    private Integer typeId;//机构类型
    private String orgTypeName;
    /**
     * A null street means no street filter, which also makes loadOrgList send a within radius of
     * 1000000.
     */
    private String street, cityName;


    //下边是弹出框部分
    private OrgTypePopup orgTypePopup;
    private ChildOrgTypePopup childOrgTypePopup;
    private LocationPopup locationPopup;
    private DistancePopup distancePopup;
    private SelectOrgActivity selectOrgActivity;

    List<ItemBean> orgTypeList;
    private int position;//从前边页面过来,机构类型需要默认选中的标志
    /**
     * Id of the selected top-level category, read from orgTypeList and sent with every list query.
     */
    private int parentTypeId;
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventBus.getDefault().register(this);
        selectOrgActivity=(SelectOrgActivity) getActivity();
        cityName=application.cityName;
        homeOrgListAdapter = new HomeOrgListAdapter(selectOrgActivity);
        pageHelper = new PageHelper();

        lvOrg.setAdapter(homeOrgListAdapter);
        // Both values come from the host activity; get(position) throws if the list has no entry
        // at that index.
        orgTypeList=selectOrgActivity.orgTypeList;
        position=selectOrgActivity.position;
        parentTypeId=orgTypeList.get(position).getId();
        orgTypeName=orgTypeList.get(position).getName();


        setHeadBackground(position);



        tvCity.setText(cityName + "▼");
        tvOrgTypeName.setText(orgTypeName + "▼");
        // The first page is fetched directly here instead of through the refresh layout.
        loadOrgList(false);
    }



    /**
     * 设置背景获取背景颜色
     */
    private void setHeadBackground(int position) {

        // other1 and other2 of the item hold color strings for Color.parseColor, such as
        // "#FF8800"; a missing, non-string or malformed value throws, is logged, and the header
        // keeps its previous background.
        try {
            ItemBean itemBean = orgTypeList.get(position);
            //获取开始颜色和结束颜色
            int startColor=Color.parseColor((String) itemBean.getOther1());
            int endColor=Color.parseColor((String) itemBean.getOther2());
            GradientDrawable gradientDrawable=new GradientDrawable();
            gradientDrawable.setColors(new int[] { startColor, endColor });
            gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            llHead.setBackground(gradientDrawable);
        }catch (Exception e){
            Log.error("设置背景错误",e);
        }

        // Runs even when the gradient failed, so the host activity's header always follows the
        // same index.
        selectOrgActivity.setHeadBackground(position);
    }

    /**
     * A null street shows "全部" (all); autoRefresh then fires onRefresh, which reloads page one
     * with the new street.
     */
    public void byStreet(String latitude, String longitude, String street) {
        this.street = street;
        if (street == null) tvSort01.setText("全部" + "▼");
        else tvSort01.setText(street + "▼");
        cusRefreshLayout.autoRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private PageHelper pageHelper;

    /**
     * With append true it asks for the page after the last one loaded (e.g. page 2 after page 1)
     * and adds the rows; with false it asks for page 1 and replaces them. City id and coordinates
     * come from the shared application object.
     */
    public void loadOrgList(final boolean append) {
        int curPage = append ? pageHelper.getCurPage() + 1 : 1;
        Log.error("查询机构"+application.locationCityId);
        Integer within = null;
        // Without a street filter a within radius of 1000000 is sent; with a street, within stays
        // null.
        if (this.street == null) within = 1000000;
        ApiService.apiService(application).orgListCondition(curPage, pageHelper.getPageSize(),  application.locationCityId,parentTypeId, typeId, application.lng, application.lat, within, sortType, street, new ApiListener<OrgListResp>() {

            @Override
            public void onSuccess(OrgListResp response) {
                OrgListResp.DataBean dataBean = response.getData();
                if (dataBean != null) {
                    // The page number and total returned by the server, not the page that was
                    // requested, drive the next load-more.
                    pageHelper.setCurPage(dataBean.getPageNum());// 查询分页信息, 并以此为依据
                    pageHelper.setTotalCount(dataBean.getTotal());
                    List<OrgListResp.DataBean.ListBean> list = dataBean.getList();
                    if (append) {// 是否追加数据
                        homeOrgListAdapter.addDataList(list);
                    } else {
                        Log.error("什么鬼" + JSON.toJSONString(list));
                        homeOrgListAdapter.setDataList(list);
                    }
                }
                // These calls run even when data is null, so the refresh or load-more indicator
                // always stops.
                homeOrgListAdapter.notifyDataSetChanged();
                cusRefreshLayout.finishLoadMore();
                cusRefreshLayout.finishRefresh();
                Log.error("----成功了");
            }

            @Override
            public void onFailure(OrgListResp response, String info) {
                // A failed first-page load empties the list, so the empty view set in initUI
                // appears; a failed load-more keeps the rows already loaded.
                if (!append) {
                    homeOrgListAdapter.clear();
                }
                homeOrgListAdapter.notifyDataSetChanged();
                cusRefreshLayout.finishLoadMore();
                cusRefreshLayout.finishRefresh();
                Log.error("------失败了");
            }



        });
    }


    /**
     * Dispatches clicks from the views registered in setOnClickListener; most popups are built on
     * first click and reused afterwards.
     */
    @Override
    public void noDoubleClick(View view) {
        switch (view.getId()) {
            case R.id.flSearch:
                startActivity(new Intent(application, SearchActivity.class));
                break;

            case R.id.tvBack: {
                getActivity().finish();
                break;
            }
            case R.id.tvCity: {
                Intent intent = new Intent(application, SelectCityActivity.class);
                // className tells SelectCityActivity which screen opened it.
                intent.putExtra("className", "SelectOrgActivity");
                startActivity(intent);
                break;
            }

            case R.id.tvOrgTypeName:
                if (orgTypePopup == null) {
                    orgTypePopup = new OrgTypePopup(selectOrgActivity) {
                        @Override
                        public void onClickItem(int position) {
                            // Choosing a parent category updates both headers, resets the
                            // subcategory to all, and replaces childOrgTypePopup with a new one
                            // loaded for the new parentTypeId, so the tvSort02 popup lists the
                            // current parent's subcategories.
                            setHeadBackground(position);
                            ItemBean itemBean= orgTypeList.get(position);
                            orgTypeName = itemBean.getName();
                            parentTypeId=itemBean.getId();
                            tvSort02.setText("全部" + "▼");
                            typeId=null;
                            childOrgTypePopup=new ChildOrgTypePopup(selectOrgActivity) {
                                //将父类的点击事件带过来,然后再复写
                                @Override
                                public void onClickItem(Integer id, String name) {
                                    if (name == null) {
                                        tvSort02.setText("全部" + "▼");
                                        typeId = null;
                                        cusRefreshLayout.autoRefresh();
                                    } else {
                                        tvSort02.setText(name + "▼");
                                        typeId = id;
                                        cusRefreshLayout.autoRefresh();

                                    }
                                }
                        };         childOrgTypePopup.loadData(parentTypeId);

                            tvOrgTypeName.setText(orgTypeName + "▼");
                            cusRefreshLayout.autoRefresh();
                            orgTypePopup.hide();
                        }
                    };
                    // Names are added in orgTypeList order, so a popup index maps straight back to
                    // orgTypeList.get(index).
                    for (ItemBean itemBean:orgTypeList) {
                        orgTypePopup.addData(itemBean.getName());
                    }
                                      // Only set when the popup is first built, so it marks the
                                      // category passed in from the host activity.
                                      orgTypePopup.setCheckPosition(position);
                }
                orgTypePopup.show(tvBack);
                break;




            case R.id.tvSort01:
                if (locationPopup == null) {
                    // Built with the city id current at first click; later city changes reload its
                    // areas in subcribeEvent.
                    locationPopup = new LocationPopup(selectOrgActivity, application.locationCityId);
                }
                locationPopup.show(tvSort01);
                break;
            case R.id.tvSort02:
                // Only built here if no parent category choice has already created one.
                if (childOrgTypePopup == null) {
                    childOrgTypePopup = new ChildOrgTypePopup(selectOrgActivity) {
                        //将父类的点击事件带过来,然后再复写
                        @Override
                        public void onClickItem(Integer id, String name) {
                            if (name == null) {
                                tvSort02.setText("全部" + "▼");
                                typeId = null;
                                cusRefreshLayout.autoRefresh();
                            } else {
                                tvSort02.setText(name + "▼");
                                typeId = id;
                                cusRefreshLayout.autoRefresh();

                            }
                        }
                    };
                   childOrgTypePopup.loadData(parentTypeId);
                }
                childOrgTypePopup.show(tvSort02);
                break;
            case R.id.tvSort03:
                if (distancePopup == null) {
                    distancePopup = new DistancePopup(selectOrgActivity) {
                        @Override
                        public void onClickItem(int position, String name) {
                            // The clicked index becomes sortType unchanged; for example position 2
                            // sends sortType 2.
                            sortType = position;
                            tvSort03.setText(name + "▼");
                            cusRefreshLayout.autoRefresh();
                        }
                    };
                }
                distancePopup.show(tvSort03);
                break;

        }
    }







    /**
     * Only msgType 1 is handled: it rereads cityName from the application, and if autoRefresh
     * returns false it loads page one directly, so the list still matches the new city.
     */
    @Subscribe
    public void subcribeEvent(SelectOrgEvent selectOrgEvent) {
        switch (selectOrgEvent.msgType) {
            case 1:
                Log.error("切换");
                cityName = application.cityName;
                tvCity.setText(cityName + "▼");
                if (!cusRefreshLayout.autoRefresh()) {
                    loadOrgList(false);
                }
                if (locationPopup != null) {
                    locationPopup.loadArea(application.locationCityId);
                }
                break;
        }
    }



    private CusRefreshLayout cusRefreshLayout;

    @Override
    public void initUI(View view) {
        lvOrg = (ListView) view.findViewById(R.id.lvOrg);
        lvOrg.setEmptyView(view.findViewById(R.id.rlEmpty));

        cusRefreshLayout = (CusRefreshLayout) view.findViewById(R.id.cusRefreshLayout);
        // A pull-down or a call to autoRefresh reaches onRefresh and reloads page one; pulling up
        // loads the next page.
        cusRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadOrgList(true);

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadOrgList(false);
            }
        });

        tvOrgTypeName = (TextView) view.findViewById(R.id.tvOrgTypeName);
        tvCity = (TextView) view.findViewById(R.id.tvCity);
        tvBack = (TextView) view.findViewById(R.id.tvBack);
        llHead = (LinearLayout) view.findViewById(R.id.llHead);
        tvSort01 = (TextView) view.findViewById(R.id.tvSort01);
        tvSort02 = (TextView) view.findViewById(R.id.tvSort02);
        tvSort03 = (TextView) view.findViewById(R.id.tvSort03);
        flSelect = (FrameLayout) view.findViewById(R.id.flSelect);
        flSearch = (FrameLayout) view.findViewById(R.id.flSearch);


        lvOrg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter item is cast to ListBean, and its id is passed as orgId to the
                // detail screen.
                OrgListResp.DataBean.ListBean orgBean = (OrgListResp.DataBean.ListBean) homeOrgListAdapter.getItem(position);
                Intent intent = new Intent(selectOrgActivity, OrgDetailActivity.class);
                intent.putExtra("orgId", orgBean.getId());
                startActivity(intent);
            }
        });

    }

    @Override
    public void setOnClickListener() {
        tvBack.setOnClickListener(this);
        tvSort01.setOnClickListener(this);
        tvSort02.setOnClickListener(this);
        tvSort03.setOnClickListener(this);
        tvOrgTypeName.setOnClickListener(this);
        flSearch.setOnClickListener(this);
        tvCity.setOnClickListener(this);
    }


    @Override
    public int layoutId() {
        return R.layout.select_org_fragment;
    }
}
