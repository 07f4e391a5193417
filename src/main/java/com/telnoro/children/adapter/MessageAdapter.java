/*
 * Builds message rows for a BAdapter list by reusing convertView and a Holder kept in its tag, and
 * fills each row from the message bean returned by getItem. Tapping the message text passes the
 * bean's doubts id to the subclass through answerDetail. The Context given to the constructor is
 * used for both inflation and avatar loading.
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
import com.telnoro.children.response.MessageListResponse;
import com.telnoro.children.utils.ImageLoad;

public abstract class MessageAdapter extends BAdapter {
    private Context context;
    public MessageAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getMView(int position, View convertView, ViewGroup parent) {
        Holder vh = null;
        // A null convertView means a new row, whose views are cached in a Holder set as the tag. A
        // recycled view reuses that Holder, so every convertView that reaches this method must
        // have been created here.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.message_item, null);
            vh = new Holder();
            vh.tvName = convertView.findViewById(R.id.tvName);
            vh.iv = convertView.findViewById(R.id.iv);
            vh.tvMsg = convertView.findViewById(R.id.tvMsg);
            vh.tvTime = convertView.findViewById(R.id.tvTime);
            convertView.setTag(vh);
        }else{
            vh = (Holder) convertView.getTag();
        }
        // getItem must return a MessageListResponse list bean, or the cast throws
        // ClassCastException.
        MessageListResponse.DataBean.ListBean bean = (MessageListResponse.DataBean.ListBean) getItem(position);
        vh.tvMsg.setText(bean.getAnswer());
        vh.tvName.setText(bean.getNickname());
        vh.tvTime.setText(bean.getCreateTime());

        ImageLoad.loadNetCircleCrop(context,bean.getUserPhoto(),vh.iv);



        // The listener is replaced on each bind, so a recycled row reports the id of its current
        // bean.
        vh.tvMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answerDetail(bean.getDoubtsId());
            }
        });

        return convertView;
    }


    public abstract void answerDetail(int id);

    class Holder{
        public TextView tvName;
        public ImageView iv;
        public TextView tvMsg;
        public TextView tvTime;
    }
}
