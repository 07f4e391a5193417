/*
 * Shows the user's orders in a four-page ViewPager. Each page is inflated from the same layout and
 * owns its own ListView, refresh layout, OrderListAdapter and PageHelper, all kept at the same
 * index 0 to 3 in parallel arrays and lists. Selecting a page, tapping its title or indicator
 * line, or resuming the activity auto-refreshes that page. The refresh and load-more hooks call
 * loadItemData, which fetches one page of orders for that index and either replaces or appends the
 * adapter's rows. Adapter button callbacks go to private methods that open other screens or, for
 * cancel and pay, call the API first.
 */
package com.telnoro.children.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.telnoro.children.R;
import com.telnoro.children.adapter.OrderListAdapter;
import com.telnoro.children.api.ApiListener;
import com.telnoro.children.api.ApiService;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.dialog.CancelOrderDialog;
import com.telnoro.children.listener.OnRefreshLoadmoreListener;
import com.telnoro.children.response.CancelOrderResponse;
import com.telnoro.children.response.OrderBuyNowResponse;
import com.telnoro.children.response.OrderListResponse;
import com.telnoro.children.response.OrderPayPageResponse;
import com.telnoro.children.utils.DateUtils;
import com.telnoro.children.utils.PageHelper;
import com.telnoro.children.utils.ToastUtils;
import com.telnoro.children.view.CusRefreshLayout;
import com.telnoro.children.view.CusViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the BaseActivity hooks: layoutId returns the content layout, initUI binds the header and
 * tab views, setOnClickListener registers this activity for clicks, and noDoubleClick handles
 * them.
 */
public class MyOrderActivity extends BaseActivity {

    /**
     * Pager holding the four order pages; its current item decides which page onResume refreshes.
     */
    private ViewPager vpOrder;

    private LayoutInflater layoutInflater;
    /**
     * Wrapper built around vpOrder in onCreate; the page views are added to it in order, so view01
     * is position 0.
     */
    private CusViewPager cusViewPager;
    private CusRefreshLayout cusRefreshLayout01, cusRefreshLayout02, cusRefreshLayout03, cusRefreshLayout04;
    /**
     * The four refresh layouts indexed by page position, so setCurrentTilte and onResume can
     * refresh a page from its number alone.
     */
    private CusRefreshLayout[] cusRefreshLayoutArr;
    private ListView lv01, lv02, lv03, lv04;
    private OrderListAdapter orderAdapter01, orderAdapter02, orderAdapter03, orderAdapter04;
    /**
     * Adapters in page order; loadItemData picks the one to fill by the index the refresh listener
     * reports.
     */
    private List<OrderListAdapter> adapterList;

    private PageHelper pageHelper01, pageHelper02, pageHelper03, pageHelper04;
    /**
     * One paging state per page, in the same order as adapterList; each holds the last page number
     * the server returned, for the next load more.
     */
    private List<PageHelper> pageHelperList;

    private TextView tvBack, tvTitle;
    private TextView tvTitle01, tvTitle02, tvTitle03, tvTitle04;
    /**
     * Title views in page order; setCurrentTilte colors the one at the selected position.
     */
    private TextView[] titleArr;
    private View line01, line02, line03, line04;
    /**
     * Indicator lines under the titles, in the same order; only the selected one is visible.
     */
    private View[] lineArr;

