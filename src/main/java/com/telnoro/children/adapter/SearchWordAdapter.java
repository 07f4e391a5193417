/*
 * Shows search words as clickable chips, in reverse list order and capped at ten. A click passes
 * the word to the abstract onClickWord, and the subclass decides what a search does. setList only
 * stores the list, so the caller must refresh the adapter.
 */
package com.telnoro.children.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnoro.children.R;

import java.util.List;

public abstract class SearchWordAdapter extends RecyclerView.Adapter<SearchWordAdapter.VH> {

    private Context context;
    private List<String> list;

    public void setList(List<String> list) {
        this.list = list;
    }

    static class VH extends RecyclerView.ViewHolder {
        private TextView tv;

        public VH(@NonNull View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.tv);
        }
    }

    public SearchWordAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //加载热词列表
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hotword, null);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // Positions count from the end of the list. With 15 words the count is capped at 10, so
        // positions 0 to 9 show indices 14 down to 5: only the last ten entries, the last one
        // first.
        final String word = list.get(list.size() - position - 1);
        holder.tv.setText(word);
        // Colour and background are set on every bind, so the chip look does not depend on the
        // inflated layout.
        holder.tv.setTextColor(ContextCompat.getColor(context, R.color.color333333));
        holder.tv.setBackgroundResource(R.drawable.search_word);
        holder.tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickWord(word);
            }
        });
    }

    public abstract void onClickWord(String word);

    @Override
    public int getItemCount() {
        int size = list != null ? list.size() : 0;
        // The cap and the reverse indexing work together, so the oldest entries past ten are the
        // ones left out.
        return size > 10 ? 10 : size;
    }
}
