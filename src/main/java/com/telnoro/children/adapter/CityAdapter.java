/*
 * Feeds a RecyclerView city picker built from the city data the Application holds: a header row
 * first, then cities sorted by pinyin, with a single-letter row before each group that starts with
 * a new letter. The constructor builds one flat key list plus a map from key to display name, and
 * getItemViewType, onBindViewHolder and getLetterPosition all read these two structures, which
 * nothing rebuilds afterwards. Subclasses supply doSearch for the header's search view, and an
 * OnItemClickListener, if set, receives taps on city rows and on the header's location and
 * hot-city texts.
 */
package com.telnoro.children.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.base.Application;
import com.telnoro.children.bean.CityBean;
import com.telnoro.children.utils.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 城市适配器
 */
public abstract class CityAdapter extends RecyclerView.Adapter<CityAdapter.VH>
{
    private Application app;
    /**
     * Holds null at index 0 for the header, then letter keys and city keys in display order; a
     * city key is the pinyin name followed by the id, such as "beijing1".
     */
    private List<String> cityList;
    /**
     * Maps each city key to its display name and each letter key to null; getItemViewType tells
     * letter rows from city rows by that null.
     */
    private HashMap<String, String> cityMap;
    private OnItemClickListener onItemClickListener;

    private final int TYPE_LETTER = 1;
    private final int TYPE_CITY = 2;
    private final int TYPE_HEAD = 3;

    public CityAdapter(Application app)
    {
        this.app = app;
        cityList = new ArrayList<>();
        cityMap = new HashMap<>();

        CityBean city = app.getCity();

        if (city != null)
        {
            List<CityBean.DataBean> data = city.getData();

            List<String> allCityList = new ArrayList<>();

            for (CityBean.DataBean cityBean : data)
            {
                String namePinYin = cityBean.getCityNamePinYin();
                allCityList.add(namePinYin + cityBean.getId());
                cityMap.put(namePinYin + cityBean.getId(), cityBean.getName());
            }

            // Sorting the combined keys orders cities by pinyin; with equal pinyin the ids compare
            // as text, so id 10 sorts before id 9.
            Collections.sort(allCityList);

            for (String cityNameId : allCityList)
            {
                //处理字母
                String letter = "" + cityNameId.charAt(0);
                // Because the keys are sorted, the first key with a new leading character starts
                // its group and gets its letter row just before it: keys baoding5, beijing1,
                // chengdu3 become b, baoding5, beijing1, c, chengdu3.
                if (!cityList.contains(letter))
                {
                    cityList.add(letter);
                    cityMap.put(letter, null);
                }

                cityList.add(cityNameId);

            }

            // The null reserves position 0 for the header and shifts every other entry down one;
            // with no city data this line is never reached and the list stays empty.
            cityList.add(0, null);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener)
    {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 点击地址
     */
    public interface OnItemClickListener
    {
        //点击定位城市或热门城市
        void onClickLocationListener(String td);

        //点击选择地址
        void onItemClickListener(String s);

    }

    /**
     * Returns the index of the first entry whose lowercased text starts with the given letter, so
     * callers must pass a lowercase letter. The counter skips the null header, so the result
     * counts only non-null entries, and no match gives 0, the same as a match on the first entry.
     */
    public int getLetterPosition(String letter)
    {
        int position = 0;

        for (String s : cityList)
        {
            if (s == null)
            {
                continue;
            }

            //有字母就返回字母的位置，没有就返回0
            if (s.toLowerCase().startsWith(letter))
            {
                Log.error(s);
                return position;
            }

            position++;
        }

        return 0;
    }

    @Override
    public int getItemViewType(int position)
    {

        // Checked before the lookup because the header's null entry would otherwise map to null
        // and be read as a letter row.
        if (position == 0)
        {
            return TYPE_HEAD;
        }

        String s = cityList.get(position);
        String s1 = cityMap.get(s);

        if (s1 == null)
        {
            return TYPE_LETTER;
        }
        else
        {
            return TYPE_CITY;
        }
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View v;

        // Each view type inflates its own layout; VH then looks up every id in it.
        if (viewType == TYPE_CITY)
        {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.city_item, null);
        }
        else if (viewType == TYPE_LETTER)
        {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.city_item_letter, null);
        }
        else
        {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_city_head, null);
        }

