package com.telnoro.children.db;

import com.telnoro.children.R;

/**
 * Fixed tab titles and icons of the older screens.
 */
public class StaticDB {

    /** Bottom tabs of MainActivity (home, information, my): selected icons. */
    public static final int[] ImageViewArray = {
            R.drawable.tab_home_selected, R.drawable.tab_info_selected, R.drawable.tab_my_selected};
    /** The same tabs, not selected. */
    public static final int[] defImageViewArray = {
            R.drawable.tab_home_normal, R.drawable.tab_info_normal, R.drawable.tab_my_normal};

    /** Course page tabs, in the order of its fragments: details, catalog, recommended. */
    public static final String[] CoureseRegtitlles = {"详情", "目录", "推荐"};
    /** Teacher page tabs: classes, comments. */
    public static final String[] TeachersTitles = {"课程", "评价"};
    /** Order page tabs: classes, teachers. */
    public static final String[] OrderTitles = {"课程", "老师"};
}
