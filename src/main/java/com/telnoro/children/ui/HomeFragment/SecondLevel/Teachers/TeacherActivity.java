/*
 * Shows one teacher's profile: it reads the teacher id from the launching intent, asks
 * TeacherPresenter for the details and fills the header views when the response arrives.
 * showTeacherDetails is the pivot of the screen. It gives the schedule and comment fragments their
 * arguments, an "isSuccess" flag plus the id, and only then builds the tabs and pager, so the
 * fragments are attached only after that callback has run. The scroll view is published through
 * GetScrollView in initView so the schedule fragment can size its list against it, and it is
 * cleared again in releaseResources. The expandState field switches the synopsis between full text
 * and four lines.
 */
package com.telnoro.children.ui.HomeFragment.SecondLevel.Teachers;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnoro.children.Entity.GetScrollView;
import com.telnoro.children.R;
import com.telnoro.children.adapter.TeachersAdapter;
import com.telnoro.children.base.Application;
import com.telnoro.children.base.BaseFragmentActivity;
import com.telnoro.children.db.StaticDB;
import com.telnoro.children.reponse.TeacherDetails;
import com.telnoro.children.ui.HomeFragment.SecondLevel.Teachers.TeachersClassFragment.TeachersClassFragment;
import com.telnoro.children.ui.HomeFragment.SecondLevel.Teachers.TeachersCommentFragment.TeachersCommentFragment;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.view.ContentViewPager;
import com.telnoro.children.view.MyScrollView;
import com.telnoro.children.view.RoundImageView;
import com.telnoro.children.widget.dialog.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 教师界面
 */

public class TeacherActivity extends BaseFragmentActivity<TeacherContract.Presenter> implements TeacherContract.View {

    private ImageView collectionView, shareView;
    private TextView titleView;
    private LinearLayout backLayout;
    /**
     * onNoDoubleClick treats 2 as collapsed and 1 as expanded; starting at 2 makes the first tap
     * on the toggle expand the synopsis.
     */
    private int expandState = 2;
    private View statusBarView;
    private Context context;

    //教师基本信息
    private LinearLayout teacherLayout;
    private RoundImageView teacherImage;
    /**
     * Set first from the intent extra "id", then overwritten by the id in the details response;
     * that later value is what the fragments receive.
     */
    private String teacherId;
    private TextView nameView, typeView, workYearView, synopsisView, expandView, studentNumView, classNumView, praiseView;
    private ImageView sexView;

    //课表、评论
    public TabLayout tabLayout;
    private ContentViewPager viewPager;
    private TeachersAdapter adapter;
    /**
     * Created in initView but given arguments and added to the pager only in showTeacherDetails,
     * because setArguments has to happen before the fragments are attached.
     */
    private Fragment classFragment, commentFragment;
    private MyScrollView scrollView;

