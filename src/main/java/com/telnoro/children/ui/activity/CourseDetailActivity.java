/*
 * Shows one course's detail page, driven by a single course-detail request whose response fills a
 * photo banner, the course fields, the organisation block and an inline list of comments. The
 * course id arrives as the "courseId" intent extra, and loadData runs once in onCreate and again
 * on each CommentEvent received through EventBus. The fields written by loadData (isCollect,
 * courseInfoDTO, orgId, orgCode, address, orgTel, orgLat, orgLng) are read later by the click
 * handler for favouriting, sharing, calling, mapping and commenting. On API 23 and up, a scroll
 * listener switches the header between a transparent style over the banner and a solid white style
 * once the banner is scrolled past. It also shows three section tabs that jump to the course
 * detail, buy note and comment labels.
 */
package com.telnoro.children.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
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
import com.telnoro.children.api.ApiListener;
import com.telnoro.children.api.ApiService;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.dialog.ConfirmDialog;
import com.telnoro.children.event.CommentEvent;
import com.telnoro.children.listener.ImageListener;
import com.telnoro.children.popup.SharedPopup;
import com.telnoro.children.response.CollectCourseResponse;
import com.telnoro.children.response.CourseDetailResponse;
import com.telnoro.children.response.DeleteCommentResponse;
import com.telnoro.children.utils.BannerImageLoad;
import com.telnoro.children.utils.DistanceUtils;
import com.telnoro.children.utils.ImageLoad;
import com.telnoro.children.utils.Log;
import com.telnoro.children.utils.Permission;
import com.telnoro.children.utils.PhoneUtils;
import com.telnoro.children.utils.ScreenUtils;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.utils.ToastUtils;
import com.telnoro.children.utils.WxShared;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 课程详情
 **/
public class CourseDetailActivity extends BaseActivity {

    /**
     * ivLove changes image with both the favourite state and the scroll position, so three places
     * must agree on it: setCollectState, collectCourse and the scroll listener.
     */
    private ImageView ivLove, ivShare, ivBack, ivTel, ivLocation;
    private Banner banner;
    private TextView tvImageNum;
    private LayoutInflater layoutInflater;
    private TextView tvCourseName, tvCourseBase, tvCourseAge, tvPrice, tvOldPrice,
            tvCourseIntro, tvCourseTarget, tvBuyNote, tvWarmPrompt,
            tvCourseHour, tvCommentLabel, tvFeature, tvCoursePersonNum;
    private TextView tvAddress, tvDistance, tvStarNum, tvOrgName;
    private RatingBar ratingBar;
    private TextView tvTitle01, tvTitle02, tvTitle03;
    private TextView tvOfficiNote;
    private View titleLine, titleLine01, titleLine02, titleLine03;
    private LinearLayout llTitle, llComment;
    private TextView tvBuy, tvBuyNoteLabel, tvCourseDetailLabel, tvComment, tvAllComment, tvNoComment;
    private ScrollView scrollView;
    /**
     * Screen height in pixels, read once in onCreate; the comment-tab jump compares the comment
     * label's on-screen y against it.
     */
    private int screenHeight;
    /**
     * Read from the "courseId" intent extra, with 0 when the extra is absent. It is sent with the
     * detail request, the favourite request, the order screen and the comment screen.
     */
    private int courseId;
    /**
     * Set from the course info block. It is passed to the all-comments, comment and organisation
     * screens.
     */
    private int orgId;
    /**
     * Stays null until a detail response carries course info; the share action checks for null
     * before using it.
     */
    CourseDetailResponse.DataBean.CourseInfoDTOBean courseInfoDTO;
    private WxShared wxShared;
    /**
     * Favourite flag, first taken from the detail response and flipped by collectCourse after each
     * successful request; every icon choice for ivLove reads it.
     */
    private boolean isCollect;
    /**
     * Organisation address. It is null until the organisation block loads, and openGaodeMap
     * refuses to open a route while it is empty.
     */
    private String address;
    /**
     * orgCode comes from the course info and must be non-empty before the comment button does
     * anything; orgTel is the number shown in the call dialog.
     */
    private String orgTel, orgCode;
    /**
     * Destination coordinates, used for the distance text and for the route URI.
     */
    private double orgLat, orgLng;

    private final int COLLECT = 0, COLLECT_CANCEL = 1;

    @Override
    public int layoutId() {
        return R.layout.course_detail_activity;
    }

