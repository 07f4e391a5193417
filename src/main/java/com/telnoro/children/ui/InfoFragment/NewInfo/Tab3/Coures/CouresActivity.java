/*
 * Shows one course's detail page. The course id comes from the launching intent, and initView asks
 * the presenter for the class list and the comments. onResume asks for the collection state each
 * time the page resumes, and the presenter's answers arrive through the show* callbacks, which
 * fill the views. Values such as price, type, openDate, classTotal and photo are kept in fields
 * when course detail arrives, because the sign-up click later reads them to choose between a free
 * sign-up request, the order confirmation screen and the login screen. collectStatus is shared by
 * the status callback, the collect click and the toggle result, and flips locally after each
 * successful toggle.
 */
package com.telnoro.children.ui.InfoFragment.NewInfo.Tab3.Coures;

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
import android.widget.TextView;

import com.telnoro.children.Entity.CouresClassEntity;
import com.telnoro.children.ProUtils.MessageUtils;
import com.telnoro.children.ProUtils.NoDoubleClickListener;
import com.telnoro.children.R;
import com.telnoro.children.adapter.CommentAdapter3;
import com.telnoro.children.adapter.ClassListAdapter4;
import com.telnoro.children.api.ApiUrls;
import com.telnoro.children.utils.DateUtils;
import com.telnoro.children.utils.ImageUtils;
import com.telnoro.children.utils.LogUtils;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.utils.ToastUtils;
import com.telnoro.children.base.Application;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.reponse.GetMessage;
import com.telnoro.children.reponse.MdhCheckCollection;
import com.telnoro.children.reponse.MdhGetCourseDetail;
import com.telnoro.children.reponse.MdhGetOrderCommentList;
import com.telnoro.children.reponse.MdhSaveOrder;
import com.telnoro.children.ui.InfoFragment.NewInfo.Tab2.MusicPlayer.MusicPlayerActivity;
import com.telnoro.children.ui.InfoFragment.NewInfo.Tab3.CommentMore.CouresCommentMoreActivity;
import com.telnoro.children.ui.InfoFragment.NewInfo.Tab3.Coures.CourseConfirmOrder.CourseConOrderActivity;
import com.telnoro.children.ui.InfoFragment.NewInfo.Tab3.Coures.SignUp.CouresSignUp;
import com.telnoro.children.ui.MyFragment.Land.LandActivity;
import com.telnoro.children.view.MyListView;
import com.telnoro.children.view.MessageBox;
import com.telnoro.children.widget.dialog.ActionSheet;
import com.telnoro.children.widget.dialog.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 课程详情页
 */
public class CouresActivity extends BaseActivity<CouresContract.Presenter> implements CouresContract.CouresView {

    /**
     * Created only once by initLoadingDialog and then reused, so repeated calls do not build a
     * second builder.
     */
    private LoadingDialog.Builder dialogBuilder;
    /**
     * Stays null if building the dialog throws; showLoading and hideLoading check for null and
     * then do nothing.
     */
    public LoadingDialog loadingDialog;
    /**
     * Set to this in initView; used for adapters, toasts, resources and intents, so nothing that
     * uses it may run before initView.
     */
    private Context context;

    //收藏
    private String collectStatus;

