/*
 * Shows one paid course with a two-page swiper: a course and teacher introduction, and a lesson
 * index. onCreate inflates both pages, wires the lesson adapter and tab highlighting, then loads
 * the course detail with the id taken from the intent. The loaded data sets the attention flags
 * and ids that later clicks use. Those clicks add the course to the bookshelf, follow or unfollow
 * the teacher, open the teacher's home page, start a trial video or open the order screen.
 */
package com.telnoro.children.ui.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.adapter.LessonIndexAdapter;
import com.telnoro.children.api.ApiListener;
import com.telnoro.children.api.ApiService;
import com.telnoro.children.api.resp.ExcellentCourseDetailResp;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.base.BaseResponse;
import com.telnoro.children.utils.ImageLoad;
import com.telnoro.children.view.CusViewPager;

public class ExcellentCourseDetailActivity extends BaseActivity {

    private TextView tvBack;
    private TextView tvTitle;
    private TextView tvAddBook;
    private TextView tvBuy;
    private ImageView ivImg;
    private TextView tvCourseName;
    private TextView tvCourseInfo;
    private TextView tvBuyNum;
    private TextView tvPrice;
    private TextView tvIntroLabel;
    private View vIntroLine;
    private TextView tvIndexLabel;
    private View vIndexLine;
    private ViewPager vp;
    private CusViewPager cusViewPager;

    private ImageView ivTeacher;
    private TextView tvTeacherName;
    private TextView tvTeacherTitle;
    private TextView tvTeacherAttention;
    private WebView wvTeacherIntro;

    private TextView tvLessonNum;
    private TextView tvCourseTime;

    private RecyclerView rvLesson;
    private LessonIndexAdapter lessonIndexAdapter;

    /**
     * Read from the "courseId" extra and 0 when it is absent; it is passed on to the detail
     * request, the bookshelf request, trial videos and the order screen.
     */
    private int courseId;

    /**
     * Before loadData succeeds both flags stay NOT_ATTENTION, so an early tap on tvAddBook sends
     * the attention request and a tap on tvTeacherAttention sends a follow.
     */
    private int courseIsAttention = NOT_ATTENTION;
    private static final int ATTENTIONED = 1;
    private static final int NOT_ATTENTION = 2;

    private int teacherIsAttention = NOT_ATTENTION;

    private int teacherId;

    /**
     * teacherUserId is what the follow and unfollow calls take, while teacherId opens the
     * teacher's home page; both come from the same detail response.
     */
    private int teacherUserId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        courseId = getIntent().getIntExtra("courseId", 0);
        cusViewPager = new CusViewPager(vp);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Each page is inflated without a parent and is not part of the activity layout, so its
        // child views are looked up on the inflated view, not through initUI.
        View introView = inflater.inflate(R.layout.excellent_course_intro_view, null);
        tvTeacherName = (TextView) introView.findViewById(R.id.tvTeacherName);
        ivTeacher = (ImageView) introView.findViewById(R.id.ivTeacher);
        tvTeacherTitle = (TextView) introView.findViewById(R.id.tvTeacherTitle);
        wvTeacherIntro = (WebView) introView.findViewById(R.id.wvTeacherIntro);
        ivTeacher.setOnClickListener(this);
        tvTeacherName.setOnClickListener(this);
        tvTeacherTitle.setOnClickListener(this);
        tvTeacherAttention = (TextView) introView.findViewById(R.id.tvTeacherAttention);
        tvTeacherAttention.setOnClickListener(this);

