/*
 * Shows one child star's profile, loaded by the id in the launching intent: a photo, height,
 * weight, age, city and description, plus image, video and partner-brand grids, a like toggle and
 * a call button. onCreate uses the views as soon as super.onCreate returns, so initUI must have
 * bound every view by then. It wires the three grid adapters, then fetches the detail and fills
 * the views and adapters in the success callback. The like state and count live in like and
 * collectNum; they are set from the response, changed only after starLike or starCancelLike
 * succeeds, and redrawn by updateCollectImage. A four-tab title bar follows the scroll position
 * and scrolls to a section when a tab is tapped.
 */
package com.telnoro.children.ui.activity.xka;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.shinichi.library.ImagePreview;

import com.telnoro.children.R;
import com.telnoro.children.adapter.XkaCooperationAdapter;
import com.telnoro.children.adapter.XkaImageAdapter;
import com.telnoro.children.adapter.XkaVideoAdapter;
import com.telnoro.children.api.ApiListener;
import com.telnoro.children.api.ApiService;
import com.telnoro.children.api.resp.StarDetailResp;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.base.BaseResponse;
import com.telnoro.children.dialog.ConfirmDialog;
import com.telnoro.children.ui.activity.VideoPlayerVerticalActivity;
import com.telnoro.children.utils.DateUtils;
import com.telnoro.children.utils.ImageLoad;
import com.telnoro.children.utils.Log;
import com.telnoro.children.utils.Permission;
import com.telnoro.children.utils.PhoneUtils;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.utils.ToastUtils;

import java.util.Date;
import java.util.List;

/**
 * @Description :  童星详情
 */
public class ChildrenStarDetailActivity extends BaseActivity {

    private RecyclerView rvImage, rvVideo;
    private ImageView ivPic, ivBg;
    private RecyclerView rvCooperation;
    private ImageView ivBack, ivCollect;
    private TextView tvCollectNum;
    private TextView tvTitle1, tvTitle2, tvTitle3, tvTitle4;
    private View line1, line2, line3, line4;
    private RelativeLayout rlTitle;
    private LinearLayout llTitle;
    private TextView tvIntroLabel, tvPhotoLabel, tvVideoLabel, tvCooperationLabel;
    private NestedScrollView sv;
    private TextView tvHeight, tvWeight, tvAge, tvCity, tvIntro, tvAppoint;
    /**
     * Reused buffer for getLocationInWindow in scrollPosition; index 1 receives the label's top y
     * within the window.
     */
    int[] location = new int[2];

    /**
     * Holds 0 when the intent has no "id" extra, and that 0 is then sent to the detail, like and
     * cancel-like requests.
     */
    private int starId;

    private XkaImageAdapter xkaImageAdapter;
    private XkaVideoAdapter xkaVideoAdapter;
    private XkaCooperationAdapter xkaCooperationAdapter;


    /**
     * Null until the detail request succeeds; the ivPic click handler checks it before opening a
     * preview.
     */
    private String picUrl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be read before the detail request below, which sends it.
        starId = getIntent().getIntExtra("id", 0);

