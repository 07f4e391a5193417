/*
 * Builds rows for the sub-types of an organisation category, each showing the sub-type's name and
 * its photo passed to ImageLoad.loadNet. A Holder kept as the row's tag caches the text and image
 * views so reused rows skip the lookups.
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
import com.telnoro.children.response.AllOrgTypeResponse;
import com.telnoro.children.utils.ImageLoad;

public class ClassifyTwoAdapter extends BAdapter
{
    private Context context;

    public ClassifyTwoAdapter(Context context)
    {
        this.context = context;
    }

    @Override
    public View getMView(int position, View convertView, ViewGroup parent)
    {
        Holder holder = null;
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.classify_two_item, null);
            holder = new Holder();
            holder.tv = (TextView) convertView.findViewById(R.id.tv);
            holder.iv = convertView.findViewById(R.id.iv);
            convertView.setTag(holder);
        }
        else
        {
            holder = (Holder) convertView.getTag();
        }

        // The base adapter's items must be AllOrgTypeResponse.DataBean.SysOrgTypesBean objects,
        // otherwise this cast throws ClassCastException.
        AllOrgTypeResponse.DataBean.SysOrgTypesBean item = (AllOrgTypeResponse.DataBean.SysOrgTypesBean) getItem(position);

        holder.tv.setText(item.getName());

        // The image is requested on every bind, so a reused row gets the current item's photo.
        ImageLoad.loadNet(context, item.getPhoto(), holder.iv);
        return convertView;
    }

    class Holder
    {
        public TextView tv;
        public ImageView iv;
    }
}
