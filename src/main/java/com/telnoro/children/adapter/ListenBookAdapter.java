/*
 * Fills a row for each listen-book entry with its cover image, name, playback count and a
 * minutes-and-seconds duration. Items come from BAdapter's getItem, and rows are recycled through
 * a Holder stored in the view tag.
 */
package com.telnoro.children.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.base.BAdapter;
import com.telnoro.children.response.ListenBookTypeListResponse;
import com.telnoro.children.utils.ImageLoad;

import java.util.Formatter;
import java.util.Locale;

public class ListenBookAdapter extends BAdapter
{
    private Context context;

    public ListenBookAdapter(Context context)
    {
        this.context = context;
    }

    @Override
    public View getMView(int position, View convertView, ViewGroup parent)
    {
        Holder holder;
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.child_fragment_listenbook_item, null);
            holder = new Holder();
            holder.iv = (ImageView) convertView.findViewById(R.id.iv);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.tvListenNum = (TextView) convertView.findViewById(R.id.tvListenNum);
            holder.tvTimeLength = (TextView) convertView.findViewById(R.id.tvTimeLength);
            convertView.setTag(holder);
        } else
        {
            holder = (Holder) convertView.getTag();
        }
        ListenBookTypeListResponse.DataBean.ListBean item = (ListenBookTypeListResponse.DataBean.ListBean) getItem(position);
        ImageLoad.loadNet(context, item.getPhoto(), holder.iv);
        holder.tvName.setText(item.getName());
        // Concatenation with an empty string gives the count as text.
        holder.tvListenNum.setText("" + item.getPlaybackNum());
        holder.tvTimeLength.setText(secondsToTimeStr(item.getDuration()));
        return convertView;
    }

    class Holder
    {
        public ImageView iv;
        public TextView tvName, tvListenNum, tvTimeLength;
    }

    /**
     * Formats a count of seconds as two-digit minutes and seconds, e.g. 125 gives 02'05"; minutes
     * wrap at 60, so hours are dropped and 3725 also gives 02'05". Locale.US keeps the digits
     * ASCII whatever the device locale.
     */
    private String secondsToTimeStr(long time)
    {
        long second = time % 60;
        long minute = time / 60 % 60;
        StringBuilder sb = new StringBuilder();
        Formatter formatter = new Formatter(sb, Locale.US);
        return formatter.format("%02d'%02d\"", minute, second).toString();
    }
}
