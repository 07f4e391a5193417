/*
 * Shows an organisation's teachers in a RecyclerView, followed by one extra trailing row that
 * leads to the full teacher list. getItemCount adds that row, and getItemViewType recognises it
 * because its position equals the list size. onBindViewHolder then switches which of the two
 * sections in the shared item layout is visible. Clicks leave through the two abstract callbacks,
 * so a subclass decides what opening a teacher or the whole list does. setTeacherList only stores
 * the list, so the caller must refresh the adapter itself.
 */
package com.telnoro.children.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.api.resp.OrgDetailResp;
import com.telnoro.children.utils.ImageLoad;

import java.util.List;

/**
 * 机构详情教师列表 adapter
 */
public abstract class OrgDetailTeacherAdapter extends RecyclerView.Adapter<OrgDetailTeacherAdapter.VH> {
    /**
     * ALL tags the single trailing row after the last teacher; TEACHER tags every row that maps to
     * a list entry.
     */
    private final int TEACHER = 1;
    private final int ALL = 2;

    private Context context;
    private List<OrgDetailResp.DataBean.TeacherListBean> teacherList;

    public OrgDetailTeacherAdapter(Context context) {
        this.context = context;
    }

    public void setTeacherList(List<OrgDetailResp.DataBean.TeacherListBean> teacherList) {
        this.teacherList = teacherList;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.teacher_item_view, null);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        int itemViewType = getItemViewType(position);
        // Both sections live in every row, so each bind must set both visibilities; INVISIBLE
        // rather than GONE keeps the hidden section's space in the layout.
        if (itemViewType == ALL) {
            holder.llAll.setVisibility(View.VISIBLE);
            holder.llTeacher.setVisibility(View.INVISIBLE);
            // For the trailing row the whole item view is the click target, not one child.
            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    seeAllTeacher();
                }
            });
        } else {
            holder.llAll.setVisibility(View.INVISIBLE);
            holder.llTeacher.setVisibility(View.VISIBLE);
            // Only positions below the list size reach this branch, so the index is in range.
            OrgDetailResp.DataBean.TeacherListBean bean = teacherList.get(position);
            ImageLoad.loadNetCircleCrop(context, bean.getPhoto(), holder.ivHead);
            holder.tvName.setText(bean.getName());
            // With an experience age of 5 the text becomes "5年教龄".
            holder.tvTeachAge.setText(bean.getExperienceAge() + "年教龄");
            // One listener is shared by the name and the avatar; other parts of the row do not
            // react to clicks.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickTeacher(bean.getId());
                }
            };
            holder.tvName.setOnClickListener(onClickListener);
            holder.ivHead.setOnClickListener(onClickListener);
        }
    }

    public abstract void onClickTeacher(int teacherId);

    public abstract void seeAllTeacher();

    @Override
    public int getItemViewType(int position) {
        // With three teachers the count is 4, positions 0 to 2 are teachers, and position 3 equals
        // the size, so it becomes the trailing row.
        if (position == teacherList.size()) {
            return ALL;    //其他
        }
        return TEACHER;    //老师
    }

    @Override
    public int getItemCount() {
        if (teacherList != null) {
            // An empty list gives no rows at all, so the trailing row never appears without at
            // least one teacher.
            if (teacherList.size() == 0) {
                return 0;
            }
            return teacherList.size() + 1;  //加多一个item 来显示文字
        }
        return 0;
    }

    public static class VH extends RecyclerView.ViewHolder {
        private View view;
        public ImageView ivHead;
        public TextView tvName;
        public TextView tvTeachAge;
        private LinearLayout llTeacher;
        private LinearLayout llAll;

        public VH(@NonNull View view) {
            super(view);
            this.view = view;
            ivHead = view.findViewById(R.id.ivHead);
            tvName = view.findViewById(R.id.tvName);
            tvTeachAge = view.findViewById(R.id.tvTeachAge);
            llTeacher = view.findViewById(R.id.llTeacher);
            llAll = view.findViewById(R.id.llAll);
        }
    }

}
