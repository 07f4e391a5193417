/*
 * Builds a bottom sheet dialog entirely in code: a white column with one centred row per MenuItem,
 * separated by one-pixel dividers, and below it a separate cancel row that only dismisses the
 * dialog. setMenuItems must be called before the view is created, because onCreateView reads the
 * list once to build the rows. Each row's clicks go to that item's own listener. onStart then
 * stretches the dialog window to the full width and pins it to the bottom of the screen.
 */
package com.telnoro.children.widget.popwindow.PopupWindow2;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnoro.children.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom sheet listing the menu items, then a cancel row. Set the items before showing it.
 */
public class BottomMenuFragment extends DialogFragment {

    /**
     * Starts empty, so a menu shown without any items has only the cancel row.
     */
    private List<MenuItem> menuItems = new ArrayList<>();

    public void setMenuItems(List<MenuItem> menuItems) {
        // A null list is replaced by an empty one, so onCreateView can loop over it without a null
        // check.
        this.menuItems = menuItems == null ? new ArrayList<MenuItem>() : menuItems;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setWindowAnimations(R.style.menu_animation);
        // Converts 14 dp to pixels for every row's padding; half of it is the gap above the cancel
        // row. At density 2.0 the padding is 28 px and the gap is 14 px.
        int pad = (int) (14 * getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout list = new LinearLayout(getActivity());
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < menuItems.size(); i++) {
            MenuItem item = menuItems.get(i);
            // A divider goes before every row except the first, so n items get n-1 dividers, each
            // full width and 1 px tall.
            if (i > 0) list.addView(divider(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            TextView row = row(item.getText(), Color.BLACK, pad);
            // When the listener was built with this fragment, it dismisses the sheet itself before
            // reporting the item.
            row.setOnClickListener(item.getMenuItemOnClickListener());
            list.addView(row);
        }
        root.addView(list);
        TextView cancel = row("取消", Color.DKGRAY, pad);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = pad / 2;
        root.addView(cancel, lp);
        return root;
    }

    private TextView row(String text, int color, int pad) {
        TextView tv = new TextView(getActivity());
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(16);
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundColor(Color.WHITE);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    private View divider() {
        View v = new View(getActivity());
        v.setBackgroundColor(0xFFE5E5E5);
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // Runs in onStart, once the dialog has its window, so the sheet becomes full width, only
        // as tall as its rows, and anchored to the bottom edge.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams p = window.getAttributes();
        p.gravity = Gravity.BOTTOM;
        window.setAttributes(p);
    }
}