    /**
     * Builds the four pages and wires row clicks, tab switching, adapters and refresh hooks, then
     * creates the page helpers. tvTitle, vpOrder and the tab views are used right after
     * super.onCreate, so they must already be bound by then.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tvTitle.setText("我的订单");
        // Built here rather than at field declaration because the TextViews and lines are only set
        // once initUI has run.
        titleArr = new TextView[]{tvTitle01, tvTitle02, tvTitle03, tvTitle04};
        lineArr = new View[]{line01, line02, line03, line04};

        cusViewPager = new CusViewPager(vpOrder);

        layoutInflater = LayoutInflater.from(this);
        // Each page is a separate inflation of the same layout, so the same ids exist in all four
        // and every lookup is made on that page's own root view.
        View view01 = layoutInflater.inflate(R.layout.myorder_list_pagerview_view, null);
        lv01 = (ListView) view01.findViewById(R.id.lv);
        cusRefreshLayout01 = (CusRefreshLayout) view01.findViewById(R.id.cusRefreshLayout);
        View view02 = layoutInflater.inflate(R.layout.myorder_list_pagerview_view, null);
        lv02 = (ListView) view02.findViewById(R.id.lv);
        cusRefreshLayout02 = (CusRefreshLayout) view02.findViewById(R.id.cusRefreshLayout);
        View view03 = layoutInflater.inflate(R.layout.myorder_list_pagerview_view, null);
        lv03 = (ListView) view03.findViewById(R.id.lv);
        cusRefreshLayout03 = (CusRefreshLayout) view03.findViewById(R.id.cusRefreshLayout);
        View view04 = layoutInflater.inflate(R.layout.myorder_list_pagerview_view, null);
        lv04 = (ListView) view04.findViewById(R.id.lv);
        cusRefreshLayout04 = (CusRefreshLayout) view04.findViewById(R.id.cusRefreshLayout);
        // A list with no rows shows its own page's rlEmpty view.
        lv01.setEmptyView(view01.findViewById(R.id.rlEmpty));
        lv02.setEmptyView(view02.findViewById(R.id.rlEmpty));
        lv03.setEmptyView(view03.findViewById(R.id.rlEmpty));
        lv04.setEmptyView(view04.findViewById(R.id.rlEmpty));

        // Must exist before setCurrentTilte(0) below, which indexes into it.
        cusRefreshLayoutArr = new CusRefreshLayout[]{cusRefreshLayout01, cusRefreshLayout02,
                cusRefreshLayout03, cusRefreshLayout04};


        // The row is read from the adapter of the same page, so list positions map one to one onto
        // that adapter's items; each click opens the course page for the order's courseId. The
        // adapter fields are assigned later in onCreate but are read only when a row is clicked.
        lv01.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OrderListResponse.DataBean.ListBean orderInfo = (OrderListResponse.DataBean.ListBean) orderAdapter01.getItem(position);
                Intent intent = new Intent(MyOrderActivity.this, CourseDetailActivity.class);
                intent.putExtra("courseId", orderInfo.getCourseId());
                startActivity(intent);
            }
        });
        lv02.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OrderListResponse.DataBean.ListBean orderInfo = (OrderListResponse.DataBean.ListBean) orderAdapter02.getItem(position);
                Intent intent = new Intent(MyOrderActivity.this, CourseDetailActivity.class);
                intent.putExtra("courseId", orderInfo.getCourseId());
                startActivity(intent);
            }
        });
        lv03.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OrderListResponse.DataBean.ListBean orderInfo = (OrderListResponse.DataBean.ListBean) orderAdapter03.getItem(position);
                Intent intent = new Intent(MyOrderActivity.this, CourseDetailActivity.class);
                intent.putExtra("courseId", orderInfo.getCourseId());
                startActivity(intent);
            }
        });
        lv04.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OrderListResponse.DataBean.ListBean orderInfo = (OrderListResponse.DataBean.ListBean) orderAdapter04.getItem(position);
                Intent intent = new Intent(MyOrderActivity.this, CourseDetailActivity.class);
                intent.putExtra("courseId", orderInfo.getCourseId());
                startActivity(intent);
            }
        });


        // The order of addView fixes the page positions 0 to 3 that the listeners, arrays and
        // lists rely on; notifyDataSetChanged makes the pager pick up the four views.
        cusViewPager.addView(view01);
        cusViewPager.addView(view02);
        cusViewPager.addView(view03);
        cusViewPager.addView(view04);
        cusViewPager.notifyDataSetChanged();

        // Only page selection is handled; scroll progress and scroll state are ignored.
        vpOrder.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every page change recolors the titles and auto-refreshes the newly shown page.
                setCurrentTilte(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Marks the first tab as current, since ViewPager does not call onPageSelected for the
        // initial page.
        setCurrentTilte(0);

        // The four adapters differ only in the adapter handed to cancelOrder, which is the one
        // redrawn after a cancel; the other actions go to shared methods that need only the order
        // row.
        orderAdapter01 = new OrderListAdapter(this) {
            @Override
            public void cancelOrder(OrderListResponse.DataBean.ListBean orderInfo) {
                MyOrderActivity.this.cancelOrder(orderInfo, orderAdapter01);
            }

            @Override
            public void payOrder(OrderListResponse.DataBean.ListBean orderInfo) {
                pay(orderInfo);
            }

            @Override
            public void againBuy(OrderListResponse.DataBean.ListBean orderInfo) {
                againOrder(orderInfo);
            }

            @Override
            public void refund(OrderListResponse.DataBean.ListBean orderInfo) {
                applyRefund(orderInfo);
            }

            @Override
            public void orderDetail(OrderListResponse.DataBean.ListBean orderInfo) {
                MyOrderActivity.this.orderDetail(orderInfo);
            }

            @Override
            public void commentOrder(OrderListResponse.DataBean.ListBean orderInfo) {
                MyOrderActivity.this.comment(orderInfo);
            }

            @Override
            public void refundDetail(OrderListResponse.DataBean.ListBean orderInfo) {
                MyOrderActivity.this.refundDetail(orderInfo);
            }
        };
        lv01.setAdapter(orderAdapter01);

        // Same routing as the first page's adapter, for page position 1.
        orderAdapter02 = new OrderListAdapter(this) {
            @Override
            public void cancelOrder(OrderListResponse.DataBean.ListBean orderInfo) {
                MyOrderActivity.this.cancelOrder(orderInfo, orderAdapter02);
            }

            @Override
            public void payOrder(OrderListResponse.DataBean.ListBean orderInfo) {
                pay(orderInfo);
            }

            @Override
            public void againBuy(OrderListResponse.DataBean.ListBean orderInfo) {
                againOrder(orderInfo);
            }

            @Override
            public void refund(OrderListResponse.DataBean.ListBean orderInfo) {
                applyRefund(orderInfo);
            }

            @Override
            public void orderDetail(OrderListResponse.DataBean.ListBean orderInfo) {
                MyOrderActivity.this.orderDetail(orderInfo);
            }

            @Override
            public void commentOrder(OrderListResponse.DataBean.ListBean orderInfo) {
                MyOrderActivity.this.comment(orderInfo);
            }

            @Override
            public void refundDetail(OrderListResponse.DataBean.ListBean orderInfo) {
                MyOrderActivity.this.refundDetail(orderInfo);
            }
        };
        lv02.setAdapter(orderAdapter02);

        // Same routing, for page position 2.
        orderAdapter03 = new OrderListAdapter(this) {
            @Override
            public void cancelOrder(OrderListResponse.DataBean.ListBean orderInfo) {
                MyOrderActivity.this.cancelOrder(orderInfo, orderAdapter03);
            }

            @Override
            public void payOrder(OrderListResponse.DataBean.ListBean orderInfo) {
                pay(orderInfo);
            }

            @Override
            public void againBuy(OrderListResponse.DataBean.ListBean orderInfo) {
                againOrder(orderInfo);
            }

            @Override
            public void refund(OrderListResponse.DataBean.ListBean orderInfo) {
                applyRefund(orderInfo);
            }

            @Override
            public void orderDetail(OrderListResponse.DataBean.ListBean orderInfo) {
                MyOrderActivity.this.orderDetail(orderInfo);
            }

            @Override
            public void commentOrder(OrderListResponse.DataBean.ListBean orderInfo) {
                MyOrderActivity.this.comment(orderInfo);
            }

            @Override
            public void refundDetail(OrderListResponse.DataBean.ListBean orderInfo) {
                MyOrderActivity.this.refundDetail(orderInfo);
            }
        };
        lv03.setAdapter(orderAdapter03);

        // Same routing, for page position 3.
        orderAdapter04 = new OrderListAdapter(this) {
            @Override
            public void cancelOrder(OrderListResponse.DataBean.ListBean orderInfo) {
                MyOrderActivity.this.cancelOrder(orderInfo, orderAdapter04);
            }

            @Override
            public void payOrder(OrderListResponse.DataBean.ListBean orderInfo) {
                pay(orderInfo);
            }

            @Override
            public void againBuy(OrderListResponse.DataBean.ListBean orderInfo) {
                againOrder(orderInfo);
            }

            @Override
            public void refund(OrderListResponse.DataBean.ListBean orderInfo) {
                applyRefund(orderInfo);
            }

            @Override
            public void orderDetail(OrderListResponse.DataBean.ListBean orderInfo) {
                MyOrderActivity.this.orderDetail(orderInfo);
            }

            @Override
            public void commentOrder(OrderListResponse.DataBean.ListBean orderInfo) {
                MyOrderActivity.this.comment(orderInfo);
            }

            @Override
            public void refundDetail(OrderListResponse.DataBean.ListBean orderInfo) {
                MyOrderActivity.this.refundDetail(orderInfo);
            }
        };
        lv04.setAdapter(orderAdapter04);

        // Same order as the pages, so adapterList.get(i) is the adapter of page i.
        adapterList = new ArrayList<>();
        adapterList.add(orderAdapter01);
        adapterList.add(orderAdapter02);
        adapterList.add(orderAdapter03);
        adapterList.add(orderAdapter04);

        // The number given to the listener comes back as index and picks the PageHelper and
        // adapter in loadItemData; the literal third argument is the order type sent to the API,
        // here the same value. refreshFinish passes false so page 1 replaces the list,
        // loadmoreFinish passes true so the next page is appended.
        cusRefreshLayout01.setOnRefreshLoadMoreListener(new OnRefreshLoadmoreListener(0) {
            @Override
            public void refreshFinish(RefreshLayout refreshlayout, int index) {
                loadItemData(false, index, 0, cusRefreshLayout01);
            }

            @Override
            public void loadmoreFinish(RefreshLayout refreshlayout, int index) {
                loadItemData(true, index, 0, cusRefreshLayout01);
            }
        });
        // Page position 1 with order type 1.
        cusRefreshLayout02.setOnRefreshLoadMoreListener(new OnRefreshLoadmoreListener(1) {
            @Override
            public void refreshFinish(RefreshLayout refreshlayout, int index) {
                loadItemData(false, index, 1, cusRefreshLayout02);
            }

            @Override
            public void loadmoreFinish(RefreshLayout refreshlayout, int index) {
                loadItemData(true, index, 1, cusRefreshLayout02);
            }
        });
        // Page position 2 with order type 2.
        cusRefreshLayout03.setOnRefreshLoadMoreListener(new OnRefreshLoadmoreListener(2) {
            @Override
            public void refreshFinish(RefreshLayout refreshlayout, int index) {
                loadItemData(false, index, 2, cusRefreshLayout03);
            }

            @Override
            public void loadmoreFinish(RefreshLayout refreshlayout, int index) {
                loadItemData(true, index, 2, cusRefreshLayout03);
            }
        });
        // Page position 3 with order type 3.
        cusRefreshLayout04.setOnRefreshLoadMoreListener(new OnRefreshLoadmoreListener(3) {
            @Override
            public void refreshFinish(RefreshLayout refreshlayout, int index) {
                loadItemData(false, index, 3, cusRefreshLayout04);
            }

            @Override
            public void loadmoreFinish(RefreshLayout refreshlayout, int index) {
                loadItemData(true, index, 3, cusRefreshLayout04);
            }
        });

        // loadItemData reads pageHelperList by index, so the list needs all four helpers in page
        // order.
        pageHelperList = new ArrayList<>();
        pageHelper01 = new PageHelper();
        pageHelper02 = new PageHelper();
        pageHelper03 = new PageHelper();
        pageHelper04 = new PageHelper();
        pageHelperList.add(pageHelper01);
        pageHelperList.add(pageHelper02);
        pageHelperList.add(pageHelper03);
        pageHelperList.add(pageHelper04);
    }

    /**
     * 支付
     *
     * @param orderInfo
     */
    private void pay(OrderListResponse.DataBean.ListBean orderInfo) {
        // Two chained requests. The pay page for this order supplies the server time, the creation
        // time and the order number, and then a buy request for the course supplies the data
        // passed on to the pay screen. If the first response carries no data, nothing further
        // happens and no message is shown.
        ApiService.apiService(application).orderPayPage(orderInfo.getOrderSn(), new ApiListener<OrderPayPageResponse>() {
            @Override
            public void onSuccess(OrderPayPageResponse response) {
                OrderPayPageResponse.DataBean dataBean = response.getData();
                if (dataBean != null) {
                    // Both times are parsed with the same pattern, so their difference is the
                    // order's age on the server clock rather than the device's. Example: created
                    // 10:00:00, server at 10:10:00, elapsed 600000 ms, countdown 1800000 - 600000
                    // = 1200000 ms, which is 20 minutes. Past 30 minutes the value turns negative
                    // and is passed on as is.
                    long systemTime = DateUtils.dataStrToLong(dataBean.getSystemTime(), "yyyy-MM-dd HH:mm:ss"); //系统服务器时间
                    long createTime = DateUtils.dataStrToLong(dataBean.getCreateTime(), "yyyy-MM-dd HH:mm:ss");//订单创建时间
                    //倒计时时间（支付等待时间 30 分钟）
                    long orderCountDownTime = 1800000L - (systemTime - createTime);
                    // The pay screen receives the order number from the pay page response, not the
                    // one on the list row.
                    String orderSn = dataBean.getOrderSn();

                    // orderSn and orderCountDownTime are captured from the outer callback; the pay
                    // screen is opened through skipActivityCheckLogin rather than startActivity.
                    ApiService.apiService(application).orderBuy(orderInfo.getCourseId(), new ApiListener<OrderBuyNowResponse>() {
                        @Override
                        public void onSuccess(OrderBuyNowResponse response) {
                            Intent intent = new Intent(MyOrderActivity.this, OrderPayActivity.class);
                            intent.putExtra("mOrderBuyNowResponse", response);
                            intent.putExtra("orderSn", orderSn);
                            intent.putExtra("orderCountDownTime", orderCountDownTime);
                            skipActivityCheckLogin(intent);
                        }

                        @Override
                        public void onFailure(OrderBuyNowResponse response, String error) {
                            ToastUtils.showError(MyOrderActivity.this.application, error);
                        }
                    });
                }
            }

            @Override
            public void onFailure(OrderPayPageResponse response, String error) {
                // A failure of either request only shows the error text as a toast.
                ToastUtils.showError(MyOrderActivity.this.application, error);
            }
        });

    }

