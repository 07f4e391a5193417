/*
 * Renders the user's comments in a BAdapter list. Each row shows the comment text, author, time,
 * the target organisation or course, a consumption badge, a delete button on the user's own
 * comments, and up to three attached images. Taps go to abstract callbacks: the target block opens
 * an organisation or a course depending on comment type, delete passes the comment id and
 * position, and an image opens a viewer with its index and the image paths. Image heights are
 * derived from the screen width.
 */
package com.telnoro.children.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.base.BAdapter;
import com.telnoro.children.response.MyCommentListResponse;
import com.telnoro.children.utils.CollectionUtils;
import com.telnoro.children.utils.ImageLoad;
import com.telnoro.children.utils.ScreenUtils;

import java.util.List;

public abstract class MyCommentAdapter extends BAdapter {

    /**
     * Comment type for an organisation target, while 0 marks a course; with any other type,
     * tapping the target block does nothing.
     */
    private final int TYPE_ORG = 1;
    private final int TYPE_COURSE = 0;
    private Context context;
    public MyCommentAdapter(Context context) {
        this.context = context;
    }


    @Override
    public void removeItem(int position){
        if(mList!=null && mList.size()>position){
            mList.remove(position);
        }
    }

    @Override
    public View getMView(int position, View convertView, ViewGroup parent) {
        Holder vh = null;
        // A Holder is created and stored in the tag only for a freshly inflated row; recycled rows
        // read it back from getTag.
        if(convertView == null){
            vh = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.comment_item_view,null);
            vh.tvComment = convertView.findViewById(R.id.tvComment);
            vh.ivUserPhoto = convertView.findViewById(R.id.tvUserPhoto);
            vh.tvUserName = convertView.findViewById(R.id.tvUserName);
            vh.tvTime = convertView.findViewById(R.id.tvTime);
            vh.iv01 = convertView.findViewById(R.id.iv01);
            vh.iv02 = convertView.findViewById(R.id.iv02);
            vh.iv03 = convertView.findViewById(R.id.iv03);
            vh.tvConsumeComment = convertView.findViewById(R.id.tvConsumeComment);
            vh.tvDelete = convertView.findViewById(R.id.tvDelete);
            vh.rlOrg = convertView.findViewById(R.id.rlOrg);
            vh.tvOrgName = convertView.findViewById(R.id.tvOrgName);
            vh.vBottomLine = convertView.findViewById(R.id.vBottomLine);
            convertView.setTag(vh);
        }else{
            vh = (Holder) convertView.getTag();
        }


        MyCommentListResponse.DataBean.ListBean bean = (MyCommentListResponse.DataBean.ListBean) getItem(position);
        // The bottom line and target block are made visible on every bind, so a recycled row is
        // always put back into this state.
        vh.vBottomLine.setVisibility(View.VISIBLE);

        vh.rlOrg.setVisibility(View.VISIBLE);

