/*
 * Shows the current user's answers in a BAdapter list, each row with the answer text and the
 * question it answers. The avatar and nickname come from the Application's userInfo, not from the
 * bean. Delete taps call deleteAnswer with the answer id and row position. Taps on the question
 * block call questionDetail with the question's doubts id and title. Rows are reused through a
 * Holder kept in the view tag.
 */
package com.telnoro.children.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.base.Application;
import com.telnoro.children.base.BAdapter;
import com.telnoro.children.bean.UserInfo;
import com.telnoro.children.response.MyAnswerListResponse;
import com.telnoro.children.utils.ImageLoad;

public abstract class MyAnswerAdapter extends BAdapter {

    private Application application;
    public MyAnswerAdapter(Application application) {
        this.application = application;
    }

    @Override
    public View getMView(int position, View convertView, ViewGroup parent) {
        Holder vh = null;
        // A new row is inflated and its views cached in the tag only when no recycled view is
        // offered; otherwise the cached Holder is reused.
        if(convertView == null){
            convertView = LayoutInflater.from(application).inflate(R.layout.my_answer_item,null);
            vh = new Holder();
            vh.iv = convertView.findViewById(R.id.iv);
            vh.tvNickname = convertView.findViewById(R.id.tvNickname);
            vh.tvAnswer = convertView.findViewById(R.id.tvAnswer);
            vh.tvQuestionTitle = convertView.findViewById(R.id.tvQuestionTitle);
            vh.tvDelete = convertView.findViewById(R.id.tvDelete);
            vh.rlQuestion = convertView.findViewById(R.id.rlQuestion);
            convertView.setTag(vh);

        }else{
            vh = (Holder) convertView.getTag();
        }

        // getItem must return a MyAnswerListResponse list bean, or the cast throws
        // ClassCastException.
        MyAnswerListResponse.DataBean.ListBean bean = (MyAnswerListResponse.DataBean.ListBean) getItem(position);

        vh.tvAnswer.setText(bean.getAnswer());
        vh.tvQuestionTitle.setText(bean.getQuestions());

        // The listeners are set again on each bind, so the captured id, position and question
        // belong to the item now in this row.
        vh.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteAnswer(bean.getId(),position);
            }
        });

        vh.rlQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                questionDetail(bean.getDoubtsId(),bean.getQuestions());
            }
        });

        // When userInfo is null, the avatar and nickname are left as they were, so a recycled row
        // keeps what it showed for its previous item.
        UserInfo info = application.userInfo;
        if(info!=null){
            ImageLoad.loadNetCircleCrop(application,info.getUserPhote(),vh.iv);
            vh.tvNickname.setText(info.getNickname());
        }


        return convertView;
    }


    /**
     * Receives bean.getId() of the answer row, despite the parameter name, along with the row
     * position at bind time.
     */
    public abstract void deleteAnswer(int questionId,int position);

    public abstract void questionDetail(int questionId,String questionName);


    class Holder{
        public ImageView iv;
        public TextView tvNickname;
        public TextView tvAnswer;
        public TextView tvQuestionTitle;
        public TextView tvDelete;
        public RelativeLayout rlQuestion;
    }
}
