package com.telnoro.children.adapter;

import android.content.Context;

import com.telnoro.children.reponse.InfoTypeList;

import java.util.List;

/**
 * Education news of one category (tab 4, first two sub-tabs).
 */
public class InfoTypeAdapter extends InfoListAdapter {

    public InfoTypeAdapter(Context context, List<InfoTypeList.Data> list) {
        super(context, list);
    }
}