    private ImageView coverImage,//图片
            collectionIcon;//收藏
    private TextView priceOneText,//价钱
            originalPriceText,//原始金额
            enrolmentText,//报名人数
            titleText,//名字
            timeText,//课程时间顶部
            numText,
            timeDetailText,//实际时间
            addressText,//地址
            summaryText,//简介
            teacherText,//关于老师
            suitableText,//适合人群
            tipsText,
            detailText4;
    private LinearLayout courseTimeLayout,//课程时间
            commentMoreLayout/*更多评价布局*/,
            commentEmptyLayout/*无评论时展示 */, classListLayout;
    private RelativeLayout numTimeLayout, addressLayout;//真正课程时间
    private LinearLayout backLayout;
    /**
     * Filled in showCourseDetail from a successful detail response; all but classTotal and photo
     * pass through nullToEmpty there. Until that response arrives they are null, which is why the
     * sign-up click checks price before reading the others.
     */
    private String price, originalPrice, openDate, summary, teacherInfo, suitablePeople, courseCollect, openAddress, openPeopleNum, type, photo, classTotal, tips;
    private TextView openText;
    private MyListView detailListView, commentListView;
    private TextView commentCountText, classEmptyText;
    private LinearLayout signUpLayout, contactLayout;
    /**
     * The contact click opens the dial sheet only when this is non-empty; otherwise it shows the
     * "no number" toast.
     */
    private String phone = "";
    private String courseName;
    /**
     * True when the course type is "0"; handed to the class list adapter when the list is built.
     */
    private boolean isFree;
    private ClassListAdapter4 classAdapter;
    /**
     * Holds the list from the latest successful detail response that had classes; the adapter is
     * built on it.
     */
    private List<MdhGetCourseDetail.Data.Course.MdhClassDtoList> classList;
    private View statusBarView;
    /**
     * Read from the "id" extra in readCourseId and sent unchanged with every presenter request. It
     * stays null if the activity was started without extras.
     */
    private String courseId;