        View indexView = inflater.inflate(R.layout.excellent_course_index_view, null);
        tvLessonNum = (TextView) indexView.findViewById(R.id.tvLessonNum);
        tvCourseTime = (TextView) indexView.findViewById(R.id.tvCourseTime);
        rvLesson = (RecyclerView) indexView.findViewById(R.id.rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvLesson.setLayoutManager(linearLayoutManager);
        // A trial tap opens the video screen for this course at the video index the adapter
        // supplies; the row position is not used.
        lessonIndexAdapter = new LessonIndexAdapter() {
            @Override
            public void tryListen(int position, int videoIndex) {
                Intent intent = new Intent(application, VideoDetailActivity.class);
                intent.putExtra("courseId", courseId);
                intent.putExtra("videoIndex", videoIndex);
                startActivity(intent);
            }
        };
        rvLesson.setAdapter(lessonIndexAdapter);

        // The order the pages are added fixes page 0 as the introduction and page 1 as the index,
        // which setTab and the two label clicks rely on.
        cusViewPager.addView(introView);
        cusViewPager.addView(indexView);
        cusViewPager.notifyDataSetChanged();
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes and label taps both end here, so the bold label and underline always
                // follow the visible page.
                setTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        vp.setCurrentItem(0);


        loadData(courseId);
    }

