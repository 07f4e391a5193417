package com.telnoro.children.adapter;

import android.content.Context;

import com.telnoro.children.reponse.InfoTypeList;

import java.util.List;

/**
 * Education news of tab 4's third sub-tab and its "more" list; isLimit shows only the first size.
 */
public class InfoTypeAdapter2 extends InfoListAdapter {

    public InfoTypeAdapter2(Context context, List<InfoTypeList.Data> list, boolean isLimit, int size) {
        super(context, list);
        limit(isLimit, size);
    }
}
