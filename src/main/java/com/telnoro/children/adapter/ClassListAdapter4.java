/*
 * Binds each class of a course to a numbered row and turns a tap into a CouresClassEntity. The
 * entity carries the class fields, the tapped position and the adapter's whole class list. For a
 * free course, play starts MusicPlayerActivity straight away. For a paid one, the entity and the
 * class id go to presenter.requestPlay and nothing else happens here. Before starting the player,
 * play writes the list into the static ApiUrls.courseClassList, so every launch from this adapter
 * overwrites that field.
 */
package com.telnoro.children.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.telnoro.children.Entity.CouresClassEntity;
import com.telnoro.children.R;
import com.telnoro.children.api.ApiUrls;
import com.telnoro.children.reponse.MdhGetCourseDetail;
import com.telnoro.children.ui.InfoFragment.NewInfo.Tab2.MusicPlayer.MusicPlayerActivity;
import com.telnoro.children.ui.InfoFragment.NewInfo.Tab3.Coures.CouresContract;

import java.util.List;

/**
 * Classes (audio lessons) of a course. A free course plays a tapped class at once; otherwise the
 * presenter first asks the server whether the user may play it (CouresActivity.showPlayResult).
 */
public class ClassListAdapter4 extends SimpleListAdapter<MdhGetCourseDetail.Data.Course.MdhClassDtoList> {
    /**
     * Fixed for the adapter's life; it decides the "免费" label, the record-size flag and whether a
     * tap plays directly or goes through the presenter.
     */
    private final boolean isFree;
    private final CouresContract.Presenter presenter;

    public ClassListAdapter4(Context context, List<MdhGetCourseDetail.Data.Course.MdhClassDtoList> list,
                             boolean isFree, CouresContract.Presenter presenter) {
        super(context, list);
        this.isFree = isFree;
        this.presenter = presenter;
    }

    @Override
    protected int layoutId() {
        return R.layout.item_course_class;
    }

    @Override
    protected void bind(final int position, final MdhGetCourseDetail.Data.Course.MdhClassDtoList item, View row) {
        // Rows are numbered from 1, so position 0 shows "1" and position 4 shows "5".
        text(row, R.id.item_course_class_index, String.valueOf(position + 1));
        text(row, R.id.item_course_class_title, item.getTitle());
        text(row, R.id.item_course_class_free, isFree ? "免费" : "");
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CouresClassEntity entity = new CouresClassEntity();
                entity.setId(item.getId());
                entity.setTitle(item.getTitle());
                entity.setImg(item.getPhoto());
                entity.setLinkAddress(item.getLinkAddress());
                entity.setSummary(item.getSummary());
                // Paid classes get recordSize true and free ones false; play copies the value into
                // the "isRecordSize" extra.
                entity.setRecordSize(!isFree);
                entity.setIsList("true");
                entity.setPos(position);
                // The whole list goes with the entity, not only the tapped item; pos marks which
                // entry was tapped.
                entity.setList(list);
                if (isFree) {
                    play(entity);
                } else {
                    // Paid path: nothing is started here, and the presenter receives both the id
                    // and the prepared entity.
                    presenter.requestPlay(item.getId(), entity);
                }
            }
        });
    }

    private void play(CouresClassEntity entity) {
        // The list travels through this static field, while the bundle carries only the tapped
        // class's fields and its pos.
        ApiUrls.courseClassList = entity.getList();
        Intent intent = new Intent(context, MusicPlayerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("title", entity.getTitle());
        bundle.putString("id", entity.getId());
        bundle.putBoolean("isRecordSize", entity.isRecordSize());
        bundle.putString("img", entity.getImg());
        bundle.putString("linkAddress", entity.getLinkAddress());
        bundle.putString("summary", entity.getSummary());
        bundle.putString("isList", entity.getIsList());
        bundle.putInt("pos", entity.getPos());
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
