/*
 * Builds the course homepage from three separate requests started in onCreate. The first fills a
 * recommended-course strip with up to two cards. The second shows a featured teacher with up to
 * two of that teacher's courses, and the third fills a RecyclerView with hot courses. Each
 * callback touches only its own views, so the requests may finish in any order. The recommended
 * strip is paged through pageNum, which tvChange taps walk forward until a page comes back empty
 * or fails, then paging wraps to 1. The rank labels open either a classification screen or the
 * rank list, passing a number and the label's text.
 */
package com.telnoro.children.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.github.siyamed.shapeimageview.HexagonImageView;
import com.telnoro.children.R;
import com.telnoro.children.adapter.LiveClassroomAdapter;
import com.telnoro.children.api.ApiListener;
import com.telnoro.children.api.ApiService;
import com.telnoro.children.api.resp.ExcellentCourseHotResp;
import com.telnoro.children.api.resp.ExcellentCourseRankListResp;
import com.telnoro.children.api.resp.ExcellentCourseRecommendResp;
import com.telnoro.children.api.resp.ExcellentTeacherRecommendResp;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.utils.CollectionUtils;
import com.telnoro.children.utils.ImageLoad;

import java.util.List;

/**
 * 课程首页
 * 名师精品讲堂
 * */
public class ExcellentCourseHmepageActivity extends BaseActivity {


    /**
     * These are bound in initUI, and every later method reads them without a null check, so
     * binding has to happen before onCreate's own body uses them.
     */
    private TextView tvBack,tvTitle,tvTeacherName,tvTeacherIntro,tvChange,tvRank1,tvRank2,tvRank3,tvRank4,tvRank5;
    private HexagonImageView ivTopTeacherPhoto;
    private LinearLayout llRecommendCourse,llTeacher;
    private RecyclerView rv;
    private LayoutInflater layoutInflater;
    private LiveClassroomAdapter liveClassroomAdapter;

    @Override
    public void initUI() {
        tvBack    = (TextView)findViewById(R.id.tvBack);
        tvTitle         = (TextView)findViewById(R.id.tvTitle);
        ivTopTeacherPhoto   = (HexagonImageView)findViewById(R.id.ivTopTeacherPhoto);
        llRecommendCourse   = (LinearLayout)findViewById(R.id.llRecommendCourse);
        llTeacher       = (LinearLayout)findViewById(R.id.llTeacher);
        tvTeacherName       = (TextView)findViewById(R.id.tvTopTeacherName);
        tvTeacherIntro   = (TextView)findViewById(R.id.tvTopTeacherIntro);
        tvChange   = (TextView)findViewById(R.id.tvChange);
        tvRank1     = (TextView)findViewById(R.id.tvRank1);
        tvRank2     = (TextView)findViewById(R.id.tvRank2);
        tvRank3     = (TextView)findViewById(R.id.tvRank3);
        tvRank4     = (TextView)findViewById(R.id.tvRank4);
        tvRank5     = (TextView)findViewById(R.id.tvRank5);
        rv      = (RecyclerView)findViewById(R.id.rv);
    }

    /**
     * Next page of recommended courses to request. It starts at 1, goes up after each successful
     * response and goes back to 1 on an empty or null page or on failure.
     */
    private int pageNum = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The view fields used below are bound in initUI, so they have to be set by the time this
        // superclass call returns; moving the following lines above it would touch null fields.
        super.onCreate(savedInstanceState);
        tvTitle.setText("名师精品讲堂");
        layoutInflater = LayoutInflater.from(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(linearLayoutManager);
        // The same adapter instance is filled later by getHotCourse's callback; item taps pass the
        // int the adapter reports as the courseId extra of the detail screen.
        liveClassroomAdapter = new LiveClassroomAdapter() {
            @Override
            public void onClickItem(int position) {
                Intent intent = new Intent(application,ExcellentCourseDetailActivity.class);
                intent.putExtra("courseId",position);
                startActivity(intent);
            }
        };
        rv.setAdapter(liveClassroomAdapter);
        // The three loads are independent, so their call order here does not decide which section
        // appears first.
        excellentCourseRecommend();
        getRecommendTeacher();
        getHotCourse();
    }