    /**
     * Registers with EventBus before the first load so that a CommentEvent posted later triggers a
     * reload, and onDestroy removes that registration. banner is dereferenced here, so initUI must
     * already have bound it.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        wxShared = new WxShared(this);
        courseId = getIntent().getIntExtra("courseId", 0);
        screenHeight = ScreenUtils.getScreenHeight(this);
        layoutInflater = LayoutInflater.from(this);
        // Makes the banner a 16:9 box across the full width. The division is integer and happens
        // first, so a 1080 px width gives 1080 / 16 = 67, then 67 * 9 = 603 px instead of 607.5.
        ViewGroup.LayoutParams lp = banner.getLayoutParams();
        lp.height = ScreenUtils.getScreenWidth(this) / 16 * 9;
        banner.setLayoutParams(lp);
        loadData();
    }

    /**
     * Requests the course detail and fills the whole page from it. The course, organisation and
     * comment blocks are each handled only when present. On failure the error text is shown as a
     * toast and the page keeps whatever it showed before.
     */
    private void loadData() {
        ApiService.apiService(application).courseDetail(courseId, new ApiListener<CourseDetailResponse>() {
            @Override
            public void onSuccess(CourseDetailResponse response) {
                CourseDetailResponse.DataBean data = response.getData();
                // A response without data leaves the page and every cached field unchanged.
                if (null == data) {
                    return;
                }
                // The favourite flag is applied before anything else, so the heart icon is right
                // even when the course info block is missing.
                isCollect = data.isIsCollect();
                Log.error("课程收藏" + isCollect);
                setCollectState();
                courseInfoDTO = data.getCourseInfoDTO();
                if (null != courseInfoDTO) {
                    orgId = courseInfoDTO.getOrgId();
                    orgCode = courseInfoDTO.getOrgCode();
                    List<CourseDetailResponse.DataBean.CourseInfoDTOBean.PhotosBean> photosBeans = courseInfoDTO.getPhotos();
                    // The same path list feeds the banner, the page counter and the full-screen
                    // preview, so a tapped banner position opens the matching image.
                    final List<String> bannerPathList = new ArrayList<>();
                    for (CourseDetailResponse.DataBean.CourseInfoDTOBean.PhotosBean bean : photosBeans) {
                        bannerPathList.add(bean.getPath());
                    }
                    // Starts the counter at the first image, so five photos show "1/5" until the
                    // banner moves.
                    tvImageNum.setText("1/" + bannerPathList.size());
                    banner.setBannerStyle(BannerConfig.NOT_INDICATOR);
                    banner.setImageLoader(new BannerImageLoad());
                    banner.setImages(bannerPathList);
                    banner.setDelayTime(3000);
                    banner.setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            //点击图片，预览
                            ImagePreview.getInstance()
                                    .setContext(CourseDetailActivity.this)
                                    .setIndex(position)
                                    .setImageList(bannerPathList)
                                    .start();
                        }
                    });
                    // Only onPageScrolled updates the counter, showing position + 1; with five
                    // photos, position 2 shows "3/5".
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
                    // start() shows the images set above and startAutoPlay() advances them every
                    // 3000 ms; onDestroy stops the auto play.
                    banner.start();
                    banner.startAutoPlay();
                    //定价
                    tvPrice.setText(String.format("%1.2f", courseInfoDTO.getPrice()));
                    //原价
                    tvOldPrice.setText(String.format("%1.2f", courseInfoDTO.getOriginalPrice()));
                    //课程名称
                    tvCourseName.setText(courseInfoDTO.getName());
                    //课程年龄
                    tvCourseAge.setText(courseInfoDTO.getSchoolAge());
                    //学生基础
                    tvCourseBase.setText(courseInfoDTO.getStudentLevelName());
                    //满班人数
                    tvCoursePersonNum.setText("满" + courseInfoDTO.getNumber() + "人开班");
                    //课时
                    tvCourseHour.setText(courseInfoDTO.getCount() + "课时");
                    //特色亮点
                    String characteristic = courseInfoDTO.getCharacteristic();
                    // Each optional text section below follows the same rule: a non-empty value is
                    // shown, with a bullet prefix for the feature, intro and target texts. An
                    // empty value hides both the text and its label or container.
                    if (StringUtils.isNotEmpyt(characteristic)) {
                        tvFeature.setText("•  " + characteristic);
                    } else {
                        tvFeature.setVisibility(View.GONE);
                        findViewById(R.id.tvFeatureLabel).setVisibility(View.GONE);
                        findViewById(R.id.tvFeature).setVisibility(View.GONE);
                        findViewById(R.id.vFeatureLine).setVisibility(View.GONE);
                    }
                    //课程介绍
                    String intro = courseInfoDTO.getSketch();
                    if (StringUtils.isNotEmpyt(intro)) {
                        tvCourseIntro.setText("•  " + intro);
                    } else {
                        tvCourseIntro.setVisibility(View.GONE);
                        findViewById(R.id.llCourseIntroLabel).setVisibility(View.GONE);
                    }
                    //课程目标
                    String target = courseInfoDTO.getTarget();
                    if (StringUtils.isNotEmpyt(target)) {
                        tvCourseTarget.setText("•  " + target);
                    } else {
                        tvCourseTarget.setVisibility(View.GONE);
                        findViewById(R.id.llTargetLabel).setVisibility(View.GONE);
                    }
                    // The shared course detail header and its divider are hidden only when the
                    // intro and the target are both empty; if either is present the header stays.
                    if (StringUtils.isEmpty(intro) && StringUtils.isEmpty(target)) {
                        findViewById(R.id.tvCourseDetailLabel).setVisibility(View.GONE);
                        findViewById(R.id.vCourseDetailLine).setVisibility(View.GONE);
                    }
                    //购买须知
                    String buyTips = courseInfoDTO.getTips();
                    if (StringUtils.isNotEmpyt(buyTips)) {
                        tvBuyNote.setText(buyTips);
                    } else {
                        findViewById(R.id.llBuyNote).setVisibility(View.GONE);
                    }
                    //官方注意
                    String official = courseInfoDTO.getOfficial();
                    if (StringUtils.isNotEmpyt(official)) {
                        tvOfficiNote.setText(official);
                    } else {
                        findViewById(R.id.llOfficialNote).setVisibility(View.GONE);
                    }
                    //暖心提示
                    String warmPrompt = courseInfoDTO.getWarmPrompt();
                    if (StringUtils.isNotEmpyt(warmPrompt)) {
                        tvWarmPrompt.setText(warmPrompt);
                    } else {
                        findViewById(R.id.llWarmPrompt).setVisibility(View.GONE);
                    }

                }
                //机构信息
                CourseDetailResponse.DataBean.OrgBean orgBean = data.getOrg();
                // Without an organisation block, address, orgTel and the coordinates keep their
                // earlier values, which are null or 0 on a first load.
                if (null != orgBean) {
                    //评分
                    ratingBar.setRating(orgBean.getTotalScore());
                    //评分人数
                    tvStarNum.setText(orgBean.getScoreNumber() + "条");
                    //详细地址
                    address = orgBean.getDetailedAddress();
                    tvAddress.setText(orgBean.getDetailedAddress());
                    //机构名称
                    tvOrgName.setText(orgBean.getName());
                    orgLat = orgBean.getLat();
                    orgLng = orgBean.getLng();
                    // The distance runs from the position held in application.lat and
                    // application.lng to the organisation, formatted by DistanceUtils and prefixed
                    // with "距您".
                    String distannceStr = DistanceUtils.distanceStr(application,
                            application.lat,
                            application.lng,
                            orgLat,
                            orgLng);
                    tvDistance.setText("距您" + distannceStr);
                    orgTel = orgBean.getTelephone();
                }

                // Stays 0 when the response has no comment page, which shows the empty-comments
                // text and hides the all-comments link.
                int commentNum = 0;
                CourseDetailResponse.DataBean.CommentDTOPageInfoVOBean commentDTOPageInfoVOBean = data.getCommentDTOPageInfoVO();
                if (null != commentDTOPageInfoVOBean) {
                    // Clears earlier rows first, so a reload triggered by CommentEvent replaces
                    // the list instead of appending a second copy.
                    llComment.removeAllViews();
                    // The count comes from the page's total, not from the number of rows in this
                    // page, so the header can show more comments than are listed here.
                    commentNum = commentDTOPageInfoVOBean.getTotal();
                    for (final CourseDetailResponse.DataBean.CommentDTOPageInfoVOBean.ListBean listBean : commentDTOPageInfoVOBean.getList()) {
                        // Each comment gets its own inflated row. The row is captured as final, so
                        // the delete callback can remove exactly that row later.
                        final View itemView = layoutInflater.inflate(R.layout.comment_item_view, null);
                        TextView tvContent = itemView.findViewById(R.id.tvComment);
                        ImageView ivUserPhoto = itemView.findViewById(R.id.tvUserPhoto);
                        TextView tvUserName = itemView.findViewById(R.id.tvUserName);
                        TextView tvTime = itemView.findViewById(R.id.tvTime);
                        tvContent.setText(listBean.getContent());
                        tvUserName.setText(listBean.getUserNickName());
                        tvTime.setText(listBean.getCreateTime());

                        //消费用户
                        TextView tvConsumeComment = itemView.findViewById(R.id.tvConsumeComment);
                        // The consumption badge is shown only for comments flagged as coming from
                        // a consuming user.
                        if (listBean.isIsConsumption()) {
                            tvConsumeComment.setVisibility(View.VISIBLE);
                        } else {
                            tvConsumeComment.setVisibility(View.GONE);
                        }
                        //删除
                        TextView tvDelete = itemView.findViewById(R.id.tvDelete);
                        // Only comments that belong to the current user get a delete button, and
                        // deleting goes through a confirm dialog before the request is sent.
                        if (listBean.isIsBelongMe()) {
                            tvDelete.setVisibility(View.VISIBLE);
                            tvDelete.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ConfirmDialog confirmDialog = new ConfirmDialog(CourseDetailActivity.this);
                                    confirmDialog.setTitleAndMessage("删除评论", "您确定要删除此评论吗？");
                                    confirmDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                                        @Override
                                        public void confirm() {
                                            // The comment is deleted on the server by its id. On
                                            // success only this row is removed from llComment; the
                                            // page is not reloaded and the header count is left as
                                            // it was.
                                            ApiService.apiService(application).deleteComment(listBean.getId(), new ApiListener<DeleteCommentResponse>() {
                                                @Override
                                                public void onSuccess(DeleteCommentResponse response) {
                                                    ToastUtils.showRight(application, "删除成功");
                                                    llComment.removeView(itemView);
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

                        // The avatar is loaded from the comment's user photo URL and cropped to a
                        // circle.
                        ImageLoad.loadNetCircleCrop(CourseDetailActivity.this, listBean.getUserPhoto(), ivUserPhoto);
                        List<CourseDetailResponse.DataBean.CommentDTOPageInfoVOBean.ListBean.CommentResourcesBean> commentResourcesBeans = listBean.getCommentResources();
                        final List<String> imagePathList = new ArrayList<>();
                        // At most the first three attachment paths go into imagePathList, matching
                        // the three image slots, so a preview index never passes the third image.
                        for (int a = 0; null != commentResourcesBeans && a < commentResourcesBeans.size(); a++) {
                            if (a < 3) {
                                imagePathList.add(commentResourcesBeans.get(a).getPath());
                            }
                        }
                        // Binds one slot per attachment index 0, 1 and 2 and skips the rest. Each
                        // filled slot is made visible and sized by setImageSize, loaded with a
                        // corner radius of 15, and opens the preview at its own index; slots with
                        // no attachment are not touched.
                        if (null != commentResourcesBeans) {
                            ImageView iv01 = null, iv02 = null, iv03 = null;
                            for (int a = 0; a < commentResourcesBeans.size(); a++) {
                                if (a >= 3) {
                                    continue;
                                }
                                final CourseDetailResponse.DataBean.CommentDTOPageInfoVOBean.ListBean.CommentResourcesBean commentResourcesBean = commentResourcesBeans.get(a);
                                if (a == 0) {
                                    iv01 = itemView.findViewById(R.id.iv01);
                                    setImageSize(iv01);
                                    ImageLoad.loadNetCorner(CourseDetailActivity.this, commentResourcesBean.getPath(), iv01, 15);
                                    iv01.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            //点击图片，预览
                                            ImagePreview.getInstance()
                                                    .setContext(CourseDetailActivity.this)
                                                    .setIndex(0)
                                                    .setImageList(imagePathList)
                                                    .start();
                                        }
                                    });
                                } else if (a == 1) {
                                    iv02 = itemView.findViewById(R.id.iv02);
                                    setImageSize(iv02);
                                    ImageLoad.loadNetCorner(CourseDetailActivity.this, commentResourcesBean.getPath(), iv02, 15);
                                    iv01.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            //点击图片，预览
                                            ImagePreview.getInstance()
                                                    .setContext(CourseDetailActivity.this)
                                                    .setIndex(0)
                                                    .setImageList(imagePathList)
                                                    .start();
                                        }
                                    });
                                    iv02.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            //点击图片，预览
                                            ImagePreview.getInstance()
                                                    .setContext(CourseDetailActivity.this)
                                                    .setIndex(1)
                                                    .setImageList(imagePathList)
                                                    .start();
                                        }
                                    });
                                } else if (a == 2) {
                                    iv03 = itemView.findViewById(R.id.iv03);
                                    setImageSize(iv03);
                                    ImageLoad.loadNetCorner(CourseDetailActivity.this, commentResourcesBean.getPath(), iv03, 15);
                                    iv01.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            //点击图片，预览
                                            ImagePreview.getInstance()
                                                    .setContext(CourseDetailActivity.this)
                                                    .setIndex(0)
                                                    .setImageList(imagePathList)
                                                    .start();
                                        }
                                    });
                                    iv02.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            //点击图片，预览
                                            ImagePreview.getInstance()
                                                    .setContext(CourseDetailActivity.this)
                                                    .setIndex(1)
                                                    .setImageList(imagePathList)
                                                    .start();
                                        }
                                    });
                                    iv03.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            //点击图片，预览
                                            ImagePreview.getInstance()
                                                    .setContext(CourseDetailActivity.this)
                                                    .setIndex(2)
                                                    .setImageList(imagePathList)
                                                    .start();
                                        }
                                    });
                                }
                            }
                        }
                        // The finished row is appended in response order.
                        llComment.addView(itemView);
                    }
                }

                // The header shows the total, for example "用户评价(12)". Any positive total hides the
                // empty hint and shows the all-comments link.
                tvCommentLabel.setText("用户评价(" + commentNum + ")");
                if (commentNum > 0) {
                    tvNoComment.setVisibility(View.GONE);
                    tvAllComment.setVisibility(View.VISIBLE);
                } else {
                    tvNoComment.setVisibility(View.VISIBLE);
                    tvAllComment.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(CourseDetailResponse response, String msg) {
                // The failure callback only shows the message; the fields and views from any
                // earlier load stay as they were.
                ToastUtils.showError(application, msg);
            }
        });
    }

    /**
     * 动态设置高度
     *
     * @param iv01
     */
    private void setImageSize(ImageView iv01) {
        // Makes a comment image slot visible and sets its height to a third of the screen width
        // minus 20 dp. For example, if the width is 1080 px and 20 dp converts to 60 px, the
        // height is (1080 - 60) / 3 = 340 px.
        iv01.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams lp = iv01.getLayoutParams();
        int screenWidth = ScreenUtils.getScreenWidth(this);
        lp.height = (screenWidth - ScreenUtils.dip2px(CourseDetailActivity.this, 20)) / 3;
        iv01.setLayoutParams(lp);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the EventBus registration made in onCreate and stops the banner's auto play.
        EventBus.getDefault().unregister(this);
        banner.stopAutoPlay();
    }

    /**
     * Click handler for the views registered in setOnClickListener, chosen by view id.
     */
    @Override
    public void noDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                //返回
                finish();
                break;
            case R.id.tvAllComment:
                //全部评论
                Intent intent = new Intent(this, AllCommentActivity.class);
                // Only the organisation id is passed to the all-comments screen.
                intent.putExtra("orgId", orgId);
                startActivity(intent);
                break;
            case R.id.tvBuy:
                //立即购买
                Intent intentBuy = new Intent(this, SubmitOrderActivity.class);
                // Purchase is opened through skipActivityCheckLogin from the base class, with the
                // course id as the only extra.
                intentBuy.putExtra("courseId", courseId);
                skipActivityCheckLogin(intentBuy);
                break;
            case R.id.ivLove:
                // The favourite toggle; the login check lives in collectCourse.
                collectCourse();
                break;
            // The location icon, the address and the distance text all open the same route.
            case R.id.ivLocation:
            case R.id.tvAddress:
            case R.id.tvDistance:
                //跳转定位
                openGaodeMap();
                break;
            case R.id.ivShare:
                //分享
                if (null == courseInfoDTO) {
                    // Sharing needs the course info, because the share URL, title, sketch and
                    // image URL all come from it.
                    ToastUtils.showError(application, "课程详情尚未加载");
                    return;
                }
                // The popup is shown anchored to ivBack. Both share targets follow the same
                // pattern: load the share image first, then send the web page with the bitmap or,
                // if loading fails, with a null bitmap.
                new SharedPopup(this) {
                    @Override
                    public void shareToFriend() {
                        // A fixed thumbnail query is appended to the share image URL before
                        // loading.
                        ImageLoad.loadBitmap(application, courseInfoDTO.getShareImgUrl() + "?imageMogr2/thumbnail/150", new ImageListener() {
                            @Override
                            public void imageLoadComplete(Bitmap bitmap) {
                                wxShared.sendWebPageToFriend(courseInfoDTO.getShareUrl(),
                                        courseInfoDTO.getShareTitle(),
                                        courseInfoDTO.getShareSketch(),
                                        bitmap);
                            }

                            @Override
                            public void imageLoadError() {
                                wxShared.sendWebPageToFriend(courseInfoDTO.getShareUrl(),
                                        courseInfoDTO.getShareTitle(),
                                        courseInfoDTO.getShareSketch(),
                                        null);
                            }
                        });
                    }

                    @Override
                    public void shareToFriends() {
                        ImageLoad.loadBitmap(application, courseInfoDTO.getShareImgUrl() + "?imageMogr2/thumbnail/150", new ImageListener() {
                            @Override
                            public void imageLoadComplete(Bitmap bitmap) {
                                wxShared.sendWebPageToCircle(courseInfoDTO.getShareUrl(),
                                        courseInfoDTO.getShareTitle(),
                                        courseInfoDTO.getShareSketch(),
                                        bitmap);
                            }

                            @Override
                            public void imageLoadError() {
                                wxShared.sendWebPageToCircle(courseInfoDTO.getShareUrl(),
                                        courseInfoDTO.getShareTitle(),
                                        courseInfoDTO.getShareSketch(),
                                        null);
                            }
                        });
                    }
                }.show(ivBack);
                break;
            // Calling needs the CALL_PHONE permission. When it is granted, a confirm dialog shows
            // the organisation number and only the confirm button dials it; a refusal only shows a
            // toast.
            case R.id.ivTel:
                //拨打电话
                Permission.request(this, new Permission.PermissionListener() {
                    @Override
                    public void accept() {
                        ConfirmDialog confirmDialog = new ConfirmDialog(CourseDetailActivity.this);
                        confirmDialog.setTitleAndMessage("拨打客服号码", orgTel);
                        confirmDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                            @Override
                            public void confirm() {
                                PhoneUtils.callPhone(orgTel, CourseDetailActivity.this);
                            }

                            @Override
                            public void cancel() {

                            }
                        });
                        confirmDialog.show();
                    }

                    @Override
                    public void reject() {
                        ToastUtils.showError(CourseDetailActivity.this, "未开启电话权限");
                    }
                }, Manifest.permission.CALL_PHONE);

                break;
            // Commenting needs orgCode, so before the course info arrives the click does nothing.
            // A logged-out user is sent to LoginActivity instead of the comment screen.
            case R.id.tvComment:
                //点击评论
                if (StringUtils.isEmpty(orgCode)) {
                    return;
                }
                if (application.isLogin()) {
                    Intent intentComment = new Intent(this, CommentActivity.class);
                    intentComment.putExtra("courseId", courseId);
                    intentComment.putExtra("orgId", orgId);
                    intentComment.putExtra("orgCode", orgCode);
                    startActivity(intentComment);
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.tvOrgName:
                //机构详情
                Intent orgIntent = new Intent(this, OrgDetailActivity.class);
                // The organisation screen receives the cached orgId, which is 0 before any course
                // info has loaded.
                orgIntent.putExtra("orgId", orgId);
                startActivity(orgIntent);
                break;
            case R.id.tvTitle01:
                //课程详情
                selectTitle(0);
                // Jumps to the course detail section only when its label's top edge is at or above
                // the screen's top edge (y < 1); the jump scrolls back to the very top.
                tvCourseDetailLabel.getLocationOnScreen(location);
                if (location[1] < 1) {
                    //y轴为负数的时候执行移动
                    scrollView.smoothScrollTo(0, 0);
                }
                break;
            case R.id.tvTitle02:
                //购买须知
                selectTitle(1);
                tvBuyNoteLabel.getLocationOnScreen(location);
                //要移动的距离 就是左上角坐标的y轴
                if (location[1] < 1) {
                    // Scrolls only when the buy-note label is above the top edge. The target is
                    // the label's position within the scroll content.
                    int buyNoteY = location[1];
                    // The label's y is saved before location is reused for the scroll view's own
                    // position. For example, with scrollY 1500, label y -200 and scroll view top
                    // 80, the target is 1500 - 200 - 80 = 1220.
                    scrollView.getLocationOnScreen(location);
                    scrollView.smoothScrollTo(0, scrollView.getScrollY() + buyNoteY - location[1]);
                }
                break;
            case R.id.tvTitle03:
                //用户评价
                selectTitle(2);
                tvCommentLabel.getLocationOnScreen(location);
                //要移动的距离 就是左上角坐标的y轴
                if (location[1] > screenHeight) {
                    // Jumps only when the comment label lies below the screen. The target aligns
                    // the label with the scroll view's top; for example, scrollY 300, label y 2400
                    // and scroll view top 80 give 300 + 2400 - 80 = 2620.
                    int commentY = location[1];
                    scrollView.getLocationOnScreen(location);
                    scrollView.smoothScrollTo(0, scrollView.getScrollY() + commentY - location[1]);
                }
                break;
        }
    }

    /**
     * Shared two-element buffer for getLocationOnScreen in the tab jumps; it is overwritten on
     * each use, so a value needed later is copied out first.
     */
    private int[] location = new int[2];

    /**
     * 调用高德地图
     */
    private void openGaodeMap() {
        // Builds a route-planning URI to the organisation and opens it with ACTION_VIEW. The
        // address must be non-empty first, and the same check also keeps a null address from
        // reaching Uri.encode.
        if (StringUtils.isEmpty(address)) {
            ToastUtils.showError(this, "不知道机构的详细地址");
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // The destination is given by the dlat and dlon coordinates. Uri.encode escapes the
            // address used as the destination name, so spaces or an ampersand in it cannot split
            // the query.
            StringBuffer stringBuffer = new StringBuffer("amapuri://route/plan/?sid=BGVIS1&")
                    .append("&dlat=")
                    .append(orgLat)
                    .append("&dlon=")
                    .append(orgLng).
                            append("&dname=")
                    .append(Uri.encode(address))
                    .append("&dev=")
                    .append(0)
                    .append("&t=")
                    .append(0);
            intent.setData(Uri.parse(stringBuffer.toString()));
            startActivity(intent);
        } catch (Exception e) {
            // If no installed app handles the URI, startActivity throws and the user is asked to
            // install the map app instead of the page crashing.
            e.printStackTrace();
            ToastUtils.showError(this, "请安装高德地图");
        }
    }

    /**
     * Sends a favourite request for the course. The flag value is 1 when the course is already a
     * favourite and 0 when it is not, so the same call serves both adding and removing. Logged-out
     * users are sent to the login screen with no request.
     */
    private void collectCourse() {
        if (!application.isLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        int c = isCollect ? 1 : 0;
        ApiService.apiService(application).collectCourse(courseId, c, new ApiListener<CollectCourseResponse>() {
            @Override
            public void onSuccess(CollectCourseResponse response) {
                // The local flag flips only after the server confirms. A failed request leaves the
                // flag and the icon as they were and shows the server message.
                if (isCollect) {
                    isCollect = false;
                    setCollectState();
                    ToastUtils.showRight(CourseDetailActivity.this, "取消收藏成功");
                } else {
                    isCollect = true;
                    // The filled favourite image is the same in both header styles, so it is set
                    // directly without checking the scroll position.
                    ivLove.setImageResource(R.mipmap.collect);
                    ToastUtils.showRight(CourseDetailActivity.this, "收藏成功");
                }
            }

            @Override
            public void onFailure(CollectCourseResponse response, String msg) {
                ToastUtils.showError(CourseDetailActivity.this, msg);
            }
        });
    }

    /**
     * Picks the heart icon the same way the scroll listener does. Past the banner height an
     * unfavourited course uses the dark outline, otherwise the white outline; a favourite always
     * uses the filled image.
     */
    private void setCollectState() {
        //收藏状态
        //判断滚动距离
        int scY = scrollView.getScrollY();
        if (scY > banner.getLayoutParams().height) {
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

    /**
     * Binds every view field, so it has to run before onCreate touches banner and before any click
     * or load callback. It also installs the header scroll listener, which is only attached on API
     * 23 and up.
     */
    @Override
    public void initUI() {
        llComment = findViewById(R.id.llComment);
        banner = findViewById(R.id.banner);
        tvImageNum = findViewById(R.id.tvImageNum);
        ivBack = findViewById(R.id.ivBack);
        ivShare = findViewById(R.id.ivShare);
        ivLove = findViewById(R.id.ivLove);
        tvCourseName = findViewById(R.id.tvCourseName);

        tvPrice = findViewById(R.id.tvPrice);
        tvOldPrice = findViewById(R.id.tvOldPrice);
        // setFlags replaces the paint's whole flag set with strike-through alone, which is why
        // anti-aliasing is turned back on right after; the old price is drawn struck through.
        TextPaint mPaint = tvOldPrice.getPaint();
        mPaint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mPaint.setAntiAlias(true);

        tvCourseBase = findViewById(R.id.tvCourseBase);
        tvCourseAge = findViewById(R.id.tvCourseAge);
        tvCoursePersonNum = findViewById(R.id.tvCoursePersonNum);
        tvCourseHour = findViewById(R.id.tvCourseHour);
        tvFeature = findViewById(R.id.tvFeature);

        ivTel = findViewById(R.id.ivTel);

        tvOrgName = findViewById(R.id.tvOrgName);
        tvAddress = findViewById(R.id.tvAddress);
        tvDistance = findViewById(R.id.tvDistance);
        ivLocation = findViewById(R.id.ivLocation);
        ratingBar = findViewById(R.id.ratingBar);
        tvStarNum = findViewById(R.id.tvStarNum);

        tvCourseIntro = findViewById(R.id.tvCourseIntro);
        tvCourseTarget = findViewById(R.id.tvCourseTarget);
        tvBuyNote = findViewById(R.id.tvBuyNote);
        tvWarmPrompt = findViewById(R.id.tvWarmPrompt);
        tvOfficiNote = findViewById(R.id.tvOfficialNote);
        tvTitle01 = findViewById(R.id.tvTitle01);
        tvTitle02 = findViewById(R.id.tvTitle02);
        tvTitle03 = findViewById(R.id.tvTitle03);
        titleLine01 = findViewById(R.id.titleLine01);
        titleLine02 = findViewById(R.id.titleLine02);
        titleLine03 = findViewById(R.id.titleLine03);
        llTitle = findViewById(R.id.llTitle);
        titleLine = findViewById(R.id.titleLine);

        tvBuyNoteLabel = findViewById(R.id.tvBuyNoteLabel);
        tvCourseDetailLabel = findViewById(R.id.tvCourseDetailLabel);
        tvCommentLabel = findViewById(R.id.tvCommentLabel);
        tvComment = findViewById(R.id.tvComment);
        tvAllComment = findViewById(R.id.tvAllComment);
        tvNoComment = findViewById(R.id.tvNoComment);
        tvBuy = findViewById(R.id.tvBuy);

        scrollView = findViewById(R.id.sv);
        // View.setOnScrollChangeListener exists only from API 23, so on older devices the header
        // keeps its initial layout style and the tabs never appear.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    int sY = scrollView.getScrollY();
                    Log.error(sY + "----------滚动距离");

                    //滚动过轮播图设置为伪标题
                    if (sY > banner.getLayoutParams().height) {
                        // Once the scroll passes the banner height, the header becomes white with
                        // a divider and dark icons on a light circle background. The tab texts are
                        // reset to the plain colour, and titleVisibility then highlights the
                        // section on screen.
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
                        //设置标题时刷新标题颜色
                        tvTitle01.setTextColor(ContextCompat.getColor(CourseDetailActivity.this, R.color.color333333));
                        tvTitle02.setTextColor(ContextCompat.getColor(CourseDetailActivity.this, R.color.color333333));
                        tvTitle03.setTextColor(ContextCompat.getColor(CourseDetailActivity.this, R.color.color333333));
                        titleVisibility(View.VISIBLE);
                    } else {
                        //未滚动过轮播图，恢复透明标题栏
                        llTitle.setBackgroundResource(R.color.transparent);
                        // The divider is INVISIBLE rather than GONE, so the header keeps its
                        // height when it turns transparent over the banner.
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
    }

    /**
     * 显示隐藏伪标题
     *
     * @param vis
     */
    private void titleVisibility(int vis) {
        // Shows or hides the three tabs together and hides all three underlines. When showing
        // them, it underlines and colours one tab by checking the labels in order. The comment
        // label wins if its top is anywhere above the bottom of the screen, then the buy-note
        // label, then the course detail label. Each of the last two must have its top strictly
        // inside the screen, between 0 and the screen height.
        tvTitle01.setVisibility(vis);
        tvTitle02.setVisibility(vis);
        tvTitle03.setVisibility(vis);
        titleLine01.setVisibility(View.GONE);
        titleLine02.setVisibility(View.GONE);
        titleLine03.setVisibility(View.GONE);

        // Nothing is highlighted when the tabs are hidden, or when none of the three labels
        // matches. In that case all underlines stay gone.
        if (vis == View.VISIBLE) {
            int[] ls = new int[2];
            int ht = ScreenUtils.getScreenHeight(this);

            // The screen height is read again here instead of using the cached screenHeight, and
            // each label's top is compared against it.
            tvCommentLabel.getLocationOnScreen(ls);
            if (ls[1] < ht) {
                tvTitle03.setTextColor(ContextCompat.getColor(this, R.color.home_org_type_select));
                tvTitle02.setTextColor(ContextCompat.getColor(this, R.color.color333333));
                tvTitle01.setTextColor(ContextCompat.getColor(this, R.color.color333333));
                titleLine03.setVisibility(View.VISIBLE);
                return;
            }

            int[] lsBuyNote = new int[2];
            tvBuyNoteLabel.getLocationOnScreen(lsBuyNote);
            if (lsBuyNote[1] > 0 && lsBuyNote[1] < ht) {
                tvTitle02.setTextColor(ContextCompat.getColor(this, R.color.home_org_type_select));
                tvTitle03.setTextColor(ContextCompat.getColor(this, R.color.color333333));
                tvTitle01.setTextColor(ContextCompat.getColor(this, R.color.color333333));
                titleLine02.setVisibility(View.VISIBLE);
                return;
            }

            int[] lsCourseDetail = new int[2];
            tvCourseDetailLabel.getLocationOnScreen(lsCourseDetail);
            if (lsCourseDetail[1] > 0 && lsCourseDetail[1] < ht) {
                tvTitle01.setTextColor(ContextCompat.getColor(this, R.color.home_org_type_select));
                tvTitle02.setTextColor(ContextCompat.getColor(this, R.color.color333333));
                tvTitle02.setTextColor(ContextCompat.getColor(this, R.color.color333333));
                titleLine01.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Any CommentEvent reloads the whole page, which rebuilds the comment list and its count.
     */
    @Subscribe
    public void subscribeCommentRefresh(CommentEvent commentEvent) {
        loadData();
    }

    /**
     * Highlights one tab by index: 0 is course detail, 1 is buy note, 2 is comments. Any other
     * index throws from the array lookup. All tabs are reset first, so exactly one stays coloured
     * and underlined.
     */
    private void selectTitle(int index) {
        tvTitle01.setTextColor(ContextCompat.getColor(this, R.color.color333333));
        tvTitle02.setTextColor(ContextCompat.getColor(this, R.color.color333333));
        tvTitle03.setTextColor(ContextCompat.getColor(this, R.color.color333333));
        titleLine01.setVisibility(View.INVISIBLE);
        titleLine02.setVisibility(View.INVISIBLE);
        titleLine03.setVisibility(View.INVISIBLE);
        TextView[] tvs = {tvTitle01, tvTitle02, tvTitle03};
        View[] vs = {titleLine01, titleLine02, titleLine03};

        tvs[index].setTextColor(ContextCompat.getColor(this, R.color.home_org_type_select));
        vs[index].setVisibility(View.VISIBLE);
    }

    /**
     * Registers this activity as the click listener for 14 views. Each of their ids has a case in
     * noDoubleClick, and a view added here without a matching case is ignored there.
     */
    @Override
    public void setOnClickListener() {
        ivShare.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        ivTel.setOnClickListener(this);
        tvBuy.setOnClickListener(this);
        tvComment.setOnClickListener(this);
        ivLove.setOnClickListener(this);
        tvAllComment.setOnClickListener(this);
        ivLocation.setOnClickListener(this);
        tvAddress.setOnClickListener(this);
        tvDistance.setOnClickListener(this);
        tvTitle01.setOnClickListener(this);
        tvTitle02.setOnClickListener(this);
        tvTitle03.setOnClickListener(this);
        tvOrgName.setOnClickListener(this);
    }

}
