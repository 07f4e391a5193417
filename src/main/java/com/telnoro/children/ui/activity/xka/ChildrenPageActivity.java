/*
 * Shows a child's profile page and, when the child has a star record, that star's brand labels,
 * photos and videos, and lets the user add or remove them. Loading runs as a chain: onCreate
 * requests the star resources, which set starId and the labels and then call childrenInfo.
 * childrenInfo fills in the child fields, picks which section to show and then calls starDetail
 * for the photos and videos. starId is shared by every later request, so anything added before the
 * first response arrives is sent with 0. Photo and video uploads arrive as EventBus events from
 * the selector screens, so the activity registers in onCreate and unregisters in onDestroy.
 */
package com.telnoro.children.ui.activity.xka;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.shinichi.library.ImagePreview;

import com.qiniu.android.storage.UpProgressHandler;
import com.telnoro.children.R;
import com.telnoro.children.adapter.BrandAdapter;
import com.telnoro.children.adapter.XkaChildrenPageVideoAdapter;
import com.telnoro.children.adapter.XkaImageAdapter;
import com.telnoro.children.api.ApiListener;
import com.telnoro.children.api.ApiService;
import com.telnoro.children.api.resp.ChildrenDetailResp;
import com.telnoro.children.api.resp.StarAddLabelResp;
import com.telnoro.children.api.resp.StarDetailResp;
import com.telnoro.children.api.resp.StarResourceResp;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.base.BaseResponse;
import com.telnoro.children.bean.VideoBean;
import com.telnoro.children.consts.Consts;
import com.telnoro.children.dialog.WaitDialog;
import com.telnoro.children.event.ImageSelectorCallEvent;
import com.telnoro.children.event.VideoSelectorCallEvent;
import com.telnoro.children.popup.AddLabelPopup;
import com.telnoro.children.popup.SetVideoNamePopup;
import com.telnoro.children.ui.activity.ImageSelectorActivity;
import com.telnoro.children.ui.activity.VideoPlayerVerticalActivity;
import com.telnoro.children.ui.activity.VideoSelectorActivity;
import com.telnoro.children.utils.ImageLoad;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.utils.ToastUtils;
import com.telnoro.children.utils.UploadUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ChildrenPageActivity extends BaseActivity {


    private TextView tvTitle;
    private TextView tvBack;
    private ImageView ivPic;
    private TextView tvBecomeStar;
    private TextView tvName;
    private TextView tvEditInfo;
    private RecyclerView rvBrand;
    private RecyclerView rvVideo;
    private TextView tvStarName;
    private TextView tvSex;
    private TextView tvHeight;
    private TextView tvWeight;
    private RecyclerView rvImage;
    private TextView tvUploadPhoto;
    private LinearLayout llStar;
    private FrameLayout flAddVideo;
    private TextView tvIntro;
    private TextView tvPhotoTitle;
    private TextView tvVideoTitle;
    private TextView tvLabelTitle;

    private XkaImageAdapter imageAdapter;
    private XkaChildrenPageVideoAdapter videoAdapter;
    private BrandAdapter brandAdapter;

    /**
     * childrenId comes from the launching intent and defaults to 0 when the extra is missing.
     * starId stays 0 until the star resource response supplies one, and childrenInfo and
     * addStarBrand both treat 0 as having no star record.
     */
    private int childrenId;
    private int starId;
    /**
     * Holds the name typed in SetVideoNamePopup just before the video selector opens. Every video
     * in the next selector batch is saved under this one name.
     */
    private String mVideoName;
    /**
     * A single dialog shared by all video uploads of a batch, used both to show waiting and to
     * report upload progress.
     */
    private WaitDialog waitDialog;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views are used right after super.onCreate, so initUI must already have bound them by
        // this point, or this line throws.
        tvTitle.setText("孩子主页");
        waitDialog = new WaitDialog(this);
        // Registering here lets the selector screens opened from noDoubleClick deliver their
        // results to the @Subscribe handlers below.
        EventBus.getDefault().register(this);
        childrenId = getIntent().getIntExtra("childrenId", 0);
        imageAdapter = new XkaImageAdapter() {
            @Override
            public void onClickItem(int position, List<String> imageList) {
                // Hands the previewer the whole image list and opens it at the tapped index, so
                // the user can page through every photo.
                ImagePreview.getInstance()
                        .setContext(ChildrenPageActivity.this)
                        .setImageList(imageList)
                        .setIndex(position)
                        .start();
            }
        };


        videoAdapter = new XkaChildrenPageVideoAdapter() {
            @Override
            public void onClickItem(int position, VideoBean video, List<VideoBean> videoList) {
                // Sends the player the paths of the whole list plus the tapped index, so it can
                // move between videos instead of playing only one.
                Intent intent = new Intent(application, VideoPlayerVerticalActivity.class);
                ArrayList<String> urlList = new ArrayList<>();
                for (VideoBean video1 : videoList) {
                    urlList.add(video1.getVideoPath());
                }
                intent.putStringArrayListExtra("urlList", urlList);
                intent.putExtra("index", position);
                startActivity(intent);
            }
        };
        rvImage.setAdapter(imageAdapter);
        // Photos and videos each use a three-column grid.
        rvImage.setLayoutManager(new GridLayoutManager(this, 3));
        rvVideo.setAdapter(videoAdapter);
        rvVideo.setLayoutManager(new GridLayoutManager(this, 3));

        brandAdapter = new BrandAdapter() {
            @Override
            public void addBrand() {
                // The popup is anchored to tvBack. The label it returns is sent to the server by
                // addStarBrand, and it shows up in the list only after the server accepts it.
                new AddLabelPopup(application) {
                    @Override
                    public void saveLable(String label) {
                        addStarBrand(label);
                    }
                }.show(tvBack);
            }

            @Override
            public void deleteBrand(int id, int position) {
                deleteStarBrand(id, position);
            }
        };
        rvBrand.setAdapter(brandAdapter);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);

        rvBrand.setLayoutManager(layoutManager);
        // First request in the load chain, keyed by childrenId. On success the labels are filled
        // before the child info is requested.
        ApiService.apiService(application).starResource(childrenId, new ApiListener<StarResourceResp>() {
            @Override
            public void onSuccess(StarResourceResp response) {
                StarResourceResp.DataBean dataBean = response.getData();
                if (dataBean != null) {
                    // starId must be set before childrenInfo runs, because childrenInfo reads it
                    // to choose which section becomes visible.
                    starId = dataBean.getStarId();
                    brandAdapter.setBrandList(dataBean.getLabelList());
                    brandAdapter.notifyDataSetChanged();
                    // The title count is the adapter's item count minus one. For example, an
                    // adapter reporting 4 items gives the title 合作品牌·3. The same formula is
                    // repeated after every add and delete.
                    tvLabelTitle.setText("合作品牌·" + (brandAdapter.getItemCount() - 1));
                    childrenInfo();
                }

            }

            @Override
            public void onFailure(StarResourceResp response, String error) {
                // A failure with code 1806 still carries on to load the child info, leaving starId
                // at 0 so the become-star option is shown. Any other failure only shows the error.
                if (response.code == 1806) {
                    childrenInfo();
                }else{
                    ToastUtils.showError(application, error);
                }

            }
        });

    }

    /**
     * Loads the star's name, measurements, intro, photos and videos for the current starId, then
     * replaces the contents of both grids and updates their title counts.
     */
    private void starDetail() {
        ApiService.apiService(application).starDetail(starId, new ApiListener<StarDetailResp>() {
            @Override
            public void onSuccess(StarDetailResp response) {
                StarDetailResp.DataBean dataBean = response.getData();
                if (dataBean != null) {
                    tvStarName.setText(dataBean.getName());
                    tvWeight.setText(dataBean.getWeight() + "kg");
                    tvHeight.setText(dataBean.getHeight() + "cm");
                    // The intro text is set only when the description is non-empty, so an empty
                    // description leaves the text the view already had.
                    if (StringUtils.isNotEmpyt(dataBean.getDescription())) {
                        tvIntro.setText("简介：" + dataBean.getDescription());
                    }
                    imageAdapter.setImageList(dataBean.getPicList());
                    imageAdapter.notifyDataSetChanged();
                    List<StarDetailResp.DataBean.VideoListBean> videoListBeans = dataBean.getVideoList();
                    List<VideoBean> videoBeans = new ArrayList<>();
                    // Each video's thumbnail is its resource URL with a fixed image-processing
                    // query appended, so no separate thumbnail field is read from the response.
                    for (StarDetailResp.DataBean.VideoListBean videoListBean : videoListBeans) {
                        VideoBean videoBean = new VideoBean();
                        videoBean.setThumbnail(videoListBean.getResource() + "?vframe/jpg/offset/1/imageView2/1/w/320/h/180");
                        videoBean.setVideoPath(videoListBean.getResource());
                        videoBeans.add(videoBean);
                    }
                    videoAdapter.setVideoList(videoBeans);
                    videoAdapter.notifyDataSetChanged();
                    // The counts are read after the adapters have been given the new lists, so
                    // they reflect the loaded data. Unlike the label title, nothing is subtracted
                    // here.
                    tvPhotoTitle.setText("生活照·" + imageAdapter.getItemCount());
                    tvVideoTitle.setText("视频作品·" + videoAdapter.getItemCount());
                }
            }

            @Override
            public void onFailure(StarDetailResp response, String error) {
                ToastUtils.showError(application, error);
            }
        });
    }

    /**
     * Removes a label on the server first. The position captured when the label was tapped is
     * removed from the adapter only after the server confirms.
     */
    private void deleteStarBrand(int id, final int position) {
        ApiService.apiService(application).deleteStarLabel(id, new ApiListener<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                brandAdapter.removeBrand(position);
                brandAdapter.notifyDataSetChanged();
                tvLabelTitle.setText("合作品牌·" + (brandAdapter.getItemCount() - 1));
            }

            @Override
            public void onFailure(BaseResponse response, String error) {
                ToastUtils.showError(application, error);
            }
        });
    }

    private void addStarBrand(final String label) {
        // Without a star record there is nothing to attach the label to, so the call returns
        // without a request or any message.
        if (starId == 0) {
            return;
        }
        ApiService.apiService(application).starAddLabel(starId, label, new ApiListener<StarAddLabelResp>() {
            @Override
            public void onSuccess(StarAddLabelResp response) {
                ToastUtils.showRight(application, "添加成功");
                StarResourceResp.DataBean.LabelListBean labelListBean = new StarResourceResp.DataBean.LabelListBean();
                labelListBean.setLabel(label);
                // The new id comes from the response data, so a later deleteStarBrand on this
                // label sends the server's id.
                labelListBean.setId(response.getData());
                brandAdapter.addBrand(labelListBean);
                brandAdapter.notifyDataSetChanged();
                tvLabelTitle.setText("合作品牌·" + (brandAdapter.getItemCount() - 1));
            }

            @Override
            public void onFailure(StarAddLabelResp response, String error) {
                ToastUtils.showError(application, "添加失败");
            }
        });
    }

    /**
     * Second step of the load chain. It sets visibility from starId, shows the child's photo, name
     * and gender, and then starts starDetail.
     */
    private void childrenInfo() {
        ApiService.apiService(application).childrenDetail(childrenId, new ApiListener<ChildrenDetailResp>() {
            @Override
            public void onSuccess(ChildrenDetailResp response) {
                // Visibility is chosen before the data null check, so one of the two sections
                // appears even when the response has no data.
                if (starId == 0) {
                    tvBecomeStar.setVisibility(View.VISIBLE);
                } else {
                    llStar.setVisibility(View.VISIBLE);
                }
                ChildrenDetailResp.DataBean dataBean = response.getData();
                if (dataBean != null) {
                    ImageLoad.loadNet(application, dataBean.getPhoto(), ivPic);
                    tvName.setText(dataBean.getName());
                    tvSex.setText(Consts.intToSex(dataBean.getGender()));
                    // starDetail is called whenever child data is present, even when starId is
                    // still 0.
                    starDetail();
                }

            }

            @Override
            public void onFailure(ChildrenDetailResp response, String error) {
                ToastUtils.showError(application, error);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the register call in onCreate. Without it, later events
        // would still reach this finished activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int layoutId() {
        return R.layout.children_page_activity;
    }

    @Override
    public void noDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.tvBack:
                finish();
                break;
            case R.id.tvBecomeStar: //打开成为明星页面
                Intent becomeIntent = new Intent(this, ApplyBecomeStarActivity.class);
                becomeIntent.putExtra("childrenId", childrenId);
                startActivity(becomeIntent);
                break;
            case R.id.tvEditInfo://打开编辑明星页面
                // Editing opens the same activity with the same childrenId extra as the
                // become-star action above.
                Intent editIntent = new Intent(this, ApplyBecomeStarActivity.class);
                editIntent.putExtra("childrenId", childrenId);
                startActivity(editIntent);
                break;
            case R.id.tvUploadPhoto://打开照片上传页面
                Intent imageIntent = new Intent(this, ImageSelectorActivity.class);
                // Allows at most 9 images. call_type 3 matches the msgType 3 that subcribeEvent
                // accepts.
                imageIntent.putExtra("max_image", 9);
                imageIntent.putExtra("call_type", 3);
                startActivity(imageIntent);
                break;
            case R.id.flAddVideo://打开视频上传页面
                // The video name is asked for first. The selector opens only from the popup's
                // callback, so mVideoName is always set before any video event arrives.
                new SetVideoNamePopup(this) {
                    @Override
                    public void setVideoName(String videoName) {
                        mVideoName = videoName;
                        Intent videoIntent = new Intent(application, VideoSelectorActivity.class);
                        videoIntent.putExtra("call_type", 1);
                        startActivity(videoIntent);
                    }
                }.show(tvBack);

                break;
        }
    }


    @Override
    public void initUI() {
        tvTitle = findViewById(R.id.tvTitle);
        tvBack = findViewById(R.id.tvBack);
        ivPic = findViewById(R.id.ivPic);
        tvBecomeStar = findViewById(R.id.tvBecomeStar);
        tvName = findViewById(R.id.tvName);
        tvEditInfo = findViewById(R.id.tvEditInfo);
        rvBrand = findViewById(R.id.rvBrand);
        rvVideo = findViewById(R.id.rvVideo);
        tvStarName = findViewById(R.id.tvStarName);
        tvSex = findViewById(R.id.tvSex);
        tvHeight = findViewById(R.id.tvHeight);
        tvWeight = findViewById(R.id.tvWeight);
        rvImage = findViewById(R.id.rvImage);
        tvUploadPhoto = findViewById(R.id.tvUploadPhoto);
        llStar = findViewById(R.id.llStar);
        flAddVideo = findViewById(R.id.flAddVideo);
        tvIntro = findViewById(R.id.tvIntro);
        tvPhotoTitle = findViewById(R.id.tvPhotoTitle);
        tvVideoTitle = findViewById(R.id.tvVideoTitle);
        tvLabelTitle = findViewById(R.id.tvLabelTitle);
    }

    @Override
    public void setOnClickListener() {
        tvBack.setOnClickListener(this);
        tvBecomeStar.setOnClickListener(this);
        tvEditInfo.setOnClickListener(this);
        tvUploadPhoto.setOnClickListener(this);
        flAddVideo.setOnClickListener(this);
    }

    @Subscribe
    public void subcribeEvent(final ImageSelectorCallEvent message) {
        if (message.msgType == 3) {
            // Each path uploads on its own, so photos are added in completion order, not selection
            // order. A failed upload or save shows an error message.
            for (String path : message.imageList) {
                new UploadUtils() {
                    @Override
                    public void uploadSuccess(String resourcePath, final String localPath) {
                        // Once the file is uploaded, its resource path is attached to the star on
                        // the server. The grid then shows the local file path rather than the
                        // uploaded one.
                        ApiService.apiService(application).starAddPic(starId, resourcePath, new ApiListener<BaseResponse>() {
                            @Override
                            public void onSuccess(BaseResponse response) {
                                imageAdapter.addImage(localPath);
                                imageAdapter.notifyDataSetChanged();
                                tvPhotoTitle.setText("生活照·" + imageAdapter.getItemCount());
                            }

                            @Override
                            public void onFailure(BaseResponse response, String error) {
                                ToastUtils.showError(application, error);
                            }
                        });
                    }

                    @Override
                    public void uploadFail() {
                        ToastUtils.showError(application, "上传失败");
                    }
                }.upload(application, path);
            }
        }
    }

    @Subscribe
    public void subscribeEvent(VideoSelectorCallEvent message) {
        if (message.msgType == 1) {
            // The dialog is shown once for the whole batch. Every success and failure callback
            // below cancels it, so whichever upload finishes first closes it.
            waitDialog.show();
            for (final VideoBean video : message.videoList) {
                new UploadUtils() {
                    @Override
                    public void uploadSuccess(String s, String path) {
                        // mVideoName is read when the upload finishes, not when it starts. The
                        // video's time is cast to int before it is sent.
                        ApiService.apiService(application).starAddVideo(starId, s, mVideoName,100, (int) video.getTime(), new ApiListener<BaseResponse>() {
                            @Override
                            public void onSuccess(BaseResponse response) {
                                waitDialog.cancel();
                                // Adds the picked VideoBean itself, so the grid uses the local
                                // video path rather than a server URL.
                                videoAdapter.addVideo(video);
                                videoAdapter.notifyDataSetChanged();
                                ToastUtils.showRight(application, "视频上传成功");
                                tvVideoTitle.setText("视频作品·" + videoAdapter.getItemCount());
                            }

                            @Override
                            public void onFailure(BaseResponse response, String error) {
                                waitDialog.cancel();
                                ToastUtils.showError(application, error);
                            }
                        });
                    }

                    @Override
                    public void uploadFail() {
                        waitDialog.cancel();
                        ToastUtils.showError(application, "视频上传失败");
                    }
                }.upload(application, video.getVideoPath(), new UpProgressHandler() {
                    @Override
                    public void progress(String s, double v) {
                        // Progress from every upload in the batch writes to the same dialog, so
                        // with several videos the value shown comes from whichever upload reported
                        // last.
                        waitDialog.updateProgress(v);
                    }
                });
            }
        }
    }
}