        // 图片
        xkaImageAdapter = new XkaImageAdapter() {
            @Override
            public void onClickItem(int position, List<String> imgList) {
                // Opens a full-screen preview of the whole image list, starting at the tapped
                // position.
                ImagePreview.getInstance()
                        .setContext(ChildrenStarDetailActivity.this)
                        .setIndex(position)
                        .setImageList(imgList)
                        .start();
            }
        };
        rvImage.setAdapter(xkaImageAdapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        rvImage.setLayoutManager(gridLayoutManager);

        //视频
        xkaVideoAdapter = new XkaVideoAdapter() {
            @Override
            public void onClickItem(String url, int position) {
                Intent intent = new Intent(ChildrenStarDetailActivity.this, VideoPlayerVerticalActivity.class);
                // The player gets every video url plus the tapped index, so it can page through
                // the others.
                intent.putStringArrayListExtra("urlList", xkaVideoAdapter.getVideoUrls());
                intent.putExtra("index", position);
                startActivity(intent);
            }
        };
        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(this, 3);
        rvVideo.setLayoutManager(gridLayoutManager1);
        rvVideo.setAdapter(xkaVideoAdapter);

        //合作品牌
        GridLayoutManager layoutManager = new GridLayoutManager(application, 3);
        rvCooperation.setLayoutManager(layoutManager);
        xkaCooperationAdapter = new XkaCooperationAdapter();
        rvCooperation.setAdapter(xkaCooperationAdapter);

        setTitleTab(0);
        // setTitleTab(0) highlights the first tab but also shows the tab strip and like icon, so
        // these two lines hide them again until scrolling brings them back.
        llTitle.setVisibility(View.INVISIBLE);
        ivCollect.setVisibility(View.INVISIBLE);


        ApiService.apiService(application).starDetail(starId, new ApiListener<StarDetailResp>() {
            @Override
            public void onSuccess(StarDetailResp bean) {

                // A null data body leaves the screen as first laid out, with no message shown.
                StarDetailResp.DataBean respBean = bean.getData();

                if (respBean != null) {

                    // Server values seed the local like state, which collect then toggles without
                    // reloading.
                    like = respBean.getIsLike();
                    collectNum = respBean.getLikeNum();
                    updateCollectImage();

                    picUrl = respBean.getPhoto();

                    ImageLoad.loadNet(application, picUrl, ivPic);
                    ImageLoad.loadNet(application, picUrl, ivBg);

                    tvHeight.setText(respBean.getHeight() + "cm");
                    tvWeight.setText(respBean.getWeight() + "kg");
                    try {
                        long birthday = DateUtils.dataStrToLong(respBean.getBirthday(), "yyyy-MM-dd HH:mm:ss");
                        long now = new Date().getTime();
                        // Whole 365-day years by truncating division: a difference of 3,652 days
                        // gives 3652 / 365 = 10, so leap days are ignored and partial years drop.
                        long age = (now - birthday) / 1000 / 60 / 60 / 24 / 365;
                        tvAge.setText(age + "岁");
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Reached when the birthday string is missing or not in yyyy-MM-dd
                        // HH:mm:ss form, so the age shows a dash.
                        tvAge.setText("-岁");
                    }
                    tvCity.setText(respBean.getCityName());
                    tvIntro.setText(respBean.getDescription());

                    // Each adapter gets its list and then redraws the whole grid.
                    xkaImageAdapter.setImageList(respBean.getPicList());
                    xkaImageAdapter.notifyDataSetChanged();

                    xkaVideoAdapter.setVideoList(respBean.getVideoList());
                    xkaVideoAdapter.notifyDataSetChanged();

                    xkaCooperationAdapter.setData(respBean.getLabelList());
                    xkaCooperationAdapter.notifyDataSetChanged();

                }

            }

            @Override
            public void onFailure(StarDetailResp bean, String msg) {
                ToastUtils.showError(application, msg);
            }
        });

    }

    private int collectNum;
    private final int NO_LIKE = 1;
    private final int LIKE = 2;
    /**
     * Any value other than NO_LIKE is drawn and toggled as liked, since updateCollectImage and
     * collect test only for NO_LIKE.
     */
    private int like = NO_LIKE;