    private LoadingDialog loadingDialog;
    private LoadingDialog.Builder loadingDialogBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clearing the fullscreen flag keeps the status bar visible, which initView then colours
        // with setStatusBarColor and setLightStatusBar.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_teachers);

    }

    @Override
    public void initView() {
        context = this;
        // Only the builder is kept here; showLoading builds a new dialog from it on each call.
        loadingDialogBuilder = new LoadingDialog.Builder(this)
                .setMessage(getResources().getString(R.string.loading))
                .setCancelable(true)
                .setCanceledOnTouchOutside(false);//设置触摸dialog外围是否关闭
        initHelpers();
        // The presenter has to be set before loadTeacherDetails is called further down.
        setPresenter(new TeacherPresenter(this));
        collectionView = (ImageView) rootView.findViewById(R.id.title_collection);
        collectionView.setVisibility(View.INVISIBLE);
        backLayout = (LinearLayout) findViewById(R.id.lin_back);
        shareView = (ImageView) rootView.findViewById(R.id.title_share);
        titleView = (TextView) rootView.findViewById(R.id.text_title);
        statusBarView = findViewById(R.id.statusBarView);
        setStatusBarColor(statusBarView);
        setLightStatusBar(true);
        titleView.setText("教师详情");
        shareView.setVisibility(View.INVISIBLE);

        teacherLayout = (LinearLayout) rootView.findViewById(R.id.lin_teachers);
        teacherImage = (RoundImageView) rootView.findViewById(R.id.teacher_img);
        nameView = (TextView) rootView.findViewById(R.id.teacher_name);
        sexView = (ImageView) rootView.findViewById(R.id.teacher_sex);
        typeView = (TextView) rootView.findViewById(R.id.teacher_type);
        workYearView = (TextView) rootView.findViewById(R.id.teacher_work_year);
        synopsisView = (TextView) rootView.findViewById(R.id.teacher_synopsis);
        expandView = (TextView) rootView.findViewById(R.id.zhankai);
        studentNumView = (TextView) rootView.findViewById(R.id.student_num);
        classNumView = (TextView) rootView.findViewById(R.id.class_num);
        praiseView = (TextView) rootView.findViewById(R.id.teacher_praise);

        scrollView = (MyScrollView) rootView.findViewById(R.id.teacher_scrollview);

        viewPager = (ContentViewPager) findViewById(R.id.teachers_view_pager);
        tabLayout = (TabLayout) findViewById(R.id.teachers_tab_layou);

        // Must run before the request because the URL embeds teacherId; with no extras the id
        // stays null and Java string concatenation produces "/teacher/detail?id=null".
        readIntentExtras();
        presenter.loadTeacherDetails("/teacher/detail?id=" + teacherId);

        classFragment = new TeachersClassFragment();
        commentFragment = new TeachersCommentFragment();

        // Shares the scroll view with TeachersClassFragment.showClasses, which resizes its list
        // only while an instance is set.
        GetScrollView.setInstance(scrollView, this);
    }

    /**
     * Adds one tab per StaticDB.TeachersTitles entry and pages in the order schedule, then
     * comments, with the same titles handed to the adapter. setupWithViewPager then links tab
     * selection and paging. Tabs and the fragments list are appended to and never cleared, so this
     * is meant to run once per activity.
     */
    private void setupViewPager() {
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        for (String title : StaticDB.TeachersTitles) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        tabLayout.getTabCount();
        fragments.add(classFragment);
        fragments.add(commentFragment);
        adapter = new TeachersAdapter(getSupportFragmentManager(), StaticDB.TeachersTitles, fragments);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    private void readIntentExtras() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            teacherId = bundle.getString("id");
        }
    }

    /**
     * Filled only by setupViewPager.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    public void bindEvent() {
        // Both views use the activity as their listener; their ids are the two cases handled in
        // onNoDoubleClick.
        backLayout.setOnClickListener(this);
        expandView.setOnClickListener(this);
    }

    @Override
    public void releaseResources() {
        // Drops the shared scroll view reference so that the fragment cannot use it after this
        // screen has ended.
        GetScrollView.setInstance(null, null);
    }

    @Override
    public void onNoDoubleClick(View view) {
        switch (view.getId()) {
            case R.id.lin_back:
                finish();
                break;
            case R.id.zhankai:
                // Example: when collapsed (2), a tap sets the label to "收起", allows up to 100
                // lines and moves to state 1. A second tap sets "展开", limits the text to four
                // lines with an ellipsis at the end and returns to state 2.
                if (expandState == 2) {
                    expandView.setText("收起");
                    expandState = 1;
                    synopsisView.setMaxLines(100);
                } else if (expandState == 1) {
                    expandView.setText("展开");
                    synopsisView.setMaxLines(4);
                    synopsisView.setEllipsize(TextUtils.TruncateAt.END);
                    expandState = 2;
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void showTeacherDetails(TeacherDetails teacherDetails) {
        try {
            // Counts as success only when the message is empty and both the data and the
            // teacherDetail object are present; anything else takes the else branch.
            if (StringUtils.isEmpty(teacherDetails.getMassage()) && teacherDetails.getData() != null
                    && teacherDetails.getData().getTeacherDetail() != null) {
                TeacherDetails.Data.TeacherDetail teacherDetail = teacherDetails.getData().getTeacherDetail();
                // From here on the server's id replaces the intent id, and it is passed to both
                // fragments below.
                teacherId = teacherDetail.getId();
                teacherImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Application.imageLoader.displayImage(teacherDetail.getPhoto(), teacherImage);
                nameView.setText(teacherDetail.getName());
                // Any gender value other than "女", including null, gets the boy icon, because the
                // comparison is made on the literal.
                if ("女".equals(teacherDetail.getGender())) {
                    sexView.setBackground(getResources().getDrawable(R.drawable.gril_icon));
                } else {
                    sexView.setBackground(getResources().getDrawable(R.drawable.boy_icon));
                }
                // Falls back to the parent type name when the type name is empty; both paths
                // append "老师".
                if (StringUtils.isEmpty(teacherDetail.getTypeName())) {
                    typeView.setText(teacherDetail.getParentTypeName() + "老师");
                } else
                    typeView.setText(teacherDetail.getTypeName() + "老师");

                workYearView.setText(teacherDetail.getExperienceAge() + "年");
                String str = StringUtils.formatText(teacherDetail.getDescription());
                // The two-character prefix is coloured 0x00000000 (alpha zero) over exactly the
                // range 0 to 2. It takes up space but cannot be seen, so it acts as a first-line
                // indent before the description.
                SpannableStringBuilder spansb = new SpannableStringBuilder("缩进" + str);
                spansb.setSpan(new ForegroundColorSpan(0x00000000), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                synopsisView.setText(spansb);
                // The line count is known only after layout, so it is checked on the next
                // pre-draw. The listener removes itself so the check runs once, and returning
                // false cancels that one draw pass. The expand toggle is shown when the text needs
                // 4 or more lines.
                synopsisView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        synopsisView.getViewTreeObserver().removeOnPreDrawListener(this);
                        if (synopsisView.getLineCount() >= 4) {
                            expandView.setVisibility(View.VISIBLE);
                        }
                        return false;
                    }
                });
                studentNumView.setText(teacherDetail.getStudentNum() + "人");
                classNumView.setText(teacherDetail.getCourseCount() + "节");
                // "true" makes the presenter put the server teacherId into the fragment's bundle.
                if (classFragment != null) {
                    presenter.setClassFragmentArguments(classFragment, context, "true", teacherId);
                }
                if (commentFragment != null) {
                    presenter.setCommentFragmentArguments(commentFragment, context, "true", teacherId);
                }
            } else {
                //没有获取到老师信息就把背景颜色设置成黑色
                if (classFragment != null) {
                    setPresenter(new TeacherPresenter(this));
                    // "false" leaves teacherId out of the bundle, so the fragment reads only the
                    // flag.
                    presenter.setClassFragmentArguments(classFragment, context, "false", teacherId);
                }
                if (commentFragment != null) {
                    setPresenter(new TeacherPresenter(this));
                    presenter.setCommentFragmentArguments(commentFragment, context, "false", teacherId);
                }
                teacherLayout.setBackground(getResources().getDrawable(R.drawable.black));
            }
            // Runs on both branches, after the fragment arguments are in place.
            setupViewPager();
        } catch (Exception e) {
            // Any exception is reported to analytics and then swallowed; if it happens before
            // setupViewPager, the tabs are not built.
            MobclickAgent.reportError(Application.getInstance(), "TeacherActivity： " + e.toString());
        }
    }

    @Override
    public void showLoading() {
        // A fresh dialog is built on each call, and hideLoading cancels only the most recent one.
        loadingDialog = loadingDialogBuilder.build();
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
    }
}
