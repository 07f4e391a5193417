/*
 * Shows the details of one course whose id and cover image arrive as intent extras, acting as the
 * view side of a presenter contract. initView binds the widgets and installs a
 * CourseDetailsPresenter. Through setupViews and loadExtras it then asks the presenter for the
 * details, the favourite state and the first three comments. The presenter answers through the
 * show* callbacks, which fill the page and keep ids, phone number, class total and lesson list in
 * fields. The click handler in onNoDoubleClick later reads those fields to toggle the favourite,
 * open the buy or plan bottom menu, dial the service phone, open the institution page or launch a
 * map app. The favourite state is a string in which "0" means favourited and "1" means not.
 */
package com.telnoro.children.ui.HomeFragment.SecondLevel.NewCouresReg;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.ProUtils.MessageUtils;
import com.telnoro.children.ProUtils.NoDoubleClickListener;
import com.telnoro.children.adapter.CommentListAdapter;
import com.telnoro.children.adapter.LessonAdapter;
import com.telnoro.children.adapter.FeatureAdapter;
import com.telnoro.children.utils.ImageUtils;
import com.telnoro.children.utils.LogUtils;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.utils.ToastUtils;
import com.telnoro.children.base.Application;
import com.telnoro.children.base.BaseFragmentActivity;
import com.telnoro.children.reponse.CouresClassTimeEntity;
import com.telnoro.children.reponse.DetailsEntity;
import com.telnoro.children.reponse.DetailsGetCommentByCourseId;
import com.telnoro.children.reponse.GetClassIsColl;
import com.telnoro.children.reponse.GetMess;
import com.telnoro.children.ui.HomeFragment.SecondLevel.NewCouresReg.CommentMore.CouresCommentMoreActivity;
import com.telnoro.children.ui.HomeFragment.SecondLevel.Orders.OrderActivity;
import com.telnoro.children.view.MyListView;
import com.telnoro.children.view.NoViewPager;
import com.telnoro.children.widget.dialog.ActionSheet;
import com.telnoro.children.widget.dialog.LoadingDialog;
import com.telnoro.children.widget.popwindow.PopupWindow2.BottomMenu2Fragment;
import com.telnoro.children.widget.popwindow.PopupWindow2.BottomMenu3Fragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页推荐课程详情界面
 */
public class CourseDetailsActivity extends BaseFragmentActivity<CourseDetailsContract.Presenter> implements CourseDetailsContract.CourseDetailsView {

    /**
     * Set to this activity in setupViews; adapters, the banner setup and the service-error toast
     * all use it, so it is null until initView has run.
     */
    private Context context;

    /** 状态栏占位View */
    private View statusBarView;
    /** 标题文字 */
    private TextView titleLabel;
    /** 返回桉钮 */
    private LinearLayout backLayout;
    /** 收藏按钮图标 */
    private ImageView collectionIcon;
    /** 收藏状态 */
    private String collectionState;
    /** 顶部图片轮播 */
    private NoViewPager bannerPager;
    /** 顶部图片轮播计数文字 */
    private TextView bannerSizeText;

    /** 页面滚动容器 */
    private ScrollView scrollView;
    /** 无数据页面 */
    private LinearLayout emptyLayout;
    /** 详情内容父容器 */
    private RelativeLayout contentLayout;

    /** 课程标题 */
    private TextView courseTitleText;
    private TextView priceText;
    private TextView originalPriceText;
    private TextView tagOneText;
    private TextView tagTwoText;
    private TextView tagThreeText;
    private TextView addressText;

    private ImageView mechanismImage;
    private TextView mechanismNameText;
    private TextView mechanismDescText;
    private RelativeLayout orderLayout;

    private TextView detailsText;
    private TextView openToggleText;
    private TextView targetText;
    private TextView featureText;

    /** 课程计划 */
    private LinearLayout planMoreLayout;
    private TextView planTitleText;
    private TextView tipsText;

    /** 特色列表 */
    private MyListView featureList;

    /** 课程计划列表 */
    private MyListView planList;
    private TextView planEmptyText;

    /** 课程评价列表 */
    private MyListView commentList;
    private TextView commentTitleText;
    private LinearLayout commentMoreLayout;
    private LinearLayout commentEmptyLayout;

    /** 地址 */
    private LinearLayout addressLayout;