    /**
     * 收藏标记
     */
    private void updateCollectImage() {
        // The count label's left icon and the title-bar icon are switched together, so both always
        // show the same state.
        if (like == NO_LIKE) {
            tvCollectNum.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.mipmap.love_noback_white), null, null, null);
            ivCollect.setImageResource(R.mipmap.love_noback_u);
        } else {
            ivCollect.setImageResource(R.mipmap.collect);
            tvCollectNum.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.mipmap.collect), null, null, null);
        }
        // Concatenating with an empty string turns the int into text; passing the int alone would
        // make setText look it up as a string resource id.
        tvCollectNum.setText(collectNum + "");
    }

    @Override
    public void noDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvTitle1:
                scrollPosition(0);
                break;
            case R.id.tvTitle2:
                scrollPosition(1);
                break;
            case R.id.tvTitle3:
                scrollPosition(2);
                break;
            case R.id.tvTitle4:
                scrollPosition(3);
                break;
            case R.id.tvAppoint:
                Log.error("打电话");
                // CALL_PHONE is requested first; the confirm dialog appears only once it is
                // granted, and the number is dialled only if the dialog is confirmed.
                Permission.request(this, new Permission.PermissionListener() {
                    @Override
                    public void accept() {
                        ConfirmDialog confirmDialog = new ConfirmDialog(ChildrenStarDetailActivity.this);
                        confirmDialog.setTitleAndMessage("拨打客服号码", "400-000-0000");
                        confirmDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                            @Override
                            public void confirm() {
                                PhoneUtils.callPhone("400-000-0000", ChildrenStarDetailActivity.this);
                            }

                            @Override
                            public void cancel() {

                            }
                        });
                        confirmDialog.show();
                    }

                    @Override
                    public void reject() {
                        ToastUtils.showError(application, "未开启电话权限");
                    }
                }, "android.permission.CALL_PHONE");
                break;
            case R.id.ivCollect:
            case R.id.tvCollectNum:
                // 收藏
                collect();
                break;
            default:
                break;
        }
    }

    private void collect() {
        // The local like state picks the request: not liked sends starLike, anything else sends
        // starCancelLike.
        if (like == NO_LIKE) {
            ApiService.apiService(application).starLike(starId, new ApiListener<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse bean) {
                    // The state flips only after the server accepts, so a failed request keeps the
                    // old icon and count.
                    like = LIKE;
                    collectNum = collectNum + 1;
                    updateCollectImage();
                }

                @Override
                public void onFailure(BaseResponse bean, String msg) {
                    ToastUtils.showError(application, msg);
                }
            });
        } else {
            ApiService.apiService(application).starCancelLike(starId, new ApiListener<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse bean) {
                    like = NO_LIKE;
                    collectNum = collectNum - 1;
                    // Clamps at zero, so cancelling when the server sent a count of 0 still shows
                    // 0 rather than -1.
                    if (collectNum < 0) {
                        collectNum = 0;
                    }
                    updateCollectImage();
                }

                @Override
                public void onFailure(BaseResponse bean, String msg) {
                    ToastUtils.showError(application, msg);
                }
            });
        }

    }

    /**
     * Highlights one tab by index 0 to 3: every title goes grey with its underline hidden, then
     * the chosen one gets the accent color and a visible underline. It also shows the tab strip
     * and like icon and sets the dark back icon, so every call leaves the title bar in its solid
     * state.
     */
    private void setTitleTab(int position) {
        ivBack.setImageResource(R.mipmap.back_icon);
        llTitle.setVisibility(View.VISIBLE);
        ivCollect.setVisibility(View.VISIBLE);
        TextView[] tvTitles = {tvTitle1, tvTitle2, tvTitle3, tvTitle4};
        View[] tvTitleLines = {line1, line2, line3, line4};
        for (int i = 0; i < tvTitles.length; i++) {
            tvTitles[i].setTextColor(ContextCompat.getColor(this, R.color.color333333));
            tvTitleLines[i].setVisibility(View.INVISIBLE);
        }
        tvTitles[position].setTextColor(ContextCompat.getColor(this, R.color.f3b81f));
        tvTitleLines[position].setVisibility(View.VISIBLE);
    }

    private void scrollPosition(int position) {
        setTitleTab(position);

        // Same order as the tabs, so tab i scrolls to section label i.
        TextView[] views = {tvIntroLabel, tvPhotoLabel, tvVideoLabel, tvCooperationLabel};
        views[position].getLocationInWindow(location);
        // Scrolls by the label's distance below the title bar so the label lands right under it: a
        // label at y 900 with a 150-pixel title bar scrolls by 750; a label already above the bar
        // gives a negative value and scrolls up.
        sv.smoothScrollBy(0, location[1] - rlTitle.getHeight());
    }

    @Override
    public void initUI() {

        rvImage = findViewById(R.id.rvImage);
        rvVideo = findViewById(R.id.rvVideo);
        ivPic = findViewById(R.id.ivPic);
        ivBg = findViewById(R.id.ivBg);
        rvCooperation = findViewById(R.id.rvCooperation);
        ivBack = findViewById(R.id.ivBack);
        ivCollect = findViewById(R.id.ivCollect);
        tvCollectNum = findViewById(R.id.tvCollectNum);

        tvTitle1 = findViewById(R.id.tvTitle1);
        tvTitle2 = findViewById(R.id.tvTitle2);
        tvTitle3 = findViewById(R.id.tvTitle3);
        tvTitle4 = findViewById(R.id.tvTitle4);
        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);
        line3 = findViewById(R.id.line3);
        line4 = findViewById(R.id.line4);

        rlTitle = findViewById(R.id.rlTitle);
        llTitle = findViewById(R.id.llTitle);

        tvIntroLabel = findViewById(R.id.tvIntroLabel);
        tvPhotoLabel = findViewById(R.id.tvPhotoLabel);
        tvVideoLabel = findViewById(R.id.tvVideoLabel);
        tvCooperationLabel = findViewById(R.id.tvCooperationLabel);

        sv = findViewById(R.id.sv);
        // View.setOnScrollChangeListener exists only from API 23, so on older devices the title
        // bar keeps the hidden state set in onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            sv.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Highlight the tab of the last section whose label has reached the title bar
                    int[] position = new int[2];
                    ivPic.getLocationInWindow(position);
                    // Once the header photo's top passes above the title bar's bottom, the bar
                    // turns white with tab 0 shown; otherwise it goes transparent, hides the tabs
                    // and like icon, and uses the white back icon.
                    if (position[1] < rlTitle.getHeight()) {
                        setTitleTab(0);
                        rlTitle.setBackgroundResource(R.color.white);
                    } else {
                        rlTitle.setBackgroundResource(R.color.transparent);
                        llTitle.setVisibility(View.INVISIBLE);
                        ivCollect.setVisibility(View.INVISIBLE);
                        ivBack.setImageResource(R.mipmap.back_icon_white);
                    }

                    tvPhotoLabel.getLocationInWindow(position);
                    // These checks run in section order and each may override the one before, so
                    // with a 150-pixel bar, a photo label at 100 and a video label at 400, tab 1
                    // is shown.
                    if (position[1] <= rlTitle.getHeight()) {
                        setTitleTab(1);
                        rlTitle.setBackgroundResource(R.color.white);
                    }
                    tvVideoLabel.getLocationInWindow(position);
                    if (position[1] <= rlTitle.getHeight()) {
                        setTitleTab(2);
                        rlTitle.setBackgroundResource(R.color.white);
                    }
                    tvCooperationLabel.getLocationInWindow(position);
                    if (position[1] <= rlTitle.getHeight()) {
                        setTitleTab(3);
                        rlTitle.setBackgroundResource(R.color.white);
                    }

                }
            });
        }


        tvHeight = findViewById(R.id.tvHeight);
        tvWeight = findViewById(R.id.tvWeight);
        tvAge = findViewById(R.id.tvAge);
        tvCity = findViewById(R.id.tvCity);
        tvIntro = findViewById(R.id.tvIntro);

        tvAppoint = findViewById(R.id.tvAppoint);
    }

    @Override
    public void setOnClickListener() {
        ivBack.setOnClickListener(this);
        tvTitle1.setOnClickListener(this);
        tvTitle2.setOnClickListener(this);
        tvTitle3.setOnClickListener(this);
        tvTitle4.setOnClickListener(this);
        tvAppoint.setOnClickListener(this);
        ivCollect.setOnClickListener(this);
        tvCollectNum.setOnClickListener(this);
        ivPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing while picUrl is null or empty, for example before the detail
                // request has returned.
                if (StringUtils.isEmpty(picUrl)) {
                    return;
                }
                ImagePreview.getInstance()
                        .setContext(ChildrenStarDetailActivity.this)
                        .setImage(picUrl)
                        .start();
            }
        });
    }

    @Override
    public int layoutId() {
        return R.layout.children_star_detail_activity;
    }
}
