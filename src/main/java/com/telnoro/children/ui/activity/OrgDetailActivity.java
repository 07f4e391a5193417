/*
 * Shows one organization's detail screen and reloads it in place. onCreate reads orgId from the
 * intent and calls loadData, which fetches the detail and rebuilds the banner, labels, info rows,
 * teacher list, course rows and comment rows; when the org has type ids it also starts
 * loadRecommentOrg, which fills a two-item recommendation strip whose rows reload this screen with
 * another orgId. Shared fields such as orgId, isCollect, orgDetailBean, address, orgLat and orgLng
 * are written by those loads and read later by click handling in noDoubleClick, collecting,
 * calling, sharing and map routing. A scroll listener set up in initUI switches the title bar
 * between a transparent look over the banner and a white bar with three section tabs once the
 * scroll passes the banner height. Posted CommentEvent objects trigger a full reload between the
 * EventBus registration in onCreate and the unregistration in onDestroy.
 */
package com.telnoro.children.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.text.HtmlCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import cc.shinichi.library.ImagePreview;

import com.telnoro.children.R;
import com.telnoro.children.adapter.OrgDetailTeacherAdapter;
import com.telnoro.children.api.ApiListener;
import com.telnoro.children.api.ApiService;
import com.telnoro.children.api.resp.OrgDetailResp;
import com.telnoro.children.api.resp.OrgListResp;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.dialog.ConfirmDialog;
import com.telnoro.children.event.CommentEvent;
import com.telnoro.children.listener.CommonOnClickListener;
import com.telnoro.children.listener.ImageListener;
import com.telnoro.children.popup.CoursePopup;
import com.telnoro.children.popup.OrgInfoPopup;
import com.telnoro.children.popup.SharedPopup;
import com.telnoro.children.popup.TeacherPopup;
import com.telnoro.children.response.CollectOrgResponse;
import com.telnoro.children.response.DeleteCommentResponse;
import com.telnoro.children.utils.BannerImageLoad;
import com.telnoro.children.utils.CollectionUtils;
import com.telnoro.children.utils.DistanceUtils;
import com.telnoro.children.utils.ImageLoad;
import com.telnoro.children.utils.NumberUtils;
import com.telnoro.children.utils.PageHelper;
import com.telnoro.children.utils.Permission;
import com.telnoro.children.utils.PhoneUtils;
import com.telnoro.children.utils.ScreenUtils;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.utils.ToastUtils;
import com.telnoro.children.utils.WxShared;
import com.telnoro.children.view.WheelView;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Receives view clicks through noDoubleClick, which dispatches on view id, and implements
 * WheelView.WheelListener so onWhell can update the image counter.
 */
public class OrgDetailActivity extends BaseActivity implements WheelView.WheelListener {
    private Banner banner;
    private TextView tvImageNum;
    private TextView tvOrgName;
    private RatingBar ratingBar;
    private TextView tvStarNum;
    private TextView tvArea;
    private ImageView ivLocation;
    private TextView tvAddress;
    private TextView tvDistance;
    private TextView tvOrgIntro;
    private ImageView ivOrgInfo;
    private TextView tvWorkTime;
    private TextView tvOrgArea;
    private TextView tvRoomNum;
    private TextView tvTeacherNum;
    private TextView tvLabel01;
    private TextView tvLabel02;
    private TextView tvLabel03;
    private TextView tvLabel04;
    private TextView tvLabel05;
    private TextView tvLabel06;
    private ImageView ivBack;
    private ImageView ivLove;
    private LinearLayout llTitle;
    private View titleLine;
    private WxShared wxShared;
    private ScrollView scrollView;
    private OrgDetailTeacherAdapter orgDetailTeacherAdapter;
    private RecyclerView rvTeacher;
    private TextView tvTeacherLabel;
    private LinearLayout llRecommendOrg;
    private TextView tvToggleRecommendOrg;
    private TextView tvTitle01;
    private TextView tvTitle02;
    private TextView tvTitle03;
    private View bottomLine;
    private View titleLine01;
    private View titleLine02;
    private View titleLine03;
    private TextView tvOrgInfoLabel;
    private TextView tvCourseLabel;
    private TextView tvCommentLabel;
    private TextView tvNoCourse;
    private TextView tvNoComment;
    private ImageView ivTel;
    private TextView tvTel;
    private TextView tvComment;
    private ImageView ivShare;
    /**
     * Last successfully loaded detail; stays null until the first getOrgInfo success, which is why
     * the share click checks it before use.
     */
    private OrgDetailResp.DataBean orgDetailBean;
    private LinearLayout llCourse;
    private LinearLayout llComment;
    /**
     * Screen height in pixels, read once in onCreate; the comment tab click compares on-screen
     * label positions against it.
     */
    private int screenHeight;
    /**
     * Id sent to getOrgInfo and to the comment, all-comments, course popup and teacher popup
     * screens; defaults to 0 when the intent has no "orgId" extra, and a recommendation row tap
     * overwrites it before reloading.
     */
    private int orgId;
    /**
     * Whether the current user has collected this org; set from the detail response and flipped
     * only after a successful collectOrg call, and read by both icon-choosing paths.
     */
    private boolean isCollect;
    private int parentTypeId;
    /**
     * Paging state for the recommendation strip; the page size is fixed at 2 in onCreate and the
     * current page is advanced or wrapped by each successful load.
     */
    private PageHelper orgPageHelper;
    private String address;
    private double orgLat;
    private double orgLng;
    private TextView tvAllComment;
    private TextView tvAllCourse;
    private String orgIconPath;
    /**
     * Created lazily on first use by either loader and then reused for every inflated row.
     */
    private LayoutInflater layoutInflater;
    private TextView tvAuth;
    private String orgInfo;
    private String orgCode;
    private String orgTel;


    private LinearLayout llOrgInfo;

    private TextView tvNoTeacher;

    /**
     * Plain int tags for image kinds; nothing in this class reads them.
     */
    private final int IMAGE_BANNER = 1;
    private final int IMAGE_ICON = 2;

    /**
     * Scratch array filled by getLocationOnScreen in the tab clicks; index 1 holds the on-screen
     * y, and it is overwritten by the second lookup, so callers copy the label y first.
     */
    private int[] location = new int[2];

