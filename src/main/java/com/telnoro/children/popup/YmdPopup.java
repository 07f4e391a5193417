/*
 * Three-wheel picker for year, month and day that reports the chosen values as strings to the
 * abstract selectYmd. The year and month wheels are filled once in the constructor. The day wheel
 * is rebuilt by initDay whenever either of them changes, so its length follows daysOfMonth for the
 * current selection. OK passes the three current items and dismisses; Cancel only dismisses.
 */
package com.telnoro.children.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cncoderx.wheelview.OnWheelChangedListener;
import com.cncoderx.wheelview.WheelView;
import com.telnoro.children.R;
import com.telnoro.children.utils.DateUtils;
import com.telnoro.children.utils.NumberUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

//选择年月日
public abstract class YmdPopup {

    private PopupWindow window;

    private WheelView wheelViewY;
    private WheelView wheelViewM;
    private WheelView wheelViewD;

    public YmdPopup(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.ymd_popup, null);
        window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setOutsideTouchable(true);
        window.setTouchable(true);

        TextView tvCancel = (TextView) view.findViewById(R.id.tvCancel);
        TextView tvOk = (TextView) view.findViewById(R.id.tvOk);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });

        //初始化年
        wheelViewY = (WheelView) view.findViewById(R.id.wheelY);
        Date date = new Date();
        List<String> dateList = new ArrayList<>();
        // The current year is read by formatting today's date with pattern yyyy and parsing it
        // back to an int.
        int thisYear = NumberUtils.strToInt(DateUtils.dateToString(date, "yyyy"));
        // Nineteen entries, newest first: for a current year Y the wheel holds Y, Y-1, down to
        // Y-18.
        for (int i = 0; i <= 18; i++) {
            dateList.add(String.valueOf(thisYear - i));
        }
        wheelViewY.setEntries(dateList);

        //初始化月
        wheelViewM = (WheelView) view.findViewById(R.id.wheelM);
        List<String> monthList = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            // Single-digit months get a leading zero, so entries read 01 to 12.
            if (i < 10) {
                monthList.add("0" + i);
            } else {
                monthList.add("" + i);
            }
        }
        wheelViewM.setEntries(monthList);

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // wheelViewD is assigned later in the constructor, but this runs only on a click,
                // after construction has finished.
                String selectY = String.valueOf(wheelViewY.getCurrentItem());
                String selectM = String.valueOf(wheelViewM.getCurrentItem());
                String selectD = String.valueOf(wheelViewD.getCurrentItem());

                selectYmd(selectY, selectM, selectD);

                window.dismiss();
            }
        });

        //初始化日
        wheelViewD = (WheelView) view.findViewById(R.id.wheelD);
        // Must follow the wheelViewD assignment, since initDay reads it.
        initDay();

        OnWheelChangedListener onWheelChangedListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldIndex, int newIndex) {
                initDay();
            }
        };
        // One listener serves both wheels, since a new year or a new month can change the day
        // count.
        wheelViewY.setOnWheelChangedListener(onWheelChangedListener);
        wheelViewM.setOnWheelChangedListener(onWheelChangedListener);
    }

    private void initDay() {
        int day = daysOfMonth();
        // Skipping when the count is unchanged keeps setEntries from resetting the selected day.
        if (day == wheelViewD.getItemSize()) {  // 避免重置
            return;
        }
        int oldIndex = wheelViewD.getCurrentIndex();
        List<String> entries = new ArrayList<>();
        for (int i = 1; i <= day; ++i) {
            if (i < 10) {
                entries.add("0" + i);
            } else {
                entries.add("" + i);
            }
        }
        wheelViewD.setEntries(entries);
        // The old index is kept when still in range, otherwise clamped to the last day. With day
        // 31 selected (index 30) and a switch to a 30-day month, size 30 is not above 30, so index
        // 29, day 30, is chosen.
        if (wheelViewD.getItemSize() > oldIndex) {
            wheelViewD.setCurrentIndex(oldIndex);
        } else {
            wheelViewD.setCurrentIndex(wheelViewD.getItemSize() - 1);
        }
    }

    private int daysOfMonth() {
        // Year and month are parsed from the wheel items' text, so "02" becomes 2 for the switch
        // below.
        int year = NumberUtils.strToInt("" + wheelViewY.getCurrentItem());
        int month = NumberUtils.strToInt("" + wheelViewM.getCurrentItem());
        switch (month) {
            case 1://1月
            case 3://3月
            case 5://5月
            case 7://7月
            case 8://8月
            case 10://10月
            case 12://12月
                return 31;
            case 4://4月
            case 6://6月
            case 9://9月
            case 11: //11月
                return 30;

            //2月 ,, 闰年29天,非闰年28天
            case 2: {
                // Returns 29 when the year is divisible by 4, which includes every year divisible
                // by 400, and 28 otherwise.
                if ((year % 400 == 0) || ((year % 4 == 0)))
                    return 29;
                else
                    return 28;
            }
            default:
                break;
        }
        // Any month value outside 1 to 12 falls back to 31.
        return 31;
    }

    public void show(View view) {
        if (!window.isShowing()) {
            window.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        }
    }

    public abstract void selectYmd(String y, String m, String d);
}
