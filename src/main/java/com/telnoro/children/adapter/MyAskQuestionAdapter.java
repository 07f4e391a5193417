/*
 * Lists the questions the current user asked in a BAdapter list, showing each title, creation time
 * and answer count, with the user's avatar taken from the Application's userInfo. Tapping delete
 * passes the question id and row position to deleteQuestion. Rows are inflated once and reused
 * through a Holder stored in the view tag.
 */
package com.telnoro.children.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.base.Application;
import com.telnoro.children.base.BAdapter;
import com.telnoro.children.bean.UserInfo;
import com.telnoro.children.response.MyAskQuestionResponse;
import com.telnoro.children.utils.ImageLoad;

public abstract class MyAskQuestionAdapter extends BAdapter {

    private Application application;
    public MyAskQuestionAdapter(Application application) {
        this.application = application;
    }

    @Override
    public View getMView(int position, View convertView, ViewGroup parent) {
        Holder vh = null;
        // Inflation and view lookup happen only for a new row; a recycled convertView supplies its
        // Holder through getTag.
        if(convertView == null){
            convertView = LayoutInflater.from(application).inflate(R.layout.my_ask_question_item,null);
            vh = new Holder();
            vh.iv = convertView.findViewById(R.id.iv);
            vh.tvQuestionTitle = convertView.findViewById(R.id.tvQuestionTitle);
            vh.tvAnswerNum = convertView.findViewById(R.id.tvAnswerNum);
            vh.tvTime = convertView.findViewById(R.id.tvTime);
            vh.tvDelete = convertView.findViewById(R.id.tvDelete);
            convertView.setTag(vh);

        }else{
            vh = (Holder) convertView.getTag();
        }

        // getItem must return a MyAskQuestionResponse list bean, or the cast throws
        // ClassCastException.
        MyAskQuestionResponse.DataBean.ListBean bean = (MyAskQuestionResponse.DataBean.ListBean) getItem(position);
        UserInfo info = application.userInfo;
        // The avatar loads only when userInfo exists; otherwise the image view keeps whatever it
        // last showed.
        if(info!=null){
            ImageLoad.loadNetCircleCrop(application,info.getUserPhote(),vh.iv);
        }

        vh.tvQuestionTitle.setText(bean.getQuestions());
        vh.tvTime.setText(bean.getCreateTime());
        // The answer count goes into a fixed label, e.g. 3 gives "回答（3）·查看所有"; %d needs an integer
        // count.
        vh.tvAnswerNum.setText(String.format("回答（%d）·查看所有",bean.getCommentTotal()));

        // Set on every bind, so the captured id and position match the item currently in this row.
        vh.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteQuestion(bean.getId(),position);
            }
        });


        return convertView;
    }


    public abstract void deleteQuestion(int questionId,int position);

    class Holder{
        public ImageView iv;
        public TextView tvQuestionTitle;
        public TextView tvAnswerNum;
        public TextView tvTime;
        public TextView tvDelete;
    }
}