        // Only types 1 and 0 open anything, and both pass the comment's target id.
        vh.rlOrg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(bean.getCommentType()==TYPE_ORG){ //机构评论
                    openOrgInfo(bean.getTargetId());
                }else if(bean.getCommentType()==TYPE_COURSE){ //课程
                    openCourseInfo(bean.getTargetId());
                }
            }
        });
        vh.tvOrgName.setText(bean.getTargetName());


        vh.tvComment.setText(bean.getContent());
        vh.tvUserName.setText(bean.getUserNickName());
        ImageLoad.loadNetCircleCrop(context,bean.getUserPhoto(),vh.ivUserPhoto);
        vh.tvTime.setText(bean.getCreateTime());

        // The badge shows only for consumption comments, and the explicit GONE resets recycled
        // rows.
        if(bean.isIsConsumption()){
            vh.tvConsumeComment.setVisibility(View.VISIBLE);
        }else{
            vh.tvConsumeComment.setVisibility(View.GONE);
        }

        // Delete shows only on the user's own comments. The else branch also clears the listener,
        // so a recycled row cannot delete a previous item.
        if(bean.isIsBelongMe()){ //我的评论
            vh.tvDelete.setVisibility(View.VISIBLE);
            vh.tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteComment(bean.getId(),position);
                }
            });
        }else{
            vh.tvDelete.setVisibility(View.GONE);
            vh.tvDelete.setOnClickListener(null);
        }


        final List<MyCommentListResponse.DataBean.ListBean.CommentResourcesBean> commentResources = bean.getCommentResources();
        // All three images are hidden first, so a recycled row shows no more images than the
        // current bean has.
        vh.iv01.setVisibility(View.GONE);
        vh.iv02.setVisibility(View.GONE);
        vh.iv03.setVisibility(View.GONE);
        // Each size branch rebinds the listeners of the earlier images, so the last branch reached
        // decides which paths every thumbnail passes. For example, with three resources, tapping
        // iv02 calls bigImage(1, p0, p1, p2), and with one resource iv01 calls bigImage(0, p0).
        if(!CollectionUtils.isEmpty(commentResources)){
            if(commentResources.size()>0){
                vh.iv01.setVisibility(View.VISIBLE);
                setImageSize(vh.iv01);
                // The thumbnail loads with a corner radius of 15 passed to loadNetCorner.
                ImageLoad.loadNetCorner(context,commentResources.get(0).getPath(),vh.iv01, 15);

                vh.iv01.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bigImage(0,commentResources.get(0).getPath());
                    }
                });
            }
            if(commentResources.size()>1){
                vh.iv02.setVisibility(View.VISIBLE);
                setImageSize(vh.iv01);
                ImageLoad.loadNetCorner(context,commentResources.get(1).getPath(),vh.iv02, 15);

                vh.iv01.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bigImage(0,commentResources.get(0).getPath(),commentResources.get(1).getPath());
                    }
                });
                setImageSize(vh.iv02);
                vh.iv02.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bigImage(1,commentResources.get(0).getPath(),commentResources.get(1).getPath());
                    }
                });
            }
            if(commentResources.size()>2){
                vh.iv03.setVisibility(View.VISIBLE);
                setImageSize(vh.iv01);
                ImageLoad.loadNetCorner(context,commentResources.get(2).getPath(),vh.iv03, 15);


                vh.iv01.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bigImage(0,commentResources.get(0).getPath(),commentResources.get(1).getPath(),commentResources.get(2).getPath());
                    }
                });
                setImageSize(vh.iv02);
                vh.iv02.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bigImage(1,commentResources.get(0).getPath(),commentResources.get(1).getPath(),commentResources.get(2).getPath());
                    }
                });
                setImageSize(vh.iv03);
                vh.iv03.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bigImage(2,commentResources.get(0).getPath(),commentResources.get(1).getPath(),commentResources.get(2).getPath());
                    }
                });
            }
        }

        return convertView;
    }

    /**
     * Sets only the height, to a third of the screen width minus 20 dip. For example, a screen
     * 1080 px wide, where 20 dip converts to 60 px, gives (1080 - 60) / 3 = 340 px.
     */
    private void setImageSize(ImageView iv){
        ViewGroup.LayoutParams lp = iv.getLayoutParams();
        lp.height = (ScreenUtils.getScreenWidth(context)-ScreenUtils.dip2px(context,20))/3;
        iv.setLayoutParams(lp);
    }

    public abstract void deleteComment(int id,int position);
    /**
     * index is the position of the tapped image within urls, which holds the paths of the images
     * bound for that row.
     */
    public abstract void bigImage(int index,String... urls);
    /**
     * openOrgInfo and openCourseInfo both receive the comment's target id, and the comment type
     * decides which one is called.
     */
    public abstract void openOrgInfo(int orgId);
    public abstract void openCourseInfo(int courseId);

    class Holder{
        public TextView tvComment;
        public ImageView ivUserPhoto;
        public TextView tvUserName;
        public TextView tvTime;
        public ImageView iv01;
        public ImageView iv02;
        public ImageView iv03;
        public TextView tvConsumeComment;
        public TextView tvDelete;
        public RelativeLayout rlOrg;
        public TextView tvOrgName;
        public View vBottomLine;
    }
}
