/*
 * Binds each question of the older Q&A lists to an item_answer_doubts row using
 * SimpleListAdapter's helpers. Each row shows the asker's photo, nickname, the question text, the
 * answer count and the time. Tapping a row opens AnswerInfoActivity for that question.
 */
package com.telnoro.children.adapter;

import android.content.Context;
import android.view.View;

import com.telnoro.children.R;
import com.telnoro.children.reponse.MdhGetAnswerDoubtsList;
import com.telnoro.children.ui.InfoFragment.NewInfo.Tab1.GridActivity.Answer.AnswerInfo.AnswerInfoActivity;

import java.util.List;

/**
 * Questions of the older Q&A screens (AnswerActivity, AnswerSearchActivity); a row opens the
 * question with its answers. (The gen-B adapter.AnswerAdapter lists answers of another model.)
 */
public class AnswerDoubtsAdapter extends SimpleListAdapter<MdhGetAnswerDoubtsList.Data.List1> {

    public AnswerDoubtsAdapter(Context context, List<MdhGetAnswerDoubtsList.Data.List1> list) {
        super(context, list);
    }

    @Override
    protected int layoutId() {
        return R.layout.item_answer_doubts;
    }

    @Override
    protected void bind(int position, final MdhGetAnswerDoubtsList.Data.List1 item, View row) {
        image(row, R.id.item_doubts_photo, item.getPhoto());
        text(row, R.id.item_doubts_name, item.getNickname());
        text(row, R.id.item_doubts_content, item.getContent());
        // A missing answer count is shown as 0. For example, a null count gives "0个回答" and "3"
        // gives "3个回答", never "null个回答".
        text(row, R.id.item_doubts_count, (item.getAnswerCount() == null ? "0" : item.getAnswerCount()) + "个回答");
        text(row, R.id.item_doubts_time, item.getCreateTime());
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Extras are given as key/value pairs, here content and id. A new listener is made
                // on every bind and captures this bind's final item, so the tap always opens the
                // question now shown in the row.
                open(AnswerInfoActivity.class, "content", item.getContent(), "id", item.getId());
            }
        });
    }
}
