/*
 * Shows up to ten search hot words as tappable chips, each with its own background drawable, and
 * passes the tapped word to the subclass through onClickWord. The list given to setList is held as
 * is and must be set before any binding.
 */
package com.telnoro.children.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnoro.children.R;

import java.util.List;

public abstract class HotWordAdapter extends RecyclerView.Adapter<HotWordAdapter.VH>
{
    private List<String> list;
    public void setList(List<String> list)
    {
        this.list = list;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.hotword,null);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int pos)
    {
        final String word=list.get(pos);
        holder.tv.setText(word);
        // Background is picked by position from the ten-entry colors array; getItemCount caps rows
        // at ten, so pos stays within 0 to 9.
        holder.tv.setBackgroundResource(colors[pos]);
        holder.tv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onClickWord(word);
            }
        });
    }

    @Override
    public int getItemCount()
    {
        int itemNum=0;
        if(list!=null)
            itemNum=list.size();
        // With 15 words only the first 10 are shown.
        if(itemNum>10)
            itemNum=10;
        return itemNum;
    }

    static class VH extends RecyclerView.ViewHolder
    {
        private TextView tv;
        public VH(@NonNull View itemView)
        {
            super(itemView);
            tv=itemView.findViewById(R.id.tv);
        }
    }
    /**
     * One background per row position, in display order.
     */
    private int[] colors=new int[]{R.drawable.hotword01,R.drawable.hotword02,R.drawable.hotword03,R.drawable.hotword04,
                                    R.drawable.hotword05,R.drawable.hotword06,R.drawable.hotword07,R.drawable.hotword08,
                                    R.drawable.hotword09,R.drawable.hotword10};
    public abstract void onClickWord(String searchKey);
}