    /**
     * Fills the RecyclerView from the hot-course endpoint. The response items are a different bean
     * type from what the adapter holds, so they are written to JSON and parsed back as rank-list
     * items. Only fields whose JSON names match carry over, and the rest are dropped. A null data
     * list leaves the adapter unchanged, and a failed request is ignored.
     */
    private void getHotCourse(){
        ApiService.apiService(application).excellentCourseHotList(new ApiListener<ExcellentCourseHotResp>() {
            @Override
            public void onSuccess(ExcellentCourseHotResp excellentCourseHotResp) {
                List<ExcellentCourseHotResp.DataBean> data = excellentCourseHotResp.getData();
                if(data != null){
                    try{
                        String string = JSON.toJSONString(data);
                        List<ExcellentCourseRankListResp.DataBean.ListBean> tempData = JSON.parseArray(string,ExcellentCourseRankListResp.DataBean.ListBean.class);
                        liveClassroomAdapter.setData(tempData);
                        liveClassroomAdapter.notifyDataSetChanged();
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(ExcellentCourseHotResp o, String msg) {

            }
        });
    }

    /**
     * Requests recommended-course page pageNum and rebuilds llRecommendCourse from at most its
     * first two items. Starting at pageNum 1, the first success shows page 1 and sets 2, and a
     * tvChange tap then loads page 2 and sets 3. If page 3 is empty, pageNum returns to 1 while
     * page 2's cards stay visible, so the next tap starts over.
     */
    private void excellentCourseRecommend(){
        ApiService.apiService(application).excellentCourseRecommendList(pageNum, new ApiListener<ExcellentCourseRecommendResp>() {
            @Override
            public void onSuccess(ExcellentCourseRecommendResp excellentCourseRecommendResp) {
                // This runs before the emptiness check, so an empty page also bumps the counter,
                // but the else branch then overwrites it with 1.
                pageNum++;
                final List<ExcellentCourseRecommendResp.DataBean> data = excellentCourseRecommendResp.getData();
                if(CollectionUtils.isNotEmpty(data)){
                    // Old cards are cleared only when replacements exist, so an empty page never
                    // blanks the strip.
                    llRecommendCourse.removeAllViews();
                    for(int i = 0;i < data.size() && i<2;i++){
                        // With a null parent, the item layout's root layout attributes are not
                        // applied, and the card takes the LinearLayout's default parameters when
                        // added.
                        View view = layoutInflater.inflate(R.layout.excellent_course_item,null);
                        ImageView ivCourse      = view.findViewById(R.id.ivCourse);
                        TextView tvCourseName   = view.findViewById(R.id.tvCourseName);
                        TextView tvCoursePrice  = view.findViewById(R.id.tvCoursePrice);
                        final ExcellentCourseRecommendResp.DataBean dataBean = data.get(i);
                        ImageLoad.loadNet(application,dataBean.getCoursePic(),ivCourse);
                        tvCourseName.setText(dataBean.getCourseName());
                        // Two decimal places, e.g. a price of 9.5 shows as "9.50"; the decimal
                        // separator follows the device's default locale.
                        tvCoursePrice.setText(String.format("%1.2f",dataBean.getPrice()));
                        TextView tvLessonNum,tvBuyNum;
                        tvLessonNum = view.findViewById(R.id.tvLessonNum);
                        tvLessonNum.setText("共"+dataBean.getLessonNum()+"节");
                        tvBuyNum = view.findViewById(R.id.tvBuyNum);
                        tvBuyNum.setText(dataBean.getSoldQuantity()+"人已购");
                        // dataBean is final and captured per iteration, so each card opens the
                        // detail screen for its own course id.
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(application,ExcellentCourseDetailActivity.class);
                                intent.putExtra("courseId",dataBean.getCourseId());
                                startActivity(intent);
                            }
                        });
                        llRecommendCourse.addView(view);
                    }
                }
                else{
                    // An empty or null page restarts paging, so the next tvChange tap requests
                    // page 1.
                    pageNum = 1;
                }
            }

            @Override
            public void onFailure(ExcellentCourseRecommendResp o, String msg) {
                // Resetting on failure makes the next tap start again from the first page.
                pageNum = 1;
            }
        });
    }