        return new VH(v);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position)
    {
        int type = getItemViewType(position);

        if (position != 0)
        {
            if (type == TYPE_CITY)
            {
                // The handler captures the display name resolved here, so the listener receives
                // the name, not the pinyin key.
                final String cityName = cityMap.get(cityList.get(position));

                holder.tv.setText(cityName);

                holder.tv.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (onItemClickListener != null)
                            onItemClickListener.onItemClickListener(cityName);
                    }
                });
            }
            else
            {
                // Letter keys are stored lowercase-as-sorted and shown uppercased, so "b" appears
                // as "B".
                String s = cityList.get(position).toUpperCase();
                holder.tv.setText(s);
            }

            // A row's divider is hidden when the next row is a letter row, which ends the current
            // group; the last row has no next row, so its divider is not set here.
            int index = position + 1;

            if (index < getItemCount())
            {
                int itemViewType = getItemViewType(index);

                //如果某个城市组的Item描绘完毕
                if (itemViewType == TYPE_LETTER)
                {
                    holder.line.setVisibility(View.INVISIBLE);
                }
                else
                {
                    holder.line.setVisibility(View.VISIBLE);
                }
            }

        }
        else
        {
            holder.line.setVisibility(View.INVISIBLE);

            //头部
            if (type == TYPE_HEAD)
            {
                //搜索
                if (holder.tvSearch != null)
                {
                    // The null check covers a header layout without a search view; taps go to the
                    // subclass's doSearch.
                    holder.tvSearch.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            doSearch();
                        }
                    });
                }

                //字符串点击
                View.OnClickListener stringClickListener = new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (null != onItemClickListener)
                        {
                            // One handler serves the location text and all nine hot-city texts,
                            // reporting whatever text the tapped view shows.
                            String td = ((TextView) v).getText().toString();

                            onItemClickListener.onClickLocationListener(td);
                        }
                    }
                };

                //设置定位显示城市
                if (app.isLocation)
                {
                    // With no location the prompt "重新定位" is shown, and tapping it reports that
                    // prompt text to the listener.
                    holder.tvLocationCity.setText(app.realCityName);
                }
                else
                {
                    holder.tvLocationCity.setText("重新定位");
                }

                holder.tvLocationCity.setOnClickListener(stringClickListener);

                //热门城市
                holder.tvHotCity01.setOnClickListener(stringClickListener);
                holder.tvHotCity02.setOnClickListener(stringClickListener);
                holder.tvHotCity03.setOnClickListener(stringClickListener);
                holder.tvHotCity04.setOnClickListener(stringClickListener);
                holder.tvHotCity05.setOnClickListener(stringClickListener);
                holder.tvHotCity06.setOnClickListener(stringClickListener);
                holder.tvHotCity07.setOnClickListener(stringClickListener);
                holder.tvHotCity08.setOnClickListener(stringClickListener);
                holder.tvHotCity09.setOnClickListener(stringClickListener);
            }
        }
    }

    public abstract void doSearch();

    @Override
    public int getItemCount()
    {
        // cityList is set in the constructor and never nulled, so the list size is returned; with
        // no city data it is 0 and not even the header appears.
        int size = 1;

        if (cityList != null)
        {
            return cityList.size();
        }

        return size;
    }

    public static class VH extends RecyclerView.ViewHolder
    {
        public TextView tv;
        public View line;

        //搜索
        public TextView tvSearch;

        //定位城市
        public TextView tvLocationCity;

        //热门城市
        public TextView tvHotCity01;
        public TextView tvHotCity02;
        public TextView tvHotCity03;
        public TextView tvHotCity04;
        public TextView tvHotCity05;
        public TextView tvHotCity06;
        public TextView tvHotCity07;
        public TextView tvHotCity08;
        public TextView tvHotCity09;

        /**
         * findViewById yields null for ids absent from the inflated layout, so which fields are
         * non-null depends on the row type.
         */
        public VH(View itemView)
        {
            super(itemView);
            tv = itemView.findViewById(R.id.tv);
            line = itemView.findViewById(R.id.line);

            tvSearch = itemView.findViewById(R.id.tvSearch);
            tvLocationCity = itemView.findViewById(R.id.tvLocationCity);

            tvHotCity01 = itemView.findViewById(R.id.tvHotCity01);
            tvHotCity02 = itemView.findViewById(R.id.tvHotCity02);
            tvHotCity03 = itemView.findViewById(R.id.tvHotCity03);
            tvHotCity04 = itemView.findViewById(R.id.tvHotCity04);
            tvHotCity05 = itemView.findViewById(R.id.tvHotCity05);
            tvHotCity06 = itemView.findViewById(R.id.tvHotCity06);
            tvHotCity07 = itemView.findViewById(R.id.tvHotCity07);
            tvHotCity08 = itemView.findViewById(R.id.tvHotCity08);
            tvHotCity09 = itemView.findViewById(R.id.tvHotCity09);
        }
    }
}
