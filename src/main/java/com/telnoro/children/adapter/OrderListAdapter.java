/*
 * Renders order rows with course details, prices, status text and two action buttons whose labels
 * and callbacks depend on the order's pay and consume states. getMView reuses a cached Holder or
 * inflates a new row, wires the organisation strip to open OrgDetailActivity, and chooses the
 * button set. It then fills in the course fields and the first course image. Every button action
 * is forwarded, with the row's ListBean, to one of the abstract methods, so subclasses decide what
 * cancelling, paying, reviewing, refunding, viewing details or buying again does.
 */
package com.telnoro.children.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.base.BAdapter;
import com.telnoro.children.response.OrderListResponse;
import com.telnoro.children.ui.activity.OrgDetailActivity;
import com.telnoro.children.utils.CollectionUtils;
import com.telnoro.children.utils.ImageLoad;

import java.util.List;

public abstract class OrderListAdapter extends BAdapter {

    /**
     * Used for inflation, colours, image loading and starting OrgDetailActivity, so an Activity
     * context is expected.
     */
    private Context mContext;

    public abstract void cancelOrder(OrderListResponse.DataBean.ListBean listBean);
    public abstract void payOrder(OrderListResponse.DataBean.ListBean listBean);
    public abstract void commentOrder(OrderListResponse.DataBean.ListBean listBean);
    public abstract void orderDetail(OrderListResponse.DataBean.ListBean listBean);
    public abstract void refund(OrderListResponse.DataBean.ListBean listBean);
    public abstract void refundDetail(OrderListResponse.DataBean.ListBean listBean);
    public abstract void againBuy(OrderListResponse.DataBean.ListBean listBean);

