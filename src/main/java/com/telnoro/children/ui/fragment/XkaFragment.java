/*
 * Builds a three-page swipe area inside one fragment: a star list filtered by gender and height
 * range, a notice list split into two status tabs, and a paged social feed. Each page has its own
 * pull-to-refresh layout, adapter and page counter. onActivityCreated inflates the pages, wires
 * their header controls and refresh listeners, adds them to the pager in the order star, notice,
 * social, and fires the first load for each. Each list loader works the same way: page 1 replaces
 * the adapter data, load-more asks for the stored page plus one and appends, and the page number
 * the server returns becomes the stored page.
 */
package com.telnoro.children.ui.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.shinichi.library.ImagePreview;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.telnoro.children.R;
import com.telnoro.children.adapter.XkaFragmentNoticeAdapter;
import com.telnoro.children.adapter.XkaFragmentStarAdapter;
import com.telnoro.children.adapter.XkaFriendcircleAdapter;
import com.telnoro.children.api.ApiListener;
import com.telnoro.children.api.ApiService;
import com.telnoro.children.api.resp.BannerResp;
import com.telnoro.children.api.resp.ChildrenListResp;
import com.telnoro.children.api.resp.NoticeListResp;
import com.telnoro.children.api.resp.StarListResp;
import com.telnoro.children.api.resp.XkaSocialListResp;
import com.telnoro.children.base.BaseFragment;
import com.telnoro.children.base.BaseResponse;
import com.telnoro.children.bean.ChildrenBean;
import com.telnoro.children.bean.HeightBean;
import com.telnoro.children.listener.CommonOnClickListener;
import com.telnoro.children.popup.ChildrenPopup;
import com.telnoro.children.ui.activity.SearchStarActivity;
import com.telnoro.children.ui.activity.xka.ApplyBecomeStarActivity;
import com.telnoro.children.ui.activity.xka.ChildrenStarDetailActivity;
import com.telnoro.children.ui.activity.xka.FriendCircleDetailActivity;
import com.telnoro.children.ui.activity.xka.NoticeClassifyActivity;
import com.telnoro.children.ui.activity.xka.NoticeDetailEndActivity;
import com.telnoro.children.ui.activity.xka.NoticeDetailIngActivity;
import com.telnoro.children.ui.activity.xka.PublishFriendCircleActivity;
import com.telnoro.children.utils.BannerImageLoad;
import com.telnoro.children.utils.CollectionUtils;
import com.telnoro.children.utils.ImageLoad;
import com.telnoro.children.utils.PageHelper;
import com.telnoro.children.utils.ScreenUtils;
import com.telnoro.children.utils.ToastUtils;
import com.telnoro.children.view.CusRefreshLayout;
import com.telnoro.children.view.CusViewPager;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses the application and mainActivity fields it inherits. onActivityCreated reads vp, so initUI
 * must already have assigned it before the pages are built.
 */
public class XkaFragment extends BaseFragment {

    private TextView rbHome;
    private TextView rbCourse;
    private TextView rbChild;
    private TextView rbMe;
    private ImageView ivXka;
    private TextView tvXkaLabel;
    private ViewPager vp;

