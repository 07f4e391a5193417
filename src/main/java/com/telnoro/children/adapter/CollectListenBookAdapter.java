/*
 * Builds rows for collected audio books, each showing a cover image, name, play count and duration
 * as minutes and seconds. A Holder kept as the row tag caches the views so reused rows skip the
 * lookups.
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
import com.telnoro.children.response.CollectListenBookListResponse;
import com.telnoro.children.utils.ImageLoad;

import java.util.Locale;

public class CollectListenBookAdapter extends BAdapter
{
    private Context context;

    public CollectListenBookAdapter(Context context)
    {
        this.context = context;
    }

    @Override
    public View getMView(int position, View convertView, ViewGroup parent)
    {
        Holder holder = null;
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.child_fragment_listenbook_item, null);
            holder = new Holder();

            holder.iv = convertView.findViewById(R.id.iv);
            holder.tvName = convertView.findViewById(R.id.tvName);
            holder.tvListenNum = convertView.findViewById(R.id.tvListenNum);
            holder.tvTimeLength = convertView.findViewById(R.id.tvTimeLength);

            convertView.setTag(holder);
        }
        else
        {
            holder = (Holder) convertView.getTag();
        }

        CollectListenBookListResponse.DataBean.ListBean
                item = (CollectListenBookListResponse.DataBean.ListBean) getItem(position);

        ImageLoad.loadNet(context,item.getPhoto(),holder.iv);
        holder.tvName.setText(item.getName());
        // Concatenating with "" turns the count into a String, so setText shows it as text rather
        // than taking an int as a string resource id.
        holder.tvListenNum.setText(item.getPlaybackNum() + "");
        holder.tvTimeLength.setText(secondsToTimeStr(item.getDuration()));

        return convertView;
    }

    /**
     * Splits a count of seconds into seconds and minutes, each modulo 60, so whole hours are
     * dropped: 3725 gives 5 seconds, then 62 minutes, kept as 2, and the text 02'05". Locale.US
     * keeps the digits ASCII.
     */
    private String secondsToTimeStr(long time)
    {
        long second = time % 60;
        time /= 60;
        long minute = time % 60;

        return String.format(Locale.US, "%02d'%02d\"", minute, second).toString();
    }

    class Holder
    {
        public ImageView iv;
        public TextView tvName;
        public TextView tvListenNum;
        public TextView tvTimeLength;
    }
}
