/*
 * Lists a course's weekly class times as item_class_time rows, each showing the item's select flag
 * as its check. The constructor copies the first preselected time into BottomMenu3Fragment's
 * static selectedDate and classId. Each tap moves the flag to the tapped item and copies that item
 * there too, so the statics hold the latest choice for the order screen.
 */
package com.telnoro.children.adapter;

import android.content.Context;
import android.view.View;

import com.telnoro.children.R;
import com.telnoro.children.reponse.CouresClassTimeEntity;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.utils.TimeUtils;
import com.telnoro.children.widget.popwindow.PopupWindow2.BottomMenu3Fragment;

import java.util.List;

/**
 * Class times of a course, one selectable; the selected one is written to
 * BottomMenu3Fragment.selectedDate / classId, which the order screen receives.
 */
public class ChilsTimeAdapter extends SimpleListAdapter<CouresClassTimeEntity.Data.list1> {

    public ChilsTimeAdapter(Context context, List<CouresClassTimeEntity.Data.list1> list) {
        super(context, list);
        // Only the first item flagged as selected is recorded. If none is flagged, the statics
        // keep whatever they held before. list must be non-null here.
        for (CouresClassTimeEntity.Data.list1 t : list) {
            if (t.isSelect()) {
                remember(t);
                break;
            }
        }
    }

    @Override
    protected int layoutId() {
        return R.layout.item_class_time;
    }

    @Override
    protected void bind(int position, final CouresClassTimeEntity.Data.list1 item, View row) {
        text(row, R.id.item_class_time_text, timeText(item));
        check(row, R.id.item_class_time_check, item.isSelect());
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the flag true for the tapped item and false for all others, compared by
                // identity, so only one time stays selected even if several arrived flagged.
                for (CouresClassTimeEntity.Data.list1 t : list) {
                    t.setSelect(t == item);
                }
                remember(item);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Builds "每周" followed by the weekday, two spaces, the start time, " - " and the end time. The
     * row shows this text, and the same text is stored as selectedDate.
     */
    private static String timeText(CouresClassTimeEntity.Data.list1 t) {
        return "每周" + TimeUtils.formatWeek(t.getWeek()) + "  " + TimeUtils.formatTime(t.getStartTime())
                + " - " + TimeUtils.formatTime(t.getEndTime());
    }

    private static void remember(CouresClassTimeEntity.Data.list1 t) {
        BottomMenu3Fragment.selectedDate = timeText(t);
        // A missing id is stored as an empty string, never as null.
        BottomMenu3Fragment.classId = StringUtils.nullToEmpty(t.getId());
    }
}
