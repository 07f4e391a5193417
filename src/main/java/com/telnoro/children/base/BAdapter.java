/*
 * Keeps a single raw list as the backing data and answers count, item and id from it, while
 * subclasses build rows in getMView. Methods that change the list call notifyDataSetChanged
 * themselves, except clear, which leaves the refresh to the caller.
 */
package com.telnoro.children.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：持有数据列表，子类在 {@link #getMView(int, View, ViewGroup)} 中生成每一项
 */
public abstract class BAdapter extends BaseAdapter {

    /** 数据列表，未设置数据时为null */
    @SuppressWarnings("rawtypes")
    protected List mList;

    /**
     * 替换数据并刷新；null表示清空。持有传入的列表本身，调用方改动该列表后 notifyDataSetChanged 即可显示
     */
    public void setDataList(List<?> list) {
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * 在末尾追加数据并刷新
     */
    @SuppressWarnings("unchecked")
    public void addDataList(List<?> list) {
        if (list == null) {
            return;
        }
        if (mList == null) {
            // Creates the list lazily, so appends work before setDataList, and after
            // setDataList(null) the next append starts a fresh list.
            mList = new ArrayList<Object>();
        }
        // The stored list must be mutable: if setDataList received an unmodifiable list, this
        // addAll throws.
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 在末尾追加一项并刷新
     */
    @SuppressWarnings("unchecked")
    public void addData(Object item) {
        if (mList == null) {
            mList = new ArrayList<Object>();
        }
        mList.add(item);
        notifyDataSetChanged();
    }

    /**
     * 清空数据，由调用方刷新
     */
    public void clear() {
        if (mList != null) {
            mList.clear();
        }
    }

    /**
     * 当前数据列表，未设置数据时为null
     */
    @SuppressWarnings("rawtypes")
    public List getmList() {
        return mList;
    }

    /**
     * 删除一项并刷新，位置无效时不做任何事
     */
    public void removeItem(int position) {
        if (mList != null && position >= 0 && position < mList.size()) {
            mList.remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Callers must pass a position below getCount(); with no list set there is no valid
        // position.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id shifts when an earlier item is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getMView(position, convertView, parent);
    }

    public abstract View getMView(int position, View convertView, ViewGroup parent);
}
