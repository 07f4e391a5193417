/*
 * Static helpers that open a dialog and write the chosen value as text into the given TextView.
 * The year, month and day pickers share showNumberPicker, which clamps the starting value into
 * range. The sex and student type pickers share showList, which preselects the entry equal to the
 * current text. init is optional: without it the student type names come from the context passed
 * in.
 */
package com.telnoro.children.view.picker;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.utils.DateUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Pickers that write the chosen value into a TextView: a date (yyyy-MM-dd), a year, month or day
 * number, the sex (男/女) and the student type.
 */
public class DatePickerUtils {

    private static Context appContext;

    /** Keeps the application context, whose resources give the student type names. */
    public static void init(Context context) {
        // Keeps the application context, so the static field does not hold on to a screen.
        appContext = context.getApplicationContext();
    }

    /** current is the shown date (yyyy-MM-dd...) or blank for today. */
    public static void showDatePicker(String current, final TextView target, Context context) {
        Calendar c = Calendar.getInstance();
        long millis = DateUtils.dataStrToLong(current, "yyyy-MM-dd");
        // Only a positive result moves the start date; otherwise the dialog opens on today.
        if (millis > 0) c.setTimeInMillis(millis);
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // The picker's month counts from 0, so March arrives as 2 and is written as 03.
                // The fixed locale keeps the format independent of the device setting.
                target.setText(String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, day));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // Dates after the current moment cannot be chosen.
        dialog.getDatePicker().setMaxDate(new Date().getTime());
        dialog.show();
    }

    public static void showYearPicker(int current, TextView target, Context context) {
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        // The last 100 years, up to and including this one.
        showNumberPicker(context, target, thisYear - 100, thisYear, current);
    }

    public static void showMonthPicker(int current, TextView target, Context context) {
        showNumberPicker(context, target, 1, 12, current);
    }

    public static void showDayPicker(int current, TextView target, Context context) {
        // 1 to 31 for every month; the month itself is not checked.
        showNumberPicker(context, target, 1, 31, current);
    }

    public static void showSexPicker(String title, TextView target, Context context) {
        showList(context, title, target, new String[]{"男", "女"});
    }

    public static void showStudentTypePicker(TextView target, Context context) {
        // Takes resources from init's context when it is set, else from the caller's context.
        Context res = appContext != null ? appContext : context;
        showList(context, null, target, new String[]{
                res.getString(R.string.studentTypeId_1), res.getString(R.string.studentTypeId_2),
                res.getString(R.string.studentTypeId_3), res.getString(R.string.studentTypeId_4)});
    }

    private static void showNumberPicker(Context context, final TextView target, int min, int max, int current) {
        final NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        // Out-of-range start values are clamped: 0 becomes 1 for a month, and 40 becomes 31 for a
        // day.
        picker.setValue(Math.max(min, Math.min(max, current)));
        // The wheel stops at the minimum and maximum instead of wrapping round.
        picker.setWrapSelectorWheel(false);
        new AlertDialog.Builder(context)
                .setView(picker)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the confirm button writes; cancelling leaves the text as it was.
                        target.setText(String.valueOf(picker.getValue()));
                    }
                })
                .show();
    }

    private static void showList(Context context, String title, final TextView target, final String[] items) {
        // -1 means nothing is preselected. If two items match, the later one wins.
        int checked = -1;
        for (int i = 0; i < items.length; i++) {
            if (items[i].contentEquals(target.getText())) checked = i;
        }
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setSingleChoiceItems(items, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A tap writes the item and closes the list at once, with no confirm step.
                        target.setText(items[which]);
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
