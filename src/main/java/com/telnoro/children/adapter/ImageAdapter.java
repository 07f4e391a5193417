/*
 * Shows a list of image URLs, one network-loaded image view per row, and reports taps to the
 * subclass with the tapped position and the whole list. getCount returns zero until setImageList
 * supplies a list; recycled rows reuse the holder stored in the view tag.
 */
package com.telnoro.children.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telnoro.children.R;
import com.telnoro.children.base.BAdapter;
import com.telnoro.children.utils.ImageLoad;

import java.util.List;

public abstract class ImageAdapter extends BAdapter
{
    private List<String> imageList;
    private Context context;
    public void setImageList(List<String> imageList)
    {
        this.imageList = imageList;
    }
    public ImageAdapter(Context context)
    {
        this.context=context;
    }

    @Override
    public int getCount()
    {
        return imageList==null?0:imageList.size();
    }

    @Override
    public View getMView(final int position, View convertView, ViewGroup parent)
    {
        VH vh;
        if(convertView==null)
        {
            convertView= LayoutInflater.from(context).inflate(R.layout.image_item,null);
            vh=new VH();
            vh.iv=convertView.findViewById(R.id.iv);
            convertView.setTag(vh);
        }
        else vh=(VH)convertView.getTag();
        ImageLoad.loadNet(context,imageList.get(position),vh.iv);
        // A new listener is set on every bind so a recycled row reports its current position, not
        // the one it was created for.
        vh.iv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onClickItem(position,imageList);
            }
        });
        return convertView;
    }

    static class VH
    {
        public ImageView iv;
    }

    public abstract void onClickItem(int position,List<String> imageList);
}