    /**
     * Uses only the first teacher in the response, putting name, title line and photo into the
     * header views and rebuilding llTeacher from up to two of that teacher's courses. An empty or
     * null list leaves the previous header and cards on screen. Failures are ignored.
     */
    private void getRecommendTeacher(){
        ApiService.apiService(application).recommendTeacherList(new ApiListener<ExcellentTeacherRecommendResp>() {
            @Override
            public void onSuccess(ExcellentTeacherRecommendResp excellentTeacherRecommendResp) {
                List<ExcellentTeacherRecommendResp.DataBean> data = excellentTeacherRecommendResp.getData();
                if(data != null && data.size()>0){
                    llTeacher.removeAllViews();
                    ExcellentTeacherRecommendResp.DataBean dataBean = data.get(0);
                    tvTeacherName.setText(dataBean.getTeacherName());
                    tvTeacherIntro.setText(dataBean.getTeacherTitle());
                    ImageLoad.loadNet(application,dataBean.getTeacherPhoto(),ivTopTeacherPhoto,-90);
                    List<ExcellentTeacherRecommendResp.DataBean.CourseListBean> courseList = dataBean.getCourseList();
                    // Shows two cards at most, or fewer if the teacher has fewer courses.
                    for(int i = 0;i < courseList.size() && i <2;i++){
                        View view = layoutInflater.inflate(R.layout.excellent_course_item2,null);
                        ImageView   ivCourse    = view.findViewById(R.id.ivCourse);
                        TextView    tvCourseName    = view.findViewById(R.id.tvCourseName);
                        TextView    tvCoursePrice   = view.findViewById(R.id.tvCoursePrice);
                        TextView    tvLessonNum     = view.findViewById(R.id.tvLessonNum);
                        TextView    tvBuyNum        = view.findViewById(R.id.tvBuyNum);

                        final ExcellentTeacherRecommendResp.DataBean.CourseListBean course = courseList.get(i);
                        ImageLoad.loadNet(application,course.getPic(),ivCourse);
                        tvCourseName.setText(course.getName());
                        tvCoursePrice.setText(String.format("%1.2f",course.getPrice()));
                        tvLessonNum.setText("共"+course.getLessonNum()+"节");
                        tvBuyNum.setText(course.getSoldQuantity()+"人已购");
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(application,ExcellentCourseDetailActivity.class);
                                // This bean type exposes its id through getId, unlike the
                                // recommended-course bean's getCourseId.
                                intent.putExtra("courseId",course.getId());
                                startActivity(intent);
                            }
                        });
                        llTeacher.addView(view);
                    }
                }

            }

            @Override
            public void onFailure(ExcellentTeacherRecommendResp o, String msg) {

            }
        });
    }

    /**
     * Opens the rank list, which reads rankType (default 0 there) and title from these two extras.
     */
    private void skipRankActivity(int rankType,String title){
        Intent intent = new Intent(application,ExcellentCourseRankActivity.class);
        intent.putExtra("rankType",rankType);
        intent.putExtra("title",title);
        startActivity(intent);
    }

    /**
     * tvChange reloads the recommended strip using the current pageNum. tvRank2 to tvRank5 each
     * send their own number as rankType and their current label text as the title. tvRank1 opens
     * the classification screen instead of the rank list.
     */
    @Override
    public void noDoubleClick(View view) {
        switch (view.getId()) {
            case R.id.tvBack:
                finish();
                break;
            case R.id.tvChange:
                excellentCourseRecommend();
                break;
            case R.id.tvRank1:
                startActivity(new Intent(application,ClassifyExcellentCourseActivity.class));
                break;
            case R.id.tvRank2:
                skipRankActivity(2,tvRank2.getText().toString());
                break;
            case R.id.tvRank3:
                skipRankActivity(3,tvRank3.getText().toString());
                break;
            case R.id.tvRank4:
                skipRankActivity(4,tvRank4.getText().toString());
                break;
            case R.id.tvRank5:
                skipRankActivity(5,tvRank5.getText().toString());
                break;
        }
    }

    @Override
    public void setOnClickListener() {
        // These are the only views noDoubleClick's switch handles; a view added to that switch
        // must also be registered here.
        tvBack.setOnClickListener(this);
        tvChange.setOnClickListener(this);
        tvRank1.setOnClickListener(this);
        tvRank2.setOnClickListener(this);
        tvRank3.setOnClickListener(this);
        tvRank4.setOnClickListener(this);
        tvRank5.setOnClickListener(this);
    }

    @Override
    public int layoutId() {
        // Layout for this screen; every id looked up in initUI is expected to exist in it.
        return R.layout.excellent_course_homepage_activity;
    }


}
