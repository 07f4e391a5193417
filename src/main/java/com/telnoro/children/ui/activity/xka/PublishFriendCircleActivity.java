/*
 * Composes a post of text plus up to MAX_IMAGE uploaded images and saves it with saveSocial.
 * Tapping the upload view opens ImageSelectorActivity, and the chosen paths come back as an
 * ImageSelectorCallEvent on EventBus, which is why the activity registers in onCreate and
 * unregisters in onDestroy. Each path is uploaded, and each success adds a resource entry to
 * resourseBeanList, bumps imageCount and shows the image in the horizontal list. Publishing sends
 * the typed text with whatever entries that list holds at that moment, and closes the screen on
 * success.
 */
package com.telnoro.children.ui.activity.xka;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.adapter.XkaImageAdapter;
import com.telnoro.children.api.ApiListener;
import com.telnoro.children.api.ApiService;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.base.BaseResponse;
import com.telnoro.children.bean.CommentBean;
import com.telnoro.children.bean.ResourseBean;
import com.telnoro.children.event.ImageSelectorCallEvent;
import com.telnoro.children.ui.activity.ImageSelectorActivity;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.utils.ToastUtils;
import com.telnoro.children.utils.UploadUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PublishFriendCircleActivity extends BaseActivity {


    /**
     * Cap on images per post, checked before opening the selector and again when picked paths
     * arrive.
     */
    private final int MAX_IMAGE =9;
    private EditText etContent;
    private TextView tvUploadPhoto;
    private TextView tvPublish;
    private RecyclerView rvImage;
    private XkaImageAdapter imageAdapter;
    /**
     * Entries built from the ids returned by successful uploads, in the order those uploads
     * succeeded; this, not the adapter's paths, is what publish sends.
     */
    private List<ResourseBean> resourseBeanList;
    /**
     * Counts successful uploads only; failed uploads and ones still running do not raise it.
     */
    private int imageCount;
    private TextView tvBack;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resourseBeanList = new ArrayList<>();
        // Registration must come before any ImageSelectorCallEvent is posted, or the selected
        // images never reach subscribeEvent.
        EventBus.getDefault().register(this);
        imageAdapter = new XkaImageAdapter() {
            @Override
            public void onClickItem(int position, List<String> pathList) {

            }
        };
        rvImage.setAdapter(imageAdapter);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvImage.setLayoutManager(lm);
    }

    @Override
    public void noDoubleClick(View v) {
        switch (v.getId()){
            case R.id.tvBack:
                finish();
                break;
            case R.id.tvPublish:
                //发布
                publish();
                break;
            case R.id.tvUploadPhoto:
                //上传图片
                if(imageCount>=MAX_IMAGE){
                    ToastUtils.showError(application,"最多只能上传"+MAX_IMAGE+"张图片");
                    return;
                }
                Intent intent = new Intent(this,ImageSelectorActivity.class);
                int maxCount = MAX_IMAGE;
                intent.putExtra("max_image",maxCount);
                // The value 2 is the msgType that subscribeEvent checks; events carrying any other
                // msgType are ignored there.
                intent.putExtra("call_type", 2);
                startActivity(intent);
                break;
        }

    }

    /**
     * 接收选中的图片
     */
    @Subscribe
    public void subscribeEvent(ImageSelectorCallEvent event){
        if(event.msgType==2){
            List<String> imageList = event.imageList;
            // One UploadUtils instance, and so one pair of callbacks, is shared by every path in
            // this event.
            UploadUtils uploadUtils = new UploadUtils() {
                @Override
                public void uploadSuccess(String imageId, String addr) {
                    ResourseBean resourseBean = ResourseBean.factoryImage(imageId);
                    resourseBeanList.add(resourseBean);
                    // imageCount rises only here, on success, so the room computed by a later
                    // event counts finished uploads alone.
                    imageCount++;
                    imageAdapter.addImage(addr);
                    imageAdapter.notifyDataSetChanged();
                }

                @Override
                public void uploadFail() {
                    ToastUtils.showError(application,"图片上传失败");
                }
            };
            // Stops starting uploads once the remaining room is used. For example, with 7 done and
            // 4 picked, only 2 start.
            int room = MAX_IMAGE - imageCount;
            // Paths beyond the room are dropped without any toast.
            for (String s : imageList) {
                if(room<=0){
                    return;
                }
                room--;
                uploadUtils.upload(application,s);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from delivering later events to this finished activity.
        EventBus.getDefault().unregister(this);
    }

    private void publish() {
        String content = etContent.getText().toString();
        // Empty text blocks publishing even when images were uploaded; images alone are not
        // enough.
        if(StringUtils.isEmpty(content)){
            ToastUtils.showRight(this,"请输入内容");
            return;
        }
        CommentBean commentBean = new CommentBean();
        commentBean.setContent(content);
        // The list is passed as it stands at this call, so uploads still running are not included.
        commentBean.setPicList(resourseBeanList);
        ApiService.apiService(application).saveSocial(commentBean, new ApiListener<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                ToastUtils.showRight(application,"发布成功");
                // On success the screen closes; on failure the msg from the callback is shown and
                // the typed text and uploaded images stay for another try.
                finish();
            }

            @Override
            public void onFailure(BaseResponse response, String msg) {
                ToastUtils.showError(application,msg);
            }
        });
    }

    @Override
    public void initUI() {
        etContent = (EditText) findViewById(R.id.etContent);
        tvUploadPhoto = (TextView) findViewById(R.id.tvUploadPhoto);
        tvPublish = (TextView) findViewById(R.id.tvPublish);
        rvImage = (RecyclerView) findViewById(R.id.rvImage);
        tvBack = (TextView) findViewById(R.id.tvBack);
    }

    @Override
    public void setOnClickListener() {
        tvBack.setOnClickListener(this);
        tvUploadPhoto.setOnClickListener(this);
        tvPublish.setOnClickListener(this);
    }

    @Override
    public int layoutId() {
        return R.layout.publish_friend_circle_activity;
    }
}