    /**
     * 评论
     *
     * @param orderInfo
     */
    private void comment(OrderListResponse.DataBean.ListBean orderInfo) {
        // The comment screen gets the course, organization and order identifiers straight from the
        // row.
        Intent intent = new Intent(MyOrderActivity.this, CommentActivity.class);
        intent.putExtra("courseId", orderInfo.getCourseId());
        intent.putExtra("orgId", orderInfo.getOrgId());
        intent.putExtra("orderSn", orderInfo.getOrderSn());
        intent.putExtra("orgCode", orderInfo.getOrgCode());
        startActivity(intent);
    }

    /**
     * 再次购买
     *
     * @param orderInfo
     */
    private void againOrder(OrderListResponse.DataBean.ListBean orderInfo) {
        // Buying again passes only courseId, and the launch goes through skipActivityCheckLogin.
        Intent intent = new Intent(MyOrderActivity.this, SubmitOrderActivity.class);
        intent.putExtra("courseId", orderInfo.getCourseId());
        skipActivityCheckLogin(intent);
    }

    /**
     * 取消订单
     *
     * @param orderInfo
     */
    private void cancelOrder(OrderListResponse.DataBean.ListBean orderInfo, OrderListAdapter orderListAdapter) {
        // Nothing is sent until the user confirms in the dialog; the dialog's cancel button does
        // nothing here.
        CancelOrderDialog cancelOrderDialog = new CancelOrderDialog(this);
        cancelOrderDialog.setTitleAndMessage("确定取消订单吗");
        cancelOrderDialog.setConfirmListener(new CancelOrderDialog.ConfirmListener() {
            @Override
            public void confirm() {
                // The row's step is sent along with the order id.
                final int step = orderInfo.getStep();
                ApiService.apiService(application).cancelOrder(orderInfo.getOrderId(), step, new ApiListener<CancelOrderResponse>() {
                    @Override
                    public void onSuccess(CancelOrderResponse response) {
                        // On success the row object held by the adapter is changed in place to the
                        // cancelled state (pay state 7 with its label, consume state 1), and only
                        // the adapter of the page where cancel was tapped is redrawn. Other pages
                        // keep showing the order as before until they are reloaded, which
                        // switching to them does.
                        ToastUtils.showCusImg(application, "取消成功", R.mipmap.order_cancel_icon);
                        orderInfo.setOrderPayState(7);
                        orderInfo.setOrderPayString("已取消");
                        orderInfo.setConsumeState(1);
                        orderListAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(CancelOrderResponse response, String error) {
                        // The failure toast reuses the cancel icon with the server's error text.
                        ToastUtils.showCusImg(application, error, R.mipmap.order_cancel_icon);
                    }
                });
            }

            @Override
            public void cancel() {

            }
        });
        cancelOrderDialog.show();
    }

    /**
     * 申请退款
     *
     * @param orderInfo
     */
    private void applyRefund(OrderListResponse.DataBean.ListBean orderInfo) {
        // The refund, refund detail and order detail screens are keyed only by orderSn and are
        // started from the application context.
        Intent intent = new Intent(application, ApplyRefundActivity.class);
        intent.putExtra("orderSn", orderInfo.getOrderSn());
        startActivity(intent);
    }

    /**
     * 退款详情
     *
     * @param orderInfo
     */
    private void refundDetail(OrderListResponse.DataBean.ListBean orderInfo) {
        // Same pattern as applyRefund, opening the refund detail screen.
        Intent intent = new Intent(application, RefundDetailActivity.class);
        intent.putExtra("orderSn", orderInfo.getOrderSn());
        startActivity(intent);
    }

    /**
     * 订单详情
     *
     * @param orderInfo
     */
    private void orderDetail(OrderListResponse.DataBean.ListBean orderInfo) {
        // Same pattern, opening the order detail screen.
        Intent intent = new Intent(application, OrderDetailActivity.class);
        intent.putExtra("orderSn", orderInfo.getOrderSn());
        startActivity(intent);
    }

    /**
     * 加载数据
     *
     * @param isLoadMore
     * @param pageSn
     */
    private void loadItemData(boolean isLoadMore, int pageSn, int type, CusRefreshLayout cusRefreshLayout) {
        // pageSn indexes both pageHelperList and adapterList, while type is only sent to the
        // server. A refresh always requests page 1 and load more asks for the page after the
        // stored one. Example: a refresh returns page 1, one load more returns page 2, so curPage
        // is 2 and the next load more requests page 3.
        final PageHelper pageHelper = pageHelperList.get(pageSn);
        int pageNumTemp = 1;
        if (isLoadMore) {
            pageNumTemp = pageHelper.getCurPage() + 1;
        }
        final int pageNum = pageNumTemp;

        ApiService.apiService(application).orderList(type, pageNum, pageHelper01.getPageSize(), new ApiListener<OrderListResponse>() {
            @Override
            public void onSuccess(OrderListResponse response) {
                OrderListResponse.DataBean dataBean = response.getData();
                if (dataBean != null) {
                    List<OrderListResponse.DataBean.ListBean> listBeanList = dataBean.getList();
                    OrderListAdapter orderListAdapter = adapterList.get(pageSn);
                    // A refresh swaps in the new list so old rows disappear; load more appends to
                    // the rows already shown.
                    if (!isLoadMore) {
                        orderListAdapter.setDataList(listBeanList);
                    } else {
                        orderListAdapter.addDataList(listBeanList);
                    }
                    // The stored page is the number the server reports back, not the number
                    // requested, so the next load more continues from the server's count.
                    pageHelper.setCurPage(dataBean.getPageNum());
                    orderListAdapter.notifyDataSetChanged();
                }
                // The same callback serves both pull-to-refresh and load more, so both
                // indicators are finished whichever one started it, with or without data.
                cusRefreshLayout.finishRefresh();
                cusRefreshLayout.finishLoadMore();
            }

            @Override
            public void onFailure(OrderListResponse response, String error) {
                // On failure the rows and page state stay as they were; only the indicators are
                // stopped so the user can pull again.
                cusRefreshLayout.finishRefresh();
                cusRefreshLayout.finishLoadMore();
            }
        });
    }

    @Override
    protected void onResume() {
        // Reloads the visible page whenever the activity comes back to the front, so changes made
        // in the pay, refund, comment or detail screens show up. On first start this follows the
        // refresh already requested by setCurrentTilte(0).
        super.onResume();
        int position = vpOrder.getCurrentItem();
        cusRefreshLayoutArr[position].autoRefresh();
    }

    /**
     * 设置当前页面标题字体颜色并显示当前页面标题下方的指示线
     */
    private void setCurrentTilte(int position) {
        // All titles and lines are reset before the chosen one is highlighted, so one tab looks
        // selected. position must be 0 to 3, the length of these arrays. The autoRefresh at the
        // end means every tab switch reloads that page from page 1.
        for (int i = 0; i < titleArr.length; i++) {
            titleArr[i].setTextColor(ContextCompat.getColor(this, R.color.color333333));
            lineArr[i].setVisibility(View.INVISIBLE);
        }
        TextView curTextView = titleArr[position];
        curTextView.setTextColor(ContextCompat.getColor(this, R.color.home_org_type_select));
        lineArr[position].setVisibility(View.VISIBLE);
        cusRefreshLayoutArr[position].autoRefresh();
    }

    @Override
    public void noDoubleClick(View v) {
        // The title and the indicator line of a tab both switch the pager to that tab; the
        // resulting page change then reaches setCurrentTilte through the page listener.
        switch (v.getId()) {
            case R.id.tvBack:
                finish();
                break;
            case R.id.tvTitle01:
            case R.id.line01:
                vpOrder.setCurrentItem(0);
                break;
            case R.id.tvTitle02:
            case R.id.line02:
                vpOrder.setCurrentItem(1);
                break;
            case R.id.tvTitle03:
            case R.id.line03:
                vpOrder.setCurrentItem(2);
                break;
            case R.id.tvTitle04:
            case R.id.line04:
                vpOrder.setCurrentItem(3);
                break;
        }
    }

    @Override
    public void initUI() {
        // Binds the header, the pager and the tab views from the layout returned by layoutId;
        // onCreate builds titleArr and lineArr from these fields.
        tvBack = (TextView) findViewById(R.id.tvBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        vpOrder = (ViewPager) findViewById(R.id.vpOrder);

        tvTitle01 = (TextView) findViewById(R.id.tvTitle01);
        tvTitle02 = (TextView) findViewById(R.id.tvTitle02);
        tvTitle03 = (TextView) findViewById(R.id.tvTitle03);
        tvTitle04 = (TextView) findViewById(R.id.tvTitle04);

        line01 = findViewById(R.id.line01);
        line02 = findViewById(R.id.line02);
        line03 = findViewById(R.id.line03);
        line04 = findViewById(R.id.line04);
    }

    @Override
    public void setOnClickListener() {
        // The back button and every tab title and line are registered with this activity, whose
        // noDoubleClick dispatches on their ids.
        tvBack.setOnClickListener(this);
        tvTitle01.setOnClickListener(this);
        tvTitle02.setOnClickListener(this);
        tvTitle03.setOnClickListener(this);
        tvTitle04.setOnClickListener(this);
        line01.setOnClickListener(this);
        line02.setOnClickListener(this);
        line03.setOnClickListener(this);
        line04.setOnClickListener(this);
    }


    @Override
    public int layoutId() {
        // Content layout that holds tvBack, tvTitle, vpOrder and the tab titles and lines that
        // initUI looks up.
        return R.layout.my_order_activity;
    }
}
