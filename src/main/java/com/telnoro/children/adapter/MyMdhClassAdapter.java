/*
 * Binds the user's course orders into item_my_class rows and turns each order's status code into a
 * state label and an optional action button. A click on the button dispatches on the same status:
 * the presenter handles "2", "5" starts the comment screen, and the rest open the refund screen.
 */
package com.telnoro.children.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.reponse.MyMdhClassEntity;
import com.telnoro.children.ui.MyFragment.MyClassComment.MyClassCommActivity;
import com.telnoro.children.ui.MyFragment.MyMdhClass.ClassFragment.MyMdhClassContract;
import com.telnoro.children.ui.MyFragment.MyRefunds.MyRefundsActivity;

import java.util.List;

/**
 * The user's "Mdh" course orders. The row's action follows the status: "2" paid (apply for a
 * refund), "5" finished (comment), "3"/"6"/"7" refund states (refund detail).
 */
public class MyMdhClassAdapter extends SimpleListAdapter<MyMdhClassEntity.Data.List1> {
    private final MyMdhClassContract.Presenter presenter;

    public MyMdhClassAdapter(Context context, List<MyMdhClassEntity.Data.List1> list, String classType, MyMdhClassContract.Presenter presenter) {
        super(context, list);
        this.presenter = presenter;
    }

    @Override
    protected int layoutId() {
        return R.layout.item_my_class;
    }

    @Override
    protected void bind(int position, final MyMdhClassEntity.Data.List1 item, View row) {
        image(row, R.id.item_my_class_photo, item.getPhoto());
        text(row, R.id.item_my_class_name, item.getName());
        text(row, R.id.item_my_class_price, money(item.getPrice()));
        text(row, R.id.item_my_class_time, item.getCreateTime());
        // A null status becomes "" because a Java switch on a null String throws
        // NullPointerException; "" then falls to the defaults, giving an empty state label and a
        // hidden action.
        final String status = item.getStatus() == null ? "" : item.getStatus();
        text(row, R.id.item_my_class_state, statusText(status));
        TextView action = find(row, R.id.item_my_class_action);
        String label = actionText(status);
        // Set on every bind because rows are recycled: a row reused from a "5" order for a "1"
        // order must lose its visible button.
        action.setVisibility(label == null ? View.GONE : View.VISIBLE);
        action.setText(label);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (status) {
                    case "2":
                        presenter.confirmOrder(item.getId(), item.getOrderSn());
                        break;
                    case "5":
                        // Built by hand rather than with open() because the comment screen also
                        // needs the boolean isMdh extra, and open() only puts strings; this start
                        // also adds no new-task flag.
                        Intent intent = new Intent(context, MyClassCommActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("classImg", item.getPhoto());
                        bundle.putString("classTitle", item.getName());
                        bundle.putString("id", item.getId());
                        bundle.putString("belongId", item.getBelongId());
                        bundle.putString("orderSn", item.getOrderSn());
                        bundle.putBoolean("isMdh", true);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                        break;
                    default:
                        // Reached for "3", "6" and "7", the only other statuses whose button is
                        // visible; the status itself is passed on as "state".
                        open(MyRefundsActivity.class, "fromActivity", "2", "orderSn", item.getOrderSn(), "state", status);
                        break;
                }
            }
        });
    }

    /**
     * Maps the normalized status to the row's state text; "1" has a label but no action, and any
     * unlisted code gives an empty label.
     */
    private static String statusText(String status) {
        switch (status) {
            case "1": return "待付款";
            case "2": return "待上课";
            case "5": return "已完成";
            case "3": return "已退款";
            case "6": return "退款中";
            case "7": return "退款失败";
            default: return "";
        }
    }

    /**
     * Returns null, not "", for statuses without an action so bind can hide the button; for
     * example "1" gives null and a gone button.
     */
    private static String actionText(String status) {
        switch (status) {
            case "2": return "申请退款";
            case "5": return "评价";
            case "3":
            case "6":
            case "7": return "退款详情";
            default: return null;
        }
    }
}
