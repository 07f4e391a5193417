/*
 * Shows a full-screen role picker anchored to the bottom of the window. The user marks one of five
 * fixed roles in a list and confirms with the save control, which passes the marked Role to the
 * subclass's save and closes the popup. The inner RoleAdapter holds the single marked position and
 * draws a checked or unchecked icon for each row. Row taps only move that mark, while the close
 * icon and the background strip dismiss without saving. Role is a plain pair of name and id.
 */
package com.telnoro.children.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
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
import com.telnoro.children.utils.ScreenUtils;

public abstract class FamilyRolePopup {
    private PopupWindow window;
    public FamilyRolePopup(Context context){
        View view= LayoutInflater.from(context).inflate(R.layout.family_popup,null);
        View bg=view.findViewById(R.id.bg);
        // The tap-to-close background strip is sized to a quarter of the screen height, because
        // the window itself is MATCH_PARENT in both directions.
        bg.getLayoutParams().height= ScreenUtils.getScreenHeight(context)/4;
        window=new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        window.setOutsideTouchable(true);
        window.setTouchable(true);

        ImageView ivClose=(ImageView)view.findViewById(R.id.ivClose);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hide();
            }
        });
        bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hide();
            }
        });
        ListView listView=(ListView)view.findViewById(R.id.lv);
        final RoleAdapter roleAdapter=new RoleAdapter(context);
        roleAdapter.addData(new Role("妈妈",0));
        roleAdapter.addData(new Role("爸爸",1));
        roleAdapter.addData(new Role("爷爷/外公",2));
        roleAdapter.addData(new Role("奶奶/外婆",3));
        // The ids are not consecutive, so a row's position can differ from its role id; the fifth
        // row sits at position 4 but carries id 6.
        roleAdapter.addData(new Role("其他监护人",6));
        listView.setAdapter(roleAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only the mark moves here, and notifyDataSetChanged redraws the rows so the old
                // and new check icons swap.
                roleAdapter.setCheckPosition(i);
                roleAdapter.notifyDataSetChanged();
            }
        });
        View tvSave=view.findViewById(R.id.tvSave);
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves whichever row is marked. Since checkPosition starts at 0, saving without
                // tapping any row passes the first role.
                save(roleAdapter.getCheckItem());
                hide();
            }
        });
    }
    public void show(View v){
        // 80 is the value of Gravity.BOTTOM, the same gravity that OrgInfoPopup passes by name.
        window.showAtLocation(v, 80, 0, 0);
    }
    public void hide(){
        window.dismiss();
    }

    public abstract void save(Role role);

    static class RoleAdapter extends BAdapter{
        private Context context;
        /**
         * Index of the marked row, set by row taps and compared against each position when the
         * rows are drawn.
         */
        private int checkPosition;

        public void setCheckPosition(int checkPosition) {
            this.checkPosition = checkPosition;
        }

        public RoleAdapter(Context context) {
            this.context = context;
        }
        public Role getCheckItem(){
            return (Role) getItem(checkPosition);
        }

        @Override
        public View getMView(int position, View convertView, ViewGroup parent) {
            Holder holder=null;
            if(convertView==null){
                holder=new Holder();
                convertView= LayoutInflater.from(context).inflate(R.layout.family_role_item,null);
                holder.ivCheck=(ImageView)convertView.findViewById(R.id.ivCheck);
                holder.tvRole=(TextView)convertView.findViewById(R.id.tvRole);
                convertView.setTag(holder);
            }else {
                holder=(Holder)convertView.getTag();
            }
            if(position==checkPosition){
                holder.ivCheck.setImageResource(R.mipmap.refund_pre_icon);
            }else {
                holder.ivCheck.setImageResource(R.mipmap.refund_normal_icon);
            }
            Role role=(Role)getItem(position);
            holder.tvRole.setText(role.getName());
            return convertView;
        }
        static class Holder{
            public ImageView ivCheck;
            public TextView tvRole;
        }
    }

    public static class Role{
        private String name;
        private int id;

        public Role(String name, int id) {
            this.name = name;
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

}
