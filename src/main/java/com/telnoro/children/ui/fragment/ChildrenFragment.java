/*
 * Builds the children tab of the main screen: a banner carousel on top, then a hot-news list and
 * an audio-book list filled from one index request, plus a bottom bar that hands tab switches to
 * mainActivity. initUI and setOnClickListener bind the views, then onActivityCreated fires the
 * banner request and the index request in parallel. The flags bannerLoad and dataLoad let
 * whichever callback returns second stop the pull-to-refresh animation, and a pull resets both
 * before sending the same two requests again. Taps on list rows open detail screens, while header
 * links and bottom-bar buttons are routed through noDoubleClick.
 */
package com.telnoro.children.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.telnoro.children.R;
import com.telnoro.children.api.ApiListener;
import com.telnoro.children.api.ApiService;
import com.telnoro.children.base.BaseFragment;
import com.telnoro.children.response.BannerResponse;
import com.telnoro.children.response.NewsIndexResponse;
import com.telnoro.children.ui.activity.EducationAudioActivity;
import com.telnoro.children.ui.activity.EducationNewsActivity;
import com.telnoro.children.ui.activity.ListenBookActivity;
import com.telnoro.children.ui.activity.NewsDetailActivity;
import com.telnoro.children.ui.activity.QuestionAnswerActivity;
import com.telnoro.children.utils.BannerImageLoad;
import com.telnoro.children.utils.CollectionUtils;
import com.telnoro.children.utils.DateUtils;
import com.telnoro.children.utils.ImageLoad;
import com.telnoro.children.utils.ScreenUtils;
import com.telnoro.children.utils.ToastUtils;
import com.telnoro.children.view.CusRefreshLayout;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

public class ChildrenFragment extends BaseFragment {

    /**
     * The five bottom-bar buttons; onResume marks only rbChild as selected, and noDoubleClick maps
     * each of them to a tab index.
     */
    private TextView rbHome;
    private TextView rbCourse;
    private TextView rbChild;
    private TextView rbMe;
    private ImageView ivXka;
    private LinearLayout llNewsContainer;
    private LinearLayout llAudioContainer;

    private Banner banner;
    private ImageView ivBanner;
    private TextView tvEduAudio;
    private TextView tvNews;
    private TextView tvQuestion;
    private TextView tvMoreAudio;
    private TextView tvMoreNews;

