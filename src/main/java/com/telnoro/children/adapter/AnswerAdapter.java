/*
 * Renders answer rows for a list and marks where older answers begin, with subclasses handling
 * deletion through deleteComment. Row 0 acts as a header showing answerNum and fixes lastDate, the
 * first 10 characters of its createTime. Each later row whose createTime does not start with
 * lastDate is older; the first such row bound records its position in lastStart and shows
 * flOldAnswer, while the others show a plain line. Because this state builds up as rows are bound,
 * resetLastStart has to run when the data changes so the marker can be chosen again.
 */
package com.telnoro.children.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.base.BAdapter;
import com.telnoro.children.response.DoubtsAnswerResponse;
import com.telnoro.children.utils.CollectionUtils;
import com.telnoro.children.utils.ImageLoad;
import com.telnoro.children.utils.Log;

public abstract class AnswerAdapter extends BAdapter {
    /**
     * Clearing lastStart lets the next older row bound become the marker again, and lastDate is
     * recomputed from item 0, e.g. a 19-character createTime is cut down to its first 10.
     */
    public void resetLastStart() {
        lastStart=null;
        if (!CollectionUtils.isEmpty(mList)) {
            lastDate = ((DoubtsAnswerResponse.DataBean.ListBean)getItem(0)).getCreateTime();
            if (lastDate.length()>10) {
                lastDate=lastDate.substring(0,10);
            }
        }
    }
    public void setAnswerNum(int answerNum) {
        this.answerNum = answerNum;
    }
    private int answerNum;
    /**
     * Date prefix that rows are compared against; it is rewritten every time row 0 is bound.
     */
    private String lastDate;
    /**
     * Position of the row that shows the older-answers block, or null until one has been bound.
     */
    private Integer lastStart;
    private Context context;
    public AnswerAdapter(Context context) {
        this.context = context;
    }
    // 如果在listview要加事件，就直接在getMView实现就好了
    @Override
    public View getMView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.answer_item, null);
            holder = new Holder();
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.tvAnswer = (TextView) convertView.findViewById(R.id.tvAnswer);
            holder.iv = (ImageView) convertView.findViewById(R.id.iv);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            holder.tvDelete = (TextView) convertView.findViewById(R.id.tvDelete);
            holder.tvLastDate = (TextView) convertView.findViewById(R.id.tvLastDate);
            holder.tvAnswerNum = convertView.findViewById(R.id.tvAnswerNum);
            holder.flOldAnswer = convertView.findViewById(R.id.flOldAnswer);
            holder.rlAnswerNum = convertView.findViewById(R.id.rlAnswerNum);
            holder.line=convertView.findViewById(R.id.line);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        final DoubtsAnswerResponse.DataBean.ListBean item = (DoubtsAnswerResponse.DataBean.ListBean) getItem(position);

        ImageLoad.loadNetCircleCrop(context,item.getPhoto(),holder.iv);
        holder.tvName.setText(item.getNickname());
        holder.tvAnswer.setText(item.getAnswer());
        holder.tvTime.setText(item.getCreateTime());
        holder.tvLastDate.setText(item.getCreateTime());

        // The header row shows the count and never shows the older block or the divider line.
        if (position == 0) {
            holder.tvAnswerNum.setText(answerNum + "条回答");
            holder.flOldAnswer.setVisibility(View.GONE);
            holder.rlAnswerNum.setVisibility(View.VISIBLE);
            holder.line.setVisibility(View.GONE);
            lastDate = item.getCreateTime();
            if (lastDate.length()>10) {
                lastDate=lastDate.substring(0,10);
            }
        } else {
            holder.rlAnswerNum.setVisibility(View.GONE);
            if (!item.getCreateTime().startsWith(lastDate)) {//不同日期

                // Example: rows 0 and 1 share a date and rows 2 and 3 are older. Binding 2 sets
                // lastStart to 2 and shows the block, binding 3 shows only the line, and binding 2
                // again keeps the block because lastStart equals its position.
                if (lastStart != null&& lastStart != position) {
                    holder.line.setVisibility(View.VISIBLE);
                    holder.flOldAnswer.setVisibility(View.GONE);
                } else {
                    holder.flOldAnswer.setVisibility(View.VISIBLE);
                    holder.line.setVisibility(View.GONE);
                    if (lastStart == null) {
                        lastStart = position;
                    }
                }
            } else {
                holder.line.setVisibility(View.VISIBLE);
                holder.flOldAnswer.setVisibility(View.GONE);
            }

        }

        Log.error("日期---" + lastDate);

        // The listener is cleared for other rows because a recycled view would otherwise keep the
        // delete action of the row it showed before.
        if (item.isIsBelongMe()) {
            holder.tvDelete.setVisibility(View.VISIBLE);
            holder.tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the position and id captured when this row was bound.
                    deleteComment(position, item.getId());
                }
            });
        } else {
            holder.tvDelete.setVisibility(View.GONE);
            holder.tvDelete.setOnClickListener(null);
        }

        return convertView;
    }

    public abstract void deleteComment(int pos, int id);

    class Holder {
        public FrameLayout flOldAnswer;
        public TextView tvAnswer;
        public TextView tvName;
        public ImageView iv;
        public TextView tvTime;
        public TextView tvDelete;
        public TextView tvLastDate;
        public TextView tvAnswerNum;
        public RelativeLayout rlAnswerNum;
        public View line;
    }

    @Override
    public void removeItem(int i) {
        if(mList!=null){
            mList.remove(i);
        }
    }
}
