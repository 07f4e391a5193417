/*
 * Renders comment rows from CommentListResponse beans and leaves two actions to a subclass:
 * deleteComment for the delete button and bigImage for opening attached pictures. getMView reuses
 * a tagged Holder per row and binds the text, avatar and time. It shows the consumption marker and
 * the delete button according to the item's flags, and shows up to three attached images sized by
 * setImageSize. Click listeners are rebuilt on every bind so that they capture the current item
 * and position.
 */
package com.telnoro.children.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.base.BAdapter;
import com.telnoro.children.response.CommentListResponse;
import com.telnoro.children.utils.CollectionUtils;
import com.telnoro.children.utils.ImageLoad;
import com.telnoro.children.utils.ScreenUtils;

import java.util.List;

public abstract class CommentAdapter extends BAdapter {
    private Context context;

    public CommentAdapter(Context context) {
        this.context = context;
    }

    /**
     * Called from the delete button with the comment's id and the row position captured at bind
     * time.
     */
    public abstract void deleteComment(int id, int position);

    @Override
    public void removeItem(int position) {
        // A null list or a position past the end makes this a no-op instead of throwing.
        if (null != mList && mList.size() > position) {
            mList.remove(position);
        }
    }

    @Override
    public View getMView(int position, View view, ViewGroup parent) {

        Holder holder = null;
        if (view == null) {
            holder = new Holder();
            view = LayoutInflater.from(context).inflate(R.layout.comment_item_view, null);

            holder.tvComment = (TextView) view.findViewById(R.id.tvComment);
            holder.ivUserPhoto = (ImageView) view.findViewById(R.id.tvUserPhoto);
            holder.tvUserName = view.findViewById(R.id.tvUserName);
            holder.tvTime = view.findViewById(R.id.tvTime);
            holder.iv01 = view.findViewById(R.id.iv01);
            holder.iv02 = view.findViewById(R.id.iv02);
            holder.iv03 = view.findViewById(R.id.iv03);
            holder.tvConsumeComment = view.findViewById(R.id.tvConsumeComment);
            holder.tvDelete = view.findViewById(R.id.tvDelete);

            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        CommentListResponse.DataBean.ListBean item = (CommentListResponse.DataBean.ListBean) getItem(position);

        holder.tvComment.setText(item.getContent());
        holder.tvUserName.setText(item.getUserNickName());
        ImageLoad.loadNetCircleCrop(context, item.getUserPhoto(), holder.ivUserPhoto);
        holder.tvTime.setText(item.getCreateTime());

        // The consumption marker is shown or hidden on each bind, so recycled rows never carry it
        // over.
        boolean consumption = item.isIsConsumption();
        if (consumption) {
            holder.tvConsumeComment.setVisibility(View.VISIBLE);
        } else {
            holder.tvConsumeComment.setVisibility(View.GONE);
        }
        boolean belongMe = item.isIsBelongMe();
        if (belongMe) {
            holder.tvDelete.setVisibility(View.VISIBLE);
            // The listener is set anew on each bind to capture this item's id and position. Rows
            // that are not the user's clear it with null, so a recycled row cannot delete another
            // comment.
            holder.tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deleteComment(item.getId(), position);
                }
            });
        } else {
            holder.tvDelete.setVisibility(View.GONE);
            holder.tvDelete.setOnClickListener(null);
        }

        List<CommentListResponse.DataBean.ListBean.CommentResourcesBean> commentResources = item.getCommentResources();
        // All three image views are hidden first so that a recycled row shows only this item's
        // images. Resources after the third are ignored.
        holder.iv01.setVisibility(View.GONE);
        holder.iv02.setVisibility(View.GONE);
        holder.iv03.setVisibility(View.GONE);
        if (!CollectionUtils.isEmpty(commentResources)) {


            if (commentResources.size() > 0) {
                holder.iv01.setVisibility(View.VISIBLE);
                setImageSize(holder.iv01);
                ImageLoad.loadNetCorner(context, commentResources.get(0).getPath(), holder.iv01, 15);
                holder.iv01.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        bigImage(0, commentResources.get(0).getPath());
                    }
                });
            }


            if (commentResources.size() > 1) {
                holder.iv02.setVisibility(View.VISIBLE);
                setImageSize(holder.iv01);
                ImageLoad.loadNetCorner(context, commentResources.get(1).getPath(), holder.iv02, 15);
                // Once a second image exists, iv01's listener is replaced so that every tap passes
                // all shown paths, with the tapped index first; the size>2 block repeats this with
                // three paths. For example, with three images, tapping iv02 calls bigImage(1, p0,
                // p1, p2).
                holder.iv01.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        bigImage(0, commentResources.get(0).getPath(), commentResources.get(1).getPath());
                    }
                });
                setImageSize(holder.iv02);
                holder.iv02.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        bigImage(1, commentResources.get(0).getPath(), commentResources.get(1).getPath());
                    }
                });
            }


            if (commentResources.size() > 2) {
                holder.iv03.setVisibility(View.VISIBLE);

                setImageSize(holder.iv01);
                ImageLoad.loadNetCorner(context, commentResources.get(2).getPath(), holder.iv03, 15);
                holder.iv01.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        bigImage(0, commentResources.get(0).getPath(), commentResources.get(1).getPath(), commentResources.get(2).getPath());
                    }
                });
                setImageSize(holder.iv02);
                holder.iv02.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        bigImage(1, commentResources.get(0).getPath(), commentResources.get(1).getPath(), commentResources.get(2).getPath());
                    }
                });
                setImageSize(holder.iv03);
                holder.iv03.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        bigImage(2, commentResources.get(0).getPath(), commentResources.get(1).getPath(), commentResources.get(2).getPath());
                    }
                });

            }

        }

        return view;
    }

    /**
     * Sets only the height, leaving the width to the layout. For example, a screen width of 1080
     * with dip2px(context,20) returning 60 gives (1080-60)/3 = 340.
     */
    private void setImageSize(ImageView imageView) {
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        int w = (ScreenUtils.getScreenWidth(context) - ScreenUtils.dip2px(context,20)) / 3;
        layoutParams.height = w;
        imageView.setLayoutParams(layoutParams);
    }

    /**
     * Receives the index of the tapped image followed by every path shown in the row, in display
     * order.
     */
    public abstract void bigImage(int i, String... path);

    /**
     * Caches the row's child views so lookups happen once per inflated row.
     */
    class Holder {
        public TextView tvComment;
        public ImageView ivUserPhoto;
        public TextView tvUserName;
        public TextView tvTime;
        public ImageView iv01;
        public ImageView iv02;
        public ImageView iv03;
        public TextView tvConsumeComment;
        public TextView tvDelete;
    }
}
