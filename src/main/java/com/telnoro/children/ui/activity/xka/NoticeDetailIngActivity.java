/*
 * Shows the details of one notice, fetched by the id passed in the starting intent, and lets a
 * logged-in user sign one of their stars up for it. onCreate reads the id and requests the detail,
 * and the success callback fills the views found in initUI, so those views must be set before the
 * response arrives. A tap on the sign-up view asks the server for the user's stars, turns each
 * into a ChildrenBean and shows a ChildrenPopup. The star picked there is sent with the same
 * notice id to SignupActivity.
 */
package com.telnoro.children.ui.activity.xka;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.api.ApiListener;
import com.telnoro.children.api.ApiService;
import com.telnoro.children.api.resp.MineStarResp;
import com.telnoro.children.api.resp.NoticeDetailStatusIngResp;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.bean.ChildrenBean;
import com.telnoro.children.popup.ChildrenPopup;
import com.telnoro.children.utils.CollectionUtils;
import com.telnoro.children.utils.DistanceUtils;
import com.telnoro.children.utils.ImageLoad;
import com.telnoro.children.utils.NumberUtils;
import com.telnoro.children.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class NoticeDetailIngActivity extends BaseActivity {


    private ImageView iv;
    private TextView tvNoticeName;
    private TextView tvNoticeTime;
    private TextView tvNoticeAddress;
    private TextView tvTypeName;
    private TextView tvRequire;
    private TextView tvDistance;
    /**
     * Notice id read once in onCreate; it is used for the detail request and later as the "id"
     * extra given to SignupActivity, so both refer to the same notice.
     */
    private int id;
    private ImageView ivBack;
    private TextView tvSignup;
    private String typeName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing "id" extra reads as 0, and that 0 is still sent to noticeDetailIng as is.
        id = getIntent().getIntExtra("id",0);
        ApiService.apiService(application).noticeDetailIng(id, new ApiListener<NoticeDetailStatusIngResp>() {
            @Override
            public void onSuccess(NoticeDetailStatusIngResp response) {
                NoticeDetailStatusIngResp.DataBean data = response.getData();
                // With no data the views keep whatever the layout gave them, the distance view
                // included.
                if(data!=null){
                    ImageLoad.loadNet(application,data.getPhoto(),iv);
                    tvNoticeName.setText(data.getName());
                    tvNoticeTime.setText(data.getBeginDate());
                    tvNoticeAddress.setText(data.getAddress());
                    tvTypeName.setText(data.getTypeName());
                    tvRequire.setText(data.getDescription());
                    // Any exception while converting the notice's lat/lng strings or computing the
                    // distance from the application's stored position is caught here, and the
                    // distance view shows "--" instead of a value.
                    try {
                        String s = DistanceUtils.distanceStr(application, application.lat, application.lng, NumberUtils.strToFloat(data.getLat()), NumberUtils.strToFloat(data.getLng()));
                        tvDistance.setText(s);
                    } catch (Exception e) {
                        e.printStackTrace();
                        tvDistance.setText("--");
                    }
                }
            }

            @Override
            public void onFailure(NoticeDetailStatusIngResp response, String msg) {

            }
        });

    }

    @Override
    public void noDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
               finish();
                break;

            // The sign-up branch requests the star list only when skipActivityCheckLogin(null)
            // returns true; otherwise the tap does nothing here.
            case R.id.tvSignup:
                //报名
                if(skipActivityCheckLogin(null)){
                        ApiService.apiService(application).mineStarList(new ApiListener<MineStarResp>() {
                            @Override
                            public void onSuccess(MineStarResp response) {
                                List<MineStarResp.DataBean> data = response.getData();
                                // When CollectionUtils reports the list empty, an error toast is
                                // shown and no popup opens, so the popup is never built with zero
                                // stars.
                                if(CollectionUtils.isEmpty(data)){
                                    ToastUtils.showError(application,"请先申请成为明星");
                                    return;
                                }
                                // Each star keeps its starId, name and photo, and the list is
                                // built in the order the response gave them.
                                List<ChildrenBean> list = new ArrayList<>();
                                for (MineStarResp.DataBean datum : data) {
                                    list.add(new ChildrenBean(datum.getStarId(),datum.getName(),datum.getPhoto()));
                                }
                                ChildrenPopup popup = new ChildrenPopup(NoticeDetailIngActivity.this) {
                                    @Override
                                    public void okChildren(ChildrenBean children) {
                                        // The notice id and the chosen ChildrenBean travel as the
                                        // "id" and "star" extras.
                                        Intent intent = new Intent(application, SignupActivity.class);
                                        intent.putExtra("id", id);
                                        intent.putExtra("star", children);
                                        startActivity(intent);
                                    }
                                };
                                popup.setData(list);
                                popup.show(ivBack);
                            }

                            @Override
                            public void onFailure(MineStarResp response, String msg) {

                            }
                        });

                }
        }
    }

    @Override
    public void initUI() {
        // Every view used by the response callbacks and the click handling is found here; onCreate
        // itself touches none of them directly.
        iv = (ImageView) findViewById(R.id.iv);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        tvSignup = (TextView) findViewById(R.id.tvSignup);
        tvNoticeName = (TextView) findViewById(R.id.tvNoticeName);
        tvNoticeTime = (TextView) findViewById(R.id.tvNoticeTime);
        tvNoticeAddress = (TextView) findViewById(R.id.tvNoticeAddress);
        tvTypeName = (TextView) findViewById(R.id.tvTypeName);
        tvRequire = (TextView) findViewById(R.id.tvRequire);
        tvDistance = (TextView) findViewById(R.id.tvDistance);
    }

    @Override
    public void setOnClickListener() {
        // Only the back and sign-up views get this activity as their listener, matching the two
        // cases handled in noDoubleClick.
        ivBack.setOnClickListener(this);
        tvSignup.setOnClickListener(this);
    }

    @Override
    public int layoutId() {
        return R.layout.notice_detail_ing_activity;
    }
}
