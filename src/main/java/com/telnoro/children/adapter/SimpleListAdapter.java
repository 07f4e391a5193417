package com.telnoro.children.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnoro.children.api.ApiUrls;
import com.telnoro.children.base.Application;

import java.util.List;

/**
 * Base of the older screens' list adapters: holds the caller's list (shared, so the caller's
 * addAll + notifyDataSetChanged shows appended pages), inflates one item layout and caches the
 * looked-up views in the row's tag.
 */
public abstract class SimpleListAdapter<T> extends BaseAdapter {
    protected final Context context;
    protected List<T> list;
    /** When not negative, only the first limit rows are shown (a preview of a longer list). */
    private int limit = -1;

    protected SimpleListAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    protected abstract int layoutId();

    protected abstract void bind(int position, T item, View row);

    /** Shows only the first size rows when isLimit is set (callers pass (isLimit, size)). */
    protected void limit(boolean isLimit, int size) {
        limit = isLimit ? size : -1;
    }

    @Override
    public int getCount() {
        int count = list == null ? 0 : list.size();
        return limit < 0 ? count : Math.min(count, limit);
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId(), parent, false);
            convertView.setTag(new SparseArray<View>());
        }
        bind(position, getItem(position), convertView);
        return convertView;
    }

    @SuppressWarnings("unchecked")
    protected <V extends View> V find(View row, int id) {
        SparseArray<View> views = (SparseArray<View>) row.getTag();
        View v = views.get(id);
        if (v == null) {
            v = row.findViewById(id);
            views.put(id, v);
        }
        return (V) v;
    }

    protected void text(View row, int id, CharSequence value) {
        TextView tv = find(row, id);
        tv.setText(value == null ? "" : value);
    }

    protected void image(View row, int id, String url) {
        ImageView iv = find(row, id);
        Application.imageLoader.displayImage(imageUrl(url), iv);
    }

    /** A server path without a host gets the image base URL ("a/b.jpg" -> imageBaseUrl + "/a/b.jpg"). */
    protected static String imageUrl(String photo) {
        if (photo == null || photo.isEmpty() || photo.contains("://")) return photo;
        return ApiUrls.imageBaseUrl + "/" + photo;
    }

    /** The non-empty parts joined by two spaces. */
    protected static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (part == null || part.isEmpty()) continue;
            if (sb.length() > 0) sb.append("  ");
            sb.append(part);
        }
        return sb.toString();
    }

    /** A price as "¥12", empty when unknown. */
    protected static String money(String price) {
        return price == null || price.isEmpty() ? "" : "¥" + price;
    }

    /** A 0-5 score as stars, e.g. "3" gives ★★★☆☆. */
    protected static String stars(String score) {
        int n = 0;
        try {
            n = Math.max(0, Math.min(5, (int) Math.round(Double.parseDouble(score))));
        } catch (Exception ignored) {
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 5; i++) sb.append(i < n ? '★' : '☆');
        return sb.toString();
    }

    protected void check(View row, int id, boolean on) {
        ImageView iv = find(row, id);
        iv.setImageResource(on ? android.R.drawable.checkbox_on_background : android.R.drawable.checkbox_off_background);
    }

    /** Starts target with the given string extras (key, value, key, value, ...). */
    protected void open(Class<?> target, String... extras) {
        Intent intent = new Intent(context, target);
        Bundle bundle = new Bundle();
        for (int i = 0; i + 1 < extras.length; i += 2) {
            bundle.putString(extras[i], extras[i + 1]);
        }
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