    /** 底部购买栏 */
    private LinearLayout bottomLayout;
    /** 立即购买按钮 */
    private LinearLayout buyLayout;
    /** 联系客服 */
    private LinearLayout customerServiceLayout;

    // 数据变量
    private String courseId;// 课程ID
    /**
     * Filled from the detail reply and read by the institution tap, which does nothing while it is
     * empty.
     */
    private String mechanismId;// 机构ID
    private String photoUrl;// 课程图
    /**
     * Only assigned when the detail reply has a class total, so it stays null otherwise; it is
     * passed as it is to both bottom menus.
     */
    private String classTotal;// 总课时
    private String sonTypeName;// 科目名称
    /**
     * Read by the customer-service tap; while it is empty that tap only shows a toast.
     */
    private String servicePhone;// 机构客服电话
    private List<String> photoUrls;// 图片集合
    private String duration;// 课时
    private int classTimeCount;// 购买课时类型数量
    /**
     * Starts as an empty list in setupViews and is replaced only by a successful class-time reply;
     * the buy menu always receives whatever it holds at that moment.
     */
    List<CouresClassTimeEntity.Data.list1> classTimeList;
    /**
     * Holds every lesson of the course, or one placeholder lesson when there are none; the page
     * shows at most three rows, and the plan menu gets the full list.
     */
    List<DetailsEntity.Data.Course.LessonDtoList> lessonList;// 课程计划集合
    /** 购买底部弹框 */
    BottomMenu3Fragment buyMenu;
    /** 课程计划底部弹框 */
    BottomMenu2Fragment planMenu;

    /** 加载等待对话框 */
    public LoadingDialog loadingDialog;
    /**
     * Kept so that createLoadingDialog builds the dialog only once.
     */
    private LoadingDialog.Builder loadingBuilder;

    /**
     * Only inflates the layout; the findViewById calls in initView depend on this layout already
     * being set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coures);
    }

    /** 初始化各个控件 */
    @Override
    public void initView() {
        // 初始化辅助对象
        initHelpers();
        // MVP
        setPresenter(new CourseDetailsPresenter(this));
        // 状态栏
        titleLabel = (TextView) findViewById(R.id.text_title);
        statusBarView = (View) findViewById(R.id.statusBarView);
        backLayout = (LinearLayout) findViewById(R.id.lin_back);
        // 顶部图片轮播
        bannerPager = (NoViewPager) findViewById(R.id.viewPager);
        bannerSizeText = (TextView) findViewById(R.id.text_banner_size);
        collectionIcon = (ImageView) findViewById(R.id.title_collection);
        // 父容器
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        emptyLayout = (LinearLayout) findViewById(R.id.lin_not_value);
        contentLayout = (RelativeLayout) findViewById(R.id.rel_content);
        // 标题和缩略信息
        courseTitleText = (TextView) findViewById(R.id.coures_title);
        priceText = (TextView) findViewById(R.id.price_one);
        originalPriceText = (TextView) findViewById(R.id.price_two);
        tagOneText = (TextView) findViewById(R.id.coures_top_1);
        tagTwoText = (TextView) findViewById(R.id.coures_top_2);
        tagThreeText = (TextView) findViewById(R.id.coures_top_3);
        addressText = (TextView) findViewById(R.id.coures_address);
        // 课程机构
        mechanismImage = (ImageView) findViewById(R.id.coures_order_img);
        mechanismNameText = (TextView) findViewById(R.id.coures_order_name);
        mechanismDescText = (TextView) findViewById(R.id.coures_order_abstract);
        // 课程详情
        detailsText = (TextView) findViewById(R.id.coures_details_txt);
        openToggleText = (TextView) findViewById(R.id.text_open);
        // 课程特色
        featureText = (TextView) findViewById(R.id.coures_feature_txt);
        targetText = (TextView) findViewById(R.id.coures_target_txt);
        orderLayout = (RelativeLayout) findViewById(R.id.rel_order);
        // 课程计划
        planList = (MyListView) findViewById(R.id.plan_list);
        tipsText = (TextView) findViewById(R.id.course_tips);
        planTitleText = (TextView) findViewById(R.id.coures_plan_txt);
        planMoreLayout = (LinearLayout) findViewById(R.id.lin_plan_more);
        planEmptyText = (TextView) findViewById(R.id.text_plan_no_data);
        // 课程特色
        featureList = (MyListView) findViewById(R.id.my_coures_feature);
        // 课程评价
        commentList = (MyListView) findViewById(R.id.comment_list);
        commentTitleText = (TextView) findViewById(R.id.coures_comment_txt);
        commentMoreLayout = (LinearLayout) findViewById(R.id.lin_comment_more);
        commentEmptyLayout = (LinearLayout) findViewById(R.id.lin_comment_no_data);
        // 地址
        addressLayout = (LinearLayout) findViewById(R.id.lin_address);
        // 底部购买栏
        bottomLayout = (LinearLayout) findViewById(R.id.lin_bottom);
        customerServiceLayout = (LinearLayout) findViewById(R.id.lin_cs);
        buyLayout = (LinearLayout) findViewById(R.id.lin_buy);
        // 加载控件
        setupViews();
    }

