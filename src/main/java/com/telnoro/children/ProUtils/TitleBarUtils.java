/*
 * Prepares a title bar in place: it makes the bar visible, writes the title, hides the collect and
 * share icons, shows the back icon and makes it close the screen. setupTitleBar does all of the
 * work, and init and initTitleBar pass their arguments to it unchanged.
 */
package com.telnoro.children.ProUtils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The plain title bar of the older screens: a title, the collect and share icons hidden, and a back
 * icon that closes the screen.
 */
public class TitleBarUtils {

    /**
     * Every view argument is used without a null check, so the caller must pass all six views.
     */
    public static void setupTitleBar(final Context context, String title, RelativeLayout titleBar, TextView titleText,
                                     ImageView collectIcon, ImageView shareIcon, ImageView backIcon) {
        titleBar.setVisibility(View.VISIBLE);
        titleText.setText(title);
        collectIcon.setVisibility(View.GONE);
        shareIcon.setVisibility(View.GONE);
        backIcon.setVisibility(View.VISIBLE);
        // NoDoubleClickListener ignores a second tap that comes within 1 s, so a quick double tap
        // on back calls finish only once.
        backIcon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Only an Activity can be finished. With any other Context, such as the
                // application context, tapping back does nothing.
                if (context instanceof Activity) ((Activity) context).finish();
            }
        });
    }

    public static void init(Context context, String title, RelativeLayout titleBar, TextView titleText,
                            ImageView collectIcon, ImageView shareIcon, ImageView backIcon) {
        setupTitleBar(context, title, titleBar, titleText, collectIcon, shareIcon, backIcon);
    }

    public static void initTitleBar(Context context, String title, RelativeLayout titleBar, TextView titleText,
                                    ImageView collectIcon, ImageView shareIcon, ImageView backIcon) {
        setupTitleBar(context, title, titleBar, titleText, collectIcon, shareIcon, backIcon);
    }
}
