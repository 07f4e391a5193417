/*
 * Full-screen popup that lists children for a single choice. setData loads the list and checks row
 * 0, and tapping a row moves the check mark. OK closes the popup and hands the checked
 * ChildrenBean to okChildren, or shows an error toast when the list is empty. The close icon and
 * the backdrop view both dismiss it. ChildrenAdapter keeps the checked position and draws each
 * row's check icon, name and photo.
 */
package com.telnoro.children.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.base.BAdapter;
import com.telnoro.children.bean.ChildrenBean;
import com.telnoro.children.utils.ImageLoad;
import com.telnoro.children.utils.ScreenUtils;
import com.telnoro.children.utils.ToastUtils;

import java.util.List;

public abstract class ChildrenPopup {
    private PopupWindow window;
    private ChildrenAdapter childrenAdapter;

    public abstract void okChildren(ChildrenBean childrenBean);

    public ChildrenPopup(final Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.children_popup, null);
        //占屏幕高的3/4
        View bg = view.findViewById(R.id.bg);
        // Integer division of the screen height: a 1920 px tall screen gives a 480 px backdrop
        // view, and tapping that view closes the popup.
        bg.getLayoutParams().height = ScreenUtils.getScreenHeight(context) / 4;
        // Fills the whole screen; the backdrop view inside it acts as the tap-to-close area.
        window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        ImageView ivClose = (ImageView) view.findViewById(R.id.ivClose);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        ListView lv = (ListView) view.findViewById(R.id.lv);
        childrenAdapter = new ChildrenAdapter(context);
        lv.setAdapter(childrenAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the checked index changes; notifyDataSetChanged redraws the rows so the old
                // row shows the unchecked icon and the new row shows the checked icon.
                childrenAdapter.setCheckPosition(position);
                childrenAdapter.notifyDataSetChanged();
            }
        });
        View tvOk = view.findViewById(R.id.tvOk);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes on OK whether or not there is anything to return.
                hide();
                if (childrenAdapter.getCount() == 0) {
                    ToastUtils.showError(context, "当前没有符合条件的孩子，请添加孩子");
                } else {
                    // Returns the item at checkPosition, which after setData is row 0 unless the
                    // user has tapped another row.
                    okChildren(childrenAdapter.getCheckItem());
                }
            }
        });
    }

    /**
     * checkPosition is reset to 0, so the new list starts with the first row checked.
     */
    public void setData(List list) {
        childrenAdapter.setCheckPosition(0);
        childrenAdapter.setDataList(list);
        childrenAdapter.notifyDataSetChanged();
    }

    public void show(View parent) {
        window.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }


    public void hide() {
        window.dismiss();
    }


    /**
     * Rows are ChildrenBean items stored through BAdapter's setDataList and read back with
     * getItem.
     */
    static class ChildrenAdapter extends BAdapter {
        private Context context;

        public void setCheckPosition(int checkPosition) {
            this.checkPosition = checkPosition;
        }

        /**
         * Index of the checked row; it starts at 0 and changes only through setCheckPosition.
         */
        private int checkPosition;

        public ChildrenAdapter(Context context) {
            this.context = context;
        }

        public ChildrenBean getCheckItem() {
            return (ChildrenBean) getItem(checkPosition);
        }

        /**
         * Reuses convertView with a Holder kept in its tag, so findViewById runs only when a row
         * view is first inflated.
         */
        @Override
        public View getMView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                holder = new Holder();
                convertView = LayoutInflater.from(context).inflate(R.layout.children_popup_item, null);
                holder.ivCheck = (ImageView) convertView.findViewById(R.id.ivCheck);
                holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
                holder.ivPic = (ImageView) convertView.findViewById(R.id.ivPic);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            // The icon is set in both branches because a recycled view may still show the check
            // state of another row.
            if (position == checkPosition) {
                holder.ivCheck.setImageResource(R.mipmap.refund_pre_icon);
            } else {
                holder.ivCheck.setImageResource(R.mipmap.refund_normal_icon);
            }
            ChildrenBean childrenBean = (ChildrenBean) getItem(position);
            holder.tvName.setText(childrenBean.getName());
            // Loads the child's photo from its network address into the row's image view.
            ImageLoad.loadNet(context,childrenBean.getPhoto(),holder.ivPic);
            return convertView;
        }

        static class Holder {
            public TextView tvName;
            public ImageView ivPic;
            public ImageView ivCheck;
        }
    }
}