    // 初始化各个控件
    private void setupViews() {
        // setupViews runs after every widget lookup and after the presenter is set, because
        // loadExtras below calls presenter methods whose callbacks write to these widgets.
        context = CourseDetailsActivity.this;
        // A class-time reply that is not a success leaves this empty list in place, so the buy
        // menu still receives a non-null list.
        classTimeCount = 0;
        classTimeList = new ArrayList<>();
        // 设置状态栏颜色
        setStatusBarColor(statusBarView);
        // 标题栏
        titleLabel.setText(getResources().getString(R.string.coures_details));
        titleLabel.setTextColor(getResources().getColor(R.color.black));
        // 加载控件
        createLoadingDialog();
        // 加载课程ID
        loadExtras();
        // 设置图片轮播控件高度
        int bannerHeight = (int) (StringUtils.getScreenWidth(context) / 1.8);
        // Banner height is the screen width divided by 1.8 and truncated to int, e.g. a
        // 1080-pixel-wide screen gives 600.
        ImageUtils.setViewSize(2, bannerPager, bannerHeight, -2);
        // 设置中间横线
        originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }

    // 获取传型
    private void loadExtras() {
        // 接收课程id
        Bundle bundles = getIntent().getExtras();// 得到传过来的bundle
        // Without extras no request is made and courseId stays null, so a later tap on the empty
        // page shows only an error toast instead of retrying.
        if (bundles != null) {
            // This photo is not used for the banner, which is built from the detail reply; it is
            // only forwarded to the buy menu.
            courseId = bundles.getString("id");
            photoUrl = bundles.getString("photo");
            // 加载课程详情
            presenter.loadDetails(courseId);
            // 获取课程收藏状态
            presenter.loadCollectionState(courseId);
            // 加载课程评论列表 一页 三条
            presenter.loadComments(courseId, "1", "3");
        }
    }