    private TextView tvHeight1;
    private TextView tvHeight2;
    private TextView tvHeight3;
    private TextView tvHeight4;
    private TextView tvHeight5;
    /**
     * Filled only inside the star header's initHead. setHeightLabel indexes it, so it stays null
     * until the adapter has built that header.
     */
    private TextView[] tvHeightArr;
    private TextView tvBoy;
    private TextView tvGirl;
    private XkaFragmentStarAdapter xkaFragmentStarAdapter;
    /**
     * Sent unchanged in every starList request. The gender buttons in the star header change it,
     * and each button also reloads page 1.
     */
    private int gender;
    /**
     * Kept in step with tvHeightArr: tapping the i-th height label selects heightArr[i] as the
     * filter.
     */
    private HeightBean[] heightArr;
    /**
     * Its start and end bounds are passed to every starList request. It begins as heightArr[0].
     */
    private HeightBean curHeight;
    private ImageView ivStarBanner;
    private Banner bannerStar;
    /**
     * There is one counter per list, so paging the star, notice and social lists never moves the
     * page of another list.
     */
    private PageHelper pageHelperStar;
    private PageHelper pageHelperSocial;
    private XkaFriendcircleAdapter xkaFriendcircleAdapter;
    private ImageView ivNoticeBanner;
    private Banner bannerNotice;
    private PageHelper pageHelperNotice;
    private XkaFragmentNoticeAdapter xkaFragmentNoticeAdapter;
    private CusRefreshLayout cusRefreshLayoutNotice;
    private CusViewPager cusViewPager;
    /**
     * Created on the first starSignup call and reused afterwards, so its okChildren handler is
     * bound only once.
     */
    private ChildrenPopup childrenPopup;
    private RecyclerView rvNotice;
    private RecyclerView rvStar;
    private RecyclerView rvFriendCircle;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Entry 0 (0–300) covers the ranges of all other entries and is the starting filter.
        // Entries 1 to 4 narrow it to 0–99, 100–110, 110–120 and 120–300, in the same order as the
        // five height labels.
        heightArr = new HeightBean[]{
                new HeightBean(0, 300),
                new HeightBean(0, 99),
                new HeightBean(100, 110),
                new HeightBean(110, 120),
                new HeightBean(120, 300)
        };
        curHeight = heightArr[0];
        // 1 = boy, 0 = girl
        gender = 1;
        pageHelperStar = new PageHelper();
        pageHelperSocial = new PageHelper();
        pageHelperNotice = new PageHelper();
        LayoutInflater layoutInflater = LayoutInflater.from(application);
        // Inflated without a parent because the page is attached later through
        // cusViewPager.addView.
        View star = layoutInflater.inflate(R.layout.xka_star_pager, null);
        star.findViewById(R.id.ivSearchStar).setOnClickListener(this);
        CusRefreshLayout cusRefreshLayoutStar = star.findViewById(R.id.cusRefreshLayout);
        // Load-more appends the next star page. Refresh reloads page 1 with the current gender and
        // height filter.
        cusRefreshLayoutStar.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadXkaStar(true, cusRefreshLayoutStar);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadXkaStar(false, cusRefreshLayoutStar);
                // bannerStar is assigned only inside initHead, so it is null if a refresh arrives
                // before the header was built. The banner reload is skipped in that case.
                if (bannerStar != null) {
                    starBanner(bannerStar);
                }
            }
        });
        // initHead wires the header row at adapter position 0. onClickItem opens the detail screen
        // for a star, passing its id as the "id" extra.
        xkaFragmentStarAdapter = new XkaFragmentStarAdapter() {
            @Override
            public void initHead(View head) {
                tvHeight1 = head.findViewById(R.id.tvHeight1);
                tvHeight2 = head.findViewById(R.id.tvHeight2);
                tvHeight3 = head.findViewById(R.id.tvHeight3);
                tvHeight4 = head.findViewById(R.id.tvHeight4);
                tvHeight5 = head.findViewById(R.id.tvHeight5);
                tvHeight1.setOnClickListener(XkaFragment.this);
                tvHeight2.setOnClickListener(XkaFragment.this);
                tvHeight3.setOnClickListener(XkaFragment.this);
                tvHeight4.setOnClickListener(XkaFragment.this);
                tvHeight5.setOnClickListener(XkaFragment.this);
                tvHeightArr = new TextView[]{tvHeight1, tvHeight2, tvHeight3, tvHeight4, tvHeight5};
                // Each label's listener gets its own index, which comes back as the tag. This lets
                // one handler serve all five labels.
                for (int i = 0; i < tvHeightArr.length; i++) {
                    tvHeightArr[i].setOnClickListener(new CommonOnClickListener(i) {
                        @Override
                        protected void commonOnClick(View view, Object tag) {
                            // Tapping the third label gives index 2. It highlights that label,
                            // sets curHeight to 100–110, and reloads from page 1, so rows from the
                            // old filter are replaced rather than appended.
                            int index = (int) tag;
                            setHeightLabel(index);
                            curHeight = heightArr[index];
                            loadXkaStar(false, cusRefreshLayoutStar);
                        }
                    });
                }
                tvBoy = head.findViewById(R.id.tvBoy);
                tvGirl = head.findViewById(R.id.tvGirl);
                tvBoy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Turns the chosen button orange and the other grey, then reloads page 1
                        // so the list shows only the newly chosen gender.
                        tvBoy.setTextColor(ContextCompat.getColor(application, R.color.FF6600));
                        tvGirl.setTextColor(ContextCompat.getColor(application, R.color.color333333));
                        gender = 1;
                        loadXkaStar(false, cusRefreshLayoutStar);
                    }
                });
                tvGirl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tvGirl.setTextColor(ContextCompat.getColor(application, R.color.FF6600));
                        tvBoy.setTextColor(ContextCompat.getColor(application, R.color.color333333));
                        gender = 0;
                        loadXkaStar(false, cusRefreshLayoutStar);
                    }
                });
                ivStarBanner = head.findViewById(R.id.ivBanner);
                bannerStar = head.findViewById(R.id.banner);
                // A tap on any slide of either banner goes to starSignup; the slide position is
                // not used.
                bannerStar.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(final int position) {
                        starSignup();
                    }
                });
                // Fetches banner images as soon as the header exists. Later refreshes reach it
                // through the bannerStar null check.
                starBanner(bannerStar);
            }

            @Override
            public void onClickItem(int id) {
                Intent intent = new Intent(application, ChildrenStarDetailActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
            }
        };

        xkaFragmentNoticeAdapter = new XkaFragmentNoticeAdapter(){
            @Override
            public void initHead(View head) {
                ivNoticeBanner = head.findViewById(R.id.ivBanner);
                bannerNotice = head.findViewById(R.id.banner);
                bannerNotice.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(final int position) {
                        starSignup();
                    }
                });
                // tvIng selects status 1 and tvEnd selects status 2. The chosen tab turns orange
                // and bold, and the other turns grey and normal.
                final TextView tvIng = head.findViewById(R.id.tvIng);
                final TextView tvEnd = head.findViewById(R.id.tvEnd);
                tvIng.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The adapter's status is set before loading. Later refreshes and
                        // load-mores read it back through getStatus, so they stay on the selected
                        // tab.
                        xkaFragmentNoticeAdapter.setStatus(1);
                        noticeList(false, 1, cusRefreshLayoutNotice);
                        tvIng.setTextColor(ContextCompat.getColor(mainActivity, R.color.FF6600));
                        tvIng.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        tvEnd.setTextColor(ContextCompat.getColor(mainActivity, R.color.color333333));
                        tvEnd.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }
                });
                tvEnd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        xkaFragmentNoticeAdapter.setStatus(2);
                        noticeList(false, 2, cusRefreshLayoutNotice);
                        tvEnd.setTextColor(ContextCompat.getColor(mainActivity, R.color.FF6600));
                        tvEnd.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        tvIng.setTextColor(ContextCompat.getColor(mainActivity, R.color.color333333));
                        tvIng.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }
                });
                noticeBanner(bannerNotice);
            }

            @Override
            public void onClickEndItem(int id) {
                Intent intent = new Intent(mainActivity, NoticeDetailEndActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
            }

            @Override
            public void onClickIngItem(int id) {
                Intent intent = new Intent(mainActivity, NoticeDetailIngActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
            }
        };
        // Status 1 is the default, matching the initial noticeList(false, 1, …) call at the end of
        // onActivityCreated.
        xkaFragmentNoticeAdapter.setStatus(1);

        // Pages are added to this wrapper below. Their insertion order sets the indices used by
        // every setCurrentItem call.
        cusViewPager = new CusViewPager(vp);
        rvStar = star.findViewById(R.id.rv);
        rvStar.setAdapter(xkaFragmentStarAdapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(application, 2);
        // Position 0 (the header) spans both columns of the 2-column grid. Every later position
        // takes one column, so stars appear two per row below a full-width header.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0){
                    return 2;
                }
                return 1;
            }
        });
        rvStar.setLayoutManager(gridLayoutManager);
        // Index 1 is the notice page and index 2 the social page, following the addView order.
        // Passing false jumps straight there without the swipe animation.
        star.findViewById(R.id.tvNotice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vp.setCurrentItem(1, false);
            }
        });
        star.findViewById(R.id.tvXkq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vp.setCurrentItem(2, false);
            }
        });
        View notice = layoutInflater.inflate(R.layout.xka_notice_pager, null);
        notice.findViewById(R.id.ivNoticeSearch).setOnClickListener(this);
        notice.findViewById(R.id.ivNoticeClassify).setOnClickListener(this);
        rvNotice = notice.findViewById(R.id.rv);
        rvNotice.setAdapter(xkaFragmentNoticeAdapter);
        rvNotice.setLayoutManager(new LinearLayoutManager(application));
        cusRefreshLayoutNotice = notice.findViewById(R.id.cusRefreshLayout);
        // Both callbacks pass the adapter's current status, so paging and refreshing stay inside
        // whichever notice tab is selected.
        cusRefreshLayoutNotice.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                noticeList(true, xkaFragmentNoticeAdapter.getStatus(), cusRefreshLayoutNotice);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh reloads both page 1 and the banner. The null check covers a header that
                // has not been built yet.
                noticeList(false, xkaFragmentNoticeAdapter.getStatus(), cusRefreshLayoutNotice);
                if (bannerNotice != null) {
                    noticeBanner(bannerNotice);
                }
            }
        });
        notice.findViewById(R.id.tvStar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vp.setCurrentItem(0, false);
            }
        });
        notice.findViewById(R.id.tvXkq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vp.setCurrentItem(2, false);
            }
        });

        View friendcircle = layoutInflater.inflate(R.layout.xka_friendcircle_pager, null);
        rvFriendCircle = friendcircle.findViewById(R.id.rv);
        rvFriendCircle.setLayoutManager(new LinearLayoutManager(application));
        xkaFriendcircleAdapter = new XkaFriendcircleAdapter() {
            @Override
            public void like(final XkaSocialListResp.DataBean.ListBean item) {
                // The like state changes in the adapter only after the server reports success. On
                // failure the item keeps its old state and an error toast shows the message.
                ApiService.apiService(application).likeSocial(item.getId(), new ApiListener<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        xkaFriendcircleAdapter.setLike(item);
                        xkaFriendcircleAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(BaseResponse response, String msg) {
                        ToastUtils.showError(application, msg);
                    }
                });
            }

            @Override
            public void unLike(final XkaSocialListResp.DataBean.ListBean item) {
                // This mirrors like: the adapter clears the like only after the cancel call
                // succeeds.
                ApiService.apiService(application).cancelLikeSocial(item.getId(), new ApiListener<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        xkaFriendcircleAdapter.setNoLike(item);
                        xkaFriendcircleAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(BaseResponse response, String msg) {
                        ToastUtils.showError(application, msg);
                    }
                });
            }

            @Override
            public void onClickItem(int id) {
                Intent intent = new Intent(mainActivity, FriendCircleDetailActivity.class);
                intent.putExtra("id", id);
                mainActivity.startActivity(intent);
            }

            @Override
            public void onClickItemImage(int position, List<String> photos) {
                // The preview opens at the tapped image's position within that post's photo list.
                ImagePreview.getInstance().setContext(mainActivity).setIndex(position).setImageList(photos).start();
            }
        };
        friendcircle.findViewById(R.id.ivPublish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mainActivity, PublishFriendCircleActivity.class);
                // The intent is handed to skipActivityCheckLogin instead of being started
                // directly.
                skipActivityCheckLogin(intent);
            }
        });
        rvFriendCircle.setAdapter(xkaFriendcircleAdapter);
        friendcircle.findViewById(R.id.tvStar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vp.setCurrentItem(0, false);
            }
        });
        friendcircle.findViewById(R.id.tvNotice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vp.setCurrentItem(1, false);
            }
        });
        // Refresh replaces the feed with page 1, and load-more appends the next page.
        CusRefreshLayout cusRefreshLayoutSocial = friendcircle.findViewById(R.id.cusRefreshLayout);
        cusRefreshLayoutSocial.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadSocial(true, cusRefreshLayoutSocial);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadSocial(false, cusRefreshLayoutSocial);
            }
        });
        // This order defines the pager indices: star is 0, notice is 1, social is 2.
        cusViewPager.addView(star);
        cusViewPager.addView(notice);
        cusViewPager.addView(friendcircle);
        cusViewPager.notifyDataSetChanged();
        // Each list gets its first page here. The notice list starts on status 1.
        loadXkaStar(false, cusRefreshLayoutStar);
        noticeList(false, 1, cusRefreshLayoutNotice);
        loadSocial(false, cusRefreshLayoutSocial);
    }

    /**
     * Lets the user pick one of their children to apply as a star. The popup's okChildren opens
     * the application screen with that child's id as the "childrenId" extra.
     */
    private void starSignup() {
        // The null-intent call is used only as a check. When it returns false, nothing is
        // requested and no popup appears.
        if (!mainActivity.skipActivityCheckLogin(null)) {
            return;
        }
        if (childrenPopup == null) {
            childrenPopup = new ChildrenPopup(mainActivity) {
                @Override
                public void okChildren(ChildrenBean item) {
                    Intent intent = new Intent(mainActivity, ApplyBecomeStarActivity.class);
                    intent.putExtra("childrenId", item.getId());
                    startActivity(intent);
                }
            };
        }
        // The list is fetched again on every call, so the popup always shows fresh data before it
        // opens.
        ApiService.apiService(application).notStarChildrenList(new ApiListener<ChildrenListResp>() {

            @Override
            public void onSuccess(ChildrenListResp response) {
                List<ChildrenListResp.DataBean> data = response.getData();
                // A null list leaves the popup hidden and notStarIsNew untouched. An empty list
                // still opens the popup with no entries.
                if (data == null) {
                    return;
                }
                List<ChildrenBean> childrenBeanList = new ArrayList<>();
                for (ChildrenListResp.DataBean dataBean : data) {
                    childrenBeanList.add(new ChildrenBean(dataBean.getId(), dataBean.getName(), dataBean.getPhoto()));
                }
                childrenPopup.setData(childrenBeanList);
                // The popup is shown against the pager view. application.notStarIsNew is set only
                // after a successful fetch has shown it.
                childrenPopup.show(vp);
                application.notStarIsNew = true;
            }

            @Override
            public void onFailure(ChildrenListResp response, String msg) {
                ToastUtils.showError(application, msg);
            }
        });
    }

    /**
     * Refresh or a tab switch asks for page 1 and replaces the rows. Load-more asks for the stored
     * page plus one and appends. For example, after page 2 is stored, load-more requests page 3,
     * and the server's pageNum (3) is then stored.
     */
    private void noticeList(final boolean isLoadMore, int status, final CusRefreshLayout cusRefreshLayout) {
        int page = 1;
        if (isLoadMore) {
            page = pageHelperNotice.getCurPage();
            page += 1;
        }
        ApiService.apiService(application).noticeList(status, null, page, pageHelperNotice.getPageSize(), null, new ApiListener<NoticeListResp>() {
            @Override
            public void onSuccess(NoticeListResp response) {
                NoticeListResp.DataBean data = response.getData();
                if (data != null) {
                    // The stored page comes from the response, not from the requested number, so
                    // the next load-more continues from what the server actually returned.
                    pageHelperNotice.setCurPage(data.getPageNum());
                    if (isLoadMore) {
                        xkaFragmentNoticeAdapter.addDataList(data.getList());
                    } else {
                        xkaFragmentNoticeAdapter.setData(data.getList());
                    }
                    xkaFragmentNoticeAdapter.notifyDataSetChanged();
                }
                // Both finish calls run whichever gesture started the load, so one callback ends a
                // refresh or a load-more. A null data block still stops the spinner without
                // touching the rows.
                cusRefreshLayout.finishLoadMore();
                cusRefreshLayout.finishRefresh();
            }

            @Override
            public void onFailure(NoticeListResp response, String msg) {
                cusRefreshLayout.finishLoadMore();
                cusRefreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Loads banner images for application.locationCityId into the given banner. The first photo
     * also goes into ivStarBanner.
     */
    private void starBanner(final Banner banner) {
        ApiService.apiService(application).starBanner(application.locationCityId, new ApiListener<BannerResp>() {
            @Override
            public void onSuccess(BannerResp response) {
                List<BannerResp.DataBean> data = response.getData();
                // An empty or missing list returns early, so the banner keeps whatever images it
                // already had.
                if (CollectionUtils.isEmpty(data)) {
                    return;
                }
                List<String> arr = new ArrayList<>();
                for (BannerResp.DataBean dataBean : data) {
                    arr.add(dataBean.getPhoto());
                }
                // arr has at least one entry here because of the emptiness check above, so get(0)
                // is in range.
                ImageLoad.loadNet(application, arr.get(0), ivStarBanner);

                banner.setBannerStyle(0);
                int dip20 = ScreenUtils.dip2px(application, 20);
                int dip10 = ScreenUtils.dip2px(application, 10);
                banner.setImageLoader(new BannerImageLoad(dip20, dip20, dip10));
                banner.setImages(arr);
                // Slides advance every 3000 ms once autoplay starts.
                banner.setDelayTime(3000);
                banner.start();
                banner.startAutoPlay();

            }

            // Failures are ignored: there is no toast, and the current banner stays as it is.
            @Override
            public void onFailure(BannerResp response, String msg) {
            }
        });
    }

    /**
     * Same flow as starBanner, but it uses the notice banner endpoint and puts the first photo
     * into ivNoticeBanner.
     */
    private void noticeBanner(final Banner banner) {
        ApiService.apiService(application).noticeBanner(application.locationCityId, new ApiListener<BannerResp>() {
            @Override
            public void onSuccess(BannerResp response) {
                List<BannerResp.DataBean> data = response.getData();
                if (CollectionUtils.isEmpty(data)) {
                    return;
                }
                List<String> arr = new ArrayList<>();
                for (BannerResp.DataBean dataBean : data) {
                    arr.add(dataBean.getPhoto());
                }
                ImageLoad.loadNet(application, arr.get(0), ivNoticeBanner);

                banner.setBannerStyle(0);
                int dip20 = ScreenUtils.dip2px(application, 20);
                int dip10 = ScreenUtils.dip2px(application, 10);
                banner.setImageLoader(new BannerImageLoad(dip20, dip20, dip10));
                banner.setImages(arr);
                banner.setDelayTime(3000);
                banner.start();
                banner.startAutoPlay();
            }

            @Override
            public void onFailure(BannerResp response, String msg) {
            }
        });
    }

    /**
     * Pages through the social feed with the same replace-or-append rule as noticeList. The page
     * after the stored one is requested only on load-more.
     */
    private void loadSocial(final boolean isLoadMore, final CusRefreshLayout cusRefreshLayout) {
        int page = 1;
        if (isLoadMore) {
            page = pageHelperSocial.getCurPage();
            page += 1;
        }
        ApiService.apiService(application).socialList(page, pageHelperSocial.getPageSize(), new ApiListener<XkaSocialListResp>() {
            @Override
            public void onSuccess(XkaSocialListResp response) {
                final XkaSocialListResp.DataBean data = response.getData();
                // Without data, both spinners stop and neither the rows nor the page counter
                // change.
                if (data == null) {
                    cusRefreshLayout.finishRefresh();
                    cusRefreshLayout.finishLoadMore();
                    return;
                }
                if (isLoadMore) {
                    xkaFriendcircleAdapter.addDataList(data.getList());
                } else {
                    xkaFriendcircleAdapter.setData(data.getList());
                }
                // Recording the server's pageNum here is what makes the next load-more request the
                // page after it.
                pageHelperSocial.setCurPage(data.getPageNum());
                xkaFriendcircleAdapter.notifyDataSetChanged();
                cusRefreshLayout.finishRefresh();
                cusRefreshLayout.finishLoadMore();
            }

            @Override
            public void onFailure(XkaSocialListResp response, String msg) {
                cusRefreshLayout.finishRefresh();
                cusRefreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * Loads stars for the current city, gender and curHeight range. Every filter change calls it
     * with isLoadMore false, so the list restarts at page 1.
     */
    private void loadXkaStar(final boolean isLoadMore, final CusRefreshLayout cusRefreshLayout) {
        int page = 1;
        if (isLoadMore) {
            page = pageHelperStar.getCurPage();
            page += 1;
        }
        // Example: with gender 0 and curHeight 110–120, a refresh asks for girls in that range on
        // page 1. The null argument leaves that request parameter unset.
        ApiService.apiService(application).starList(application.locationCityId, gender, curHeight.getStartHeight(), curHeight.getEndHeight(), page, pageHelperStar.getPageSize(), null, new ApiListener<StarListResp>() {
            @Override
            public void onSuccess(StarListResp response) {
                StarListResp.DataBean data = response.getData();
                if (data == null) {
                    cusRefreshLayout.finishLoadMore();
                    cusRefreshLayout.finishRefresh();
                    return;
                }
                if (isLoadMore) {
                    xkaFragmentStarAdapter.addDataList(data.getList());
                } else {
                    xkaFragmentStarAdapter.setData(data.getList());
                }
                xkaFragmentStarAdapter.notifyDataSetChanged();
                // The page number is stored only after a successful non-null response, so a failed
                // load-more retries the same page next time.
                pageHelperStar.setCurPage(data.getPageNum());
                cusRefreshLayout.finishLoadMore();
                cusRefreshLayout.finishRefresh();
            }

            @Override
            public void onFailure(StarListResp response, String msg) {
                cusRefreshLayout.finishLoadMore();
                cusRefreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Clears the selected state of the four text tabs and marks the ivXka icon and its label as
     * selected each time the fragment returns to view.
     */
    @Override
    public void onResume() {
        super.onResume();
        rbHome.setSelected(false);
        rbCourse.setSelected(false);
        rbChild.setSelected(false);
        rbMe.setSelected(false);

        ivXka.setSelected(true);
        tvXkaLabel.setSelected(true);
    }

    /**
     * Bottom-bar ids map to host fragment indices 0 to 4. The search and classify icons from the
     * pages open their own screens.
     */
    @Override
    public void noDoubleClick(View v) {

        switch (v.getId()) {
            case R.id.rbHome:
                mainActivity.ctrlFragment(0);
                break;
            case R.id.rbCourse:
                mainActivity.ctrlFragment(1);
                break;
            case R.id.rbChild:
                mainActivity.ctrlFragment(2);
                break;
            case R.id.rbMe:
                // The bottom padding is handed over before switching, so the Me fragment has it
                // when it is shown.
                mainActivity.setMeFragmentBottomPadding(getBottomPadding());
                mainActivity.ctrlFragment(3);
                break;
            case R.id.ivXka:
                mainActivity.ctrlFragment(4);
                break;
            case R.id.ivSearchStar:
                startActivity(new Intent(application, SearchStarActivity.class));
                break;
            case R.id.ivNoticeSearch:
                // This opens the same search screen as the star icon, with the boolean "notice"
                // extra set to true.
                Intent intent = new Intent(application, SearchStarActivity.class);
                intent.putExtra("notice", true);
                startActivity(intent);
                break;
            case R.id.ivNoticeClassify:
                startActivity(new Intent(application, NoticeClassifyActivity.class));
                break;
        }
    }

    /**
     * Clears the background and resets the text colour on all five labels, then styles only the
     * chosen one. As a result, exactly one label is highlighted after each call.
     */
    private void setHeightLabel(int index) {
        for (TextView v : tvHeightArr) {
            v.setBackground(null);
            v.setTextColor(ContextCompat.getColor(application, R.color.color333333));
        }
        // index must be 0 to 4, matching tvHeightArr's length.
        tvHeightArr[index].setBackgroundResource(R.drawable.star_height_btn_bg);
        tvHeightArr[index].setTextColor(ContextCompat.getColor(application, R.color.FF6600));

    }

    /**
     * Binds the bottom-bar views and the pager from the fragment layout. onActivityCreated depends
     * on vp being set here.
     */
    @Override
    public void initUI(View view) {
        rbHome = view.findViewById(R.id.rbHome);
        rbCourse = view.findViewById(R.id.rbCourse);
        rbChild = view.findViewById(R.id.rbChild);
        rbMe = view.findViewById(R.id.rbMe);
        ivXka = view.findViewById(R.id.ivXka);
        tvXkaLabel = view.findViewById(R.id.tvXkaLabel);
        vp = view.findViewById(R.id.vp);
    }

    /**
     * All six views route to noDoubleClick through this fragment.
     */
    @Override
    public void setOnClickListener() {
        rbHome.setOnClickListener(this);
        rbCourse.setOnClickListener(this);
        rbChild.setOnClickListener(this);
        rbMe.setOnClickListener(this);
        ivXka.setOnClickListener(this);
        tvXkaLabel.setOnClickListener(this);
    }

    /**
     * The layout whose views initUI looks up.
     */
    @Override
    public int layoutId() {
        return R.layout.xka_fragment;
    }
}