    private LayoutInflater layoutInflater;
    /**
     * Set to true by the banner callback on both success and failure; together with dataLoad it
     * decides which callback ends the refresh.
     */
    private boolean bannerLoad;
    /**
     * Counterpart of bannerLoad for the news/audio index request.
     */
    private boolean dataLoad;
    private CusRefreshLayout cusRefreshLayout;
    /**
     * Number of images last handed to the banner; it stays 0 until a banner response with at least
     * one photo arrives, and failtureReload checks exactly that.
     */
    private int bannerImageNum = 0;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The inflater is kept so that refreshData's callback can build list rows.
        layoutInflater = LayoutInflater.from(mainActivity);
        loadBanner();
        refreshData();
        // A pull resets both flags so the animation waits for two fresh responses instead of
        // finishing on values left true by the previous load.
        cusRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                bannerLoad = false;
                dataLoad = false;
                loadBanner();
                refreshData();
            }
        });
    }

    /**
     * Retries both requests only while no banner image has been shown and application is set; once
     * bannerImageNum is non-zero it does nothing, even if the news request failed.
     */
    public void failtureReload() {
        if (bannerImageNum == 0) {
            if (null != application) {
                loadBanner();
                refreshData();
            }
        }
    }

    private void loadBanner() {
        ApiService.apiService(application).getBanner(3, application.locationCityId, new ApiListener<BannerResponse>() {
            @Override
            public void onSuccess(BannerResponse data) {
                showBanner(data);
                bannerLoad = true;
                // Only the later of the two callbacks finishes the refresh; if the index request
                // is still running, its own callback does it.
                if (dataLoad) {
                    cusRefreshLayout.finishRefresh();
                }
            }

            @Override
            public void onFailure(BannerResponse data, String msg) {
                // A failed banner request still counts as finished, so the refresh indicator is
                // not left spinning; the banner keeps whatever it showed before.
                bannerLoad = true;
                if (dataLoad) {
                    cusRefreshLayout.finishRefresh();
                }
            }
        });
    }

    @Override
    public void initStatus() {
        // Clears the inherited initStatus flag every time the base class calls this.
        initStatus = false;
    }

    /**
     * 展示banner
     */
    private void showBanner(BannerResponse data) {
        // An empty or missing photo list returns early and leaves bannerImageNum and the banner
        // unchanged.
        List<BannerResponse.DataBean> list = data.getData();
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        List<String> imgList = new ArrayList<String>();
        for (BannerResponse.DataBean o : list) {
            ImageLoad.loadNet(application, o.getPhoto(), ivBanner);
            imgList.add(o.getPhoto());
        }
        // For example, three banner entries give bannerImageNum 3, which stops later
        // failtureReload calls from reloading.
        bannerImageNum = imgList.size();
        //设置banner样式
        banner.setBannerStyle(0);
        //设置图片加载器
        int dp10 = ScreenUtils.dip2px(application, 10);
        // 10 dp is converted to pixels for the current screen and passed as all three
        // BannerImageLoad arguments.
        BannerImageLoad bannerImageLoad = new BannerImageLoad(dp10, dp10, dp10);
        banner.setImageLoader(bannerImageLoad);
        banner.setImages(imgList);
        // Images rotate every 3000 ms once autoplay starts.
        banner.setDelayTime(3000);
        banner.start();
        banner.startAutoPlay();
    }

    public void refreshData() {
        ApiService.apiService(application).newsIndex(application.locationCityId, new ApiListener<NewsIndexResponse>() {
            @Override
            public void onSuccess(NewsIndexResponse data) {
                // Marks this request done and, if the banner already answered, ends the refresh
                // before the rows are rebuilt.
                dataLoad = true;
                if (bannerLoad) {
                    cusRefreshLayout.finishRefresh();
                }
                NewsIndexResponse.DataBean dataBean = data.getData();
                // Both containers are emptied on every success, so repeated refreshes replace the
                // rows instead of appending them; a null data bean leaves both lists empty.
                llNewsContainer.removeAllViews();
                llAudioContainer.removeAllViews();
                if (null != dataBean) {
                    List<NewsIndexResponse.DataBean.NewsDTOSBean> newsDTOSBeanList = dataBean.getNewsDTOS();
                    // Holds the divider of the row built last; after each loop it is hidden so the
                    // final row of a list has no bottom line.
                    View bottomLine = null;
                    for (NewsIndexResponse.DataBean.NewsDTOSBean newsDTOSBean : newsDTOSBeanList) {
                        // Inflated without a parent; addView below attaches it to llNewsContainer.
                        View item = layoutInflater.inflate(R.layout.hot_news_item, null);
                        ImageView iv = (ImageView) item.findViewById(R.id.iv);
                        ImageLoad.loadNetCorner(application, newsDTOSBean.getPhoto(), iv, 15);
                        ((TextView) item.findViewById(R.id.tvNewTitle)).setText(newsDTOSBean.getTitle());
                        ((TextView) item.findViewById(R.id.tvReadNum)).setText(newsDTOSBean.getViews() + "阅读");
                        ((TextView) item.findViewById(R.id.tvCommentNum)).setText(newsDTOSBean.getCommentNum() + "评论");
                        ((TextView) item.findViewById(R.id.tvAgreeNum)).setText(newsDTOSBean.getSupportNum() + "赞同");
                        bottomLine = item.findViewById(R.id.bottomLine);
                        // The listener captures this row's bean, so each row opens
                        // NewsDetailActivity with its own id and title.
                        item.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent nIntent = new Intent(mainActivity, NewsDetailActivity.class);
                                nIntent.putExtra("id", newsDTOSBean.getId());
                                nIntent.putExtra("title", newsDTOSBean.getTitle());
                                startActivity(nIntent);
                            }
                        });
                        llNewsContainer.addView(item);
                    }
                    // Null only when the news list was empty.
                    if (null != bottomLine) {
                        bottomLine.setVisibility(View.GONE);
                    }

                    List<NewsIndexResponse.DataBean.ListenBookDTOListBean> listenBookDTOListBeanList = dataBean.getListenBookDTOList();
                    // Collects every book id in display order, so the player screen receives the
                    // whole list and not just the tapped book.
                    final int[] ids = new int[listenBookDTOListBeanList.size()];
                    for (int i = 0; i < listenBookDTOListBeanList.size(); i++) {
                        NewsIndexResponse.DataBean.ListenBookDTOListBean listenBookDTOListBean = listenBookDTOListBeanList.get(i);
                        ids[i] = listenBookDTOListBean.getId();
                        View item = layoutInflater.inflate(R.layout.audio_item, null);
                        ImageView iv = (ImageView) item.findViewById(R.id.iv);
                        ImageLoad.loadNetCorner(application, listenBookDTOListBean.getPhoto(), iv, 15);
                        ((TextView) item.findViewById(R.id.tvName)).setText(listenBookDTOListBean.getName());
                        ((TextView) item.findViewById(R.id.tvListenNum)).setText(listenBookDTOListBean.getPlaybackNum() + "听过");
                        ((TextView) item.findViewById(R.id.tvTimeLength)).setText(DateUtils.secondsToMusicTime(listenBookDTOListBean.getDuration()));
                        bottomLine = item.findViewById(R.id.bottomLine);
                        // Captured per row: with books whose ids are 7, 9 and 12, tapping the
                        // second row sends ids {7, 9, 12} and index 1.
                        final int index = i;
                        item.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent lIntent = new Intent(mainActivity, ListenBookActivity.class);
                                lIntent.putExtra("ids", ids);
                                lIntent.putExtra("index", index);
                                startActivity(lIntent);
                            }
                        });
                        llAudioContainer.addView(item);
                    }
                    // If the audio list is empty, bottomLine still holds the last news divider,
                    // which is already hidden.
                    if (null != bottomLine) {
                        bottomLine.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(NewsIndexResponse data, String msg) {
                // The server message is shown, then the flag is set so the refresh can still
                // finish.
                ToastUtils.showError(application, msg);
                dataLoad = true;
                if (bannerLoad) {
                    cusRefreshLayout.finishRefresh();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Highlights this fragment's own button in the bottom bar each time it becomes visible.
        rbHome.setSelected(false);
        rbCourse.setSelected(false);
        rbChild.setSelected(true);
        rbMe.setSelected(false);
        ivXka.setSelected(false);
    }

    @Override
    public void noDoubleClick(View v) {
        // Receives every view registered in setOnClickListener; the indices 0 to 4 passed to
        // ctrlFragment follow the order of the five bottom-bar buttons.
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
                // The Me tab is given this fragment's bottom padding before it is shown.
                mainActivity.setMeFragmentBottomPadding(getBottomPadding());
                mainActivity.ctrlFragment(3);
                break;
            case R.id.ivXka:
                mainActivity.ctrlFragment(4);
                break;
            case R.id.tvEduAudio:
            // The section title and its "more" link open the same list screen; the news pair below
            // works the same way.
            case R.id.tvMoreAudio:
                Intent eAIntent = new Intent(mainActivity, EducationAudioActivity.class);
                startActivity(eAIntent);
                break;
            case R.id.tvNews:
            case R.id.tvMoreNews:
                Intent nIntent = new Intent(mainActivity, EducationNewsActivity.class);
                startActivity(nIntent);
                break;
            case R.id.tvQuestion:
                Intent qAIntent = new Intent(mainActivity, QuestionAnswerActivity.class);
                startActivity(qAIntent);
                break;
            default:
                break;
        }
    }

    @Override
    public void initUI(View view) {
        // setOnClickListener, onResume and the request callbacks use these fields without null
        // checks, so they must be bound before any of those run.
        rbHome = (TextView) view.findViewById(R.id.rbHome);
        rbCourse = (TextView) view.findViewById(R.id.rbCourse);
        rbChild = (TextView) view.findViewById(R.id.rbChild);
        rbMe = (TextView) view.findViewById(R.id.rbMe);
        ivXka = (ImageView) view.findViewById(R.id.ivXka);
        llNewsContainer = (LinearLayout) view.findViewById(R.id.llNewsContainer);
        llAudioContainer = (LinearLayout) view.findViewById(R.id.llAudioContainer);
        banner = (Banner) view.findViewById(R.id.banner);
        ivBanner = (ImageView) view.findViewById(R.id.ivBanner);
        tvEduAudio = (TextView) view.findViewById(R.id.tvEduAudio);
        tvNews = (TextView) view.findViewById(R.id.tvNews);
        tvQuestion = (TextView) view.findViewById(R.id.tvQuestion);
        tvMoreAudio = (TextView) view.findViewById(R.id.tvMoreAudio);
        tvMoreNews = (TextView) view.findViewById(R.id.tvMoreNews);
        cusRefreshLayout = (CusRefreshLayout) view.findViewById(R.id.cusRefreshLayout);
    }

    @Override
    public void setOnClickListener() {
        // Registers the fragment itself as the listener, so these taps reach noDoubleClick; list
        // rows use their own listeners instead.
        tvEduAudio.setOnClickListener(this);
        tvQuestion.setOnClickListener(this);
        tvNews.setOnClickListener(this);
        tvMoreNews.setOnClickListener(this);
        tvMoreAudio.setOnClickListener(this);
        rbHome.setOnClickListener(this);
        rbCourse.setOnClickListener(this);
        rbChild.setOnClickListener(this);
        rbMe.setOnClickListener(this);
        ivXka.setOnClickListener(this);
    }

    @Override
    public int layoutId() {
        return R.layout.children_fragment;
    }
}