    /**
     * Match the flag collectOrg sends: 0 when the org is not yet collected, 1 when it already is.
     */
    private final int COLLECT = 0;
    private final int COLLECT_CANCEL = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here so subscribeCommentRefresh can reload after a comment change; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        orgId = getIntent().getIntExtra("orgId", 0);
        screenHeight = ScreenUtils.getScreenHeight(this);
        // The section tabs start hidden because the page opens at the top, over the banner.
        titleVisibility(View.INVISIBLE);
        wxShared = new WxShared(this);
        // Teacher taps open the teacher detail with its id, and the see-all action shows a popup
        // anchored to bottomLine that loads teachers for the current orgId.
        orgDetailTeacherAdapter = new OrgDetailTeacherAdapter(this) {
            @Override
            public void onClickTeacher(int teacherId) {
                Intent intent = new Intent(application, TeacherDetailActivity.class);
                intent.putExtra("id", teacherId);
                startActivity(intent);
            }

            @Override
            public void seeAllTeacher() {
                new TeacherPopup(OrgDetailActivity.this, orgId).show(bottomLine);
            }
        };
        // Uses rvTeacher, which initUI looks up, so that lookup must already have happened when
        // this line runs.
        rvTeacher.setAdapter(orgDetailTeacherAdapter);
        orgPageHelper = new PageHelper();
        // Two recommendations per page, so each tap of the toggle swaps in the next two orgs.
        orgPageHelper.setPageSize(2);
        // loadData is the only network call started here; it starts the recommendation load itself
        // once the detail arrives.
        loadData();
    }

    /**
     * Loads one page of hot orgs for the app's current city and coordinates, then replaces every
     * row in llRecommendOrg with one inflated item per org. A failure leaves the strip unchanged.
     */
    private void loadRecommentOrg() {
        ApiService.apiService(application).orgHotList(orgPageHelper.getCurPage(), orgPageHelper.getPageSize(),
                application.locationCityId, application.lng, application.lat,
                new ApiListener<OrgListResp>() {
                    @Override
                    public void onSuccess(OrgListResp resp) {
                        // Clears the strip before the null check, so an empty response still
                        // leaves no stale rows.
                        llRecommendOrg.removeAllViews();
                        OrgListResp.DataBean dataBean = resp.getData();
                        if (dataBean == null) {
                            return;
                        }
                        // Moves to the page after the one returned; on the last page it wraps back
                        // to 1. Example: page 1 of 3 sets the next page to 2, and a reply for page
                        // 3 resets it to 1, so repeated toggle taps cycle through all pages.
                        orgPageHelper.setCurPage(dataBean.getPageNum() + 1);
                        if(dataBean.isLastPage())
                        {
                            orgPageHelper.setCurPage(1);
                        }
                        List<OrgListResp.DataBean.ListBean> orgList = dataBean.getList();
                        if (layoutInflater == null) {
                            layoutInflater = LayoutInflater.from(application);
                        }
                        OrgListResp.DataBean.ListBean listBean;
                        // The loop assumes getList() is non-null whenever the data bean is
                        // present.
                        for (int i = 0; i < orgList.size(); i++) {
                            listBean = orgList.get(i);
                            View orgView = layoutInflater.inflate(R.layout.home_org_list_item, null);
                            orgView.setBackgroundResource(R.color.white);
                            llRecommendOrg.addView(orgView);

                            ImageView ivOrg = (ImageView) orgView.findViewById(R.id.ivOrg);
                            TextView tvOrgName = (TextView) orgView.findViewById(R.id.tvOrgName);
                            TextView tvArea = (TextView) orgView.findViewById(R.id.tvArea);
                            TextView tvCommontCount = (TextView) orgView.findViewById(R.id.tvCommontCount);
                            TextView tvOrgType = (TextView) orgView.findViewById(R.id.tvOrgType);
                            TextView tvDistance = (TextView) orgView.findViewById(R.id.tvDistance);
                            TextView tvCourseSubscribeNum = (TextView) orgView.findViewById(R.id.tvCourseSubscribeNum);
                            TextView tvCourseLabel = (TextView) orgView.findViewById(R.id.tvCourseLabel);
                            TextView tvCourseName = (TextView) orgView.findViewById(R.id.tvCourseName);
                            RatingBar ratingBar = (RatingBar) orgView.findViewById(R.id.ratingBar);
                            TextView tvLabel01 = (TextView) orgView.findViewById(R.id.tvLabel01);
                            TextView tvLabel02 = (TextView) orgView.findViewById(R.id.tvLabel02);
                            TextView tvLabel03 = (TextView) orgView.findViewById(R.id.tvLabel03);
                            TextView tvLabel04 = (TextView) orgView.findViewById(R.id.tvLabel04);
                            LinearLayout llCourse = (LinearLayout) orgView.findViewById(R.id.llCourse);

                            // Copied into a final local because the click listener outlives the
                            // loop variable, which is reassigned on each pass.
                            final OrgListResp.DataBean.ListBean finalListBean = listBean;
                            orgView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    orgId = finalListBean.getId();
                                    loadData();
                                }
                            });

                            ImageLoad.loadNetCorner(application, listBean.getImg(), ivOrg, 20);
                            tvOrgName.setText(listBean.getName());
                            tvOrgType.setText(listBean.getTypeName());
                            tvArea.setText(listBean.getAreaName());
                            tvCommontCount.setText(listBean.getScoreNumber() + "条");

                            // Average rating is total score divided by number of scores, both
                            // parsed from strings; any exception leaves the rating at 0. Example:
                            // total "18" and count "4" give 4.5 stars.
                            float score = 0.0f;
                            try {
                                float totalScore = NumberUtils.strToFloat(listBean.getTotalScore());
                                float commentCount = NumberUtils.strToFloat(listBean.getScoreNumber());
                                score = totalScore / commentCount;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            ratingBar.setRating(score);

                            final List<String> labelList = listBean.getLabel();
                            // All four label slots are hidden first so a row with fewer labels
                            // shows no empty chips; labels past the fourth are ignored.
                            tvLabel01.setVisibility(View.GONE);
                            tvLabel02.setVisibility(View.GONE);
                            tvLabel03.setVisibility(View.GONE);
                            tvLabel04.setVisibility(View.GONE);
                            if (labelList != null) {
                                for (int j = 0; j < labelList.size(); j++) {
                                    if (j == 0) {
                                        showLabel(tvLabel01, labelList.get(j));
                                        tvLabel01.setVisibility(View.VISIBLE);
                                    } else if (j == 1) {
                                        showLabel(tvLabel02, labelList.get(j));
                                        tvLabel02.setVisibility(View.VISIBLE);
                                    } else if (j == 2) {
                                        showLabel(tvLabel03, labelList.get(j));
                                        tvLabel03.setVisibility(View.VISIBLE);
                                    } else if (j == 3) {
                                        showLabel(tvLabel04, labelList.get(j));
                                        tvLabel04.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                            // The course strip is shown only when the org has a course name; the
                            // single-character badge is picked from courseType values 0, 1 and 2,
                            // and any other value keeps the layout's text.
                            String courseName = listBean.getCourseName();
                            if (StringUtils.isNotEmpyt(courseName)) {
                                llCourse.setVisibility(View.VISIBLE);
                                int courseType = listBean.getCourseType();
                                if (courseType == 0) {
                                    tvCourseLabel.setText("正");
                                } else if (1 == courseType) {
                                    tvCourseLabel.setText("视");
                                } else if (2 == courseType) {
                                    tvCourseLabel.setText("体");
                                }
                                tvCourseSubscribeNum.setText(listBean.getSubscribeNumber() + "人预约");
                                tvCourseName.setText(listBean.getCourseName());
                            } else {
                                llCourse.setVisibility(View.GONE);
                            }
                            // The distance value is scaled by 1000 and truncated to an int before
                            // formatting by DistanceUtils. Example: 1.2345 becomes 1234.
                            tvDistance.setText("距您" + DistanceUtils.intToDistance((int) (listBean.getDistance() * 1000)));
                        }
                    }

                    @Override
                    public void onFailure(OrgListResp resp, String msg) {

                    }
                });
    }

    /**
     * Hides the chip for an empty label, otherwise shows it with the text, so a slot is visible
     * only when it has content.
     */
    private void showLabel(TextView textView, String labelText) {
        if (StringUtils.isEmpty(labelText)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(labelText);
        }
    }

    /**
     * Any posted CommentEvent reloads the whole detail, which rebuilds the comment list and its
     * counts.
     */
    @Subscribe
    public void subscribeCommentRefresh(CommentEvent commentEvent) {
        loadData();
    }

    /**
     * Fetches the detail for orgId and rebuilds every data-driven section on success. A failure
     * only shows the no-teacher text and an error toast, leaving earlier content on screen.
     */
    private void loadData() {
        ApiService.apiService(application).getOrgInfo(orgId, new ApiListener<OrgDetailResp>() {
            @Override
            public void onSuccess(OrgDetailResp resp) {
                // The three dynamic containers are emptied first so a reload after a comment event
                // or a recommendation tap never stacks duplicate rows.
                llCourse.removeAllViews();
                llComment.removeAllViews();
                llRecommendOrg.removeAllViews();

                OrgDetailResp.DataBean orgDetailBean = resp.getData();
                if (orgDetailBean == null) {
                    return;
                }
                // The collect flag is applied before the icon is chosen, so setCollectState
                // reflects this org right away.
                isCollect = orgDetailBean.isIsCollect();
                setCollectState();
                if (orgDetailBean != null) {
                    OrgDetailActivity.this.orgDetailBean = orgDetailBean;
                    orgCode = orgDetailBean.getOrgCode();//机构code
                    List<Integer> typeIds = orgDetailBean.getTypeIds();//机构类型
                    // Recommendations are fetched only when the org has at least one type id, and
                    // always start again from page 1 for the newly loaded org.
                    if (!CollectionUtils.isEmpty(typeIds)) {
                        parentTypeId = typeIds.get(0);
                        orgPageHelper.setCurPage(1);
                        loadRecommentOrg();
                    }
                    orgInfo = orgDetailBean.getDescription();//机构简介
                    orgTel = orgDetailBean.getTelephone();
                    tvAuth.setCompoundDrawablesWithIntrinsicBounds(application.getDrawable(R.mipmap.auth_icon), null, null, null);
                    final List<String> bannerPathList = orgDetailBean.getBannerList();
                    orgIconPath = orgDetailBean.getIcon();
                    ImageLoad.loadNetCorner(OrgDetailActivity.this, orgIconPath, ivOrgInfo, 15);
                    // The counter starts at "1/N" for N banner images; the page-scroll listener
                    // below keeps it in step as the banner moves.
                    tvImageNum.setText(1 + "/" + bannerPathList.size());
                    banner.setBannerStyle(BannerConfig.NOT_INDICATOR);
                    banner.setImageLoader(new BannerImageLoad());
                    banner.setImages(bannerPathList);
                    banner.setDelayTime(3000);
                    banner.setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            ImagePreview
                                    .getInstance()
                                    .setContext(OrgDetailActivity.this)
                                    .setIndex(position)
                                    .setImageList(bannerPathList)
                                    .start();
                        }
                    });
                    banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                            tvImageNum.setText((position + 1) + "/" + bannerPathList.size());
                        }

                        @Override
                        public void onPageSelected(int position) {

                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });
                    banner.start();
                    banner.startAutoPlay();

                    List<String> labelList = orgDetailBean.getLabel();
                    // Up to six label slots; all are hidden first and then shown in order, so with
                    // eight labels only the first six appear and with two labels the last four
                    // stay hidden.
                    TextView[] tvLabels = {tvLabel01, tvLabel02, tvLabel03, tvLabel04, tvLabel05, tvLabel06};
                    for (int l = 0; l < tvLabels.length; l++) {
                        tvLabels[l].setVisibility(View.GONE);
                    }
                    if (labelList != null) {
                        for (int k = 0; k < labelList.size(); k++) {
                            if (k >= tvLabels.length) {
                                break;
                            }
                            tvLabels[k].setVisibility(View.VISIBLE);
                            tvLabels[k].setText(labelList.get(k));
                        }
                    }
                    // Coordinates and the detailed address are kept in fields because openGaodeMap
                    // builds the route request from them later.
                    orgLat = orgDetailBean.getLat();
                    orgLng = orgDetailBean.getLng();
                    address = orgDetailBean.getDetailedAddress();
                    tvDistance.setText(DistanceUtils.distanceStr(application, application.lat, application.lng, orgLat, orgLng));
                    tvOrgName.setText(orgDetailBean.getName());
                    tvArea.setText(orgDetailBean.getAreaName());
                    // Average of total score over number of scores. Example: total 42 over 10
                    // scores gives a 4.2 rating; if the scoring calls throw, the rating stays 0.
                    int starNumber = orgDetailBean.getScoreNumber();
                    double score = 0;
                    try {
                        score = orgDetailBean.getTotalScore();
                        score = score / starNumber;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ratingBar.setRating((float) score);
                    tvStarNum.setText(starNumber + "条");
                    tvAddress.setText(address);
                    // The description is rendered as HTML, so markup in it shows as formatted text
                    // rather than raw tags.
                    tvOrgIntro.setText(HtmlCompat.fromHtml(orgDetailBean.getDescription(), 0));

                    String workTime = orgDetailBean.getBusinessHours();//营业时间
                    // Each info row is written only when its value is present; an absent value
                    // leaves whatever text the view already holds.
                    if (!StringUtils.isEmpty(workTime)) {
                        tvWorkTime.setText("营业时间：" + workTime);
                    }
                    Float orgArea = orgDetailBean.getScope();
                    // An area of zero counts as unknown and is not shown.
                    if (orgArea != null && 0 != orgArea) {
                        tvOrgArea.setText("商家面积：" + orgArea + "平方米");
                    }
                    Integer roomNumber = orgDetailBean.getClassNumber();
                    if (roomNumber != null) {
                        tvRoomNum.setText("教室数量：" + roomNumber + "间");
                    }
                    Integer teacherNumber = orgDetailBean.getTeacherNumber();
                    if (teacherNumber != null) {
                        tvTeacherNum.setText("师资数量：" + teacherNumber + "人");
                    }
                }

                // The header count comes from getTeacherNum, while the rows come from
                // getTeacherList; the empty text follows the count, not the list size.
                int teachCount = orgDetailBean.getTeacherNum();
                tvTeacherLabel.setText("教师展示(" + teachCount + ")");
                orgDetailTeacherAdapter.setTeacherList(orgDetailBean.getTeacherList());
                orgDetailTeacherAdapter.notifyDataSetChanged();
                if (teachCount > 0) {
                    tvNoTeacher.setVisibility(View.GONE);
                } else {
                    tvNoTeacher.setVisibility(View.VISIBLE);
                }

                List<OrgDetailResp.DataBean.CourseListBean> courseListBeans;
                // A null course list shows the empty text; otherwise the "all courses" link
                // appears only when the reported course count exceeds 3. Example: a count of 5
                // shows the link, a count of 3 hides it.
                if (orgDetailBean.getCourseList() != null) {
                    int course_size = orgDetailBean.getCourseNum();
                    if(course_size > 3)
                    {
                        tvAllCourse.setVisibility(View.VISIBLE);
                    } else {
                        tvAllCourse.setVisibility(View.GONE);
                    }
                    tvCourseLabel.setText("机构课程(" + course_size + ")");
                    courseListBeans = orgDetailBean.getCourseList();
                    // A present but empty list still shows the empty text, and no rows are
                    // inflated.
                    if (CollectionUtils.isEmpty(courseListBeans)) {
                        tvNoCourse.setVisibility(View.VISIBLE);
                    } else {
                    if (layoutInflater == null) {
                        layoutInflater = LayoutInflater.from(OrgDetailActivity.this);
                    }
                    tvNoCourse.setVisibility(View.GONE);

                        for (final OrgDetailResp.DataBean.CourseListBean courseListBean : courseListBeans) {
                            View courseView = layoutInflater.inflate(R.layout.org_detail_course_item, null);
                            ImageView ivCourse = (ImageView) courseView.findViewById(R.id.iv);
                            ImageLoad.loadNetCorner(OrgDetailActivity.this, courseListBean.getPic(), ivCourse, 15);
                            TextView tvCourseName = (TextView) courseView.findViewById(R.id.tvCourseName);
                            tvCourseName.setText(courseListBean.getName());
                            TextView tvCourseType = (TextView) courseView.findViewById(R.id.tvCourseType);
                            TextView tvCourseCount = (TextView) courseView.findViewById(R.id.tvCourseCount);
                            tvCourseCount.setText(courseListBean.getCount() + "课时");
                            TextView tvSale = (TextView) courseView.findViewById(R.id.tvSale);
                            Integer saleCount = courseListBean.getSoldQuantity();
                            if (saleCount != null) {
                                tvSale.setText("已售" + saleCount + "份");
                            }
                            TextView tvPrice = (TextView) courseView.findViewById(R.id.tvPrice);
                            // Price is formatted with two decimals. Example: 99.5 shows as
                            // "99.50".
                            tvPrice.setText(String.format("%1.2f", courseListBean.getPrice()));
                            TextView tvAge = (TextView) courseView.findViewById(R.id.tvAge);
                            tvAge.setText("适合年龄:" + courseListBean.getSchoolAge());
                            llCourse.addView(courseView);
                            // The course id rides in the listener's parameter and is cast back to
                            // int when opening the course detail.
                            courseView.setOnClickListener(new CommonOnClickListener(courseListBean.getId()) {
                                @Override
                                protected void commonOnClick(View v, Object mParam) {
                                    Intent intent = new Intent(OrgDetailActivity.this, CourseDetailActivity.class);
                                    intent.putExtra("courseId", (int) mParam);
                                    startActivity(intent);
                                }
                            });
                     }
                    }
                } else {
                    tvNoCourse.setVisibility(View.VISIBLE);
                }

                List<OrgDetailResp.DataBean.CommentListBean> commentList = orgDetailBean.getCommentList();
                if (commentList != null) {
                    // The comment header and the "all comments" link use the total score count,
                    // not the number of comments returned. Example: 12 ratings show the link even
                    // if only three comment rows come back.
                    int count = orgDetailBean.getScoreNumber();
                    tvCommentLabel.setText("用户评价(" + count + ")");
                    if(count > 3)
                    {
                        tvAllComment.setVisibility(View.VISIBLE);
                    } else {
                        tvAllComment.setVisibility(View.GONE);
                    }
                    // Rows are built only when the count is positive; a zero count shows the empty
                    // text even if the list has entries.
                    if (count > 0) {
                    tvNoComment.setVisibility(View.GONE);
                    if (layoutInflater == null) {
                        layoutInflater = LayoutInflater.from(OrgDetailActivity.this);
                    }
                    for (final OrgDetailResp.DataBean.CommentListBean commentListBean : commentList) {
                        final View commentView = layoutInflater.inflate(R.layout.comment_item_view, null);
                        TextView tvComment = (TextView) commentView.findViewById(R.id.tvComment);
                        ImageView ivUserPhoto = (ImageView) commentView.findViewById(R.id.tvUserPhoto);
                        TextView tvUserName = (TextView) commentView.findViewById(R.id.tvUserName);
                        TextView tvTime = (TextView) commentView.findViewById(R.id.tvTime);
                        tvUserName.setText(commentListBean.getUserNickName());
                        tvTime.setText(commentListBean.getCreateTime());
                        tvComment.setText(commentListBean.getContent());

                        TextView tvConsumeComment = (TextView) commentView.findViewById(R.id.tvConsumeComment);
                        if (commentListBean.isIsConsumption()) {
                            tvConsumeComment.setVisibility(View.VISIBLE);
                        } else {
                            tvConsumeComment.setVisibility(View.GONE);
                        }
                        TextView tvDelete = commentView.findViewById(R.id.tvDelete); //只有自己能删除评论
                        // Only comments marked as the user's own get a visible delete action;
                        // others hide it.
                        if(commentListBean.isIsBelongMe()) {
                            tvDelete.setVisibility(View.VISIBLE);
                            tvDelete.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                            final ConfirmDialog confirmDialog = new ConfirmDialog(OrgDetailActivity.this);
                            confirmDialog.setTitleAndMessage("删除评论", "您确定要删除此评论吗？");
                            confirmDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                                @Override
                                public void confirm() {
                                    // Deletion goes through a confirm dialog; on success the row
                                    // is removed from llComment directly, without reloading, so
                                    // the header count is not changed until the next loadData.
                                    ApiService.apiService(application).deleteComment(commentListBean.getId(), new ApiListener<DeleteCommentResponse>() {
                                        @Override
                                        public void onSuccess(DeleteCommentResponse response) {
                                            ToastUtils.showRight(application, "删除成功");
                                            llComment.removeView(commentView);
                                        }

                                        @Override
                                        public void onFailure(DeleteCommentResponse response, String msg) {
                                            ToastUtils.showError(application, msg);
                                        }
                                    });
                                }

                                @Override
                                public void cancel() {

                                }
                            });
                            confirmDialog.show();
                        }
                    });
                       } else {
                            tvDelete.setVisibility(View.GONE);
                        }
                        // The user photo is loaded as a circle crop.
                        ImageLoad.loadNetCircleCrop(OrgDetailActivity.this, commentListBean.getUserPhoto(), ivUserPhoto);

                        // At most three photos are shown; the first three paths are copied into
                        // _photoList, which every preview opened from this comment uses.
                        List<String> photoList = commentListBean.getPhotoList();
                        if (photoList != null) {
                            final List<String> _photoList = new ArrayList<>();
                            for (int k = 0; k < photoList.size(); k++) {
                                if (k >= 3) {
                                    break;
                                }
                                _photoList.add(photoList.get(k));
                            }
                            ImageView iv01 = null;
                            ImageView iv02 = null;
                            ImageView iv03 = null;
                            for (int k = 0; k < photoList.size(); k++) {
                                if (k >= 3) {
                                    break;
                                }
                                String photoPath = _photoList.get(k);
                                // Each visible thumbnail gets the computed height and opens the
                                // preview at its own index over the capped list. Example: with
                                // five photos, tapping the third opens index 2 of the three-item
                                // list.
                                if (k == 0) {
                                    iv01 = commentView.findViewById(R.id.iv01);
                                    setImageSize(iv01);
                                    ImageLoad.loadNetCorner(OrgDetailActivity.this, photoPath, iv01, 15);
                                    iv01.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            ImagePreview
                                                    .getInstance()
                                                    .setContext(OrgDetailActivity.this)
                                                    .setIndex(0)
                                                    .setImageList(_photoList)
                                                    .start();
                                        }
                                    });
                                } else if (k == 1) {
                                    iv02 = commentView.findViewById(R.id.iv02);
                                    setImageSize(iv02);
                                    ImageLoad.loadNetCorner(OrgDetailActivity.this, photoPath, iv02, 15);
                                    iv01.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            ImagePreview
                                                    .getInstance()
                                                    .setContext(OrgDetailActivity.this)
                                                    .setIndex(0)
                                                    .setImageList(_photoList)
                                                    .start();
                                        }
                                    });
                                    iv02.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            ImagePreview
                                                    .getInstance()
                                                    .setContext(OrgDetailActivity.this)
                                                    .setIndex(1)
                                                    .setImageList(_photoList)
                                                    .start();
                                        }
                                    });
                                } else if (k == 2) {
                                    iv03 = commentView.findViewById(R.id.iv03);
                                    setImageSize(iv03);
                                    ImageLoad.loadNetCorner(OrgDetailActivity.this, photoPath, iv03, 15);
                                    iv01.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            ImagePreview
                                                    .getInstance()
                                                    .setContext(OrgDetailActivity.this)
                                                    .setIndex(0)
                                                    .setImageList(_photoList)
                                                    .start();
                                        }
                                    });
                                    iv02.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            ImagePreview
                                                    .getInstance()
                                                    .setContext(OrgDetailActivity.this)
                                                    .setIndex(1)
                                                    .setImageList(_photoList)
                                                    .start();
                                        }
                                    });
                                    iv03.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            ImagePreview
                                                    .getInstance()
                                                    .setContext(OrgDetailActivity.this)
                                                    .setIndex(2)
                                                    .setImageList(_photoList)
                                                    .start();
                                        }
                                    });
                                }
                            }
                        }
                        // The row is added only after all its views and listeners are set up.
                        llComment.addView(commentView);
                    }
                    } else {
                        tvNoComment.setVisibility(View.VISIBLE);
                    }
                } else {
                    tvNoComment.setVisibility(View.VISIBLE);
                }
                // Returns to the top after a rebuild, so a reload for another org starts at the
                // banner.
                scrollView.smoothScrollTo(0, 0);
                scrollView.smoothScrollTo(0, 0);
            }

            @Override
            public void onFailure(OrgDetailResp orgDetailResp, String msg) {
                // On failure the no-teacher text is shown and the server message is toasted; other
                // sections keep their earlier content.
                tvNoTeacher.setVisibility(View.VISIBLE);
                ToastUtils.showError(application, msg);
            }
        });
    }

    /**
     * Makes the thumbnail visible and sets its height to a third of the screen width minus 20 dp.
     * Example: a 1080-pixel screen with dip2px returning 60 gives (1080 - 60) / 3 = 340 pixels.
     */
    private void setImageSize(ImageView imageView) {
        imageView.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.height = (ScreenUtils.getScreenWidth(OrgDetailActivity.this) - ScreenUtils.dip2px(OrgDetailActivity.this, 20)) / 3;
        imageView.setLayoutParams(layoutParams);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so no comment event reaches this activity after
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void noDoubleClick(View v) {
        // Handles every view registered in setOnClickListener, dispatched by view id.
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivLove:
                collectOrg();
                break;
            case R.id.llOrgInfo:
                // The popup shows the icon path and description saved by the last successful load.
                new OrgInfoPopup(this, orgIconPath, orgInfo).show(bottomLine);
                break;
            case R.id.tvComment:
                // Without a real org id there is nothing to comment on, so the tap is ignored.
                if (orgId == 0) {
                    return;
                }
                Intent commentIntent = new Intent(this, CommentActivity.class);
                commentIntent.putExtra("orgId", orgId);
                commentIntent.putExtra("orgCode", orgCode);
                // Passes both orgId and orgCode to the comment screen through the login-checking
                // launcher.
                skipActivityCheckLogin(commentIntent);
                break;
            case R.id.tvDistance:
            case R.id.tvAddress:
            case R.id.ivLocation:
                // Distance, address and location icon all open the same map route request.
                openGaodeMap();
                break;
            case R.id.tvAllComment: {
                Intent intent = new Intent(this, AllCommentActivity.class);
                intent.putExtra("orgId", orgId);
                startActivity(intent);
                break;
            }
            case R.id.tvAllCourse: {
                // The course popup loads courses for orgId; its item callback does nothing here.
                new CoursePopup(this, orgId) {
                    @Override
                    public void onClickItem(int id) {
                    }
                }.show(bottomLine);
                break;
            }
            case R.id.tvTel:
            case R.id.ivTel:
                // The dialog is shown only once CALL_PHONE is granted; a refusal shows an error
                // toast and no dialog.
                Permission.request(OrgDetailActivity.this, new Permission.PermissionListener() {
                    @Override
                    public void accept() {
                        final ConfirmDialog confirmDialog = new ConfirmDialog(OrgDetailActivity.this);
                        confirmDialog.setTitleAndMessage("拨打客服号码", orgTel);
                        confirmDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                            @Override
                            public void confirm() {
                                PhoneUtils.callPhone(orgTel, OrgDetailActivity.this);
                            }

                            @Override
                            public void cancel() {

                            }
                        });
                        confirmDialog.show();
                    }

                    @Override
                    public void reject() {
                        ToastUtils.showError(OrgDetailActivity.this, "未开启电话权限");
                    }
                }, Manifest.permission.CALL_PHONE);
                break;
            case R.id.tvTitle01:
                selectTitle(0);
                // The info tab scrolls to the very top only when its label is at or above the top
                // screen edge.
                tvOrgInfoLabel.getLocationOnScreen(location);
                if (location[1] < 1) {
                    scrollView.smoothScrollTo(0, 0);
                }

                break;
            case R.id.tvTitle02:
                selectTitle(1);
                tvCourseLabel.getLocationOnScreen(location);
                // The course tab scrolls only when its label sits above the top edge, and it
                // scrolls so the label reaches the top of the scroll view.
                if (location[1] < 1) {
                    // The label's y is saved before location is reused for the scroll view.
                    // Example: scrollY 800, label at -200 and scroll view top at 150 give a target
                    // of 800 - 200 - 150 = 450.
                    int labelScreenY = location[1];
                    scrollView.getLocationOnScreen(location);
                    scrollView.smoothScrollTo(0, scrollView.getScrollY() + labelScreenY - location[1]);
                }
                break;
            case R.id.tvTitle03://评价
                selectTitle(2);
                tvCommentLabel.getLocationOnScreen(location);
                // The comment tab scrolls only when its label lies below the bottom of the screen,
                // and it scrolls so the label reaches the top of the scroll view.
                if (location[1] > screenHeight) {
                    int labelScreenY = location[1];
                    scrollView.getLocationOnScreen(location);
                    scrollView.smoothScrollTo(0, scrollView.getScrollY() + labelScreenY - location[1]);
                }
                break;
            case R.id.tvToggleRecommendOrg:
                // Each tap shows the next page of recommendations, using the page stored by the
                // previous load.
                loadRecommentOrg();
                break;
            case R.id.ivShare:
                // Sharing reads several share fields from orgDetailBean, so it is refused until a
                // detail load has succeeded.
                if (orgDetailBean == null) {
                    ToastUtils.showError(application, "机构详情尚未加载");
                    return;
                }
                new SharedPopup(this) {
                    @Override
                    public void shareToFriend() {
                        //获取加载缩略图
                        ImageLoad.loadBitmap(application, orgDetailBean.getShareImgUrl() + "?imageMogr2/thumbnail/150", new ImageListener() {
                            @Override
                            public void imageLoadComplete(Bitmap bitmap) {
                                wxShared.sendWebPageToFriend(orgDetailBean.getShareUrl(), orgDetailBean.getShareTitle(), orgDetailBean.getShareSketch(), bitmap);
                            }

                            @Override
                            public void imageLoadError() {
                                wxShared.sendWebPageToFriend(orgDetailBean.getShareUrl(), orgDetailBean.getShareTitle(), orgDetailBean.getShareSketch(), null);
                            }
                        });

                    }

                    @Override
                    public void shareToFriends() {
                        //获取加载缩略图
                        ImageLoad.loadBitmap(application, orgDetailBean.getShareImgUrl() + "?imageMogr2/thumbnail/150", new ImageListener() {
                            @Override
                            public void imageLoadComplete(Bitmap bitmap) {
                                wxShared.sendWebPageToCircle(orgDetailBean.getShareUrl(), orgDetailBean.getShareTitle(), orgDetailBean.getShareSketch(), bitmap);
                            }

                            @Override
                            public void imageLoadError() {

                                wxShared.sendWebPageToCircle(orgDetailBean.getShareUrl(), orgDetailBean.getShareTitle(), orgDetailBean.getShareSketch(), null);
                            }
                        });
                    }
                }.show(ivBack);
                break;
        }
    }

    /**
     * Resets all three tabs to the plain color with hidden underlines, then highlights one;
     * position must be 0, 1 or 2.
     */
    private void selectTitle(int position) {
        tvTitle01.setTextColor(ContextCompat.getColor(OrgDetailActivity.this, R.color.color333333));
        tvTitle02.setTextColor(ContextCompat.getColor(OrgDetailActivity.this, R.color.color333333));
        tvTitle03.setTextColor(ContextCompat.getColor(OrgDetailActivity.this, R.color.color333333));
        titleLine01.setVisibility(View.INVISIBLE);
        titleLine02.setVisibility(View.INVISIBLE);
        titleLine03.setVisibility(View.INVISIBLE);
        TextView[] titleLabels = {tvTitle01, tvTitle02, tvTitle03};
        View[] titleLines = {titleLine01, titleLine02, titleLine03};
        titleLabels[position].setTextColor(ContextCompat.getColor(OrgDetailActivity.this, R.color.home_org_type_select));
        titleLines[position].setVisibility(View.VISIBLE);
    }

    /**
     * Opens a route to the org by sending a VIEW intent with an amapuri route URI built from
     * orgLat, orgLng and the address. An empty address stops early with a toast; if starting the
     * intent throws, for example when no app handles the scheme, a toast asks the user to install
     * the map app.
     */
    private void openGaodeMap() {
        if (StringUtils.isEmpty(address)) {
            ToastUtils.showError(this, "不知道机构的详细地址");
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.DEFAULT");
            /**
             * 将功能Scheme以URI的方式传入data
             */
            StringBuffer stringBuffer = new StringBuffer()
                    .append("amapuri://route/plan/?")
                    .append("sid=BGVIS1&")
                    .append("&dlat=").append(orgLat)
                    .append("&dlon=").append(orgLng)
                    .append("&dname=").append(Uri.encode(address))
                    .append("&dev=").append(0)
                    .append("&t=").append(0);

            intent.setData(Uri.parse(stringBuffer.toString()));
            startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showError(this, "请安装高德地图");
        }
    }

    /**
     * Toggles the collected state on the server. Users who are not logged in are sent to the login
     * screen instead; the local flag and icon change only on success, and a failure shows the
     * server message.
     */
    private void collectOrg() {
        if (!application.isLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        // The flag sent describes the current state: 1 means already collected, so the request
        // cancels it, and 0 requests a new collection.
        int collect = isCollect ? 1 : 0;
        ApiService.apiService(application).collectOrg(orgId, collect, new ApiListener<CollectOrgResponse>() {
            @Override
            public void onSuccess(CollectOrgResponse response) {
                if (isCollect) {
                    isCollect = false;
                    setCollectState();
                    ToastUtils.showRight(OrgDetailActivity.this, "取消收藏成功");
                } else {
                    isCollect = true;
                    ivLove.setImageResource(R.mipmap.collect);
                    ToastUtils.showRight(OrgDetailActivity.this, "收藏成功");
                }
            }

            @Override
            public void onFailure(CollectOrgResponse response, String msg) {
                ToastUtils.showError(OrgDetailActivity.this, msg);
            }
        });
    }

    /**
     * Picks the heart icon for the current state and scroll: collected always shows the filled
     * icon, while the uncollected icon is the dark variant past the banner and the white one over
     * it, matching the scroll listener.
     */
    private void setCollectState() {
        if (scrollView.getScrollY() > banner.getLayoutParams().height) {
            if (isCollect) {
                ivLove.setImageResource(R.mipmap.collect);
            } else {
                ivLove.setImageResource(R.mipmap.love_noback_u);
            }
        } else {
            if (isCollect) {
                ivLove.setImageResource(R.mipmap.collect);
            } else {
                ivLove.setImageResource(R.mipmap.love_noback_white);
            }
        }
    }

    @Override
    public void initUI() {
        // The banner is sized to 16:9 of the screen width with integer division. Example: width
        // 1080 gives 1080 / 16 = 67, then 67 * 9 = 603 pixels.
        int screenWidth = ScreenUtils.getScreenWidth(this);
        int bannerHeight = screenWidth / 16 * 9;

        banner = (Banner) findViewById(R.id.banner);
        ViewGroup.LayoutParams params = banner.getLayoutParams();
        params.height = bannerHeight;
        banner.setLayoutParams(params);

        tvImageNum = (TextView) findViewById(R.id.tvImageNum);
        tvOrgName = (TextView) findViewById(R.id.tvOrgName);
        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        tvStarNum = (TextView) findViewById(R.id.tvStarNum);
        tvArea = (TextView) findViewById(R.id.tvArea);
        ivLocation = (ImageView) findViewById(R.id.ivLocation);
        tvAddress = (TextView) findViewById(R.id.tvAddress);
        tvDistance = (TextView) findViewById(R.id.tvDistance);
        tvOrgIntro = (TextView) findViewById(R.id.tvOrgIntro);
        ivOrgInfo = (ImageView) findViewById(R.id.ivOrgInfo);
        tvWorkTime = (TextView) findViewById(R.id.tvWorkTime);
        tvOrgArea = (TextView) findViewById(R.id.tvOrgArea);
        tvRoomNum = (TextView) findViewById(R.id.tvRoomNum);
        tvTeacherNum = (TextView) findViewById(R.id.tvTeacherNum);
        tvLabel01 = (TextView) findViewById(R.id.tvLabel01);
        tvLabel02 = (TextView) findViewById(R.id.tvLabel02);
        tvLabel03 = (TextView) findViewById(R.id.tvLabel03);
        tvLabel04 = (TextView) findViewById(R.id.tvLabel04);
        tvLabel05 = (TextView) findViewById(R.id.tvLabel05);
        tvLabel06 = (TextView) findViewById(R.id.tvLabel06);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivShare = (ImageView) findViewById(R.id.ivShare);
        ivLove = (ImageView) findViewById(R.id.ivLove);
        llTitle = (LinearLayout) findViewById(R.id.llTitle);
        titleLine = findViewById(R.id.titleLine);
        tvTeacherLabel = (TextView) findViewById(R.id.tvTeacherLabel);
        llRecommendOrg = (LinearLayout) findViewById(R.id.llRecommendOrg);
        tvToggleRecommendOrg = (TextView) findViewById(R.id.tvToggleRecommendOrg);
        tvTitle01 = (TextView) findViewById(R.id.tvTitle01);
        tvTitle02 = (TextView) findViewById(R.id.tvTitle02);
        tvTitle03 = (TextView) findViewById(R.id.tvTitle03);
        titleLine01 = findViewById(R.id.titleLine01);
        titleLine02 = findViewById(R.id.titleLine02);
        titleLine03 = findViewById(R.id.titleLine03);
        tvOrgInfoLabel = (TextView) findViewById(R.id.tvOrgInfoLabel);
        tvCourseLabel = (TextView) findViewById(R.id.tvCourseLabel);
        tvCommentLabel = (TextView) findViewById(R.id.tvCommentLabel);
        tvNoCourse = (TextView) findViewById(R.id.tvNoCourse);
        tvNoComment = (TextView) findViewById(R.id.tvNoComment);
        ivTel = (ImageView) findViewById(R.id.ivTel);
        tvTel = (TextView) findViewById(R.id.tvTel);
        tvComment = (TextView) findViewById(R.id.tvComment);
        llCourse = (LinearLayout) findViewById(R.id.llCourse);
        llComment = (LinearLayout) findViewById(R.id.llComment);
        tvAllComment = (TextView) findViewById(R.id.tvAllComment);
        tvAllCourse = (TextView) findViewById(R.id.tvAllCourse);
        tvAuth = (TextView) findViewById(R.id.tvAuth);
        llOrgInfo = (LinearLayout) findViewById(R.id.llOrgInfo);
        scrollView = (ScrollView) findViewById(R.id.sv);
        // View.OnScrollChangeListener exists only from API 23, so on older versions the title bar
        // keeps its initial transparent look and hidden tabs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View view, int i, int i1, int i2, int i3) {
                    // Past the banner height the bar turns white with dark icons and visible tabs;
                    // over the banner it turns transparent with white icons on dark circles and
                    // hidden tabs.
                    if (scrollView.getScrollY() > banner.getLayoutParams().height) {
                        llTitle.setBackgroundResource(R.color.white);
                        titleLine.setVisibility(View.VISIBLE);
                        ivBack.setImageResource(R.mipmap.back_icon);
                        if (isCollect) {
                            ivLove.setImageResource(R.mipmap.collect);
                        } else {
                            ivLove.setImageResource(R.mipmap.love_noback_u);
                        }
                        ivShare.setImageResource(R.mipmap.share_noback_u);
                        ivBack.setBackgroundResource(R.drawable.button_trans_circle);
                        ivLove.setBackgroundResource(R.drawable.button_trans_circle);
                        ivShare.setBackgroundResource(R.drawable.button_trans_circle);
                        tvTitle01.setTextColor(ContextCompat.getColor(OrgDetailActivity.this, R.color.color333333));
                        tvTitle02.setTextColor(ContextCompat.getColor(OrgDetailActivity.this, R.color.color333333));
                        tvTitle03.setTextColor(ContextCompat.getColor(OrgDetailActivity.this, R.color.color333333));
                        titleVisibility(View.VISIBLE);
                    } else {
                        llTitle.setBackgroundResource(R.color.transparent);
                        titleLine.setVisibility(View.INVISIBLE);
                        ivBack.setImageResource(R.mipmap.back_icon_white);
                        if (isCollect) {
                            ivLove.setImageResource(R.mipmap.collect);
                        } else {
                            ivLove.setImageResource(R.mipmap.love_noback_white);
                        }
                        ivShare.setImageResource(R.mipmap.share_noback_white);
                        ivBack.setBackgroundResource(R.drawable.button_dark_circle);
                        ivLove.setBackgroundResource(R.drawable.button_dark_circle);
                        ivShare.setBackgroundResource(R.drawable.button_dark_circle);
                        titleVisibility(View.INVISIBLE);
                    }
                }
            });
        }

        rvTeacher = (RecyclerView) findViewById(R.id.rvTeacher);
        tvNoTeacher = (TextView) findViewById(R.id.tvNoTeacher);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Teachers scroll horizontally in a single row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvTeacher.setLayoutManager(layoutManager);

        // bottomLine is the anchor view for the org info, teacher and course popups.
        bottomLine = findViewById(R.id.bottomLine);
    }

    /**
     * Sets the visibility of the three tabs and clears their underlines; when showing them it
     * highlights one tab from the label positions. The comment tab wins if its label's y is below
     * the screen height, else the course tab if its label is on screen, else the info tab if its
     * label is on screen; if none match, no tab is highlighted.
     */
    private void titleVisibility(int visibitlity) {
        tvTitle01.setVisibility(visibitlity);
        tvTitle02.setVisibility(visibitlity);
        tvTitle03.setVisibility(visibitlity);
        titleLine01.setVisibility(View.GONE);
        titleLine02.setVisibility(View.GONE);
        titleLine03.setVisibility(View.GONE);
        if (visibitlity == View.VISIBLE) {
            int screenHeight = ScreenUtils.getScreenHeight(this);
            int[] courseLabelLocation = new int[2];
            int[] orgInfoLabelLocation = new int[2];
            int[] commentLabelLocation = new int[2];

            tvCommentLabel.getLocationOnScreen(commentLabelLocation);
            if (commentLabelLocation[1] < screenHeight) {
                tvTitle03.setTextColor(ContextCompat.getColor(OrgDetailActivity.this, R.color.home_org_type_select));
                tvTitle02.setTextColor(ContextCompat.getColor(OrgDetailActivity.this, R.color.color333333));
                tvTitle01.setTextColor(ContextCompat.getColor(OrgDetailActivity.this, R.color.color333333));
                titleLine03.setVisibility(View.VISIBLE);
            } else {
                tvCourseLabel.getLocationOnScreen(courseLabelLocation);
                if (courseLabelLocation[1] > 0 && courseLabelLocation[1] < screenHeight) {
                    tvTitle02.setTextColor(ContextCompat.getColor(OrgDetailActivity.this, R.color.home_org_type_select));
                    tvTitle03.setTextColor(ContextCompat.getColor(OrgDetailActivity.this, R.color.color333333));
                    tvTitle01.setTextColor(ContextCompat.getColor(OrgDetailActivity.this, R.color.color333333));
                    titleLine02.setVisibility(View.VISIBLE);
                } else {
                    tvOrgInfoLabel.getLocationOnScreen(orgInfoLabelLocation);
                    if (orgInfoLabelLocation[1] > 0 && orgInfoLabelLocation[1] < screenHeight) {
                        tvTitle01.setTextColor(ContextCompat.getColor(OrgDetailActivity.this, R.color.home_org_type_select));
                        tvTitle02.setTextColor(ContextCompat.getColor(OrgDetailActivity.this, R.color.color333333));
                        tvTitle02.setTextColor(ContextCompat.getColor(OrgDetailActivity.this, R.color.color333333));
                        titleLine01.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public void setOnClickListener() {
        ivBack.setOnClickListener(this);
        tvTel.setOnClickListener(this);
        ivTel.setOnClickListener(this);
        tvComment.setOnClickListener(this);
        ivLove.setOnClickListener(this);
        tvAllComment.setOnClickListener(this);
        tvAllCourse.setOnClickListener(this);
        ivLocation.setOnClickListener(this);
        tvAddress.setOnClickListener(this);
        tvDistance.setOnClickListener(this);
        tvTitle01.setOnClickListener(this);
        tvTitle02.setOnClickListener(this);
        tvTitle03.setOnClickListener(this);
        llOrgInfo.setOnClickListener(this);
        tvToggleRecommendOrg.setOnClickListener(this);
        ivShare.setOnClickListener(this);
    }

    @Override
    public int layoutId() {
        return R.layout.org_detail_activity;
    }

    @Override
    public void onWhell(int index, int total) {
        tvImageNum.setText(index + "/" + total);
    }

    /**
     * Public method taking a View that opens BrowserActivity with a fixed URL and page title.
     */
    public void orgEnter(View view) {
        Intent intent = new Intent(this, BrowserActivity.class);
        intent.putExtra("url", "https://admission.example/#/");
        intent.putExtra("title", "我要合作");
        startActivity(intent);
    }

}