    /****************************************** 数据显示 ******************************************/
    @Override
    public void showCourseDetails(final DetailsEntity obj) {
        // A reply with result "0" and a course fills the page and swaps the empty layout for the
        // content; any other result or a missing course shows the empty layout. In every case a
        // non-empty message is both toasted and passed to MessageUtils.checkMessage.
        String msg = obj.getMassage();
        if (obj.getResult().equals("0")) {// 获取成功
            if (obj.getData().getCourse() != null) {// 有数据
                // The banner list puts the main photo first and then appends the extra photo list,
                // so a course with three extra photos yields four banner pages.
                photoUrls = new ArrayList<>();
                photoUrls.add(obj.getData().getCourse().getPhoto());
                if (obj.getData().getCourse().getPhotoList() != null && obj.getData().getCourse().getPhotoList().size() > 0) {
                    photoUrls.addAll(obj.getData().getCourse().getPhotoList());
                }
                // 课程名称
                String name = StringUtils.safeString(obj.getData().getCourse().getName());
                // 当前价格
                String price = StringUtils.safeString(obj.getData().getCourse().getPrice());
                // 原价，没有不显示
                if (StringUtils.isEmpty(obj.getData().getCourse().getOriginalPrice()))
                    originalPriceText.setVisibility(View.GONE);
                // The original-price view is hidden above when the value is empty, but its text is
                // still set below; this method contains no step that shows it again.
                String originalPrice = StringUtils.safeString(obj.getData().getCourse().getOriginalPrice());
                // 学龄
                String studentType = (obj.getData().getCourse().getStudentTypeList() != null && obj.getData().getCourse().getStudentTypeList().size() > 0) ? StringUtils.safeString(obj.getData().getCourse().getStudentTypeList().get(0).getName()) : "";
                // 优惠信息
                String tips = StringUtils.safeString(obj.getData().getCourse().getTips());
                // 满人开班
                String number = StringUtils.toText(obj.getData().getCourse().getNumber());
                // The open-class tag has three cases: an empty number gives one fixed placeholder,
                // "0" gives a dash pair, and any other value sits inside a fixed template, e.g.
                // "8" ends up between the template's prefix and suffix.
                String openClass;
                if (StringUtils.isEmpty(number))
                    openClass = "\u6682\u65e0";
                else {
                    if (number.equals("0"))
                        openClass = "\u2014 \u2014";
                    else
                        openClass = StringUtils.safeString("\u6ee1" + number + "\u4eba\u5f00\u73ed");
                }
                // 课程计划标题后缀
                String typeText;
                // 课时
                String classText;
                // 课时
                String classTotalText = StringUtils.toText(obj.getData().getCourse().getClassTotal());
                // With no class total, the tag uses a placeholder, the plan title uses a fixed
                // suffix and classTotal keeps its previous value. With a total such as "12", the
                // tag shows 12 plus a unit, classTotal becomes "12" and the plan title suffix
                // wraps the same 12.
                if (StringUtils.isEmpty(classTotalText)) {
                    classText = "\u6682\u65e0";
                    typeText = "\uff08\u51711\u8bfe\u65f6\uff09";
                } else {
                    classText = StringUtils.defaultIfEmpty(classTotalText, "--")
                            + "\u8bfe\u65f6";
                    classTotal = classTotalText;
                    typeText = "\uff08\u5171" + classTotalText + "\u8bfe\u65f6\uff09";
                }
                // 科目
                sonTypeName = StringUtils.safeString(obj.getData().getCourse().getSonTypeName());
                // 地址
                String addressValue = StringUtils.safeString(obj.getData().getCourse().getAddress());
                // 机构名称
                String mechanismName = StringUtils.safeString(obj.getData().getCourse().getMechanismName());
                // 机构简介
                String mechanismDescription = StringUtils.safeString(obj.getData().getCourse().getMechanismDescription());
                // 课程简介
                String sketch = StringUtils.safeString(obj.getData().getCourse().getSketch());
                // 课程特色
                String charText = StringUtils.safeString(obj.getData().getCourse().getCharacteristic());
                // 学习目标
                String targetValue = StringUtils.safeString(obj.getData().getCourse().getTarget());
                // 电话
                servicePhone = StringUtils.toText(obj.getData().getCourse().getMechanismPhone());
                // 显示
                courseTitleText.setText(name);// 标题
                priceText.setText(price);// 价格
                originalPriceText.setText("\u00a5 " + originalPrice);// 原价
                tagOneText.setText(studentType);// 学龄
                tagTwoText.setText(openClass);// 满人开班
                tagThreeText.setText(classText);// 课时
                addressText.setText(addressValue);// 地址
                tipsText.setText(tips);// 优惠信息
                // 加载图片轮播
                presenter.setupBanner(bannerPager, bannerSizeText, context, photoUrls);
                // 机构ID
                mechanismId = obj.getData().getCourse().getMechanismId();
                // 显示机构
                Application.imageLoader.displayImage(obj.getData().getCourse().getMechanismPhoto(),mechanismImage);
                mechanismNameText.setText(mechanismName);// 机构名称
                mechanismDescText.setText(mechanismDescription);// 机构简介
                // 显示课程内容简介
                detailsText.setText(sketch);// 简介
                // 展开
                detailsText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    // The listener removes itself first, so the check runs once, on the first
                    // pre-draw after the sketch text has been set.
                    @Override
                    public boolean onPreDraw() {
                        // Test whether we need to collapse the text
                        detailsText.getViewTreeObserver().removeOnPreDrawListener(this);
                        // The line count is read before the 5-line cap is applied, so it reflects
                        // the full sketch; e.g. a sketch laid out in 8 lines shows the toggle, and
                        // one of 5 or fewer does not.
                        int lineCount = detailsText.getLineCount();
                        detailsText.setMaxLines(5);
                        if (lineCount>5) {
                            openToggleText.setVisibility(View.VISIBLE);
                        }
                        // Returning false cancels this draw pass, so the view is drawn again with
                        // the 5-line cap instead of showing the full text for one frame.
                        return false;
                    }
                });
                // 显示特色
                if (obj.getData().getCourse().getCharacteristicList() != null
                        && obj.getData().getCourse().getCharacteristicList().size() > 0) {
                    // A non-empty characteristic list is shown in the list and the plain text is
                    // hidden; otherwise the characteristic text goes through parseRichText into
                    // the text view and the list is hidden.
                    FeatureAdapter adapter = new FeatureAdapter(context, obj.getData().getCourse().getCharacteristicList());
                    featureList.setAdapter(adapter);
                    featureList.setVisibility(View.VISIBLE);
                    featureText.setVisibility(View.GONE);
                } else {
                    String showRichContent = StringUtils.parseRichText(charText);
                    featureText.setText(showRichContent);
                    featureList.setVisibility(View.GONE);
                    featureText.setVisibility(View.VISIBLE);
                }
                // 显示学习目标
                String showTarget = StringUtils.parseRichText(targetValue);
                targetText.setText(showTarget);
                // 显示课程计划
                if (obj.getData().getCourse().getLessonDtoList() != null && obj.getData().getCourse().getLessonDtoList().size() > 0) {
                    // The adapter gets the full list but a row limit of at most three, e.g. 7
                    // lessons give 3 rows and 2 lessons give 2; the rest stay reachable through
                    // the plan menu.
                    lessonList = obj.getData().getCourse().getLessonDtoList();
                    planTitleText.setText("\u8bfe\u7a0b\u8ba1\u5212" + typeText);
                    int size = lessonList.size();
                    int defSize = size;
                    if (defSize >= 3)
                        defSize = 3;
                    // 课时时长
                    duration = StringUtils.toText(obj.getData().getCourse().getDuration());
                    LessonAdapter adapter = new LessonAdapter(context, lessonList, duration, true, defSize);
                    planList.setAdapter(adapter);
                    planEmptyText.setVisibility(View.GONE);
                } else {
                    // With no lessons, a single placeholder lesson carrying the course name and id
                    // "0" is shown. The more-plan entry is hidden, so the plan menu cannot be
                    // opened for this placeholder.
                    lessonList = new ArrayList<>();
                    DetailsEntity.Data.Course.LessonDtoList list = new DetailsEntity.Data.Course.LessonDtoList();
                    list.setLessonName(name);
                    list.setId("0");
                    lessonList.add(list);
                    planTitleText.setText("\u8bfe\u7a0b\u8ba1\u5212" + typeText);
                    // 课时时长
                    duration = StringUtils.toText(obj.getData().getCourse().getDuration());
                    LessonAdapter adapter = new LessonAdapter(context, lessonList, duration, false, 0);
                    planList.setAdapter(adapter);
                    planMoreLayout.setVisibility(View.GONE);
                    planEmptyText.setVisibility(View.GONE);
                }
                // 显示
                emptyLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
            }
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(msg)) {
            ToastUtils.show(msg);
            MessageUtils.checkMessage(msg);
        }
    }

    /**
     * Shows the empty layout without any toast; tapping that layout later reloads the details and
     * the favourite state.
     */
    @Override
    public void showDetailsEmpty() {
        emptyLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
    }

    @Override
    public void showComments(DetailsGetCommentByCourseId obj) {
        String msg = obj.getMassage();
        if (obj.getResult().equals("0")) {
            // 请求成功
            if (obj.getData() != null && obj.getData().size() > 0) {
                int size = obj.getData().size();
                // More than three comments shows the more-comments entry and caps the adapter at
                // three rows, e.g. 5 comments give 3 rows plus the entry; three or fewer are all
                // shown without the entry.
                if (size > 3) {
                    commentMoreLayout.setVisibility(View.VISIBLE);
                    size = 3;
                } else commentMoreLayout.setVisibility(View.GONE);
                commentEmptyLayout.setVisibility(View.GONE);
                CommentListAdapter adapter = new CommentListAdapter(context, obj.getData(), true, size);
                commentList.setAdapter(adapter);
            } else {
                commentMoreLayout.setVisibility(View.GONE);
                commentEmptyLayout.setVisibility(View.VISIBLE);
            }
        } else {
            commentMoreLayout.setVisibility(View.GONE);
            commentEmptyLayout.setVisibility(View.VISIBLE);
        }
        // Unlike the detail reply, the comment message is only passed to checkMessage and never
        // toasted.
        if (!StringUtils.isEmpty(msg))
            MessageUtils.checkMessage(msg);
    }

    /**
     * The more-comments entry is hidden together with showing the empty layout, so no path through
     * here leaves it visible next to an empty list.
     */
    @Override
    public void showCommentsEmpty() {
        commentMoreLayout.setVisibility(View.GONE);
        commentEmptyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showCollectionResult(GetMess obj) {
        String msg = obj.getMassage();
        // The state flips only on code "200". State "0" (favourited) means this request removed
        // the favourite, so it becomes "1" with the unfavourited icon; state "1" becomes "0" with
        // the favourited icon.
        if (obj.getCode().equals("200")) {// 请求成功
            // 成功收藏/取消收藏
            if (collectionState.equals("0")) {
                ToastUtils.show("\u53d6\u6d88\u6536\u85cf\u6210\u529f");
                collectionState = "1";
                collectionIcon.setBackground(getResources().getDrawable(R.drawable.uncollection2_icon));
            } else {
                ToastUtils.show("\u6536\u85cf\u6210\u529f");
                collectionState = "0";
                collectionIcon.setBackground(getResources().getDrawable(R.drawable.collection2_icon));
            }
        } else {
            // On failure, a generic failure toast is shown when the message is empty or equals one
            // fixed server-failure text; any other message is passed to checkMessage and toasted
            // as it is.
            if (StringUtils.isEmpty(msg))
                ToastUtils.show("\u6536\u85cf\u6216\u53d6\u6d88\u6536\u85cf\u5931\u8d25\uff01");
            else {
                if (msg.equals("\u670d\u52a1\u5668\u8bf7\u6c42\u5931\u8d25"))
                    ToastUtils.show("\u6536\u85cf\u6216\u53d6\u6d88\u6536\u85cf\u5931\u8d25\uff01");
                else {
                    MessageUtils.checkMessage(msg);
                    ToastUtils.show(msg);
                }
            }
        }
    }

    /**
     * Only a toast; collectionState and the icon stay as they were, so the next tap sends the same
     * request again.
     */
    @Override
    public void showCollectionError() {
        ToastUtils.show("\u6536\u85cf\u6216\u53d6\u6d88\u6536\u85cf\u5931\u8d25\uff01");
    }

    @Override
    public void showCollectionState(GetClassIsColl obj) {
        String isCollection = obj.getData().getIsCollection();
        if (obj.getCode().equals("200")) {// 请求成功
            // "true" maps to "0" (favourited) and every other non-empty value maps to "1". An
            // empty value leaves collectionState unchanged, which on first load is null and makes
            // the favourite tap show only a failure toast.
            if (!StringUtils.isEmpty(isCollection)) {
                // 成功获取收藏状态
                if (isCollection.equals("true"))// 已收藏
                    collectionState = "0";
                else if (isCollection.equals("false"))// 未收藏
                    collectionState = "1";
                else
                    collectionState = "1";
                // 判断显示
                if (collectionState.equals("1"))
                    collectionIcon.setBackground(getResources().getDrawable(R.drawable.uncollection2_icon));
                else
                    collectionIcon.setBackground(getResources().getDrawable(R.drawable.collection2_icon));
            }
        } else {
            // 获取失败
            if (!StringUtils.isEmpty(obj.getMassage()))
                MessageUtils.checkMessage(obj.getMassage());
        }
    }

    @Override
    public void showClassTimes(CouresClassTimeEntity obj) {
        // 提示
        String code = obj.getResult();
        String msg = obj.getMassage();
        // Class times are stored only on result "0" with data; otherwise the previous list is
        // handed to the menu, and the menu opens either way.
        if (code.equals("0")) {
            // 成功
            if (obj.getData() != null) {
                classTimeList = obj.getData().getList();
                classTimeCount = classTimeList.size();
            }
        }
        if (!StringUtils.isEmpty(msg)) {
            MessageUtils.checkMessage(msg);
        }
        // 弹出菜单
        // 避免重复弹出
        if (buyMenu != null)
            buyMenu = null;
        // 购买底部菜单
        if (buyMenu == null) {
            // A new bottom menu is created for every reply. It receives the title and price as
            // currently shown on screen, plus classTotal, which is null when the details had no
            // class total.
            buyMenu = new BottomMenu3Fragment();
            // 课程标题
            String titleTxet = courseTitleText.getText().toString();
            // 价格
            String oTxt = priceText.getText().toString();
            // 传递课程id
            buyMenu.setCourseInfo(classTimeList,courseId, titleTxet, sonTypeName, classTotal, oTxt,photoUrl);
            // 显示底部菜单
            buyMenu.show(getFragmentManager(), "bottomMenuBuyFragment");
        } else {
            ToastUtils.show("\u51fa\u73b0\u4e00\u70b9\u5c0f\u95ee\u9898\uff01");
        }
    }

    @Override
    public void showServiceError() {
        // Used for request failures in general, so this toast gives no hint about which request
        // failed.
        ToastUtils.show(context.getResources().getString(R.string.service_error));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the most recent buy menu created in showClassTimes, if any,
        // since that menu is a fragment shown from this activity.
        if (buyMenu != null) {
            buyMenu.onActivityResult(requestCode, resultCode, data);
        }
    }

    /****************************************** 对话框 ******************************************/

    @Override
    public void showLoading() {
        // The null checks cover the case where createLoadingDialog caught an exception and left
        // the dialog unset.
        if (loadingDialog != null)
            loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null)
            loadingDialog.cancel();
    }

    // 创建等对话框
    private void createLoadingDialog() {
        // The builder and the dialog are created once and reused. The dialog is built as not
        // cancelable, so hideLoading is what closes it.
        try {
            if (loadingBuilder == null)
                loadingBuilder = new LoadingDialog.Builder(this).setMessage(getResources().getString(R.string.loading)).setShowMessage(true)
                        .setCancelable(false);
            if (loadingDialog == null)
                loadingDialog = loadingBuilder.create();
        } catch (Exception e) {
            LogUtils.log("BaseActivity,Load\u9519\u8bef\uff1a" + e.toString());
        }

    }

    /****************************************** 点击事件 ******************************************/
    @Override
    public void bindEvent() {
        // Every view registered here uses this activity as its listener, and each one has a
        // matching id case in onNoDoubleClick.
        backLayout.setOnClickListener(this);
        collectionIcon.setOnClickListener(this);
        emptyLayout.setOnClickListener(this);
        orderLayout.setOnClickListener(this);
        openToggleText.setOnClickListener(this);
        planMoreLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        commentMoreLayout.setOnClickListener(this);
        customerServiceLayout.setOnClickListener(this);
        buyLayout.setOnClickListener(this);
    }

    @Override
    public void releaseResources() {
        buyMenu = null;
        buyMenu = null;
    }

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            // 返回
            case R.id.lin_back:
                finish();
                break;
            // 收藏
            case R.id.title_collection:
                // The request code is the opposite of the state: state "0" (favourited) sends 1 to
                // remove the favourite, and any other state sends 0 to add it. A null or empty
                // state, as before any state reply, only shows a failure toast.
                if (!StringUtils.isEmpty(collectionState)) {
                    // 有值
                    if (collectionState.equals("0")) {// 已收藏
                        // 取消收藏
                        presenter.changeCollection(1, courseId);
                    } else {
                        // 进行收藏
                        presenter.changeCollection(0, courseId);
                    }
                } else {
                    ToastUtils.showLong("\u6536\u85cf\u6216\u53d6\u6d88\u6536\u85cf\u5931\u8d25\uff01");
                }
                break;
            // 暂无数据
            case R.id.lin_not_value:
                // The retry reloads the favourite state and the details but not the comments.
                if (!StringUtils.isEmpty(courseId)) {
                    // 获取收藏状态
                    presenter.loadCollectionState(courseId);
                    // 加载课程
                    presenter.loadDetails(courseId);
                } else {
                    ToastUtils.show("\u672a\u77e5\u9519\u8bef\uff01");
                }
                break;
            //  展开
            case R.id.text_open:
                if (openToggleText.getVisibility() == View.VISIBLE) {
                    // Collapsed versus expanded is read from the toggle's own text. If it contains
                    // the fixed expand word, the sketch is uncapped with a very large max line
                    // count; otherwise it goes back to the 5-line cap and the expand text.
                    String tttt = openToggleText.getText().toString();
                    // 当前为折叠状态
                    if (tttt.contains("\u5c55\u5f00")) {
                        detailsText.setMaxLines(100000);// 展开文本
                        openToggleText.setText(getResources().getString(R.string.hide_txt));
                    } else {
                        detailsText.setMaxLines(5);
                        openToggleText.setText(getResources().getString(R.string.open_txt));
                    }
                }
                break;
            // 点击更多课程计划
            case R.id.lin_plan_more:
                // 避免重复弹出
                if (planMenu != null)
                    planMenu = null;
                // 显示底部菜单
                if (planMenu == null) {
                    // A fresh plan menu is built on each tap with classTotal, the full lessonList
                    // and the duration stored by showCourseDetails.
                    planMenu = new BottomMenu2Fragment();
                    // 传递课程计划
                    planMenu.setCourseInfo(classTotal, lessonList, duration);
                    // 显示底部菜单
                    planMenu.show(getFragmentManager(), "BottomMenuFragmentPlan");
                }
                break;
            // 查看更多评论
            case R.id.lin_comment_more:
                // The comment list screen receives the course id and a title from resources under
                // the keys "id" and "title".
                Intent intent2 = new Intent(CourseDetailsActivity.this, CouresCommentMoreActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putString("id", courseId);
                bundle2.putString("title", getResources().getString(R.string.coures_comment_txt));
                intent2.putExtras(bundle2);
                startActivity(intent2);
                break;
            // 联系客服：拨打电话
            case R.id.lin_cs:
                // servicePhone comes from the detail reply; before that reply arrives, or when the
                // number is empty, only a toast is shown.
                if (StringUtils.isEmpty(servicePhone)) {
                    ToastUtils.show("\u672a\u83b7\u53d6\u5230\u53f7\u7801");
                } else {
                    try {
                        new ActionSheet(CourseDetailsActivity.this).builder().setTitle("\u62e8\u6253\u5ba2\u670d\u53f7\u7801").setMessage(servicePhone).setPositiveButton("\u62e8\u6253", new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                // ACTION_DIAL opens the dialer with the number filled in rather
                                // than placing the call.
                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                Uri data = Uri.parse("tel:" + servicePhone);
                                intent.setData(data);
                                startActivity(intent);
                            }
                        }).setNegativeButton("\u53d6\u6d88", new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                            }
                        }).show();
                    } catch (Exception e) {
                        // A failure while building or showing the sheet is reported through
                        // MobclickAgent and logged, so the tap has no visible effect.
                        MobclickAgent.reportError(Application.getInstance(), "\u62e8\u6253\u7535\u8bdd\u9519\u8bef\uff1a " + e.toString());
                        LogUtils.log("\u62e8\u6253\u7535\u8bdd\u9519\u8bef\uff1a " + e.toString());
                    }
                }
                break;
            // 立即购买按钮
            case R.id.lin_buy:
                // 获取可供购买的课时类型
                presenter.loadClassTimes(courseId);
                break;
            // 点击机构弹框
            case R.id.rel_order:
                // Without a mechanism id, e.g. before the details load, the tap does nothing.
                if (!StringUtils.isEmpty(mechanismId)) {
                    Intent intent = new Intent(CourseDetailsActivity.this, OrderActivity.class);
                    Bundle bundles = new Bundle();
                    bundles.putString("orderId", mechanismId);
                    intent.putExtras(bundles);
                    startActivity(intent);
                }
                break;
            // 获取地址
            case R.id.lin_address:
                // The map opens only for a non-empty address that does not contain a fixed
                // placeholder word, and only if the package checked below is installed; otherwise
                // a map-error toast is shown, and an empty address does nothing at all.
                if (!StringUtils.isEmpty(addressText.getText().toString()) && !addressText.getText().toString().contains("\u6682\u65e0")) {
                    // 判断是否集成有高德地图
                    if (StringUtils.isAppInstalled(context, "com.autonavi.minimap")) {
                        Intent intent1 = new Intent();
                        // 启动高德地图
                        intent1.setAction(Intent.ACTION_VIEW);
                        intent1.addCategory(Intent.CATEGORY_DEFAULT);
                        // The address goes through Uri.encode, so spaces, '&' and non-ASCII
                        // characters stay inside the keyword parameter instead of splitting the
                        // query.
                        intent1.setData(Uri.parse("androidamap://keywordNavi?sourceApplication=" + StringUtils.getAppName(context) + "&" + "keyword=" + Uri.encode(addressText.getText().toString()) + "&style=2"));
                        startActivity(intent1);
                    } else {
                        ToastUtils.show(context.getResources().getString(R.string.map_error));
                    }
                }
                break;
        }
    }

    /**
     * Empty on purpose in effect: a failed favourite-state request leaves collectionState as it
     * was, so while it is still empty the favourite tap falls back to its failure toast.
     */
    @Override
    public void showCollectionStateError() {
    }

}