    /**
     * Only inflates the layout; the views are looked up and the requests are started in initView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newinfo_coures);
    }

    @Override
    public void initView() {
        context = this;
        initBase();
        setPresenter(new CouresPresenter(this));
        statusBarView = findViewById(R.id.statusBarView);
        backLayout = (LinearLayout) findViewById(R.id.lin_back);
        collectionIcon = (ImageView) findViewById(R.id.title_collection);
        coverImage = (ImageView) findViewById(R.id.coures_enrolment_img);
        priceOneText = (TextView) findViewById(R.id.price_one);
        originalPriceText = (TextView) findViewById(R.id.price_two);
        enrolmentText = (TextView) findViewById(R.id.enrolment_txt);
        titleText = (TextView) findViewById(R.id.coures_title);
        timeText = (TextView) findViewById(R.id.coures_time_shang);
        numText = (TextView) findViewById(R.id.coures_num);
        timeDetailText = (TextView) findViewById(R.id.coures_time);
        addressText = (TextView) findViewById(R.id.coures_address);
        summaryText = (TextView) findViewById(R.id.coures_titl1_content);
        teacherText = (TextView) findViewById(R.id.coures_titl2_content);
        suitableText = (TextView) findViewById(R.id.coures_titl3_content);
        detailText4 = (TextView) findViewById(R.id.coures_titl4_content);
        detailListView = (MyListView) findViewById(R.id.coures_titl5_listview);
        courseTimeLayout = (LinearLayout) findViewById(R.id.lin_coures_time);
        numTimeLayout = (RelativeLayout) findViewById(R.id.lin_num_and_time);
        addressLayout = (RelativeLayout) findViewById(R.id.rel_address);
        commentListView = (MyListView) findViewById(R.id.comment_list);
        commentCountText = (TextView) findViewById(R.id.coures_comment_txt);
        commentMoreLayout = (LinearLayout) findViewById(R.id.lin_comment_more);
        commentEmptyLayout = (LinearLayout) findViewById(R.id.lin_comment_no_data);
        // The remaining views are searched under the window's content root, which holds the same
        // inflated layout that the direct findViewById calls search.
        View headerView = findViewById(android.R.id.content);
        openText = (TextView) headerView.findViewById(R.id.text_open);
        signUpLayout = (LinearLayout) headerView.findViewById(R.id.lin_sign_up);
        tipsText = (TextView) headerView.findViewById(R.id.coures_tips_content);
        classEmptyText = (TextView) headerView.findViewById(R.id.coures_titl5_text);
        contactLayout = (LinearLayout) findViewById(R.id.lin_cs);
        classListLayout = (LinearLayout) findViewById(R.id.lin_class_list);

        // Must follow the view lookups, since it styles originalPriceText and sizes coverImage.
        setupHeader();

        readCourseId();
        // Asks for the first page of 20 classes of this course; the arguments follow the
        // contract's order of page number, page size, course id.
        presenter.requestClassList("1", "20", courseId);
        // Asks for the first page of 10 comments; showCommentList displays at most 3 of them.
        presenter.requestComments(courseId, "1", "10");
    }

    @Override
    public void showCourseDetail(MdhGetCourseDetail courseDetailBean) {
        if (courseDetailBean.getResult().equals("0")) {
            if (courseDetailBean.getData().getCourse() != null) {
                courseName = StringUtils.nullToEmpty(courseDetailBean.getData().getCourse().getName());
                price = StringUtils.nullToEmpty(courseDetailBean.getData().getCourse().getPrice());
                originalPrice = StringUtils.nullToEmpty(courseDetailBean.getData().getCourse().getOriginalPrice());
                openDate = StringUtils.nullToEmpty(courseDetailBean.getData().getCourse().getOpenClassDate());
                summary = StringUtils.nullToEmpty(courseDetailBean.getData().getCourse().getSummary());
                teacherInfo = StringUtils.nullToEmpty(courseDetailBean.getData().getCourse().getTeacherInfo());
                // classTotal and photo skip nullToEmpty, so they can stay null; an empty
                // classTotal is filled from the class list size further down.
                classTotal = courseDetailBean.getData().getCourse().getClassTotal();
                suitablePeople = StringUtils.nullToEmpty(courseDetailBean.getData().getCourse().getSuitablePeople());
                courseCollect = StringUtils.nullToEmpty(courseDetailBean.getData().getCourse().getCourseCollect());
                openPeopleNum = StringUtils.nullToEmpty(courseDetailBean.getData().getCourse().getOpenClassPeopleNum());
                openAddress = StringUtils.nullToEmpty(courseDetailBean.getData().getCourse().getOpenClassAddress());
                type = StringUtils.nullToEmpty(courseDetailBean.getData().getCourse().getType());
                photo = courseDetailBean.getData().getCourse().getPhoto();
                tips = StringUtils.nullToEmpty(courseDetailBean.getData().getCourse().getTips());
                titleText.setText(courseName);
                // Type "0" sets isFree and, below, keeps only the top time row. Any other type
                // hides that row and shows the separate count, time and address rows instead.
                if (type.equals("0")) {
                    isFree = true;
                } else {
                    isFree = false;
                }
                // Only the exact string "0.00" clears the price text; any other value, for example
                // "12.50", is shown as received. The sign-up click uses the same "0.00" test to
                // choose free sign-up.
                if (price.equals("0.00")) {
                    priceOneText.setText("");
                } else {
                    priceOneText.setText("" + price);
                }
                originalPriceText.setText("" + originalPrice);
                Application.imageLoader.displayImage(photo, coverImage);
                // The same formatted opening time goes to the top row for type "0" or to the
                // detail row otherwise.
                String timeValue = StringUtils.formatTime(openDate);
                if (type.equals("0")) {
                    timeText.setText(timeValue);
                } else {
                    courseTimeLayout.setVisibility(View.GONE);
                    numTimeLayout.setVisibility(View.VISIBLE);
                    addressLayout.setVisibility(View.VISIBLE);
                    timeDetailText.setText(timeValue);
                    numText.setText(openPeopleNum);
                    addressText.setText(openAddress);
                }
                summaryText.setText(summary);

                // 简介超过5行时显示展开按钮
                summaryText.getViewTreeObserver().addOnPreDrawListener(
                        new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {
                                // Removed first so the check runs only once for this response,
                                // rather than on every later draw.
                                summaryText.getViewTreeObserver().removeOnPreDrawListener(this);
                                int lineCount = summaryText.getLineCount();
                                summaryText.setMaxLines(5);
                                // For example, 8 lines are cut to 5 and the expand text appears; 3
                                // lines show in full and openText keeps its current visibility.
                                if (lineCount > 5) {
                                    openText.setVisibility(View.VISIBLE);
                                }
                                // Returning false cancels this draw pass, so the next pass draws
                                // with the new 5-line limit.
                                return false;
                            }
                        });
                teacherText.setText(teacherInfo);
                suitableText.setText(suitablePeople);
                detailText4.setText(courseCollect);
                tipsText.setText(tips);

                // The null test must come first so size() is never called on a null list; an empty
                // list is treated like a missing one.
                if (courseDetailBean.getData().getCourse().getMdhClassDtoList() != null && courseDetailBean.getData().getCourse().getMdhClassDtoList().size() > 0) {
                    // When the server sends no total, the list size is used instead; for example,
                    // 6 entries give "6". This value is what the sign-up click passes on as
                    // classCount.
                    if (StringUtils.isEmpty(classTotal)) {
                        classTotal = String.valueOf(courseDetailBean.getData().getCourse().getMdhClassDtoList().size());
                    }

                    classList = courseDetailBean.getData().getCourse().getMdhClassDtoList();
                    // A new adapter is built on every successful response, using the isFree value
                    // set just above.
                    classAdapter = new ClassListAdapter4(context, classList, isFree, presenter);
                    detailListView.setAdapter(classAdapter);
                    classEmptyText.setVisibility(View.GONE);//显示课程列表
                    detailListView.setVisibility(View.VISIBLE);
                    classListLayout.setVisibility(View.VISIBLE);
                } else {
                    classEmptyText.setVisibility(View.VISIBLE);
                    detailListView.setVisibility(View.GONE);
                    classListLayout.setVisibility(View.GONE);
                }
            } else {
                // Same empty state as a failed response: the empty text is shown and both list
                // views are hidden.
                classEmptyText.setVisibility(View.VISIBLE);
                detailListView.setVisibility(View.GONE);
                classListLayout.setVisibility(View.GONE);
            }

        } else {
            classEmptyText.setVisibility(View.VISIBLE);
            detailListView.setVisibility(View.GONE);
            classListLayout.setVisibility(View.GONE);
            if (!StringUtils.isEmpty(courseDetailBean.getMassage())) {
                ToastUtils.show(courseDetailBean.getMassage());
            } else {
                ToastUtils.show("");
            }
        }
        // Runs for every response, success or failure; a toast appears only when
        // MessageUtils.checkMessage returns true for the message.
        String text = courseDetailBean.getMassage();
        if (!StringUtils.isEmpty(text)) {
            if (MessageUtils.checkMessage(text)) {
                ToastUtils.show(text);
            }
        }
    }

    @Override
    public void showCommentList(MdhGetOrderCommentList commentListBean) {
        String text = commentListBean.getMassage();
        if (commentListBean.getResult().equals("0")) {
            if (commentListBean.getData() != null && commentListBean.getData().getList().size() > 0) {
                //显示评论列表
                int listSize = commentListBean.getData().getList().size();
                // The adapter gets the full list with a display count. For 7 comments the more
                // layout is shown and the count is 3; for 2 comments it is hidden and the count
                // stays 2.
                if (listSize > 3) {
                    commentMoreLayout.setVisibility(View.VISIBLE);
                    listSize = 3;
                } else {
                    commentMoreLayout.setVisibility(View.GONE);
                }
                //评论集合
                commentEmptyLayout.setVisibility(View.GONE);
                CommentAdapter3 commentAdapter = new CommentAdapter3(context, commentListBean.getData().getList(), true, listSize);
                commentListView.setAdapter(commentAdapter);
            } else {//没有评论图的显示
                commentMoreLayout.setVisibility(View.GONE);
                commentEmptyLayout.setVisibility(View.VISIBLE);
            }
        } else {//没有评论图的显示
            commentMoreLayout.setVisibility(View.GONE);
            commentEmptyLayout.setVisibility(View.VISIBLE);
        }
        if (!StringUtils.isEmpty(text)) {
            // The result of checkMessage is ignored here, so unlike the other callbacks no extra
            // toast follows.
            MessageUtils.checkMessage(text);
        }

    }

    @Override
    public void showCommentEmpty() {
        //没有评论图的显示
        commentMoreLayout.setVisibility(View.GONE);
        commentEmptyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showPlayResult(GetMessage message, CouresClassEntity entity) {
        String result = message.getResult();
        String text = StringUtils.toText(message.getMassage());
        if (result.equals("0")) {
            String r = StringUtils.toText(message.getData());
            if (StringUtils.isEmpty(r)) {
                ToastUtils.show("");
            } else {
                if (r.equals("1")) {
                    Intent intent = new Intent(context, MusicPlayerActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", entity.getTitle());
                    bundle.putString("id", entity.getId());
                    bundle.putBoolean("isRecordSize", entity.isRecordSize());
                    bundle.putString("img", entity.getImg());
                    bundle.putString("linkAddress", entity.getLinkAddress());
                    bundle.putString("summary", entity.getSummary());
                    // The entity's list is passed through the static ApiUrls.courseClassList
                    // instead of the bundle, so it is shared state that each successful play
                    // overwrites.
                    ApiUrls.courseClassList = entity.getList();
                    bundle.putString("isList", entity.getIsList());
                    // pos is the entity's position, passed with the isList flag from the same
                    // entity.
                    bundle.putInt("pos", entity.getPos());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } else {
                    MessageBox.show("");
                }
            }
            // The message toast and check run only inside the success branch; a non-"0" result
            // ends silently.
            if (!StringUtils.isEmpty(text)) {
                ToastUtils.show(text);
                MessageUtils.checkMessage(text);
            }

        }
    }

    @Override
    public void showLoadError() {
        ToastUtils.show(context.getResources().getString(R.string.service_error));
        classEmptyText.setVisibility(View.VISIBLE);
        detailListView.setVisibility(View.GONE);
    }

    @Override
    public void showCollectResult(GetMessage courseCollectBean) {
        String text = courseCollectBean.getMassage();
        if (courseCollectBean.getResult().equals("0")) {
            //切换收藏状态
            if (collectStatus.equals("0")) {
                ToastUtils.show("取消收藏成功");
                collectionIcon.setBackground(getResources().getDrawable(R.drawable.uncollection2_icon));
                collectStatus = "1";
            } else {
                ToastUtils.show("");
                collectionIcon.setBackground(getResources().getDrawable(R.drawable.collection2_icon));
                collectStatus = "0";
            }
        } else {
            if (StringUtils.isEmpty(text)) {
                ToastUtils.show("");
            } else {
                if (text.equals("")) {
                    ToastUtils.show("");
                } else {
                    MessageUtils.checkMessage(text);
                    ToastUtils.show(text);
                }
            }
        }
        // This check runs after both branches, so on a failure it can run a second time on the
        // same message.
        if (!StringUtils.isEmpty(text)) {
            if (MessageUtils.checkMessage(text)) {
                ToastUtils.show(text);
            }
        }
    }

    @Override
    public void showCollectFailed() {
        ToastUtils.show("");
    }

    @Override
    public void showCollectStatus(MdhCheckCollection courseCollectNew) {
        if (courseCollectNew.getResult().equals("0")) {
            collectStatus = courseCollectNew.getData().getResult();
            if (!StringUtils.isEmpty(collectStatus)) {
                if (collectStatus.equals("0")) {
                    collectionIcon.setBackground(getResources().getDrawable(R.drawable.collection2_icon));
                } else {
                    collectionIcon.setBackground(getResources().getDrawable(R.drawable.uncollection2_icon));
                }
            }
        } else {
            if (!StringUtils.isEmpty(courseCollectNew.getMassage())) {
                MessageUtils.checkMessage(courseCollectNew.getMassage());
            }
        }
    }

    @Override
    public void showSaveOrder(MdhSaveOrder saveOrderBean) {
        if (saveOrderBean.getResult().equals("0")) {
            //直接跳转到实际页面
            Intent intent = new Intent(this, CouresSignUp.class);
            Bundle bundle = new Bundle();
            bundle.putString("orderSn", saveOrderBean.getData().getOrderSn());
            bundle.putBoolean("isFree", true);
            intent.putExtras(bundle);
            startActivity(intent);
            // Called after startActivity so the new page is already launched when this one closes.
            finish();
        }
        String text = saveOrderBean.getMassage();
        if (!StringUtils.isEmpty(text)) {
            if (MessageUtils.checkMessage(text)) {
                ToastUtils.show(text);
            }
        }
    }

    @Override
    public void showServiceError() {
        ToastUtils.showLong(context.getResources().getString(R.string.service_error));
    }

    /**
     * Leaves courseId null when there are no extras, and the later requests then send null.
     */
    private void readCourseId() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            //跳转过来获取值
            courseId = bundle.getString("id");
        }
    }

    /**
     * 初始化加载框、状态栏和封面图
     */
    private void setupHeader() {
        // The dialog is built here once; its later show and cancel go through showLoading and
        // hideLoading.
        initLoadingDialog();
        setStatusBarColor(statusBarView);
        //原价加横线
        originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // 图片按照预制比例进行的缩放(保持高宽比例)
        int height = (int) (StringUtils.getScreenWidth(this) / 2.05);
        ImageUtils.setViewSize(2, coverImage, height, -2);
    }

    @Override
    public void bindEvent() {
        openText.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        collectionIcon.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        signUpLayout.setOnClickListener(this);
        contactLayout.setOnClickListener(this);
        commentMoreLayout.setOnClickListener(this);
    }

    /**
     * 初始化加载框
     */
    private void initLoadingDialog() {
        // Any failure is only logged, which leaves loadingDialog null so the loading calls do
        // nothing.
        try {
            // Both null checks let repeat calls keep the existing builder and dialog.
            if (dialogBuilder == null) {
                dialogBuilder = new LoadingDialog.Builder(this)
                        .setMessage(getResources().getString(R.string.loading))
                        .setCancelable(true)
                        .setCancelOutside(false);
            }
            if (loadingDialog == null){
                loadingDialog = dialogBuilder.create();
            }
        } catch (Exception e) {
            LogUtils.log("BaseActivity,Load错误：" + e.toString());
        }
    }

    @Override
    public void showLoading() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
    }

    /**
     * These three callbacks are required by the view interface and do nothing on this page.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onReload() {

    }

    @Override
    public void onFinishLoad() {

    }

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.lin_back:
                finish();
                break;
            case R.id.title_collection://收藏
                // A toggle is sent only after the status response has filled collectStatus. "0"
                // (collected) sends "1" as the last argument and any other value sends "0"; for
                // example, status "0" leads to toggleCollection(courseId, "1", "1").
                if (!StringUtils.isEmpty(collectStatus)) {
                    if (collectStatus.equals("0")) {
                        presenter.toggleCollection(courseId, "1", "1");
                    } else {
                        presenter.toggleCollection(courseId, "1", "0");
                    }
                } else {
                    ToastUtils.showLong("");
                }
                break;
            case R.id.rel_address:
                if (!StringUtils.isEmpty(addressText.getText().toString()) && !addressText.getText().toString().contains("")) {
                    // Navigation starts only when the map app package checked here is installed.
                    // The address text goes into the keyword parameter of that app's URI, with the
                    // app name as the source.
                    if (StringUtils.isAppInstalled(context, "com.autonavi.minimap")) {//已安装
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.addCategory("android.intent.category.DEFAULT");
                        intent.setData(Uri.parse("androidamap://keywordNavi?sourceApplication="
                                + StringUtils.getAppName(context) + "&keyword="
                                + addressText.getText().toString() + "&style=2"));
                        startActivity(intent);
                    } else {//未安装或异常
                        ToastUtils.show(context.getResources().getString(R.string.map_error));
                    }
                }
                break;
            case R.id.text_open://展开收起
                // openText is shown only by the pre-draw check, when the summary runs past 5
                // lines.
                if (openText.getVisibility() == View.VISIBLE) {
                    if (openText.getText().toString().contains("")) {
                        // A very large line limit shows the whole summary, and the label switches
                        // so the next click collapses it back to 5 lines.
                        summaryText.setMaxLines(100000);
                        openText.setText(getResources().getString(R.string.hide_txt));
                    } else {
                        summaryText.setMaxLines(5);
                        openText.setText(getResources().getString(R.string.open_txt));
                    }
                }
                break;
            case R.id.lin_sign_up:
                // price is set only by a successful detail response, so an empty price means the
                // course was not loaded and a service error toast is shown instead.
                if (!StringUtils.isEmpty(price)) {
                    if (MessageUtils.isLoggedIn()) {//登陆
                        // Price "0.00" signs up directly without an order screen: type "0" sends
                        // buy type "2" and any other type sends "1".
                        if (price.equals("0.00")) {
                            if (type.equals("0")) {
                                presenter.requestFreeSignUp("2", courseId);
                            } else {
                                presenter.requestFreeSignUp("1", courseId);
                            }
                        } else {
                            //需要跳转，负责报名
                            Intent intent = new Intent(this, CourseConOrderActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("date", DateUtils.formatDate(openDate));
                            bundle.putString("classCount", classTotal);
                            bundle.putString("title", courseName);
                            bundle.putString("price", price);
                            bundle.putString("type", type);
                            bundle.putString("courseId", courseId);
                            bundle.putString("photo", photo);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    } else {//未登陆
                        // A user who is not logged in goes to the login screen, which is flagged
                        // as opened from another page.
                        Intent intent = new Intent(this, LandActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("isOtherPage", "true");
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                } else {
                    ToastUtils.show(context.getResources().getString(R.string.service_error));
                }

                break;
            case R.id.lin_cs:
                // phone starts as an empty string, so this branch shows the toast unless phone is
                // non-empty.
                if (StringUtils.isEmpty(phone)) {
                    ToastUtils.show("未获取到号码");
                } else {
                    try {
                        // Any exception while building the sheet is reported to analytics and
                        // logged instead of being thrown.
                        new ActionSheet(this).builder().setTitle("").setMessage(phone).setPositiveButton("", new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                // ACTION_DIAL only opens the dialer with the number filled in; the
                                // user still has to start the call.
                                Intent intent = new Intent(Intent.ACTION_DIAL);//ACTION_DIAL 表示打开拨号面板
                                Uri data = Uri.parse("" + phone);
                                intent.setData(data);//设置电话号码Uri
                                startActivity(intent);
                            }
                        }).setNegativeButton("", new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {

                            }
                        }).show();
                    } catch (Exception e) {
                        MobclickAgent.reportError(Application.getInstance(), "" + e.toString());
                        LogUtils.log("" + e.toString());
                    }
                }
                break;
            case R.id.lin_comment_more:
                // The full comment list opens with this course's id and the comment title string.
                Intent intentCoures = new Intent(this, CouresCommentMoreActivity.class);
                Bundle bundleC = new Bundle();
                bundleC.putString("id", courseId);
                bundleC.putString("title", getResources().getString(R.string.coures_comment_txt));
                intentCoures.putExtras(bundleC);
                startActivity(intentCoures);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        //请求收藏状态
        presenter.requestCourseStatus(courseId, "1");
    }
}