    public OrderListAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public View getMView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.all_order_list_item_view, null);
            holder = new Holder();
            holder.ivCourse = (ImageView) convertView.findViewById(R.id.ivCourse);
            holder.tvCourseName = (TextView) convertView.findViewById(R.id.tvCourseName);
            holder.tvOrgName = (TextView) convertView.findViewById(R.id.tvOrgName);
            holder.tvCourseHour = (TextView) convertView.findViewById(R.id.tvCourseHour);
            holder.tvHour = (TextView) convertView.findViewById(R.id.tvHour);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
            holder.tvNowPrice = (TextView) convertView.findViewById(R.id.tvNowPrice);
            holder.tvCourseTypeName = (TextView) convertView.findViewById(R.id.tvCourseTypeName);
            holder.tvAge = (TextView) convertView.findViewById(R.id.tvAge);
            holder.tvOrderStatus = (TextView) convertView.findViewById(R.id.tvOrderStatus);
            holder.tvBtn01 = (TextView) convertView.findViewById(R.id.tvBtn01);
            holder.tvBtn02 = (TextView) convertView.findViewById(R.id.tvBtn02);
            holder.llOrgName = (LinearLayout) convertView.findViewById(R.id.llOrgName);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        OrderListResponse.DataBean.ListBean listBean = (OrderListResponse.DataBean.ListBean) getItem(position);
        // The listener is rebuilt on each bind, so the org id comes from the order now shown and
        // not from the order this row last held.
        holder.llOrgName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, OrgDetailActivity.class);
                intent.putExtra("orgId", listBean.getOrgId());
                mContext.startActivity(intent);
            }
        });

        // The text colour and background are reset before the state branches because the
        // already-reviewed branch greys the first button and removes its background. Without this
        // reset, a reused row would keep that look under another state.
        holder.tvBtn01.setTextColor(ContextCompat.getColor(mContext, R.color.color333333));
        holder.tvBtn01.setBackgroundResource(R.drawable.order_list_btn_666);

        // Pay state 3 takes its status text from the consume state and always shows the first
        // button. Every other pay state shows the pay-state text instead.
        if (3 == listBean.getOrderPayState()) {
            holder.tvOrderStatus.setText(listBean.getConsumeStateString());

            holder.tvBtn01.setVisibility(View.VISIBLE);
            // Within pay state 3, consume state 2 offers details plus review while isCanComment is
            // true, or a disabled "已评价" label plus details once it is false. Any other consume
            // state offers a refund request plus details.
            if (2 == listBean.getConsumeState()) {
                if (listBean.isCanComment()) {
                    holder.tvBtn01.setText("订单详情");
                    holder.tvBtn01.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            orderDetail(listBean);
                        }
                    });
                    holder.tvBtn02.setText("立即评价");
                    holder.tvBtn02.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            commentOrder(listBean);
                        }
                    });
                } else {
                    holder.tvBtn01.setTextColor(ContextCompat.getColor(mContext, R.color.cccccc));
                    holder.tvBtn01.setBackground(null);
                    holder.tvBtn01.setText("已评价");
                    // Clearing the listener makes the greyed label inert; otherwise a recycled row
                    // would keep the listener from its previous binding.
                    holder.tvBtn01.setOnClickListener(null);
                    holder.tvBtn02.setText("订单详情");
                    holder.tvBtn02.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            orderDetail(listBean);
                        }
                    });
                }
            } else {
                holder.tvBtn01.setText("申请退款");
                holder.tvBtn01.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        refund(listBean);
                    }
                });
                holder.tvBtn02.setText("订单详情");
                holder.tvBtn02.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        orderDetail(listBean);
                    }
                });
            }

        } else {
            // Outside pay state 3, state 1 offers cancel and pay, and states 8 and 6 both offer
            // details and refund progress. Any other value hides the first button and offers buy
            // again.
            int orderPayState = listBean.getOrderPayState();
            holder.tvOrderStatus.setText(listBean.getOrderPayString());

            if (orderPayState == 1) {
                // Visibility is set back to VISIBLE in each branch that uses the first button,
                // because the fallback branch sets it to GONE on a row that may be reused.
                holder.tvBtn01.setVisibility(View.VISIBLE);
                holder.tvBtn01.setText("取消订单");
                holder.tvBtn01.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cancelOrder(listBean);
                    }
                });
                holder.tvBtn02.setText("立即付款");
                holder.tvBtn02.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        payOrder(listBean);
                    }
                });
            } else if (orderPayState == 8) {
                holder.tvBtn01.setVisibility(View.VISIBLE);
                holder.tvBtn01.setText("订单详情");
                holder.tvBtn01.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        orderDetail(listBean);
                    }
                });
                holder.tvBtn02.setText("退款进度");
                holder.tvBtn02.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        refundDetail(listBean);
                    }
                });
            } else if (orderPayState == 6) {
                holder.tvBtn01.setVisibility(View.VISIBLE);
                holder.tvBtn01.setText("订单详情");
                holder.tvBtn01.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        orderDetail(listBean);
                    }
                });
                holder.tvBtn02.setText("退款进度");
                holder.tvBtn02.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        refundDetail(listBean);
                    }
                });
            } else {
                // GONE, rather than INVISIBLE, removes the first button's space, and clearing the
                // listener means no stale action survives on a reused row.
                holder.tvBtn01.setVisibility(View.GONE);
                holder.tvBtn01.setOnClickListener(null);
                holder.tvBtn02.setText("重新购买");
                holder.tvBtn02.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        againBuy(listBean);
                    }
                });
            }
        }

        holder.tvCourseName.setText(listBean.getCourseName());
        holder.tvOrgName.setText(listBean.getOrgName());
        // The hour count appears twice: in the summary line, where a count of 12 gives "共计12课时
        // 合计：", and on its own as "12课时".
        holder.tvCourseHour.setText("共计" + listBean.getCourseCount() + "课时 合计：");
        holder.tvHour.setText(listBean.getCourseCount() + "课时");
        // Prices are converted with + "", so each shows as its default string form, with no
        // rounding or currency symbol added here.
        holder.tvNowPrice.setText(listBean.getOrderPrice() + "");
        holder.tvPrice.setText(listBean.getCoursePrice() + "");
        holder.tvAge.setText(listBean.getCourseAge());
        holder.tvCourseTypeName.setText(listBean.getCourseTypeName());

        List<OrderListResponse.DataBean.ListBean.CourseResourceListBean> crList = listBean.getCourseResourceList();
        // Only the first course resource's path is shown. When there is none, the image is cleared
        // so a recycled row does not keep the previous order's picture.
        if (!CollectionUtils.isEmpty(crList)) {
            ImageLoad.loadNetCorner(mContext, crList.get(0).getPath(), holder.ivCourse, 15);
        } else {
            holder.ivCourse.setImageDrawable(null);
        }

        return convertView;
    }

    /**
     * Views of one inflated order row, looked up once and stored as the row's tag. tvBtn01 and
     * tvBtn02 are the two action buttons whose text and listeners change with the order state.
     */
    class Holder {
        public ImageView ivCourse;
        public TextView tvCourseName;
        public TextView tvOrgName;
        public TextView tvCourseHour;
        public TextView tvHour;
        public TextView tvNowPrice;
        public TextView tvPrice;
        public TextView tvCourseTypeName;
        public TextView tvAge;
        public TextView tvOrderStatus;

        public TextView tvBtn01;
        public TextView tvBtn02;
        public LinearLayout llOrgName;
    }

}
