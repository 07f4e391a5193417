/*
 * Renders audio entries as list rows, each showing a rounded cover image, a name, a play count and
 * a duration. secondsToTimeStr turns the duration in seconds into minutes and seconds, and the
 * divider under the last row is hidden.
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

import java.util.Locale;

public class AudioListAdapter extends BAdapter {

    private Context context;

    public AudioListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getMView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if(convertView==null){
            convertView=LayoutInflater.from(context).inflate(R.layout.audio_item,null);
            holder=new Holder();
            holder.iv = convertView.findViewById(R.id.iv);
            holder.tvName=convertView.findViewById(R.id.tvName);
            holder.tvListenNum = convertView.findViewById(R.id.tvListenNum);
            holder.tvTimeLength = convertView.findViewById(R.id.tvTimeLength);
            holder.bottomLine=convertView.findViewById(R.id.bottomLine);

            convertView.setTag(holder);
        }else{
            holder= (Holder) convertView.getTag();
        }

        ListenBookTypeListResponse.DataBean.ListBean item = (ListenBookTypeListResponse.DataBean.ListBean) getItem(position);

        ImageLoad.loadNetCorner(context,item.getPhoto(),holder.iv,15);
        holder.tvName.setText(item.getName());
        holder.tvListenNum.setText(item.getPlaybackNum()+"听过");
        holder.tvTimeLength.setText(secondsToTimeStr(item.getDuration()));

        // INVISIBLE rather than GONE hides the last row's divider but keeps its space, so all rows
        // stay the same height; the else branch restores the divider on recycled views.
        if(position==getCount()-1){
            holder.bottomLine.setVisibility(View.INVISIBLE);
        }else{
            holder.bottomLine.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Example: 125 gives min 2 and sec 5, so "02'05\"". Minutes are taken modulo 60, so 3725 also
     * gives "02'05\"" and hours never appear.
     */
    private String secondsToTimeStr(long duration) {
        long sec = duration % 60;
        long min = duration / 60 % 60;

        // Locale.US fixes the digit format for the two-digit zero padding.
        String b_min = String.format(Locale.US, "%02d", min);
        String b_sec = String.format(Locale.US, "%02d", sec);
        return b_min + "'" + b_sec + "\"";
    }

    class Holder{
        public ImageView iv;
        public TextView tvName;
        public TextView tvListenNum;
        public TextView tvTimeLength;
        public View bottomLine;
    }
}
