/*
 * Shows one course's lesson video with the course details, a horizontal lesson list and up to
 * three recommended courses, all filled from one excellentCoursePlay response fetched with the
 * courseId extra. The videoIndex extra picks the starting lesson, and a tap in the lesson list
 * swaps the video source. Full-screen mode pauses the inline player and passes the URL and
 * position to VideoPlayerActivity. When that screen is destroyed it posts a VideoDetailEvent, and
 * this activity, registered on EventBus from onCreate to onDestroy, seeks to that position and
 * resumes or pauses. The shelf button either follows the course or opens the shelf, depending on
 * courseIsAttention.
 */
package com.telnoro.children.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.adapter.VideoAdapter;
import com.telnoro.children.api.ApiListener;
import com.telnoro.children.api.ApiService;
import com.telnoro.children.api.resp.ExcellentCoursePlayResp;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.base.BaseResponse;
import com.telnoro.children.event.VideoDetailEvent;
import com.telnoro.children.utils.ImageLoad;
import com.telnoro.children.utils.Log;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.utils.ToastUtils;
import com.telnoro.children.view.VideoView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VideoDetailActivity extends BaseActivity {

    private TextView tvBack;
    private TextView tvTitle;
    private VideoView videoView;
    private RecyclerView rvVideo;
    private ImageView ivCourse;
    private TextView tvCourseName;
    private TextView tvAuthor;
    private TextView tvCoursePrice;
    private TextView tvBuyNum;
    private ImageView ivLike1;
    private TextView tvLike1;
    private ImageView ivLike2;
    private TextView tvLike2;
    private ImageView ivLike3;
    private TextView tvLike3;
    private TextView tvAddBook;
    private TextView tvLessonNum;

    private VideoAdapter videoAdapter;
    /**
     * videoIndex is the lesson to play first and courseId is the course being shown; both come
     * from the intent, with 0 as the default.
     */
    private int videoIndex,courseId;
    /**
     * Shared by the lesson-list click, setVideoSource and the full-screen hand-off, so full screen
     * always opens whichever lesson was loaded last.
     */
    private String videoUrl;

    /**
     * Compared with the isAttention value from the server to tell whether the course is already
     * followed.
     */
    private static final int ATTENTIONED = 1,NOT_ATTENTION = 2;
    /**
     * Treated as not followed until loadData or attentionCourse sets it otherwise.
     */
    private int courseIsAttention = NOT_ATTENTION;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is needed before VideoPlayerActivity posts its event; it is undone in
        // onDestroy.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        videoIndex = intent.getIntExtra("videoIndex", 0);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rvVideo.setLayoutManager(linearLayoutManager);
        // A lesson tap only replaces the data source; the full-screen listener from setVideoSource
        // stays, and it reads the updated videoUrl.
        videoAdapter = new VideoAdapter() {
            @Override
            public void onClickVideo(ExcellentCoursePlayResp.DataBean.LessonListBean bean) {
                videoUrl = bean.getVideo();
                videoView.setDataSource(videoUrl);
            }
        };
        rvVideo.setAdapter(videoAdapter);
        courseId = intent.getIntExtra("courseId", 0);
        loadData(courseId);
    }

    /**
     * Called from loadData only when the chosen lesson has a non-empty URL; it sets the source and
     * installs the full-screen handler.
     */
    private void setVideoSource(){
        Log.error("视频地址："+videoUrl);
        videoView.setDataSource(videoUrl);
        videoView.setVideoViewListener(new VideoView.VideoViewListener() {
            @Override
            public void onClickFullScreen() {
                videoView.pause();
                // The extras keys "videoUrl" and "currentPostion" are the ones VideoPlayerActivity
                // reads back.
                Intent intent = new Intent(application,VideoPlayerActivity.class);
                intent.putExtra("videoUrl", videoUrl);
                intent.putExtra("currentPostion", videoView.getCurrentPosition());
                startActivity(intent);
            }
        });
    }

    /**
     * 关注课程
     */
    private void attentionCourse(){
        // On success the flag and label change, so the next tap on tvAddBook opens the shelf
        // instead; a failure leaves both unchanged.
        ApiService.apiService(application).courseAttention(courseId, new ApiListener<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse resp) {
                courseIsAttention = ATTENTIONED;
                tvAddBook.setText("查看书架");
            }

            @Override
            public void onFailure(BaseResponse resp, String message) {

            }
        });
    }

    /**
     * Fills every section from one response. Each part is skipped when its data is null, and
     * the lesson part is also skipped when the list is empty.
     */
    private void loadData(int id){
        ApiService.apiService(application).excellentCoursePlay(id, new ApiListener<ExcellentCoursePlayResp>() {
            @Override
            public void onSuccess(ExcellentCoursePlayResp resp) {
                ExcellentCoursePlayResp.DataBean data = resp.getData();
                if(data != null){
                    ExcellentCoursePlayResp.DataBean.CourseBean course = data.getCourse();
                    if(course != null){
                        ImageLoad.loadNet(application,course.getCoursePic(),ivCourse);
                        tvCourseName.setText(course.getCourseName());
                        tvAuthor.setText("作者："+course.getAuthor());
                        tvBuyNum.setText(course.getSoldQuantity()+"人已购");
                        // Two decimals, e.g. a price of 9.5 shows as "9.50".
                        tvCoursePrice.setText(String.format("%1.2f",course.getPrice()));
                        tvLessonNum.setText("共"+course.getLessonNum()+"节");
                    }
                    // Stored so that the tvAddBook tap can choose between following the course and
                    // opening the shelf.
                    courseIsAttention = data.getIsAttention();
                    if(data.getIsAttention() == ATTENTIONED){
                        tvAddBook.setText("查看书架");
                    }else{
                        tvAddBook.setText("加入书架");
                    }

                    List<ExcellentCoursePlayResp.DataBean.LessonListBean> lessonList = data.getLessonList();
                    // The adapter is refreshed before the emptiness check, so a null or empty list
                    // still reaches it.
                    videoAdapter.setData(lessonList);
                    videoAdapter.notifyDataSetChanged();
                    if(lessonList != null && !lessonList.isEmpty()){
                    // An out-of-range start index falls back to the first lesson, e.g. videoIndex
                    // 5 with 3 lessons plays lesson 0.
                    if(videoIndex >= lessonList.size()){
                        videoIndex = 0;
                    }
                    ExcellentCoursePlayResp.DataBean.LessonListBean lessonListBean = lessonList.get(videoIndex);
                    videoUrl = lessonListBean.getVideo();
                    // An empty lesson URL shows an error toast and leaves the player without a new
                    // source.
                    if(StringUtils.isNotEmpyt(videoUrl)){
                        setVideoSource();
                    }else{
                        ToastUtils.showError(application, "视频地址异常");
                    }
                    }

                    // Slots are filled in list order; with two recommendations only slots 1 and 2
                    // change, and recommend3 stays 0, so taps on slot 3 are ignored.
                    List<ExcellentCoursePlayResp.DataBean.RecommendCourseListBean> recommendCourseList = data.getRecommendCourseList();
                    if(recommendCourseList != null){
                        if(recommendCourseList.size() > 0){
                            ExcellentCoursePlayResp.DataBean.RecommendCourseListBean bean = recommendCourseList.get(0);
                            recommend1 = bean.getCourseId();
                            ImageLoad.loadNet(application,bean.getCoursePic(),ivLike1);
                            tvLike1.setText(bean.getCourseName());
                        }
                        if(recommendCourseList.size() > 1){
                            ExcellentCoursePlayResp.DataBean.RecommendCourseListBean bean = recommendCourseList.get(1);
                            recommend2 = bean.getCourseId();
                            ImageLoad.loadNet(application,bean.getCoursePic(),ivLike2);
                            tvLike2.setText(bean.getCourseName());
                        }
                        if(recommendCourseList.size() > 2){
                            ExcellentCoursePlayResp.DataBean.RecommendCourseListBean bean = recommendCourseList.get(2);
                            recommend3 = bean.getCourseId();
                            ImageLoad.loadNet(application,bean.getCoursePic(),ivLike3);
                            tvLike3.setText(bean.getCourseName());
                        }
                    }
                }
            }

            @Override
            public void onFailure(ExcellentCoursePlayResp resp, String message) {
                ToastUtils.showError(application,message);
            }
        });
    }

    /**
     * Receives the state posted by VideoPlayerActivity.onDestroy; it seeks first, then restores
     * the play or pause state it reported.
     */
    @Subscribe
    public void subcribeEvent(VideoDetailEvent videoDetailEvent){
        videoView.seekTo(videoDetailEvent.videoPosition);
        if(videoDetailEvent.isPlay){
            videoView.play();
        }else{
            videoView.pause();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Course ids of the three recommendation slots; 0 means the slot was never filled, and clicks
     * on it return early.
     */
    private int recommend1,recommend2,recommend3;
    @Override
    public void noDoubleClick(View v) {
        Intent intent;
        switch (v.getId()){
            case R.id.tvAddBook:
                // Stops here when skipActivityCheckLogin returns false for a null intent;
                // otherwise follows the course or opens the shelf.
                if(!skipActivityCheckLogin(null)){
                    return;
                }
                if(courseIsAttention == NOT_ATTENTION){
                    attentionCourse();
                }else{
                    startActivity(new Intent(application,BookRackActivity.class));
                }
                break;
            case R.id.ivLike1:
            case R.id.tvLike1:
                if(recommend1 == 0){
                    return;
                }
                intent = new Intent(application,ExcellentCourseDetailActivity.class);
                intent.putExtra("courseId", recommend1);
                startActivity(intent);
                break;
            case R.id.ivLike2:
            case R.id.tvLike2:
                if(recommend2 == 0){
                    return;
                }
                intent = new Intent(application,ExcellentCourseDetailActivity.class);
                intent.putExtra("courseId", recommend2);
                startActivity(intent);
                break;
            case R.id.ivLike3:
            case R.id.tvLike3:
                if(recommend3 == 0){
                    return;
                }
                intent = new Intent(application,ExcellentCourseDetailActivity.class);
                intent.putExtra("courseId", recommend3);
                startActivity(intent);
                break;
            // The order intent is handed to skipActivityCheckLogin rather than started directly.
            case R.id.tvBuyCourse:
                intent = new Intent(application,ExcellentSubmitOrderActivity.class);
                intent.putExtra("courseId", courseId);
                skipActivityCheckLogin(intent);
                break;
            case R.id.tvBack:
                finish();
                break;
        }
    }

    @Override
    public int layoutId() {
        return R.layout.video_detail_activity;
    }

    @Override
    public void initUI() {
        tvBack = findViewById(R.id.tvBack);
        tvTitle = findViewById(R.id.tvTitle);
        videoView = findViewById(R.id.vv);
        rvVideo = findViewById(R.id.rvVideo);
        ivCourse = findViewById(R.id.ivCourse);
        tvCourseName = findViewById(R.id.tvCourseName);
        tvAuthor = findViewById(R.id.tvAuthor);
        tvCoursePrice = findViewById(R.id.tvCoursePrice);
        tvLessonNum = findViewById(R.id.tvLessonNum);
        tvBuyNum = findViewById(R.id.tvBuyNum);
        ivLike1 = findViewById(R.id.ivLike1);
        tvLike1 = findViewById(R.id.tvLike1);
        ivLike2 = findViewById(R.id.ivLike2);
        tvLike2 = findViewById(R.id.tvLike2);
        ivLike3 = findViewById(R.id.ivLike3);
        tvLike3 = findViewById(R.id.tvLike3);
        tvAddBook = findViewById(R.id.tvAddBook);
    }

    @Override
    public void setOnClickListener() {
        tvBack.setOnClickListener(this);
        ivLike1.setOnClickListener(this);
        tvLike1.setOnClickListener(this);
        ivLike2.setOnClickListener(this);
        tvLike2.setOnClickListener(this);
        ivLike3.setOnClickListener(this);
        tvLike3.setOnClickListener(this);
        // The buy button has no field, so its listener is set on a direct lookup.
        findViewById(R.id.tvBuyCourse).setOnClickListener(this);
        tvAddBook.setOnClickListener(this);
    }
}