    private void loadData(int id) {
        ApiService.apiService(application).excellentCourseDetail(id, new ApiListener<ExcellentCourseDetailResp>() {
            @Override
            public void onSuccess(ExcellentCourseDetailResp resp) {
                // With no data the page keeps its placeholders and the attention flags keep their
                // defaults.
                ExcellentCourseDetailResp.DataBean data = resp.getData();
                if (data == null) {
                    return;
                }
                courseIsAttention = data.getCourseIsAttention();
                teacherIsAttention = data.getTeacherIsAttention();
                teacherUserId = data.getTeacherUserId();

                teacherId = data.getTeacherId();

                if (courseIsAttention == ATTENTIONED) {
                    tvAddBook.setText("查看书架");
                } else {
                    tvAddBook.setText("加入书架");
                }

                if (teacherIsAttention == ATTENTIONED) {
                    tvTeacherAttention.setText("已关注");
                } else {
                    tvTeacherAttention.setText("关注");
                }

                // The total duration is split into hours and remaining minutes. For example, 135
                // gives m = 15 and h = 2, shown as 2小时15分钟, while 45 gives only 45分钟 because the
                // hour part is dropped when h is 0.
                int m = data.getTotalDuration() % 60;
                String time = m + "分钟";
                int h = data.getTotalDuration() / 60;
                if (h > 0) {
                    time = h + "小时" + time;
                }

                ImageLoad.loadNet(application, data.getCoursePic(), ivImg);
                tvCourseName.setText(data.getCourseName());
                // The same time text appears here and in the index page header below.
                tvCourseInfo.setText("共" + data.getLessonNum() + "节·" + time);

                tvBuyNum.setText(data.getSoldQuantity() + "人已购");
                tvPrice.setText(data.getPrice() + "");

                ImageLoad.loadNetCircleCrop(application, data.getTeacherPhoto(), ivTeacher);

                tvTeacherName.setText(data.getTeacherName());
                tvTeacherTitle.setText(data.getTeacherTitle());

                // The course description is HTML, rendered in the intro page's WebView as UTF-8
                // with no base URL.
                wvTeacherIntro.loadDataWithBaseURL(null, data.getCourseDesc(), "text/html", "utf-8", null);

                tvLessonNum.setText("共" + data.getLessonNum() + "节");
                tvCourseTime.setText(time);

                // The lesson list replaces the adapter's data; it is redrawn only after
                // notifyDataSetChanged.
                lessonIndexAdapter.setData(data.getLessonList());
                lessonIndexAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(ExcellentCourseDetailResp resp, String message) {

            }
        });
    }

    /**
     * Position 0 highlights the introduction tab; any other position highlights the index tab.
     */
    private void setTab(int position) {
        if (position == 0) {
            vIntroLine.setVisibility(View.VISIBLE);
            vIndexLine.setVisibility(View.INVISIBLE);
            tvIntroLabel.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tvIndexLabel.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            vIndexLine.setVisibility(View.VISIBLE);
            vIntroLine.setVisibility(View.INVISIBLE);
            tvIntroLabel.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvIndexLabel.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    /**
     * Only the success path updates the flag and label. After that, the next tap on tvAddBook
     * opens the bookshelf instead of sending the request again.
     */
    private void attentionCourse() {
        ApiService.apiService(application).courseAttention(courseId, new ApiListener<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                courseIsAttention = ATTENTIONED;
                tvAddBook.setText("查看书架");
            }

            @Override
            public void onFailure(BaseResponse response, String message) {

            }
        });
    }

    /**
     * Follow and unfollow (below) each flip teacherIsAttention only when their request succeeds,
     * so the button text always matches the last confirmed state.
     */
    private void attentionTeacher() {
        ApiService.apiService(application).teacherAttention(teacherUserId, new ApiListener<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                teacherIsAttention = ATTENTIONED;
                tvTeacherAttention.setText("已关注");
            }

            @Override
            public void onFailure(BaseResponse response, String message) {

            }
        });
    }

    private void delAttentionTeacher() {
        ApiService.apiService(application).delTeacherAttention(teacherUserId, new ApiListener<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                teacherIsAttention = NOT_ATTENTION;
                tvTeacherAttention.setText("关注");
            }

            @Override
            public void onFailure(BaseResponse response, String message) {

            }
        });
    }

    @Override
    public void noDoubleClick(View view) {
        switch (view.getId()) {
            case R.id.tvBack:
                finish();
                break;

            case R.id.tvIntroLabel:
                vp.setCurrentItem(0);
                break;

            case R.id.tvIndexLabel:
                vp.setCurrentItem(1);
                break;

            case R.id.tvAddBook:
                // The bookshelf and teacher-follow actions continue only when
                // skipActivityCheckLogin returns true for a null intent.
                if (!skipActivityCheckLogin(null)) {
                    return;
                }
                if (courseIsAttention == NOT_ATTENTION) {
                    attentionCourse();
                } else {
                    startActivity(new Intent(application, BookRackActivity.class));
                }
                break;

            case R.id.tvBuy:
                Intent intentBuy = new Intent(application, ExcellentSubmitOrderActivity.class);
                intentBuy.putExtra("courseId", courseId);
                // The order screen gets courseId; the boolean result is not checked here.
                skipActivityCheckLogin(intentBuy);
                break;

            case R.id.tvTeacherAttention:
                if (!skipActivityCheckLogin(null)) {
                    return;
                }
                if (teacherIsAttention == NOT_ATTENTION) {
                    attentionTeacher();
                } else {
                    delAttentionTeacher();
                }
                break;
            case R.id.ivTeacher:
            case R.id.tvTeacherTitle:
            case R.id.tvTeacherName:
                // teacherId stays 0 until the detail loads, so taps on the teacher's photo, name
                // or title do nothing before then.
                if (teacherId != 0) {
                    Intent intent = new Intent(application, ExcellentTeacherHomePageActivity.class);
                    intent.putExtra("teacherId", teacherId);
                    startActivity(intent);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Binds only views in the activity layout; the two swiper pages are bound in onCreate after
     * inflation.
     */
    @Override
    public void initUI() {
        tvBack = (TextView) findViewById(R.id.tvBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvAddBook = (TextView) findViewById(R.id.tvAddBook);
        tvBuy = (TextView) findViewById(R.id.tvBuy);
        ivImg = (ImageView) findViewById(R.id.ivImg);
        tvCourseName = (TextView) findViewById(R.id.tvCourseName);
        tvCourseInfo = (TextView) findViewById(R.id.tvCourseInfo);
        tvBuyNum = (TextView) findViewById(R.id.tvBuyNum);
        tvPrice = (TextView) findViewById(R.id.tvPrice);
        tvIntroLabel = (TextView) findViewById(R.id.tvIntroLabel);
        vIntroLine = findViewById(R.id.vIntroLine);
        tvIndexLabel = (TextView) findViewById(R.id.tvIndexLabel);
        vIndexLine = findViewById(R.id.vIndexLine);
        vp = (ViewPager) findViewById(R.id.vp);
    }

    @Override
    public void setOnClickListener() {
        tvBack.setOnClickListener(this);
        tvIntroLabel.setOnClickListener(this);
        tvIndexLabel.setOnClickListener(this);

        tvAddBook.setOnClickListener(this);
        tvBuy.setOnClickListener(this);
    }

    @Override
    public int layoutId() {
        return R.layout.excellent_course_detail_activity;
    }
}
